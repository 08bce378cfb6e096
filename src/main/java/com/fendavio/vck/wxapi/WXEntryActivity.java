/*
 * Receives the WeChat SDK's callbacks and turns a successful login response into a profile for the
 * app's login screen. onCreate hands the launching intent to the SDK, which calls onResp. An
 * approved login then runs two chained HTTP requests: the auth code is exchanged for an access
 * token and openid, and those fetch the user profile. The profile is passed to LoginV1Activity.
 * Every failure path, and every response that is not a login, ends by closing this activity.
 */
package com.fendavio.vck.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.fendavio.vck.app.login.LoginV1Activity;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.response.WXTokenBean;
import com.fendavio.vck.model.bean.response.WXUserInfoBean;
import com.fendavio.vck.utils.ToastMaker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleIntent reads the intent WeChat started this activity with and calls onReq or
        // onResp on this handler; the API object comes from the WechatShareManager singleton.
        WechatShareManager.getInstance(this).mWXApi.handleIntent(getIntent(), this);
    }

    /**
     * Requests coming from WeChat are not acted on here.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only login responses start the token flow. Share results and any other response types
        // skip to the finish at the end.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                //登陆成功
                String code = ((SendAuth.Resp) baseResp).code;
                HttpSender send = HttpSender.getInstance();
                // The token URL is built by concatenation: app id, secret, the one-time code from
                // the response, and grant_type=authorization_code.
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?";
                url = url + "appid=YOUR_WX_APP_ID&";
                url = url + "secret=YOUR_WX_APP_SECRET&";
                url = url + "code=" + code + "&";
                url = url + "grant_type=authorization_code";
                // The request runs through HttpSender.send with callbacks, so the activity stays
                // open until one of them calls finish.
                Call<WXTokenBean> tokenCall = send.api.wxLogin(url);
                send.send(tokenCall, new Callback<WXTokenBean>() {
                    @Override
                    public void onResponse(Call<WXTokenBean> call, Response<WXTokenBean> response) {
                        // With Retrofit, a failed HTTP status gives a null body, and that case
                        // closes the activity without a message.
                        WXTokenBean body = response.body();
                        if (body != null) {
                            String access_token = body.getAccess_token();
                            // The second request needs both the access token and the openid from
                            // the token response to fetch the profile.
                            String url = "https://api.weixin.qq.com/sns/userinfo?";
                            url = url + "access_token=" + access_token + "&";
                            url = url + "openid=" + body.getOpenid();

                            HttpSender send = HttpSender.getInstance();
                            Call<WXUserInfoBean> tokenCall = send.api.wxUserInfo(url);
                            send.send(tokenCall, new Callback<WXUserInfoBean>() {
                                @Override
                                public void onResponse(Call<WXUserInfoBean> call, Response<WXUserInfoBean> response) {
                                    WXUserInfoBean userInfo = response.body();
                                    if (userInfo != null) {
                                        // The profile goes to the login screen as the "wxUser"
                                        // extra, so WXUserInfoBean has to be Parcelable or
                                        // Serializable for putExtra to accept it.
                                        Intent intent = new Intent(WXEntryActivity.this, LoginV1Activity.class);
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
                // Any result other than OK, for example the user denying or cancelling, shows a
                // short toast and closes.
                ToastMaker.showShortToast("授权失败");
                finish();
            }
            // Returning here keeps the finish below from closing the activity before the
            // asynchronous callbacks have run.
            return;
        }
        //其他类型的回调，直接关闭
        finish();
    }
}
