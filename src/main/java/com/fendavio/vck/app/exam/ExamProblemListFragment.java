/*
 * Lists exam problems of one kind (a category, FAV or WRONG) chosen by the type in its arguments,
 * and fetches pages of them from ProblemRepo. Tapping an item opens ReadActivity over the whole
 * loaded list at that position. In FAV and WRONG lists, a remove button asks for confirmation,
 * calls the matching ProblemRepo remove method and then reloads. mType selects the request in
 * loadData, the template options in getTemplate and the remove call in onRemove, so all three must
 * handle the same set of types.
 */
package com.fendavio.vck.app.exam;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.http.callback.BaseHttpCallback;
import com.http.callback.FailInfo;
import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.adapter.ExamProblemTemplate;
import com.fendavio.vck.app.adapter.callback.OnExamProblemItemClickListener;
import com.fendavio.vck.base.SimpleListFragment;
import com.fendavio.vck.model.ProblemRepo;
import com.fendavio.vck.model.bean.exam.ExamProblemModel;
import com.fendavio.vck.view.dialog.AlertDialog;
import com.fendavio.vck.view.dialog.IOSDialog;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;

public class ExamProblemListFragment extends SimpleListFragment<ExamProblemModel> {
    /**
     * One of ExamConst.PROBLEM_LIST_TYPE's CATEGARY, FAV or WRONG. Any other value loads nothing
     * and leaves the template's options untouched.
     */
    private int mType;

    /**
     * Category id, used only by CATEGARY lists. It reads as an empty string when the argument is
     * absent.
     */
    @Nullable
    private String mId;
    /**
     * Passed to ReadActivity when an item is opened.
     */
    private String categoryName;
    /**
     * Zero-based page index, sent with every request.
     */
    private int mPage = 0;

    public static ExamProblemListFragment newInstance(int type, String categoryId, String categoryName) {

        Bundle args = new Bundle();

        ExamProblemListFragment fragment = new ExamProblemListFragment();
        args.putInt("type", type);
        args.putString("id", categoryId);
        args.putString("categoryName", categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_problem_list;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        // The arguments are read before super.onCreate2, so every field is set before the base
        // class setup runs.
        mId = Lang.rstring(getArguments(), "id", "");
        categoryName = Lang.rstring(getArguments(), "categoryName", "");
        mType = Lang.rint(getArguments(), "type");
        super.onCreate2(view, savedInstanceState);

        recyclerView.setRefreshing(true);
        // loadData still supports paging, but load-more is switched off for these lists.
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    protected void loadData(boolean isLoadMore) {
        // Example: after a full load, two load-more calls request pages 1 and 2. Any full load
        // starts again at page 0.
        if (isLoadMore) {
            mPage++;
        } else {
            mPage = 0;
        }
        // Each type goes to its own ProblemRepo request, but all three share the same success and
        // failure handling. Only the category request uses mId.
        if (mType == ExamConst.PROBLEM_LIST_TYPE.CATEGARY) {
            ProblemRepo.getPromblemsByCategory(mId, mPage, new BaseHttpCallback<List<ExamProblemModel>>() {
                @Override
                public void onFinish(boolean isSuccess, FailInfo resp, List<ExamProblemModel> t) {
                    if (isSuccess) {
                        onLoadOk(t);
                    } else {
                        onLoadFail(resp.reason, resp.code);
                    }
                }
            });
        } else if (mType == ExamConst.PROBLEM_LIST_TYPE.FAV) {
            ProblemRepo.getPromblemsForFav(mPage, new BaseHttpCallback<List<ExamProblemModel>>() {
                @Override
                public void onFinish(boolean isSuccess, FailInfo resp, List<ExamProblemModel> t) {
                    if (isSuccess) {
                        onLoadOk(t);
                    } else {
                        onLoadFail(resp.reason, resp.code);
                    }
                }
            });
        } else if (mType == ExamConst.PROBLEM_LIST_TYPE.WRONG) {
            ProblemRepo.getPromblemsForWrong(mPage, new BaseHttpCallback<List<ExamProblemModel>>() {
                @Override
                public void onFinish(boolean isSuccess, FailInfo resp, List<ExamProblemModel> t) {
                    if (isSuccess) {
                        onLoadOk(t);
                    } else {
                        onLoadFail(resp.reason, resp.code);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadOk(List<ExamProblemModel> t) {
        super.onLoadOk(t);
    }

    /**
     * Uses one template. Its remove button is shown only for FAV and WRONG, and its arrow only for
     * CATEGARY lists.
     */
    @Override
    protected List<AyoItemTemplate<ExamProblemModel>> getTemplate() {
        List<AyoItemTemplate<ExamProblemModel>> list = new ArrayList<>();
        ExamProblemTemplate t1 = new ExamProblemTemplate(getActivity(), new OnExamProblemItemClickListener() {
            @Override
            public void onItemClick(int position, ExamProblemModel model, View itemView) {
                // Passes the whole loaded list with the tapped position, so the reader starts at
                // that item. The cast needs getData to return an ArrayList.
                UI.startActivity(getActivity(), ReadActivity.getIntent(getActivity(), (ArrayList) getData(), position, false, mType, categoryName));
            }

            @Override
            public void onRemoveClick(int position, ExamProblemModel model, View itemView) {
                onRemove(model);
            }

        });
        if (mType == ExamConst.PROBLEM_LIST_TYPE.CATEGARY) {
            t1.setEnableRemove(false);
            t1.setEnableArrow(true);
        } else if (mType == ExamConst.PROBLEM_LIST_TYPE.FAV) {
            t1.setEnableRemove(true);
            t1.setEnableArrow(false);
        } else if (mType == ExamConst.PROBLEM_LIST_TYPE.WRONG) {
            t1.setEnableRemove(true);
            t1.setEnableArrow(false);
        }
        list.add(t1);
        return list;
    }

    /**
     * Asks for confirmation, then removes the problem by its id from the FAV or WRONG list. The
     * list is refreshed once the server answers, whether or not the removal succeeded. For a
     * CATEGARY list, confirming does nothing.
     */
    public void onRemove(final ExamProblemModel model) {
        AlertDialog dialog = IOSDialog.showMsgDialog(getActivity(), "确认移除？", null);
        dialog.setPositiveButton("确认", new OnClick() {
            @Override
            public void onClick(View v) {
                if (mType == ExamConst.PROBLEM_LIST_TYPE.FAV) {
                    ProblemRepo.removeFav(model.getId(), new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(boolean isSuccess, FailInfo resp, String s) {
                            refresh();
                        }
                    });
                } else if (mType == ExamConst.PROBLEM_LIST_TYPE.WRONG) {
                    ProblemRepo.removeWrong(model.getId(), new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(boolean isSuccess, FailInfo resp, String s) {
                            refresh();
                        }
                    });
                }
            }
        });
        // The cancel handler is empty, so cancelling does nothing beyond what the dialog itself
        // does.
        dialog.setNegativeButton("取消", new OnClick() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }
}
