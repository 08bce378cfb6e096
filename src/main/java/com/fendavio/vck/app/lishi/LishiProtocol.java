/*
 * Contract between the watch-history screen and its presenter: the presenter loads or clears
 * history, and the view receives the list, or null when there is none, plus the result of a clear.
 */
package com.fendavio.vck.app.lishi;

import com.fendavio.vck.base.BaseProtocol;
import com.fendavio.vck.model.bean.response.HistoryListBean;

import java.util.List;

public interface LishiProtocol extends BaseProtocol {

    interface View extends BaseProtocol.View<Presenter> {

        void setHistoryList(List<HistoryListBean.History> data);

        void onCleanHistory(boolean isSuccess);
    }

    interface Presenter extends BaseProtocol.Presenter<View>{
        void getHistoryList(String userId);

        void cleanHistory();
    }

}
