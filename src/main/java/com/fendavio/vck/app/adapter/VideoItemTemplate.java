/*
 * Binds one VideoInfoModel whose uiType is 1 into the item_video_single_big row: the poster, the
 * author's avatar and name, the title and the counters, plus click handlers for the author
 * section, download, share, collect, play and the whole row. isForViewType decides which models
 * this template takes, getLayoutId names its layout, and onBindViewHolder fills one row. Every
 * handler is installed anew on each bind. It forwards the position and model of that bind, with
 * the row's root view, to the OnVideoItemClickListener given at construction. setEnableUserInfo
 * returns this so it can be chained after the constructor.
 */
package com.fendavio.vck.app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.adapter.callback.OnVideoItemClickListener;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.VideoInfoModel;
import com.fendavio.vck.ui.utils.MyFresco;
import com.fendavio.vck.utils.AppUtils;
import com.fendavio.vck.utils.ImageLoader;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;

public class VideoItemTemplate extends AyoItemTemplate<VideoInfoModel>{

    private OnVideoItemClickListener onVideoItemClickListener;
    /**
     * Read on every bind, so changing it only affects rows bound afterwards; both values set the
     * author section's visibility explicitly.
     */
    private boolean enableUserInfo = true;//user的信息,如果用户在user的信息界面是不显示的,所以这里要有判断

    public VideoItemTemplate(Activity activity, OnVideoItemClickListener onItemClickCallback) {
        super(activity, null);
        this.onVideoItemClickListener = onItemClickCallback;
    }

    public VideoItemTemplate setEnableUserInfo(boolean enableUserInfo) {
        this.enableUserInfo = enableUserInfo;
        return this;
    }

    @Override
    public boolean isForViewType(VideoInfoModel itemBean, int position) {
        // Any other uiType makes this template decline the model.
        return itemBean.uiType == 1;
    }

    @Override
    public void onBindViewHolder(VideoInfoModel bean, final int position, final AyoViewHolder holder) {
        ImageView hot_pic = holder.findViewById(R.id.hot_pic);
        ImageView hot_shear = holder.findViewById(R.id.hot_shear);
        ImageView iv_head = holder.id(R.id.iv_head);
        TextView tv_user_name = holder.id(R.id.tv_user_name);
        TextView tv_title = holder.id(R.id.tv_title);
        TextView tv_play_count = holder.id(R.id.tv_play_count);
        TextView tv_fav_count = holder.id(R.id.tv_fav_count);
        TextView tv_comment_count = holder.id(R.id.tv_comment_count);
        final View section_collect = holder.id(R.id.section_collect);
        TextView tv_download_count = holder.id(R.id.tv_download_count);

        final VideoInfoModel model = bean;
        //热门图片
        ImageLoader.load(getActivity(), HttpSender.getUrl(model.poster), hot_pic);
        tv_comment_count.setText(model.comments_count);

        //头像 & 名字
        if (model.user != null) {
            MyFresco.setImageUri(iv_head, model.user.avatar);
            tv_user_name.setText(model.user.name);
        } else {
            // A recycled row must not keep the previous video's author.
            MyFresco.setImageUri(iv_head, null);
            tv_user_name.setText("");
        }

        tv_title.setText(model.title);//标题
        tv_play_count.setText(AppUtils.getFormatNumber(model.pv));//播放数量
        tv_fav_count.setText(model.collects_count);//收藏数量
        tv_comment_count.setText(model.comments_count);//评论数量
        // The download counter is cleared on each bind rather than filled from the model.
        tv_download_count.setText("");


        //user信息界面
        View section_user = holder.id(R.id.section_user);
        // Visibility is set in both branches because the holder may be reused from an earlier
        // bind. A hidden section keeps whatever click handler it had, but a GONE view receives no
        // taps.
        if(enableUserInfo){
            section_user.setVisibility(View.VISIBLE);
            UI.setOnClick(section_user, new OnClick(){
                @Override
                public void onClick(View v) {
                    // position and model are fixed at bind time and captured here, so a tap
                    // reports the item this row showed when it was last bound.
                    onVideoItemClickListener.onUserClick(position, model, holder.root());
                }
            });
        }else{
            section_user.setVisibility(View.GONE);
        }

        //下载
        View section_download = holder.id(R.id.section_download);
        UI.setOnClick(section_download, new OnClick(){
            @Override
            public void onClick(View v) {
                onVideoItemClickListener.onDownloadClick(position, model, holder.root());
            }
        });

        //分享
        View iv_share = holder.id(R.id.iv_share);
        UI.setOnClick(iv_share, new OnClick(){
            @Override
            public void onClick(View v) {
                onVideoItemClickListener.onShareClick(position, model, holder.root());
            }
        });

        //整个item的点击,进入到详情界面
        UI.setOnClick(holder.root(), new OnClick(){
            @Override
            public void onClick(View v) {
                // The whole-row handler reports onItemClick, while the sections above report their
                // own callbacks.
                onVideoItemClickListener.onItemClick(position, model, holder.root());
            }
        });

        //收藏事件的点击
        UI.setOnClick(section_collect, new OnClick(){
            @Override
            public void onClick(View v) {
                onVideoItemClickListener.onCollectClick(position, model, holder.root());
            }
        });

        //播放的点击
        View iv_play = holder.id(R.id.iv_play);
        UI.setOnClick(iv_play, new OnClick(){
            @Override
            public void onClick(View v) {
                onVideoItemClickListener.onPlayClick(position, model, holder.root());
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_video_single_big;
    }

}
