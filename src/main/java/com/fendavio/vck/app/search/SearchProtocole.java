/*
 * Contract for search: the presenter takes a query key, and the view gets the results through
 * setSearchData, where null means nothing to show.
 */
package com.fendavio.vck.app.search;

import com.fendavio.vck.base.BaseProtocol;
import com.fendavio.vck.model.bean.response.SearchListBean;

public interface SearchProtocole {

    interface View extends BaseProtocol.View<Presenter> {

        void setSearchData(SearchListBean list);

    }

    interface Presenter extends BaseProtocol.Presenter<View> {

        void search(String key);

    }

}
