/*
 * A greenDAO entity for one cached video download, also shown in simple video lists through
 * ISimpVideoData. Its twelve persisted fields map one-to-one onto the VideoCacheDaoDao columns.
 * The list interface exposes videoId, name and the local thumbnail path, while size and creation
 * time read as empty.
 */
package com.fendavio.vck.db;

import com.fendavio.vck.app.cache.Task;
import com.fendavio.vck.view.movie.simp_list.ISimpVideoData;

public class VideoCacheDao implements ISimpVideoData<String>{
    public VideoCacheDao() {
    }

    /**
     * Argument order follows the column order, which VideoCacheDaoDao.readEntity relies on when it
     * builds entities from a cursor.
     */
    public VideoCacheDao(Long id, String videoId, String name,
            String imgDownUrl, String imgLocalPath, String doweUrl,
            String fileLocalPath, Boolean isOver, Boolean isPause,
            Boolean isEncrypt, long currentSize, long maxSize) {
        this.id = id;
        this.videoId = videoId;
        this.name = name;
        this.imgDownUrl = imgDownUrl;
        this.imgLocalPath = imgLocalPath;
        this.doweUrl = doweUrl;
        this.fileLocalPath = fileLocalPath;
        // These flags can be null here when their columns are NULL; the false defaults on the
        // fields apply only with the no-argument constructor.
        this.isOver = isOver;
        this.isPause = isPause;
        this.isEncrypt = isEncrypt;
        // The sizes are primitives, so they are never null and match the NOT NULL columns.
        this.currentSize = currentSize;
        this.maxSize = maxSize;
    }

    @Override
    public String getID() {
        // The list ID is the videoId string, not the database id.
        return videoId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getImage() {
        return imgLocalPath;
    }

    @Override
    public String getSize() {
        // No size or creation time is stored in the table, so both list fields are empty strings.
        return "";
    }

    @Override
    public String getCrateTime() {
        return "";
    }

    /**
     * Null until the row is inserted, when VideoCacheDaoDao.updateKeyAfterInsert sets it to the
     * new row id.
     */
    private Long id;
    //素材ID
    private String videoId;
    //素材名称
    private String name;
    //缩略图下载路径
    private String imgDownUrl;
    //缩略图保存路径
    private String imgLocalPath;
    //文件下载路径
    private String doweUrl;
    //文件保存路径
    private String fileLocalPath;
    //是否下载完成
    private Boolean isOver = false;
    //是否暂停下载
    private Boolean isPause = false;
    //是否加密
    private Boolean isEncrypt = false;
    //已经下载的文件大小
    private long currentSize = 0;
    //需要下载的文件总大小
    private long maxSize = 0;
    /**
     * Not a table column: VideoCacheDaoDao neither binds nor reads it, so it is never saved.
     */
    public Task task;


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgDownUrl() {
        return this.imgDownUrl;
    }

    public void setImgDownUrl(String imgDownUrl) {
        this.imgDownUrl = imgDownUrl;
    }

    public String getImgLocalPath() {
        return this.imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public String getDoweUrl() {
        return this.doweUrl;
    }

    public void setDoweUrl(String doweUrl) {
        this.doweUrl = doweUrl;
    }

    public String getFileLocalPath() {
        return this.fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public Boolean getIsOver() {
        return this.isOver;
    }

    public void setIsOver(Boolean isOver) {
        this.isOver = isOver;
    }

    public Boolean getIsPause() {
        return this.isPause;
    }

    public void setIsPause(Boolean isPause) {
        this.isPause = isPause;
    }

    public Boolean getIsEncrypt() {
        return this.isEncrypt;
    }

    public void setIsEncrypt(Boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public long getCurrentSize() {
        return this.currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getMaxSize() {
        return this.maxSize;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

}
