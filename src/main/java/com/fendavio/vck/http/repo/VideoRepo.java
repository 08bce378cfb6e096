/*
 * Static wrappers that turn video, course, profile and follow actions into calls on the shared
 * HttpSender API. Each reply goes to a RetrofitCallback that wraps the caller's ModeCallback. Most
 * methods read the token, and some the user ID, from UserManager.getUserInfo() at call time, so a
 * user record must exist before any of them runs. Nothing is returned; results arrive only through
 * the callback.
 */
package com.fendavio.vck.http.repo;

import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.http.RetrofitCallback;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.MyVideoListWrapperModel;
import com.fendavio.vck.model.bean.OtherUserInfoWrapper;

public class VideoRepo {

    /**
     * One sender instance is fetched when the class loads and is shared by every static method.
     */
    private static HttpSender mSender = HttpSender.getInstance();

    public static void uploadVideoInfo(String title, String category_id, String poster, String videoUrl, String summery, ModeCallback<String> callback) {
        String token = UserManager.getUserInfo().token;
        mSender.send(mSender.api.uploadVideoInfo(token,title,category_id,poster,videoUrl,summery), new RetrofitCallback<String>(callback));
    }

    public static void getMyVideos(int page, ModeCallback<MyVideoListWrapperModel> callback){
        String token = UserManager.getUserInfo().token;
        String userId = UserManager.getUserInfo().userID;
        // The page size is fixed at 20, and page is passed through unchanged, so the API decides
        // whether numbering starts at 0 or 1.
        mSender.send(mSender.api.getMyVideos(userId, token, 20, page), new RetrofitCallback<MyVideoListWrapperModel>(callback));
    }

    public static void getUserVideos(String userId, int page, ModeCallback<MyVideoListWrapperModel> callback) {
        String token = UserManager.getUserInfo().token;
        // This uses the same endpoint as getMyVideos but sends the given user's ID instead of the
        // current one, while the current user's token still authenticates the call.
        mSender.send(mSender.api.getMyVideos(userId,token,20,page), new RetrofitCallback<MyVideoListWrapperModel>(callback));
    }

    public static void getUserCourses(String userId, int page, ModeCallback<MyVideoListWrapperModel> callback) {
        String token = UserManager.getUserInfo().token;
        mSender.send(mSender.api.getUserCourses(userId,token,20,page), new RetrofitCallback<MyVideoListWrapperModel>(callback));
    }

    public static void getOtherUserInfo(String userId, ModeCallback<OtherUserInfoWrapper> callback) {
        String token = UserManager.getUserInfo().token;
        mSender.send(mSender.api.getOtherUserInfo(userId,token), new RetrofitCallback<OtherUserInfoWrapper>(callback));
    }

    public static void collect(String video_id, ModeCallback<String> callback) {
        String userId = UserManager.getUserInfo().userID;
        // Unlike the other calls here, this one sends the current user ID and no token.
        mSender.send(mSender.api.collect(userId,video_id), new RetrofitCallback<String>(callback));
    }

    public static void star(String userId,  ModeCallback<String> callback) {
        String token = UserManager.getUserInfo().token;
        // userId names the target user, not the caller; the caller is identified only by the
        // token. unstar below follows the same pattern.
        mSender.send(mSender.api.star(userId,token), new RetrofitCallback<String>(callback));
    }

    public static void unstar(String userId,  ModeCallback<String> callback) {
        String token = UserManager.getUserInfo().token;
        mSender.send(mSender.api.unstar(userId,token), new RetrofitCallback<String>(callback));
    }

    //根据VideoId获取播放地址，带token
    public static void getPlayUrlByVideoId(String vid,  ModeCallback<String> callback){
        String token = UserManager.getUserInfo().token;
        mSender.send(mSender.api.getPlayUrlByVideoId(token,vid),new RetrofitCallback<String>(callback));
    }
}
