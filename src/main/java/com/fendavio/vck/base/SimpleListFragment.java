/*
 * Adapts the AyoListFragment list template to one fixed layout with pull-to-refresh and load-more
 * both switched on. The template's condition-based load call is reduced to a single abstract
 * loadData(boolean), which subclasses implement. The recycler view is captured when the template
 * reports the view built, so refresh() needs onCreateViewFinished to have run first.
 */
package com.fendavio.vck.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.fendavio.vck.R;

import org.torbevo.list.adapter.ItemBean;
import org.torbevo.list.recycler.XRecyclerView;
import org.torbevo.template.recycler.AyoListFragment;
import org.torbevo.template.recycler.condition.AyoCondition;

public abstract class SimpleListFragment<T extends ItemBean> extends AyoListFragment<T> {


    protected XRecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_simple_list;
    }

    @Override
    public void loadData(AyoCondition cond) {
        // The condition is ignored; the inherited isLoadMore flag alone tells the subclass whether
        // to append or reload.
        loadData(isLoadMore);
    }


    protected abstract void loadData(boolean loadMore);


    @Override
    public AyoCondition initCondition() {
        // A condition starting at page 1 that adds nothing of its own.
        return new NonOpCondition(1);
    }

    @Override
    protected void onCreateViewFinished(View root, XRecyclerView xRecyclerView) {
        recyclerView = xRecyclerView;
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
    }

    public void onLoadFail(String reason, int code) {
        // Forwards to the template's four-argument failure callback, always with false and the
        // fixed tag "server-error" ahead of reason and code.
        super.onLoadFail(false, "server-error", reason, code);
    }

    @Override
    public void stopRefreshOrLoadMore(boolean loadmore) {
        super.stopRefreshOrLoadMore(loadmore);
    }


    public void refresh(){
        // Shows the refresh indicator on the recycler view captured in onCreateViewFinished.
        recyclerView.setRefreshing(true);
    }


    private static class NonOpCondition extends AyoCondition {
        public NonOpCondition(int pageNoStart) {
            super(pageNoStart);
        }
    }


}
