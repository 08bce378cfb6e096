package com.fendavio.vck.model.bean.response;

import java.util.List;

/**
 * Search reply {code, message, data:[Search]}.
 */
public class SearchListBean extends BaseBean {

    public List<Search> data;

    public List<Search> getData() {
        return data;
    }

    /**
     * One found video, with the fields of a history row.
     */
    public static class Search extends HistoryListBean.History {
    }
}
