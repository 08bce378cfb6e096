/*
 * Shows one exam question with its four options, the correct answer and an explanation, and
 * records the user's choice. setExamInfo must be called first: it fetches the problem for a
 * position from the activity, inflates and binds a fresh layout, fills it in, and, if the problem
 * is already answered, restores the marks on the option rows. Tapping an option row counts only
 * once. It writes the choice into the problem model, reports it to the activity, then highlights
 * the correct row. In test mode a submit button asks for confirmation before handing off to the
 * activity.
 */
package com.fendavio.vck.app.exam;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendavio.vck.Const;
import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.model.bean.exam.ExamProblemModel;
import com.fendavio.vck.view.dialog.AlertDialog;
import com.fendavio.vck.view.dialog.IOSDialog;

import org.torbevo.core.Lang;

public class ExamProblemView extends FrameLayout {
    private View view;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_a)
    TextView tv_a;
    @BindView(R.id.tv_b)
    TextView tv_b;
    @BindView(R.id.tv_c)
    TextView tv_c;
    @BindView(R.id.tv_d)
    TextView tv_d;
    @BindView(R.id.tv_right_answer)
    TextView tv_right_answer;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.rating)
    RatingBar rating;
    @BindView(R.id.ll_a)
    LinearLayout ll_a;
    @BindView(R.id.ll_b)
    LinearLayout ll_b;
    @BindView(R.id.ll_c)
    LinearLayout ll_c;
    @BindView(R.id.ll_d)
    LinearLayout ll_d;
    @BindView(R.id.ll_desc)
    View ll_desc;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    /**
     * Used to fetch the problem, report answers, check isTesting, submit the test and launch the
     * comment list.
     */
    ReadActivity mActivity;
    private ExamProblemModel problem;
    private int mPosition;
    private int mTotal;
    /**
     * Copied from problem.isDone on setup, so a page rebuilt for an answered problem rejects
     * further taps.
     */
    private boolean mDone = false;
    /**
     * In test mode the submit button is shown, the explanation stays hidden and answering also
     * depends on mActivity.isTesting().
     */
    private boolean mIsTestMode = false;

    public ExamProblemView(@NonNull Context context) {
        super(context);
    }

    public ExamProblemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamProblemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ExamProblemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Call before anything else. Each call inflates a fresh copy of the layout in place of the
     * one a recycled page held.
     */
    public void setExamInfo(ReadActivity activity, int position, int total, boolean isTest) {
        this.mActivity = activity;
        this.mIsTestMode = isTest;
        this.mPosition = position;
        this.mTotal = total;
        // The answer fields of the object returned here are written directly by OnAnswerClick and
        // also passed to refreshProblemAnswer.
        problem = activity.getProblem(mPosition);
        mDone = problem.isDone;

        view = View.inflate(activity, R.layout.fragment_read, null);
        // A recycled page still holds the layout of the problem it showed before.
        removeAllViews();
        addView(view);
        // Binding must follow the inflate and precede initView, which reads every bound field.
        ButterKnife.bind(this, view);

        // initView sets the "a".."d" tags that findViewWithTag relies on below, so it must run
        // first.
        initView();

        // wrongAnswer holds whichever letter was chosen, right or wrong, so the row is found by
        // its tag. A correct choice is shown selected, and a wrong one disables that row.
        if(mDone){
            View v = findViewWithTag(problem.wrongAnswer);
            if(problem.answerIndex == getRightAnswerIndex()){
                v.setSelected(true);
            }else{
                UI.setEnable((ViewGroup) v, false);
            }
            showRightAnswer();
        }
    }

    private void initView() {
        // Position is zero-based, so position 0 of 10 shows "1/10".
        tv_progress.setText((mPosition+1)+"/"+mTotal);
        tv_content.setText(problem.content);
        tv_a.setText(problem.A);
        tv_b.setText(problem.B);
        tv_c.setText(problem.C);
        tv_d.setText(problem.D);

        // Hidden by default. showRightAnswer reveals it only outside test mode.
        ll_desc.setVisibility(View.GONE);
        tv_comment.setText("评论("+ problem.comment_count+")");
        rating.setRating((float)Lang.toDouble(problem.star));
        tv_right_answer.setText(problem.answer);
        tv_desc.setText(problem.description);
        // Opens the comment list for this problem, keyed by its id and the exam-problem comment
        // type.
        UI.setOnClick(tv_comment, new OnClick() {
            @Override
            public void onClick(View v) {
                UI.startActivity(mActivity, CommentListActivity.getIntent(mActivity,Const.COMMENT_TYPE.EXAM_PROBLEM, problem.getId()));
            }
        });

        // The index is compared with getRightAnswerIndex, and the letter is stored as wrongAnswer
        // and matches the row tag set below.
        UI.setOnClick(ll_a, new OnAnswerClick(0, "a"));
        UI.setOnClick(ll_b, new OnAnswerClick(1, "b"));
        UI.setOnClick(ll_c, new OnAnswerClick(2, "c"));
        UI.setOnClick(ll_d, new OnAnswerClick(3, "d"));
        ll_a.setTag("a");
        ll_b.setTag("b");
        ll_c.setTag("c");
        ll_d.setTag("d");

        UI.showView(tv_submit, mIsTestMode);
        UI.setOnClick(tv_submit, new OnClick() {
            @Override
            public void onClick(View v) {
                // Only the positive button calls submitTest. The negative button adds no action of
                // its own.
                AlertDialog dialog = IOSDialog.showMsgDialog(mActivity, "确定交卷？", null);
                dialog.setPositiveButton("交卷", new OnClick() {
                    @Override
                    public void onClick(View v) {
                        mActivity.submitTest();
                    }
                });
                dialog.setNegativeButton("取消", new OnClick() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Maps the answer letter case-insensitively to an option index, e.g. "C" gives 2. Any other
     * value gives -1, which no row index matches, so every choice is then treated as wrong.
     */
    private int getRightAnswerIndex() {
        return "a".equalsIgnoreCase(problem.answer)?0:
                ("b".equalsIgnoreCase(problem.answer)?1:
                        ("c".equalsIgnoreCase(problem.answer)?2:
                                ("d".equalsIgnoreCase(problem.answer)?3:-1)));
    }

    /**
     * Selects the correct row, or none if the answer is not a to d. The explanation is revealed
     * only outside test mode.
     */
    private void showRightAnswer() {
        if("a".equalsIgnoreCase(problem.answer)){
            ll_a.setSelected(true);
        }else if("b".equalsIgnoreCase(problem.answer)){
            ll_b.setSelected(true);
        }else if("c".equalsIgnoreCase(problem.answer)){
            ll_c.setSelected(true);
        }else if("d".equalsIgnoreCase(problem.answer)){
            ll_d.setSelected(true);
        }
        if(!mIsTestMode) {
            ll_desc.setVisibility(VISIBLE);
        }
    }

    /**
     * One instance per option row, carrying that row's index and letter.
     */
    private class OnAnswerClick extends OnClick {
        private int index;
        private String answer;
        public OnAnswerClick(int index, String answer){
            this.index = index;
            this.answer = answer;
        }
        @Override
        public void onClick(View v) {
            // Ignores taps once answered. In test mode it also ignores them unless the activity
            // reports a test in progress.
            if(!mDone && (!mIsTestMode || mActivity.isTesting())) {
                mDone = true;
                problem.isDone = true;
                problem.answerIndex = index;
                problem.wrongAnswer = answer;
                // A correct tap selects the row. A wrong one disables the tapped row and its
                // children, which is why v is cast to ViewGroup. Either way the activity is told
                // whether the answer was right.
                if(index == getRightAnswerIndex()){//对了
                    v.setSelected(true);
                    mActivity.refreshProblemAnswer(problem, true);
                }else{
                    UI.setEnable((ViewGroup) v, false);
                    mActivity.refreshProblemAnswer(problem, false);
                }
                showRightAnswer();
            }
        }
    }
}
