/*
 * Runs an auto-advancing banner carousel. setData builds one ImageView per item, loads its banner
 * image, hands the views to the pager adapter, rebuilds the circle indicator and starts auto-play.
 * While isRun is set, the Handler posts message 0 every 2000 ms, and handleMessage moves the pager
 * one page forward, wrapping to the start. onPageSelected copies manual swipes into currentPage so
 * the next tick continues from the page on screen. Visibility changes and setRun(false) stop the
 * chain by clearing the flag and removing pending messages.
 */
package com.fendavio.vck.view.looper_bar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendavio.vck.R;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.GalleryItemModel;
import com.fendavio.vck.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class LoopBarView extends RelativeLayout implements Handler.Callback ,ViewPager.OnPageChangeListener{
    private MagicIndicator mIndicator;
    private ViewPager mPager;
    private OnItemClickCallback mCallback ;

    public void setOnClickCallback(OnItemClickCallback callback){
        this.mCallback = callback;

    }

    public interface OnItemClickCallback{
        void onItemClick(View view, GalleryItemModel model);
    }

    private View.OnClickListener onClickListener ;

    private List<ImageView> pageList = new ArrayList<>();
    private Context mContext ;
    private Handler mHandler ;
    /**
     * With -1, the first tick increments to index 0, unless a page selection has already updated
     * the counter.
     */
    private int currentPage = -1 ;
    /**
     * Guards start() so repeated calls from setData, setRun and visibility changes never queue a
     * second parallel message chain.
     */
    private boolean  isRun = false;
    private BarPageAdapter mAdapter ;

    public LoopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context ;
        mHandler = new Handler(this);
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_bar, this, true);
        mPager = (ViewPager) findViewById(R.id.page);
        mIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        mAdapter = new BarPageAdapter();
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(this);
    }

    private ScaleCircleNavigator scaleCircleNavigator;
    private void initMagic() {

        scaleCircleNavigator = new ScaleCircleNavigator(mContext);
        scaleCircleNavigator.setCircleCount(pageList.size());
        scaleCircleNavigator.setNormalCircleColor(mContext.getResources().getColor(R.color.color_gray2));
        scaleCircleNavigator.setSelectedCircleColor(mContext.getResources().getColor(R.color.hong));
        mIndicator.setNavigator(scaleCircleNavigator);
        // Links the indicator to the pager so the selected circle follows page changes.
        ViewPagerHelper.bind(mIndicator, mPager);
    }

    /**
     * 开启或停止自动轮播
     **/
    public void setRun(boolean isRun) {
        // Starting goes through start(), which does nothing if a chain is already running;
        // stopping clears the flag and drops the pending message.
        if(isRun){
            start();
        }else {
            this.isRun = isRun;
            mHandler.removeMessages(0);
        }
    }

    public void setData(List<GalleryItemModel> list) {
        // A null list keeps the current pages and auto-play state unchanged.
        if(list==null) return;
        pageList.clear();
        for(int i = 0 ;i<list.size() ; i++){
            GalleryItemModel bean = list.get(i);
            ImageView imageView = new ImageView(mContext);
            ImageLoader.load(mContext,HttpSender.getUrl( bean.banner), imageView);
            imageView.setTag(bean.id);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the clicked view together with the item captured for this row.
                    mCallback.onItemClick(v ,bean);
                }
            });
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pageList.add(imageView);
        }

        mAdapter.setData(pageList);
        mAdapter.notifyDataSetChanged();
        // Runs after the adapter has the new pages, so the circle count equals pageList.size();
        // each setData call creates a fresh navigator.
        initMagic();
        start();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Resumes when shown and stops when hidden, so no ticks are processed while the banner is
        // not visible.
        if (visibility == View.VISIBLE) {
            start();
        } else {
            isRun = false;
            mHandler.removeMessages(0);
        }
    }

    public void setOnclike(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void start() {
        if (!isRun) {
            isRun = true;
            // Posts the first tick 2000 ms later; only the running flag and message id 0 tie the
            // chain together.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A tick that arrives after stopping is consumed without reposting, which ends the chain.
        if (isRun) {
            currentPage++;
            // Wraps past the last page; with 3 pages, currentPage 2 becomes 3 and is reset to 0.
            if (currentPage >= pageList.size()) {
                currentPage = 0;
            }
            mPager.setCurrentItem(currentPage);
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tick counter aligned with user swipes as well as with programmatic moves.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
