package com.http.callback;

/**
 * 网络请求时监听进度回调
 *
 */
public interface ProgressRequestListener {
    /**
     * Reports upload progress as bytes written out of the total size, with done set at the end.
     */
    void onRequestProgress(long bytesWrite, long totalSize, boolean done);
}
