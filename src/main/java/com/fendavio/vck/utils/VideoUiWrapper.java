/*
 * Lets an Activity obtain a video either by recording with the system camera app into a newly
 * named file or by picking one through VideoListActivity. The Activity must forward its
 * onActivityResult here. That method turns either outcome into a list of ThumbModel and hands it
 * to the Callback given in from. showVideoChooseDialog is a separate static entry that sends
 * guests to phone authentication and otherwise shows a two-option chooser.
 */
package com.fendavio.vck.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.fendavio.vck.UI;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.auth.PhoneAuthActivity;
import com.fendavio.vck.ui.prompt.ListDialog;
import com.fendavio.vck.ui.prompt.Toaster;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.imagepicker.ThumbModel;
import org.torbevo.imagepicker.VideoListActivity;

/**
 * 主要是做跟视频处理有关的，拍摄视频，获取手机上的视频列表
 */
public class VideoUiWrapper {
    /**
     * Identifies the camera result in onActivityResult. Picker results are recognised by
     * VideoListActivity.tryToHandleResult instead.
     */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 29;

    /**
     * Set just before the camera is launched and read back when its result arrives, so the result
     * must be delivered to this same instance.
     */
    private File videoRecordFile;
    private Activity mActivity;
    private Callback callback;

    private VideoUiWrapper(){

    }

    public static VideoUiWrapper from(Activity activity, Callback callback){
        VideoUiWrapper v = new VideoUiWrapper();
        v.mActivity = activity;
        v.callback = callback;
        return v;
    }

    /**
     * 使用相机应用程序开始视频录制
     */
    public void openVideoRecorder() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // 创建一个保存录像的文件
        try {
            // createMediaFile only builds the path and makes the directory. The camera app writes
            // the file at that path.
            videoRecordFile = createMediaFile();
            Uri fileUri = Uri.fromFile(videoRecordFile); // create a file to save the video
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
            // In MediaStore, a quality of 1 requests high quality and 0 requests low quality.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // set the video image quality to high
            mActivity.startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        } catch (IOException e) {
            // If the path cannot be prepared, no camera is launched and the callback is never
            // called.
            e.printStackTrace();
        }
    }

    public void openVideoPicker(){
        VideoListActivity.startForResult(mActivity);
    }

    public void startVideoCompress() {
    }

    /**
     * 创建用于保存视频图像或视频文件
     */
    private File createMediaFile() throws IOException {
        File filePath;
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "CameraDemo");
        // 如果目录不存在，就创建...
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("GifHeaderParser", "failed to create directory");
                // openVideoRecorder catches this and opens no camera.
                throw new IOException("failed to create directory " + mediaStorageDir);
            }
        }
        // The name has one-second resolution, so calls within the same second produce the same
        // path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "VID_" + timeStamp;
        String fileSuffix = ".mp4";
        filePath = new File(mediaStorageDir + File.separator + imageFileName + fileSuffix);
        return filePath;
    }

    /**
     * Callback在处理活动结果
     * */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker result is checked first. The camera branch runs only when the picker returns
        // nothing, and a cancelled recording, where resultCode is not RESULT_OK, calls nothing.
        List<ThumbModel> list = VideoListActivity.tryToHandleResult(mActivity, requestCode, resultCode, data);
        if(Lang.isNotEmpty(list)){
            Log.e("vivivviviv", list.get(0).getPath());
            callback.onSelected(list);
        }else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
            // 录像视频返回
            if (resultCode == Activity.RESULT_OK) {
                // The recorded file is wrapped in a one-element list so that both sources reach
                // the callback in the same shape.
                list = new ArrayList<>();
                ThumbModel t = new ThumbModel();
                t.setPath(videoRecordFile.getAbsolutePath());
                list.add(t);
                callback.onSelected(list);
            }
        }
    }

    /**
     * 播放录像视频
     */
    public void playVideo(Uri videoUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is always video/mp4, whatever the actual file format is.
        intent.setDataAndType(videoUri, "video/mp4");
        mActivity.startActivity(intent);
    }





    public interface Callback{
        void onSelected(List<ThumbModel> thumbModels);
    }




    /**
     * A guest user gets a toast and is sent to PhoneAuthActivity, and no dialog is shown.
     * Otherwise the chooser lists recording first and local upload second, and the selection is
     * passed to the given callback.
     */
    public static void showVideoChooseDialog(Activity activity, ListDialog.OnItemSelectedCallback callback){
        if(UserManager.currentUser().isGuest()){
            Toaster.toastShort("需要先认证您的个人信息");
            UI.startActivity(activity, PhoneAuthActivity.getIntent(activity));
            return;
        }
        List<String> options = new ArrayList<>();
        options.add("拍摄新视频");
        options.add("上传本地视频");
        ListDialog dialog = new ListDialog(activity, options, -1);
        dialog.setTitle("");
        dialog.setCancelButtonEnable(false);
        dialog.setOnItemSelectedCallback(callback);
        dialog.show();
    }
}
