/*
 * Shows a paged list of comments for one target and lets the user post text or voice comments
 * about it. The type and id come from the fragment arguments. loadData asks QueryCommentsUtils for
 * one page and hands the result to the base list. The input box is rebuilt by showInputBox each
 * time the reply target changes. currentReplyId is shared by the reply click, the send callback
 * and submitTextComment, and decides the parent comment and whether voice is offered. A successful
 * post sets the list refreshing again.
 */
package com.fendavio.vck.app.exam;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.fendavio.vck.Const;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.adapter.CommentAudioItemTemplate;
import com.fendavio.vck.app.adapter.CommentItemTemplate;
import com.fendavio.vck.app.adapter.callback.OnCommentItemClickCallback;
import com.fendavio.vck.base.SimpleListFragment;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.VideoMode;
import com.fendavio.vck.model.bean.CommentModel;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.model.bean.request.CommentBean;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.utils.input.InputBoxCallback;
import com.fendavio.vck.ui.utils.input.InputBoxWrapper;
import com.fendavio.vck.utils.QueryCommentsUtils;
import com.fendavio.vck.utils.UploadVideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;

public class CommentListFragment extends SimpleListFragment<CommentModel> {
    InputBoxWrapper inputBoxWrapper;
    ViewGroup inputbox;

    /**
     * Zero-based page index: a refresh resets it to 0 and each load-more moves it on by one.
     */
    private int mPage;
    /**
     * Only a placeholder, replaced in onCreate2 by the "id" argument.
     */
    private String mId = "4039";
    private int mType = Const.COMMENT_TYPE.VIDEO;

    public static CommentListFragment newInstance(int type, String id) {
        Bundle args = new Bundle();
        CommentListFragment fragment = new CommentListFragment();
        args.putInt("type", type);
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_comment_list;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle bundle) {
        super.onCreate2(view, bundle);
        mType = Lang.rint(getArguments(), "type", Const.COMMENT_TYPE.VIDEO);
        // The prefix rules below build their server keys from this id.
        mId = Lang.rstring(getArguments(), "id");
        recyclerView.setRefreshing(true);
        inputbox = (ViewGroup) findViewById(R.id.input_box);
        // The box is shown without focus so the keyboard does not open on entry; this first call
        // also sets voice input from the user's role.
        showInputBox(false);
    }

    @Override
    protected void loadData(boolean isLoadMore) {
        // Example: a refresh sends page 0, and two load-mores then send pages 1 and 2.
        if (isLoadMore) {
            mPage++;
        } else
            mPage = 0;
        QueryCommentsUtils.getComments(mType, mId, mPage, new ModeCallback<List<CommentModel>>() {
            @Override
            public void onSuccess(int code, List<CommentModel> data) {
                onLoadOk(data);
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Only errorMsg is passed on; the other arguments stay fixed.
                onLoadFail(false, "", errorMsg, 0);
            }
        });
    }

    @Override
    public void onLoadOk(List<CommentModel> t) {
        super.onLoadOk(t);
    }

    @Override
    protected List<AyoItemTemplate<CommentModel>> getTemplate() {
        // Both templates use the same click callback, so reply and like actions behave alike for
        // text and audio comments.
        List<AyoItemTemplate<CommentModel>> templates = new ArrayList<>();
        templates.add(new CommentItemTemplate(getActivity(), onCommentItemClickCallback));
        templates.add(new CommentAudioItemTemplate(getActivity(), onCommentItemClickCallback));
        return templates;
    }

    private OnCommentItemClickCallback onCommentItemClickCallback = new OnCommentItemClickCallback() {
        @Override
        public void onItemClick(int position, CommentModel comment) {

        }

        @Override
        public void onReplyClick(int position, CommentModel comment) {
            // Later sends carry this id as the parent comment until another reply is picked.
            // submitTextComment sets it back to "0" after a send.
            currentReplyId = comment.id;
            showInputBox(true);
        }

        @Override
        public void onZanClick(int position, CommentModel comment) {
            Toaster.toastShort("赞");
        }
    };

    /**
     * Each call binds a new wrapper with fresh callbacks and recomputes voice input, so call it
     * again whenever currentReplyId or the user changes.
     */
    private void showInputBox(boolean needFocus) {
        inputbox.setVisibility(View.VISIBLE);
        inputBoxWrapper = InputBoxWrapper.bind(getActivity(), inputbox, new InputBoxCallback() {
            @Override
            public void onSendClick(InputBoxWrapper wrapper, String content) {
                // Blank text is refused with a toast, and no request goes out.
                if (Lang.isEmpty(content))
                    Toaster.toastShort("内容不能为空!");
                else
                    submitTextComment(content, currentReplyId, mId);
            }

            @Override
            public void onAudioReady(InputBoxWrapper wrapper, File audioFile, long duration) {
                UserModel user = UserManager.currentUser();
                // The role is checked again at send time, so a non-teacher never uploads audio
                // even if voice was enabled.
                if(!user.isTeacher()) {
                    Toaster.toastShort("只有老师才能进行语音点评!");
                }else
                    submitAudioComment(audioFile);
            }
        });

        // voice input only for teachers, and never when replying to a comment
        UserModel user = UserManager.currentUser();
        // Any reply id other than empty or "0" means a reply is under way, and voice is turned off
        // whatever the role.
        if(!Lang.isEmpty(currentReplyId) && !"0".equals(currentReplyId)){
            inputBoxWrapper.setEnableVoice(false);
        }else if(user.isTeacher()) {
            inputBoxWrapper.setEnableVoice(true);
        } else {
            inputBoxWrapper.setEnableVoice(false);
        }

        // Focus and the keyboard only come when asked for, as when the user taps reply.
        if (needFocus) {
            inputBoxWrapper.getEditText().requestFocus();
            UI.showKeyboard(getActivity(), inputBoxWrapper.getEditText());
        }

    }

    /**
     * "0" marks a top-level comment with no parent.
     */
    private String currentReplyId = "0";

    /**
     * tagId becomes the parent comment id; viewID names the target, which gets a prefix for exam
     * problems.
     */
    public void submitTextComment(String content, String tagId, String viewID) {
        CommentBean commentBean = new CommentBean();
        commentBean.setContent(content);
        commentBean.setComment_id(tagId);
        // The reply target is cleared, and the box rebuilt, before the request returns, so the
        // next send is top-level whether or not this one succeeds.
        currentReplyId = "0";
        showInputBox(false);
        String id = viewID;
        if(mType == Const.COMMENT_TYPE.EXAM_PROBLEM){
            // Example: viewID "12" on an exam problem gives origin "question/12"; other types send
            // "12" unchanged.
            id = "question/" + viewID;
        }
        commentBean.setOrigin(id);
        new VideoMode().comment(commentBean, new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                // Starting the refresh reloads the list from page 0 so the new comment shows.
                mXRecyclerView.setRefreshing(true);
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toaster.toastShort(errorMsg);
            }
        });
    }

    private void submitAudioComment(File audioFile) {
        // The upload target uses the same "question/" prefix rule as text comments, but the audio
        // is never sent as a reply.
        UploadVideoUtils.uploadAudioToOss(getActivity(), audioFile.getAbsolutePath(), mType == Const.COMMENT_TYPE.EXAM_PROBLEM ? "question/" + mId : mId, new UploadVideoUtils.OnUploadCallback() {
            @Override
            public void onFinish(boolean isSuccess, String playUrl, String errorReason) {
                if(isSuccess){
                    Toaster.toastShort("提交成功");
                    mXRecyclerView.setRefreshing(true);
                } else {
                    Toaster.toastShort(errorReason);
                }
            }

            @Override
            public void onUploading(String persentage) {

            }
        });
    }
}
