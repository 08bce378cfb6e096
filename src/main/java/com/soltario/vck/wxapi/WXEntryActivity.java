/*
 * Receives the reply WeChat sends back after an authorization request and turns the returned code
 * into a user profile. onCreate hands the incoming intent to the shared API object from
 * WechatShareManager, which calls back into onReq or onResp. onResp makes two chained asynchronous
 * requests through HttpSender: the first trades the code for an access token and openid, and the
 * second fetches user info with them. A profile is passed on to LoginActivity as the "wxUser"
 * extra, and every other outcome closes this activity.
 */
package com.soltario.vck.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.fendavio.vck.app.login.LoginActivity;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.response.WXTokenBean;
import com.fendavio.vck.model.bean.response.WXUserInfoBean;
import com.fendavio.vck.utils.ToastMaker;
import com.fendavio.vck.wxapi.WechatShareManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // handleIntent parses the intent and dispatches to onReq or onResp on this handler, so
        // without this call neither callback runs.
        WechatShareManager.getInstance(this).mWXApi.handleIntent(getIntent(), this);
    }

    public void onReq(BaseReq baseReq) {
    }

    public void onResp(BaseResp baseResp) {
        // only authorization responses (type 1) are handled here
        if (baseResp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            finish();
            return;
        }
        // The cast below relies on the type check above, which has already confirmed this is an
        // authorization response.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            final String code = resp.code;

            final HttpSender send = HttpSender.getInstance();
            // The token URL is built by concatenation from the app id, the app secret, the
            // one-time code and grant_type=authorization_code.
            String get_access_token = "https://api.weixin.qq.com/sns/oauth2/access_token?";
            get_access_token += "appid=YOUR_WECHAT_APP_ID&";
            get_access_token += "secret=YOUR_WECHAT_APP_SECRET&";
            get_access_token += "code=" + code + "&";
            get_access_token += "grant_type=authorization_code";
            // The request is asynchronous, so onResp returns at once, and the activity stays open
            // until one of the callbacks calls finish().
            send.send(send.api.wxLogin(get_access_token),
                    new Callback<WXTokenBean>() {
                        @Override
                        public void onResponse(Call<WXTokenBean> call, Response<WXTokenBean> response) {
                            WXTokenBean result = response.body();
                            // A null body ends the flow here without starting the second request.
                            if (result != null) {
                                String access_token = result.getAccess_token();
                                HttpSender send = HttpSender.getInstance();
                                String get_user_info = "https://api.weixin.qq.com/sns/userinfo?";
                                get_user_info += "access_token=" + access_token + "&";
                                // The user-info request needs both the access token and the openid
                                // from the first reply, so it can only start inside this callback.
                                get_user_info += "openid=" + result.getOpenid();
                                send.send(send.api.wxUserInfo(get_user_info), new Callback<WXUserInfoBean>() {
                                    @Override
                                    public void onResponse(Call<WXUserInfoBean> call, Response<WXUserInfoBean> response) {
                                        WXUserInfoBean userInfo = response.body();
                                        if (userInfo != null) {
                                            Intent intent = new Intent(WXEntryActivity.this, LoginActivity.class);
                                            // putExtra only accepts the profile object here
                                            // because WXUserInfoBean is Serializable or
                                            // Parcelable.
                                            intent.putExtra("wxUser", userInfo);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<WXUserInfoBean> call, Throwable t) {
                                        finish();
                                    }
                                });
                            } else {
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<WXTokenBean> call, Throwable t) {
                            finish();
                        }
                    });

        } else {
            // Any error code other than ERR_OK shows a short toast and closes the activity.
            ToastMaker.showShortToast("授权失败");
            finish();
        }
    }
}
