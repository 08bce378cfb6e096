/*
 * Holds one shared Retrofit client that getInstance builds lazily with OkHttp3BuilderManager's
 * client settings and FastJson conversion. It exposes the Api proxy, whose Calls go through send.
 * getUrl makes server-relative paths absolute.
 */
package com.fendavio.vck.http;

import com.http.OkHttp3BuilderManager;
import com.fendavio.vck.http.json.FastJsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class HttpSender {
    private Retrofit retrofit;
    private static HttpSender instance;
    public static String downUrl = "http://api.example";
    public static  String BaseUrl = "https://api.example/";
    public static  String BaseUrl_NO_PORT = "http://api.example";
    public Api api;

    /**
     * Null is returned as null, and anything starting with http, https included, comes back
     * unchanged. Otherwise BaseUrl_NO_PORT is prepended with no separator, so the path must start
     * with a slash.
     */
    public static String getUrl(String url) {
        if (url != null) {
            if (url.startsWith("http")) {
                return url;
            } else {
                return BaseUrl_NO_PORT + url;
            }
        } else {
            return url;
        }
    }
    private HttpSender() {
        OkHttpClient.Builder builder = OkHttp3BuilderManager.getOkHttpClientBuilder();
        OkHttpClient okHttpClient = builder.build();

        // BaseUrl is read only here, so changing it after the first getInstance does not affect
        // api.
        retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(BaseUrl).
                addConverterFactory(FastJsonConverterFactory.create()).build();
        api = retrofit.create(Api.class);
    }

    public static HttpSender getInstance() {
        if (instance == null) {
            synchronized (HttpSender.class) {
                // Rechecked inside the lock so that two threads which both saw null build only one
                // client.
                if (instance==null) {
                    instance = new HttpSender();
                }
            }
        }
        return instance;
    }

    public <T> void send(Call<T> call, Callback<T> callback) {
        call.enqueue(callback);
    }
}
