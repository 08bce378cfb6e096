package com.fendavio.vck.app.home.yingyin;

import android.os.Bundle;

import com.fendavio.vck.app.home.HomeBaseFragment;

/**
 * The 影音 tab of the older home: categories of the "影音" group, shown in compact rows.
 */
@Deprecated
public class MoveFragment extends HomeBaseFragment {

    public static MoveFragment newInstance() {
        Bundle args = new Bundle();
        MoveFragment fragment = new MoveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getType() {
        return "影音";
    }
}
