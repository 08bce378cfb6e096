/* Stand-in for the QQ SDK (not served by any registry): the profile request; answers {ret:0, nickname, figureurl_qq_2} on the main thread. */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    /**
     * Without a valid session (openid and unexpired access token) it answers onError like the SDK.
     */
    public void getUserInfo(final IUiListener listener) {
        if (mToken == null || !mToken.isSessionValid()) {
            Tencent.nextResult = Tencent.RESULT_COMPLETE;
            if (listener == null) return;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(100030, "no valid session", "log in first"));
                }
            });
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("msg", "");
            json.put("nickname", Tencent.FAKE_NICKNAME);
            json.put("figureurl_qq_1", Tencent.FAKE_FIGURE_URL);
            json.put("figureurl_qq_2", Tencent.FAKE_FIGURE_URL);
            json.put("gender", "男");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Tencent.answer(listener, json);
    }
}
