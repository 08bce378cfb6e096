/*
 * Runs AyoRequests over OkHttp in two ways: queued, with results posted to the main thread, or
 * blocking, with an AyoResponse returned. newCall builds a per-request client and Request. read
 * turns an OkHttp Response into an AyoResponse and closes it, and deliver hands the result to the
 * callback. Per-request clients derive from one cached client and share its dispatcher, which is
 * where cancelAll looks for calls by tag. When listeners are given, the progress bodies wrap the
 * request and response bodies to count bytes.
 */
package com.http.impl;

import android.os.Handler;
import android.os.Looper;

import com.http.AyoRequest;
import com.http.AyoResponse;
import com.http.HttpWorker;
import com.http.OkHttp3BuilderManager;
import com.http.callback.BaseHttpCallback;
import com.http.callback.FailInfo;
import com.http.callback.ProgressRequestListener;
import com.http.callback.ProgressResponseListener;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * HttpWorker on OkHttp 3. The client comes from OkHttp3BuilderManager (its interceptors
 * included) with the request's timeouts. Results of fire() reach the callback on the main thread:
 * success -> onFinish(true, null, body text); HTTP error -> FailInfo(status code, message);
 * transport failure -> FailInfo(0, message). Calls are tagged with their AyoRequest, which
 * cancelAll(request) cancels.
 */
public class OkHttp3Worker extends HttpWorker {

    /**
     * Created lazily in mainHandler(); it is bound to the main looper, so every posted callback
     * runs on the UI thread.
     */
    private static Handler mainHandler;

    /**
     * Read and replaced only inside the synchronized client().
     */
    private static OkHttpClient baseClient;

    @Override
    public void fire(final AyoRequest request, final BaseHttpCallback<String> callback,
                     ProgressRequestListener requestProgressListener,
                     final ProgressResponseListener responseProgressListener) {
        final Call call;
        try {
            // Building can throw, for example when Request.Builder rejects a malformed url; that
            // error reaches the callback as FailInfo(0, message) and does not escape fire.
            call = newCall(request, requestProgressListener);
        } catch (RuntimeException e) {
            deliver(callback, false, new FailInfo(0, e.getMessage()), null);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A call stopped by cancelAll stays silent: no callback is posted.
                if (c.isCanceled()) return;
                deliver(callback, false, new FailInfo(0, e.getMessage()), null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                // The body is read and the response closed before the cancel check, so the
                // response is closed even when the call was cancelled meanwhile.
                AyoResponse r = read(response, responseProgressListener);
                if (c.isCanceled()) return;
                // Success is decided by read: no failInfo means a 2xx body was read; on failure
                // data is null.
                deliver(callback, r.failInfo == null, r.failInfo, r.data);
            }
        });
    }

    @Override
    public AyoResponse fireSync(AyoRequest request, ProgressRequestListener requestProgressListener,
                                ProgressResponseListener responseProgressListener) {
        try {
            // execute blocks the calling thread until the whole response has been read.
            Response response = newCall(request, requestProgressListener).execute();
            return read(response, responseProgressListener);
        } catch (IOException | RuntimeException e) {
            AyoResponse r = new AyoResponse();
            r.failInfo = new FailInfo(0, e.getMessage());
            return r;
        }
    }

    @Override
    public void cancelAll(Object tag) {
        // Calls are found through the shared client's dispatcher, which the derived per-request
        // clients use. Tags are compared by identity, so the same AyoRequest object given to fire
        // must be passed.
        OkHttpClient client = client();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag() == tag) call.cancel();
        }
        // Running calls are checked too; a cancelled call sees isCanceled in its OkHttp callback
        // and posts nothing.
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag() == tag) call.cancel();
        }
    }

    //---------------------------------------------------------------------------------------

    /**
     * One shared client (connection pool and dispatcher); per-request timeouts go on a derived one.
     * It is rebuilt when OkHttp3BuilderManager's interceptors have changed since.
     */
    private static synchronized OkHttpClient client() {
        // A builder is made on each call only to compare the current interceptor list with the one
        // of the cached client.
        OkHttpClient.Builder builder = OkHttp3BuilderManager.getOkHttpClientBuilder();
        // Lists compare their interceptors in order. For example, after one addInterceptor the
        // builder holds one more entry, the lists differ, and a new client with its own dispatcher
        // and pool replaces the old one.
        if (baseClient == null || !baseClient.interceptors().equals(builder.interceptors())) {
            baseClient = builder.build();
        }
        return baseClient;
    }

    private Call newCall(AyoRequest request, ProgressRequestListener requestProgressListener) {
        // newBuilder keeps the shared dispatcher and connection pool, so only the timeouts can
        // differ.
        OkHttpClient.Builder builder = client().newBuilder();
        // A value of 0 or less keeps the 15-second default; for example readTimeout 3000 gives a
        // 3-second read timeout.
        if (request.connectionTimeout > 0) builder.connectTimeout(request.connectionTimeout, TimeUnit.MILLISECONDS);
        if (request.writeTimeout > 0) builder.writeTimeout(request.writeTimeout, TimeUnit.MILLISECONDS);
        if (request.readTimeout > 0) builder.readTimeout(request.readTimeout, TimeUnit.MILLISECONDS);
        OkHttpClient client = builder.build();

        // The AyoRequest itself is the tag that cancelAll matches.
        Request.Builder rb = new Request.Builder().url(request.getFullUrl()).tag(request);
        for (Map.Entry<String, String> e : request.headers.entrySet()) {
            // Headers whose value is null are left out.
            if (e.getValue() != null) {
                rb.header(e.getKey(), e.getValue());
            }
        }
        if (request.isPost()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : request.params.entrySet()) {
                // A null param is sent as an empty field; GET requests never send params.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            RequestBody body = form.build();
            // The body is wrapped only when a listener is given.
            if (requestProgressListener != null) {
                body = new ProgressRequestBody(body, requestProgressListener);
            }
            rb.post(body);
        } else {
            rb.get();
        }
        return client.newCall(rb.build());
    }

    private static AyoResponse read(Response response, ProgressResponseListener listener) {
        AyoResponse r = new AyoResponse();
        ResponseBody body = response.body();
        try {
            // For a non-2xx status the body is not read, and the status code and reason phrase
            // become the FailInfo; for example a 404 gives FailInfo(404, message).
            if (!response.isSuccessful()) {
                r.failInfo = new FailInfo(response.code(), response.message());
                return r;
            }
            // A response without a body counts as success with empty text.
            if (body == null) {
                r.data = "";
                return r;
            }
            if (listener != null) {
                body = new ProgressResponseBody(body, listener);
            }
            // string() reads the whole body into memory and decodes it by the declared charset.
            r.data = body.string();
        } catch (IOException e) {
            // An error while reading after a 2xx status becomes FailInfo(0, message).
            r.failInfo = new FailInfo(0, e.getMessage());
        } finally {
            // Closed on every path, which releases the connection.
            response.close();
        }
        return r;
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void deliver(final BaseHttpCallback<String> callback, final boolean success,
                                final FailInfo failInfo, final String data) {
        // Without a callback the result is dropped.
        if (callback == null) return;
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(success, failInfo, data);
            }
        });
    }

    //---------------------------------------------------------------------------------------
    // progress reporting

    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressRequestListener listener;

        ProgressRequestBody(RequestBody delegate, ProgressRequestListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once up front; the last flag compares the bytes written with this total, so a
            // 120-byte form reports true once all 120 bytes have passed.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    listener.onRequestProgress(written, total, written == total);
                }
            };
            // Progress is reported per buffered chunk, and the flush pushes out the final chunk so
            // that the count reaches the total.
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody delegate;
        private final ProgressResponseListener listener;
        /**
         * Made on the first source() call, so later calls share one counting stream and one
         * running total.
         */
        private BufferedSource source;

        ProgressResponseBody(ResponseBody delegate, ProgressResponseListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                Source counting = new ForwardingSource(delegate.source()) {
                    long read;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // End of stream returns -1, which must not reduce the count; for example,
                        // reads of 8192 and then -1 report (8192, false) and then (8192, true).
                        read += n != -1 ? n : 0;
                        listener.onResponseProgress(read, contentLength(), n == -1);
                        return n;
                    }
                };
                source = Okio.buffer(counting);
            }
            return source;
        }
    }
}
