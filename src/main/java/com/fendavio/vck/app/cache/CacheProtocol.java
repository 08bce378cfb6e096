/*
 * Pairs the cache screen's view and presenter: the presenter's getDownList and getLocalVideo fetch
 * data, which it delivers through the view's setLoadingList and setLocalVideo.
 */
package com.fendavio.vck.app.cache;

import com.fendavio.vck.base.BaseProtocol;
import com.fendavio.vck.db.VideoCacheDao;

import java.util.List;
import java.util.Map;

/**
 * 缓存
 */

public interface CacheProtocol {

    interface View extends BaseProtocol.View<Presenter>{

        void setLoadingList(Map<String, VideoCacheDao> tasks);

        void setLocalVideo(List<VideoCacheDao> localVideos);
    }

    interface Presenter extends BaseProtocol.Presenter<CacheProtocol.View>{

        void getDownList();

        void getLocalVideo();
    }
}
