/*
 * Lazily creates one process-wide IWXAPI, registered under APP_ID, and hands out its holder
 * through getInstance. Callers then use the public mWXApi field for both login and share.
 */
package com.fendavio.vck.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信工具类：持有注册好的IWXAPI（登录和分享都用它）
 */
public class WechatShareManager {

    public static final String APP_ID = "YOUR_WX_APP_ID";

    private static WechatShareManager instance;

    public IWXAPI mWXApi;

    private WechatShareManager(Context context) {
        // checkSignature is off: the placeholder app id has no signature to check against.
        mWXApi = WXAPIFactory.createWXAPI(context, APP_ID, false);
        mWXApi.registerApp(APP_ID);
    }

    public static WechatShareManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WechatShareManager.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an activity; only
                    // the context of the first caller is used.
                    instance = new WechatShareManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
