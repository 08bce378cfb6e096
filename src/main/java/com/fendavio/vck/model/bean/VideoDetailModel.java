/*
 * Video detail with its author, a list of recommendations, and counters and flags held as strings.
 */
package com.fendavio.vck.model.bean;

import java.util.List;

public class VideoDetailModel {

    //    "id":"10",
    public String id;

    //    "title":"",
    public String title;

    //    "summery":"考研英语",
    public String summery;

    public String url;

    public String poster;

    //    "pv":"0",
    public String pv;

    //    "updated_at":"2017-06-01 10:25:29",
    public String updated_at;

    //    "created_at":"2017-06-01 10:25:29",
    public String created_at;

    //    "is_collect":"1",
    public String is_collect;

    //    "comment_count":"6",
    public String comment_count;

    public List<RecommendModel> commends;

    public AuthorModel uper;


    /**
     * Only the exact string "1" means collected, so null or "0" both give false.
     */
    public boolean isCollect() {
        return "1".equals(is_collect);

    }
}
