/*
 * Binds an exam category row: its icon, its name, a round progress bar of progress against the
 * category's count, and an alert marker when the category holds more items than the count last
 * stored locally for it. Every category is accepted by this template.
 */
package com.fendavio.vck.app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fendavio.vck.Config;
import com.fendavio.vck.R;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.exam.ExamCategoryModel;
import com.fendavio.vck.ui.view.RoundProgressBar;

import org.torbevo.fresco.Flesco;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.sp.UserDefault;

/**
 * <分类>
 */
public class ExamCategoryTemplate extends AyoItemTemplate<ExamCategoryModel> {

    public ExamCategoryTemplate(Activity context, OnItemClickCallback<ExamCategoryModel> onItemClickCallback) {
        super(context, onItemClickCallback);
    }

    @Override
    public boolean isForViewType(ExamCategoryModel bean, int position) {
        return true;
    }

    @Override
    public void onBindViewHolder(final ExamCategoryModel bean, final int position, final AyoViewHolder holder) {
        SimpleDraweeView iv_logo = (SimpleDraweeView) holder.findViewById(R.id.iv_logo);
        Flesco.setImageUri(iv_logo, HttpSender.getUrl(bean.icon));

        TextView tv_title = (TextView) holder.id(R.id.tv_title);
        tv_title.setText(bean.name);

        RoundProgressBar progress_bar = (RoundProgressBar) holder.id(R.id.progress_bar);
        // The max is clamped to at least 1 so that a category with count 0 still gets a usable
        // bar; for example, count 0 gives max 1, and progress is drawn against that.
        progress_bar.setMax(Math.max(bean.count, 1));
        progress_bar.setProgress(bean.progress);

        //是否显示更新提示
        View tv_alert = holder.id(R.id.tv_alert);
        // The stored count defaults to 0, so a category never stored shows the alert whenever its
        // count is above 0; with 5 stored and 8 now, 5 < 8 shows it, and with 8 stored it hides.
        int count = UserDefault.getInstance().get(Config.exam.getCategoryCountKey(bean.id), 0);
        if(count < bean.count){
            tv_alert.setVisibility(View.VISIBLE);
        }else{
            tv_alert.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_exam_category;
    }
}
