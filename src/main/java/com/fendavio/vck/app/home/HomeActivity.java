/*
 * Hosts the main screen, where four tab fragments are added once to the neirong container and then
 * switched by hiding all of them and showing the chosen one. The matching bottom item is marked as
 * selected. initView creates the fragments on a fresh start. After the activity is recreated,
 * onAttachFragment fills the fields from the fragments the manager restores. The header bar with
 * the search, history and download buttons is hidden only on the WodeFragment tab, and those
 * buttons open other activities.
 */
package com.fendavio.vck.app.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendavio.vck.R;
import com.fendavio.vck.app.cache.CacheActivity;
import com.fendavio.vck.app.home.wenhua.WenHuaFragment;
import com.fendavio.vck.app.home.wode.WodeFragment;
import com.fendavio.vck.app.home.yingyin.MoveFragment;
import com.fendavio.vck.app.home.yishu.YiShuFragment;
import com.fendavio.vck.app.lishi.LishiActivity;
import com.fendavio.vck.app.search.SearchActivity;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.base.BaseFragment;
import com.fendavio.vck.view.home.BottomItemView;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.activity_main)
    RelativeLayout activityMain;
    @BindView(R.id.neirong)
    FrameLayout neirong;
    @BindView(R.id.sousuo)
    View sousuo;
    @BindView(R.id.lishi)
    ImageView lishi;
    @BindView(R.id.xiazai)
    ImageView xiazai;
    @BindView(R.id.tou)
    LinearLayout tou;
    @BindView(R.id.leixing)
    TextView leixing;
    @BindView(R.id.yishu)
    BottomItemView yishu;
    @BindView(R.id.wenhua)
    BottomItemView wenhua;
    @BindView(R.id.yingshi)
    BottomItemView yingshi;
    @BindView(R.id.wode)
    BottomItemView wode;


    /**
     * All four fields must be non-null before showWhatFragment runs, because it hides every one of
     * them in a single transaction.
     */
    private WenHuaFragment wenhuaFragment;
    private MoveFragment yingyinFragment;
    private WodeFragment wodeFragment;
    private YiShuFragment yishuFragment;
    @Override
    public int getViewRes() {
        return R.layout.activity_home;
    }

    @Override
    protected int getContentViewId() {
        // This is the container id that initView passes to every add call, so all four tab
        // fragments share one container.
        return R.id.neirong;
    }

    @Override
    public void initView(Bundle save) {
        // On a fresh start the fragments are created here. When save is non-null, the fields are
        // filled by onAttachFragment as the restored fragments reattach.
        if (save == null) {
            yishuFragment = YiShuFragment.newInstance();
            wenhuaFragment = WenHuaFragment.newInstance();
            yingyinFragment = MoveFragment.newInstance();
            wodeFragment = WodeFragment.newInstance();
        }

        FragmentTransaction ft = mFM.beginTransaction();
        // A restored fragment is already added, and adding it again would make a duplicate, so
        // only the first tab is shown. Otherwise all four are added in one transaction, and
        // showWhat then commits a second transaction that hides three of them. Commits apply in
        // order, so the hiding takes effect after the adds.
        if (yishuFragment.isAdded()) {
            showWhat(yishu, yishuFragment);
        } else {
            ft.add(getContentViewId(), yishuFragment);
            ft.add(getContentViewId(), wenhuaFragment);
            ft.add(getContentViewId(), yingyinFragment);
            ft.add(getContentViewId(), wodeFragment);
            ft.commit();
            showWhat(yishu, yishuFragment);
        }


    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Each field is set only while it is still null, so fragments created in initView are
        // never replaced. The instanceof checks send each restored fragment to its own field.
        if (yishuFragment == null && fragment instanceof YiShuFragment) {
            yishuFragment = (YiShuFragment) fragment;
        }
        if (wenhuaFragment == null && fragment instanceof WenHuaFragment) {
            wenhuaFragment = (WenHuaFragment) fragment;
        }
        if (yingyinFragment == null && fragment instanceof MoveFragment) {
            yingyinFragment = (MoveFragment) fragment;
        }
        if (wodeFragment == null && fragment instanceof WodeFragment) {
            wodeFragment = (WodeFragment) fragment;
        }
    }

    @Override
    protected boolean isBack() {
        return false;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @OnClick({R.id.sousuo, R.id.lishi, R.id.xiazai, R.id.yishu, R.id.wenhua, R.id.yingshi,
            R.id.wode})
    public void onClick(View view) {
        // The first three ids open other screens. The four tab ids switch the visible fragment and
        // set leixing to the tab's title, except wode, because the header that holds leixing is
        // hidden on that tab.
        switch (view.getId()) {
            case R.id.sousuo:
                startActivity(SearchActivity.class);
                break;
            case R.id.lishi:
                startActivity(LishiActivity.class);
                break;
            case R.id.xiazai:
                startActivity(CacheActivity.class);
                break;
            case R.id.yishu:
                showWhat(yishu, yishuFragment);
                leixing.setText("艺术");
                break;
            case R.id.wenhua:
                showWhat(wenhua, wenhuaFragment);
                leixing.setText("文化");
                break;
            case R.id.yingshi:
                showWhat(yingshi, yingyinFragment);
                leixing.setText("影音");
                break;
            case R.id.wode:
                showWhat(wode, wodeFragment);
                break;

        }
    }

    private void showWhat(BottomItemView selectView, BaseFragment fragment) {
        // The selected state is cleared on all four bottom items before selectView is marked, so
        // only one stays selected. For example, tapping wenhua after yishu leaves only wenhua set.
        wode.setSele(false);
        yishu.setSele(false);
        wenhua.setSele(false);
        yingshi.setSele(false);
        selectView.setSele(true);
        showWhatFragment(fragment);
        // The header tou is hidden only for the WodeFragment tab and is shown again for any other
        // tab.
        if (fragment instanceof WodeFragment){
            tou.setVisibility(View.GONE);
        }else {
            tou.setVisibility(View.VISIBLE);
        }
    }

    private void showWhatFragment(BaseFragment fragment) {
        // Every tab fragment is hidden and then the chosen one is shown, all in one transaction,
        // so the switch is applied as a single step whichever tab was visible before.
        FragmentTransaction ft = mFM.beginTransaction();
        ft.hide(yishuFragment);
        ft.hide(wenhuaFragment);
        ft.hide(yingyinFragment);
        ft.hide(wodeFragment);
        ft.show(fragment);
        ft.commit();
    }


}
