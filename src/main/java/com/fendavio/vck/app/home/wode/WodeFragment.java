/*
 * Profile screen of the signed-in user: shows avatar and name from UserCenter, labels three shared
 * row views, and opens the matching screen for each tapped entry. The user is read when the view
 * is created and again on every resume, so changes made elsewhere show on return. A NotifyCenter
 * listener registered at creation keeps the message badge count current and is removed when the
 * view is destroyed. The exit entry opens login, closes the host activity and clears the stored
 * user.
 */
package com.fendavio.vck.app.home.wode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.account.LoginActivity;
import com.fendavio.vck.app.account.MessagePagerActivity;
import com.fendavio.vck.app.account.StarPagerActivity;
import com.fendavio.vck.app.account.UserInfoEditActivity;
import com.fendavio.vck.app.cache.CacheActivity;
import com.fendavio.vck.app.circle.MyVideoListActivity;
import com.fendavio.vck.app.home.wode.certification.CertificationEnterActivity;
import com.fendavio.vck.app.like.LikeActivity;
import com.fendavio.vck.app.lishi.LishiActivity;
import com.fendavio.vck.base.BaseFragment2;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.ui.utils.MyFresco;
import com.fendavio.vck.ui.utils.NotifyCenter;
import com.fendavio.vck.ui.view.BadgeView;
import com.fendavio.vck.view.CircleImageView;

import java.util.Map;

import org.torbevo.UserCenter;

public class WodeFragment extends BaseFragment2 {
    @BindView(R.id.user_head)
    CircleImageView userHead;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.tv_certification)
    TextView tvCertification;
    /**
     * publish, subscibe and info reuse one row layout holding R.id.text and R.id.img, filled in
     * onCreate2.
     */
    @BindView(R.id.publish)
    View publish;
    @BindView(R.id.subscibe)
    View subscibe;
    @BindView(R.id.info)
    View info;
    @BindView(R.id.shoucang)
    LinearLayout shoucang;
    @BindView(R.id.huancun)
    LinearLayout huancun;
    @BindView(R.id.lishi)
    LinearLayout lishi;
    @BindView(R.id.yijian)
    LinearLayout yijian;
    @BindView(R.id.exit)
    Button exit;
    @BindView(R.id.imageView)
    ImageView imageView;

    public static WodeFragment newInstance() {

        Bundle args = new Bundle();

        WodeFragment fragment = new WodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wode;
    }

    /**
     * Latest user read from UserCenter, replaced on each resume.
     */
    UserModel user;

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);

        // Assumes a signed-in user: a null result here would throw on the avatar read below.
        user = UserCenter.getDefault().getCurrentUser(UserModel.class);
        // The avatar value is passed through HttpSender.getUrl to build the address Fresco loads.
        MyFresco.setImageUri(userHead, HttpSender.getUrl(user.avatar));
        userName.setText(user.name);

        ((TextView) publish.findViewById(R.id.text)).setText("我的发布");
        ((TextView) subscibe.findViewById(R.id.text)).setText("我的关注");
        ((TextView) info.findViewById(R.id.text)).setText("我的消息");
        ((ImageView) publish.findViewById(R.id.img)).setImageResource(R.drawable.ic_user_item_4);
        ((ImageView) subscibe.findViewById(R.id.img)).setImageResource(R.drawable.ic_user_item_5);
        ((ImageView) info.findViewById(R.id.img)).setImageResource(R.drawable.ic_user_item_6);
        // Only the publish icon is turned upside down.
        publish.findViewById(R.id.img).setRotation(180);


        // Registers under the key "2"; each alert change sets the badge on the messages row to
        // totalNum.
        NotifyCenter.getDefault().register(this, "2", new NotifyCenter.OnAlertChangeLisenter() {
            @Override
            public void onAlertChanged(Map<String, Integer> alerts, int totalNum) {
                BadgeView badgeView = (BadgeView) info.findViewById(R.id.tv_badge_message);
                NotifyCenter.applyBadge(badgeView, totalNum);
            }
        });

    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        // Drops the registration made in onCreate2 so the listener no longer touches this
        // fragment's views.
        NotifyCenter.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a new avatar or name, for example after UserInfoEditActivity,
        // is shown.
        UserModel user1 = UserCenter.getDefault().getCurrentUser(UserModel.class);
        MyFresco.setImageUri(userHead, HttpSender.getUrl(user1.avatar));
        userName.setText(user1.name);
        this.user = user1;
    }


    @OnClick({R.id.lishi, R.id.user_head, R.id.tv_certification, R.id.huancun, R.id.shoucang, R.id.publish, R.id.subscibe, R.id.info, R.id.yijian, R.id.exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lishi://@LishiActivity
                mActivity.startActivity(LishiActivity.class);
                break;
            case R.id.user_head://@UserInfoEditActivity
                UI.startActivity(getActivity(), UserInfoEditActivity.getIntent(getActivity()));
                break;
            case R.id.tv_certification://@CertificationEnterActivity
                UserModel user = UserManager.currentUser();
                // Certification opens only for users who are not teachers; for teachers the tap
                // does nothing. The user comes from UserManager here, not from the field.
                if (!user.isTeacher()) {
                    mActivity.startActivity(CertificationEnterActivity.class);
                }
                break;
            case R.id.huancun://@CacheActivity
                mActivity.startActivity(CacheActivity.class);
                break;
            case R.id.shoucang://@LikeActivity
                mActivity.startActivity(LikeActivity.class);
                break;
            case R.id.publish://@MyVideoListActivity
                UI.startActivity(getActivity(), MyVideoListActivity.getIntent(getActivity()));
                break;
            case R.id.subscibe://@StarPagerActivity
                UI.startActivity(getActivity(), StarPagerActivity.getIntent(getActivity()));
                break;
            case R.id.info://@MessagePagerActivity
                UI.startActivity(getActivity(), MessagePagerActivity.getIntent(getActivity()));
                break;


            case R.id.yijian://@YijianActivity
                mActivity.startActivity(YijianActivity.class);

                break;
            case R.id.exit://@LoginActivity
                // The login screen starts before the host finishes; then the stored user is
                // cleared and a logout is announced to UserCenter listeners.
                mActivity.startActivity(LoginActivity.class);
                mActivity.finish();

                UserManager.cleanUserInfo();
                UserCenter.getDefault().notifyLogout(UserCenter.getDefault().getCurrentUser(UserModel.class));

                break;
        }
    }
}
