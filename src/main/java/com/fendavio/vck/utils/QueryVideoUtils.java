/*
 * Builds a page of the recommended-video list for a tab. On page 0 the carousel is loaded first
 * and its GalleryModel becomes the first entry, with the videos after it tagged uiType 1. Later
 * pages contain only videos. getGallery never reports an error: an empty or failed carousel
 * request becomes a one-item default gallery, so page 0 is delivered as a success whenever the
 * gallery entry exists.
 */
package com.fendavio.vck.utils;

import com.fendavio.vck.model.HomeMode;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.GalleryItemModel;
import com.fendavio.vck.model.bean.GalleryModel;
import com.fendavio.vck.model.bean.VideoInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;

public class QueryVideoUtils {

    /**
     * 推荐视频
     *
     * @param tabId
     * @param page
     * @param callback
     */
    public static void getVideoList(final String tabId, final int page, final ModeCallback<List<VideoInfoModel>> callback) {
        // Page 0 is the first page and the only one that carries the carousel.
        if (page == 0) {
            getGallery(tabId, new ModeCallback<GalleryModel>() {
                @Override
                public void onSuccess(int code, GalleryModel data) {
                    // The gallery is passed down so getVideos can put it at the head of the list.
                    getVideos(tabId, page, data, callback);
                }

                @Override
                public void onError(int code, String errorMsg) {
                    getVideos(tabId, page, null, callback);
                }
            });
        } else {
            getVideos(tabId, page, null, callback);
        }
    }


    //轮播图
    private static void getGallery(String tabId, final ModeCallback<GalleryModel> callback) {
        HomeMode mode = new HomeMode();
        mode.getBar(tabId, new ModeCallback<List<GalleryItemModel>>() {
            @Override
            public void onSuccess(int code, List<GalleryItemModel> data) {
                GalleryModel galleryModel = new GalleryModel();
                if (Lang.isEmpty(data)) {
                    galleryModel.items = new ArrayList<>();
                    GalleryItemModel itemModel = createDefaultItem();
                    galleryModel.items.add(itemModel);
                } else {
                    galleryModel.items = data;
                }
                // uiType 0 is set only on this branch; the error branch below leaves the field as
                // the new GalleryModel has it.
                galleryModel.uiType = 0;
                callback.onSuccess(code, galleryModel);
            }

            @Override
            public void onError(int code, String errorMsg) {
                GalleryModel galleryModel = new GalleryModel();
                galleryModel.items = new ArrayList<>();
                GalleryItemModel itemModel = createDefaultItem();
                galleryModel.items.add(itemModel);
                // The error becomes a success with the error code passed through as code, so
                // callers of getGallery never get onError.
                callback.onSuccess(code, galleryModel);
            }
        });
    }

    //视频列表
    private static void getVideos(String tabId, final int page, final GalleryModel model, final ModeCallback<List<VideoInfoModel>> callback) {
        HomeMode mode = new HomeMode();
        mode.getVideoById(tabId, page, new ModeCallback<List<VideoInfoModel>>() {
            @Override
            public void onSuccess(int code, List<VideoInfoModel> data) {

                List<VideoInfoModel> list = new ArrayList<>();
                // Adding a GalleryModel to a List<VideoInfoModel> compiles only because
                // GalleryModel is a VideoInfoModel subtype.
                if (model != null) {
                    list.add(model);
                }

                if (Lang.isNotEmpty(data)) {
                    for (VideoInfoModel m : data) {
                        m.uiType = 1;
                    }
                    list.addAll(data);
                }
                callback.onSuccess(code, list);
            }

            @Override
            public void onError(int code, String errorMsg) {
                // With a gallery present, a failed video request still succeeds with a one-item
                // list of just the gallery; without one the error is passed on.
                if(model != null){
                    List<VideoInfoModel> list = new ArrayList<>();
                    list.add(model);
                    callback.onSuccess(code, list);
                }else{
                    callback.onError(code,errorMsg);
                }
            }
        });
    }

    /**
     * Only banner is set, to "11"; every other field keeps its default value.
     */
    private static GalleryItemModel createDefaultItem() {
        GalleryItemModel item = new GalleryItemModel();
        item.banner = "11";
        return item;
    }
}
