/*
 * Downloads audio files over HTTP into a local "audio" directory and reports the resulting file
 * through Callback. downloadAudio takes a name from the last '/' segment of the URL and hands back
 * a copy already on disk at once. Otherwise it runs the blocking downloadFile on a background task
 * and then posts the callback to the UI thread. downloadFile does the GET and streams the body to
 * disk.
 */
package com.fendavio.vck.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.torbevo.AppCore;
import org.torbevo.log.Trace;
import org.torbevo.thread.Task;
import org.torbevo.thread.ThreadManager;

public class DownloadUtils {

    /**
     * onFinish receives the requested url and the file, which is null or not present on disk when
     * the download failed.
     */
    public static interface Callback{
        void onFinish(String url,File file);
    }

    /**
     * The callback runs on the caller's own thread when the file is already cached, and on the UI
     * thread after a download, so callers must work on either thread.
     */
    public static void downloadAudio(final String url, final Callback callback){
        // ROOT is joined to "audio" with no separator added here, so ROOT itself must end in one
        // for the path to land inside it.
        final String audioDir = AppCore.ROOT+"audio";
        String filename = getFileName(url);
        File dir = new File(audioDir);
        if(dir.exists() == false){
            dir.mkdirs();
        }

        final File file = new File(dir, filename);
        // A cached hit makes no network call and invokes the callback synchronously, before this
        // method returns.
        if(file.exists()){
            callback.onFinish(url,file);
        }else{
            //在后台下载，下完了在UIThread通知
            ThreadManager.getDefault().runOnAsyncThread(AppCore.app(), new Task(AppCore.app()) {
                @Override
                public Object run() {
                    // downloadFile names the file itself from the connection's URL path rather
                    // than using filename from getFileName.
                    final File output = downloadFile(url,audioDir);
                    ThreadManager.getDefault().runOnUiThread(AppCore.app(), new Task(AppCore.app()) {
                        @Override
                        public Object run() {
                            callback.onFinish(url,output);
                            return null;
                        }
                    });
                    return null;
                }
            });
        }
    }

    /**
     * Returns null when the URL is malformed or the connection fails before the target path is
     * built. A file already at the target path is returned as is, without writing to it. A download
     * that fails while it is written is deleted, so the returned file does not exist then.
     */
    public static File downloadFile(String urlPath, String downloadDir) {
        File file = null;
        try {
            // 统一资源
            URL url = new URL(urlPath);
            // 连接类的父类，抽象类
            URLConnection urlConnection = url.openConnection();
            // http的连接类
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
            // 设置请求方式
            httpURLConnection.setRequestMethod("GET");
            // 设置字符编码
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            // 打开连接
            httpURLConnection.connect();
            // 获取文件大小
            int fileLength = httpURLConnection.getContentLength();
            // 获取文件名
            String filePathUrl = httpURLConnection.getURL().getFile();
            // Keeps the text after the last separator char; with '/' as the separator, as on
            // Android, "/x/y/a.mp3" gives "a.mp3".
            String fileFullName = filePathUrl.substring(filePathUrl.lastIndexOf(File.separatorChar) + 1);

            System.out.println("file length---->" + fileLength);

            URLConnection con = url.openConnection();
            BufferedInputStream bin = new BufferedInputStream(httpURLConnection.getInputStream());
            String path = downloadDir + File.separatorChar + fileFullName;
            file = new File(path);
            if (file.exists()) {
                return file;
            } else {
                // Missing parent directories are created first, because FileOutputStream cannot
                // open a file in a directory that does not exist.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
            }

            FileOutputStream out = new FileOutputStream(file);
            // 把数据存入路径+文件名
            int size = 0;
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of stream; only size bytes
            // are written each time, because the last read may fill the buffer only partly.
            byte[] buf = new byte[1024];
            while ((size = bin.read(buf)) != -1) {
                len += size;
                out.write(buf, 0, size);
            }
            bin.close();
            out.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
        }
        return file;
    }

    public static String getFileName(String url) {
        String fullName = url.substring(url.lastIndexOf('/') + 1, url.length());
        Trace.e( "file-name",fullName);
        return fullName;
    }
}
