/*
 * Lists comment messages from QueryMessageUtils.getCommentMessages in a SimpleListFragment that
 * uses one item template. loadData hands a successful list to onLoadOk, and sends a failure to
 * onLoadFail and also to a toast. onCreate2 puts the list into its refreshing state as soon as the
 * view exists. Tapping a row toasts its position.
 */
package com.fendavio.vck.app.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.fendavio.vck.app.adapter.CommentMessageItemTemplate;
import com.fendavio.vck.base.SimpleListFragment;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.CommentMessageModel;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.utils.QueryMessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.OnItemClickCallback;

public class MessageCommentListFragment extends SimpleListFragment<CommentMessageModel> {
    public static MessageCommentListFragment newInstance() {
        Bundle args = new Bundle();
        MessageCommentListFragment fragment = new MessageCommentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int page = 0;

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        recyclerView.setRefreshing(true);
    }

    @Override
    protected void loadData(boolean loadMore) {
        // A load-more advances the counter by one, and a refresh sets it back to 0.
        if (loadMore)
            page++;
        else page = 0;
        QueryMessageUtils.getCommentMessages(new ModeCallback<List<CommentMessageModel>>() {
            @Override
            public void onSuccess(int code, List<CommentMessageModel> data) {
                onLoadOk(data);
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Errors go to onLoadFail with the "server-error" tag and the server's code, and
                // the message is also toasted.
                onLoadFail(false, "server-error", errorMsg, code);
                Toaster.toastShort(errorMsg);
            }
        });
    }

    @Override
    protected List<AyoItemTemplate<CommentMessageModel>> getTemplate() {
        List<AyoItemTemplate<CommentMessageModel>> list = new ArrayList<>();
        // Only one template is registered, so every row renders through
        // CommentMessageItemTemplate.
        list.add(new CommentMessageItemTemplate(getActivity(), new OnItemClickCallback<CommentMessageModel>() {
            @Override
            public void onItemClick(ViewGroup listableView, View itemView, int position, CommentMessageModel item) {
                Toaster.toastShort("" + position);
            }
        }));
        return list;
    }
}
