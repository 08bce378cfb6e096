/*
 * Profile of another user with video and fan counts and a string follow flag.
 */
package com.fendavio.vck.model.bean;

public class OtherUserInfo {
    public String id;
    public String avatar;
    public String name;
    public String desc;
    public String is_follow;
    public int video_count;
    public int fans_count;

    /**
     * True only for the exact string "1".
     */
    public boolean isFollowed() {
        return "1".equals(is_follow);
    }
}
