/*
 * Routes login and share requests to one of two SDKs, picked by platform number. QQ and QZone go
 * through a newly created Tencent instance, and the two WeChat platforms go through the WeChat API
 * held by WechatShareManager. Each outcome is reported to a ShareCallback. The one shared instance
 * from getDefault keeps three things: the application context, the latest Tencent instance and the
 * listener of the pending QQ call. Each QQ request stores its listener in mQQListener,
 * tryToGetQQCallback forwards activity results to it, and the listener clears the field once it
 * answers. getUserInfo depends on an earlier QQ login having given mTencent a valid session.
 */
package org.torbevo.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.fendavio.vck.wxapi.WechatShareManager;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;
import org.torbevo.social.callback.FetchUserInfoCallback;
import org.torbevo.social.callback.ShareCallback;
import org.torbevo.social.model.ShareArticle;
import org.torbevo.social.model.SocialAccountInfo;
import org.torbevo.social.model.SocialUserInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Login and share over the QQ SDK and the WeChat SDK.
 * Platforms: 2 QQ, 3 QZone, 4 WeChat, 5 WeChat Moments.
 * QQ answers come back through the listener (and, on a device, through onActivityResult: callers pass
 * it on with tryToGetQQCallback). A WeChat login only sends the auth request: its answer goes to
 * wxapi.WXEntryActivity, so the callback hears of it only when the request cannot be sent. A WeChat
 * share counts as done once the request is handed to WeChat.
 */
public class SocialCenter {

    public static final int PLATFORM_QQ = 2;
    public static final int PLATFORM_QZONE = 3;
    public static final int PLATFORM_WECHAT = 4;
    public static final int PLATFORM_WECHAT_MOMENTS = 5;

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_NAME = "微窗口-艺考版";

    /**
     * Created lazily by getDefault and shared by all callers, so a second QQ call made before the
     * first answers replaces the stored listener.
     */
    private static SocialCenter instance;

    /**
     * Set from the activity on each tencent or wxApi call, and used by getUserInfo to build the
     * UserInfo request.
     */
    private Context mAppContext;
    /**
     * Replaced by every tencent call, so getUserInfo sees the instance from the latest QQ login or
     * share; it is null until the first one.
     */
    private Tencent mTencent;
    /** The listener of the QQ call in progress, for tryToGetQQCallback. */
    private IUiListener mQQListener;

    private SocialCenter() {
    }

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static SocialCenter getDefault() {
        if (instance == null) {
            synchronized (SocialCenter.class) {
                if (instance == null) {
                    instance = new SocialCenter();
                }
            }
        }
        return instance;
    }

    private static boolean isQQ(int platform) {
        return platform == PLATFORM_QQ || platform == PLATFORM_QZONE;
    }

    private static boolean isWechat(int platform) {
        return platform == PLATFORM_WECHAT || platform == PLATFORM_WECHAT_MOMENTS;
    }

    /**
     * Makes a Tencent instance for the app id and stores both it and the application context, so
     * later calls such as getUserInfo can reach them.
     */
    private Tencent tencent(Activity activity) {
        mAppContext = activity.getApplicationContext();
        mTencent = Tencent.createInstance(QQ_APP_ID, mAppContext);
        return mTencent;
    }

    /**
     * Records the application context, then takes the WeChat API object held by the
     * WechatShareManager for this activity.
     */
    private IWXAPI wxApi(Activity activity) {
        mAppContext = activity.getApplicationContext();
        return WechatShareManager.getInstance(activity).mWXApi;
    }

    // ---------------------------------------------------------------- login

    public void login(final int platform, Activity activity, final ShareCallback callback) {
        // QZone takes the same QQ login path as QQ itself.
        if (isQQ(platform)) {
            final Tencent tencent = tencent(activity);
            // Kept in the field as well as passed to login, so tryToGetQQCallback can route the
            // activity result to it.
            mQQListener = new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    // Cleared first in every branch, so a late activity result no longer reaches
                    // this finished call.
                    mQQListener = null;
                    try {
                        // A failed cast or a missing key lands in the catch and is reported
                        // through onFail instead of escaping.
                        JSONObject json = (JSONObject) response;
                        String openid = json.getString("openid");
                        tencent.setOpenId(openid);
                        // Storing the token is what makes the session valid, which getUserInfo
                        // checks before asking for the profile.
                        tencent.setAccessToken(json.getString("access_token"), json.getString("expires_in"));
                        SocialAccountInfo info = new SocialAccountInfo();
                        info.platform = platform;
                        info.openid = openid;
                        callback.onLoginSuccess(info);
                    } catch (Exception e) {
                        callback.onFail(e, "QQ登录返回数据有误");
                    }
                }

                @Override
                public void onError(UiError error) {
                    mQQListener = null;
                    callback.onFail(null, "QQ登录失败：" + error.errorCode + " " + error.errorMessage);
                }

                @Override
                public void onCancel() {
                    mQQListener = null;
                    callback.onCancel();
                }
            };
            // The answer reaches mQQListener once the caller forwards the activity result through
            // tryToGetQQCallback.
            tencent.login(activity, "all", mQQListener);
        } else if (isWechat(platform)) {
            // Only the auth request is built here; the state value travels with it and comes back
            // with WeChat's answer.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            // A false return means WeChat could not take the request; a true return reports
            // nothing here, since the answer goes elsewhere.
            if (!wxApi(activity).sendReq(req)) {
                callback.onFail(null, "无法发起微信登录");
            }
        } else {
            callback.onFail(null, "不支持的平台：" + platform);
        }
    }

    /**
     * The profile of the account logged in with login(platform, ...). Only QQ keeps its session here
     * (the WeChat profile is fetched by WXEntryActivity), so other platforms answer null.
     */
    public void getUserInfo(int platform, final FetchUserInfoCallback callback) {
        // Three cases answer null at once, without a network call: any platform other than QQ or
        // QZone, no earlier tencent call, or a missing or expired token.
        if (!isQQ(platform) || mTencent == null || !mTencent.isSessionValid()) {
            callback.onFinish(null);
            return;
        }
        // Read before the request, so the answer carries the openid of the session that asked for
        // it.
        final String openid = mTencent.getOpenId();
        new UserInfo(mAppContext, mTencent.getQQToken()).getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject json = (JSONObject) response;
                // QQ reports success with ret 0; a missing ret defaults to -1 and so counts as
                // failure.
                if (json == null || json.optInt("ret", -1) != 0) {
                    callback.onFinish(null);
                    return;
                }
                SocialUserInfo info = new SocialUserInfo();
                info.openid = openid;
                info.nickname = json.optString("nickname");
                info.portrait = json.optString("figureurl_qq_2");
                callback.onFinish(info);
            }

            @Override
            public void onError(UiError error) {
                callback.onFinish(null);
            }

            @Override
            public void onCancel() {
                callback.onFinish(null);
            }
        });
    }

    /**
     * Passes an activity result on to the QQ SDK, which answers the QQ call in progress.
     *
     * @return true when the QQ SDK took the result
     */
    public boolean tryToGetQQCallback(int requestCode, int resultCode, Intent data) {
        // With no pending QQ call the result belongs to something else, so the caller keeps
        // handling it.
        if (mQQListener == null) return false;
        return Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
    }

    // ---------------------------------------------------------------- share

    public void shareArticle(int platform, Activity activity, ShareArticle article, ShareCallback callback) {
        // Both QQ targets share the title, summary and link; they differ in how the image is
        // passed and which SDK call sends it.
        if (isQQ(platform)) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", article.title);
            params.putString("summary", article.desc);
            params.putString("targetUrl", article.redirectUrl);
            if (platform == PLATFORM_QQ) {
                params.putString("imageUrl", article.imageUrl);
                params.putString("appName", QQ_APP_NAME);
                tencent(activity).shareToQQ(activity, params, qqShareListener(callback));
            } else {
                // QZone takes a list of image URLs; a null imageUrl leaves the list empty rather
                // than holding null.
                ArrayList<String> images = new ArrayList<>();
                if (article.imageUrl != null) images.add(article.imageUrl);
                params.putStringArrayList("imageUrl", images);
                tencent(activity).shareToQzone(activity, params, qqShareListener(callback));
            }
        } else if (isWechat(platform)) {
            // WeChat gets a webpage card; the article's imageUrl is not sent, so the card carries
            // no thumbnail.
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = article.redirectUrl;
            WXMediaMessage msg = new WXMediaMessage(page);
            msg.title = article.title;
            msg.description = article.desc;
            // The type name only prefixes the transaction id.
            sendToWechat(activity, platform, "webpage", msg, callback);
        } else {
            callback.onFail(null, "不支持的平台：" + platform);
        }
    }

    public void shareImage(int platform, Activity activity, String localPath, ShareCallback callback) {
        // Checked once up front for every platform; a null path yields a message ending in the
        // text null.
        if (localPath == null || !new File(localPath).exists()) {
            callback.onFail(null, "图片不存在：" + localPath);
            return;
        }
        if (isQQ(platform)) {
            Bundle params = new Bundle();
            // QQ takes the local path directly, while QZone takes a one-item list under imageUrl;
            // each uses its own req_type.
            if (platform == PLATFORM_QQ) {
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", localPath);
                params.putString("appName", QQ_APP_NAME);
                tencent(activity).shareToQQ(activity, params, qqShareListener(callback));
            } else {
                ArrayList<String> images = new ArrayList<>();
                images.add(localPath);
                params.putInt("req_type", 3);
                params.putStringArrayList("imageUrl", images);
                tencent(activity).shareToQzone(activity, params, qqShareListener(callback));
            }
        } else if (isWechat(platform)) {
            WXImageObject image = new WXImageObject();
            image.setImagePath(localPath);
            WXMediaMessage msg = new WXMediaMessage(image);
            // The thumbnail's longer edge is capped at 150 px; if decoding fails, the message goes
            // without a thumbnail.
            Bitmap thumb = decodeThumb(localPath, 150);
            if (thumb != null) {
                msg.setThumbImage(thumb);
                // setThumbImage stores the thumbnail as bytes in the message, so the bitmap can be
                // freed at once.
                thumb.recycle();
            }
            sendToWechat(activity, platform, "img", msg, callback);
        } else {
            callback.onFail(null, "不支持的平台：" + platform);
        }
    }

    /**
     * Each call replaces mQQListener with a new listener tied to this callback, and every answer
     * clears the field again.
     */
    private IUiListener qqShareListener(final ShareCallback callback) {
        mQQListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                mQQListener = null;
                callback.onSuccess();
            }

            @Override
            public void onError(UiError error) {
                mQQListener = null;
                callback.onFail(null, error.errorCode + " " + error.errorMessage);
            }

            @Override
            public void onCancel() {
                mQQListener = null;
                callback.onCancel();
            }
        };
        return mQQListener;
    }

    private void sendToWechat(Activity activity, int platform, String type, WXMediaMessage msg, ShareCallback callback) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type plus the current millisecond count gives each request its own id, such as img
        // followed by the clock value.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Moments posts to the timeline; the other WeChat platform, number 4, goes to a chat.
        req.scene = platform == PLATFORM_WECHAT_MOMENTS
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Success means only that WeChat accepted the request, not that the user finished sharing.
        if (wxApi(activity).sendReq(req)) {
            callback.onSuccess();
        } else {
            callback.onFail(null, "分享到微信失败");
        }
    }

    /**
     * A small copy of the image for the WeChat card (WeChat limits the thumbnail to 32 KB).
     */
    private static Bitmap decodeThumb(String path, int size) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // A file that cannot be decoded as an image leaves the sizes at zero or below, so no
        // thumbnail is made.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) return null;
        int sample = 1;
        // Doubles the sample while the halved image still has both sides at least size. For a
        // 1000x800 file with size 150, the loop stops at 4 because 1000/8 is below 150.
        while (opts.outWidth / (sample * 2) >= size && opts.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        // Fresh options, so the real decode is not bounds-only.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) return null;
        // The scale fits the longer side to size: a sampled 250x200 image gives 0.6 and a 150x120
        // result.
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // An image already within size is returned as decoded.
        if (scale >= 1f) return bitmap;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        // createScaledBitmap can return the same object, and that object must not be recycled
        // before it is returned.
        if (scaled != bitmap) bitmap.recycle();
        return scaled;
    }
}
