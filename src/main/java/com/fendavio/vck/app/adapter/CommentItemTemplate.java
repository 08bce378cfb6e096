/*
 * Renders text comments (uiType 0) with avatar, name, date, like count and content. Like and reply
 * taps go to an OnCommentItemClickCallback, and replies are inflated inline below the comment.
 */
package com.fendavio.vck.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.app.adapter.callback.OnCommentItemClickCallback;
import com.fendavio.vck.model.bean.CommentModel;
import com.fendavio.vck.ui.utils.MyFresco;
import com.fendavio.vck.utils.DateTimeUtil;

import java.util.List;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;

public class CommentItemTemplate extends AyoItemTemplate<CommentModel> {
    /**
     * Receives reply and like taps; the base class is given null instead of an item click
     * callback.
     */
    OnCommentItemClickCallback callback;

    public CommentItemTemplate(Activity context, OnCommentItemClickCallback onItemClickCallback) {
        super(context, null);
        this.callback = onItemClickCallback;
    }

    @Override
    public boolean isForViewType(CommentModel itemBean, int position) {
        // Text comments only; voice comments with uiType 1 go to CommentAudioItemTemplate.
        return itemBean.uiType == 0;
    }

    @Override
    public void onBindViewHolder(final CommentModel bean, final int position, AyoViewHolder holder) {
        ImageView head = (ImageView) holder.id(R.id.head);
        TextView name = (TextView) holder.id(R.id.name);
        TextView time = (TextView) holder.id(R.id.time);
        TextView content = (TextView) holder.id(R.id.content);
        final TextView pingCont = (TextView) holder.id(R.id.ping_cont);
        LinearLayout pinglun = (LinearLayout) holder.id(R.id.pinglun);
        final TextView zanCont = (TextView) holder.id(R.id.zan_cont);
        LinearLayout zan = (LinearLayout) holder.id(R.id.zan);

        LinearLayout huifu = (LinearLayout) holder.id(R.id.huifu);

        EditText text = (EditText) holder.id(R.id.edit);
        final ImageView zanImg = (ImageView) holder.id(R.id.zan_img);

        // A null name is shown as "游客", and a null content as an empty string.
        name.setText(bean.name == null ? "游客" : bean.name);
        MyFresco.setImageUri(head, bean.avatar);
        content.setText(bean.content == null ? "" : bean.content);

        // created_at must be a numeric Unix timestamp string; Long.parseLong throws
        // NumberFormatException on null or non-numeric text.
        time.setText(DateTimeUtil.unixTimestampToDate(Long.parseLong(bean.created_at), "yyyy-MM-dd"));
        zanCont.setText(bean.zan);
        // Reset on each bind, so a recycled row never starts out liked.
        zanImg.setSelected(false);
        pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onReplyClick(position, bean);
            }
        });
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap after a bind takes effect. Integer.valueOf throws on
                // non-numeric text, unlike the Lang.toInt used in the audio template. "12" becomes
                // "13".
                if (!zanImg.isSelected()) {
                    zanImg.setSelected(true);
                    String s = zanCont.getText().toString();
                    Integer valueOf = Integer.valueOf(s) + 1;
                    zanCont.setText("" + valueOf);
                    callback.onZanClick(position, bean);
                }
            }
        });

        // Old reply rows are removed before the new ones are added, so rebinding does not stack
        // them. The count shows the reply number (3 replies give "3"), and a null reply name is
        // shown as "游客: ".
        List<CommentModel> child = bean.getReply();
        if (child != null && child.size() != 0) {
            huifu.setVisibility(View.VISIBLE);
            pingCont.setText("评论");
            pingCont.setText("" + child.size());
            huifu.removeAllViews();
            for (CommentModel c : child) {
                View childItemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_huifu,huifu,false);
                TextView name1 = (TextView) childItemView.findViewById(R.id.name);
                TextView content1 = (TextView) childItemView.findViewById(R.id.centent);
                name1.setText(c.name == null ? "游客: " : c.name + ": ");
                content1.setText(c.content);
                huifu.addView(childItemView);
            }
        } else {
            huifu.setVisibility(View.GONE);
            huifu.removeAllViews();
            pingCont.setText("评论");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_comment;
    }
}
