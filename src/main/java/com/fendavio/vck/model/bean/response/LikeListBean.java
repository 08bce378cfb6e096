package com.fendavio.vck.model.bean.response;

import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.view.movie.simp_list.ISimpVideoData;

import java.util.List;

/**
 * Favourites reply {code, message, data:[Like]}; the items are shown by SimpVideosAdapter.
 */
public class LikeListBean extends BaseBean {

    private List<Like> data;

    public List<Like> getData() {
        return data;
    }

    public void setData(List<Like> data) {
        this.data = data;
    }

    /**
     * One favourite video; id is the video id (played and deleted by it).
     */
    public static class Like implements ISimpVideoData<String> {
        private String id;
        private String title;
        private String poster;
        private String created_at;
        private String size;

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

        public void setSize(String size) {
            this.size = size;
        }

        @Override
        public String getImage() {
            return HttpSender.getUrl(poster);
        }

        @Override
        public String getName() {
            return title;
        }

        @Override
        public String getCrateTime() {
            return created_at;
        }

        @Override
        public String getID() {
            return id;
        }

        @Override
        public String getSize() {
            return size;
        }
    }
}
