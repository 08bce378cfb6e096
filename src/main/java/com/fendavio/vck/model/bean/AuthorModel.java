/*
 * Author record that keeps its follow state as a string flag.
 */
package com.fendavio.vck.model.bean;

public class AuthorModel {

    public String id;

    //"desc": "",
    public String desc;

    public String avatar;

    public String name;

    public String is_follow;

    public String follows_count;

    public String videos_count;

    /**
     * Only the exact string "1" counts as followed, so null or "0" both give false.
     */
    public boolean isFollowed() {
        return "1".equals(is_follow);
    }

    public void setFollewed(boolean isFollowed) {
        this.is_follow = isFollowed ? "1" : "0";
    }

}
