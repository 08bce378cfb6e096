/*
 * Shows the exam home screen: a header with the latest score, a progress ring and four buttons,
 * placed above a four-column grid of exam categories loaded from the server. loadData fetches an
 * ExamHomeModel through QueryExamHomeUtils, stores it in mHomeModel and passes its categories to
 * onLoadOk. onLoadOk builds the header once from that model and then hands the list to the base
 * class. The start, wrong and fav buttons first ask ProblemRepo.getInviteState, then either go on,
 * show an invite dialog that can lead to sharing the code, or toast the failure. A NewTestOkEvent
 * from EventBus rewrites the score views, so it needs the header to have been built first.
 */
package com.fendavio.vck.app.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.http.callback.BaseHttpCallback;
import com.http.callback.FailInfo;
import com.fendavio.vck.Config;
import com.fendavio.vck.Const;
import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.adapter.ExamCategoryTemplate;
import com.fendavio.vck.base.SimpleListFragment;
import com.fendavio.vck.model.ProblemRepo;
import com.fendavio.vck.model.bean.InvideCodeModel;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.model.bean.event.NewTestOkEvent;
import com.fendavio.vck.model.bean.exam.ExamCategoryModel;
import com.fendavio.vck.model.bean.exam.ExamHomeModel;
import com.fendavio.vck.model.bean.exam.ExamProblemModel;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.recycler.RecyclerViewWrapper;
import com.fendavio.vck.ui.view.SpannableBuilder;
import com.fendavio.vck.utils.QueryExamHomeUtils;
import com.fendavio.vck.view.CircleProgress;
import com.fendavio.vck.view.SharePopupWindow;
import com.fendavio.vck.view.dialog.AlertDialog;
import com.fendavio.vck.view.dialog.IOSDialog;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.social.SocialCenter;
import org.torbevo.social.callback.BaseShareCallback;
import org.torbevo.social.model.ShareArticle;
import org.torbevo.sp.UserDefault;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamHomeFragment extends SimpleListFragment<ExamCategoryModel> {
    /**
     * Read by the start, wrong and fav click handlers to decide whether they must pass the invite
     * check before going on.
     */
    private boolean enableInvite = true;

    /**
     * Set only by a successful home-data load. initHeader reads its value and time, and onEvent
     * reads its time, so both need such a load to have happened.
     */
    private ExamHomeModel mHomeModel;

    /**
     * Takes no parameters and reads no arguments, so the Bundle it attaches is empty.
     */
    public static ExamHomeFragment newInstance() {

        Bundle args = new Bundle();

        ExamHomeFragment fragment = new ExamHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_exam_home;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        // loadData ignores isLoadMore and always fetches the whole home model, so load-more is
        // switched off.
        recyclerView.setLoadingMoreEnabled(false);

        // Shows the refresh indicator while the first load is pending.
        recyclerView.setRefreshing(true);

        // Registering here is paired with unregister in onDestroy2. Without that pairing, EventBus
        // would keep a reference to the destroyed fragment and keep delivering NewTestOkEvent to
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it writes to views. After a test it rewrites the header: a
     * score of 85 becomes the text "85" plus the unit suffix, with 40sp passed to textSize for the
     * score part. The ring is reset and set to 85 of 100. The time text is still taken from
     * mHomeModel, not from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewTestOkEvent e) {
        String s = e.result.score + "分";
        Spannable sp = SpannableBuilder.from(s).textSize(e.result.score, Lang.sp2px(40), false).build();
        tv_score.setText(sp);
        tv_info.setText("最近得分  耗时：" + mHomeModel.time + " mins");
        circle_progress_bar1.reset();
        circle_progress_bar1.setMaxValue(100);
        circle_progress_bar1.setValue(Lang.toInt(e.result.score));
    }

    /**
     * On success the model is stored before onLoadOk, so initHeader can read it. On failure the
     * FailInfo reason and code go to the base failure handler with a "server-error" tag.
     */
    @Override
    protected void loadData(boolean isLoadMore) {
        QueryExamHomeUtils.getHomeData(new BaseHttpCallback<ExamHomeModel>() {
            @Override
            public void onFinish(boolean isSuccess, FailInfo resp, ExamHomeModel t) {
                if (isSuccess) {
                    mHomeModel = t;
                    onLoadOk(t.categories);
                } else {
                    onLoadFail(false, "server-error", resp.reason, resp.code);
                }
            }
        });
    }

    @Override
    public void onLoadOk(List<ExamCategoryModel> t) {
        // The response can arrive after the fragment has been detached, so all UI work is skipped
        // if it is no longer running.
        if (Lang.isFragmentStillRunning(this)) {

            // Applied on every successful load: a vertical grid of 4 columns with 12dp vertical
            // dividers.
            RecyclerViewWrapper.from(getActivity(), mXRecyclerView).layout(RecyclerViewWrapper.newGridVertical(getActivity(), 4)).dividerVertical(Lang.dip2px(12));

            // The header is built and attached only once. Later loads reuse it, so after that its
            // score is changed only by onEvent.
            if (mHeaderView == null) {
                initHeader();
                mXRecyclerView.addHeaderView(mHeaderView);
            }

            // After the first successful load, pull-to-refresh is turned off, so the user cannot
            // reload the list by pulling.
            recyclerView.setPullRefreshEnabled(false);

            super.onLoadOk(t);
        }
    }

    /**
     * Created by initHeader and null until the first successful load.
     */
    private View mHeaderView;
    /**
     * Kept as fields, unlike the button views, because onEvent rewrites them after a test.
     */
    TextView tv_score;
    TextView tv_info;

    CircleProgress circle_progress_bar1;

    /**
     * Inflates the header with no parent, wires its four buttons and fills the score area from
     * mHomeModel. It must therefore run only after mHomeModel has been set.
     */
    private void initHeader() {
        mHeaderView = View.inflate(getActivity(), R.layout.layout_exam_home_header, null);
        TextView tv_start = (TextView) mHeaderView.findViewById(R.id.tv_start);
        TextView tv_wrong = (TextView) mHeaderView.findViewById(R.id.tv_wrong);
        TextView tv_fav = (TextView) mHeaderView.findViewById(R.id.tv_fav);
        tv_score = (TextView) mHeaderView.findViewById(R.id.tv_score);
        tv_info = (TextView) mHeaderView.findViewById(R.id.tv_info);
        TextView tv_history = (TextView) mHeaderView.findViewById(R.id.tv_history);

        // enableInvite is only set at its declaration, so this gate is always active. Each tap
        // asks the server, and the feature opens only when the request succeeds and at least two
        // invitations are counted. Otherwise the invite dialog is shown with the returned code, or
        // a failed request's reason is toasted.
        UI.setOnClick(tv_start, new OnClick() {
            @Override
            public void onClick(View v) {
                if (!enableInvite) {
                    startTest();
                } else {
                    ProblemRepo.getInviteState(new BaseHttpCallback<InvideCodeModel>() {
                        @Override
                        public void onFinish(boolean isSuccess, FailInfo resp, InvideCodeModel t) {
                            if (isSuccess && t.num >= 2) {
                                startTest();
                            } else if (isSuccess) {
                               showInviteDialog(t.code);
                            } else {
                                Toaster.toastShort(resp.reason);
                            }
                        }
                    });
                }
            }
        });

        // Uses the same invite gate as the start button. When the gate passes, it opens the
        // problem list of type WRONG with its title.
        UI.setOnClick(tv_wrong, new OnClick() {
            @Override
            public void onClick(View v) {
                if (!enableInvite) {
                    UI.startActivity(getActivity(), ExamProblemListActivity.getIntent(getActivity(), ExamConst.PROBLEM_LIST_TYPE.WRONG, "错题库"));
                } else {
                    ProblemRepo.getInviteState(new BaseHttpCallback<InvideCodeModel>() {
                        @Override
                        public void onFinish(boolean isSuccess, FailInfo resp, InvideCodeModel t) {
                            if (isSuccess && t.num >= 2) {
                                UI.startActivity(getActivity(), ExamProblemListActivity.getIntent(getActivity(), ExamConst.PROBLEM_LIST_TYPE.WRONG, "错题库"));
                            } else if (isSuccess) {
                                showInviteDialog(t.code);
                            } else {
                                Toaster.toastShort(resp.reason);
                            }
                        }
                    });
                }
            }
        });


        // Uses the same invite gate again. When the gate passes, it opens the problem list of type
        // FAV.
        UI.setOnClick(tv_fav, new OnClick() {
            @Override
            public void onClick(View v) {
                if (!enableInvite) {
                    UI.startActivity(getActivity(), ExamProblemListActivity.getIntent(getActivity(), ExamConst.PROBLEM_LIST_TYPE.FAV, "收藏库"));
                } else {
                    ProblemRepo.getInviteState(new BaseHttpCallback<InvideCodeModel>() {
                        @Override
                        public void onFinish(boolean isSuccess, FailInfo resp, InvideCodeModel t) {
                            if (isSuccess && t.num >= 2) {
                                UI.startActivity(getActivity(), ExamProblemListActivity.getIntent(getActivity(), ExamConst.PROBLEM_LIST_TYPE.FAV, "收藏库"));
                            } else if (isSuccess) {
                                showInviteDialog(t.code);
                            } else {
                                Toaster.toastShort(resp.reason);
                            }
                        }
                    });
                }
            }
        });

        // The history button has no invite gate and opens the score list directly.
        UI.setOnClick(tv_history, new OnClick() {
            @Override
            public void onClick(View v) {
                UI.startActivity(getActivity(), ExamScoreListActivity.class);
            }
        });


        // Example: a value of 72 shows "72" plus the unit suffix, with 40sp passed for the 72
        // part, and fills the ring to 72 of 100.
        String s = mHomeModel.value + "分";
        Spannable sp = SpannableBuilder.from(s).textSize(mHomeModel.value, Lang.sp2px(40), false).build();
        tv_score.setText(sp);
        tv_info.setText("最近得分  耗时：" + mHomeModel.time + " mins");
        // The ring is looked up here rather than with the other views. onEvent relies on this
        // field being set before any event arrives.
        circle_progress_bar1 = (CircleProgress) mHeaderView.findViewById(R.id.circle_progress_bar1);
        circle_progress_bar1.setMaxValue(100);
        circle_progress_bar1.setValue(Lang.toInt(mHomeModel.value));
    }

    /**
     * Puts the invite code into the dialog message. Cancel only shows a toast, while the positive
     * button goes on to share with the same code.
     */
    private void showInviteDialog(String code) {
        AlertDialog d = IOSDialog.showMsgDialog(getActivity(), "邀请好友，解锁新功能", "邀请两位好友注册叮咚艺学时输入您的邀请码（" + code + "），解锁全部功能！", new OnClick() {});
        d.setNegativeButton("取消", new OnClick() {
            @Override
            public void onClick(View v) {
                Toaster.toastShort("很遗憾主人，新功能你使用不了了...");
            }
        });
        d.setPositiveButton("邀请好友", new OnClick() {
            @Override
            public void onClick(View v) {
                share(code);
            }
        });
        d.show();
    }

    /**
     * Opens the share panel. When the user picks a target, it posts an article that carries the
     * invite code in both its title and its description.
     */
    private void share(final String code) {
        IOSDialog.showShareInviteDialog(getActivity(), null, new SharePopupWindow.OnShareClickListener() {
            @Override
            public void onShareClicked(int position, SharePopupWindow.ShareItemModel model) {

                // Positions 0 to 3 map, in order, to WeChat, WeChat Moments, QQ and Qzone. Any
                // other position leaves platform at 0.
                int platform = 0;
                if (position == 0) {
                    platform = SocialCenter.PLATFORM_WECHAT;
                } else if (position == 1) {
                    platform = SocialCenter.PLATFORM_WECHAT_MOMENTS;
                } else if (position == 2) {
                    platform = SocialCenter.PLATFORM_QQ;
                } else if (position == 3) {
                    platform = SocialCenter.PLATFORM_QZONE;
                }
                ShareArticle article = new ShareArticle();
                article.imageUrl = Const.share.shareImage;
                // The current user's name goes into the title, so a user must be signed in when
                // sharing.
                UserModel user = UserManager.currentUser();
                article.title = "我是" + user.name + "，邀你使用文常秘密武器“文常斩”，邀请码"+code;
                article.desc = "注册时在手机验证下面输入我的邀请码" + code + "，和我一起学习文艺常识吧！";
                article.redirectUrl = "http://www.share.example/invite.html";
                // The callback only toasts the outcome; nothing else depends on whether sharing
                // worked.
                SocialCenter.getDefault().shareArticle(platform, getActivity(), article, new BaseShareCallback() {
                    @Override
                    public void onSuccess() {
                        Toaster.toastShort("分享成功");
                    }

                    @Override
                    public void onCancel() {
                        Toaster.toastShort("分享取消");
                    }

                    @Override
                    public void onFail(@Nullable Exception e, String reason) {
                        Toaster.toastShort("分享失败");
                    }
                });
            }
        });
    }

    /**
     * Uses a single template for the category tiles. A tap opens that category's problem list by
     * id and name, stores model.count under a key built from the category id, and then hides the
     * tapped item's tv_alert view at once instead of waiting for a reload.
     */
    @Override
    protected List<AyoItemTemplate<ExamCategoryModel>> getTemplate() {
        List<AyoItemTemplate<ExamCategoryModel>> list = new ArrayList<>();
        list.add(new ExamCategoryTemplate(getActivity(), new OnItemClickCallback<ExamCategoryModel>() {
            @Override
            public void onItemClick(ViewGroup listableView, View itemView, int position, ExamCategoryModel model) {
                UI.startActivity(getActivity(), ExamProblemListActivity.getIntentForCategoty(getActivity(), model.id, model.name));
                UserDefault.getInstance().put(Config.exam.getCategoryCountKey(model.id), model.count);
                itemView.findViewById(R.id.tv_alert).setVisibility(View.GONE);
            }
        }));
        return list;
    }

    /**
     * Fetches a set of test problems and opens ReadActivity at index 0 in TESTING mode with an
     * empty category name. The cast needs the returned list to be an ArrayList.
     */
    private void startTest() {
        ProblemRepo.getPromblemsForTest(new BaseHttpCallback<List<ExamProblemModel>>() {
            @Override
            public void onFinish(boolean isSuccess, FailInfo resp, List<ExamProblemModel> t) {
                if (isSuccess) {
                    UI.startActivity(getActivity(), ReadActivity.getIntent(getActivity(),
                            (ArrayList) t, 0, true, ExamConst.PROBLEM_LIST_TYPE.TESTING, ""));
                } else {
                    Toaster.toastShort(resp.reason);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed to SocialCenter, whatever its request code, so it can
        // pick out results that belong to a QQ share started from share.
        SocialCenter.getDefault().tryToGetQQCallback(requestCode, resultCode, data);
    }
}
