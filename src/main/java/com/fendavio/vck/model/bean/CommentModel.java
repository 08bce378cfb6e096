/*
 * Comment item that may hold a nested reply group, exposes those replies as a list, and sorts by
 * zan count.
 */
package com.fendavio.vck.model.bean;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.list.adapter.ItemBean;

public class CommentModel implements ItemBean, Comparable<CommentModel> {

    //有子评论
    public ReplyModel child;

    public String zan;
    public String name;
    public String content;
    public String url;
    public String created_at;
    public String avatar;
    public String id;

    //当前条目  0 原评论   1回复评论
    public int uiType = 0;

    /**
     * Gives a fresh empty list when child is null, otherwise the child's own replys list, which
     * may itself be null.
     */
    public List<CommentModel> getReply(){
        return child==null ? new ArrayList<CommentModel>() : child.replys;
    }

    /**
     * Descending by zan: with zans 3 and 10 the 10 sorts first; a non-numeric zan throws
     * NumberFormatException.
     */
    @Override
    public int compareTo(CommentModel o) {
        return Integer.valueOf(o.zan).compareTo(Integer.valueOf(this.zan));
    }

    public static class ReplyModel {
        public String count;

        public List<CommentModel> replys;
    }

    @Override
    public String getTag9527() {
        return null;
    }
}
