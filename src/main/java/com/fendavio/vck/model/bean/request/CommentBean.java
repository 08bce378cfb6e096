package com.fendavio.vck.model.bean.request;

/**
 * A text comment to post: content, the parent comment id ("0" for a top-level comment) and the
 * origin it belongs to (a video id, or "question/<id>").
 */
public class CommentBean {

    private String content;
    private String comment_id;
    private String origin;

    public CommentBean() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
