/*
 * Keeps track of video downloads: a singleton holding an in-memory map of running downloads keyed
 * by video URL, backed by records in VideoHelper. downLoad saves a record and starts a Task;
 * onFinish(Task) moves the finished record out of the map, saves its local paths and tells the one
 * registered OnFinish listener. puasDown and contiDown act only on tasks in the map and save the
 * pause flag, which startLastTask reads to decide which rebuilt tasks to start.
 */
package com.fendavio.vck.app.cache;

import com.fendavio.vck.db.VideoCacheDao;
import com.fendavio.vck.db.VideoHelper;
import com.fendavio.vck.model.bean.VideoDetailModel;
import com.fendavio.vck.utils.PathUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地缓存视频管理器
 */

public class LocalVideoManager {
    private static LocalVideoManager instance;
    private VideoHelper mDbHelper;
    //正在下载的列表
    private Map<String,VideoCacheDao> mTaskList;
    /**
     * Only one listener is kept; setting another replaces it, and null turns finish callbacks off.
     */
    private OnFinish onFinishiListener;
    //下载路径
    public String localPath;

    /**
     * Downloads go to the SD card cache when PathUtil returns a non-empty path, and to the phone
     * cache otherwise.
     */
    private LocalVideoManager() {
        mDbHelper = VideoHelper.getInstance();
        mTaskList = new HashMap<>();
        localPath = PathUtil.getSDCache();
        if(localPath.isEmpty()){
            localPath = PathUtil.getPhoneCache();
        }
    }

    /**
     * Creates the instance on the first call, checking again inside the lock so two threads cannot
     * both build one.
     */
    public static LocalVideoManager getInstance() {
        if (instance == null) {
            synchronized (LocalVideoManager.class) {
                if (instance == null) {
                    instance = new LocalVideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加下载任务
     */
    public void downLoad(VideoDetailModel data) {
        // A URL already in the map is ignored, so calling twice for the same video starts one
        // download.
        if(mTaskList.get(data.url)!=null)return;
        VideoCacheDao downDao = new VideoCacheDao(
                null,
                //视频id
                data.id,
                //视频标题
                data.title,
                //封面图
                data.poster,
                null,
                //视频地址
                data.url,
                null,
                false,
                false,
                false,
                0L,
                0L
        );
        // The record is saved, tied to its Task both ways and put in the map before start, so
        // lookups by URL find it while it runs.
        mDbHelper.addCorDVideo(downDao);
        Task task = new Task(downDao);
        downDao.task = task;
        mTaskList.put(data.url,downDao);
        task.start();

    }

    /**
     * 获取本地已下载好的视频
     */
    public List<VideoCacheDao> getLocalVideo(){
        return mDbHelper.getCacheVideo();
    }

    /**
     * 通过视频id获取本地已下载好的视频信息
     */
    public List<VideoCacheDao> getLocalVideo(String videoID){
        return mDbHelper.getVideoByID(videoID);
    }

    /**
     * 获取正在下载的视频信息
     */
    public Map<String,VideoCacheDao> getDownIng(){
        // Returns the live map, not a copy, so callers see later additions and removals.
        return mTaskList;
    }
    public void update(VideoCacheDao video){
        mDbHelper.update(video);
    }

    /**
     * 保存到数据库
     */
    public void onFinish(Task task){
        // The task's URL must still be in the map; the removed record is marked over, given its
        // image and file paths, and saved again.
        VideoCacheDao remove = mTaskList.remove(task.getUrl());
        remove.setIsOver(true);
        remove.setImgLocalPath(task.imgPath);
        remove.setFileLocalPath(task.filePath);
        mDbHelper.addCorDVideo(remove);
        if (onFinishiListener != null ){
            onFinishiListener.onFinish(remove);
        }
    }

    /**
     * 对视频文件进行加密。
     * <p/>
     * 加密方式很简单，针对视频文件的前REVERSE_LENGTH个byte，每个byte异或它的偏移量即可。
     *
     * @param strFile 要操作的文件
     * @return 操作的文件，出错时返回null
     */
    public File encrypt(String strFile) {
        final int REVERSE_LENGTH = 2;

        int len = REVERSE_LENGTH;
        RandomAccessFile raf = null;
        FileChannel channel = null;

        File file = null;

        try {
            file = new File(strFile);
            raf = new RandomAccessFile(file, "rw");

            long totalLen = raf.length();
            // A file shorter than REVERSE_LENGTH has only its existing bytes changed, through len.
            if (totalLen < REVERSE_LENGTH) {
                len = (int) totalLen;
            }

            channel = raf.getChannel(); //这里采用内存映射的方式
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, REVERSE_LENGTH);

            for (int i = 0; i < len; i++) {
                byte rawByte = buffer.get(i);
                // Byte i is XORed with its offset, so byte 0 stays as it is and byte 1 has its
                // lowest bit flipped; running the method again restores the file.
                byte tmp = (byte) (rawByte ^ i);
                buffer.put(i, tmp);
            }

            // force writes the changed mapped bytes back to the file.
            buffer.force();
            buffer.clear();
            channel.close();
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    public void setOnFinishiListener(OnFinish onFinishiListener) {
        this.onFinishiListener = onFinishiListener;
    }

    public interface OnFinish {
        void onFinish(VideoCacheDao finishTask);
    }

    /**
     * 本地库是否已存该视频
     */
    public  boolean hasVideo(String id){
        return mDbHelper.haseVideo(id);
    }

    /**
     * 删除本地视频
     */
    public void dele(VideoCacheDao data) {
        mDbHelper.deleByID(data.getVideoId());
    }

    /**
     * 开启所有未下载完毕的视频下载
     */
    public void startLastTask() {
        List<VideoCacheDao> downVideo = mDbHelper.getDownVideo();
        // With no unfinished records nothing is added to the map.
        if (downVideo ==null || downVideo.size() ==0)return;
        for (VideoCacheDao downDao : downVideo) {
            Task task = new Task(downDao);
            downDao.task = task;
            mTaskList.put(downDao.getDoweUrl(),downDao);
            // Paused tasks go into the map without starting, so contiDown can find and resume them
            // later.
            if (!task.isPause()){
                task.start();
            }
        }
    }

    /**
     * 暂停下载
     */
    public void puasDown(VideoCacheDao data){
        // Looked up by download URL, the map key, so the argument only needs the matching URL.
        VideoCacheDao videoCacheDao = mTaskList.get(data.getDoweUrl());
        // The pause happens only if the task is running; one that finished or failed has left the
        // map. The paused flag is saved so it still holds after startLastTask rebuilds the tasks.
        if (videoCacheDao != null && videoCacheDao.task != null && ! videoCacheDao.task.isPause()){
            videoCacheDao.task.pause();
            videoCacheDao.setIsPause(true);
            mDbHelper.update(videoCacheDao);
        }
    }

    /**
     * 继续下载
     */
    public void contiDown(VideoCacheDao data) {
        VideoCacheDao videoCacheDao = mTaskList.get(data.getDoweUrl());
        // The task continues only if it is paused (and still in the map). The cleared flag is saved
        // so a later startLastTask starts the task.
        if(videoCacheDao != null && videoCacheDao.task != null && videoCacheDao.task.isPause()){
            videoCacheDao.task.contin();
            videoCacheDao.setIsPause(false);
            mDbHelper.update(videoCacheDao);
        }
    }
}
