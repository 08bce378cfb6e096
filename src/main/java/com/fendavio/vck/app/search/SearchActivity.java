/*
 * Search screen for videos. The keyboard's search action sends the typed text to a
 * SearchPresenter, and the presenter reports back through setSearchData, which fills a list
 * adapter. A click on a result reads that item's tag and opens it through UI.startVideo.
 * mPresenter is created only in doBusiness, so a search action needs that method to have run
 * first.
 */
package com.fendavio.vck.app.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.model.bean.response.SearchListBean;

public class SearchActivity extends BaseActivity implements SearchProtocole.View, TextView.OnEditorActionListener, View.OnClickListener {
    @BindView(R.id.search_test)
    EditText searchTest;
    @BindView(R.id.search_list)
    RecyclerView searchList;

    private SearchProtocole.Presenter mPresenter;
    private SearchListAdapter mAdapter;

    @Override
    public int getViewRes() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mAdapter = new SearchListAdapter(this);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        // The activity is the adapter's click listener. onClick reads the clicked view's tag as a
        // String.
        mAdapter.setOnclick(this);
        searchList.setAdapter(mAdapter);
        searchTest.setOnEditorActionListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

        mPresenter = new SearchPresenter();
        mPresenter.setView(this);

    }

    @Override
    public void setSearchData(SearchListBean list) {
        // SearchPresenter sends null for no matches and for errors alike. Either case shows a
        // toast and leaves the previous results in the list.
        if (list == null) {
            Toast.makeText(this, "没有相关结果", Toast.LENGTH_SHORT).show();
        } else {
            mAdapter.setData(list.getData());
        }

    }

    @Override
    public void loadError(String errorMsg) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is handled. Any other action returns false, so normal editor
        // handling goes on.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String kay = searchTest.getText().toString();

            // An empty query consumes the action without a request. Text made only of spaces is
            // not empty, so it is still sent.
            if (kay.isEmpty()) {
                return true;
            }
            mPresenter.search(kay);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
       String video = (String) v.getTag();
        UI.startVideo(getActivity(), video);
    }
}
