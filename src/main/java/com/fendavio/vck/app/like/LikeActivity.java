/*
 * Shows the user's saved videos in a list and offers an edit mode for selecting and deleting
 * entries. The presenter loads the list and deletes entries on the server. The activity removes
 * selected items from the list at once and later toasts the server's result. Toggling edit mode
 * shows or hides the select-all and delete controls, and a tap outside edit mode opens the video.
 */
package com.fendavio.vck.app.like;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.model.bean.response.LikeListBean;
import com.fendavio.vck.utils.ToastMaker;
import com.fendavio.vck.view.movie.simp_list.ISimpVideoData;
import com.fendavio.vck.view.movie.simp_list.SimpVideosAdapter;

import java.util.ArrayList;
import java.util.List;

public class LikeActivity extends BaseActivity implements LikeProtocol.View, SimpVideosAdapter.OnItemClick {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.action)
    TextView action;
    @BindView(R.id.like_list)
    RecyclerView likeList;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.select_all)
    LinearLayout selectAll;
    @BindView(R.id.select_icon)
    ImageView selectIcon;
    @BindView(R.id.dele)
    Button dele;

    @Override
    public int getViewRes() {
        return R.layout.activity_like;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mAdapter = new SimpVideosAdapter(this);
        mAdapter.setItemClick(this);
        likeList.setLayoutManager(new LinearLayoutManager(this));
        likeList.setAdapter(mAdapter);
        title.setText("我的收藏");
        action.setText("编辑");
    }

    @Override
    public void doBusiness(Context mContext) {
        mPresenter = new LikePresenter();
        // The view must be attached before getLikeList, because the load callback reports through
        // it.
        mPresenter.setView(this);
        mPresenter.getLikeList();
    }

    @OnClick({R.id.back, R.id.action, R.id.select_all, R.id.dele})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all:
                // The icon's selected state decides select-all: each tap flips it and passes the
                // new state to the adapter.
                selectIcon.setSelected(!selectIcon.isSelected());
                if (selectIcon.isSelected()) {
                    mAdapter.selectAll(true);
                } else {
                    mAdapter.selectAll(false);
                }
                break;
            case R.id.dele:
                List<ISimpVideoData> deletList = mAdapter.getDeletList();
                List<String> ids = new ArrayList<>();
                for (ISimpVideoData video : deletList) {
                    ids.add(video.getID());
                }
                mPresenter.deleLike(ids);
                // The selected items leave the adapter without waiting for the server reply, so
                // the list shrinks even if the delete later fails.
                mAdapter.deleDatas(deletList);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.action:
                // Edit mode is flipped in the adapter, and the bottom controls follow the new
                // isEdit value.
                mAdapter.edit(!mAdapter.isEdit);
                selectAll.setVisibility(mAdapter.isEdit ? View.VISIBLE : View.GONE);
                dele.setVisibility(mAdapter.isEdit ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void setLikeList(LikeListBean likeList) {
        // The presenter sends null for an empty list or a load error, and that leaves the
        // adapter's current data untouched.
        if (likeList != null) {
            mAdapter.setData(likeList.getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deletAction(boolean isSuccess) {
        mWaiting.dismiss();
        if (isSuccess) {
            ToastMaker.showShortToast("删除成功");
        } else {
            ToastMaker.showShortToast("删除失败");
        }
        // Once nothing is left, edit mode is closed and its controls are hidden, so the screen
        // returns to plain browsing.
        if (mAdapter.getContentSize() == 0) {
            mAdapter.edit(false);
            selectAll.setVisibility(View.GONE);
            dele.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadError(String errorMsg) {
        Glide.get(this).trimMemory(1);
    }

    SimpVideosAdapter mAdapter;
    LikeProtocol.Presenter mPresenter;

    @Override
    public void onItemClick(View view, int povistion) {
        // In edit mode, taps do not open a video.
        if (!mAdapter.isEdit) {
            String id = mAdapter.getDataByIndex(povistion).getID();
            UI.startVideo(getActivity(), id);
        }
    }
}
