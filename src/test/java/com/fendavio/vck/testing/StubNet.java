package com.fendavio.vck.testing;

import com.fendavio.vck.stubserver.StubServer;
import com.http.OkHttp3BuilderManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test helper: starts the stub server once, makes it the JVM's HTTP proxy (so every plain-http
 * host the app names reaches it) and sends the https calls to WeChat and to the app's API (api.example)
 * to it as plain http. While {@link #offline} is set, the requests it names fail as they do offline
 * (see Flow.offline).
 */
public final class StubNet {

    private static StubServer server;
    /** While set, a request whose path ends with this fails as it does offline. */
    public static volatile String offline;

    private StubNet() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            server = StubServer.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("http.nonProxyHosts", "");
            OkHttp3BuilderManager.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl url = request.url();
                    if (offline != null && url.encodedPath().endsWith(offline)) {
                        throw new IOException("offline");
                    }
                    if (url.isHttps() && ("api.weixin.qq.com".equals(url.host()) || "api.example".equals(url.host()))) {
                        request = request.newBuilder().url(url.newBuilder().scheme("http").port(80).build()).build();
                    }
                    return chain.proceed(request);
                }
            });
        }
        return server;
    }

    public static StubServer server() {
        return start();
    }
}
