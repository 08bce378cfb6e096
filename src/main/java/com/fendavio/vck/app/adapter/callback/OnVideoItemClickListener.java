/*
 * Receives taps from video rows. VideoItemTemplate calls these methods with the bound position,
 * the VideoInfoModel and the row's root view, and each callback is named after the region tapped.
 */
package com.fendavio.vck.app.adapter.callback;

import android.view.View;

import com.fendavio.vck.model.bean.VideoInfoModel;

public interface OnVideoItemClickListener {
    void onUserClick(int position, VideoInfoModel item, View root);
    void onItemClick(int position, VideoInfoModel item, View root);
    void onPlayClick(int position, VideoInfoModel item, View root);
    void onShareClick(int position, VideoInfoModel item, View root);
    void onDownloadClick(int position, VideoInfoModel item, View root);
    void onCollectClick(int position, VideoInfoModel item, View root);
    void onCommentClick(int position, VideoInfoModel item, View root);

}
