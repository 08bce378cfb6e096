/*
 * Signs the user in with QQ or WeChat and then registers that identity with the app's server. A QQ
 * tap starts the Tencent login; its result returns through onActivityResult to loginCall, which
 * stores the session and asks for the profile through userInfoCall. A WeChat tap sends an
 * authorization request, and the profile later arrives as a wxUser intent extra read in onResume.
 * Both paths end in login, which saves the user, turns on auto-login and opens HomeActivity. With
 * auto-login on, doBusiness skips straight to HomeActivity.
 */
package com.fendavio.vck.app.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fendavio.vck.R;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.home.HomeActivity;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.http.RetrofitResponse;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.model.bean.response.WXUserInfoBean;
import com.fendavio.vck.utils.ToastMaker;
import com.fendavio.vck.wxapi.QQShareManager;
import com.fendavio.vck.wxapi.WechatShareManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_qq)
    ImageView loginQq;
    @BindView(R.id.login_wx)
    ImageView loginWx;


    /**
     * Client for the App Indexing API.
     */
    private GoogleApiClient client;
    /**
     * Receives the QQ login result as a JSONObject. Its openid, access_token and expires_in go
     * into the shared QQShareManager.mTencent, so later calls such as getOpenId and getQQToken use
     * this session.
     */
    private IUiListener loginCall = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject obj = (JSONObject) o;
            try {
                QQShareManager.mTencent.setOpenId(obj.getString("openid"));
                QQShareManager.mTencent.setAccessToken(obj.getString("access_token"),
                        obj.getString("expires_in"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The profile is requested only when the stored token forms a valid session.
            if (QQShareManager.mTencent.isSessionValid()) {
                UserInfo info = new UserInfo(LoginActivity.this,
                        QQShareManager.mTencent.getQQToken());
                info.getUserInfo(userInfoCall);
            }
        }

        @Override
        public void onError(UiError uiError) {
            // The failure and cancel paths dismiss the waiting dialog shown by onClick or loginWX
            // and leave the user on this screen.
            mWaiting.dismiss();
            ToastMaker.showLongToast("登录失败");
        }

        @Override
        public void onCancel() {
            mWaiting.dismiss();
        }
    };
    /**
     * Receives the QQ profile, where a ret of 0 means success. On success, the nickname and the
     * figureurl_qq_2 avatar URL are passed to login together with the openid saved by loginCall.
     */
    private IUiListener userInfoCall = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject userInfo = (JSONObject) response;
            try {
                int ret = userInfo.getInt("ret");
                if (ret == 0) {
                    login("qq", QQShareManager.mTencent.getOpenId(), userInfo.getString("nickname"),
                            userInfo.getString("figureurl_qq_2"));
                } else {
                    mWaiting.dismiss();
                    ToastMaker.showLongToast("获取用户信息失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            mWaiting.dismiss();
            ToastMaker.showLongToast("获取用户信息失败");
        }

        @Override
        public void onCancel() {
            mWaiting.dismiss();
        }
    };

    @Override
    public int getViewRes() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isBack() {
        return false;
    }

    @Override
    public void doBusiness(Context mContext) {
        // Auto-login is turned on only after a successful server login, so a returning user goes
        // straight to HomeActivity and this activity finishes.
        if (UserManager.isAutoLogin()) {
            startActivity(HomeActivity.class);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result of the QQ login screen to the SDK, which reports it to loginCall.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginCall);
    }

    @OnClick({R.id.login_qq, R.id.login_wx})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_qq://QQ登录
                mWaiting.show();
                loginQQ();
                break;
            case R.id.login_wx://微信登录
                loginWX();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WeChat profile arrives as the wxUser extra on the intent that started this activity.
        // When the extra is present, login runs with the wechat type.
        Parcelable wxUser = getIntent().getParcelableExtra("wxUser");
        if (wxUser != null) {
            WXUserInfoBean info = (WXUserInfoBean) wxUser;
            login("wechat", info.getOpenid(), info.getNickname(), info.getHeadimgurl());
        }
    }

    private void login(String type, String uuid, String name, String avatar) {
        // Sends type, uuid, name and avatar to the server's login call. The waiting dialog is
        // dismissed on every outcome.
        HttpSender sender = HttpSender.getInstance();
        sender.send(sender.api.login(type, uuid, name, avatar),
                new Callback<RetrofitResponse<UserModel>>() {
                    @Override
                    public void onResponse(Call<RetrofitResponse<UserModel>> call, Response<RetrofitResponse<UserModel>> response) {
                        mWaiting.dismiss();
                        // Any response with a body counts as success. In that case the server's
                        // user_id is stored with the avatar and name known locally, auto-login is
                        // enabled, and this activity is replaced by HomeActivity.
                        if (response != null && response.body() != null) {
                            UserManager.saveUserInfo(
                                    response.body().data.user_id,
                                    avatar,
                                    name);
                            startActivity(HomeActivity.class);
                            UserManager.setAutoLogin(true);
                            finish();
                        } else {
                            ToastMaker.showLongToast("登录失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<RetrofitResponse<UserModel>> call, Throwable t) {
                        mWaiting.dismiss();
                        ToastMaker.showLongToast("登录失败");
                    }
                });
    }

    private void loginWX() {
        mWaiting.show();
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for permission to read the user's profile.
        req.scope = "snsapi_userinfo";
        WechatShareManager.getInstance(this)
                .mWXApi.sendReq(req);
    }

    private void loginQQ() {
        // getInstance is called before the static mTencent is used, and its return value is not
        // kept.
        QQShareManager.getInstance();
        QQShareManager.mTencent.login(this, "all", loginCall);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The client is built once here and is reused by onStart and onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Builds the App Indexing view action for this page.
     */
    public Action getIndexApiAction() {
        // Each call builds a new Action, so onStart and onStop each pass their own object with the
        // same name, URL and status.
        Thing object = new Thing.Builder()
                .setName("Login Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The view action is ended while the client is still connected, and only then is the
        // client disconnected, which reverses the order used in onStart.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

}
