/*
 * Binds a carousel row. The item's list of gallery entries feeds a LoopBarView, and a label above
 * it shows the title given at construction. Tapping an entry opens its video.
 */
package com.fendavio.vck.app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.model.bean.GalleryItemModel;
import com.fendavio.vck.model.bean.GalleryModel;
import com.fendavio.vck.model.bean.VideoInfoModel;
import com.fendavio.vck.view.looper_bar.LoopBarView;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

/**
 * <精选、推荐、橱窗，其实都是轮播>
 */
public class GalleryItemTemplate extends AyoItemTemplate<VideoInfoModel> {

    private String mTitle;

    public GalleryItemTemplate(Activity context, String title, OnItemClickCallback<VideoInfoModel> onItemClickCallback) {
        super(context, onItemClickCallback);
        mTitle = title;
    }

    @Override
    public boolean isForViewType(VideoInfoModel itemBean, int position) {
        // Only items with uiType 0 are claimed, and each such item must be a GalleryModel, because
        // onBindViewHolder casts to it.
        return itemBean.uiType == 0;
    }

    @Override
    public void onBindViewHolder(final VideoInfoModel itemBean, final int position, final AyoViewHolder holder) {
        LoopBarView bar = (LoopBarView) holder.findViewById(R.id.bar);
        GalleryModel data = (GalleryModel) itemBean;
        bar.setData(data.items);

        TextView bar_text = (TextView) holder.id(R.id.bar_text);
        String title = mTitle;
        // A gallery of type 1 gets a suffix appended to the shared title; every other type shows
        // the title as given.
        if(data.type == 1){
            title = title + "速递";
        }
        bar_text.setText(title);

        bar.setOnClickCallback(new LoopBarView.OnItemClickCallback() {
            @Override
            public void onItemClick(View view, GalleryItemModel model) {
                // Entries with an empty video id are ignored on tap.
                if(Lang.isNotEmpty(model.video_id)){
                    UI.startVideo(getActivity(), model.video_id);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bar_home;
    }
}
