/*
 * Lists past exam scores on top of SimpleListFragment. newInstance stores type and category id as
 * arguments, and onCreate2 shows the refreshing state. loadData fetches score history through
 * ProblemRepo and passes the list or the failure to the base class. A single ExamScoreTemplate
 * renders each item.
 */
package com.fendavio.vck.app.exam;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.http.callback.BaseHttpCallback;
import com.http.callback.FailInfo;
import com.fendavio.vck.R;
import com.fendavio.vck.app.adapter.ExamScoreTemplate;
import com.fendavio.vck.base.SimpleListFragment;
import com.fendavio.vck.model.ProblemRepo;
import com.fendavio.vck.model.bean.exam.ExamHomeModel;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.list.adapter.AyoItemTemplate;

public class ExamScoreListFragment extends SimpleListFragment<ExamHomeModel> {


    /**
     * Arguments are stored under "type" and "id", matching the keys ExamScoreListActivity reads
     * from its intent.
     */
    public static ExamScoreListFragment newInstance(int type, String categoryId) {
        Bundle args = new Bundle();
        ExamScoreListFragment fragment = new ExamScoreListFragment();
        args.putInt("type", type);
        args.putString("id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_exam_score_list;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        // Shows the refreshing indicator from creation so the list appears loading until the first
        // result arrives.
        recyclerView.setRefreshing(true);
    }

    @Override
    protected void loadData(boolean toRefresh) {
        // On success the list goes to onLoadOk. On failure the reason and code from FailInfo go to
        // onLoadFail.
        ProblemRepo.getHistoryScore(new BaseHttpCallback<List<ExamHomeModel>>(){
            @Override
            public void onFinish(boolean isSuccess, FailInfo failInfo, List<ExamHomeModel> list) {
                if (isSuccess) {
                    onLoadOk(list);
                } else {
                    onLoadFail(failInfo.reason, failInfo.code);
                }
            }
        });
    }


    @Override
    protected List<AyoItemTemplate<ExamHomeModel>> getTemplate() {
        // A single template is registered, so every item is drawn by ExamScoreTemplate.
        List<AyoItemTemplate<ExamHomeModel>> list = new ArrayList<>();
        list.add(new ExamScoreTemplate(getActivity(), null));
        return list;
    }

}
