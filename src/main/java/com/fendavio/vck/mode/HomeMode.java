/*
 * Wraps the home-screen requests. Each method builds a Retrofit Call from HttpSender's api, sends
 * it through HttpSender.send and forwards the outcome to a ModeCallback. On success the callback
 * gets response.body() with code 0; on failure it gets the throwable's message, also with code 0.
 * One HttpSender instance is fetched in the constructor and shared by every request.
 */
package com.fendavio.vck.mode;

import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.mode.bean.response.BarBean;
import com.fendavio.vck.mode.bean.response.SearchListBean;
import com.fendavio.vck.mode.bean.response.TitleBean;
import com.fendavio.vck.mode.bean.response.VideosBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//首页model
public class HomeMode {


    private HttpSender http;

    public HomeMode() {
        http = HttpSender.getInstance();
    }

    public void getTitleList(final ModeCallback<TitleBean> callback) {
        Call<TitleBean> title = http.api.getTitle();
        http.send(title, new Callback<TitleBean>() {
            @Override
            public void onResponse(Call<TitleBean> call, Response<TitleBean> response) {
                // Retrofit calls onResponse for any HTTP reply, including error statuses where
                // body() is null, so onSuccess may deliver null data.
                callback.onSuccess(0, response.body());
            }

            @Override
            public void onFailure(Call<TitleBean> call, Throwable t) {
                // The code is always 0, so callers tell success from failure only by which method
                // is called; the message itself may be null.
                callback.onError(0, t.getMessage());
            }
        });
    }

    public void getVideoById(int id, int take, int page, final ModeCallback<VideosBean> callback) {
        // id, take and page are forwarded unchanged, with no range checks here.
        Call<VideosBean> call = http.api.getVideosByType(id, take, page);
        http.send(call, new Callback<VideosBean>() {
            @Override
            public void onResponse(Call<VideosBean> call, Response<VideosBean> response) {
                callback.onSuccess(0, response.body());
            }

            @Override
            public void onFailure(Call<VideosBean> call, Throwable t) {
                callback.onError(0, t.getMessage());
            }
        });
    }

    public void search(String key, int take, int page, final ModeCallback<SearchListBean> callback) {
        Call<SearchListBean> call = http.api.search(key, take, page);
        http.send(call, new Callback<SearchListBean>() {
            @Override
            public void onResponse(Call<SearchListBean> call, Response<SearchListBean> response) {
                callback.onSuccess(0, response.body());

            }

            @Override
            public void onFailure(Call<SearchListBean> call, Throwable t) {
                callback.onError(0, t.getMessage());
            }
        });
    }

    public void getBar(String id, ModeCallback<BarBean> modeCallback) {
        getBarOrFast(id, modeCallback,"0");
    }

    public void getFast(String id, ModeCallback<BarBean> modeCallback) {
        getBarOrFast(id, modeCallback, "1");
    }

    /**
     * Public, so a caller may pass any type string; getBar fixes it to "0" and getFast to "1", and
     * both share this one request.
     */
    public void getBarOrFast(String id, final ModeCallback<BarBean> modeCallback,String type) {
        Call<BarBean> barById = http.api.getBar(id, type);
        http.send(barById, new Callback<BarBean>() {
            @Override
            public void onResponse(Call<BarBean> call, Response<BarBean> response) {
                modeCallback.onSuccess(0, response.body());

            }

            @Override
            public void onFailure(Call<BarBean> call, Throwable t) {
                modeCallback.onError(0, t.getMessage());
            }
        });
    }
}
