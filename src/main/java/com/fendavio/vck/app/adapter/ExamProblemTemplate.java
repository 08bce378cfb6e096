/*
 * Binds an exam problem row with its title, its star rating and the counts of right and wrong
 * answers. Row taps and remove taps go to an OnExamProblemItemClickListener instead of the base
 * item callback. Two flags toggle the remove button and the arrow. They are read at bind time, so
 * a change shows only on rows bound afterwards.
 */
package com.fendavio.vck.app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.adapter.callback.OnExamProblemItemClickListener;
import com.fendavio.vck.model.bean.exam.ExamProblemModel;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;

public class ExamProblemTemplate extends AyoItemTemplate<ExamProblemModel> {

    private OnExamProblemItemClickListener onExamProblemItemClickListener;
    private boolean mEnableRemove = false;
    private boolean mEnableArrow = true;

    public ExamProblemTemplate(Activity context, OnExamProblemItemClickListener onItemClickCallback) {
        // The base template gets null; every click goes through the listener stored in the field,
        // which must be set before a row is tapped.
        super(context, null);
        onExamProblemItemClickListener = onItemClickCallback;
    }


    public void setEnableRemove(boolean enable){
        this.mEnableRemove = enable;
    }

    public void setEnableArrow(boolean enable){
        this.mEnableArrow = enable;
    }

    @Override
    public boolean isForViewType(ExamProblemModel bean, int position) {
        return true;
    }

    @Override
    public void onBindViewHolder(final ExamProblemModel bean, final int position, final AyoViewHolder holder) {
        TextView tv_title = (TextView) holder.id(R.id.tv_title);
        TextView tv_dui = (TextView) holder.id(R.id.tv_dui);//答对次数
        TextView tv_cha = (TextView) holder.id(R.id.tv_cha);//答错次数
        TextView tv_remove = (TextView) holder.id(R.id.tv_remove);
        RatingBar rating = (RatingBar) holder.id(R.id.rating);
        ImageView tv_arrow = (ImageView) holder.id(R.id.tv_arrow);


        tv_title.setText(bean.title);
        rating.setRating((float) Lang.toDouble(bean.star));

        // Concatenating with an empty string passes a String, because an int argument to setText
        // would be taken as a string resource id.
        tv_dui.setText(""+ bean.mine_correct);
        tv_cha.setText(""+ bean.mine_mistake);


        UI.showView(tv_remove, mEnableRemove);
        UI.showView(tv_arrow, mEnableArrow);


        UI.setOnClick(holder.root(), new OnClick() {
            @Override
            public void onClick(View v) {
                onExamProblemItemClickListener.onItemClick(position, bean, holder.root());
            }
        });

        // The remove button gets its listener even while hidden, so turning the flag on later
        // needs no other change here.
        UI.setOnClick(tv_remove, new OnClick() {
            @Override
            public void onClick(View v) {
                onExamProblemItemClickListener.onRemoveClick(position, bean, holder.root());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_exam_problem;
    }
}
