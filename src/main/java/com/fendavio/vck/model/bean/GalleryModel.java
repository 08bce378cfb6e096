/*
 * Video info extended with gallery items; the constructor resets the inherited uiType from 1 to 0.
 */
package com.fendavio.vck.model.bean;

import java.util.List;

public class GalleryModel extends VideoInfoModel {
    public List<GalleryItemModel> items;

    /**
     * 2时 本地
     */
    public int type = 0;

    public GalleryModel(){
        this.uiType = 0;
    }
}
