/*
 * Collects stateless static helpers for screen-level work. They start activities, style the status
 * and title bars, and load images through Flesco from URIs, raw resources or assets. They also
 * forward activity results recursively to every fragment, format percentages, and toggle the
 * visibility or enabled state of views.
 */
package com.fendavio.vck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fendavio.vck.app.player.PlayerActivity;
import com.fendavio.vck.ui.view.SpannableBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.AppCore;
import org.torbevo.core.Lang;
import org.torbevo.fresco.Flesco;
import org.torbevo.list.adapter.ItemBean;
import org.torbevo.statusbar.StatusBarCompat;
import org.torbevo.thread.Task;
import org.torbevo.thread.ThreadManager;
import org.torbevo.view.widget.TitleBar;

public class UI {

    public static void startVideo(Activity context, String videoId) {
        Intent it = PlayerActivity.getIntentById(context, videoId);
        startActivity(context, it);
    }

    /**
     * Throws when intent is null. A non-Activity context such as the application has no task of
     * its own to start into, so FLAG_ACTIVITY_NEW_TASK is set, and setFlags replaces any flags
     * already on the intent.
     */
    public static void startActivity(Context context, Intent intent) {
        if (intent == null)
            throw new RuntimeException("intent不能为空");
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity context, Intent intent, int requestCode) {
        if (intent == null)
            throw new RuntimeException("intent不能为空");
        context.startActivityForResult(intent, requestCode);
    }

    public static void renderSystemBarWithColor(Activity context) {
        StatusBarCompat.setStatusBarColor(context, Lang.rcolor(R.color.colorPrimaryDark));
    }

    public static void renderSystemBarTranslucent(Activity context) {
        StatusBarCompat.translucentStatusBar(context);
    }

    /**
     * The left button runs the activity's back handling; the right-button callback does nothing.
     */
    public static void handleTitleBar(final Activity activity, TitleBar titleBar, String title) {
        titleBar.title(title).titleColor(R.color.font_black)
                .bgColor(Lang.rcolor(R.color.transparent))
                .leftButton(R.drawable.ic_back)
                .callback(new TitleBar.Callback() {
                    @Override
                    public void onLeftButtonClicked(View v) {
                        activity.onBackPressed();
                    }

                    @Override
                    public void onRightButtonClicked(int which, View v) {
                    }

                });
    }

    public static void setClickEnable(View v, boolean x) {
        v.setClickable(x);
        v.setFocusable(x);
        v.setEnabled(x);
    }

    public static void setOnClick(View view, OnClick click) {
        if (view != null)
            view.setOnClickListener(click);
    }


    /**
     * Delivers the result to this fragment first and then depth-first to each non-null child, so
     * nested fragments at every level receive it.
     */
    private static void handleResult(Fragment context, int requestCode, int resultCode, Intent data) {
        context.onActivityResult(requestCode, resultCode, data);

        List<Fragment> childFragment = context.getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment f : childFragment) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * 将Activity收到的结果分发给其中所有的Fragment（包括子Fragment）
     *
     * @param context
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void handleResult(FragmentActivity context, int requestCode, int resultCode, Intent data) {
        // Only fragments from the support manager receive the result here; the activity's own
        // onActivityResult is not called, and null list entries are skipped.
        List<Fragment> childFragment = context.getSupportFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment f : childFragment) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Copies each element into a new list so that a list of a subtype can be used as a List<T>;
     * the source list is left unchanged.
     */
    public static <T extends ItemBean> List<T> upgrade(List<? extends T> list) {
        List<T> res = new ArrayList<>();
        for (T t : list) {
            res.add(t);
        }
        return res;
    }

    /**
     * [必填]
     *
     * @param tv
     */
    public static void applyRequiredMark(TextView tv) {
        if (tv != null) {
            // Puts an asterisk before the trimmed text and colours it red, e.g. " Name " becomes
            // "* Name"; calling this twice adds a second asterisk.
            String s = "* " + tv.getText().toString().trim();
            SpannableBuilder sb = SpannableBuilder.from(s);
            Spannable spannable = sb.textColor("*", Color.parseColor("#ff3939")).build();
            tv.setText(spannable);
        }
    }

    public static void setImageUri(SimpleDraweeView iv, String photo) {
        Flesco.setImageUri(iv, photo);
    }

    public static void setImageFromRaw(SimpleDraweeView iv, int resId) {
        // Builds an android.resource URI from the app package and the numeric resource id, so
        // Flesco loads a raw resource like any other URI.
        String uri = "android.resource://" + AppCore.app().getPackageName() + "/" + resId;
        Flesco.setImageUri(iv, uri);
    }

    public static void setImageFromAssets(SimpleDraweeView iv, String path) {
        String uri = "file:///android_asset/" + path;
        Flesco.setImageUri(iv, uri);
    }

    /**
     * Returns 0.0% when total is zero, which avoids division by zero; otherwise it rounds the
     * percentage half up to two decimals. For example, 1 of 3 gives 33.33%. The double text drops
     * trailing zeros, so 1 of 2 gives 50.0%.
     */
    public static String getPersentageText(double num, double total) {
        double n = total == 0 ? 0 : num * 100 / total;

        BigDecimal b = new BigDecimal(n);
        double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return f1 + "%";
    }

    public static void showKeyboard(final Activity ctx, final View view) {
        // Requests the soft keyboard for the view from a task run on the UI thread, with a delay
        // argument of 100 passed to ThreadManager.
        ThreadManager.getDefault().runOnUiThread(ctx, new Task(ctx) {
            @Override
            public Object run() {
                //弹出软键盘
                InputMethodManager inputManager =
                        (InputMethodManager)
                                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(view, 0);
                return null;
            }
        }, 100);
    }

    public static void showView(View v, boolean x) {
        // Hiding uses GONE, so the view also gives up its layout space.
        v.setVisibility(x ? View.VISIBLE : View.GONE);
    }

    public static void setEnable(ViewGroup v, boolean x) {
        // Changes only the group and its direct children; deeper descendants keep their enabled
        // state.
        v.setEnabled(x);
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            child.setEnabled(x);
        }
    }
}
