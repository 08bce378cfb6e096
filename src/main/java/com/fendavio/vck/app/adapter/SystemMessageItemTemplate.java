/*
 * Binds a system message row (type 0) with its text and time. Row taps are reported to the
 * callback given at construction, with a null first argument, the row root, the position and the
 * message. Messages of type 1 are left to CommentMessageItemTemplate, which reads the same model.
 */
package com.fendavio.vck.app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.model.bean.CommentMessageModel;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

/**
 * <系统消息>
 */
public class SystemMessageItemTemplate extends AyoItemTemplate<CommentMessageModel> {


    public SystemMessageItemTemplate(Activity context, OnItemClickCallback<CommentMessageModel> onItemClickCallback) {
        super(context, onItemClickCallback);
    }

    @Override
    public boolean isForViewType(CommentMessageModel bean, int position) {
        // Any type other than 0 is rejected here.
        return bean.type == 0;//系统消息
    }

    @Override
    public void onBindViewHolder(final CommentMessageModel bean, final int position, final AyoViewHolder holder) {
        TextView tv_content = (TextView) holder.id(R.id.tv_content);
        TextView tv_time = (TextView) holder.id(R.id.tv_time);

        tv_content.setText(bean.content);
        tv_time.setText(bean.created_at);

        // The listener is set again on each bind, so it captures the current position and message
        // of this recycled row.
        UI.setOnClick(holder.root(), new OnClick() {
            @Override
            public void onClick(View v) {
                getOnItemClickCallback().onItemClick(null, holder.root(), position, bean);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_message_system;
    }
}
