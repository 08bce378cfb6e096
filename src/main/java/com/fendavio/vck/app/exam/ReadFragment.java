/*
 * Shows one four-option exam problem, taken from the host ReadActivity by its position, and lets
 * the user answer it once. The two factory methods store position, total and a test-mode flag as
 * arguments. onCreateView reads them, binds the views, fetches the problem and its done flag, and
 * then initView fills in the texts and wires the click handlers. An answer tap writes isDone and,
 * when wrong, wrongAnswer onto the problem object shared with the activity, reports the result
 * through refreshProblemAnswer and highlights the correct option. In test mode the explanation
 * panel stays hidden, and a submit button asks for confirmation before calling submitTest.
 */
package com.fendavio.vck.app.exam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ReadFragment extends Fragment{

    private View view;
    /**
     * Set by a cast in onCreateView, so the fragment must be hosted by a ReadActivity or that cast
     * throws.
     */
    ReadActivity mActivity;
    private int mPosition;
    private int mTotal;
    private ExamProblemModel problem;
    /**
     * Copied from problem.isDone in onCreateView, so a page that is shown again stays locked once
     * it has been answered; while true, OnAnswerClick ignores every tap.
     */
    private boolean mDone = false;
    private boolean mIsTestMode = false;//是否是模拟考试模式

    @BindView(R.id.tv_progress)
    TextView tv_progress;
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
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.rating)
    RatingBar rating;
    @BindView(R.id.tv_right_answer)
    TextView tv_right_answer;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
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
     * Lookup mode: the explanation appears after answering and no submit action is offered; which
     * is the zero-based problem index and total only feeds the progress label.
     */
    public static ReadFragment newInstanceInLookupMode(int which, int total){
        ReadFragment fragment = new ReadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", which);
        bundle.putInt("total", total);
        bundle.putBoolean("isTestMode", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Test mode: taps only count while the activity reports a test in progress, and the
     * explanation stays hidden.
     */
    public static ReadFragment newInstanceInTestMode(int which, int total){
        ReadFragment fragment = new ReadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", which);
        bundle.putInt("total", total);
        bundle.putBoolean("isTestMode", true);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the returned view is attached by
        // the fragment machinery.
        view = inflater.inflate(R.layout.fragment_read, container, false);
        // Binding must run before initView, which uses every bound field.
        ButterKnife.bind(this, view);
        mActivity = (ReadActivity) getActivity();
        if(getArguments() != null) {
            mIsTestMode = Lang.rbool(getArguments(), "isTestMode");
            mPosition = Lang.rint(getArguments(), "position");
            mTotal = Lang.rint(getArguments(), "total");
            // The activity's own model object is used, so the flags set in OnAnswerClick are
            // visible to the activity and to later instances of this page.
            problem = mActivity.getProblem(mPosition);
            mDone = problem.isDone;
        }

        initView();
        return view;
    }

    private void initView() {
        ///////////////////////答案，题目，评论，评分
        tv_progress.setText((mPosition+1) + "/" + mTotal);
        tv_content.setText(problem.content);
        tv_a.setText(problem.A);
        tv_b.setText(problem.B);
        tv_c.setText(problem.C);
        tv_d.setText(problem.D);

        // 正确答案与描述
        ll_desc.setVisibility(View.GONE);

        // A comment_count of 3 shows as "评论(3)", and tapping the label opens the comment list for
        // this problem's id.
        tv_comment.setText("评论("+problem.comment_count+")");
        // star is converted to a double by Lang and cast to float for the RatingBar.
        rating.setRating((float)Lang.toDouble(problem.star));
        tv_right_answer.setText(problem.answer);
        tv_desc.setText(problem.description);

        UI.setOnClick(tv_comment, new OnClick() {
            @Override
            public void onClick(View v) {
                UI.startActivity(getActivity(), CommentListActivity.getIntent(getActivity(), Const.COMMENT_TYPE.EXAM_PROBLEM, problem.getId()));
            }
        });

        // 选择答案
        UI.setOnClick(ll_a, new OnAnswerClick(0, "a"));
        UI.setOnClick(ll_b, new OnAnswerClick(1, "b"));
        UI.setOnClick(ll_c, new OnAnswerClick(2, "c"));
        UI.setOnClick(ll_d, new OnAnswerClick(3, "d"));

        ////////////////////////////////////////////模拟考试
        UI.showView(tv_submit, mIsTestMode);
        UI.setOnClick(tv_submit, new OnClick() {
            @Override
            public void onClick(View v) {
                // Only the positive button acts; the negative handler is empty, so cancelling only
                // closes the dialog.
                AlertDialog dialog = IOSDialog.showMsgDialog(getActivity(), "确定交卷？", null);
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
     * One instance per option, holding its index from 0 to 3 and its lowercase letter.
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
            // 如果是模拟考试模式，且不处在考试进行中，则否定操作
            if(mDone || (mIsTestMode && !mActivity.isTesting())){
                return;
            }

            // Both flags are set before reporting, so further taps on this page are ignored and
            // the stored model is already marked done.
            mDone = true;
            problem.isDone = true;

            // With answer "B", the right index is 1, so only a tap on ll_b, created with index 1,
            // counts as correct.
            if(index == getRightAnswerIndex()){
                v.setSelected(true);
                mActivity.refreshProblemAnswer(problem, true);
            }else{
                UI.setEnable((ViewGroup) v, false);
                // Only a wrong pick records its letter on the problem, and then the activity is
                // told the result was false.
                problem.wrongAnswer = answer;
                mActivity.refreshProblemAnswer(problem, false);
            }

            // The correct option is highlighted whether the pick was right or wrong.
            showRightAnswer();
        }
    }

    private int getRightAnswerIndex() {
        // The comparison ignores case; any answer other than a to d gives -1, which matches no
        // option index, so every tap on such a problem counts as wrong.
        return "a".equalsIgnoreCase(problem.answer) ? 0 :
                "b".equalsIgnoreCase(problem.answer) ? 1 :
                        "c".equalsIgnoreCase(problem.answer) ? 2 :
                                "d".equalsIgnoreCase(problem.answer) ? 3 : -1;
    }

    // 显示正确答案
    private void showRightAnswer() {
        // If the answer is not a letter from a to d, no option is highlighted.
        if("a".equalsIgnoreCase(problem.answer)){
            ll_a.setSelected(true);
        }else if("b".equalsIgnoreCase(problem.answer)){
            ll_b.setSelected(true);
        }else if("c".equalsIgnoreCase(problem.answer)){
            ll_c.setSelected(true);
        }else if("d".equalsIgnoreCase(problem.answer)){
            ll_d.setSelected(true);
        }

        // The explanation panel, hidden in initView, is revealed only outside test mode.
        if(!mIsTestMode) {
            ll_desc.setVisibility(View.VISIBLE);
        }
    }
}
