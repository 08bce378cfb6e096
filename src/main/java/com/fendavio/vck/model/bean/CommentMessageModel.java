/*
 * Notification for a comment or reply, naming its sender and video, with a local read flag that
 * setIsRead and setUnRead switch.
 */
package com.fendavio.vck.model.bean;

import org.torbevo.list.adapter.ItemBean;

public class CommentMessageModel implements ItemBean {

    public String id;

    // 1被评论 ， 5被回复
    public int type;
    public String pv;
    public String content;
    public String created_at;

    public Sender sender;

    public Video video;

    /**
     * Read state as an int: 1 means read and the default 0 unread; isRead() tests for 1 only.
     */
    public int isRead = 0;

    public static class Video {
        public String id;
        public String title;
    }

    public static class Sender {
        public String id;
        public String avatar;
        public String name;
    }

    public boolean isRead() {
        return isRead == 1;

    }

    public void setIsRead() {
        isRead = 1;
    }

    public void setUnRead() {
        isRead = 0;
    }

    @Override
    public String getTag9527() {
        return null;
    }

    /**
     * Equality rests on id alone, so a message matches its copy in a list whatever its read flag.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CommentMessageModel) {
            return ((CommentMessageModel) obj).id.equals(this.id);
        }
        return false;
    }
}
