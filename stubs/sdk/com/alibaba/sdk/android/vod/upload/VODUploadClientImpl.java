/* Stand-in for the Aliyun VOD upload SDK (not served by any registry): uploads each file as one PUT <endpoint>/<bucket>/<object>. */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.exception.VODClientException;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * start() uploads the queued files one after another on a worker thread: onUploadStarted, then the raw
 * bytes as the body of PUT endpoint/bucket/object through HttpURLConnection (so the JVM proxy settings
 * apply), onUploadProgress per chunk, then onUploadSucceed on a 2xx answer or onUploadFailed(code, message)
 * otherwise (the HTTP status, or the exception's class name on an I/O error). In VOD mode (init without
 * keys) the address set in onUploadStarted (Base64 JSON {Endpoint, Bucket, FileName}) gives the target.
 */
public class VODUploadClientImpl implements VODUploadClient {
    private static final int CHUNK = 64 * 1024;

    private final Context context;
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    /**
     * The keys are stored but never sent or used to sign anything in this stub, unlike the Aliyun
     * SDK, which uses them to authenticate its uploads to OSS.
     */
    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Set by setUploadAuthAndAddress and resumeWithAuth but never read, so in this stub a wrong or
     * expired auth cannot make an upload fail, unlike the Aliyun SDK.
     */
    private String uploadAuth;
    private Thread worker;
    private volatile boolean stopped;

    public VODUploadClientImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void init(String accessKeyId, String accessKeySecret, VODUploadCallback callback) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.callback = callback;
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo uploadFileInfo, String uploadAuth, String uploadAddress) {
        this.uploadAuth = uploadAuth;
        try {
            JSONObject address = new JSONObject(new String(Base64.decode(uploadAddress, Base64.DEFAULT), "UTF-8"));
            uploadFileInfo.setEndpoint(address.optString("Endpoint", null));
            uploadFileInfo.setBucket(address.optString("Bucket", null));
            uploadFileInfo.setObject(address.optString("FileName", null));
        } catch (Exception e) {
            throw new VODClientException("InvalidArgument", "uploadAddress is not valid: " + e.getMessage());
        }
    }

    @Override
    public void resumeWithAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
        start();
    }

    @Override
    public void addFile(String filePath, String endpoint, String bucket, String object, VodInfo vodInfo) {
        UploadFileInfo info = newInfo(filePath, vodInfo);
        info.setEndpoint(endpoint);
        info.setBucket(bucket);
        info.setObject(object);
        synchronized (files) {
            files.add(info);
        }
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        UploadFileInfo info = newInfo(filePath, vodInfo);
        synchronized (files) {
            files.add(info);
        }
    }

    /** A path that is still waiting or uploading cannot be queued again. */
    private UploadFileInfo newInfo(String filePath, VodInfo vodInfo) {
        if (filePath == null || filePath.length() == 0) {
            throw new VODClientException("InvalidArgument", "filePath is empty");
        }
        synchronized (files) {
            for (UploadFileInfo queued : files) {
                if (filePath.equals(queued.getFilePath())
                        && (queued.getStatus() == UploadStateType.INIT || queued.getStatus() == UploadStateType.UPLOADING)) {
                    throw new VODClientException("FileAlreadyExist", "The file is already in the list: " + filePath);
                }
            }
        }
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        info.setVodInfo(vodInfo);
        info.setStatus(UploadStateType.INIT);
        return info;
    }

    @Override
    public List<UploadFileInfo> listFiles() {
        synchronized (files) {
            return new ArrayList<>(files);
        }
    }

    @Override
    public synchronized void start() {
        stopped = false;
        if (worker != null && worker.isAlive()) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                UploadFileInfo next;
                while (!stopped && (next = nextWaiting()) != null) {
                    upload(next);
                }
            }
        }, "VODUpload");
        worker.start();
    }

    /** Stops before the next file; a file being sent is cancelled without a callback. */
    @Override
    public void stop() {
        stopped = true;
    }

    private UploadFileInfo nextWaiting() {
        synchronized (files) {
            for (UploadFileInfo info : files) {
                if (info.getStatus() == UploadStateType.INIT) {
                    return info;
                }
            }
        }
        return null;
    }

    private void upload(UploadFileInfo info) {
        info.setStatus(UploadStateType.UPLOADING);
        if (callback != null) {
            callback.onUploadStarted(info);
        }
        File file = new File(info.getFilePath());
        if (!file.isFile()) {
            fail(info, "FileNotExist", "The file does not exist: " + info.getFilePath());
            return;
        }
        if (info.getEndpoint() == null || info.getBucket() == null || info.getObject() == null) {
            fail(info, "InvalidArgument", "No endpoint, bucket or object for " + info.getFilePath());
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(targetUrl(info)).openConnection();
            long total = file.length();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setFixedLengthStreamingMode(total);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            conn.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            long uploaded = 0;
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = conn.getOutputStream();
                byte[] buffer = new byte[CHUNK];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (stopped) {
                        info.setStatus(UploadStateType.CANCELED);
                        return;
                    }
                    out.write(buffer, 0, n);
                    uploaded += n;
                    if (callback != null) {
                        callback.onUploadProgress(info, uploaded, total);
                    }
                }
                out.close();
            } finally {
                in.close();
            }
            if (total == 0 && callback != null) {
                callback.onUploadProgress(info, 0, 0);
            }
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                info.setStatus(UploadStateType.SUCCESS);
                if (callback != null) {
                    callback.onUploadSucceed(info);
                }
            } else {
                fail(info, String.valueOf(code), conn.getResponseMessage());
            }
        } catch (IOException e) {
            fail(info, e.getClass().getSimpleName(), e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(UploadFileInfo info, String code, String message) {
        info.setStatus(UploadStateType.FAIlURE);
        if (callback != null) {
            callback.onUploadFailed(info, code, message);
        }
    }

    /**
     * endpoint / bucket / object, each object segment URL-encoded. This stand-in has no TLS: an endpoint
     * with no scheme or with https is reached over plain http (through the JVM proxy).
     */
    private static String targetUrl(UploadFileInfo info) throws IOException {
        String endpoint = info.getEndpoint().replaceFirst("^https://", "");
        if (!endpoint.contains("://")) {
            endpoint = "http://" + endpoint;
        }
        while (endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
        StringBuilder url = new StringBuilder(endpoint).append('/').append(info.getBucket());
        for (String segment : info.getObject().split("/")) {
            if (segment.length() > 0) {
                url.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            }
        }
        return url.toString();
    }
}
