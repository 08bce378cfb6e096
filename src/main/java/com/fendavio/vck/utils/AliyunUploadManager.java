/*
 * Wraps the Alibaba Cloud VOD upload client in two modes and passes its upload events on to
 * registered listeners on the main thread. In OSS mode the client is set up with a key pair, and
 * files go straight to a bucket under vodPath. In VOD mode each file first gets an upload auth and
 * address from the app server; upload stores them in authes so the started callback can hand them
 * to the SDK. init must run before upload, stop or any event delivery, since it creates the client
 * and the main-thread handler; newOssInstance calls it, but newVodInstance leaves it to the
 * caller.
 */
package com.fendavio.vck.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.exception.VODClientException;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.http.RetrofitCallback;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.UploadAuthModel;
import com.fendavio.vck.ui.prompt.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.torbevo.AppCore;

public class AliyunUploadManager {
    /**
     * MODE holds one of these two values; because it is public, init, getVodInfo and upload see
     * whatever value a caller last assigned.
     */
    private static final int MODE_VOD = 1;
    private static final int MODE_OSS = 2;
    public int MODE = MODE_OSS;
    private Random random;
    private VODUploadClient uploader;
    /**
     * Main-looper handler created in init; every SDK event is posted again through it so listeners
     * run on the UI thread, and OSS uploads are started through it.
     */
    public Handler handler;
    /**
     * Overwritten by every successful auth fetch or refresh. In VOD mode onUploadStarted hands the
     * SDK the pair fetched for the starting file's own path (authes), not this latest one.
     */
    private String uploadAuth="eyJTZWN1cml0eVRva2VuIjoiQ0FJU3hRUjFxNkZ0NUIyeWZTaklwNnpmZU5qZjFPaDBqNENCUrWitmHAWTJkxWoQzNTrQ1lzdvYZXDBBJQtxcRGiMHceR69uaL4bFfzxRQuoonGdGskNMsISW8CMFDxdyjoBVfQlSzbKdGHbpbr5QHGXVBOmFSUyNOFIJu40Dv5wTLS1G1G6n6VeE4KHE3TKM2KpUALPPSnwDLVHW9LSnWWZDShWBZ09r1aME6N5CUBhuPYpHaH3ZPTaiX6OZpUmoqzjb1jVM6vWQCitN4J2C93tIwXSl9msw4ABPKvjHww5nlKlYrfnDGL1VCgxj9bSVICkO9CwxWAHCjovJWf7Mu3uHroOoTQtSNAcypBwHgJ1X4JZJObWSmsLPu8eFMBtB9t6HteFmZXNUGHIJ5egSQazOCJoZdQvVlLvAQXqsvsIrQk3cKDPN1L2iUdnUAXdu8iqd65PIXvCQWiLFDkdC3xsPjabTFSbCCCqGXT0ZThejr3eD5EXM3rrorMAJAL9oNF3CuJAWTdFCiXHUULAJ59oxGGBZhSJEGozXx4yGfl8BKs7ZKCBvAKWD4qcFdPwyuqakQZFDcMhEGHXRzYsQ3V2bNg5YbrUScCBa3MgCRqGe7MdfBo5CyIjHRnmrDDLAxCcWGe3C4RZABDENgbfDgGdI6u6K9OnXSfDoKhka6OuDDK7SrNHDZ1Rg3DKWRTnVFo9Dbw0Z2ZvJRsOLKMlk5rKSYnYuYsrBMteOtwUSHZXQdnRubDPe4vwHHgiVkOVN1SDPMAuFYJGvJzGmLRSE7USQKi5EDlkOcBgK1ZZJyZ0QXYEDzMTJGPScCx2K25XxVX1I3WjDHy3ZPFSF7NuFosFTIf1LUm0xv2aTnouiBedMKE1BAU6EJ4SuWmli0HUiJXGZNPMNrWYKbH1RBhDSGgEpoYbWiPKQrgNBS7hXDVXNeKdXQZ2C5YyOJZmJzQPXps8Gu6iWrU9pd11LhS7O4YfERg9pBPhOA60C9xvhAH0TNtlEsK2RY33nvEsJWJkNOLQGeZ1SsMFDDEXBDnpVSIlsQI3OZbfq34HyaIAE6IIxVW7QFX8LLRiR58mDOIWGD13XpPlbNF6YISwJHteB2qYPLImuDXltSKQBvFtDfb4TdxRCNsAuRfZCMF1OHDSrfnUK57VnCGmZ3Bncem3EoHrURuVC9U2LP33Hcx0bhpPA1P5PyGrIiWkaZxCrCxbHJ1BKXgxpnJwHN0KS5vHWPbbC4X7RQaSfqVTWPiDjyw5pqYCrDLQDJAdW6oeHFAII9Zij2XNFSyLPZC1HvVJWr1So1zpBif7K4B0VhfYsRt1x6gnR3VPR8PsWawnNVLiFSUnD7N2R6AqniJ3QmvrRgidO8A3G5LQf1BCPeDyLRXgNSQSRB92pTcwtLP7OcxbT4huVQ2IkkVclUSlDXTVqWOmqlQ8kV6tElaqQcZoPSV0";
    private String uploadAddress="eyJFbmRwb2ludCI6Imh0dHBzOi8vb3NzLWNuLXNoYW5naGFpLmFsaXl1bmNzLmNvbSIsIkJ1Y2tldCI6ImluLTIwMTcxMDE4MTE0NjE1NDQyLWFidm1vcnZzNHciLCJGaWxlTmFtZSI6InZpZGVvLzM3OEVCQzgxLTE1RjQwNDc3MEM3LTE0NzItODY2Ni0xMjUtOTYyNDcubXA0In0=";
    private String bucket="YOUR_BUCKET";
    private String accessKeyId="YOUR_ACCESS_KEY_ID";
    private String accessKeySecret="YOUR_ACCESS_KEY_SECRET";
    private String endpoint="https://oss-cn-beijing.aliyuncs.com";

    /**
     * Object-name prefix that getOssName puts before a file name; newOssInstance replaces this
     * default with its own prefix.
     */
    public String vodPath="uploadtest/";

    /**
     * Incremented once per VOD upload request in upload; getVodInfo declares a local variable of
     * the same name, so that method never reads this field.
     */
    int index = 0;

    /**
     * Private, so instances come only from the two factories; random, uploader and handler stay
     * null until init runs.
     */
    private AliyunUploadManager(int mode) {
        MODE = mode;
    }

    /**
     * Does not call init; the caller must call init with an Application before upload or stop,
     * which use the client that init creates.
     */
    public static AliyunUploadManager newVodInstance() {
        return new AliyunUploadManager(MODE_VOD);
    }

    /**
     * Sets the OSS prefix and then initialises with the app-wide Application, so the instance is
     * ready to upload on return.
     */
    public static AliyunUploadManager newOssInstance() {
        AliyunUploadManager m = new AliyunUploadManager(MODE_OSS);
        m.vodPath="audio_android/";
        m.init(AppCore.app());
        return m;
    }

    /**
     * Creates a new client, a time-seeded random source and the main-thread handler each time it
     * runs, so a second call replaces the client on which earlier upload calls queued their files.
     */
    public void init(Application application) {
        /* sdk日志开关 */
        OSSLog.enableLog();

        random = new Random(System.currentTimeMillis());
        uploader = new VODUploadClientImpl(application);
        handler = new Handler(Looper.getMainLooper());
        // Each SDK event is logged and then posted to the handler; the posted runnable walks
        // callbacks when it runs, so the listeners registered at that moment are the ones that see
        // the event.
        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(final UploadFileInfo info) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(callbacks.keyAt(i)).onUploadSucceed(info);
                        }
                    }
                });
                OSSLog.logD("onsucceed ------------------" + info.getFilePath());
            }

            @Override
            public void onUploadFailed(final UploadFileInfo info, final String code, final String message) {
                OSSLog.logE("onfailed ------------------ " + info.getFilePath() + " " + code + " " + message);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(callbacks.keyAt(i)).onUploadFailed(info, code, message);
                        }
                    }
                });
            }

            @Override
            public void onUploadProgress(final UploadFileInfo info, final long uploadedSize, final long totalSize) {
                OSSLog.logD("onProgress ------------------ " + info.getFilePath() + " " + uploadedSize + " " + totalSize);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(callbacks.keyAt(i)).onUploadProgress(info, uploadedSize, totalSize);
                        }
                    }
                });
            }

            @Override
            public void onUploadTokenExpired() {
                OSSLog.logE("onExpired ------------- ");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(callbacks.keyAt(i)).onUploadTokenExpired();
                        }
                    }
                });

                // Only VOD mode refreshes here: it requests a new auth with the user's token,
                // stores both returned values and resumes the client with the new auth. OSS mode
                // only notifies listeners.
                if (MODE != MODE_OSS) {
                    // 实现重新获取化UploadAuth
                    HttpSender sender = HttpSender.getInstance();
                    String token = UserManager.getUserInfo().token;
                    sender.send(
                            sender.api.getUploadAuthRefresh(token, ""),
                            new RetrofitCallback<UploadAuthModel>(
                                    new ModeCallback<UploadAuthModel>() {
                                        @Override
                                        public void onSuccess(int code, UploadAuthModel data) {
                                            uploadAddress = data.UploadAddress;
                                            uploadAuth=data.UploadAuth;
                                            uploader.resumeWithAuth(data.UploadAuth);
                                        }

                                        @Override
                                        public void onError(int code, String errorMsg) {

                                        }
                                    }
                            )
                    );
                }
            }

            @Override
            public void onUploadRetry(final String code, final String message) {
                OSSLog.logE("onUploadRetry ------------- ");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(callbacks.keyAt(i)).onUploadRetry(code, message);
                        }
                    }
                });
            }

            @Override
            public void onUploadRetryResume() {
                OSSLog.logE("onUploadRetryResume ------------- ");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(callbacks.keyAt(i)).onUploadRetryResume();
                        }
                    }
                });
            }

            @Override
            public void onUploadStarted(final UploadFileInfo uploadFileInfo) {
                OSSLog.logE("onUploadStarted ------------- ");
                // VOD uploads need auth and address per file at start; each file uses the pair
                // fetched for its own path.
                if (MODE == MODE_VOD) {
                    // upload's VOD branch stores this entry under the same path that it then
                    // passes to addFile.
                    UploadAuthModel auth = authes.get(uploadFileInfo.getFilePath());
                    uploader.setUploadAuthAndAddress(uploadFileInfo, auth.UploadAuth, auth.UploadAddress);
                }
                OSSLog.logD("file path:" + uploadFileInfo.getFilePath() + ", endpoint: " + uploadFileInfo.getEndpoint() + ", bucket:" + uploadFileInfo.getBucket() + ", object:" + uploadFileInfo.getObject() + ", status:" + uploadFileInfo.getStatus());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(callbacks.keyAt(i)).onUploadStarted(uploadFileInfo);
                        }
                    }
                });
            }
        };

        // OSS mode gives the client the key pair once for all files; VOD mode passes no
        // credentials because each file gets its own auth in onUploadStarted.
        if (MODE == MODE_OSS) {
            uploader.init(accessKeyId, accessKeySecret, callback);
        } else {
            uploader.init(callback);
        }
    }

    /**
     * 创建测试用vodInfo
     */
    private VodInfo getVodInfo() {
        // Draws one number from 0 to Integer.MAX_VALUE - 1 and reuses it for the title,
        // description, category id, cover URL and tag, so all of one file's metadata shares a
        // single suffix. The watermark and priority settings are applied in VOD mode only.
        int index = random.nextInt(Integer.MAX_VALUE);
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle("标题" + index);
        vodInfo.setDesc("描述." + index);
        vodInfo.setCateId(index);
        vodInfo.setIsProcess(true); // 设置是否处理
        vodInfo.setCoverUrl("http://www.taobao.com/" + index + ".jpg");
        List<String> tagList = new ArrayList<>();
        tagList.add("标签" + index);
        vodInfo.setTags(tagList);
        if (MODE == MODE_VOD) {
            vodInfo.setIsShowWaterMark(true);
            vodInfo.setPriority(7);
        }
        return vodInfo;
    }

    /**
     * Joins vodPath with the file's name and extension; for an OSS instance, "/sdcard/rec/a1.mp3"
     * gives "audio_android/a1.mp3".
     */
    public String getOssName(String path) {
        File f=new File(path);
        String fileName=f.getName();
        String baseName=fileName.split("\\.")[0];
        return vodPath+fileName;
    }

    /**
     * Holds an auth and address for each local file path. upload fills it in VOD mode, and
     * onUploadStarted and getAuthModel read it; this class never removes entries.
     */
    public Map<String, UploadAuthModel> authes = new HashMap<>();

    /**
     * Listeners are keyed by their tag's hashCode, not by the tag object itself.
     */
    private SparseArray<VODUploadCallback> callbacks = new SparseArray<>();

    /**
     * A tag whose hash code is already registered is ignored, so a second listener under a tag
     * with an equal hash never receives events; remove the first one before adding another.
     */
    public void addCallback(Object tag, VODUploadCallback callback) {
        int id = tag.hashCode();
        if (callbacks.get(id) == null) {
            callbacks.put(id, callback);
        }
    }

    /**
     * Removes by hash code, so any tag with the same hash as the registering tag removes that
     * listener; an unknown id changes nothing.
     */
    public void removeCallbackByTag(Object tag) {
        int id = tag.hashCode();
        if (callbacks.get(id) != null) {
            callbacks.remove(id);
        }
    }

    public interface OnAuthCallback {
        public void onAuthOk(UploadAuthModel am);

        public void onAuthFail(String code);
    }

    /**
     * Always returns an empty string; progress and results arrive through the registered
     * listeners. ossName is used only in OSS mode, and authCallback only in VOD mode, when the
     * auth request fails.
     */
    public String upload(final String path, String ossName, final OnAuthCallback authCallback) {
        HttpSender sender = HttpSender.getInstance();
        String token = UserManager.getUserInfo().token;
        File f = new File(path);
        String fileName = f.getName();
        // Takes the text before the first dot and sends it with the full name in the VOD auth
        // request: "clip.v2.mp4" gives "clip", and a name without a dot is kept whole.
        String baseName = fileName.split("\\.")[0];
        if (MODE == MODE_OSS) {
            try {
                // A VODClientException here is shown to the user as an already-existing file, and
                // the method returns before anything is started.
                uploader.addFile(path, endpoint, bucket, ossName, getVodInfo());
            } catch (VODClientException e) {
                e.printStackTrace();
                Toaster.toastShort("文件已经存在");
                return "";
            }
            OSSLog.logD("添加了一个文件：" + path);
            final UploadFileInfo info = uploader.listFiles().get(uploader.listFiles().size() - 1);
            // The start call is deferred by one second on the main thread rather than made
            // directly.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploader.start();
                }
            }, 1000);
        } else {
            // The file is queued only after the server returns its auth, so nothing is added if
            // the request fails; start follows addFile at once.
            sender.send(
                    sender.api.getUploadAuth(token, baseName, fileName),
                    new RetrofitCallback<UploadAuthModel>(
                            new ModeCallback<UploadAuthModel>() {
                                @Override
                                public void onSuccess(int code, UploadAuthModel data) {
                                    uploadAddress = data.UploadAddress;
                                    uploadAuth = data.UploadAuth;
                                    // Stored per path so onUploadStarted and getAuthModel can
                                    // use it once the upload is under way.
                                    authes.put(path, data);

                                    try {
                                        uploader.addFile(path, getVodInfo()); // 点播
                                    } catch (VODClientException e) {
                                        e.printStackTrace();
                                        Toaster.toastShort("文件已经存在");
                                        return;
                                    }
                                    OSSLog.logD("添加了一个文件：" + path);
                                    final UploadFileInfo info = uploader.listFiles().get(uploader.listFiles().size() - 1);
                                    uploader.start();
                                }

                                @Override
                                public void onError(int code, String errorMsg) {
                                    // authCallback must be non-null in VOD mode, since this is
                                    // where it is called.
                                    authCallback.onAuthFail(errorMsg);
                                }
                            }
                    )
            );
            index++;
        }
        return "";
    }

    /**
     * Passes the call to the client and requires init to have run.
     */
    public void stop() {
        uploader.stop();
    }

    /**
     * Returns null for any path that upload never fetched an auth for, as with any HashMap miss.
     */
    public UploadAuthModel getAuthModel(String path) {
        return authes.get(path);
    }
}
