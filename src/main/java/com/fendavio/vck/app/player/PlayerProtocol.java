/*
 * Contract between the player screen and its presenter. The Presenter methods start work, and the
 * View methods are the only way results come back, including boolean finish callbacks for posting
 * a comment and for liking.
 */
package com.fendavio.vck.app.player;

import com.fendavio.vck.base.BaseProtocol;
import com.fendavio.vck.model.bean.CommentModel;
import com.fendavio.vck.model.bean.RecommendModel;
import com.fendavio.vck.model.bean.VideoDetailModel;

import java.util.List;

public interface PlayerProtocol {

    interface View extends BaseProtocol.View<Presenter> {

        void setVideo(VideoDetailModel video);

        /**
         * This receives the recommendation list carried on the loaded video detail, right after
         * setVideo.
         */
        void setTuijian(List<RecommendModel> recommendModels);

        void setComments(List<CommentModel> commentModels);

        void onCommentFinish(boolean sucess);

        void onLikeFinish(boolean sucess);

    }

    interface Presenter extends BaseProtocol.Presenter<View> {

        void getVideoById(String videoId);

        void getComments(String videoId);

        void comment(String content, String tagId, String viewID);

        void down(VideoDetailModel data);

        void like(String userId, String videoId, boolean isNovelsOrVideo);

        void zan(String id);

    }

}
