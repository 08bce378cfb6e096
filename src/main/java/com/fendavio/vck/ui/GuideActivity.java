/*
 * Shows a swipeable guide built in code from the PAGES table, then hands the user on to the next
 * screen. isFirstTime reads a stored flag that enter writes, so callers can check it and call
 * start only on first launch. Pressing the enter button stores the flag, picks login, phone
 * verification or the main pager from the current user's login state and role, and finishes with a
 * fade.
 */
package com.fendavio.vck.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.app.MainPagerActivity;
import com.fendavio.vck.app.account.LoginActivity;
import com.fendavio.vck.app.auth.PhoneAuthActivity;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.model.bean.UserModel;

import org.torbevo.UserCenter;
import org.torbevo.core.Lang;
import org.torbevo.sp.UserDefault;

/**
 * 引导页：首次启动时显示，点"进入"后记下已显示，再像启动页一样跳转
 */
public class GuideActivity extends BaseActivity {

    /**
     * Key of the boolean preference written once the user leaves the guide through the enter
     * button.
     */
    private static final String KEY_GUIDE_SHOWN = "guide_shown";

    /**
     * Each row is one page: index 0 is the title and index 1 the line below it; the pager's page
     * count is the row count.
     */
    private static final String[][] PAGES = {
            {"艺考课程", "名师课程，分类视频，随时随地学习"},
            {"艺考圈子", "发布作品，关注同学，老师语音点评"},
            {"文常斩", "文艺常识题库，模拟测试，错题与收藏"},
    };

    /** True until the guide has been shown once (a fresh install shows it). */
    public static boolean isFirstTime() {
        // The default false stands for a flag never written, so a fresh install gets true here.
        return !UserDefault.getInstance().get(KEY_GUIDE_SHOWN, false);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GuideActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_guide;
    }

    @Override
    protected boolean isBack() {
        return false;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);

        // id is a BaseActivity lookup helper.
        ViewPager pager = id(R.id.vp_guide);
        pager.setAdapter(new GuidePagerAdapter());

        findViewById(R.id.btn_guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter();
            }
        });
    }

    /**
     * Records that the guide was shown, then routes like the splash: no login -> login, a guest ->
     * phone verification, everyone else -> main pager.
     */
    private void enter() {
        // Written before routing, so the guide is not shown again even if the next screen fails to
        // open.
        UserDefault.getInstance().put(KEY_GUIDE_SHOWN, true);

        if (!UserCenter.getDefault().isLogin()) {
            startActivity(LoginActivity.class);
        } else {
            UserModel user = UserCenter.getDefault().getCurrentUser(UserModel.class);
            // A guest is role 0 in UserModel, a user whose phone is not verified yet.
            if (user.isGuest()) {
                startActivity(PhoneAuthActivity.class);
            } else {
                startActivity(MainPagerActivity.class);
            }
        }
        // Finishing keeps the guide off the back stack, so back from the next screen does not
        // return here.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade replaces the default exit animation for this
        // activity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Builds each page in code rather than inflating a layout; the page view is also the key
     * object the pager tracks.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Valid because instantiateItem returns the very view it adds.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds a centred vertical column: title, description, then a page counter.
            LinearLayout page = new LinearLayout(GuideActivity.this);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);

            TextView title = new TextView(GuideActivity.this);
            title.setText(PAGES[position][0]);
            title.setTextSize(28);
            title.setTextColor(Lang.rcolor(R.color.hong));
            title.setGravity(Gravity.CENTER);
            page.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView text = new TextView(GuideActivity.this);
            text.setText(PAGES[position][1]);
            text.setTextSize(16);
            text.setTextColor(Color.parseColor("#666666"));
            text.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = Lang.dip2px(16);
            page.addView(text, lp);

            TextView index = new TextView(GuideActivity.this);
            // For position 1 of three rows this reads "2 / 3".
            index.setText((position + 1) + " / " + PAGES.length);
            index.setTextSize(12);
            index.setTextColor(Color.parseColor("#999999"));
            index.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.topMargin = Lang.dip2px(24);
            page.addView(index, lp2);

            // The page must be added to the container here and also returned, or the pager has
            // nothing to show for that position.
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
