/*
 * Callback a comment list uses to report taps on a comment row, its zan control or its reply
 * control, with the row position and comment.
 */
package com.fendavio.vck.app.adapter.callback;

import com.fendavio.vck.model.bean.CommentModel;

public interface OnCommentItemClickCallback {
    public void onItemClick(int position, CommentModel item);
    public void onZanClick(int position, CommentModel item);
    public void onReplyClick(int position, CommentModel item);
}
