/*
 * Issues the requests for a single video's page, each built as a Call from the shared HttpSender's
 * api and sent through HttpSender.send. Results reach a ModeCallback with code 0. On any HTTP
 * reply the callback gets the response body, which is null for error statuses; on failure it gets
 * the throwable's message. zan takes no callback, so its outcome never reaches the caller.
 */
package com.fendavio.vck.mode;

import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.mode.bean.request.CommentBean;
import com.fendavio.vck.mode.bean.response.BaseBean;
import com.fendavio.vck.mode.bean.response.CommentListBean;
import com.fendavio.vck.mode.bean.response.VideoByIdBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoMode {

    private HttpSender mSender;

    public VideoMode() {
        mSender = HttpSender.getInstance();
    }

    public void getVideoByID(String vID, String uID, final ModeCallback<VideoByIdBean> callback) {
        // The video id and user id are forwarded in parameter order.
        Call<VideoByIdBean> call = mSender.api.getVideoByID(vID, uID);
        mSender.send(call, new Callback<VideoByIdBean>() {
            @Override
            public void onResponse(Call<VideoByIdBean> call, Response<VideoByIdBean> response) {
                callback.onSuccess(0, response.body());
            }

            @Override
            public void onFailure(Call<VideoByIdBean> call, Throwable t) {
                callback.onError(0, t.getMessage());
            }

        });
    }

    public void getCommends(String videoId, final ModeCallback<CommentListBean> modeCallback) {
        // Comments are fetched with the fixed string arguments "30" and "0"; this method takes no
        // paging parameters.
        Call<CommentListBean> call = mSender.api.getComment(videoId, "30", "0");
        mSender.send(call, new Callback<CommentListBean>() {
            @Override
            public void onResponse(Call<CommentListBean> call, Response<CommentListBean> response) {
                modeCallback.onSuccess(0, response.body());
            }

            @Override
            public void onFailure(Call<CommentListBean> call, Throwable t) {
                modeCallback.onError(0, t.getMessage());
            }
        });
    }

    public void comment(CommentBean commentBean, final ModeCallback<BaseBean> modeCallback) {
        // The CommentBean is unpacked into four separate arguments in the order comment id, user
        // id, content, origin.
        Call<BaseBean> comment = mSender.api.comment(commentBean.getComment_id(),
                commentBean.getUser_id(), commentBean.getContent(), commentBean.getOrigin());
        mSender.send(comment, new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                modeCallback.onSuccess(0, response.body());
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                modeCallback.onError(0, t.getMessage());
            }
        });

    }

    public void like(String userId, String videoId, final ModeCallback<BaseBean> modeCallback) {
        // The API takes the video id first, so the two ids go in the reverse order of this
        // method's parameters.
        Call<BaseBean> like = mSender.api.like(videoId, userId);
        mSender.send(like, new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                modeCallback.onSuccess(0, response.body());
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                modeCallback.onError(0, t.getMessage());
            }
        });
    }

    /**
     * Both callbacks are empty, so callers get no sign of whether the request succeeded.
     */
    public void zan(String id) {
        Call<BaseBean> zan = mSender.api.zan(id);
        mSender.send(zan, new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        });
    }
}
