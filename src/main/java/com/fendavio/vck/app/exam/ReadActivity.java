/*
 * Shows a list of exam problems one per page, either for browsing or as a timed test, with a
 * bottom sliding panel that holds a grid of problem numbers. onCreate reads the list and options
 * from the launching Intent, sets the title from the list type, builds the panel grid and then the
 * pager. The pager is a snapping horizontal RecyclerView, or a ViewPager of fragments when
 * useRecyclerView is false. Page changes flip the isCurrentShow flags in the shared list and
 * refresh the grid, and grid taps move the pager. refreshProblemAnswer counts and reports answers,
 * and in test mode a countdown leads to submitTest, while isTesting makes tryExit ask before
 * leaving.
 */
package com.fendavio.vck.app.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.http.callback.BaseHttpCallback;
import com.http.callback.FailInfo;
import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.adapter.ExamProblemFullScreenTemplate;
import com.fendavio.vck.model.ExamResultModel;
import com.fendavio.vck.model.ProblemRepo;
import com.fendavio.vck.model.bean.event.NewTestOkEvent;
import com.fendavio.vck.model.bean.exam.ExamProblemModel;
import com.fendavio.vck.model.bean.exam.TestResultModel;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.recycler.RecyclerViewWrapper;
import com.fendavio.vck.ui.scroll.RecyclerViewScrollDetector;
import com.fendavio.vck.view.dialog.AlertDialog;
import com.fendavio.vck.view.dialog.IOSDialog;
import com.fendavio.vck.view.slidingpannel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.view.widget.TitleBar;
import org.greenrobot.eventbus.EventBus;

public class ReadActivity extends AppCompatActivity {
    /**
     * With a limit of, for example, 45 minutes this is 1000*60*45 = 2,700,000 ms, the span the
     * CountDownTimer counts down from.
     */
    private static final long TEST_TIME_LIMIT = 1000 * 60 * ExamConst.COMMON.TEST_LIMIT_MINS;//考试限定时间 毫秒为单位
    /**
     * Shared by the grid adapter and the pager; its isCurrentShow, isRight and isFav flags are
     * changed in place as the user moves, answers and marks favourites.
     */
    private List<ExamProblemModel> mData;
    private boolean mIsTestMode = false;

    /**
     * onCreate reads back these same five extra keys, so the names must stay in step.
     * defaultPosition must be a valid index into data, because initReadViewPager indexes mData
     * with it directly.
     */
    public static Intent getIntent(Activity activity, ArrayList<ExamProblemModel> data, int defaultPosition, boolean isTestMode, int type, String categoryName){
        Intent intent = new Intent(activity, ReadActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("defaultPosition", defaultPosition);
        intent.putExtra("isTestMode", isTestMode);
        intent.putExtra("type", type);
        intent.putExtra("categoryName", categoryName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);

        // The list comes back as a plain Serializable and is cast without a type check.
        mData = (List<ExamProblemModel>) Lang.rserializable(getIntent(), "data");
        mIsTestMode = Lang.rbool(getIntent(), "isTestMode");
        defaultPosition = Lang.rint(getIntent(), "defaultPosition", 0);

        // CATEGARY appends a suffix to the passed name, the other three known types replace it
        // with fixed text, and any other type keeps the passed name as the title.
        String categoryName = Lang.rstring(getIntent(), "categoryName");
        int type  = Lang.rint(getIntent(), "type");
        if(type == ExamConst.PROBLEM_LIST_TYPE.CATEGARY){
            categoryName += "题目详情";
        } else if(type == ExamConst.PROBLEM_LIST_TYPE.WRONG){
            categoryName = "错题详情";
        } else if(type == ExamConst.PROBLEM_LIST_TYPE.FAV){
            categoryName = "收藏题目详情";
        } else if(type == ExamConst.PROBLEM_LIST_TYPE.TESTING){
            categoryName = "模拟测试";
        }

        TitleBar title_bar = (TitleBar)findViewById(R.id.title_bar);
        title_bar.title(categoryName)
                .titleColor(R.color.font_black)
                .bgColor(Lang.rcolor(R.color.transparent))
                .leftButton(R.drawable.ic_back)
                .callback(new TitleBar.Callback() {
            @Override
            public void onLeftButtonClicked(View v) {
               onBackPressed();
            }

            @Override
            public void onRightButtonClicked(int group, View v) {

            }
        });

        tv_count_down = (TextView)findViewById(R.id.tv_count_down);
        // initList must run before initReadViewPager, because initReadViewPager calls
        // topicAdapter.notifyDataSetChanged and topicAdapter is created in initList.
        initSlidingUoPanel();
        initList();

        //阅读
        initReadViewPager();

        Log.i("data.size=", "" + mData.size());

        //计时
        tv_count_down = (TextView)findViewById(R.id.tv_count_down);
        if(!mIsTestMode){//浏览模式(如果不是测试模式，就不需要显示倒计时，也不需要统计成绩)
            tv_count_down.setVisibility(View.GONE);
        } else {
            tv_count_down.setVisibility(View.VISIBLE);
            // isTesting is set before the timer starts so that tryExit asks for confirmation
            // during the test and submitTest can later clear it.
            isTesting = true;
            timer = new CountDownTimer(TEST_TIME_LIMIT, 1000){
                @Override
                public void onTick(long remainMillSec) {
                    // Kept in whole seconds for submitTest's elapsed-minutes calculation, e.g.
                    // 1,234,567 ms left gives 1234.
                    remainSec = remainMillSec/1000;
                    tv_count_down.setText("倒计时 " + Lang.toDate("mm:ss", remainMillSec/1000));
                }

                @Override
                public void onFinish() {
                    // The dialog is made non-cancelable. Its own click handler and the "交卷" button
                    // both clear isTesting before submitting, so a back press while the result is
                    // pending does not bring up the quit prompt.
                    AlertDialog dialog = IOSDialog.showMsgDialog(ReadActivity.this, "时间到，要交卷了", new OnClick() {
                        @Override
                        public void onClick(View v) {
                            isTesting = false;
                            submitTest();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.setNegativeButton("交卷", new OnClick() {
                        @Override
                        public void onClick(View v) {
                            isTesting = false;
                            submitTest();
                        }
                    });
                    dialog.show();
                }
            };
            timer.start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating views or opening a dialog after the
        // activity is destroyed.
        if(timer != null){
            timer.cancel();
        }
    }

    private CountDownTimer timer;
    private long remainSec;
    private RecyclerView reader_list;
    private ImageView shadowView;
    private ReaderViewPager readerViewPager;
    /**
     * Sets the "current/total" page counter, picks one of the two pagers by useRecyclerView, moves
     * to defaultPosition, marks that problem in the grid and wires the favourite button.
     */
    private void initReadViewPager() {
        tv_info2 = (TextView)findViewById(R.id.tv_info2);
        tv_info2.setText("1/" + mData.size());

        shadowView = (ImageView)findViewById(R.id.shadowView);
        readerViewPager = (ReaderViewPager)findViewById(R.id.readerViewPager);
        reader_list = (RecyclerView)findViewById(R.id.reader_list);
        if(useRecyclerView){
            readerViewPager.setVisibility(View.GONE);
            reader_list.setVisibility(View.VISIBLE);
            // The adapter is built with the problem count and mode, and the list itself is handed
            // over afterwards through notifyDataSetChanged.
            RecyclerViewWrapper<ExamProblemModel> wrapper = RecyclerViewWrapper.from(this, reader_list)
                    .adapter(new ExamProblemFullScreenTemplate(this, Lang.count(mData), mIsTestMode))
                    .layout(RecyclerViewWrapper.newLinearHorizontal(this));

            // PagerSnapHelper makes the horizontal list settle on one item per swipe, giving
            // ViewPager-like paging.
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(reader_list);


            wrapper.notifyDataSetChanged(mData);

            reader_list.addOnScrollListener(new RecyclerViewScrollDetector() {
                @Override
                public void onItemStateChanged(int firstVisibleItem, int lastVisibleItem, int visibleCount) {
                    // The first visible item is treated as the problem now shown.
                    int position = firstVisibleItem;
                    // prePosition2 holds the last page reported here, so its flag is cleared
                    // before the new page is flagged and the grid refreshed.
                    mData.get(prePosition2).isCurrentShow = false;
                    mData.get(position).isCurrentShow = true;
                    tv_info2.setText((position+1) + "/" + mData.size());
                    curPosition2 = position;
                    prePosition2 = curPosition2;
                    topicAdapter.notifyDataSetChanged(mData);

                    // currentItem is the base for the automatic move to the next problem in
                    // refreshProblemAnswer.
                    currentItem = position;

                    // The button state and isFav follow the shown problem, so a tap on ll_fav
                    // chooses between removeFav and addFav for that problem.
                    findViewById(R.id.ll_fav).setSelected(mData.get(position).isFav);
                    isFav = mData.get(position).isFav;
                }

                @Override
                protected void onScrollUp() {
                }

                @Override
                protected void onScrollDown() {
                }
            });


            reader_list.scrollToPosition(defaultPosition);

        } else {
            readerViewPager.setVisibility(View.VISIBLE);
            reader_list.setVisibility(View.GONE);

            // A limit equal to the problem count keeps every page's fragment once created instead
            // of letting the pager drop distant ones.
            readerViewPager.setOffscreenPageLimit(Lang.count(mData));
            readerViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Each fragment gets its position and the total; the mode decides which
                    // factory is used.
                    return mIsTestMode ? ReadFragment.newInstanceInTestMode(position, mData.size()) : ReadFragment.newInstanceInLookupMode(position, mData.size());
                }

                @Override
                public int getCount() {
                    return mData.size();
                }
            });

            readerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The shadow starts one page width to the right and slides left as the drag
                    // advances, e.g. width 1080 and 300 px dragged gives a translation of 780.
                    int padding = readerViewPager.getWidth() - positionOffsetPixels;
                    shadowView.setTranslationX(padding);
                }

                @Override
                public void onPageSelected(int position) {
                    mData.get(prePosition2).isCurrentShow = false;
                    mData.get(position).isCurrentShow = true;
                    tv_info2.setText((position+1) + "/" + mData.size());
                    curPosition2 = position;
                    prePosition2 = curPosition2;
                    topicAdapter.notifyDataSetChanged(mData);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            readerViewPager.setCurrentItem(defaultPosition);
        }

        // Flags the starting problem so the grid highlights it before any scroll callback fires.
        mData.get(defaultPosition).isCurrentShow = true;
        topicAdapter.notifyDataSetChanged(mData);

        // curPosition2 is the last page reported by the scroll or page listener. The flags change
        // only inside the server callbacks of addFav and removeFav, after a successful call.
        findViewById(R.id.ll_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isFav){
                    removeFav(mData.get(curPosition2));
                } else {
                    addFav(mData.get(curPosition2));
                }
            }
        });
    }

    //本题是否已收藏
    private boolean isFav = false;
    //当前显示的题目位置，答题后自动跳到下一题时使用
    private int currentItem = 0;
    /**
     * Builds the six-column grid of problem numbers inside the sliding panel, and a tap on a
     * number jumps the pager to that problem.
     */
    private void initList() {
        recyclerView = (RecyclerView) findViewById(R.id.list);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        topicAdapter = new TopicAdapter(this);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(topicAdapter);

        topicAdapter.setOnTopicClickListener(new TopicAdapter.OnTopicClickListener() {
            @Override
            public void onClick(TopicAdapter.TopicViewHolder holder, int position) {
                // Both branches record the tap in curPosition and prePosition, collapse the panel
                // if it is expanded or anchored, then move whichever pager is in use.
                if(useRecyclerView){
                    curPosition = position;
                    Log.i("点击了==>", "" + position);

                    if(null != mLayout){
                        if(mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED){
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }
                    }

                    reader_list.scrollToPosition(position);

                    prePosition = curPosition;
                } else {
                    curPosition = position;
                    Log.i("点击了==>", "" + position);

                    if(null != mLayout){
                        if(mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED){
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }
                    }

                    readerViewPager.setCurrentItem(position);

                    prePosition = curPosition;
                }
            }
        });

    }

    private TextView tv_info2;
    private RecyclerView recyclerView;
    private SlidingUpPanelLayout mLayout;
    /**
     * The drag view is sized to 80% of the screen height, e.g. 1920 px gives 1536 px, which sets
     * how far the panel opens.
     */
    private void initSlidingUoPanel() {
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        //设置 滑出露出的 高度
        int screenH = getWindowManager().getDefaultDisplay().getHeight();
        LinearLayout dragView = (LinearLayout) findViewById(R.id.dragView);
        SlidingUpPanelLayout.LayoutParams layoutParams = new SlidingUpPanelLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , (int)(screenH*0.8f));
        dragView.setLayoutParams(layoutParams);

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("", "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i("", "onPanelStateChanged " + newState);
            }
        });

        // Tapping the faded area outside the open panel collapses it.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

    }

    /**
     * All back presses, including the title bar's back button, go through tryExit.
     */
    @Override
    public void onBackPressed() {
        tryExit();
    }

    /**
     * An open panel is collapsed first. During a test the user must confirm, and "放弃" calls the
     * superclass onBackPressed directly so the check is not run again. Outside a test the activity
     * closes normally.
     */
    private void tryExit(){
        if( mLayout != null && (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)){
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else{
            if(isTesting){
                AlertDialog dialog = IOSDialog.showMsgDialog(this, "正在答题中，是否放弃？", null);
                dialog.setPositiveButton("放弃", new OnClick() {
                    @Override
                    public void onClick(View v) {
                        isTesting = false;
                        ReadActivity.super.onBackPressed();
                    }
                });
                dialog.setNegativeButton("取消", new OnClick() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                dialog.show();
            } else{
                 super.onBackPressed();
            }
        }
    }

    /**
     * Returns the live list itself, so changes by callers show up in this activity and its
     * adapters.
     */
    public List<ExamProblemModel> getPromblems() {
        return mData;
    }

    /**
     * position must be within the list.
     */
    public ExamProblemModel getProblem(int position) {
        return mData.get(position);
    }

    /**
     * Stores the outcome on the problem, bumps the right or wrong counter on every call, and
     * reports the single answer to the server. A wrong answer is also sent with submitWrong. The
     * callbacks do nothing, so a failed report leaves the local counts as they are.
     */
    public void refreshProblemAnswer(ExamProblemModel problem, boolean isRight) {
        problem.isRight = isRight;
        {
            if(isRight){
                countRight++;
                List<ExamResultModel> results = new ArrayList<>();
                ExamResultModel r = new ExamResultModel(problem.getId(), true);
                results.add(r);
                ProblemRepo.submitTest(results, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(boolean isok, FailInfo resp, String data) {
                    }
                });
            } else{
                countWrong++;

                List<ExamResultModel> results = new ArrayList<>();
                ExamResultModel r = new ExamResultModel(problem.getId(), false);
                results.add(r);
                ProblemRepo.submitTest(results, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(boolean isok, FailInfo resp, String data) {
                    }
                });

                ProblemRepo.submitWrong(problem.getId(), new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(boolean isok, FailInfo resp, String data) {
                    }
                });
            }
        }

        // The two counter views are looked up once, on the first answer, and then reused.
        if(tv_dui == null){
            tv_dui = (TextView)findViewById(R.id.tv_dui);
            tv_cha = (TextView)findViewById(R.id.tv_cha);
        }
        tv_dui.setText(countRight + "");
        tv_cha.setText(countWrong + "");
        topicAdapter.notifyDataSetChanged(mData);

        // Only in test mode: after a one-second pause on the main thread the pager moves to the
        // next problem. The RecyclerView branch works from currentItem and stores the new index
        // back into it.
        if(isTesting){
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(useRecyclerView){
                        int nextSelectedPosition = currentItem;
                        nextSelectedPosition ++;
                        if(nextSelectedPosition < 0){
                            nextSelectedPosition = 0;
                        }
                        reader_list.scrollToPosition(nextSelectedPosition);
                        currentItem = nextSelectedPosition;
                    } else{
                        int cur = readerViewPager.getCurrentItem();
                        cur ++;
                        if(cur < 0){
                            cur = 0;
                        }
                        readerViewPager.setCurrentItem(cur, true);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Counted from refreshProblemAnswer calls; submitTest derives the score and the wrong count
     * from countRight.
     */
    private int countRight = 0;
    private int countWrong = 0;

    /**
     * Score is countRight*2, e.g. 30 right gives 60. Minutes used is the limit minus remainSec/60
     * with integer division, e.g. a 45-minute limit and 1234 s left gives 45 - 20 = 25. On success
     * it posts NewTestOkEvent, opens the result screen and finishes. On failure it shows the
     * server's reason and the test stays open.
     */
    public void submitTest(){
        //submit & finish
        ProblemRepo.submitTest(countRight*2, ExamConst.COMMON.TEST_LIMIT_MINS-(int)(remainSec/60), new BaseHttpCallback<String>() {
            @Override
            public void onFinish(boolean isok, FailInfo resp, String data) {
                if(isok){
                    isTesting = false;

                    Toaster.toastShort("交卷成功");
                    TestResultModel result = new TestResultModel();
                    result.defeat = "80%";
                    result.score = countRight*2 + "";
                    result.total = Lang.count(mData);
                    // Every problem not counted as right is reported as wrong, including
                    // unanswered ones, e.g. 50 problems and 30 right gives 20.
                    result.wrong = result.total - countRight;
                    EventBus.getDefault().post(new NewTestOkEvent(result));
                    UI.startActivity(ReadActivity.this, ExamTestResultActivity.getIntent(ReadActivity.this, result));
                    finish();
                } else {
                    Toaster.toastShort(resp.reason);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * problem is final so the callback can set its flag. isFav, the problem and the button change
     * only when the server call succeeds, and a failure only shows the reason.
     */
    public void addFav(final ExamProblemModel problem){
        ProblemRepo.markFav(problem.getId(), new BaseHttpCallback<String>() {
            @Override
            public void onFinish(boolean isok, FailInfo resp, String data) {
                if(isok){
                    Toaster.toastShort("收藏成功");
                    isFav = true;
                    problem.isFav = true;
                    findViewById(R.id.ll_fav).setSelected(true);
                } else {
                    Toaster.toastShort(resp.reason);
                }
            }
        });
    }

    /**
     * Mirrors addFav: the local state is cleared only after the server confirms the removal.
     */
    public void removeFav(final ExamProblemModel problem){
        ProblemRepo.removeFav(problem.getId(), new BaseHttpCallback<String>() {
            @Override
            public void onFinish(boolean isok, FailInfo resp, String data) {
                if(isok){
                    Toaster.toastShort("取消收藏");
                    isFav = false;
                    problem.isFav = false;
                    findViewById(R.id.ll_fav).setSelected(false);
                } else {
                    Toaster.toastShort(resp.reason);
                }
            }
        });
    }

    private TextView tv_count_down;
    TextView tv_dui;
    TextView tv_cha;
    private TopicAdapter topicAdapter;
    private int curPosition = 0;
    private int prePosition = 0;

    /**
     * curPosition2 and prePosition2 track the page shown in the pager, while curPosition and
     * prePosition track grid taps.
     */
    private int curPosition2 = 0;
    private int prePosition2 = 0;
    private int defaultPosition = 0;
    /**
     * Chooses the pager: true uses the snapping RecyclerView, false the fragment ViewPager, and
     * currentItem and auto-advance follow that choice.
     */
    private boolean useRecyclerView = true;

    public boolean isTesting() {
        return isTesting;
    }

    /**
     * True from the start of a timed test until it is given up or submitted; it gates the quit
     * prompt and the auto-advance.
     */
    private boolean isTesting = false;
}
