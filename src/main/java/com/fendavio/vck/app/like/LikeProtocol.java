/*
 * Contract between the saved-videos screen and its presenter: the presenter loads and deletes
 * entries, and the view receives the list and the delete result.
 */
package com.fendavio.vck.app.like;

import com.fendavio.vck.base.BaseProtocol;
import com.fendavio.vck.model.bean.response.LikeListBean;

import java.util.List;

public interface LikeProtocol {
    interface View extends BaseProtocol.View<BaseProtocol.Presenter> {

        void setLikeList(LikeListBean likeList);

        void deletAction(boolean isSuccess);
    }

    interface Presenter extends BaseProtocol.Presenter<View> {
        void getLikeList();

        void deleLike(List<String> list);
    }
}
