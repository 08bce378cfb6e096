/*
 * Gallery entry tying a banner to a video id and a category id, with created and updated
 * timestamps.
 */
package com.fendavio.vck.model.bean;

import org.torbevo.list.adapter.ItemBean;

public class GalleryItemModel implements ItemBean {
    public String id ;

    //小于0 为无效图片
    public String video_id;


    public String banner;

    //小于0 为无效图片
    public String category_id;

    public String created_at;

    public String updated_at;

    @Override
    public String getTag9527() {
        return null;
    }
}
