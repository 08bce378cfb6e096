/*
 * A deprecated list item that holds a video's display fields, with its uploader as a nested
 * VideoUserModel.
 */
package com.fendavio.vck.model;

import org.torbevo.list.adapter.ItemBean;

//我的/我喜欢/视频收藏 模型
@Deprecated
public class MyVideoModel implements ItemBean {

    public String id;
    public String title;
    public String poster;
    public String url;
    public String pv;
    public String comment_count;
    public VideoUserModel user;


    @Override
    public String getTag9527() {
        return null;
    }

    public static class VideoUserModel{
        public String id;
        public String name;
        public String avatar;
    }
}
