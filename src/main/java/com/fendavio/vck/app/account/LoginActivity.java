/*
 * Signs the user in through QQ or WeChat, or through the account form, then registers the result
 * with the backend via HttpSender. Social clicks start SocialCenter login with the shared
 * callback. On success, fetchUserInfo pulls the platform profile and passes its openid, nickname
 * and portrait to login. Every path shows mWaiting first, and the cancel, failure, empty-profile,
 * server-error and success branches each dismiss it. onLoginOk hands the user to UserCenter,
 * chooses the next screen by guest status, saves the user with auto-login on, and finishes this
 * screen.
 */
package com.fendavio.vck.app.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.fendavio.vck.Config;
import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.MainPagerActivity;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.auth.PhoneAuthActivity;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.http.RetrofitCallback;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.ui.prompt.Toaster;

import java.text.Normalizer;

import org.torbevo.UserCenter;
import org.torbevo.core.Lang;
import org.torbevo.log.Trace;
import org.torbevo.social.SocialCenter;
import org.torbevo.social.callback.BaseShareCallback;
import org.torbevo.social.callback.FetchUserInfoCallback;
import org.torbevo.social.callback.ShareCallback;
import org.torbevo.social.model.SocialAccountInfo;
import org.torbevo.social.model.SocialUserInfo;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.rl_user)
    View rl_user;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.login_wx)
    View login_wx;
    @BindView(R.id.login_qq)
    View login_qq;
    @BindView(R.id.tv_forget_password)
    TextView tv_forget_password;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        setSwipeBackEnable(false);

        // Prefill the form with the credentials kept in Config.account.
        String username = Config.account.getUsername();
        String pwd = Config.account.getPassword();

        Lang.setText(et_account, username);
        Lang.setText(et_pwd, pwd);

        UI.setOnClick(btn_login, new OnClick() {
            @Override
            public void onClick(View v) {
                loginAccount();
            }
        });

        UI.setOnClick(tv_regist, new OnClick() {
            @Override
            public void onClick(View v) {
            }
        });


        UI.setOnClick(tv_forget_password, new OnClick() {
            @Override
            public void onClick(View v) {
            }
        });

        UI.setOnClick(login_qq, new OnClick() {
            @Override
            public void onClick(View v) {
                loginQQ();
            }
        });

        UI.setOnClick(login_wx, new OnClick() {
            @Override
            public void onClick(View v) {
                loginWx();
            }
        });

        // These views are hidden after their handlers are attached, so among the bound views only
        // login_qq and login_wx stay visible.
        rl_user.setVisibility(View.GONE);
        btn_login.setVisibility(View.GONE);
        tv_regist.setVisibility(View.GONE);
        tv_forget_password.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy2() {

    }

    @Override
    protected void onPageVisibleChanged(boolean onCreate, boolean isVisibleToUser, @Nullable Bundle savedInstanceState) {

    }


    private void loginAccount() {
        String username = et_account.getText().toString();
        String pwd = et_pwd.getText().toString();
        // The username is checked before the password, so with both empty only the username prompt
        // appears. The waiting dialog is shown only once both fields hold text.
        if (Lang.isEmpty(username))
            Toaster.toastShort("请输入用户名");
        else if (Lang.isEmpty(pwd))
            Toaster.toastShort("请输入密码");
        else {
            mWaiting.show();
            // Account sign-in uses the same login call as social sign-in, with "account" as the
            // type, "pwd" as the uuid, the typed username as the name and a fixed avatar image.
            login("account", "pwd", username, "http://www.narutom.com/imgd/heizi2.jpg");
        }
    }

    /**
     * Shared by loginQQ and loginWx. A successful login chains into fetchUserInfo with the
     * platform the account info reports, while cancel and failure dismiss the waiting dialog and
     * toast.
     */
    private ShareCallback callback = new BaseShareCallback() {
        @Override
        public void onLoginSuccess(SocialAccountInfo accountInfo) {
            super.onLoginSuccess(accountInfo);
            fetchUserInfo(accountInfo.platform);
        }

        @Override
        public void onCancel() {
            super.onCancel();
            mWaiting.dismiss();
            Toaster.toastShort("取消登录");
        }

        @Override
        public void onFail(@Nullable Exception ex, String reason) {
            mWaiting.dismiss();

            super.onFail(ex, reason);
            if (ex != null)
                ex.printStackTrace();
            // The reason is logged under the "login" tag, and the exception is printed too when
            // one is present.
            Trace.e("login", reason);
            Toaster.toastShort("登录出错");
        }
    };

    // platform 2 is QQ
    private void loginQQ() {
        // Shown here and dismissed by whichever callback branch ends the flow.
        mWaiting.show();
        SocialCenter.getDefault().login(SocialCenter.PLATFORM_QQ, this, callback);
    }

    // platform 4 is WeChat
    private void loginWx() {
        mWaiting.show();
        SocialCenter.getDefault().login(SocialCenter.PLATFORM_WECHAT, this, callback);
    }

    private void fetchUserInfo(final int platform) {
        SocialCenter.getDefault().getUserInfo(platform, new FetchUserInfoCallback() {
            @Override
            public void onFinish(SocialUserInfo userInfo) {
                if (userInfo != null) {
                    // Maps the platform constant to the type string sent to the server; a platform
                    // other than QQ or WeChat leaves it as an empty string.
                    String platformName = "";
                    if (platform == SocialCenter.PLATFORM_QQ)
                        platformName = "qq";
                    else if (platform == SocialCenter.PLATFORM_WECHAT)
                        platformName = "wechat";
                    login(platformName, userInfo.openid, userInfo.nickname, userInfo.portrait);
                } else {
                    // A null profile ends the flow here without any server request.
                    mWaiting.dismiss();
                    Toaster.toastShort("登录失败");
                }
            }
        });
    }

    /**
     * On success, the returned model's name and avatar are overwritten with the values that were
     * sent, so the saved user carries the local nickname and portrait.
     */
    private void login(final String type, final String uuid, final String name, final String avatar) {
        Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("[^a-zA-Z]", "");
        HttpSender sender = HttpSender.getInstance();
        sender.send(sender.api.login(type, uuid, name, avatar), new RetrofitCallback<>(new ModeCallback<UserModel>() {
            @Override
            public void onSuccess(int code, UserModel data) {
                data.name = name;
                data.avatar = avatar;
                onLoginOk(data);
            }

            @Override
            public void onError(int code, String errorMsg) {
                onLoginFail(errorMsg);
            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to SocialCenter, which checks it for a QQ login
        // response.
        SocialCenter.getDefault().tryToGetQQCallback(requestCode, resultCode, data);
    }

    public void onLoginFail(String errorReason) {
        mWaiting.dismiss();
        Toaster.toastShort(errorReason);
    }

    /**
     * Runs dismiss, UserCenter notification and toast first, then opens PhoneAuthActivity for a
     * guest or MainPagerActivity otherwise. The user id, avatar and name are saved with auto-login
     * enabled before finish closes this screen.
     */
    public void onLoginOk(UserModel user) {
        mWaiting.dismiss();
        UserCenter.getDefault().notifyLoginOk(user);
        Toaster.toastShort("登录成功");
        if (user.isGuest()) {
            startActivity(PhoneAuthActivity.class);
        } else {
            startActivity(MainPagerActivity.class);
        }
        UserManager.saveUserInfo(user.user_id, user.avatar, user.name);
        UserManager.setAutoLogin(true);
        finish();
    }
}
