package org.torbevo.template.recycler;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.torbevo.component.MasterFragment;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoSoloAdapter;
import org.torbevo.list.adapter.ItemBean;
import org.torbevo.list.recycler.XRecyclerView;
import org.torbevo.template.recycler.condition.AyoCondition;
import org.torbevo.template.status.StatusUIManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing one paged list in the first {@link XRecyclerView} of its layout
 * ({@link #getLayoutId()}). Rows are drawn by the templates of {@link #getTemplate()}.
 * <p>
 * Pull-to-refresh calls {@link #loadData} with {@link #isLoadMore} false and the condition reset to
 * its first page; reaching the end calls it with {@link #isLoadMore} true and the next page. The
 * subclass answers with {@link #onLoadOk} or {@link #onLoadFail}. An empty list after a load shows
 * the status {@code "empty"}; a failure on an empty list shows the failure's status. Statuses are
 * views registered in {@link #initStatusUI}; a status with none leaves the list as it is.
 */
public abstract class AyoListFragment<T extends ItemBean> extends MasterFragment {

    public static final String STATUS_EMPTY = "empty";

    protected XRecyclerView mXRecyclerView;
    /** true while the running load is a load-more, false while it is a refresh */
    protected boolean isLoadMore = false;
    protected AyoSoloAdapter<T> mAdapter;
    protected AyoCondition mCondition;
    protected StatusUIManager mStatusUIManager;
    private final List<T> mData = new ArrayList<>();

    /**
     * Loads a page: the first one when {@link #isLoadMore} is false, else {@code cond.pageNow}.
     */
    public abstract void loadData(AyoCondition cond);

    protected abstract List<AyoItemTemplate<T>> getTemplate();

    /**
     * The paging condition used from now on; called at the end of {@link #onCreate2}.
     */
    public AyoCondition initCondition() {
        return new AyoCondition(0);
    }

    /**
     * Register status views here ({@code super} first).
     */
    protected void initStatusUI(StatusUIManager statusUIManager) {
    }

    /**
     * The list is set up (adapter, listeners, status UI); configure it here.
     */
    protected void onCreateViewFinished(View root, XRecyclerView xRecyclerView) {
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        mXRecyclerView = findXRecyclerView(contentView);
        if (mXRecyclerView == null) {
            throw new IllegalStateException("the layout of " + getClass().getName() + " has no XRecyclerView");
        }
        if (mXRecyclerView.getLayoutManager() == null) {
            mXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        mAdapter = new AyoSoloAdapter<>(getActivity(), getTemplate());
        mAdapter.notifyDataSetChanged(mData);
        mXRecyclerView.setAdapter(mAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                if (mCondition != null) {
                    mCondition.reset();
                }
                loadData(mCondition);
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                if (mCondition != null) {
                    mCondition.nextPage();
                }
                loadData(mCondition);
            }
        });
        mStatusUIManager = new StatusUIManager();
        initStatusUI(mStatusUIManager);
        onCreateViewFinished(contentView, mXRecyclerView);
        mCondition = initCondition();
    }

    /**
     * Ends the refresh (false) or load-more (true) indicator.
     */
    public void stopRefreshOrLoadMore(boolean loadMore) {
        if (mXRecyclerView == null) {
            return;
        }
        if (loadMore) {
            mXRecyclerView.loadMoreComplete();
        } else {
            mXRecyclerView.refreshComplete();
        }
    }

    /**
     * A page arrived (null = nothing): a refresh replaces the rows, a load-more appends them (an
     * empty load-more means there is no more).
     */
    public void onLoadOk(List<T> list) {
        boolean loadMore = isLoadMore;
        stopRefreshOrLoadMore(loadMore);
        if (!loadMore) {
            mData.clear();
        }
        if (list != null) {
            mData.addAll(list);
        }
        if (loadMore && (list == null || list.isEmpty()) && mXRecyclerView != null) {
            mXRecyclerView.setNoMore(true);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged(mData);
        }
        if (mStatusUIManager != null) {
            if (mData.isEmpty()) {
                mStatusUIManager.show(STATUS_EMPTY);
            } else {
                mStatusUIManager.clearStatus();
            }
        }
    }

    /**
     * A load failed. The rows already shown stay; with none, the view of {@code status} is shown.
     * When no status view is shown the reason is toasted.
     *
     * @param fromLoadMore the failed load was a load-more (the running load is also checked)
     * @param status       status to show, e.g. "server-error"
     * @param reason       message for the user
     * @param code         error code
     */
    public void onLoadFail(boolean fromLoadMore, String status, String reason, int code) {
        boolean loadMore = isLoadMore || fromLoadMore;
        stopRefreshOrLoadMore(loadMore);
        if (loadMore && mCondition != null) {
            mCondition.previousPage();
        }
        boolean shown = false;
        if (mData.isEmpty() && mStatusUIManager != null) {
            shown = mStatusUIManager.show(status);
        }
        if (!shown && !TextUtils.isEmpty(reason) && getActivity() != null) {
            Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The rows shown (the list itself, not a copy).
     */
    public List<T> getData() {
        return mData;
    }

    private static XRecyclerView findXRecyclerView(View view) {
        if (view instanceof XRecyclerView) {
            return (XRecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                XRecyclerView found = findXRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
