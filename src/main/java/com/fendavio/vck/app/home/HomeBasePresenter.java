/*
 * Forwards the home screen's requests to HomeMode and passes each reply to the view given to
 * setView, which must be set before any request. getBar and getVideoList both record their tab id
 * in mTabId, and their callbacks deliver a reply only while that id is still the latest asked for.
 */
package com.fendavio.vck.app.home;

import com.fendavio.vck.model.HomeMode;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.GalleryItemModel;
import com.fendavio.vck.model.bean.TabListModel;
import com.fendavio.vck.model.bean.VideoInfoModel;

import java.util.List;

public class HomeBasePresenter implements HomeBaseProtocol.Presenter {
    HomeBaseProtocol.View mView;
    HomeMode mMode = new HomeMode();
    /** The tab of the latest getBar/getVideoList: a reply for a tab asked for earlier is dropped. */
    String mTabId;

    @Override

    public void getTitle() {
        mMode.getTitleList(new ModeCallback<List<TabListModel>>() {//头部标签

            @Override
            public void onSuccess(int code, List<TabListModel> typeList) {
                mView.setTitle(typeList);
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Shows a fixed message rather than the model's errorMsg.
                mView.loadError("类别加载失败");
            }
        });
    }

    @Override
    public void getVideoList(final String id, int take, int page) {
        mTabId = id;
        mMode.getVideoById(id, page, new ModeCallback<List<VideoInfoModel>>() {
            @Override
            public void onSuccess(int code, List<VideoInfoModel> videoList) {
                // Example: tab A is asked for, then tab B; A's late reply sees mTabId "B" and is
                // dropped. The check compares ids, so returning to A before its first reply
                // arrives lets that reply through.
                if (id.equals(mTabId)) mView.setVideoList(videoList);
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (id.equals(mTabId)) mView.loadError("类别加载失败");
            }
        });
    }

    @Override
    public void getBar(final String id) {
        mTabId = id;
        mMode.getBar(id, new ModeCallback<List<GalleryItemModel>>() {
            @Override
            public void onSuccess(int code, List<GalleryItemModel> barBeen) {
                if (id.equals(mTabId)) mView.setBarList(barBeen);
            }

            @Override
            public void onError(int code, String errorMsg) {
                // A failed banner goes to setBarList as a null list, not to loadError, so no error
                // toast is shown for it.
                if (id.equals(mTabId)) mView.setBarList(null);
            }
        });

    }

    @Override
    public void getFast() {
        mMode.getBar("0", new ModeCallback<List<GalleryItemModel>>() {
            @Override
            public void onSuccess(int code, List<GalleryItemModel> fastBeen) {

            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }


    @Override
    public void setView(HomeBaseProtocol.View view) {
        mView = view;
    }
}
