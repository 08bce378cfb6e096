/*
 * Binds one comment-type message row (type 1) into a recycled list view: the sender's avatar and
 * name, the time, the text and, when the message refers to a video, a tappable label naming that
 * video. Tapping the row reports the position and message to the callback given at construction.
 * Tapping the label opens the video page. SystemMessageItemTemplate takes the same model with type
 * 0, so the type field decides which of the two templates draws a message.
 */
package com.fendavio.vck.app.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.model.bean.CommentMessageModel;
import com.fendavio.vck.ui.view.SpannableBuilder;
import com.fendavio.vck.utils.ImageLoader;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

/**
 * <评论和回复>
 */
public class CommentMessageItemTemplate extends AyoItemTemplate<CommentMessageModel> {


    public CommentMessageItemTemplate(Activity context, OnItemClickCallback<CommentMessageModel> onItemClickCallback) {
        super(context, onItemClickCallback);
    }

    @Override
    public boolean isForViewType(CommentMessageModel bean, int position) {
        // Only messages whose type is 1 are claimed; every other type value returns false here.
        return bean.type == 1;//评论
    }

    @Override
    public void onBindViewHolder(final CommentMessageModel bean, final int position, final AyoViewHolder holder) {
        //用户信息
        ImageView iv_header = (ImageView) holder.findViewById(R.id.iv_header);
        TextView tv_name = (TextView) holder.id(R.id.tv_name);
        TextView tv_time = (TextView) holder.id(R.id.tv_time);
        TextView tv_content = (TextView) holder.id(R.id.tv_content);
        TextView tv_reply = (TextView) holder.id(R.id.tv_reply);

        // The sender may be absent; then the avatar and name are cleared, as rows are recycled.
        if(bean.sender != null){
            ImageLoader.load(getActivity(), bean.sender.avatar, iv_header);
            tv_name.setText(bean.sender.name);
        }else{
            ImageLoader.load(getActivity(), null, iv_header);
            tv_name.setText("");
        }

        tv_time.setText(bean.created_at);
        tv_content.setText(bean.content);

        //这条消息是对一个视频的回复
        if(bean.video != null){
            // The label is shown or hidden in both branches because a recycled row may still carry
            // the state of the message it showed before.
            tv_reply.setVisibility(View.VISIBLE);

            String videoTitle = "【" + Lang.snull(bean.video.title, "消失的视频") + "】";
            String other = "评论中回复了你";
            String content = videoTitle + other;

            // Only the bracketed title part is colored with the blue font color and the fixed
            // trailing text keeps the default color, so a title X becomes a blue 【X】 followed by
            // plain text; the title is passed with a fixed fallback text to Lang.snull.
            Spannable s = SpannableBuilder.from(content).textColor(videoTitle, Lang.rcolor(R.color.font_blue)).build();
            tv_reply.setText(s);
            tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A video without an id leaves the label visible, but tapping it does nothing.
                    if(Lang.isNotEmpty(bean.video.id)){
                        UI.startVideo(getActivity(), bean.video.id);
                    }
                }
            });
        }else{
            tv_reply.setVisibility(View.GONE);
        }


        UI.setOnClick(holder.root(), new OnClick() {
            @Override
            public void onClick(View v) {
                // The first argument is null; the callback receives the row root, its position and
                // the message.
                getOnItemClickCallback().onItemClick(null, holder.root(), position, bean);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_comment_message;
    }
}
