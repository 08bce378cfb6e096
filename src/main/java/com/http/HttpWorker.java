package com.http;

import com.http.callback.BaseHttpCallback;
import com.http.callback.ProgressRequestListener;
import com.http.callback.ProgressResponseListener;

/**
 * 请求的真正执行的work, 如果你用不同的网络库，可以自己写
 *
 */
public abstract class HttpWorker {

    /**
     * 真正触发一个请求（异步）
     *
     * @param request
     * @param callback
     */
    public abstract void fire(AyoRequest request, BaseHttpCallback<String> callback, ProgressRequestListener requestProgressListener, ProgressResponseListener responseProgressListener);

    /**
     * 注意，千万不要在主线程中调用
     *
     * @param request
     * @return
     */
    public abstract AyoResponse fireSync(AyoRequest request, ProgressRequestListener requestProgressListener, ProgressResponseListener responseProgressListener);

    /**
     * 取消某个tag下的所有请求
     *
     * @param tag
     */
    public abstract void cancelAll(Object tag);
}
