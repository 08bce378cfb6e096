/*
 * Sends user-related requests through the HttpSender fetched in the constructor and relays each
 * outcome to a ModeCallback, always with code 0. On any HTTP reply the callback gets the response
 * body; on failure it gets the throwable's message. deleLikeList first packs its id list into one
 * bracketed string before building its request.
 */
package com.fendavio.vck.mode;

import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.mode.bean.response.BaseBean;
import com.fendavio.vck.mode.bean.response.HistoryListBean;
import com.fendavio.vck.mode.bean.response.LikeListBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserMode {
    HttpSender mSender;

    public UserMode() {
        mSender = HttpSender.getInstance();
    }

    public void getHistory(String userId, final ModeCallback<HistoryListBean> callback) {
       Call<HistoryListBean> call= mSender.api.getHistory(userId);
        mSender.send(call, new Callback<HistoryListBean>() {
            @Override
            public void onResponse(Call<HistoryListBean> call, Response<HistoryListBean> response) {
                // As in the other requests, body() is null for non-success HTTP statuses, yet it
                // still goes to onSuccess.
                callback.onSuccess(0,response.body());
            }

            @Override
            public void onFailure(Call<HistoryListBean> call, Throwable t) {
                callback.onError(0,t.getMessage());
            }

        });
    }

    public void getLikes(final ModeCallback<LikeListBean> callback) {
        // The user id comes from UserManager rather than a parameter; if getUserInfo() returns
        // null this throws NullPointerException before any request is sent. The values 10 and 0
        // are fixed.
        Call<LikeListBean> call = mSender.api.getLikeList(UserManager.getUserInfo().userID,10,0);
        mSender.send(call, new Callback<LikeListBean>() {
            @Override
            public void onResponse(Call<LikeListBean> call, Response<LikeListBean> response) {
                callback.onSuccess(0,response.body());
            }

            @Override
            public void onFailure(Call<LikeListBean> call, Throwable t) {
                callback.onError(0,t.getMessage());
            }
        });
    }

    public void cleanLishi(String id, final ModeCallback<BaseBean> callback) {
        Call<BaseBean> baseBeanCall = mSender.api.cleanHistory(id);
        mSender.send(baseBeanCall, new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                callback.onSuccess(0,response.body());
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                callback.onError(0,t.getMessage());
            }
        });
    }

    public void deleLikeList(String userID, List<String> ids, final ModeCallback<BaseBean> callback) {
        // Builds the list by plain concatenation without quoting: ids ["3","7"] give "[3,7]", and
        // an empty list gives "[]". A null list throws at the loop.
        String json="[";
            for (String s : ids) {
                json+=s+",";
            }
            // drop the trailing comma, if any was added
            if (!ids.isEmpty()) {
                json=json.substring(0,json.length()-1);
            }
        json+="]";
        Call<BaseBean> baseBean = mSender.api.deleLikeList(userID, json);
        mSender.send(baseBean, new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                callback.onSuccess(0,response.body());
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                callback.onError(0,t.getMessage());
            }
        });
    }
}
