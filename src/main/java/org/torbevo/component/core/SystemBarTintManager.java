/*
 * Colours the status bar either through an overlay view or through the window's status bar colour,
 * chosen once by whether the window was translucent at construction. setStatusBarTintEnabled and
 * setStatusBarTintResource may be called in either order: the colour is stored and applied again,
 * and the window path acts only once tint is enabled. Below Lollipop the window path does nothing.
 */
package org.torbevo.component.core;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints the status bar of an activity. With a translucent status bar (content drawn below it) a
 * coloured view of the status bar's height is laid over the top of the window; otherwise the
 * window's status bar colour is set.
 */
public class SystemBarTintManager {

    private final Activity activity;
    private final boolean translucentStatus;
    private View statusBarTintView;
    private boolean statusBarTintEnabled;
    private int statusBarColor;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
        int flags = activity.getWindow().getAttributes().flags;
        // Read only here, so changing the window flags later does not switch between the overlay
        // and the window path.
        translucentStatus = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (translucentStatus) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            statusBarTintView = new View(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight(activity.getResources()));
            lp.gravity = Gravity.TOP;
            statusBarTintView.setLayoutParams(lp);
            // Hidden until tint is enabled.
            statusBarTintView.setVisibility(View.GONE);
            decor.addView(statusBarTintView);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        if (statusBarTintView != null) {
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        } else if (enabled) {
            applyWindowColor();
        }
    }

    public void setStatusBarTintResource(int colorRes) {
        // Stored even while tint is disabled, so that enabling tint later applies it.
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        if (statusBarTintView != null) {
            statusBarTintView.setBackgroundColor(statusBarColor);
        } else if (statusBarTintEnabled) {
            applyWindowColor();
        }
    }

    private void applyWindowColor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        // The window draws the colour given by setStatusBarColor only with this flag set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
    }

    private static int statusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
