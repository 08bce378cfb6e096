/*
 * Binds one score history row, showing the record's creation time as a month and a day, and its
 * value followed by the score unit character.
 */
package com.fendavio.vck.app.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.model.bean.exam.ExamHomeModel;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

/**
 * <分数>
 */
public class ExamScoreTemplate extends AyoItemTemplate<ExamHomeModel> {


    public ExamScoreTemplate(Activity context, OnItemClickCallback<ExamHomeModel> onItemClickCallback) {
        super(context, onItemClickCallback);
    }

    @Override
    public boolean isForViewType(ExamHomeModel bean, int position) {
        return true;
    }

    @Override
    public void onBindViewHolder(final ExamHomeModel bean, final int position, final AyoViewHolder holder) {
        TextView tv_time = (TextView) holder.id(R.id.tv_time);
        TextView tv_score = (TextView) holder.id(R.id.tv_score);

        // The pattern gives a two-digit month and a two-digit day, each followed by its Chinese
        // unit character; how created_at is parsed is left to Lang.toDate.
        tv_time.setText(Lang.toDate("MM月dd日",bean.created_at));
        tv_score.setText(bean.value+"分");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_exam_score;
    }
}
