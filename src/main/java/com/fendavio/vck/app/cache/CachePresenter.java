/*
 * Connects CacheProtocol.View to the LocalVideoManager singleton: getDownList passes the live map
 * of running downloads, and getLocalVideo passes the stored videos. setView must be called first,
 * since both methods call mView directly.
 */
package com.fendavio.vck.app.cache;

import com.fendavio.vck.db.VideoCacheDao;

import java.util.List;
import java.util.Map;

public class CachePresenter implements CacheProtocol.Presenter {

    private Map<String, VideoCacheDao> downIng;
    LocalVideoManager mManager;
    CacheProtocol.View mView;

    public CachePresenter() {
        mManager = LocalVideoManager.getInstance();
    }

    @Override
    public void setView(CacheProtocol.View view) {
        mView = view;
    }

    @Override
    public void getDownList() {
        downIng = mManager.getDownIng();
        if (downIng.size() > 0) {
            mView.setLoadingList(downIng);
        }
    }

    @Override
    public void getLocalVideo() {
        List<VideoCacheDao> localVideo = mManager.getLocalVideo();
        mView.setLocalVideo(localVideo);

    }
}
