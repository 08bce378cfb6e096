package org.torbevo.list.recycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more.
 * <p>
 * The adapter given to {@link #setAdapter} is wrapped: position 0 is the refresh header (0 px high
 * until pulled or refreshing), then the views added with {@link #addHeaderView}, then the data
 * rows, then the load-more footer. Headers and footer are not data positions: the wrapped adapter
 * sees only its own positions. {@link #getAdapter()} returns the wrapping adapter.
 * <p>
 * Pulling down at the top past the header height and releasing, or {@link #setRefreshing}(true),
 * calls {@link LoadingListener#onRefresh()}; the owner ends it with {@link #refreshComplete()}.
 * Coming to rest with the last data row on screen calls {@link LoadingListener#onLoadMore()};
 * the owner ends it with {@link #loadMoreComplete()} or {@link #setNoMore}(true).
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = 10000000;
    private static final int TYPE_FOOTER = 10000001;
    /** each header view gets its own view type from TYPE_HEADER_BASE on, never reused */
    private static final int TYPE_HEADER_BASE = 10000002;

    /** finger distance / header growth */
    private static final float DRAG_RATE = 2f;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<Integer> mHeaderTypes = new ArrayList<>();
    private int mNextHeaderType = TYPE_HEADER_BASE;
    private RefreshHeader mRefreshHeader;
    private LoadMoreFooter mFooter;
    private WrapAdapter mWrapAdapter;
    private Adapter mInnerAdapter;
    private LoadingListener mLoadingListener;

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mRefreshPending;
    private boolean mNoMore;
    private float mLastY = -1;

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (mWrapAdapter != null)
                mWrapAdapter.notifyItemRangeChanged(positionStart + headerCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (mWrapAdapter != null)
                mWrapAdapter.notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (mWrapAdapter != null)
                mWrapAdapter.notifyItemRangeInserted(positionStart + headerCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (mWrapAdapter != null)
                mWrapAdapter.notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (mWrapAdapter != null)
                mWrapAdapter.notifyItemMoved(fromPosition + headerCount(), toPosition + headerCount());
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        mFooter = new LoadMoreFooter(context);
    }

    //------------------------------------------------------------------ public API

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        if (!enabled) {
            mRefreshHeader.hideNow();
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            mLoadingMore = false;
            mFooter.setState(LoadMoreFooter.STATE_HIDDEN);
        }
    }

    /**
     * Adds a view above the data rows (below the ones added before). Header views without layout
     * params span the list width.
     */
    public void addHeaderView(View view) {
        if (view == null || mHeaderViews.contains(view)) {
            return;
        }
        mHeaderViews.add(view);
        mHeaderTypes.add(mNextHeaderType++);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** Takes out a view added with {@link #addHeaderView}; a view that is no header is ignored. */
    public void removeHeaderView(View view) {
        int i = mHeaderViews.indexOf(view);
        if (i < 0) {
            return;
        }
        mHeaderViews.remove(i);
        mHeaderTypes.remove(i);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * true: starts a refresh as if the user had pulled (shows the refresh header when pull-to-refresh
     * is enabled) and calls {@link LoadingListener#onRefresh()}. While a refresh or a load-more is
     * running it starts once that load has been answered, so a late answer never lands on top of
     * it. false: same as {@link #refreshComplete()}.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (mRefreshing || mLoadingMore) {
                mRefreshPending = true;
            } else {
                startRefresh();
            }
        } else {
            refreshComplete();
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
        mRefreshHeader.refreshComplete();
        startPendingRefresh();
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
        mFooter.setState(mNoMore ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_HIDDEN);
        startPendingRefresh();
    }

    /**
     * true: the last load-more found nothing; no more load-more until the next refresh.
     */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoadingMore = false;
        mFooter.setState(noMore && mLoadingMoreEnabled ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_HIDDEN);
        startPendingRefresh();
    }

    //------------------------------------------------------------------ RecyclerView overrides

    @Override
    public void setAdapter(Adapter adapter) {
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = adapter;
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        applyFullSpanLookup();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (canPull() && isOnTop()) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        // the finger moves the header, not the list
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (canPull() && isOnTop() && mRefreshHeader.releaseAction()) {
                    startRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            maybeLoadMore();
        }
    }

    //------------------------------------------------------------------ internals

    private int headerCount() {
        return mHeaderViews.size() + 1;
    }

    private boolean canPull() {
        return mPullRefreshEnabled && !mRefreshing && mLoadingListener != null;
    }

    /** The refresh header (row 0) is on screen at the top edge, i.e. the list is scrolled to its top. */
    private boolean isOnTop() {
        // not canScrollVertically(-1): the scroll offset estimate skips the 0 px high header row
        return mRefreshHeader.getParent() == this && mRefreshHeader.getTop() >= getPaddingTop();
    }

    /** A refresh asked for during another load starts after the answer in hand has been applied. */
    private void startPendingRefresh() {
        if (!mRefreshPending) {
            return;
        }
        mRefreshPending = false;
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
    }

    private void startRefresh() {
        mRefreshing = true;
        mLoadingMore = false;
        mNoMore = false;
        mFooter.setState(LoadMoreFooter.STATE_HIDDEN);
        if (mPullRefreshEnabled) {
            mRefreshHeader.showRefreshing();
        }
        if (mLoadingListener != null) {
            mLoadingListener.onRefresh();
        }
    }

    private void maybeLoadMore() {
        if (mLoadingListener == null || !mLoadingMoreEnabled || mLoadingMore || mNoMore || mRefreshing
                || mInnerAdapter == null || mInnerAdapter.getItemCount() == 0) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (lm == null || lm.getChildCount() == 0) {
            return;
        }
        int last;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            last = -1;
            for (int p : lastPositions) {
                last = Math.max(last, p);
            }
        } else {
            return;
        }
        // the footer is the last position, so the last data row is the one before it
        if (last >= lm.getItemCount() - 2) {
            mLoadingMore = true;
            mFooter.setState(LoadMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    /** Headers and the footer take a whole row of a grid. */
    private void applyFullSpanLookup() {
        LayoutManager lm = getLayoutManager();
        if (!(lm instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager glm = (GridLayoutManager) lm;
        GridLayoutManager.SpanSizeLookup current = glm.getSpanSizeLookup();
        if (current instanceof FullSpanLookup) {
            return;
        }
        glm.setSpanSizeLookup(new FullSpanLookup(glm, current));
    }

    private boolean isDataPosition(int position) {
        return mWrapAdapter != null && position >= headerCount() && position < mWrapAdapter.getItemCount() - 1;
    }

    private class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager mLayoutManager;
        private final GridLayoutManager.SpanSizeLookup mInner;

        FullSpanLookup(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup inner) {
            mLayoutManager = layoutManager;
            mInner = inner;
        }

        @Override
        public int getSpanSize(int position) {
            if (!isDataPosition(position)) {
                return mLayoutManager.getSpanCount();
            }
            return mInner == null ? 1 : mInner.getSpanSize(position - headerCount());
        }
    }

    private static boolean isReservedType(int viewType) {
        return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER || viewType >= TYPE_HEADER_BASE;
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getItemCount() {
            return headerCount() + mAdapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headerCount()) {
                return mHeaderTypes.get(position - 1);
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            int type = mAdapter.getItemViewType(position - headerCount());
            if (isReservedType(type)) {
                throw new IllegalStateException("XRecyclerView reserves view type " + type);
            }
            return type;
        }

        @Override
        public long getItemId(int position) {
            if (isDataPosition(position)) {
                return mAdapter.getItemId(position - headerCount());
            }
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new FixedViewHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedViewHolder(mFooter);
            }
            if (viewType >= TYPE_HEADER_BASE) {
                View header = mHeaderViews.get(mHeaderTypes.indexOf(viewType));
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new FixedViewHolder(header);
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isDataPosition(position)) {
                mAdapter.onBindViewHolder(holder, position - headerCount());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isDataPosition(position)) {
                mAdapter.onBindViewHolder(holder, position - headerCount(), payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            mAdapter.onAttachedToRecyclerView(recyclerView);
            applyFullSpanLookup();
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
            super.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (isReservedType(holder.getItemViewType())) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            mAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!isReservedType(holder.getItemViewType())) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!isReservedType(holder.getItemViewType())) {
                mAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            if (!isReservedType(holder.getItemViewType())) {
                return mAdapter.onFailedToRecycleView(holder);
            }
            return super.onFailedToRecycleView(holder);
        }
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Row 0: its height follows the pull; a spinner and a hint show at the bottom of it.
     */
    private static class RefreshHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        private final int mContentHeight;
        private final ProgressBar mProgressBar;
        private final TextView mHint;
        private int mState = STATE_NORMAL;
        private ValueAnimator mAnimator;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.BOTTOM);
            mContentHeight = dp(context, 60);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            mProgressBar = new ProgressBar(context);
            int size = dp(context, 22);
            LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(size, size);
            plp.rightMargin = dp(context, 8);
            content.addView(mProgressBar, plp);
            mHint = new TextView(context);
            mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mHint.setTextColor(0xff666666);
            content.addView(mHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentHeight));

            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void setState(int state) {
            mState = state;
            mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    mHint.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    mHint.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    mHint.setText("刷新完成");
                    break;
                default:
                    mHint.setText("下拉刷新");
                    break;
            }
        }

        void onMove(float delta) {
            if (mState == STATE_REFRESHING) {
                return;
            }
            if (getVisibleHeight() > 0 || delta > 0) {
                cancelAnimation();
                if (mState == STATE_DONE) {
                    setState(STATE_NORMAL);
                }
                setVisibleHeight(getVisibleHeight() + (int) delta);
                int state = getVisibleHeight() > mContentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL;
                if (state != mState) {
                    setState(state);
                }
            }
        }

        /** Finger up: true when the pull went far enough to refresh. */
        boolean releaseAction() {
            if (getVisibleHeight() == 0 || mState == STATE_REFRESHING) {
                return false;
            }
            if (mState == STATE_RELEASE_TO_REFRESH) {
                setState(STATE_REFRESHING);
                smoothTo(mContentHeight, null);
                return true;
            }
            smoothTo(0, null);
            return false;
        }

        void showRefreshing() {
            setState(STATE_REFRESHING);
            smoothTo(mContentHeight, null);
        }

        void refreshComplete() {
            if (getVisibleHeight() == 0) {
                cancelAnimation();
                setState(STATE_NORMAL);
                return;
            }
            setState(STATE_DONE);
            smoothTo(0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mState == STATE_DONE) {
                        setState(STATE_NORMAL);
                    }
                }
            });
        }

        void hideNow() {
            cancelAnimation();
            setVisibleHeight(0);
            setState(STATE_NORMAL);
        }

        private void cancelAnimation() {
            if (mAnimator != null) {
                mAnimator.removeAllListeners();
                mAnimator.cancel();
                mAnimator = null;
            }
        }

        private void smoothTo(int height, Animator.AnimatorListener listener) {
            cancelAnimation();
            mAnimator = ValueAnimator.ofInt(getVisibleHeight(), height);
            mAnimator.setDuration(250);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            if (listener != null) {
                mAnimator.addListener(listener);
            }
            mAnimator.start();
        }
    }

    /**
     * Last row: empty (0 px) unless loading more or out of data.
     */
    private static class LoadMoreFooter extends LinearLayout {
        static final int STATE_HIDDEN = 0;
        static final int STATE_LOADING = 1;
        static final int STATE_NO_MORE = 2;

        private final ProgressBar mProgressBar;
        private final TextView mHint;
        private final int mPadding;

        LoadMoreFooter(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            mPadding = dp(context, 14);
            mProgressBar = new ProgressBar(context);
            int size = dp(context, 22);
            LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(size, size);
            plp.rightMargin = dp(context, 8);
            addView(mProgressBar, plp);
            mHint = new TextView(context);
            mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mHint.setTextColor(0xff999999);
            addView(mHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setState(STATE_HIDDEN);
        }

        void setState(int state) {
            switch (state) {
                case STATE_LOADING:
                    setPadding(0, mPadding, 0, mPadding);
                    mProgressBar.setVisibility(VISIBLE);
                    mHint.setVisibility(VISIBLE);
                    mHint.setText("正在加载...");
                    break;
                case STATE_NO_MORE:
                    setPadding(0, mPadding, 0, mPadding);
                    mProgressBar.setVisibility(GONE);
                    mHint.setVisibility(VISIBLE);
                    mHint.setText("没有更多了");
                    break;
                default:
                    // a GONE row still takes its measured size in a RecyclerView, so empty it instead
                    setPadding(0, 0, 0, 0);
                    mProgressBar.setVisibility(GONE);
                    mHint.setVisibility(GONE);
                    break;
            }
        }
    }
}
