/*
 * Instance-based video requests for details, comments, posting comments and likes, all sent
 * through the shared HttpSender. getComments and getComments2 switch the target id between a video
 * and an exam question depending on the type passed in. like uses OddRetrofitCallback because its
 * reply is a bare BaseBean, while the rest use RetrofitCallback.
 */
package com.fendavio.vck.model;

import com.fendavio.vck.Const;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.http.OddRetrofitCallback;
import com.fendavio.vck.http.RetrofitCallback;
import com.fendavio.vck.model.bean.CommentModel;
import com.fendavio.vck.model.bean.VideoDetailModel;
import com.fendavio.vck.model.bean.request.CommentBean;
import com.fendavio.vck.model.bean.response.BaseBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoMode {

    private HttpSender mSender = HttpSender.getInstance();

    /**
     * The token is supplied by the caller here instead of being read from UserManager.
     */
    public void getVideoByID(String vID, String token, ModeCallback<VideoDetailModel> callback){
        mSender.send(mSender.api.getVideoByID(vID,token), new RetrofitCallback<VideoDetailModel>(callback));
    }


    public void getComments(int type, String videoId, int page, ModeCallback<List<CommentModel>> modeCallback){
        String token = UserManager.getUserInfo().token;
        String id = videoId;
        // For exam question comments the id gets a "question/" prefix, so videoId "12" becomes
        // "question/12"; any other type keeps the plain id.
        if(type == Const.COMMENT_TYPE.EXAM_PROBLEM){
            id = "question/" + videoId;
        }
        // The page size of 30 and the page number are both sent as strings.
        mSender.send(mSender.api.getComment(token,id,"30",page+""), new RetrofitCallback<List<CommentModel>>(modeCallback));
    }

    public void getComments2(int type, String videoId, ModeCallback<List<CommentModel>> modeCallback){
        String token = UserManager.getUserInfo().token;
        String id = videoId;
        if(type == Const.COMMENT_TYPE.EXAM_PROBLEM){
            id = "question/" + videoId;
        }
        // The fixed values "300" and "0" replace paging, so one call asks for a single large
        // batch.
        mSender.send(mSender.api.getComment2(token,id,"300","0"), new RetrofitCallback<List<CommentModel>>(modeCallback));
    }

    public void comment(CommentBean commentBean, ModeCallback<String> modeCallback){
        String token = UserManager.getUserInfo().token;
        // Only the bean's comment id, content and origin are sent.
        mSender.send(mSender.api.comment(token,commentBean.getComment_id(),commentBean.getContent(),commentBean.getOrigin()), new RetrofitCallback<String>(modeCallback));
    }
    public void comment2(String videoId,String url,ModeCallback<String> modeCallback){
        String token = UserManager.getUserInfo().token;
        mSender.send(mSender.api.comment2(token,url,videoId), new RetrofitCallback<String>(modeCallback));
    }

    public void like(String userId, String videoId, final ModeCallback<BaseBean> modeCallback){
        // The argument order flips here, with videoId passed before userId.
        mSender.send(mSender.api.like(videoId, userId), new OddRetrofitCallback<BaseBean>(modeCallback));
    }

    public void zan(String id) {
        mSender.send(mSender.api.zan(id), new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        });
    }
}
