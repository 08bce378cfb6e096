/*
 * Reports taps on an exam problem row or its remove control, with position, problem model and the
 * row's root view.
 */
package com.fendavio.vck.app.adapter.callback;

import android.view.View;

import com.fendavio.vck.model.bean.exam.ExamProblemModel;

public interface OnExamProblemItemClickListener {
    void onItemClick(int position, ExamProblemModel item, View root);
    void onRemoveClick(int position, ExamProblemModel item, View root);
}
