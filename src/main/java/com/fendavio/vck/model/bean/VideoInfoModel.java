/*
 * Video list item with counters, an owning user and two int codes: type defaults to 2 and uiType
 * to 1, and subclasses such as GalleryModel may reset uiType.
 */
package com.fendavio.vck.model.bean;

import org.torbevo.list.adapter.ItemBean;

public class VideoInfoModel implements ItemBean {
    public String id;
    public String title;
    public int type = 2;
    public String url;
    public String comments_count;
    public String collects_count;
    public OtherUserInfo user;
    public int pv ;

    public String poster;
    //当前条目  0 图文    1文字   2视频
    public int uiType = 1;

    @Override
    public String getTag9527() {
        return null;
    }
}
