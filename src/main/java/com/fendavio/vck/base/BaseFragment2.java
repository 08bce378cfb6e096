package com.fendavio.vck.base;

/**
 * Base of the fragments with the newer hooks only (getLayoutId / onCreate2 / onDestroy2); same
 * inflation and binding as BaseFragment.
 */
public class BaseFragment2 extends BaseFragment {
}
