/*
 * Adapts a Retrofit callback to a ModeCallback for replies that are the bean itself. A 2xx
 * response hands over its parsed body with code 0, and an HTTP error hands over its status code
 * and the error body text. A transport failure reports code 0 with the exception's message.
 */
package com.fendavio.vck.http;

import com.fendavio.vck.model.ModeCallback;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Like RetrofitCallback, for calls whose body is the bean itself (no code/message/data envelope).
 */
public class OddRetrofitCallback<T> implements Callback<T> {

    private ModeCallback<T> callback;

    public OddRetrofitCallback(ModeCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // With no callback the response is dropped.
        if (callback == null) {
            return;
        }
        if (response.isSuccessful()) {
            callback.onSuccess(0, response.body());
        } else {
            try {
                callback.onError(response.code(), response.errorBody().string());
            } catch (IOException e) {
                e.printStackTrace();
                // If the error body cannot be read, the status code is still reported, with the
                // read exception's message as the text.
                callback.onError(response.code(), e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        t.printStackTrace();
        if (callback != null) {
            callback.onError(0, t.getMessage());
        }
    }
}
