/* Stand-in for the Aliyun VOD upload SDK (not served by any registry): uploads each file as one PUT <endpoint>/<bucket>/<object>. */
package com.alibaba.sdk.android.vod.upload.common;

public enum UploadStateType {
    INIT, UPLOADING, SUCCESS, FAIlURE, CANCELED
}
