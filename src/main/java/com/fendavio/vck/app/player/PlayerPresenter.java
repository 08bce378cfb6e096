/*
 * Connects the player screen to the network layer and the local download store. Most request
 * methods pass their arguments to a shared VideoMode with an anonymous callback, and that callback
 * hands the result to the view stored by setView. Every callback calls mView, so setView must run
 * before any reply arrives. down goes to the LocalVideoManager singleton instead. zan sends no
 * callback, so the view never hears its outcome.
 */
package com.fendavio.vck.app.player;

import com.fendavio.vck.Const;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.cache.LocalVideoManager;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.VideoMode;
import com.fendavio.vck.model.bean.CommentModel;
import com.fendavio.vck.model.bean.VideoDetailModel;
import com.fendavio.vck.model.bean.request.CommentBean;
import com.fendavio.vck.model.bean.response.BaseBean;

import java.util.List;

public class PlayerPresenter implements PlayerProtocol.Presenter {
    private PlayerProtocol.View mView;
    private VideoMode mMode = new VideoMode();


    @Override
    public void getVideoById(String videoId) {

        // The current user's token from UserManager goes with the id. On success, the detail and
        // its commends list go to the view in two calls, and an error sends setVideo(null).
        mMode.getVideoByID(videoId, UserManager.getUserInfo().token,new ModeCallback<VideoDetailModel>() {
            @Override
            public void onSuccess(int code, VideoDetailModel data) {
                // A null body on success returns here, so the view keeps whatever it showed
                // before.
                if (data == null) {
                    return;
                }
                if (data != null) {
                    mView.setVideo(data);
                    mView.setTuijian(data.commends);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                mView.setVideo(null);
            }
        });
    }

    @Override
    public void getComments(String videoId) {
        // A null list on success leaves the comments untouched, while an error passes null to
        // setComments.
        mMode.getComments(Const.COMMENT_TYPE.VIDEO, videoId, 0, new ModeCallback<List<CommentModel>>() {
            @Override
            public void onSuccess(int code, List<CommentModel> data) {
                if (data != null) {
                    mView.setComments(data);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                mView.setComments(null);
            }
        });
    }

    @Override
    public void comment(String content, String tagId,String viewID) {
        // The content, tagId as comment_id and viewID as origin are packed into one CommentBean.
        // The view learns only true or false, and the returned string is ignored.
        CommentBean commentBean = new CommentBean();
        commentBean.setContent(content);
        commentBean.setComment_id(tagId);
        commentBean.setOrigin(viewID);
        mMode.comment(commentBean, new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                mView.onCommentFinish(true);
            }

            @Override
            public void onError(int code, String errorMsg) {
                mView.onCommentFinish(false);
            }
        });
    }

    @Override
    public void down(VideoDetailModel data) {
        // The download is handed to the shared LocalVideoManager instance, and nothing is reported
        // back to the view.
        LocalVideoManager local = LocalVideoManager.getInstance();
        local.downLoad(data);

    }

    @Override
    public void like(String userId, String videoId, boolean isAdd) {
        mMode.like(userId, videoId, new ModeCallback<BaseBean>() {
            @Override
            public void onSuccess(int code, BaseBean data) {
                // A reply with no body counts as a failed like, the same as onError.
                if (data == null) {
                    mView.onLikeFinish(false);
                    return;
                } else {
                    mView.onLikeFinish(true);

                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                mView.onLikeFinish(false);

            }
        });
    }

    @Override
    public void zan(String id) {
        // The call is fire-and-forget, with no callback for the view.
        mMode.zan(id);
    }

    @Override
    public void setView(PlayerProtocol.View view) {
        mView = view;
    }
}
