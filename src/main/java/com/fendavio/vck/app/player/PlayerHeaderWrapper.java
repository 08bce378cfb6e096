/*
 * Fills the list header for one video: the comment prompt, the author section, the title and
 * summary, and later a horizontal row of recommendations. bind is the entry point and returns the
 * instance the player screen keeps, both to remove the header's container and to call setTuijian.
 */
package com.fendavio.vck.app.player;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.player.adapter.TuijianAdapter;
import com.fendavio.vck.model.bean.RecommendModel;
import com.fendavio.vck.model.bean.VideoDetailModel;
import com.fendavio.vck.ui.recycler.RecyclerViewWrapper;
import com.fendavio.vck.utils.VideoAuthorWrapper;

import java.util.List;

import org.torbevo.core.Lang;

public class PlayerHeaderWrapper {
    View container;
    private Activity activity;
    private VideoDetailModel video;
    @BindView(R.id.tuijian_list)
    RecyclerView tuijianList;
    @BindView(R.id.pinglun_edit)
    TextView pinglun_edit;

    private OnClick onCommentInputClick;

    /**
     * All fields are set before init runs, because init reads each of them.
     */
    public static PlayerHeaderWrapper bind(Activity activity, View container, VideoDetailModel video, OnClick onCommentInputClick) {
        PlayerHeaderWrapper w = new PlayerHeaderWrapper();
        w.activity = activity;
        w.container = container;
        w.video = video;
        w.onCommentInputClick = onCommentInputClick;
        w.init();
        return w;
    }

    private void init(){
        // This must run first: it fills the @BindView fields used below.
        ButterKnife.bind(this, container);

        // Vertical at first; setTuijian replaces it with a horizontal manager.
        tuijianList.setLayoutManager(new LinearLayoutManager(activity));
        UI.setOnClick(pinglun_edit, onCommentInputClick);

        View section_author = container.findViewById(R.id.section_author);
        VideoAuthorWrapper.bind(activity, section_author, video.uper, video.id);

        videoName.setText(video.title);
        // The description is only ever made visible here, and only when the summary is non-empty.
        // Otherwise it keeps the layout's visibility.
        if(Lang.isNotEmpty(video.summery)) {
            tv_video_desc.setVisibility(View.VISIBLE);
            tv_video_desc.setText(video.summery);
        }
    }

    /**
     * A null list keeps the current adapter. Otherwise each call installs a new adapter and a
     * horizontal layout, with the click listener attached after the data.
     */
    public void setTuijian(List<RecommendModel> list, final View.OnClickListener onRecommendClick) {
        if(list == null)
            return;
        TuijianAdapter mTuijianAdapter = new TuijianAdapter(activity);
        mTuijianAdapter.setData(list);
        tuijianList.setAdapter(mTuijianAdapter);
        tuijianList.setLayoutManager(RecyclerViewWrapper.newLinearHorizontal(activity));
        mTuijianAdapter.setOnItemClick(onRecommendClick);
    }

    @BindView(R.id.writer_bclass)
    TextView videoName;//视频名
    @BindView(R.id.tv_video_desc)
    TextView tv_video_desc;
    @BindView(R.id.pinglun_start)
    View pinglunStart;
}
