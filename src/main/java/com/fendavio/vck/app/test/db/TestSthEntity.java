package com.fendavio.vck.app.test.db;

/**
 * Demo entity of the greenDAO sample (table "TEST_STH_ENTITY"): an auto-increment id, a title,
 * some content and a creation time in ms.
 */
public class TestSthEntity {

    private Long id;
    private String title;
    private String content;
    private long createTime;

    public TestSthEntity() {
    }

    public TestSthEntity(Long id, String title, String content, long createTime) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
