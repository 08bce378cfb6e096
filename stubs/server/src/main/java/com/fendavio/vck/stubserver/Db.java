/*
 * Builds an in-memory data set once from a JSON seed, turning hour offsets into epoch-second
 * times, registering a placeholder blob for each media or file key the seed names and storing
 * absolute URLs for them, then serves that data through lookups and a few mutators. Rows are found
 * by scanning a list for a matching id. Pair relations such as follows, collects, history and exam
 * results are keyed by "first:second" id strings. New users and messages take one more than the
 * largest id present. Questions differ: each one's id is its list position plus one, and question
 * lookup indexes the list directly by that id.
 */
package com.fendavio.vck.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The stub backend's in-memory data, loaded from {@code seed.json} on the classpath. Every change
 * stays in memory for the life of the server. Callers lock on the instance.
 */
final class Db {

    static final String API = "http://api.example";
    static final String BUCKET = "http://media-bucket.example/";

    /** A stored row with its numeric id. */
    static class Row {
        int id;
    }

    static final class User extends Row {
        String type, uuid, name, avatar, desc, phone, invite;
        int role, invitedBy;
        long created;
        final Map<String, String> answers = new LinkedHashMap<>();
    }

    static final class Category extends Row {
        int pid, order;
        String title;
    }

    static final class Video extends Row {
        int user, cat, pv;
        String title, summery, poster, url;
        boolean published = true;
        long created, updated;
    }

    static final class Carousel extends Row {
        int type;
        String cat, banner, video, title, summery;
        long created;
    }

    static final class Comment extends Row {
        int user, parent, zan;
        String origin, content, url;
        boolean voice;
        long created;
    }

    static final class Message extends Row {
        int user, type, sender, video;
        String content;
        boolean read;
        long created;
    }

    static final class Subject extends Row {
        String name, icon;
    }

    static final class Question extends Row {
        int subject;
        String content, a, b, c, d, answer, description, star;
    }

    static final class Score extends Row {
        int user;
        String value, time;
        long created;
    }

    static final class Application {
        int user;
        String status = "pending";
        final Map<String, String> fields = new LinkedHashMap<>();
        long created;
    }

    static final class Sms {
        int user;
        String code;
        long expires;
    }

    final SecureRandom random = new SecureRandom();

    final List<User> users = new ArrayList<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final List<Application> applications = new ArrayList<>();
    final List<Category> categories = new ArrayList<>();
    final List<Carousel> carousel = new ArrayList<>();
    final List<Video> videos = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    /** "follower:followee", in the order they were made. */
    final Set<String> follows = new LinkedHashSet<>();
    /** "user:video" -> time. */
    final Map<String, Long> collects = new LinkedHashMap<>();
    final Map<String, Long> history = new LinkedHashMap<>();

    final List<Subject> subjects = new ArrayList<>();
    final List<Question> questions = new ArrayList<>();
    /** "user:question" -> {right, wrong}. */
    final Map<String, int[]> results = new HashMap<>();
    /** "user:question" -> time. */
    final Map<String, Long> wrongs = new LinkedHashMap<>();
    final Map<String, Long> questionFavs = new LinkedHashMap<>();
    final List<Score> scores = new ArrayList<>();

    /** Objects of the media bucket and files kept by api.example, by key (path without the first '/'). */
    final Map<String, Media.Blob> bucket = new HashMap<>();
    final Map<String, Media.Blob> files = new HashMap<>();
    /** Aliyun VOD ids handed out by aliyun/vod -> bucket key. */
    final Map<String, String> vod = new HashMap<>();

    final Map<String, String> wechatCodes = new HashMap<>();
    final Map<String, String> wechatTokens = new HashMap<>();

    final List<JSONObject> products = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>();

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long hoursAgo(JSONObject o) {
        return now() - o.getLongValue("h") * 3600L;
    }

    /** Loads the seed; every bucket key it names gets a placeholder object. */
    static Db load() {
        Db db = new Db();
        JSONObject s;
        try (InputStream in = Db.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json not on the classpath");
            }
            s = JSON.parseObject(new String(Req.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JSONObject o : objects(s, "users")) {
            User u = new User();
            u.id = o.getIntValue("id");
            u.type = o.getString("type");
            u.uuid = o.getString("uuid");
            u.name = o.getString("name");
            u.desc = o.getString("desc") == null ? "" : o.getString("desc");
            u.avatar = db.seedMedia(o.getString("avatar"));
            u.role = o.getIntValue("role");
            u.phone = o.getString("phone") == null ? "" : o.getString("phone");
            u.invite = o.getString("invite");
            u.invitedBy = o.getIntValue("by");
            u.created = hoursAgo(o);
            JSONObject answers = o.getJSONObject("answers");
            if (answers != null) {
                for (String k : answers.keySet()) {
                    u.answers.put(k, answers.getString(k));
                }
            }
            db.users.add(u);
        }
        db.seedMedia("avatar/default.png");
        db.seedMedia("avatar/system.png");
        JSONObject codes = s.getJSONObject("wechat_codes");
        for (String k : codes.keySet()) {
            db.wechatCodes.put(k, codes.getString(k));
        }
        for (JSONObject o : objects(s, "applications")) {
            Application a = new Application();
            a.user = o.getIntValue("user");
            JSONObject f = o.getJSONObject("fields");
            for (String k : f.keySet()) {
                a.fields.put(k, f.getString(k));
            }
            for (String img : new String[]{"img_1", "img_2"}) {
                JSONArray urls = JSON.parseArray(a.fields.get(img));
                for (int i = 0; urls != null && i < urls.size(); i++) {
                    db.seedMedia(urls.getString(i));
                }
            }
            a.created = now();
            db.applications.add(a);
        }
        for (JSONObject o : objects(s, "categories")) {
            Category c = new Category();
            c.id = o.getIntValue("id");
            c.pid = o.getIntValue("pid");
            c.order = o.getIntValue("order");
            c.title = o.getString("title");
            db.categories.add(c);
        }
        for (JSONObject o : objects(s, "videos")) {
            Video v = new Video();
            v.id = o.getIntValue("id");
            v.user = o.getIntValue("user");
            v.cat = o.getIntValue("cat");
            v.title = o.getString("title");
            v.summery = o.getString("summery");
            v.pv = o.getIntValue("pv");
            v.poster = db.seedMedia("poster/v" + v.id + ".png");
            v.url = db.seedMedia("video/v" + v.id + ".mp4");
            v.created = hoursAgo(o);
            v.updated = v.created;
            db.videos.add(v);
        }
        for (JSONObject o : objects(s, "carousel")) {
            Carousel c = new Carousel();
            c.id = o.getIntValue("id");
            c.cat = o.getString("cat");
            c.type = o.getIntValue("type");
            c.banner = db.seedMedia(o.getString("banner"));
            c.video = o.getString("video") == null ? "" : o.getString("video");
            c.title = o.getString("title");
            c.summery = o.getString("summery");
            c.created = now() - 86400L * c.id;
            db.carousel.add(c);
        }
        for (Object f : s.getJSONArray("follows")) {
            JSONArray a = (JSONArray) f;
            db.follows.add(a.getIntValue(0) + ":" + a.getIntValue(1));
        }
        for (Object f : s.getJSONArray("collects")) {
            JSONArray a = (JSONArray) f;
            db.collects.put(a.getIntValue(0) + ":" + a.getIntValue(1), now() - a.getLongValue(2) * 3600L);
        }
        for (Object f : s.getJSONArray("history")) {
            JSONArray a = (JSONArray) f;
            db.history.put(a.getIntValue(0) + ":" + a.getIntValue(1), now() - a.getLongValue(2) * 3600L);
        }
        for (JSONObject o : objects(s, "comments")) {
            Comment c = new Comment();
            c.id = o.getIntValue("id");
            c.origin = o.getString("origin");
            c.user = o.getIntValue("user");
            c.parent = o.getIntValue("parent");
            c.voice = "voice".equals(o.getString("kind"));
            c.content = o.getString("content") == null ? "" : o.getString("content");
            c.url = o.getString("url") == null ? "" : db.seedMedia(o.getString("url"));
            c.zan = o.getIntValue("zan");
            c.created = hoursAgo(o);
            db.comments.add(c);
        }
        for (JSONObject o : objects(s, "messages")) {
            Message m = new Message();
            m.id = db.messages.size() + 1;
            m.user = o.getIntValue("user");
            m.type = o.getIntValue("type");
            m.sender = o.getIntValue("sender");
            m.video = o.getIntValue("video");
            m.content = o.getString("content");
            m.read = o.getIntValue("read") == 1;
            m.created = hoursAgo(o);
            db.messages.add(m);
        }
        for (JSONObject o : objects(s, "subjects")) {
            Subject sub = new Subject();
            sub.id = o.getIntValue("id");
            sub.name = o.getString("name");
            sub.icon = db.seedFile("static/" + o.getString("icon"));
            db.subjects.add(sub);
        }
        JSONArray cols = s.getJSONArray("questions_columns");
        for (Object row : s.getJSONArray("questions")) {
            JSONArray a = (JSONArray) row;
            JSONObject o = new JSONObject();
            for (int i = 0; i < cols.size(); i++) {
                o.put(cols.getString(i), a.get(i));
            }
            Question q = new Question();
            q.id = db.questions.size() + 1;
            q.subject = o.getIntValue("subject");
            q.content = o.getString("content");
            q.a = o.getString("A");
            q.b = o.getString("B");
            q.c = o.getString("C");
            q.d = o.getString("D");
            q.answer = o.getString("answer");
            q.description = o.getString("description");
            q.star = o.getString("star");
            db.questions.add(q);
        }
        JSONObject exam = s.getJSONObject("exam");
        for (Object r : exam.getJSONArray("results")) {
            JSONArray a = (JSONArray) r;
            db.results.put(a.getIntValue(0) + ":" + a.getIntValue(1), new int[]{a.getIntValue(2), a.getIntValue(3)});
        }
        for (Object r : exam.getJSONArray("wrongs")) {
            JSONArray a = (JSONArray) r;
            db.wrongs.put(a.getIntValue(0) + ":" + a.getIntValue(1), now());
        }
        for (Object r : exam.getJSONArray("favs")) {
            JSONArray a = (JSONArray) r;
            db.questionFavs.put(a.getIntValue(0) + ":" + a.getIntValue(1), now());
        }
        for (Object r : exam.getJSONArray("scores")) {
            JSONArray a = (JSONArray) r;
            Score sc = new Score();
            sc.id = db.scores.size() + 1;
            sc.user = a.getIntValue(0);
            sc.value = a.getString(1);
            sc.time = a.getString(2);
            sc.created = now() - a.getLongValue(3) * 3600L;
            db.scores.add(sc);
        }
        for (JSONObject o : objects(s, "products")) {
            o.put("icon", db.seedFile("static/" + o.getString("icon")));
            db.products.add(o);
        }
        return db;
    }

    private static List<JSONObject> objects(JSONObject s, String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = s.getJSONArray(key);
        for (int i = 0; a != null && i < a.size(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    /** Puts a placeholder for a bucket key (or a full bucket URL) and returns its absolute URL. */
    private String seedMedia(String keyOrUrl) {
        String key = keyOrUrl.startsWith(BUCKET) ? keyOrUrl.substring(BUCKET.length()) : keyOrUrl;
        if (!bucket.containsKey(key)) {
            bucket.put(key, Media.placeholder(key));
        }
        return BUCKET + key;
    }

    /** Puts a placeholder file kept by api.example and returns its absolute URL. */
    private String seedFile(String key) {
        if (!files.containsKey(key)) {
            files.put(key, Media.placeholder(key));
        }
        return API + "/" + key;
    }

    // ---------------------------------------------------------------- lookups

    User user(int id) {
        return byId(users, id);
    }

    User user(String id) {
        return user(toInt(id));
    }

    User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    User userByLogin(String type, String uuid) {
        for (User u : users) {
            if (u.type.equals(type) && u.uuid.equals(uuid)) {
                return u;
            }
        }
        return null;
    }

    User userByInvite(String code) {
        for (User u : users) {
            if (u.invite.equalsIgnoreCase(code.trim())) {
                return u;
            }
        }
        return null;
    }

    Category category(int id) {
        return byId(categories, id);
    }

    Video video(String id) {
        return byId(videos, toInt(id));
    }

    Comment comment(String id) {
        return byId(comments, toInt(id));
    }

    Question question(String id) {
        int n = toInt(id);
        return n >= 1 && n <= questions.size() ? questions.get(n - 1) : null;
    }

    Subject subject(int id) {
        return byId(subjects, id);
    }

    boolean follows(int follower, int followee) {
        return follows.contains(follower + ":" + followee);
    }

    int fans(int user) {
        int n = 0;
        for (String f : follows) {
            if (f.endsWith(":" + user)) {
                n++;
            }
        }
        return n;
    }

    int publishedVideos(int user) {
        int n = 0;
        for (Video v : videos) {
            if (v.user == user && v.published) {
                n++;
            }
        }
        return n;
    }

    int invitedCount(int user) {
        int n = 0;
        for (User u : users) {
            if (u.invitedBy == user) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- changes

    String newToken(User u) {
        String t = hex(16);
        tokens.put(t, u.id);
        return t;
    }

    String newInviteCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(letters.charAt(random.nextInt(letters.length())));
            }
            if (userByInvite(sb.toString()) == null) {
                return sb.toString();
            }
        }
    }

    User addUser(String type, String uuid, String name, String avatar) {
        User u = new User();
        int max = 0;
        for (User o : users) {
            max = Math.max(max, o.id);
        }
        u.id = max + 1;
        u.type = type;
        u.uuid = uuid;
        u.name = Req.isEmpty(name) ? "用户" + u.id : name.trim();
        u.avatar = Req.isEmpty(avatar) ? BUCKET + "avatar/default.png" : absolute(avatar);
        u.desc = "";
        u.phone = "";
        u.role = 0;
        u.invite = newInviteCode();
        u.created = now();
        users.add(u);
        return u;
    }

    Message addMessage(int user, int type, int sender, int video, String content) {
        Message m = new Message();
        m.id = nextId(messages);
        m.user = user;
        m.type = type;
        m.sender = sender;
        m.video = video;
        m.content = content;
        m.created = now();
        messages.add(m);
        return m;
    }

    /** Approves the user's pending teacher application: role 2 and a system message. */
    boolean approve(int user) {
        for (Application a : applications) {
            if (a.user == user && "pending".equals(a.status)) {
                a.status = "approved";
                User u = user(user);
                if (u != null) {
                    u.role = 2;
                    if (a.fields.containsKey("real_name") && Req.isEmpty(u.desc)) {
                        u.desc = "认证讲师";
                    }
                }
                addMessage(user, 0, 0, 0, "恭喜，你的讲师认证已通过审核");
                return true;
            }
        }
        return false;
    }

    static <T extends Row> T byId(List<T> list, int id) {
        for (T row : list) {
            if (row.id == id) {
                return row;
            }
        }
        return null;
    }

    int nextId(List<? extends Row> list) {
        int max = 0;
        for (Row row : list) {
            max = Math.max(max, row.id);
        }
        return max + 1;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** Keeps absolute URLs, prefixes api.example to relative ones. */
    static String absolute(String u) {
        if (Req.isEmpty(u)) {
            return "";
        }
        u = u.trim();
        if (u.startsWith("http")) {
            return u;
        }
        return API + (u.startsWith("/") ? u : "/" + u);
    }

    static int toInt(String s) {
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
