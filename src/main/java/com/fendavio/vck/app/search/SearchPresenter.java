/*
 * Runs a search through HomeMode and reduces every outcome to one of two answers for the view: a
 * result with at least one entry, or null.
 */
package com.fendavio.vck.app.search;

import com.fendavio.vck.model.HomeMode;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.response.SearchListBean;

public class SearchPresenter implements SearchProtocole.Presenter {
    private SearchProtocole.View mView;
    private HomeMode mMode = new HomeMode();

    @Override
    public void search(String key) {
        // The key is sent together with the fixed arguments 30 and 0.
        mMode.search(key, 30, 0, new ModeCallback<SearchListBean>() {
            @Override
            public void onSuccess(int code, SearchListBean data) {
                // A null body, a null list and an empty list all become null, so the view cannot
                // tell no matches apart from a failure.
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    mView.setSearchData(data);
                } else {
                    mView.setSearchData(null);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                mView.setSearchData(null);
            }
        });

    }

    @Override
    public void setView(SearchProtocole.View view) {
        mView = view;
    }
}
