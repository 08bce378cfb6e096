package com.fendavio.vck.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fendavio.vck.UI;
import com.fendavio.vck.view.dialog.IOSDialog;

/**
 * Base of every screen. Serves two generations of hooks:
 * older ones (getViewRes / initView / doBusiness / isBack / getContentViewId) and newer ones
 * (getLayoutId / onCreate2 / onDestroy2 / onPageVisibleChanged).
 * <p>
 * onCreate: mFM, mWaiting, status bar -> content view -> ButterKnife -> swipe-back from isBack()
 * -> onCreate2 -> initView -> doBusiness.
 */
public class BaseActivity extends AppCompatActivity {

    /** The support fragment manager, set before any hook runs. */
    protected FragmentManager mFM;

    /** A loading dialog, created (not shown) before any hook runs; dismissed on destroy. */
    protected Dialog mWaiting;

    private Unbinder mUnbinder;
    private final SwipeBackLayout mSwipeBackLayout = new SwipeBackLayout();
    private Bundle mSavedInstanceState;
    private boolean mFirstTimeVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        mFM = getSupportFragmentManager();
        mWaiting = IOSDialog.showLoadingDialog(this, "请稍后...");
        UI.renderSystemBarWithColor(this);

        int layoutId = getLayoutId() != 0 ? getLayoutId() : getViewRes();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        mUnbinder = ButterKnife.bind(this);

        mSwipeBackLayout.setEnableGesture(isBack());

        View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        onCreate2(content, savedInstanceState);
        initView(savedInstanceState);
        doBusiness(this);
    }

    // ---------------------------------------------------------------- older hooks

    /** Layout used when getLayoutId() is 0. */
    public int getViewRes() {
        return 0;
    }

    /** Called after the content view is set and bound. */
    public void initView(Bundle savedInstanceState) {
    }

    /** Called after initView; may start another screen and finish. */
    public void doBusiness(Context mContext) {
    }

    /** false on root screens: the swipe-back gesture is off. */
    protected boolean isBack() {
        return true;
    }

    /** Container id for the fragments of this screen. */
    protected int getContentViewId() {
        return 0;
    }

    // ---------------------------------------------------------------- newer hooks

    protected int getLayoutId() {
        return 0;
    }

    /**
     * Runs after the content view is set and bound.
     *
     * @param content the root of the layout (the first child of android.R.id.content)
     */
    protected void onCreate2(View content, @Nullable Bundle savedInstanceState) {
    }

    protected void onDestroy2() {
    }

    /**
     * @param visible          true when the screen comes to the front, false when it leaves it
     * @param firstTimeVisible true on the first time it comes to the front
     */
    protected void onPageVisibleChanged(boolean visible, boolean firstTimeVisible, @Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean first = mFirstTimeVisible;
        mFirstTimeVisible = false;
        onPageVisibleChanged(true, first, first ? mSavedInstanceState : null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPageVisibleChanged(false, false, null);
    }

    @Override
    protected void onDestroy() {
        onDestroy2();
        if (mWaiting != null && mWaiting.isShowing()) {
            mWaiting.dismiss();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started by the activity itself (pickers, the QQ SDK) are handed to every fragment
        // and its children too; a fragment's own request (index in the high bits) was already
        // delivered to it by super.
        if ((requestCode >> 16) == 0) {
            UI.handleResult(this, requestCode, resultCode, data);
        }
    }

    // ---------------------------------------------------------------- swipe back

    /**
     * The swipe-back state of this screen (there is no swipe-back gesture library: the flag is kept
     * here and read by isSwipeBackEnable).
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    public boolean isSwipeBackEnable() {
        return mSwipeBackLayout.isEnableGesture();
    }

    public static class SwipeBackLayout {
        private boolean mEnableGesture = true;

        public void setEnableGesture(boolean enable) {
            mEnableGesture = enable;
        }

        public boolean isEnableGesture() {
            return mEnableGesture;
        }
    }

    // ---------------------------------------------------------------- fragments

    /** Adds the fragment to the container, tagged with its class name. */
    public void loadRootFragment(int containerId, Fragment fragment) {
        mFM.beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commit();
    }

    /** The fragment of that class added by loadRootFragment (also after a restore), or null. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        return (T) mFM.findFragmentByTag(fragmentClass.getName());
    }

    // ---------------------------------------------------------------- helpers

    @SuppressWarnings("unchecked")
    public <T extends View> T id(int id) {
        return (T) findViewById(id);
    }

    public Activity getActivity() {
        return this;
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /** The bundle goes in as the extras of the intent. */
    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** Back: by default the ordinary Back of the activity. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
