/*
 * Binds an AuthOption to a text tag whose title is its label and whose selected state mirrors
 * isChecked. The TextView is also tagged with "auth_tag_tv_" plus the title.
 */
package com.fendavio.vck.app.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.model.bean.AuthOption;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class AuthTagItemTemplate extends AyoItemTemplate<AuthOption> {

    public AuthTagItemTemplate(Activity context, OnItemClickCallback<AuthOption> onItemClickCallback) {
        super(context, onItemClickCallback);
    }

    @Override
    public boolean isForViewType(AuthOption model, int position) {
        // Accepts every item, so this template renders all rows of the adapter it is registered
        // with.
        return true;
    }

    @Override
    public void onBindViewHolder(AuthOption bean, int position, AyoViewHolder holder) {
        TextView tv_title = (TextView) holder.id(R.id.tv_title);
        tv_title.setText(bean.title);
        // The tag is keyed only by title, so two options with the same title get identical tags.
        tv_title.setTag("auth_tag_tv_" + bean.title);
        tv_title.setSelected(bean.isChecked());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_auth_tag;
    }
}
