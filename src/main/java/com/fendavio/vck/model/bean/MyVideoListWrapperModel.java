/*
 * Wrapper holding a list of video info models in its videos field.
 */
package com.fendavio.vck.model.bean;

import java.util.List;

public class MyVideoListWrapperModel {

    public List<VideoInfoModel> videos;
}
