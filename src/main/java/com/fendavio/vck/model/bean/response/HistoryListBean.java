package com.fendavio.vck.model.bean.response;

import java.util.List;

/**
 * Watch history reply {code, message, data:[History]}.
 */
public class HistoryListBean extends BaseBean {

    public List<History> data;

    public List<History> getData() {
        return data;
    }

    /**
     * One video of a list reply; id is the video id.
     */
    public static class History {
        public String id;
        public String title;
        public String poster;
        public String created_at;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPoster() {
            return poster;
        }
    }
}
