/*
 * Instance-based helpers that fetch categories, videos by category, search results, gallery items,
 * star lists and comment messages. Each method builds one call on the shared HttpSender API and
 * wraps the caller's ModeCallback in a RetrofitCallback, except search, which uses
 * OddRetrofitCallback. Calls that take a token read it from UserManager at call time.
 */
package com.fendavio.vck.model;

import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.http.OddRetrofitCallback;
import com.fendavio.vck.http.RetrofitCallback;
import com.fendavio.vck.model.bean.CommentMessageModel;
import com.fendavio.vck.model.bean.GalleryItemModel;
import com.fendavio.vck.model.bean.StarUserWrapperModel;
import com.fendavio.vck.model.bean.TabListModel;
import com.fendavio.vck.model.bean.VideoInfoModel;
import com.fendavio.vck.model.bean.response.SearchListBean;

import java.util.List;


public class HomeMode {

    private HttpSender mSender = HttpSender.getInstance();

    public void getTitleList(ModeCallback<List<TabListModel>> callback){

        mSender.send(mSender.api.getCategories(UserManager.getUserInfo().token), new RetrofitCallback<List<TabListModel>>(callback));
    }

    public void getVideoById(String id, int page, ModeCallback<List<VideoInfoModel>> callback){
        String token = UserManager.getUserInfo().token;
        // id is sent as the category for getVideosByType, with a fixed page size of 20.
        mSender.send(mSender.api.getVideosByType(id,token,20,page), new RetrofitCallback<List<VideoInfoModel>>(callback));
    }

    public void search(String key,int take,int page, ModeCallback<SearchListBean> callback){
        // The body is the bean itself (no envelope): it is passed on as is with task code 0, and an
        // error status goes to onError.
        mSender.send(mSender.api.search(key,take,page), new OddRetrofitCallback<SearchListBean>(callback));
    }
    public void getBar(String id, ModeCallback<List<GalleryItemModel>> modeCallback){
        // getBar and getFast share one endpoint and differ only in the type string: "0" for
        // getBar, "1" for getFast.
        getBarOrFast(id, modeCallback, "0");
    }
    public void getFast(String id, ModeCallback<List<GalleryItemModel>> modeCallback){
        getBarOrFast(id, modeCallback, "1");
    }

    /**
     * No token is sent with this request.
     */
    private  void getBarOrFast(String id, ModeCallback<List<GalleryItemModel>> modeCallback, String type){
        mSender.send(mSender.api.getBar(id, type), new RetrofitCallback<List<GalleryItemModel>>(modeCallback));
    }

    //我偶像
    public void getMyStars(int page,ModeCallback<StarUserWrapperModel> callback){
        String token = UserManager.getUserInfo().token;
        // The star lists use a page size of 30, unlike the 20 used by the video lists.
        mSender.send(mSender.api.getMyStars(token,30,page),new RetrofitCallback<StarUserWrapperModel>(callback));
    }

    //明星推荐
    public void getRecommedStars(int page,ModeCallback<StarUserWrapperModel> callback){
        String token = UserManager.getUserInfo().token;
        mSender.send(mSender.api.getRecommendStars(token,30,page),new RetrofitCallback<StarUserWrapperModel>(callback));
    }

    //评论消息
    public void getCommentMessages( ModeCallback<List<CommentMessageModel>> callback){
        String token = UserManager.getUserInfo().token;
        mSender.send(mSender.api.getCommentMessages(token),new RetrofitCallback<List<CommentMessageModel>>(callback));
    }
}
