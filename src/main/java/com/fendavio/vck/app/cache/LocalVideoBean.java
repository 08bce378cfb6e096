/*
 * Presents a video File as ISimpVideoData: the ID is the file's path, and both the name and the
 * create time are its file name.
 */
package com.fendavio.vck.app.cache;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.fendavio.vck.utils.FileUtil;
import com.fendavio.vck.view.movie.simp_list.ISimpVideoData;

import java.io.File;

/**
 * 本地视频，从视频文件构建出来
 */
class LocalVideoBean implements ISimpVideoData<Bitmap> {

    public File file;
    private Bitmap bitmap;


    /**
     * Returns the cached frame if there is one; otherwise returns null for a null or missing file,
     * or reads a frame through MediaMetadataRetriever and keeps it. A null frame is not kept, so
     * later calls try again.
     */
    Bitmap getFirstBitmap() {
        if (bitmap != null) return bitmap;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        if (file == null || !file.exists()) {
            return null;
        }
        mmr.setDataSource(file.getAbsolutePath());
        bitmap = mmr.getFrameAtTime();
        if(bitmap!=null){
            return bitmap;
        }
        return null;
    }

    @Override
    public String getID() {
        return file.getPath();
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public Bitmap getImage() {

        return null;
    }

    @Override
    public String getSize() {
        return FileUtil.getFileSize(file);
    }

    @Override
    public String getCrateTime() {
        return file.getName();
    }
}
