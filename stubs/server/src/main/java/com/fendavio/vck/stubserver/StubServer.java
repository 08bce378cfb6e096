/*
 * Answers requests for several hosts from one loopback HTTP server that clients use as their
 * proxy. route picks a handler by the request's host and then by its path. The handlers read and
 * change the in-memory Db while holding its monitor, and send writes each Resp back.
 */
package com.fendavio.vck.stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend and for every other host the app names. It listens on the
 * loopback address and is used as the JVM's HTTP proxy, so requests arrive in absolute-URI form;
 * it routes by the target host, then by path. Data lives in memory, seeded from seed.json.
 */
public final class StubServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Db db;
    private final ApiRoutes api;

    private StubServer(HttpServer http, ExecutorService pool, Db db) {
        this.http = http;
        this.pool = pool;
        this.db = db;
        this.api = new ApiRoutes(db);
    }

    /** Loads the seed and binds 127.0.0.1 on a free port. */
    public static StubServer start() {
        try {
            Db db = Db.load();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            final StubServer server = new StubServer(http, pool, db);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    server.serve(ex);
                }
            });
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last code sent to this phone by v1/api/sms/{phone}, or null. */
    public String lastSmsCode(String phone) {
        synchronized (db) {
            Db.Sms s = db.sms.get(phone);
            return s == null ? null : s.code;
        }
    }

    /** Approves the user's pending teacher application (role 2 and a system message). */
    public boolean approveTeacher(String userId) {
        synchronized (db) {
            return db.approve(Db.toInt(userId));
        }
    }

    /** The questionnaire answers the server holds for this user (v1/api/user/info), or null. */
    public Map<String, String> answers(String userId) {
        synchronized (db) {
            Db.User u = db.user(Db.toInt(userId));
            return u == null ? null : new LinkedHashMap<>(u.answers);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start();
        System.out.println("stub server on 127.0.0.1:" + s.port()
                + " (use it as HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) {
        try {
            Resp resp;
            try {
                resp = route(Req.parse(ex));
            } catch (RuntimeException e) {
                e.printStackTrace();
                resp = Resp.text(500, "stub server error: " + e);
            }
            send(ex, resp);
        } catch (IOException e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Resp resp) throws IOException {
        ex.getResponseHeaders().set("Content-Type", resp.type);
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(resp.body.length));
        }
        ex.sendResponseHeaders(resp.status, head || resp.body.length == 0 ? -1 : resp.body.length);
        if (!head && resp.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(resp.body);
            out.close();
        }
    }

    private Resp route(Req r) {
        switch (r.host) {
            case "api.example":
                return api.handle(r);
            case "media-bucket.example":
                return bucketGet(r.path.substring(1));
            case "oss-cn-beijing.aliyuncs.com":
                return oss(r);
            case "api.weixin.qq.com":
                return wechat(r);
            case "android.exam-portal.example":
                return portal(r);
            case "www.app-site.example":
                if (r.path.equals("/share_logo.jpeg")) {
                    return Resp.blob(new Media.Blob("image/jpeg", Media.jpeg(0xd9534f)));
                }
                if (r.path.equals("/ddyx.html") || r.path.equals("/")) {
                    return Resp.html("下载应用", "<h1>艺考学习助手</h1><p>视频课程、讲师点评与文常题库。</p>"
                            + "<p><a href=\"/ddyx.html\">下载安装包</a></p>");
                }
                return Resp.text(404, "not found");
            case "www.share.example":
                return share(r);
            case "video.example":
                return r.path.endsWith(".mp4") ? Resp.blob(new Media.Blob("video/mp4", Media.mp4()))
                        : Resp.text(404, "not found");
            case "shop.example":
                return shop(r);
            case "www.narutom.com":
            case "img.blog.csdn.net":
                return Resp.blob(Media.placeholder(r.path.contains(".") ? r.path : r.path + ".png"));
            default:
                return Resp.text(502, "the stub server does not serve host " + r.host);
        }
    }

    // ---------------------------------------------------------------- bucket

    private Resp bucketGet(String key) {
        synchronized (db) {
            Media.Blob b = db.bucket.get(key);
            return b == null ? Resp.text(404, "NoSuchKey") : Resp.blob(b);
        }
    }

    /** PUT /{bucket}/{object} stores the body under {object}; GET reads it back. */
    private Resp oss(Req r) {
        // No Authorization signature is checked here, unlike OSS, which verifies the signature on
        // requests to private buckets. Errors are returned as plain text rather than as the XML
        // error document that OSS sends.
        String p = r.path.substring(1);
        int slash = p.indexOf('/');
        String key = slash < 0 ? "" : p.substring(slash + 1);
        if (key.isEmpty()) {
            return Resp.text(400, "InvalidObjectName");
        }
        if ("GET".equals(r.method) || "HEAD".equals(r.method)) {
            return bucketGet(key);
        }
        if (!"PUT".equals(r.method)) {
            return Resp.text(405, "MethodNotAllowed");
        }
        String type = Media.typeOf(key);
        if (type.equals("application/octet-stream") && r.headers.getFirst("Content-Type") != null) {
            type = r.headers.getFirst("Content-Type");
        }
        synchronized (db) {
            db.bucket.put(key, new Media.Blob(type, r.body));
        }
        Resp ok = new Resp(200, "text/plain; charset=utf-8", new byte[0]);
        // The ETag here is the hex of Java's array hash of the body, whereas OSS returns the MD5
        // of the content for a simple PUT.
        ok.headers.put("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(r.body)) + "\"");
        return ok;
    }

    // ---------------------------------------------------------------- WeChat OAuth

    private Resp wechat(Req r) {
        synchronized (db) {
            // The WeChat endpoint also expects appid, secret and grant_type, but this path reads
            // only code. An unknown code still yields an openid derived from the code's hash
            // instead of an error.
            if (r.path.equals("/sns/oauth2/access_token")) {
                String code = r.param("code", "").trim();
                if (code.isEmpty()) {
                    // These errors carry HTTP status 400, 401 or 404, whereas WeChat reports
                    // errcode and errmsg in the body of a normal 200 reply.
                    return Resp.json(400, ApiRoutes.o("errcode", 40029, "errmsg", "invalid code"));
                }
                String openid = db.wechatCodes.get(code);
                if (openid == null) {
                    openid = "wx_" + Integer.toHexString(code.hashCode() & 0x7fffffff);
                }
                String token = "wxat_" + db.hex(12);
                db.wechatTokens.put(token, openid);
                return Resp.json(ApiRoutes.o("access_token", token, "expires_in", 7200,
                        "refresh_token", "wxrt_" + db.hex(12), "openid", openid, "scope", "snsapi_userinfo"));
            }
            if (r.path.equals("/sns/userinfo")) {
                String openid = db.wechatTokens.get(r.param("access_token", ""));
                if (openid == null || !openid.equals(r.param("openid"))) {
                    return Resp.json(401, ApiRoutes.o("errcode", 40001, "errmsg", "invalid credential, access_token is invalid"));
                }
                Db.User u = db.userByLogin("wechat", openid);
                return Resp.json(ApiRoutes.o("openid", openid,
                        "nickname", u != null ? u.name : "微信用户" + openid.substring(Math.max(0, openid.length() - 4)),
                        "headimgurl", u != null ? u.avatar : Db.BUCKET + "avatar/default.png",
                        "sex", 0, "province", "", "city", "", "country", "CN"));
            }
            return Resp.json(404, ApiRoutes.o("errcode", 40066, "errmsg", "invalid url"));
        }
    }

    // ---------------------------------------------------------------- web pages

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Resp portal(Req r) {
        synchronized (db) {
            StringBuilder sb = new StringBuilder();
            if (r.path.startsWith("/tk")) {
                sb.append("<h1>题库</h1><ul>");
                for (Db.Subject s : db.subjects) {
                    int n = 0;
                    for (Db.Question q : db.questions) {
                        if (q.subject == s.id) n++;
                    }
                    sb.append("<li>").append(esc(s.name)).append("（").append(n).append("题）</li>");
                }
                return Resp.html("题库", sb.append("</ul>").toString());
            }
            if (r.path.startsWith("/zt")) {
                sb.append("<h1>专题</h1>");
                for (Db.Category g : db.categories) {
                    if (g.pid != 0) continue;
                    sb.append("<h2>").append(esc(g.title)).append("</h2><ul>");
                    for (Db.Video v : db.videos) {
                        Db.Category c = db.category(v.cat);
                        if (v.published && c != null && c.pid == g.id) {
                            sb.append("<li>").append(esc(v.title)).append("</li>");
                        }
                    }
                    sb.append("</ul>");
                }
                return Resp.html("专题", sb.toString());
            }
            if (r.path.startsWith("/s")) {
                String q = r.param("q", "").trim();
                sb.append("<h1>搜索</h1><form action=\"/s/\"><input name=\"q\" value=\"").append(esc(q))
                        .append("\"><button>搜索</button></form><ul>");
                for (Db.Video v : db.videos) {
                    if (!q.isEmpty() && v.published && (v.title + v.summery).contains(q)) {
                        sb.append("<li>").append(esc(v.title)).append("</li>");
                    }
                }
                return Resp.html("搜索", sb.append("</ul>").toString());
            }
            return Resp.text(404, "not found");
        }
    }

    private Resp share(Req r) {
        if (!r.path.equals("/invite.html")) {
            return Resp.text(404, "not found");
        }
        String code = r.param("code", "");
        return Resp.html("邀请你一起学习", "<h1>邀请你一起学习</h1><p>下载应用，验证手机号时填写邀请码"
                + (code.isEmpty() ? "" : "：<b>" + esc(code) + "</b>") + "，解锁全部题库功能。</p>"
                + "<p><a href=\"http://www.app-site.example/ddyx.html\">立即下载</a></p>");
    }

    // ---------------------------------------------------------------- shop demo

    private static final Pattern ITEM = Pattern.compile(
            "productId\\s*:\\s*\"?(\\w+)\"?\\s*,\\s*productQuantity\\s*:\\s*(\\d+)");

    private Resp shop(Req r) {
        synchronized (db) {
            if (r.path.equals("/sell/buyer/product/list")) {
                return Resp.json(ApiRoutes.ok(new ArrayList<>(db.products)));
            }
            if (r.path.equals("/sell/buyer/order/create") && "POST".equals(r.method)) {
                if (Req.isEmpty(r.param("name")) || Req.isEmpty(r.param("phone"))) {
                    return Resp.json(ApiRoutes.err("姓名和电话必填"));
                }
                Matcher m = ITEM.matcher(r.param("items", ""));
                List<JSONObject> items = new ArrayList<>();
                double amount = 0;
                while (m.find()) {
                    JSONObject product = null;
                    for (JSONObject p : db.products) {
                        if (p.getString("id").equals(m.group(1))) product = p;
                    }
                    int quantity = Integer.parseInt(m.group(2));
                    if (product == null) {
                        return Resp.json(ApiRoutes.err("商品不存在: " + m.group(1)));
                    }
                    if (quantity <= 0 || quantity > product.getIntValue("stock")) {
                        return Resp.json(ApiRoutes.err("库存不足: " + product.getString("name")));
                    }
                    product.put("stock", product.getIntValue("stock") - quantity);
                    amount += quantity * product.getDoubleValue("price");
                    items.add(ApiRoutes.o("productId", m.group(1), "productQuantity", quantity));
                }
                if (items.isEmpty()) {
                    return Resp.json(ApiRoutes.err("购物车不能为空"));
                }
                String orderId = String.valueOf(System.currentTimeMillis()) + (db.orders.size() + 1);
                db.orders.add(ApiRoutes.o("orderId", orderId, "buyerName", r.param("name"),
                        "buyerPhone", r.param("phone"), "buyerAddress", r.param("address", ""),
                        "buyerOpenid", r.param("openid", ""), "orderAmount", amount, "items", items));
                return Resp.json(ApiRoutes.ok(ApiRoutes.o("orderId", orderId)));
            }
            return Resp.json(404, ApiRoutes.err(404, "not found"));
        }
    }
}
