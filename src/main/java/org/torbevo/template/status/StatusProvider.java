package org.torbevo.template.status;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The view shown for one status (e.g. "empty") in place of a working view (e.g. the list). The
 * status view is made once by {@link #getStatusView()}, handed to the
 * {@link OnStatusViewCreateCallback}, and put into the working view's parent right after it with
 * the same layout params; while it shows, the working view is hidden.
 */
public abstract class StatusProvider {

    public interface OnStatusViewCreateCallback {
        void onCreate(String status, View statusView);
    }

    protected Context mContext;
    protected String mStatus;
    protected View mWorkingView;
    protected OnStatusViewCreateCallback mCallback;
    private View mStatusView;

    public StatusProvider(Context context, String status, View workingView, OnStatusViewCreateCallback callback) {
        mContext = context;
        mStatus = status;
        mWorkingView = workingView;
        mCallback = callback;
    }

    /**
     * Makes the status view; called once, the first time the status is shown.
     */
    public abstract View getStatusView();

    public String getStatus() {
        return mStatus;
    }

    public View getWorkingView() {
        return mWorkingView;
    }

    /**
     * Shows the status view in place of the working view.
     *
     * @return false when it could not be shown (no view, or the working view has no parent)
     */
    boolean show() {
        if (mWorkingView == null || !(mWorkingView.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) mWorkingView.getParent();
        if (mStatusView == null) {
            View v = getStatusView();
            if (v == null) {
                return false;
            }
            mStatusView = v;
            if (mCallback != null) {
                mCallback.onCreate(mStatus, v);
            }
        }
        if (mStatusView.getParent() == null) {
            parent.addView(mStatusView, parent.indexOfChild(mWorkingView) + 1,
                    copyLayoutParams(mWorkingView.getLayoutParams()));
        }
        mStatusView.setVisibility(View.VISIBLE);
        // in a LinearLayout both would take room; elsewhere INVISIBLE keeps views placed against it
        mWorkingView.setVisibility(parent instanceof LinearLayout ? View.GONE : View.INVISIBLE);
        return true;
    }

    /** Hides the status view and shows the working view again. */
    void hide() {
        if (mStatusView != null) {
            mStatusView.setVisibility(View.GONE);
        }
        if (mWorkingView != null) {
            mWorkingView.setVisibility(View.VISIBLE);
        }
    }

    private static ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams p) {
        if (p == null) {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (p instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) p);
        }
        if (p instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) p);
        }
        if (p instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) p);
        }
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new ViewGroup.LayoutParams(p);
    }
}
