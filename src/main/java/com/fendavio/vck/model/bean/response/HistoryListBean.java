package com.fendavio.vck.model.bean.response;

import java.util.List;

/**
 * Watch history reply {code, message, data:[History]}.
 */
public class HistoryListBean extends BaseBean {

    private List<History> data;

    public List<History> getData() {
        return data;
    }

    public void setData(List<History> data) {
        this.data = data;
    }

    /**
     * One watched video; id is the video id.
     */
    public static class History {
        private String id;
        private String title;
        private String poster;
        private String created_at;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
