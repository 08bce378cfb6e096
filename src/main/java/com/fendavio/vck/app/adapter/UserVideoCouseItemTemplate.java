/*
 * Binds a video row with its poster, title and formatted play count. These are the same fields
 * MyVideoItemTemplate binds from the same model, but into this class's own layout.
 */
package com.fendavio.vck.app.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fendavio.vck.R;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.VideoInfoModel;
import com.fendavio.vck.utils.AppUtils;

import org.torbevo.fresco.Flesco;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class UserVideoCouseItemTemplate extends AyoItemTemplate<VideoInfoModel> {

    public UserVideoCouseItemTemplate(Activity context, OnItemClickCallback<VideoInfoModel> onItemClickCallback) {
        super(context, onItemClickCallback);
    }

    @Override
    public boolean isForViewType(VideoInfoModel itemBean, int position) {
        return true;
    }

    @Override
    public void onBindViewHolder(final VideoInfoModel bean, final int position, final AyoViewHolder holder) {
        SimpleDraweeView iv_cover = (SimpleDraweeView) holder.id(R.id.iv_cover);
        TextView tv_title = (TextView) holder.id(R.id.tv_title);
        TextView tv_play_count = (TextView) holder.id(R.id.tv_play_count);

        // The poster value is passed through HttpSender.getUrl before Fresco loads it.
        Flesco.setImageUri(iv_cover, HttpSender.getUrl(bean.poster));
        tv_title.setText(bean.title);
        // pv is formatted with AppUtils.getFormatNumber instead of being shown as a raw count.
        tv_play_count.setText(AppUtils.getFormatNumber(bean.pv));
    }

    @Override
    protected int getLayoutId() {
        // Only the layout differs from MyVideoItemTemplate, so changing the bound fields here does
        // not affect that class.
        return R.layout.item_user_video_couse;
    }
}
