/* Stand-in for the Aliyun VOD upload SDK (not served by any registry): uploads each file as one PUT <endpoint>/<bucket>/<object>. */
package com.alibaba.sdk.android.vod.upload.exception;

/** Thrown by addFile when the file cannot be queued. */
public class VODClientException extends RuntimeException {
    private final String code;

    public VODClientException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
