package com.fendavio.vck.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.wxapi.WechatShareManager;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.torbevo.UserCenter;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: wait for the stub server's answers on the main looper, follow screens, sign in. */
public final class Flow {

    private Flow() {
    }

    /** Idles the main looper until the condition holds (10 s at most); fails otherwise. */
    public static void until(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until no request of the app is in flight and its answers have been handled. */
    public static void settle() {
        until("requests answered", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                java.lang.reflect.Field f = HttpSender.class.getDeclaredField("retrofit");
                f.setAccessible(true);
                okhttp3.Call.Factory client = ((retrofit2.Retrofit) f.get(HttpSender.getInstance())).callFactory();
                return ((okhttp3.OkHttpClient) client).dispatcher().runningCallsCount() == 0;
            }
        });
        ShadowLooper.idleMainLooper();
    }

    /** Runs the step while the requests whose path ends with this fail offline, and waits for their answers. */
    public static void offline(String path, Runnable step) {
        StubNet.offline = path;
        try {
            step.run();
            settle();
        } finally {
            StubNet.offline = null;
        }
    }

    /** Waits until a view showing this text is under root, and returns it. */
    public static View shown(final View root, final String text) {
        final View[] v = new View[1];
        until("text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                v[0] = text(root, text);
                return v[0] != null;
            }
        });
        return v[0];
    }

    /**
     * Waits for a toast with this text, shown since the last toast waited for (a toast counts once,
     * so a second wait for the same text needs a new toast).
     */
    public static void toast(final String text) {
        until("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
        ShadowToast.reset();
    }

    /** Waits until the activity starts another screen and returns that intent. */
    public static Intent next(final Activity activity) {
        final Intent[] next = new Intent[1];
        until("a screen after " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** What WeChat hands an entry screen (either WXEntryActivity) after an auth request. */
    public static Intent wechatAnswer(Class<? extends Activity> entry, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + WechatShareManager.APP_ID;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry);
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        intent.putExtra("_wxapi_command_type", 1);
        return intent;
    }

    /** Starts the activity an intent names and takes it to the resumed state. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The first visible view showing exactly this text. */
    public static View text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Signs in as a seeded user (type/uuid of the seed) the way the login screen
     * finishes: the server's login, then the stored user, the saved info and auto-login.
     */
    public static UserModel signIn(String type, String uuid) {
        StubNet.start();
        settle(); // an answer still on its way from an earlier screen must not land on this user
        try {
            Response<com.fendavio.vck.http.RetrofitResponse<UserModel>> resp =
                    HttpSender.getInstance().api.login(type, uuid, "", "").execute();
            UserModel user = resp.body().data;
            UserCenter.getDefault().notifyLoginOk(user);
            UserManager.saveUserInfo(user.user_id, user.avatar, user.name);
            UserManager.setAutoLogin(true);
            return user;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
