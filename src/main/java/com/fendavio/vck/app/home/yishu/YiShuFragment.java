/*
 * Deprecated home tab fragment, created through newInstance with an empty argument bundle; it
 * differs only in the fixed type label it returns.
 */
package com.fendavio.vck.app.home.yishu;

import android.os.Bundle;

import com.fendavio.vck.app.home.HomeBaseFragment;

/**
 * 艺术
 */
@Deprecated
public class YiShuFragment extends HomeBaseFragment {
    public static YiShuFragment newInstance() {
        Bundle args = new Bundle();
        YiShuFragment fragment = new YiShuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getType() {
        return "艺术";
    }
}
