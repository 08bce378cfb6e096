package org.torbevo.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: {@link #onCreateView} gets the content view from {@link #onCreateContentView}
 * (by default the layout {@link #getLayoutId()}) and then calls {@link #onCreate2};
 * {@link #onDestroyView} calls {@link #onDestroy2()} while the views are still there.
 */
public class MasterFragment extends Fragment {

    private View mRootView;

    /**
     * Layout inflated by the default {@link #onCreateContentView}; 0 = none.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Makes the content view. The default inflates {@link #getLayoutId()} (null when it is 0).
     * Subclasses that pick their layout another way, or bind views right after inflation, override
     * this; whatever it returns is what {@link #onCreate2} receives.
     */
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            return null;
        }
        return inflater.inflate(layoutId, container, false);
    }

    /**
     * Called once the content view exists (every time the view is created).
     */
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
    }

    /**
     * Called when the view is being destroyed, before the views are dropped.
     */
    protected void onDestroy2() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = onCreateContentView(inflater, container);
        onCreate2(mRootView, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        onDestroy2();
        super.onDestroyView();
        mRootView = null;
    }

    /**
     * Finds a view in the content view; null when absent or when there is no content view.
     */
    public View findViewById(int id) {
        if (mRootView == null) {
            return null;
        }
        return mRootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T id(int id) {
        return (T) findViewById(id);
    }
}
