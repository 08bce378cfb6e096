package com.fendavio.vck.app.home;

import com.fendavio.vck.base.BaseProtocol;
import com.fendavio.vck.model.bean.GalleryItemModel;
import com.fendavio.vck.model.bean.TabListModel;
import com.fendavio.vck.model.bean.VideoInfoModel;

import java.util.List;

public interface HomeBaseProtocol {

    /**
     * Requests made here are answered through the matching View method, except a banner or video
     * list reply for a tab that a later request has replaced.
     */
    interface Presenter extends BaseProtocol.Presenter<View> {
        /**
         * 获取标题
         */
        void getTitle();

        /**
         * 获取视频列表
         */
        void getVideoList(String id, int take, int page);

        /**
         * 获取轮播图
         */
        void getBar(String id);

        /**
         * Asks for the banner list with the id "0".
         */
        void getFast();



    }

    /**
     * These methods are called from the HomeMode callbacks.
     */
    interface View extends BaseProtocol.View<Presenter> {
        void setTitle(List<TabListModel> typeList);

        void setBarList(List<GalleryItemModel> barBean);

        void setVideoList(List<VideoInfoModel> videoList);
    }
}
