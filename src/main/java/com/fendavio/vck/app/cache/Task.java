package com.fendavio.vck.app.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fendavio.vck.db.VideoCacheDao;
import com.fendavio.vck.http.HttpSender;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Package: com.fendavio.vck.app.cache
 * Description: 任务信息
 */

public class Task implements Handler.Callback{

    /**
     * Each task downloads the thumbnail first and then the video file; currentLen and maxLen hold
     * the progress of whichever of the two is downloading.
     */
    public String fileName;
    private VideoCacheDao mBean;
    public String imgPath;
    public String filePath;
    private ProgressListener listener;
    private Response<ResponseBody> response;
    private boolean isFinish = false;
    private boolean isPause = false;
    private boolean isStart = false;
    private HttpSender sen = HttpSender.getInstance();
    public int currentLen = 0;
    public int maxLen = 0;

    /**
     * 构造方法 创建任务
     * */
    public Task(VideoCacheDao bean) {
        mBean = bean;
        fileName = bean.getName();
        // A record saved as paused gives a paused task, which startLastTask leaves for contiDown.
        isPause = Boolean.TRUE.equals(bean.getIsPause());
    }

    /**
     * 设置进度监听
     * */
    public void setProListner(ProgressListener listner) {
        listener = listner;
        // A listener attached after the task has finished will get no more handler messages, so it
        // is sent the final progress at once.
        if (isFinish && listner != null) {
            listner.onUpdataProgress(currentLen, maxLen);
        }
    }

    /**
     * 开始任务
     * */
    public void start() {
        // Only the thumbnail is requested here; the video download is started from saveImg once
        // the image has been written.
        isStart = true;
        downImg();
    }

    /**
     * 暂停任务
     * */
    public void pause() {
        // This only sets the flag; saveVideo checks it after each chunk and then blocks on this
        // task's monitor.
        isPause = true;
    }

    /**
     * 继续任务*/
    public void contin() {
        isPause = false;
        // A task rebuilt paused by startLastTask has never run, so there is no thread to wake.
        if (!isStart) {
            start();
            return;
        }
        // notify must hold the same monitor that saveVideo waits on, or it throws
        // IllegalMonitorStateException.
        synchronized (this) {
            this.notify();//继续本条线程
        }
    }

    public boolean isPause(){
        return isPause;
    }

    /**
     * 下载视频缩略图
     * */
    private void downImg(){
        String imageUrl = mBean.getImgDownUrl();
        // Relative paths get HttpSender.downUrl prepended; anything starting with "http",
        // including "https", is used as it is.
        if (!imageUrl.startsWith("http")) {
            imageUrl = HttpSender.downUrl + mBean.getImgDownUrl();
        }
        sen.send(sen.api.downloadFile(imageUrl), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null && response.body() != null) {
                    // The response is handed over through a field because the body is read on a
                    // new thread. A null body ends the chain here, and the video is never
                    // requested.
                    Task.this.response = response;
                    new Thread(saveImg).start();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed task leaves the downloading map, so the video can be downloaded again.
                LocalVideoManager.getInstance().getDownIng().remove(getUrl());
            }
        });
    }
    private Runnable saveImg = new Runnable() {
        @Override
        public void run() {
            try {
                InputStream is = response.body().byteStream();
                // The thumbnail is stored under the bean's ID in the local cache directory and
                // replaces any earlier file.
                File imgFile = new File(LocalVideoManager.getInstance().localPath, mBean.getID());
                FileOutputStream fos = new FileOutputStream(imgFile);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[2048];
                int len = 0;
                currentLen = 0;
                // contentLength is -1 when the server sends no length, and it is cast to int.
                maxLen = (int)response.body().contentLength();
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    currentLen += len;
                    // Each chunk posts an empty message; handleMessage reads currentLen and maxLen
                    // on the main thread.
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
                fos.flush();
                fos.close();
                bis.close();
                is.close();
                imgPath = imgFile.getPath();
                // The video starts only after the thumbnail is fully written; an IOException above
                // skips it and ends the task.
                downVideo();
            } catch (IOException e) {
                e.printStackTrace();
                LocalVideoManager.getInstance().getDownIng().remove(getUrl());
            }
        }
    };

    /**
     * 下载视频文件
     * */
    private void downVideo() {
        sen.send(sen.api.downloadFile(mBean.getDoweUrl()), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null && response.body() != null) {
                    Task.this.response = response;
                    new Thread(saveVideo).start();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LocalVideoManager.getInstance().getDownIng().remove(getUrl());
            }
        });
    }
    private Runnable saveVideo = new Runnable() {
        @Override
        public void run() {
            try {
                InputStream is = response.body().byteStream();
                File videoFile = new File(LocalVideoManager.getInstance().localPath, mBean.getName());
                // Append mode keeps bytes saved by an earlier run; together with the skip below
                // this resumes a partial download.
                FileOutputStream fos = new FileOutputStream(videoFile, true);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[2048];
                int len = 0;
                // The whole file is requested again, and the bytes already on disk are dropped
                // from the front of the stream before appending. The file's length is used, as
                // the saved size lags behind it when the app was killed mid-download.
                is.skip(videoFile.length());
                currentLen = (int)videoFile.length();
                maxLen = (int)response.body().contentLength();
                mBean.setMaxSize(maxLen);
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    currentLen += len;
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                    // The record's size follows every chunk; puasDown saves it with the paused flag.
                    mBean.setCurrentSize(currentLen);
                    // A pause takes effect only between chunks; the thread waits here until
                    // contin() calls notify.
                    if (isPause) {
                        synchronized (Task.this) {
                            Task.this.wait();
                        }
                    }
                }
                fos.flush();
                fos.close();
                bis.close();
                is.close();
                filePath = videoFile.getPath();
                // isFinish is set before onFinish, so a listener set afterwards still gets the
                // final progress.
                isFinish = true;
                LocalVideoManager.getInstance().onFinish(Task.this);
            } catch (IOException e) {
                e.printStackTrace();
                LocalVideoManager.getInstance().getDownIng().remove(getUrl());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    public String getId(){
        return mBean.getID();
    }
    public String getUrl(){
        return mBean.getDoweUrl();
    }


    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread sends
     * the message.
     */
    Handler handler = new Handler(Looper.getMainLooper(), this);
    @Override
    public boolean handleMessage(Message msg) {
        if (listener != null) {
            listener.onUpdataProgress(currentLen, maxLen);
        }
        return true;
    }

    interface ProgressListener {
        public void onUpdataProgress(int current, int max);
    }
}
