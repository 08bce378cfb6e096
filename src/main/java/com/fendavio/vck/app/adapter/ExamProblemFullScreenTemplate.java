/*
 * Binds one full-screen exam problem page, where each page is an ExamProblemView filled from the
 * hosting activity, the page position, and the total count and test-mode flag fixed at
 * construction.
 */
package com.fendavio.vck.app.adapter;

import android.app.Activity;

import com.fendavio.vck.R;
import com.fendavio.vck.app.exam.ExamProblemView;
import com.fendavio.vck.app.exam.ReadActivity;
import com.fendavio.vck.model.bean.exam.ExamProblemModel;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;

public class ExamProblemFullScreenTemplate extends AyoItemTemplate<ExamProblemModel>{

    private int mTotal;
    private boolean mIsTestMode;
    public ExamProblemFullScreenTemplate(Activity context, int total, boolean isTestMode) {
        // No item click callback is passed to the base template.
        super(context, null);
        mTotal = total;
        mIsTestMode = isTestMode;
    }

    @Override
    public boolean isForViewType(ExamProblemModel bean, int position) {
        return true;
    }

    @Override
    public void onBindViewHolder(final ExamProblemModel bean, final int position, final AyoViewHolder holder) {
        ExamProblemView itemView = (ExamProblemView) holder.root();
        // The host activity must be a ReadActivity, or this cast throws a ClassCastException; the
        // bean itself is not read here.
        itemView.setExamInfo(((ReadActivity)getActivity()), position, mTotal, mIsTestMode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_exam_problem_fullscreen;
    }
}
