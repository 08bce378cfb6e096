/*
 * Connects the saved-videos screen to the user data model. It loads the list and deletes entries,
 * turning each model callback into one view call. setView must run first, because every callback
 * writes to mView.
 */
package com.fendavio.vck.app.like;

import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.UserMode;
import com.fendavio.vck.model.bean.response.BaseBean;
import com.fendavio.vck.model.bean.response.LikeListBean;

import java.util.List;

public class LikePresenter implements LikeProtocol.Presenter {
    @Override
    public void getLikeList() {
        mMode.getLikes(new ModeCallback<LikeListBean>() {
            @Override
            public void onSuccess(int flag, LikeListBean data) {
                // An empty or missing list and a load error both reach the view as null.
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    mView.setLikeList(data);
                } else {
                    mView.setLikeList(null);
                }
            }

            @Override
            public void onError(int flag, String errorMsg) {
                mView.setLikeList(null);
            }
        });
    }

    @Override
    public void deleLike(List<String> list) {
        // The delete request sends the current user's ID together with the chosen video IDs.
        mMode.deleLikeList(UserManager.getUserInfo().userID, list, new ModeCallback<BaseBean>() {
            @Override
            public void onSuccess(int flag, BaseBean data) {
                            // A response code of 0 counts as success. Any other code, like a
                            // network error, reports failure.
                            if (data.getCode() == 0) {
                                mView.deletAction(true);
                            } else {
                                mView.deletAction(false);
                            }
            }

            @Override
            public void onError(int flag, String errorMsg) {
                mView.deletAction(false);
            }
        });

    }

    @Override
    public void setView(LikeProtocol.View view) {
        mView = view;

    }

    LikeProtocol.View mView;
    UserMode mMode = new UserMode();
}
