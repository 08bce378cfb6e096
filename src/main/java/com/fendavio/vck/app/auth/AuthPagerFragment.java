/*
 * Pager that takes the user through the pages registered in AuthPageManager and then submits.
 * createFragments builds one page per provider and also keeps each page as an AuthFieldProvider.
 * The next-step button checks the current page's value, then moves to the next page, jumps to the
 * last page with fixed values, or submits when on the last page. submit sends the static
 * AuthFieldManager.fields map together with the user's token. On success it sets the local user's
 * role to 1 and opens the main screen.
 */
package com.fendavio.vck.app.auth;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.MainPagerActivity;
import com.fendavio.vck.app.PageProvider;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.UserMode;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.view.dialog.IOSDialog;
import com.fendavio.vck.view.looper_bar.ScaleCircleNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.torbevo.UserCenter;
import org.torbevo.component.MasterFragment;
import org.torbevo.component.indicator.PageIndicator;
import org.torbevo.component.pages.MasterPagerFragment;
import org.torbevo.core.Lang;
import org.torbevo.view.widget.TitleBar;

/**
 * 资质认证的分页容器
 */

public class AuthPagerFragment extends MasterPagerFragment {


    TextView tv_next_step;
    /**
     * Same length and order as the pages built in createFragments, and filled there. The code
     * after super.onCreate2 reads its length, so it relies on createFragments having already run
     * by then.
     */
    AuthFieldProvider[] fragments;
    MagicIndicator magicIndicator;
    TitleBar titleBar;

    /**
     * First page shown; the first title-bar update also uses it.
     */
    int mDefaultPageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_auth_pager;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);

        titleBar = (TitleBar) id(R.id.title_bar);
        UI.handleTitleBar(getActivity(), titleBar, "资质认证");

        tv_next_step = (TextView) id(R.id.tv_next_step);
        UI.setOnClick(tv_next_step, new OnClick() {
            @Override
            public void onClick(View v) {
                // The pager position indexes fragments directly, because both arrays were built in
                // the same order.
                int pos = getViewPager().getCurrentItem();
                String providerField = fragments[pos].providerField();
                // An empty value means nothing is chosen on this page, so the user gets a prompt
                // and stays on it.
                if (Lang.isEmpty(providerField)) {
                    Toaster.toastShort("请选择");
                } else {
                    // On the last page the button submits instead of moving on; with six
                    // providers, for example, pos 5 submits.
                    if(pos == fragments.length - 1){
                        submit();
                    }else {
                        // Only a student goes through every page. Everyone else
                        // gets fixed values for the skipped fields and jumps straight to the last
                        // page.
                        if(AuthFieldManager.isStudent){
                            //学生：进入下一页
                            getViewPager().setCurrentItem(getViewPager().getCurrentItem() + 1);
                        }else {
                            //其余情况：填入默认值，直接跳到最后一页
                            AuthFieldManager.fields.put("graduation_year", "2011");
                            AuthFieldManager.fields.put("is_train", "0");
                            AuthFieldManager.fields.put("score", "200");
                            AuthFieldManager.fields.put("major", "艺术");
                            // Index length - 1 is the final page, so the next press there goes
                            // through submit.
                            getViewPager().setCurrentItem(fragments.length - 1);
                        }
                    }
                }

            }
        });

        // Called once here for the starting page, because onPageSelected runs only when the page
        // changes later.
        changeTitleBar(mDefaultPageIndex);
        getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each provider draws its own header for its page into the shared section_header
                // view.
                changeTitleBar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Dot indicator with one circle per page, kept in step with the pager by
        // ViewPagerHelper.bind.
        MagicIndicator mIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(getActivity());
        scaleCircleNavigator.setCircleCount(fragments.length);
        scaleCircleNavigator.setNormalCircleColor(Lang.rcolor(R.color.color_gray2));
        scaleCircleNavigator.setSelectedCircleColor(Lang.rcolor(R.color.hong));
        mIndicator.setNavigator(scaleCircleNavigator);
        ViewPagerHelper.bind(mIndicator, getViewPager());
    }

    /**
     * Shows a loading dialog, adds the token to the shared map and submits the whole map. Both
     * callbacks dismiss the dialog before doing anything else.
     */
    private void submit() {
        final Dialog mWaiting = IOSDialog.showLoadingDialog(getActivity(), "正在提交...");
        mWaiting.show();
        AuthFieldManager.fields.put("token", UserManager.getUserInfo().token);
        new UserMode().submitAuthInfo(AuthFieldManager.fields, new ModeCallback<String>(){

            @Override
            public void onSuccess(int code, String data) {
                mWaiting.dismiss();
                Toaster.toastShort("提交成功");
                
                // The cached user is marked with role 1 and passed to UserCenter, so later screens
                // read the updated role.
                UserModel user = UserManager.currentUser();
                user.role = 1;
                UserCenter.getDefault().refreshUserInfo(user);

                UI.startActivity(getActivity(), new Intent(getActivity(), MainPagerActivity.class));
                // Finishing the host activity takes the auth flow off the back stack once the main
                // screen opens.
                getActivity().finish();
            }

            @Override
            public void onError(int code, String errorMsg) {
                mWaiting.dismiss();
                Toaster.toastShort(errorMsg);
            }
        });
    }

    /**
     * Builds the pages in registry order. Any page that does not implement AuthFieldProvider
     * throws a RuntimeException, because the next-step button needs a value from every page.
     */
    @Override
    protected MasterFragment[] createFragments() {
        int count = AuthPageManager.getDefault().getPageCount();
        MasterFragment[] pages = new MasterFragment[count];
        fragments = new AuthFieldProvider[count];
        for (int i = 0; i < count; i++) {
            PageProvider pageProvider = AuthPageManager.getDefault().getPageProviders().get(i);
            MasterFragment fragment = pageProvider.createFragment(getActivity());
            pages[i] = fragment;

            if (fragment instanceof AuthFieldProvider) {
                fragments[i] = (AuthFieldProvider) fragment;
            } else {
                throw new RuntimeException("子页面必须实现AuthFieldProvider");
            }
        }
        return pages;
    }

    @Override
    protected int getDefaultItemPosition() {

        return mDefaultPageIndex;
    }

    /**
     * Returns null; the dot indicator comes from the MagicIndicator bound in onCreate2.
     */
    @Override
    protected PageIndicator createPageIndicator() {
        return null;
    }

    /**
     * The index is a pager position; it maps onto the provider list because the pages were built
     * in registry order.
     */
    private void changeTitleBar(int index) {
        PageProvider provider = AuthPageManager.getDefault().getPageProviders().get(index);
        provider.handleTitleBar(getActivity(), findViewById(R.id.section_header));
    }
}
