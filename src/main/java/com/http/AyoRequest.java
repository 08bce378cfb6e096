package com.http;

import com.http.callback.BaseHttpCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request described fluently, in any order, then fired through its HttpWorker:
 * {@code AyoRequest.request().url(u).path(k, v).queryString(k, v).param(k, v).header(k, v)
 * .actionGet().callback(cb).fire()}. The url may hold {name} placeholders filled by path().
 * Form params are sent only by POST.
 */
public class AyoRequest {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    /** Timeouts in milliseconds; 0 keeps the worker's default. */
    public int connectionTimeout;
    public int writeTimeout;
    public int readTimeout;

    public HttpWorker worker;
    public String url;
    public String method = METHOD_GET;
    public final Map<String, String> paths = new LinkedHashMap<>();
    public final Map<String, String> queryStrings = new LinkedHashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public BaseHttpCallback<String> callback;

    public static AyoRequest request() {
        return new AyoRequest();
    }

    public AyoRequest connectionTimeout(int ms) {
        connectionTimeout = ms;
        return this;
    }

    public AyoRequest writeTimeout(int ms) {
        writeTimeout = ms;
        return this;
    }

    public AyoRequest readTimeout(int ms) {
        readTimeout = ms;
        return this;
    }

    public AyoRequest worker(HttpWorker worker) {
        this.worker = worker;
        return this;
    }

    public AyoRequest url(String url) {
        this.url = url;
        return this;
    }

    /** Fills the {name} placeholder of the url (URL-encoded). */
    public AyoRequest path(String name, String value) {
        paths.put(name, value);
        return this;
    }

    public AyoRequest queryString(String key, String value) {
        queryStrings.put(key, value);
        return this;
    }

    /** A form field, sent with POST only. */
    public AyoRequest param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public AyoRequest header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public AyoRequest actionGet() {
        method = METHOD_GET;
        return this;
    }

    public AyoRequest actionPost() {
        method = METHOD_POST;
        return this;
    }

    public AyoRequest callback(BaseHttpCallback<String> callback) {
        this.callback = callback;
        return this;
    }

    public boolean isPost() {
        return METHOD_POST.equals(method);
    }

    /**
     * The url with path placeholders filled and the query string appended.
     */
    public String getFullUrl() {
        String u = url;
        for (Map.Entry<String, String> e : paths.entrySet()) {
            u = u.replace("{" + e.getKey() + "}", encode(e.getValue()));
        }
        if (!queryStrings.isEmpty()) {
            StringBuilder sb = new StringBuilder(u);
            boolean first = u.indexOf('?') < 0;
            for (Map.Entry<String, String> e : queryStrings.entrySet()) {
                sb.append(first ? '?' : '&');
                first = false;
                sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
            u = sb.toString();
        }
        return u;
    }

    /**
     * Fires the request asynchronously; the result goes to the callback.
     */
    public void fire() {
        if (worker == null) {
            throw new IllegalStateException("AyoRequest: no worker set");
        }
        worker.fire(this, callback, null, null);
    }

    private static String encode(String s) {
        if (s == null) return "";
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
