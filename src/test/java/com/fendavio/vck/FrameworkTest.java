/*
 * Robolectric tests that drive the app's request, callback, login and list code against a stub
 * server started before each test. The `heard` array carries the last callback answer between
 * callback and test, and `waitHeard` or `waitRows` polls through `Flow.until` until it arrives.
 * Each callback factory clears `heard[0]` before its request goes out. Each callback writes the
 * data slot before the flag slot, so once the flag is non-null both slots are filled. `restart`
 * clears the login singletons by reflection, so their state must come back from stored
 * preferences.
 */
package com.fendavio.vck;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.fendavio.vck.app.MainPagerActivity;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.account.LoginActivity;
import com.fendavio.vck.app.circle.MyVideoListActivity;
import com.fendavio.vck.app.circle.MyVideoListFragment;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.http.RetrofitCallback;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.MyHttpCallback;
import com.fendavio.vck.model.ProblemRepo;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.model.bean.exam.ExamHomeModel;
import com.fendavio.vck.testing.Flow;
import com.fendavio.vck.testing.StubNet;
import com.fendavio.vck.ui.SplashActivity;
import com.http.callback.BaseHttpCallback;
import com.http.callback.FailInfo;
import com.http.converter.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.torbevo.UserCenter;
import org.torbevo.sp.UserDefault;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The framework rules the screens rest on, through the app's own request code against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /** What a callback heard: [success/code, data or message]. */
    private final Object[] heard = new Object[2];

    /**
     * Runs before every test, so each one starts with a running stub server and an empty answer
     * flag.
     */
    @Before
    public void setUp() {
        StubNet.start();
        // Only the flag is cleared, because the waits poll nothing else; a stale answer from an
        // earlier test would otherwise end the first wait at once.
        heard[0] = null;
    }

    /** AyoRequest + OkHttp3Worker + MyHttpCallback: code 0 unwraps data; other codes and HTTP errors fail with code and reason. */
    @Test
    public void ayoRequestEnvelopes() {
        // Signing in first gives the request a token, so the stub answers code 0 and the callback
        // gets a non-empty list.
        Flow.signIn("wechat", "wx_openid_chenyu");
        ProblemRepo.getHistoryScore(listCallback());
        waitHeard();
        assertEquals(true, heard[0]);
        assertFalse(((List<?>) heard[1]).isEmpty());

        UserCenter.getDefault().notifyLogout(null); // the request then carries no token
        ProblemRepo.getHistoryScore(listCallback());
        waitHeard();
        assertEquals(1002, ((FailInfo) heard[1]).code);
        assertEquals("请先登录", ((FailInfo) heard[1]).reason);

        // This goes through the same request builder and envelope callback but to an address
        // outside the app's API; the assert expects the HTTP status 400 to arrive as the failure
        // code.
        ProblemRepo.getRequest().url("http://api.weixin.qq.com/sns/oauth2/access_token").actionGet()
                .callback(new MyHttpCallback<>(listCallback(), new TypeToken<List<ExamHomeModel>>() {
                })).fire();
        waitHeard();
        assertEquals(400, ((FailInfo) heard[1]).code);
    }

    /** RetrofitCallback: code 0 -> onSuccess; 1002 -> onError and the login screen; a failed call -> onError(0, …). */
    @Test
    public void retrofitCallbackCodes() {
        UserModel user = Flow.signIn("qq", "qq_wangxiaobei");
        HttpSender sender = HttpSender.getInstance();
        // The expected user id "4" is the one this sign-in maps to, as the next assert shows.
        sender.send(sender.api.getUserInfo(user.token), new RetrofitCallback<>(modeCallback()));
        waitHeard();
        assertEquals(0, heard[0]);
        assertEquals("4", ((UserModel) heard[1]).user_id);

        Application app = RuntimeEnvironment.getApplication();
        // Clears any earlier started activities, so the next one read below is the screen that the
        // 1002 answer opened.
        shadowOf(app).clearNextStartedActivities();
        sender.send(sender.api.getUserInfo("no-such-token"), new RetrofitCallback<>(modeCallback()));
        waitHeard();
        assertEquals(1002, heard[0]);
        assertEquals("请先登录", heard[1]);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The call is cancelled before it is sent, so it fails and the callback reports code 0
        // through onError.
        Call<com.fendavio.vck.http.RetrofitResponse<UserModel>> call = sender.api.getUserInfo(user.token);
        call.cancel();
        sender.send(call, new RetrofitCallback<>(modeCallback()));
        waitHeard();
        assertEquals(0, heard[0]);
    }

    /** UserCenter keeps the login in preferences: after a restart (fresh singletons) the splash routes to main. */
    @Test
    public void loginSurvivesRestart() throws Exception {
        // Starts from fresh singletons so the sign-in below writes new state.
        restart();
        Flow.signIn("qq", "qq_wangxiaobei");
        UserDefault.getInstance().put("guide_shown", true);
        // The preference file on disk shows the login was written out and not only held in memory.
        File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/user_center.xml");
        assertTrue(prefs.exists());
        // Drops the in-memory holders again; the login checks below can only pass if the state is
        // read back from the preference file.
        restart();
        assertTrue(UserCenter.getDefault().isLogin());
        assertEquals("4", UserManager.currentUser().user_id);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainPagerActivity.class.getName(), Flow.next(splash).getComponent().getClassName());
    }

    /** AyoListFragment (my videos): refresh shows page 0, load-more appends page 1, an empty page ends paging, refresh replaces. */
    @Test
    public void listRefreshAndLoadMore() throws Exception {
        // A random id gives a fresh account with no earlier videos, so the row counts below are
        // exact.
        UserModel user = Flow.signIn("qq", "t-" + UUID.randomUUID());
        // 25 uploads fill one page of 20 and leave 5 for the second page; execute() runs each
        // upload synchronously.
        for (int i = 0; i < 25; i++) {
            HttpSender.getInstance().api.uploadVideoInfo(user.token, "视频" + i, "11", "",
                    "http://media-bucket.example/v" + i + ".mp4", "").execute();
        }
        MyVideoListActivity activity = Robolectric.buildActivity(MyVideoListActivity.class).setup().get();
        MyVideoListFragment list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyVideoListFragment) list = (MyVideoListFragment) f;
        }
        final MyVideoListFragment fragment = list;
        waitRows(fragment, 20);
        RecyclerView rv = fragment.getView().findViewById(R.id.recycler_view);
        scrollToEnd(rv);
        waitRows(fragment, 25);
        // The rows run newest first: row 0 is 视频24, so row 20 is 视频4.
        assertEquals("视频4", fragment.getData().get(20).title);
        // The third page is empty; after idling, waiting and idling again, the size must stay at
        // 25, showing paging has ended.
        scrollToEnd(rv);
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(25, fragment.getData().size());

        // A refresh replaces the list with the first page instead of appending to it.
        fragment.refresh();
        waitRows(fragment, 20);
    }

    // ------------------------------------------------------------------------------------------

    private BaseHttpCallback<List<ExamHomeModel>> listCallback() {
        heard[0] = null;
        return new BaseHttpCallback<List<ExamHomeModel>>() {
            @Override
            public void onFinish(boolean success, FailInfo failInfo, List<ExamHomeModel> data) {
                // The data slot is filled before the flag, so a waiter that sees the flag finds
                // the data already set.
                heard[1] = success ? data : failInfo;
                heard[0] = success;
            }
        };
    }

    private <T> ModeCallback<T> modeCallback() {
        heard[0] = null;
        return new ModeCallback<T>() {
            @Override
            public void onSuccess(int code, T data) {
                // The code goes into the flag slot, and it is never null, so 0 from a success or a
                // failure ends the wait alike.
                heard[1] = data;
                heard[0] = code;
            }

            @Override
            public void onError(int code, String errorMsg) {
                heard[1] = errorMsg;
                heard[0] = code;
            }
        };
    }

    private void waitHeard() {
        Flow.until("an answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return heard[0] != null;
            }
        });
    }

    private static void waitRows(final MyVideoListFragment fragment, final int rows) {
        Flow.until(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact equality, so overshooting the expected count also fails the wait.
                return fragment.getData().size() == rows;
            }
        });
    }

    private static void scrollToEnd(RecyclerView rv) {
        // Scrolls to the last row, then idles the main looper so the scroll takes effect.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        // 1 << 30 is MeasureSpec.EXACTLY, so the view is measured and laid out again at its
        // current size.
        rv.measure(rv.getWidth() | 1 << 30, rv.getHeight() | 1 << 30);
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        // Reports the idle scroll state, as a finished user scroll would.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** What a process restart does to the login state holders: their singletons start afresh. */
    private static void restart() throws Exception {
        // Nulls the static `instance` field on both classes, so their next lookup builds a new
        // object.
        for (Class<?> c : new Class<?>[]{UserCenter.class, UserDefault.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
