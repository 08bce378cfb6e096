package com.http;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Hands out OkHttpClient builders with the app's default timeouts, used by Retrofit (HttpSender)
 * and by OkHttp3Worker. Interceptors registered with addInterceptor are added to every builder
 * handed out afterwards (a hook for launchers and tests, e.g. to route an https host elsewhere).
 */
public class OkHttp3BuilderManager {

    private static final int DEFAULT_TIMEOUT_SECONDS = 15;

    private static final List<Interceptor> interceptors = new ArrayList<>();

    private OkHttp3BuilderManager() {
    }

    public static OkHttpClient.Builder getOkHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        synchronized (interceptors) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        return builder;
    }

    public static void addInterceptor(Interceptor interceptor) {
        if (interceptor == null) return;
        synchronized (interceptors) {
            interceptors.add(interceptor);
        }
    }
}
