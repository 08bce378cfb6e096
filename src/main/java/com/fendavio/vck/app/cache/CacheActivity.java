/*
 * Shows cached videos in two lists: downloads still running and finished local videos. doBusiness
 * creates a CachePresenter, which reads LocalVideoManager and sends results back through
 * setLoadingList and setLocalVideo; both post their adapter updates with runOnUiThread. While the
 * screen is resumed it is LocalVideoManager's single finish listener, so a completed download
 * leaves the running list and the local list is reloaded. The action button toggles an edit mode
 * in which select-all and delete act on the local list.
 */
package com.fendavio.vck.app.cache;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.player.PlayerActivity;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.db.VideoCacheDao;
import com.fendavio.vck.view.movie.simp_list.ISimpVideoData;
import com.fendavio.vck.view.movie.simp_list.SimpVideosAdapter;
import com.fendavio.vck.view.movie.simp_list.SimpVideosList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 缓存
 */

public class CacheActivity extends BaseActivity implements CacheProtocol.View,SimpVideosAdapter.OnItemClick,LocalVideoManager.OnFinish {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.action)
    TextView action;
    //下载中列表
    @BindView(R.id.down_ing)
    RecyclerView loadingListView;
    //完成列表
    @BindView(R.id.local_list)
    SimpVideosList localListView;
    //下载中的父view
    @BindView(R.id.down_view)
    View downView;
    //全选
    @BindView(R.id.select_all_img)
    ImageView selectAllImg;
    @BindView(R.id.select_icon)
    ImageView selectIcon;
    @BindView(R.id.select_all)
    LinearLayout selectAll;
    @BindView(R.id.delete)
    TextView delete;

    private CacheProtocol.Presenter mPresenter;
    private LoadingListAdapter mLoadingAdapter;
    private SimpVideosAdapter mLocalAdapter;

    @Override
    public int getViewRes() {
        return R.layout.activity_down;
    }

    @Override
    public void initView(Bundle save) {
        title.setText("缓存");
        action.setText("编辑");
        loadingListView.setLayoutManager(new LinearLayoutManager(this));
        // mLoadingAdapter must exist before onResume and onPause, which call regist and unregist
        // on it.
        mLoadingAdapter = new LoadingListAdapter(this);
        loadingListView.setAdapter(mLoadingAdapter);

        localListView.setLayoutManager(new LinearLayoutManager(this));
        mLocalAdapter = new SimpVideosAdapter(this);
        localListView.setAdapter(mLocalAdapter);
        // Taps on finished videos go to onItemClick, which plays them from disk.
        mLocalAdapter.setItemClick(this);
    }



    @OnClick({R.id.select_all, R.id.back, R.id.action, R.id.delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_all:
                // The selected state of selectIcon is the only record of whether everything is
                // selected, and the adapter is given the new value.
                selectIcon.setSelected(!selectIcon.isSelected());
                mLocalAdapter.selectAll(selectIcon.isSelected());
                break;
            case R.id.delete:
                // Items in the local adapter come from setLocalVideo, so each is cast back to
                // VideoCacheDao; a null or empty list does nothing.
                List<ISimpVideoData> deletList = mLocalAdapter.getDeletList();
                if (deletList != null&&deletList.size()>0) {
                    // Rows leave the adapter first, then each record is deleted through
                    // LocalVideoManager by its video id.
                    mLocalAdapter.deleDatas(deletList);
                    for (int i = 0 ; i <deletList.size();i++){
                        VideoCacheDao video= (VideoCacheDao) deletList.get(i);
                        LocalVideoManager.getInstance().dele(video);
                    }
                    mLocalAdapter.notifyDataSetChanged();
                    // Edit mode ends only after a select-all delete; after a partial delete the
                    // controls stay so more rows can be chosen.
                    if (selectIcon.isSelected()){
                        mLocalAdapter.edit(false);
                        selectAll.setVisibility(View.GONE);
                        delete.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.back:
                finish();
                break;
            case R.id.action:
                // Visibility is read after the toggle, so both controls show exactly while edit
                // mode is on.
                mLocalAdapter.edit(!mLocalAdapter.isEdit);
                selectAll.setVisibility(mLocalAdapter.isEdit?View.VISIBLE:View.GONE);
                delete.setVisibility(mLocalAdapter.isEdit?View.VISIBLE:View.GONE);
                break;

        }
    }

    @Override
    public void doBusiness(Context mContext) {

        mPresenter = new CachePresenter();
        // setView comes first because both requests call straight back into this view.
        mPresenter.setView(this);
        mPresenter.getDownList();
        mPresenter.getLocalVideo();
    }

    @Override
    public void setLoadingList(Map<String, VideoCacheDao> tasks) {
        // A null or empty map leaves downView as it is.
        if (tasks == null || tasks.size() <= 0) return;
        downView.setVisibility(View.VISIBLE);
        // Values are copied into a list in HashMap order, which is not the order in which
        // downloads were added.
        final List<VideoCacheDao> list = new ArrayList<>();
        for (VideoCacheDao core : tasks.values()) {
            list.add(core);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingAdapter.setData(list);
                mLoadingAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setLocalVideo(final List<VideoCacheDao> localVideos) {
        // Posted to the UI thread so the presenter may call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLocalAdapter.setData(localVideos);
                mLocalAdapter.notifyDataSetChanged();
            }
        });

    }
    @Override
    public void loadError(String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the listener stops finish callbacks from reaching a paused screen; onResume
        // sets it again.
        LocalVideoManager.getInstance().setOnFinishiListener(null);
        mLoadingAdapter.unregist();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalVideoManager.getInstance().setOnFinishiListener(this);
        mLoadingAdapter.regist();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Looks up stored records by the tapped item's ID and plays the first one's local file;
        // with no match the tap does nothing.
        List<VideoCacheDao> localVideo = LocalVideoManager.getInstance().getLocalVideo(mLocalAdapter.getDataByIndex(position).getID());
        if (localVideo != null && localVideo.size()!= 0){
            String path = localVideo.get(0).getFileLocalPath();
            UI.startActivity(getActivity(), PlayerActivity.getIntentByLocalPath(getActivity(),path));
        }
    }

    @Override
    public void onFinish(final VideoCacheDao finishTask) {
        // Reloads the finished list first, then removes the task from the running list on the UI
        // thread and hides the running section once it is empty.
        mPresenter.getLocalVideo();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingAdapter.deleData(finishTask);
                mLoadingAdapter.notifyDataSetChanged();
                if (mLoadingAdapter.getItemCount() <= 0){
                    downView.setVisibility(View.GONE);
                }
            }
        });

    }
}
