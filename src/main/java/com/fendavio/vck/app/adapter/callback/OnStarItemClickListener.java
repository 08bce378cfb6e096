/*
 * Reports taps on a star user row, its star control or its operate control, with position, user
 * model and root view.
 */
package com.fendavio.vck.app.adapter.callback;

import android.view.View;

import com.fendavio.vck.model.bean.StarUserModel;

public interface OnStarItemClickListener {
    void onItemClick(int position, StarUserModel item, View root);
    void onStarClick(int position, StarUserModel item, View root);
    void onOperateClick(int position, StarUserModel item, View root);
}
