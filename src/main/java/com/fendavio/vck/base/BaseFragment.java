package com.fendavio.vck.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.torbevo.component.MasterFragment;

/**
 * Base of the fragments with the older hooks (getViewRes / initView / initData) over MasterFragment
 * (getLayoutId / onCreate2 / onDestroy2).
 * <p>
 * Order: inflate getLayoutId() (or getViewRes()) -> ButterKnife.bind(this, root) -> onCreate2 ->
 * initView -> initData; onDestroyView -> onDestroy2 -> unbind.
 */
public class BaseFragment extends MasterFragment {

    /** The host screen, set in onAttach (null when the host is no BaseActivity). */
    protected BaseActivity mActivity;

    private Unbinder mUnbinder;

    /** Layout used when getLayoutId() is 0. */
    protected int getViewRes() {
        return 0;
    }

    /** Called after onCreate2. */
    protected void initView(Bundle savedInstanceState) {
    }

    /** Called after initView. */
    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
    }

    /**
     * Inflates the layout and binds the fields before MasterFragment calls onCreate2.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        int layoutId = getLayoutId() != 0 ? getLayoutId() : getViewRes();
        if (layoutId == 0) {
            return null;
        }
        View root = inflater.inflate(layoutId, container, false);
        mUnbinder = ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Runs once onCreateView (and with it onCreate2) has finished.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }
}
