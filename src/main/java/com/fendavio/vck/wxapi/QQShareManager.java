/*
 * Shares the app's title, summary and download link to QQ chats or to Qzone through the Tencent
 * SDK. The SDK client is a static field that the private constructor fills, so getInstance must
 * run before mTencent is used. Both share methods pass the same listener, so success and error
 * feedback look the same for either target.
 */
package com.fendavio.vck.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fendavio.vck.App;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.utils.ToastMaker;

import java.util.ArrayList;

/**
 * QQ分享工具类
 * 1、QQ分享
 * 2、QQ空间分享
 *
 */
public class QQShareManager {

    private static QQShareManager instance;
    /**
     * Private, so instances come only from getInstance; until that first call, the static mTencent
     * stays null.
     */
    private QQShareManager(){
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", App.AppContext);
    }
    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from each building one.
     */
    public static QQShareManager getInstance() {
        if (instance == null) {
            synchronized (QQShareManager.class) {
                if (instance == null) {
                    instance = new QQShareManager();
                }
            }
        }

        return instance;
    }

    public static Tencent mTencent;
    /**
     * Both share methods use this listener. Success and error each show a long toast, and a cancel
     * shows nothing.
     */
    private IUiListener shearQQCall = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastMaker.showLongToast("分享成功!");
        }

        @Override
        public void onError(UiError uiError) {
            // Adds the SDK's error text to the failure toast so the cause is visible to the user.
            ToastMaker.showLongToast("分享失败-"+uiError.errorMessage);
        }

        @Override
        public void onCancel() {

        }
    };
    /**
     * Reads the title and summary from Util and the link from HttpSender when called, so changes
     * to those fields apply to the next share; the image and app name are fixed values.
     */
    public void shearQQ(Activity activity) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", Util.shearTitl);
        params.putString("summary", Util.shearContent);
        params.putString("targetUrl", HttpSender.downUrl);
        params.putString("imageUrl", "http://img.blog.csdn.net/20170801212255615?watermark/2/text/aHR0cDovL2Jsb2cuY3Nkbi5uZXQvdTAxMjk4NDA1NA==/font/5a6L5L2T/fontsize/400/fill/I0JBQkFCMA==/dissolve/70/gravity/SouthEast");// 分享时显示的网络图片URL
        params.putString("appName", "微窗口-艺考版");
        mTencent.shareToQQ(activity, params, shearQQCall);
    }

    /**
     * For Qzone, imageUrl is passed as a string list rather than a single string, so the one fixed
     * image is wrapped in a one-element list.
     */
    public void shearQzone(Activity activity) {
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add("http://img.blog.csdn.net/20170801212255615?watermark/2/text/aHR0cDovL2Jsb2cuY3Nkbi5uZXQvdTAxMjk4NDA1NA==/font/5a6L5L2T/fontsize/400/fill/I0JBQkFCMA==/dissolve/70/gravity/SouthEast");
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", Util.shearTitl);
        params.putString("summary", Util.shearContent);
        params.putString("targetUrl", HttpSender.downUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(activity, params, shearQQCall);
    }

}
