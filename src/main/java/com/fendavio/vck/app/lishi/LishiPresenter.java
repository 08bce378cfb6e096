/*
 * Connects the history screen to UserMode: it fetches or clears the user's watch history and
 * reports each outcome to the view. setView must be called before either request, because every
 * callback goes through mView.
 */
package com.fendavio.vck.app.lishi;

import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.UserMode;
import com.fendavio.vck.model.bean.response.BaseBean;
import com.fendavio.vck.model.bean.response.HistoryListBean;

public class LishiPresenter implements LishiProtocol.Presenter {

    private UserMode mMode = new UserMode();
    private LishiProtocol.View mView;

    @Override
    public void getHistoryList(String userId) {
        mMode.getHistory(userId, new ModeCallback<HistoryListBean>() {
            @Override
            public void onSuccess(int code, HistoryListBean data) {
                // An empty list is reported as null, the same as a failed request, so the view has
                // only one empty case to handle.
                if (data != null && data.getData().size() > 0) {
                    mView.setHistoryList(data.getData());
                }else {
                    mView.setHistoryList(null);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                mView.setHistoryList(null);
            }
        });
    }

    @Override
    public void cleanHistory() {
        mMode.cleanLishi(UserManager.getUserInfo().userID, new ModeCallback<BaseBean>() {
            @Override
            public void onSuccess(int code, BaseBean data) {
                // Only a response code of 0 counts as cleared. Any other code, or a transport
                // error, reports false so the view can show its failure toast.
                if (data.getCode() == 0) {
                    mView.onCleanHistory(true);
                }else {
                    mView.onCleanHistory(false);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                mView.onCleanHistory(false);
            }
        });
    }

    @Override
    public void setView(LishiProtocol.View view) {
        this.mView = view;
    }
}
