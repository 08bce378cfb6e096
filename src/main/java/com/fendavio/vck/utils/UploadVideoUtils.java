/*
 * Uploads a local media file through AliyunUploadManager and then chains server calls, reporting
 * progress and the final result through OnUploadCallback. Each entry point follows the same order:
 * create a fresh manager, call init, derive the object name from the path, register a
 * VODUploadCallback, and only then start the upload. uploadOss and uploadVod go on to upload a
 * cover image and register video metadata with VideoRepo. uploadAudioToOss instead attaches the
 * uploaded file's URL to an existing video through VideoMode.comment2. uploadVod differs in how it
 * gets the play URL: it looks up the VideoId from the upload auth model and asks the server for
 * the URL.
 */
package com.fendavio.vck.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.fendavio.vck.UI;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.http.repo.VideoRepo;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.UserMode;
import com.fendavio.vck.model.VideoMode;
import com.fendavio.vck.model.bean.UploadAuthModel;
import com.fendavio.vck.ui.prompt.Toaster;

import java.io.File;

import org.torbevo.AppCore;
import org.torbevo.http.utils.JsonUtils;
import org.torbevo.log.Trace;

public class UploadVideoUtils {

    /**
     * Runs three steps in a chain, each started from the previous step's success callback: OSS
     * upload, cover image upload, then VideoRepo.uploadVideoInfo. Any failing step ends the chain
     * with onFinish(false, null, message).
     */
    public static void uploadOss(Activity activity, String path, String coverPath, String title, String typeId, String desc, OnUploadCallback callback) {
        final AliyunUploadManager aliyunUploadManager = AliyunUploadManager.newOssInstance();
        // In all three methods, init with the application context runs before any other call on
        // the manager.
        aliyunUploadManager.init(AppCore.app());
        // The same ossName is used both as the upload key and in playUrl, so the URL points to the
        // stored object. For example, an ossName of "abc.mp4" gives the bucket host followed by
        // "/abc.mp4".
        final String ossName = aliyunUploadManager.getOssName(path);
        final String playUrl = "http://media-bucket.example/" + ossName;
        // The callback is registered before upload is called at the end of the method.
        aliyunUploadManager.addCallback(activity, new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                // Events whose file path differs from path are ignored. Such an event never
                // reaches the caller's callback.
                if (TextUtils.equals(info.getFilePath(), path)) {
                    Trace.e("upload", JsonUtils.toJson(info));
                    // onUploading carries both stage messages like this one and the percentage
                    // text from progress events.
                    callback.onUploading("上传封面图...");
                    new UserMode().uploadImage(new File(coverPath), new ModeCallback<String>() {
                        @Override
                        public void onSuccess(int code, String data) {
                            Trace.e("upload", data);
                            // The cover URL is taken from the image-upload response through
                            // HttpSender.getUrl, not from coverPath.
                            String coverUrl = HttpSender.getUrl(data);//封面图
                            VideoRepo.uploadVideoInfo(title, typeId, coverUrl, playUrl, desc, new ModeCallback<String>() {
                                @Override
                                public void onSuccess(int code, String data) {
                                    // On success, the caller gets the playUrl that was computed
                                    // before the upload started.
                                    callback.onFinish(true, playUrl, null);
                                }

                                @Override
                                public void onError(int code, String errorMsg) {
                                    callback.onFinish(false, null, errorMsg);
                                }
                            });

                        }

                        @Override
                        public void onError(int code, String errorMsg) {
                            callback.onFinish(false, null, errorMsg);
                        }
                    });
                }
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                if (TextUtils.equals(info.getFilePath(), path)) {
                    // The message joins the SDK code and message after a fixed prefix. For
                    // example, code "X" and message "timeout" give "上传失败：X timeout".
                    callback.onFinish(false, null, "上传失败：" + code + " " + message);
                }
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                if (TextUtils.equals(info.getFilePath(), path)) {
                    callback.onUploading(UI.getPersentageText(uploadedSize, totalSize));
                }
            }

            @Override
            public void onUploadTokenExpired() {
                // Token expiry and retry only show a toast. They do not call onFinish, so the
                // caller's state does not change here.
                Toaster.toastLong("上传凭证过期，请稍后");
            }

            @Override
            public void onUploadRetry(String code, String message) {
                Toaster.toastLong("重试");
            }

            @Override
            public void onUploadRetryResume() {

            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                if (TextUtils.equals(info.getFilePath(), path)) {
                }
            }
        });
        // null is passed for the auth callback here, so an auth failure on this path is not
        // reported through onFinish.
        aliyunUploadManager.upload(path, ossName, null);
    }

    /**
     * Uploads to OSS and, on success, passes the resulting URL with videoId to VideoMode.comment2.
     * There is no cover step. The caller receives playUrl only after comment2 succeeds.
     */
    public static void uploadAudioToOss(Activity activity, String path, String videoId, OnUploadCallback callback) {
        final AliyunUploadManager aliyunUploadManager = AliyunUploadManager.newOssInstance();
        aliyunUploadManager.init(AppCore.app());
        final String ossName = aliyunUploadManager.getOssName(path);
        final String playUrl = "http://media-bucket.example/" + ossName;
        aliyunUploadManager.addCallback(activity, new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                if (TextUtils.equals(info.getFilePath(), path)) {
                    Trace.e("upload", JsonUtils.toJson(info));
                    // comment2 receives the URL built from ossName, not any address reported in
                    // info.
                    new VideoMode().comment2(videoId, playUrl, new ModeCallback<String>() {
                        @Override
                        public void onSuccess(int code, String data) {
                            callback.onFinish(true, playUrl, null);
                        }

                        @Override
                        public void onError(int code, String errorMsg) {
                            callback.onFinish(false, null, errorMsg);
                        }
                    });
                }
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                if (TextUtils.equals(info.getFilePath(), path)) {
                    callback.onFinish(false, null, "上传失败：" + code + " " + message);
                }
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                if (TextUtils.equals(info.getFilePath(), path)) {
                    callback.onUploading(UI.getPersentageText(uploadedSize, totalSize));
                }
            }

            @Override
            public void onUploadTokenExpired() {
                Toaster.toastLong("上传凭证过期，请稍后");
            }

            @Override
            public void onUploadRetry(String code, String message) {
                Toaster.toastLong("重试");
            }

            @Override
            public void onUploadRetryResume() {

            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                if (TextUtils.equals(info.getFilePath(), path)) {
                }
            }
        });
        aliyunUploadManager.upload(path, ossName, null);
    }

    /**
     * 上传阿里云的视频点播
     */
    public static void uploadVod(Activity activity, String path, String coverPath, String title, String typeId, String desc, OnUploadCallback callback) {
        // A VOD instance is used here, and no playUrl is built up front. The play URL is only
        // known after the server resolves the VideoId.
        final AliyunUploadManager aliyunUploadManager = AliyunUploadManager.newVodInstance();
        aliyunUploadManager.init(AppCore.app());
        final String ossName = aliyunUploadManager.getOssName(path);
        aliyunUploadManager.addCallback(activity, new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                if (TextUtils.equals(info.getFilePath(), path)) {
                    Trace.e("upload", JsonUtils.toJson(info));
                    // The auth model is looked up by the uploaded file's path. It holds the
                    // VideoId that the upload step obtained.
                    final UploadAuthModel uploadAuthModel = aliyunUploadManager.getAuthModel(info.getFilePath());
                    String vid = uploadAuthModel.VideoId;
                    VideoRepo.getPlayUrlByVideoId(vid, new ModeCallback<String>() {
                        @Override
                        public void onSuccess(int code, String data) {
                            // The URL is copied into its own variable because the inner onSuccess
                            // declares its own data parameter, which hides this one.
                            final String playUrl = data;
                            callback.onUploading("上传封面图...");
                            new UserMode().uploadImage(new File(coverPath), new ModeCallback<String>() {
                                @Override
                                public void onSuccess(int code, String data) {
                                    Trace.e("upload", data);
                                    String coverUrl = HttpSender.getUrl(data);//封面图
                                    // The play URL is the one fetched for the VideoId, and the
                                    // cover URL is the one resolved by HttpSender.getUrl.
                                    VideoRepo.uploadVideoInfo(title, typeId, coverUrl, playUrl, desc, new ModeCallback<String>() {
                                        @Override
                                        public void onSuccess(int code, String data) {
                                            // Unlike the OSS methods, success here reports an
                                            // empty string as the URL.
                                            callback.onFinish(true, "", null);
                                        }

                                        @Override
                                        public void onError(int code, String errorMsg) {
                                            callback.onFinish(false, null, errorMsg);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String errorMsg) {
                                    callback.onFinish(false, null, errorMsg);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String errorMsg) {
                            callback.onFinish(false, null, errorMsg);
                        }
                    });

                }
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                if (TextUtils.equals(info.getFilePath(), path)) {
                    callback.onFinish(false, null, "上传失败：" + code + " " + message);
                }
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                if (TextUtils.equals(info.getFilePath(), path)) {
                    callback.onUploading(UI.getPersentageText(uploadedSize, totalSize));
                }
            }

            @Override
            public void onUploadTokenExpired() {
                Toaster.toastLong("上传凭证过期，请稍后");
            }

            @Override
            public void onUploadRetry(String code, String message) {
                Toaster.toastLong("重试");
            }

            @Override
            public void onUploadRetryResume() {

            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                if (TextUtils.equals(info.getFilePath(), path)) {
                }
            }
        });

        // The auth callback is the only way an auth failure reaches the caller. onAuthOk does
        // nothing because the upload itself then raises the VODUploadCallback events.
        aliyunUploadManager.upload(path, ossName, new AliyunUploadManager.OnAuthCallback() {
            @Override
            public void onAuthOk(UploadAuthModel authModel) {
            }

            @Override
            public void onAuthFail(String error) {
                callback.onFinish(false, null, error);
            }
        });
    }

    /**
     * onUploading may fire many times before a single terminal onFinish. On failure, url is null
     * and errorMsg holds the message. On success, errorMsg is null.
     */
    public interface OnUploadCallback {
        void onFinish(boolean success, String url, String errorMsg);
        void onUploading(String msg);
    }
}
