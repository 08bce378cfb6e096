/*
 * Home category page that shows the tabs and videos of the 文化 category through HomeBaseFragment.
 */
package com.fendavio.vck.app.home.wenhua;

import android.os.Bundle;

import com.fendavio.vck.app.home.HomeBaseFragment;

@Deprecated
public class WenHuaFragment extends HomeBaseFragment {

    public static WenHuaFragment newInstance() {
        Bundle args = new Bundle();
        WenHuaFragment fragment = new WenHuaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getType() {
        return "文化";
    }

}
