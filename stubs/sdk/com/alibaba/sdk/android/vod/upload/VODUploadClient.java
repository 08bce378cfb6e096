/* Stand-in for the Aliyun VOD upload SDK (not served by any registry): uploads each file as one PUT <endpoint>/<bucket>/<object>. */
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.util.List;

public interface VODUploadClient {
    /** VOD mode: each file gets its auth and address in onUploadStarted through setUploadAuthAndAddress. */
    void init(VODUploadCallback callback);

    /** OSS mode: files carry endpoint, bucket and object from addFile. */
    void init(String accessKeyId, String accessKeySecret, VODUploadCallback callback);

    void setUploadAuthAndAddress(UploadFileInfo uploadFileInfo, String uploadAuth, String uploadAddress);

    void resumeWithAuth(String uploadAuth);

    void addFile(String filePath, String endpoint, String bucket, String object, VodInfo vodInfo);

    void addFile(String filePath, VodInfo vodInfo);

    List<UploadFileInfo> listFiles();

    void start();

    void stop();
}
