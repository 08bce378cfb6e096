package com.fendavio.vck.model.bean.response;

import java.util.List;

/**
 * Search reply {code, message, data:[Search]}.
 */
public class SearchListBean extends BaseBean {

    private List<Search> data;

    public List<Search> getData() {
        return data;
    }

    public void setData(List<Search> data) {
        this.data = data;
    }

    /**
     * One found video; id is the video id.
     */
    public static class Search {
        private String id;
        private String title;
        private String poster;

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
    }
}
