package com.http.callback;

/**
 * 网络请求时监听进度回调
 *
 */
public interface ProgressResponseListener {
    /**
     * Reports download progress as bytes read out of the total size, with done set at the end.
     */
    void onResponseProgress(long bytesRead, long totalSize, boolean done);
}
