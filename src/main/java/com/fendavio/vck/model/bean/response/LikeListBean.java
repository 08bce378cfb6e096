package com.fendavio.vck.model.bean.response;

import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.view.movie.simp_list.ISimpVideoData;

import java.util.List;

/**
 * Favourites reply {code, message, data:[Like]}; the items are shown by SimpVideosAdapter.
 */
public class LikeListBean extends BaseBean {

    public List<Like> data;

    public List<Like> getData() {
        return data;
    }

    /**
     * One favourite video; id is the video id (played and deleted by it).
     */
    public static class Like extends HistoryListBean.History implements ISimpVideoData<String> {
        public String size;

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
