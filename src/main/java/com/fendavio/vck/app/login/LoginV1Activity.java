/*
 * Login screen offering WeChat and QQ sign-in, which skips straight to the main pager when
 * auto-login is set. For QQ, the Tencent login result comes back through onActivityResult into
 * loginCall, which stores the openid and token and then fetches the profile through userInfoCall.
 * For WeChat, an auth request is sent, and the profile comes back as a "wxUser" extra on the
 * intent, which is read in onResume. Both paths end in login, which posts the provider, id, name
 * and avatar to the server. On success, onLoginOk notifies UserCenter, saves the user, turns on
 * auto-login and closes this screen. An app-indexing session is also opened in onStart and closed
 * in onStop.
 */
package com.fendavio.vck.app.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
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
import com.fendavio.vck.app.MainPagerActivity;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.http.RetrofitCallback;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.model.bean.response.WXUserInfoBean;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.utils.ToastMaker;
import com.fendavio.vck.wxapi.QQShareManager;
import com.fendavio.vck.wxapi.WechatShareManager;

import java.text.Normalizer;

import org.torbevo.UserCenter;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
@Deprecated
public class LoginV1Activity extends BaseActivity {
    @BindView(R.id.login_qq)
    ImageView loginQq;
    @BindView(R.id.login_wx)
    ImageView loginWx;

    /**
     * Built in onCreate2 and used in onStart and onStop, so it must exist before onStart runs.
     */
    private GoogleApiClient client;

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
        // onLoginOk sets this flag, so after one successful login later launches go straight to
        // the main pager.
        if (UserManager.isAutoLogin()) {
            startActivity(MainPagerActivity.class);
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ login result comes back as an activity result, and the Tencent SDK routes it to
        // loginCall.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginCall);
    }

    @OnClick({R.id.login_wx, R.id.login_qq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_wx:
                loginWX();
                break;
            case R.id.login_qq:
                // The QQ path shows the waiting indicator here, while loginWX shows its own.
                // Failure, cancel and success paths each dismiss it.
                mWaiting.show();
                loginQQ();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra is read on each resume. When a WXUserInfoBean is present, its openid, nickname
        // and avatar URL start the WeChat login.
        Parcelable object = getIntent().getParcelableExtra("wxUser");
        if (object != null) {
            WXUserInfoBean wx = (WXUserInfoBean) object;
            login("wechat",wx.getOpenid(),wx.getNickname(),wx.getHeadimgurl());
        }
    }

    private void login(String type, String uuid, final String name, final String avatar) {
        String pinYinName = Normalizer.normalize(name, Normalizer.Form.NFD);
        String pn = pinYinName.replaceAll("[^a-zA-Z]","");

        HttpSender sender = HttpSender.getInstance();
        // The name and avatar passed in overwrite the fields of the server's UserModel, so the
        // provider's profile values are the ones that get saved.
        sender.send(sender.api.login(type, uuid, name, avatar), new RetrofitCallback<UserModel>(new ModeCallback<UserModel>() {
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

    public void onLoginFail(String errorReason) {
        mWaiting.dismiss();
        Toaster.toastShort(errorReason);
    }

    public void onLoginOk(UserModel userModel) {


        // onLoginOk first dismisses the indicator and notifies UserCenter, then opens the main
        // pager. The user ID, avatar and name are saved and auto-login is enabled before this
        // screen finishes.
        mWaiting.dismiss();
        UserCenter.getDefault().notifyLoginOk(userModel);


        Toaster.toastShort("登录成功");


        startActivity(MainPagerActivity.class);
        UserManager.saveUserInfo(userModel.user_id, userModel.avatar, userModel.name);
        UserManager.setAutoLogin(true);

        finish();
    }

    private void loginWX() {
        mWaiting.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The "snsapi_userinfo" scope asks WeChat for profile access. The request is sent
                // from a new background thread.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                WechatShareManager.getInstance(LoginV1Activity.this).mWXApi.sendReq(req);
            }
        }).start();
    }


    private void loginQQ() {
        // The returned instance is not kept; the login goes through the static mTencent field.
        QQShareManager.getInstance();
        QQShareManager.mTencent.login(LoginV1Activity.this, "all", loginCall);
    }

    private IUiListener loginCall = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // openid, access_token and expires_in are copied into the Tencent session. A
            // JSONException is only printed, and the session check below then decides whether the
            // flow continues.
            JSONObject json = (JSONObject) o;
            try {
                QQShareManager.mTencent.setOpenId(json.getString("openid"));
                QQShareManager.mTencent.setAccessToken(json.getString("access_token"), json.getString("expires_in"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The profile is requested only when the session is valid, and the answer arrives in
            // userInfoCall.
            if (QQShareManager.mTencent.isSessionValid()) {
                UserInfo info = new UserInfo(LoginV1Activity.this, QQShareManager.mTencent.getQQToken());
                info.getUserInfo(userInfoCall);
            }
        }

        @Override
        public void onError(UiError uiError) {
            mWaiting.dismiss();
            ToastMaker.showLongToast("登录失败");
        }

        @Override
        public void onCancel() {
            mWaiting.dismiss();
        }
    };

    private IUiListener userInfoCall = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject object = (JSONObject) o;
            try {
                // A ret of 0 means the profile is present. Its nickname and figureurl_qq_2, used
                // as the avatar, go into login along with the stored openid. Any other ret
                // dismisses the indicator and shows a toast.
                int ret = object.getInt("ret");
                if (ret == 0) {
                    login("qq", QQShareManager.mTencent.getOpenId(), object.getString("nickname"), object.getString("figureurl_qq_2"));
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
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Google的接口
     */
    public Action getIndexApiAction() {
        // Builds a completed VIEW action for this page. A new one is built on each call, once from
        // onStart and once from onStop.
        Thing object = new Thing.Builder()
                .setName("Login Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Google的接口
     */
    @Override
    public void onStart() {
        super.onStart();
        // The client connects before the indexing session starts. onStop ends the session before
        // disconnecting, which mirrors this order.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    /**
     * Google的接口
     */
    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

}
