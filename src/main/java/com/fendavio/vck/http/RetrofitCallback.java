/*
 * Unwraps RetrofitResponse replies for a ModeCallback, passing the data on code 0 and turning
 * every other outcome into an onError code and message.
 */
package com.fendavio.vck.http;

import com.fendavio.vck.UI;
import com.fendavio.vck.app.account.LoginActivity;
import com.fendavio.vck.model.ModeCallback;

import java.io.IOException;

import org.torbevo.AppCore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitCallback<T> implements Callback<RetrofitResponse<T>> {

    private ModeCallback<T> callback;

    public RetrofitCallback(ModeCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<RetrofitResponse<T>> call, Response<RetrofitResponse<T>> response) {
        if (response.isSuccessful()) {
            RetrofitResponse<T> resp = response.body();
            // An HTTP 2xx is not enough, because only envelope code 0 counts as success. Other
            // codes reach onError with the server message, and 1002 opens LoginActivity first.
            if (resp.code == 0) {
                callback.onSuccess(0, resp.data);
            } else {
                // 1002: login required
                if(resp.code == 1002){
                    UI.startActivity(AppCore.app(), LoginActivity.class);
                }
                callback.onError(resp.code, resp.message);
            }
        } else {
            try {
                // Non-2xx replies report code 1 with the error body text, or code 2 if reading
                // that text fails; onFailure below reports 0.
                callback.onError(1, response.errorBody().string());
            } catch (IOException e) {
                e.printStackTrace();
                callback.onError(2, e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<RetrofitResponse<T>> call, Throwable t) {
        t.printStackTrace();
        if (callback != null) {
            callback.onError(0, t.getMessage());
        }
    }
}
