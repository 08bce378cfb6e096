/*
 * Shows the signed-in user's watch history in a list and lets the user clear it. doBusiness
 * creates the presenter, registers this activity as its view and asks for the history of the
 * stored user ID. The presenter answers through setHistoryList, which either fills the adapter or
 * shows the empty message. Tapping a row opens that row's video. The action button opens a confirm
 * dialog, and confirming it starts a clear request that is answered through onCleanHistory.
 */
package com.fendavio.vck.app.lishi;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.model.bean.response.HistoryListBean;
import com.fendavio.vck.utils.ToastMaker;
import com.fendavio.vck.view.dialog.AlertDialog;
import com.fendavio.vck.view.dialog.IOSDialog;

import java.util.List;

public class LishiActivity extends BaseActivity implements LishiProtocol.View {

    private LishiAdapter mAdapter;

    private LishiPresenter mPresenter;
    /**
     * Last non-empty list received from the presenter. It stays null until one arrives, and while
     * it is null row taps do nothing.
     */
    private List<HistoryListBean.History> data;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.action)
    TextView action;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.null_msg)
    TextView nullMsg;
    AlertDialog msgDialog;

    @Override
    public int getViewRes() {
        return R.layout.activity_lishi;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setText("观看记录");
        action.setText("清空");

        mAdapter = new LishiAdapter(this);
        mAdapter.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    // The row's tag is cast to int and used as an index into data, so it must hold
                    // the row's position in that list.
                    String id = data.get((int) v.getTag()).getId();
                    UI.startVideo(getActivity(), id);
                }
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        // The dialog is built once here and only shown from onClick. Confirming shows the waiting
        // indicator, and onCleanHistory dismisses it whatever the result.
        msgDialog = IOSDialog.showSelectDialog(this, "提示", "确定清空所有记录?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWaiting.show();
                mPresenter.cleanHistory();
            }
        }, null);
    }

    @Override
    public void loadError(String errorMsg) {
    }

    @Override
    public void doBusiness(Context mContext) {
        mPresenter = new LishiPresenter();
        mPresenter.setView(this);
        mPresenter.getHistoryList(UserManager.getUserInfo().userID);
    }

    @OnClick({R.id.back, R.id.action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.action:
                // Clearing is offered only while the empty message is hidden, so the dialog never
                // appears over an empty list.
                if (nullMsg.getVisibility() != View.VISIBLE)
                    msgDialog.show();
                break;
        }
    }

    @Override
    public void setHistoryList(List<HistoryListBean.History> data) {
        // The presenter passes null both for an empty list and for a failed request, so both cases
        // end up showing the empty message.
        if (data == null) {
            nullMsg.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            this.data = data;
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCleanHistory(boolean isSuccess) {
        mWaiting.dismiss();
        if (isSuccess) {
            mAdapter.cleanData();
            mAdapter.notifyDataSetChanged();
            nullMsg.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            ToastMaker.showShortToast("删除操作失败");
        }
    }
}
