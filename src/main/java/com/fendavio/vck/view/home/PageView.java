/*
 * Deprecated pull-to-refresh page wrapping one vertical RecyclerView. Its HomePageItemAdapter is
 * built from tab and type. Click handling, the data and the bar's running state are all forwarded
 * to that adapter.
 */
package com.fendavio.vck.view.home;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fendavio.vck.R;
import com.fendavio.vck.model.bean.VideoInfoModel;

import java.util.List;

@Deprecated
public class PageView extends SwipeRefreshLayout{
    private HomePageItemAdapter mAdapter;
    /**
     * Set to true by the first setData call, even for an empty list, and never reset here.
     */
    public boolean hasData = false;
    public PageView(Context context, String tab, int type) {
        super(context);
        setColorSchemeResources(R.color.hong);//设置SwipeRefreshLayout旋转时的颜色
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new HomePageItemAdapter(context,tab,type);
        recyclerView.setAdapter(mAdapter);
        addView(recyclerView);
    }

    public void setOnClick(View.OnClickListener onClick){
        mAdapter.setOnItemListener(onClick);
    }

    public void setData(List<VideoInfoModel> list){
        hasData = true;
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * barHolder stays null until the adapter fills it, so earlier calls are skipped.
     */
    public void runBar(boolean isRun){
        if(mAdapter.barHolder != null){
            mAdapter.barHolder.isRun(isRun);
        }

    }
}
