/*
 * Query and write helpers over the VideoCacheDao table, each fetching the session from
 * DBX.getDefault() on every call. Rows are split by the IsOver flag into finished and unfinished
 * downloads and looked up by videoId. They can be inserted or replaced, updated, and deleted
 * together with their files on disk. getInstance lazily creates one shared instance.
 */
package com.fendavio.vck.db;

import com.fendavio.vck.app.test.db.DBX;

import java.io.File;
import java.util.List;

public class VideoHelper {

    private static VideoHelper instance;

    VideoHelper(){}

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static VideoHelper getInstance(){
        if (instance==null){
            synchronized (VideoHelper.class){
                if (instance==null){
                    instance=new VideoHelper();
                }
            }
        }
        return instance;
    }


    public List<VideoCacheDao> getCacheVideo(){
        // Matches IS_OVER = 1 only; rows whose flag is NULL appear in neither this list nor
        // getDownVideo.
        return DBX.getDefault().getSession().getVideoCacheDaoDao().queryBuilder().where(VideoCacheDaoDao.Properties.IsOver.eq(true)).list();
    }


    public List<VideoCacheDao> getVideoByID(String videoID){
        return DBX.getDefault().getSession().getVideoCacheDaoDao().queryBuilder().where(VideoCacheDaoDao.Properties.VideoId.eq(videoID)).list();
    }

    public List<VideoCacheDao> getDownVideo(){
        return DBX.getDefault().getSession().getVideoCacheDaoDao().queryBuilder().where(VideoCacheDaoDao.Properties.IsOver.eq(false)).list();
    }



    public void addCorDVideo(VideoCacheDao data){
        // INSERT OR REPLACE: a row clashing on id, or on the UNIQUE videoId or name, is removed
        // before this one is written, and a null id gets a new row id.
        DBX.getDefault().getSession().getVideoCacheDaoDao().insertOrReplace(data);
    }



    /**
     * Looks only at the first row for the id. It returns true when that row's file exists. A row
     * with no file path gives false and is kept, while a row whose file is gone is deleted before
     * false is returned.
     */
    public boolean haseVideo(String id){
        List<VideoCacheDao> daos=DBX.getDefault().getSession().getVideoCacheDaoDao().queryBuilder().where(VideoCacheDaoDao.Properties.VideoId.eq(id)).list();
        if (daos!=null&& daos.size()>0){
            if (daos.get(0).getFileLocalPath()==null){
                return false;
            }
            File file=new File(daos.get(0).getFileLocalPath());
            if (file.exists()){
                return true;
            }else{
                DBX.getDefault().getSession().getVideoCacheDaoDao().delete(daos.get(0));
                return false;
            }
        }else{
            return false;
        }
    }


    /**
     * For each matching row, the video file and thumbnail (those it has a path for) are deleted
     * first, then the row itself.
     */
    public void deleByID(String id){
        List<VideoCacheDao> daos=DBX.getDefault().getSession().getVideoCacheDaoDao().queryBuilder().where(VideoCacheDaoDao.Properties.VideoId.eq(id)).list();
        if (daos==null||daos.size()==0){
            return;
        }
        for (VideoCacheDao downData:daos){
            File oldFile=downData.getFileLocalPath()==null?null:new File(downData.getFileLocalPath());
            // getImage() returns imgLocalPath, so this is the local thumbnail file.
            File img=downData.getImage()==null?null:new File(downData.getImage());
            if (oldFile!=null&&oldFile.exists()){
                oldFile.delete();
            }
            if (img!=null&&img.exists()){
                img.delete();
            }
            DBX.getDefault().getSession().getVideoCacheDaoDao().delete(downData);
        }
    }


    public void update(VideoCacheDao data){
        // The session picks the DAO registered for VideoCacheDao and matches the row by id, so
        // data must already carry one.
        DBX.getDefault().getSession().update(data);
    }

}
