/*
 * Robolectric tests that drive the feed, player, comment, like, collect, follow, share and
 * discover screens against StubNet, then check views, toasts, dialogs and the data the server
 * returns afterwards. setUp starts the stub before each test. On the first run only, it adds an
 * OkHttp interceptor through OkHttp3BuilderManager. The interceptor logs each URL it sees into the
 * shared requests list and can hold back category-list requests while slow is set. Helpers build
 * activities, find fragments by class and tab argument, and wait through Flow.until. They read
 * server state back through HttpSender with the signed-in user's token. Static state (requests,
 * slow, StubNet.offline) is shared across tests, so a test that changes it clears or resets it
 * itself.
 */
package com.fendavio.vck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fendavio.vck.app.MainPagerActivity;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.circle.VideoListFragment;
import com.fendavio.vck.app.circle.VideoPagerFragment;
import com.fendavio.vck.app.exam.ExamHomeActivity;
import com.fendavio.vck.app.player.PlayerActivity;
import com.fendavio.vck.app.player.PlayerActivity2;
import com.fendavio.vck.model.bean.GalleryModel;
import com.fendavio.vck.model.bean.CommentModel;
import com.fendavio.vck.model.bean.VideoInfoModel;
import com.fendavio.vck.app.discover.DiscoverFragment;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.model.bean.VideoDetailModel;
import com.tencent.tauth.Tencent;
import com.fendavio.vck.testing.Flow;
import com.fendavio.vck.testing.StubNet;
import com.fendavio.vck.ui.webview.WebActivity;
import com.http.OkHttp3BuilderManager;

import org.junit.Before;
import org.torbevo.AppCore;
import org.torbevo.list.recycler.XRecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feeds, player, comments, likes, favourites, follow, share, discover tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MediaTest {

    /** Every URL the app requested (this JVM). */
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Keeps the interceptor from being added again on later setUp calls while this class stays
     * loaded. Without it each test would add one more interceptor, and every URL would be logged
     * once per earlier test.
     */
    private static boolean recording;
    /** While set, the category list request waits, as on a slow network. */
    private static volatile boolean slow;

    /**
     * Runs before every test: the stub server is started each time, but the interceptor is added
     * only once.
     */
    @Before
    public void setUp() {
        StubNet.start();
        if (!recording) {
            recording = true;
            OkHttp3BuilderManager.addInterceptor(chain -> {
                requests.add(chain.request().url().toString());
                // Holds any request whose path ends in "categorys" on its calling thread, parking
                // 5 ms (5,000,000 ns) per pass, until slow is cleared. Because slow is volatile,
                // the loop sees the test thread's change without further locking.
                while (slow && chain.request().url().encodedPath().endsWith("categorys")) {
                    LockSupport.parkNanos(5000000);
                }
                // After logging and any wait, the original request goes on unchanged, so the
                // interceptor only observes and delays.
                return chain.proceed(chain.request());
            });
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Whether the list still waits for a refresh's answer. */
    private static boolean refreshing(RecyclerView list) throws Exception {
        // Reads XRecyclerView's private mRefreshing flag by reflection. The list passed in must
        // really be an XRecyclerView, or getBoolean rejects it.
        java.lang.reflect.Field f = XRecyclerView.class.getDeclaredField("mRefreshing");
        f.setAccessible(true);
        return f.getBoolean(list);
    }

    /** Whether the app asked for a URL containing all these parts. */
    private static boolean requested(String... parts) {
        // Iterating a Collections.synchronizedList needs the list's own lock held by hand, since
        // interceptor threads may add URLs during the loop.
        synchronized (requests) {
            for (String u : requests) {
                boolean all = true;
                // all starts true and is ANDed with each contains check. "category/11?" and
                // "page=1" match only a URL holding both. With no parts at all, any logged URL
                // matches.
                for (String p : parts) all &= u.contains(p);
                if (all) return true;
            }
        }
        return false;
    }

    private static UserModel guest() {
        // A fresh random UUID in the id means no two calls sign in with the same value, so each
        // test that uses it starts as its own user.
        return Flow.signIn("qq", "t-" + UUID.randomUUID());
    }

    private static MainPagerActivity main() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its fragments exist when this returns.
        return Robolectric.buildActivity(MainPagerActivity.class).setup().get();
    }

    private static <T extends Fragment> T fragment(MainPagerActivity main, Class<T> cls, String tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A null tab accepts any fragment of the class. Otherwise the fragment's "tab"
            // argument must equal it, e.g. "课程" for the home feed and "圈子" for the circle feed.
            if (cls.isInstance(f) && (tab == null || tab.equals(f.getArguments().getString("tab")))) {
                return cls.cast(f);
            }
        }
        // Fails with the class and tab named, instead of returning null and failing later on a
        // dereference.
        throw new AssertionError("no page " + cls.getSimpleName() + " " + tab);
    }

    /** The first category page of a feed, with its first page of rows in. */
    private static VideoListFragment firstList(final VideoPagerFragment pager) {
        // Waits until the pager has a child fragment and the first one, taken as a
        // VideoListFragment, holds rows. Only then is the first page of data known to be in.
        Flow.until("feed rows", () -> !pager.getChildFragmentManager().getFragments().isEmpty()
                && !((VideoListFragment) pager.getChildFragmentManager().getFragments().get(0)).getData().isEmpty());
        return (VideoListFragment) pager.getChildFragmentManager().getFragments().get(0);
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network, which is how network(-1) makes the app see no
        // connection. Any other type installs a connected NetworkInfo of that type, e.g. TYPE_WIFI
        // or TYPE_MOBILE.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static String playing(PlayerActivity p) {
        // Returns the path the VideoView's shadow was handed, or null if playback was never
        // started.
        return shadowOf((VideoView) root(p).findViewById(R.id.svp_video_view)).getVideoPath();
    }

    private static PlayerActivity player(String videoId) {
        // The player takes its video from the "videoID" string extra.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("videoID", videoId);
        return Robolectric.buildActivity(PlayerActivity.class, it).setup().get();
    }

    /** Waits for a dialog showing this text and returns its window's root. */
    private static View dialog(final String text) {
        // Only the most recent dialog is checked, so the wait ends only when that dialog is
        // showing and holds the text.
        Flow.until("dialog " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Flow.text(d.getWindow().getDecorView(), text) != null;
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The list row holding this view. */
    private static View row(View v) {
        // Climbs parents until the direct parent is a RecyclerView. The view returned is the row
        // item, whose click listener belongs to the row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void click(View v) {
        // Idling before the click runs any pending posts, and idling after it runs what the click
        // posted, so assertions see the result. assertTrue fails when performClick reports that no
        // click listener ran.
        ShadowLooper.idleMainLooper();
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Picks an item of the share sheet that is showing. */
    private static void share(String item) {
        // Takes the latest dialog as the share sheet, finds the item's text in it and clicks the
        // row that holds that text.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        click(row(Flow.shown(sheet.getWindow().getDecorView(), item)));
    }

    /** The video's detail as the signed-in user gets it from the server. */
    private static VideoDetailModel detail(String videoId) throws IOException {
        // Synchronous call with the current user's token, so fields such as is_collect and
        // uper.is_follow reflect that user.
        return HttpSender.getInstance().api.getVideoByID(videoId, UserManager.getUserInfo().token).execute().body().data;
    }

    private static List<CommentModel> serverComments(boolean voice, String origin) throws IOException {
        String t = UserManager.getUserInfo().token;
        // Voice remarks come from getComment2 and text comments from getComment, each with its own
        // fixed string arguments. Both use the current user's token.
        return (voice ? HttpSender.getInstance().api.getComment2(t, origin, "300", "0")
                : HttpSender.getInstance().api.getComment(t, origin, "30", "0")).execute().body().data;
    }

    /** Presses the record button, holds it for the given time and lets go. */
    private static void record(View button, long holdMs) {
        // Both events use the same down time t. The up event's time is t + holdMs, so the gesture
        // lasts exactly the hold given.
        long t = SystemClock.uptimeMillis();
        button.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // the long press starts the recording
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 150, TimeUnit.MILLISECONDS);
        // After the long press, the looper advances by the hold time. With 1500 ms a remark is
        // posted; with 300 ms none is, as teacherRecordsAndPostsAnAudioComment checks.
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        // Releasing the button ends the recording and, for a long enough hold, submits it.
        button.onTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    // ---------------------------------------------------------------- feeds

    /** 首页 lists the 课程 categories as tabs; a page is the banner row then its videos, newest first. */
    @Test
    public void homeFeedShowsCategoryTabsBannerAndVideos() {
        Flow.signIn("wechat", "wx_openid_chenyu");
        MainPagerActivity main = main();
        VideoPagerFragment home = fragment(main, VideoPagerFragment.class, "课程");
        VideoListFragment piano = firstList(home);
        // The home pager has four category pages, matching the four tab titles checked next.
        assertEquals(4, ((ViewPager) home.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
        for (String tab : new String[]{"钢琴", "声乐", "美术", "舞蹈"}) assertNotNull(tab, Flow.text(home.getView(), tab));
        List<VideoInfoModel> rows = piano.getData();
        // Three rows: the banner row at index 0, then two videos, newest first, so index 1 is the
        // newest title.
        assertEquals(3, rows.size());
        assertTrue(((GalleryModel) rows.get(0)).items.get(0).banner.endsWith("banner/b3.png"));
        assertEquals("钢琴", text(home.getView(), R.id.bar_text));
        assertEquals("哈农练指法第一课", rows.get(1).title);
        assertEquals("林晓", text(row(Flow.shown(piano.getView(), "哈农练指法第一课")), R.id.tv_user_name));
        // 圈子 has its own groups
        VideoPagerFragment circle = fragment(main, VideoPagerFragment.class, "圈子");
        firstList(circle);
        assertNotNull(Flow.text(circle.getView(), "作品秀"));
        assertNotNull(Flow.text(circle.getView(), "练习打卡"));
    }

    /** Pull-to-refresh asks page 0 again and rebuilds the rows; reaching the end asks page 1 and appends. */
    @Test
    public void feedRefreshesPageZeroAndLoadsPageOneAtTheEnd() {
        Flow.signIn("wechat", "wx_openid_chenyu");
        final VideoListFragment piano = firstList(fragment(main(), VideoPagerFragment.class, "课程"));
        final RecyclerView list = (RecyclerView) piano.getView().findViewById(R.id.recycler_view);
        // Clearing the log means the waits below see only requests made by this refresh and the
        // later load-more.
        requests.clear();
        ((XRecyclerView) list).setRefreshing(true);
        // The refresh is done once page 0 was requested, the list holds three rows again (rebuilt,
        // not doubled to six), and mRefreshing is false.
        Flow.until("page 0", () -> requested("category/11?", "page=0") && piano.getData().size() == 3 && !refreshing(list));
        requests.clear();
        // The idle scroll state is what starts the list's load-more here, since the list already
        // sits at its end on the tall screen.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Flow.until("page 1", () -> requested("category/11?", "page=1"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Still three rows after page 1's answer. With no carousel URL logged since the clear,
        // neither the refresh nor the load-more asked for the banner again.
        assertEquals(3, piano.getData().size());
        assertFalse(requested("carousel"));
    }

    /** A load-more that fails offline ends, and the next one asks page 1 again. */
    @Test
    public void feedFailedLoadMoreAsksTheSamePageAgain() {
        Flow.signIn("wechat", "wx_openid_chenyu");
        final RecyclerView list = (RecyclerView) firstList(fragment(main(), VideoPagerFragment.class, "课程")).getView().findViewById(R.id.recycler_view);
        // Flow.offline makes "category/11" requests fail while the load-more runs. The next idle
        // scroll must then ask page 1 again, showing that the failed attempt did not advance the
        // page number.
        Flow.offline("category/11", () -> list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE));
        requests.clear();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Flow.until("page 1 again", () -> requested("category/11?", "page=1"));
    }

    /** A feed left before its tab list arrives takes the late answer without a crash. */
    @Test
    public void feedLeftBeforeItsTabsArrive() {
        Flow.signIn("wechat", "wx_openid_chenyu");
        // With slow set, the categorys request stays parked while the activity is created and then
        // paused, stopped and destroyed.
        slow = true;
        try {
            Robolectric.buildActivity(MainPagerActivity.class).setup().pause().stop().destroy();
        } finally {
            // The finally clause clears slow even when the build fails, so no later request is
            // left parked.
            slow = false;
        }
        // Lets the late category answer be delivered to the destroyed feed; the test passes if
        // nothing throws.
        Flow.settle();
    }

    /** Without a connection the category list toasts "主人，没网了...". */
    @Test
    public void feedWithoutNetworkToastsNoNetwork() {
        Flow.signIn("wechat", "wx_openid_chenyu");
        // No active network plus a failing categorys request together reproduce the offline case
        // the toast is for.
        network(-1);
        StubNet.offline = "categorys";
        try {
            main();
            Flow.toast("主人，没网了...");
        } finally {
            // StubNet.offline is static, so it is reset here or every later test would fail its
            // category requests.
            StubNet.offline = null;
        }
    }

    // ---------------------------------------------------------------- player

    /** A feed row opens the player: header, author, recommendations, play count, date; the video URL plays. */
    @Test
    public void feedRowOpensPlayerWithDetailAndPlaysTheVideo() throws IOException {
        guest();
        // Wi-Fi lets the player start the video without the mobile-data question shown in
        // playerOffWifiAsksBeforePlaying.
        network(ConnectivityManager.TYPE_WIFI);
        VideoListFragment piano = firstList(fragment(main(), VideoPagerFragment.class, "课程"));
        click(row(Flow.shown(piano.getView(), "钢琴入门：正确的手型")));
        Intent it = Flow.next(piano.getActivity());
        // The tapped row "钢琴入门：正确的手型" is video "1", as the extra shows.
        assertEquals("1", it.getStringExtra("videoID"));
        PlayerActivity p = Flow.open(it);
        Flow.shown(root(p), "钢琴入门：正确的手型");
        assertNotNull(Flow.text(root(p), "从坐姿和手型讲起，适合零基础"));
        assertEquals("林晓", text(root(p), R.id.tv_author_title));
        assertEquals("钢琴教师，十年教学经验", text(root(p), R.id.tv_author_desc));
        // Counts come from the server and can change, so the regular expressions check only the
        // format.
        assertTrue(text(root(p), R.id.tv_author_info).matches("\\d+人订阅   \\|   已发布\\d+个视频"));
        assertEquals("关注", text(root(p), R.id.tv_star_state));
        assertTrue(text(root(p), R.id.writer_hit).matches("\\d+次播放"));
        assertTrue(text(root(p), R.id.writer_addtime).matches("更新时间 : \\d{4}-\\d{2}-\\d{2}"));
        assertTrue(((RecyclerView) root(p).findViewById(R.id.tuijian_list)).getAdapter().getItemCount() > 0);
        // The path given to the VideoView must equal the url the server reports for the video.
        assertEquals(detail("1").url, playing(p));

        // a recommendation reloads the screen: the list then holds one header, the chosen video's
        final RecyclerView list = (RecyclerView) root(p).findViewById(R.id.pinglun_list);
        // The first recommendation's title must differ from the open video, so the reload after
        // the tap can be seen.
        View rec = ((RecyclerView) root(p).findViewById(R.id.tuijian_list)).getChildAt(0);
        final String next = text(rec, R.id.tuijian_title);
        assertFalse(next.equals("钢琴入门：正确的手型"));
        click(rec);
        // Collects the writer_bclass header titles of all laid-out rows. Exactly one, the chosen
        // title, proves the old header was replaced and not kept beside the new one.
        Flow.until("one header, " + next, () -> {
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                View title = list.getChildAt(i).findViewById(R.id.writer_bclass);
                if (title != null) titles.add(((TextView) title).getText().toString());
            }
            return titles.equals(Collections.singletonList(next));
        });
    }

    /** Off Wi-Fi the player asks first and plays after 确定. */
    @Test
    public void playerOffWifiAsksBeforePlaying() {
        guest();
        // A mobile connection makes the player ask before playing.
        network(ConnectivityManager.TYPE_MOBILE);
        PlayerActivity p = player("2");
        View ask = dialog("非WI-FI下播放视频将产生流量,是否继续?");
        // Nothing has been handed to the VideoView while the question is open.
        assertNull(playing(p));
        click(Flow.text(ask, "确定"));
        assertTrue(playing(p).endsWith(".mp4"));
    }

    /** An unknown video shows "这个视频走丢了..." and closing it closes the player. */
    @Test
    public void unknownVideoShowsLostAndCloses() {
        guest();
        // "99999" is a video id the stub does not serve.
        PlayerActivity p = player("99999");
        click(Flow.text(dialog("这个视频走丢了..."), "知道了"));
        // The notice's button finishes the player itself.
        assertTrue(p.isFinishing());
    }

    // ---------------------------------------------------------------- comments

    /** Audio remarks come first, then text comments with their replies; an audio comment downloads and plays animated. */
    @Test
    public void commentsListAudioFirstAndAudioPlaysWithAnimation() {
        guest();
        PlayerActivity p = player("1");
        View reply = row(Flow.shown(root(p), "讲得很清楚，手型终于对了"));
        assertEquals("陈雨", text(reply, R.id.name));
        assertTrue(text(reply, R.id.time).matches("\\d{4}-\\d{2}-\\d{2}"));
        // The first child of the reply container is the reply author's row, whose name view shows
        // the name followed by ": ".
        assertEquals("林晓: ", text(((ViewGroup) reply.findViewById(R.id.huifu)).getChildAt(0), R.id.name));
        assertNotNull(Flow.text(reply, "坚持每天慢练十分钟"));
        RecyclerView list = (RecyclerView) root(p).findViewById(R.id.pinglun_list);
        final View audio = row(root(p).findViewById(R.id.section_audio));
        // Child index order in the list gives the on-screen order: the audio row comes before both
        // text comments.
        assertTrue(list.indexOfChild(audio) < list.indexOfChild(reply));
        assertTrue(list.indexOfChild(audio) < list.indexOfChild(row(Flow.shown(root(p), "手腕要放松吗？"))));
        // The audio section becomes visible only once the clip has been downloaded.
        Flow.until("audio downloaded", () -> audio.findViewById(R.id.section_audio).getVisibility() == View.VISIBLE);
        // The download is saved under AppCore.ROOT in audio/voice_1.mp3, and a non-empty file
        // shows it was written.
        File file = new File(AppCore.ROOT + "audio/voice_1.mp3");
        assertTrue(file.length() > 0);
        // Registers the file with ShadowMediaPlayer as a 1000 ms clip with no preparation delay,
        // so the shadow player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(audio.findViewById(R.id.section_audio));
        AnimationDrawable anim = (AnimationDrawable) ((ImageView) audio.findViewById(R.id.iv_voice_anim)).getDrawable();
        assertTrue(anim.isRunning());
        // After 1500 ms the 1000 ms clip has ended, and the voice animation must have stopped with
        // it.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(anim.isRunning());
    }

    /** Comments failing to load (offline) toast and take the waiting dialog down, in both players. */
    @Test
    public void commentsFailingToLoadToastAndStopWaiting() {
        guest();
        network(ConnectivityManager.TYPE_WIFI);
        // Comment requests fail in both players while this is set. The finally clause clears it
        // for later tests.
        StubNet.offline = "comments";
        try {
            player("1");
            Flow.toast("offline");
            // The waiting dialog shown while loading must be dismissed after the failure, not left
            // spinning.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Robolectric.buildActivity(PlayerActivity2.class,
                    PlayerActivity2.getIntentById(RuntimeEnvironment.getApplication(), "1")).setup();
            Flow.toast("offline");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubNet.offline = null;
        }
    }

    // ---------------------------------------------------------------- text comment and reply

    /** A top-level comment and a reply are posted and show in the list; an empty one is refused. */
    @Test
    public void postCommentAndReply() throws IOException {
        guest();
        PlayerActivity p = player("5");
        Flow.shown(root(p), "色彩静物构图");
        click(root(p).findViewById(R.id.pinglun_edit));
        TextView box = (TextView) root(p).findViewById(R.id.et_content);
        // Sending with an empty box must be refused with a toast.
        click(root(p).findViewById(R.id.btn_send));
        Flow.toast("内容不能为空!");
        String mine = "颜色好看 " + UUID.randomUUID();
        box.setText(mine);
        click(root(p).findViewById(R.id.btn_send));
        Flow.toast("评论成功!");
        // A successful send clears the box.
        assertEquals("", box.getText().toString());
        View row = row(Flow.shown(root(p), mine));
        // Tapping a row's reply control makes the next send a reply to that comment.
        click(row.findViewById(R.id.pinglun));
        // Toasts accumulate, so clearing them keeps Flow.toast from matching the earlier "评论成功!"
        // again.
        ShadowToast.reset();
        box.setText("回复一下");
        click(root(p).findViewById(R.id.btn_send));
        Flow.toast("评论成功!");
        row = row(Flow.shown(root(p), mine));
        assertNotNull(Flow.shown(row, "回复一下"));
        // The row's reply count changes to "1" once the reply shows under it.
        assertEquals("1", text(row, R.id.ping_cont));
        click(row.findViewById(R.id.zan));
        // the next send is top level again; its row (the holder the liked reply row had) shows neither
        // the old replies nor the old like
        box.setText("第二条");
        ShadowToast.reset();
        click(root(p).findViewById(R.id.btn_send));
        Flow.toast("评论成功!");
        View second = row(Flow.shown(root(p), "第二条"));
        // The new top-level row must show no reply block, the "评论" label instead of a count, and
        // an unselected heart. This proves the recycled row was fully rebound.
        assertEquals(View.GONE, second.findViewById(R.id.huifu).getVisibility());
        assertEquals("评论", text(second, R.id.ping_cont));
        assertFalse(second.findViewById(R.id.zan_img).isSelected());
        List<CommentModel> all = serverComments(false, "5");
        // On the server: two top-level comments, since the reply is not one. The first entry has
        // no replies.
        assertEquals(2, all.size());
        assertTrue(all.get(0).getReply() == null || all.get(0).getReply().isEmpty());
    }

    // ---------------------------------------------------------------- teacher audio comment

    /** A teacher records an audio comment; it is uploaded, posted as a remark and shows at once and on the next load. */
    @Test
    public void teacherRecordsAndPostsAnAudioComment() throws IOException {
        // "qq_zhouming" signs in as a teacher, who may record audio remarks.
        Flow.signIn("qq", "qq_zhouming");
        PlayerActivity p = player("9");
        Flow.shown(root(p), "楷书基本笔画");
        // iv_voice switches the input to voice mode, which shows ll_voice with the record button.
        click(root(p).findViewById(R.id.iv_voice));
        View button = root(p).findViewById(R.id.btn_voice);
        assertEquals(View.VISIBLE, root(p).findViewById(R.id.ll_voice).getVisibility());
        record(button, 300);
        // Even after two more seconds of idling, the 300 ms hold has posted no remark.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(serverComments(true, "9").isEmpty());
        record(button, 1500);
        Flow.toast("提交成功");
        List<CommentModel> remarks = serverComments(true, "9");
        assertEquals(1, remarks.size());
        String url = remarks.get(0).url;
        // Only the shape of the uploaded URL is checked: the upload folder prefix and an .mp3
        // ending.
        assertTrue(url, url.startsWith("http://media-bucket.example/audio_android/") && url.endsWith(".mp3"));
        // Both the player that recorded and a newly opened player for video "9" must show the
        // audio row.
        for (PlayerActivity shown : new PlayerActivity[]{p, player("9")}) {
            Flow.until("audio row", () -> {
                View audio = root(shown).findViewById(R.id.section_audio);
                return audio != null && audio.isShown();
            });
        }
    }

    /** A member gets no voice mode, and a recording finished after the teacher left is refused. */
    @Test
    public void nonTeacherCannotPostAudio() throws IOException {
        // This account enters voice mode first, so the record button is shown before the user
        // changes.
        Flow.signIn("wechat", "wx_openid_linxiao");
        PlayerActivity p = player("10");
        Flow.shown(root(p), "手机摄影构图技巧");
        click(root(p).findViewById(R.id.iv_voice));
        // Switching to a member account after voice mode is on is what makes the finished
        // recording be refused.
        Flow.signIn("wechat", "wx_openid_chenyu");
        record(root(p).findViewById(R.id.btn_voice), 1500);
        Flow.toast("只有老师才能进行语音点评!");
        assertTrue(serverComments(true, "10").isEmpty());
        PlayerActivity member = player("10");
        Flow.shown(root(member), "手机摄影构图技巧");
        click(root(member).findViewById(R.id.iv_voice));
        // A member opening the player fresh gets no voice input area at all.
        assertEquals(View.GONE, root(member).findViewById(R.id.ll_voice).getVisibility());
    }

    /**
     * With a second player opened after it, the teacher records in the first one; a recording
     * whose touch is taken away is dropped and the button is ready again.
     */
    @Test
    public void earlierPlayerRecordsAndACancelledRecordingIsDropped() throws IOException {
        Flow.signIn("qq", "qq_zhouming");
        PlayerActivity p = player("2");
        // A second player opened on top must not take the recording away from the first.
        player("3");
        Flow.shown(root(p), "哈农练指法第一课");
        click(root(p).findViewById(R.id.iv_voice));
        TextView button = (TextView) root(p).findViewById(R.id.btn_voice);
        long t = SystemClock.uptimeMillis();
        button.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding past the long-press timeout plus 1500 ms brings up the recording dialog.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 1500, TimeUnit.MILLISECONDS);
        Dialog recording = ShadowDialog.getLatestDialog();
        assertTrue(recording.isShowing());
        // ACTION_CANCEL takes the touch away. The dialog must close and the button text return to
        // "按住说话", ready for another press.
        button.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertFalse(recording.isShowing());
        assertEquals("按住说话", button.getText().toString());
        record(button, 1500);
        Flow.toast("提交成功");
        // Only the later full recording reaches the server, as one remark.
        assertEquals(1, serverComments(true, "2").size());
    }

    // ---------------------------------------------------------------- like

    /** A like selects the heart, adds one and reaches the server; a second tap is ignored. */
    @Test
    public void likeACommentOnce() throws IOException {
        guest();
        // Reads the like count before the test so the check does not depend on what earlier tests
        // did.
        int before = Integer.parseInt(serverComments(false, "4").get(0).zan);
        PlayerActivity p = player("4");
        View row = row(Flow.shown(root(p), "明暗交界线怎么找？"));
        click(row.findViewById(R.id.zan));
        // The second tap must change nothing: the count stays at before + 1.
        click(row.findViewById(R.id.zan));
        assertTrue(row.findViewById(R.id.zan_img).isSelected());
        assertEquals(String.valueOf(before + 1), text(row, R.id.zan_cont));
        // Waits for the like request to finish before reading the server's count.
        Flow.settle();
        assertEquals(String.valueOf(before + 1), serverComments(false, "4").get(0).zan);
    }

    // ---------------------------------------------------------------- collect

    /** The player's 收藏 collects and un-collects; a feed row's collect adds one to its count. */
    @Test
    public void collectFromPlayerAndFromFeedRow() throws IOException {
        guest();
        PlayerActivity p = player("1");
        Flow.shown(root(p), "钢琴入门：正确的手型");
        View lisk = root(p).findViewById(R.id.lisk);
        assertFalse(lisk.isSelected());
        // The same control collects and then un-collects, each with its own toast and selected
        // state.
        click(lisk);
        Flow.toast("收藏成功");
        assertTrue(lisk.isSelected());
        click(lisk);
        Flow.toast("取消收藏");
        assertFalse(lisk.isSelected());

        // Clears the player's toasts so the feed's "收藏成功" below is really new.
        ShadowToast.reset();
        VideoListFragment piano = firstList(fragment(main(), VideoPagerFragment.class, "课程"));
        View row = row(Flow.shown(piano.getView(), "哈农练指法第一课"));
        int count = Integer.parseInt(text(row, R.id.tv_fav_count));
        click(row.findViewById(R.id.section_collect));
        Flow.toast("收藏成功");
        assertTrue(row.findViewById(R.id.iv_collect).isSelected());
        assertEquals(String.valueOf(count + 1), text(row, R.id.tv_fav_count));
        // The feed row "哈农练指法第一课" is video "2", so its detail for this user must now show
        // is_collect "1".
        assertEquals("1", detail("2").is_collect);
    }

    // ---------------------------------------------------------------- follow

    /** Following the uploader from the author block shows 已关注; from the share sheet toasts 关注成功. */
    @Test
    public void followUploaderFromHeaderAndShareSheet() throws IOException {
        guest();
        PlayerActivity p = player("4");
        Flow.shown(root(p), "素描几何体：立方体");
        click(root(p).findViewById(R.id.section_star));
        Flow.toast("关注成功");
        assertEquals("已关注", text(root(p), R.id.tv_star_state));
        assertTrue(root(p).findViewById(R.id.iv_star).isSelected());
        // The follow reached the server for this user.
        assertEquals("1", detail("4").uper.is_follow);

        // A new guest has followed nobody, so the share-sheet follow of video 1's uploader starts
        // from scratch.
        guest();
        PlayerActivity other = player("1");
        Flow.shown(root(other), "钢琴入门：正确的手型");
        click(root(other).findViewById(R.id.shear));
        share("关注发布者");
        Flow.toast("关注成功");
        assertEquals("1", detail("1").uper.is_follow);

        // Clears toasts so the feed row's "关注成功" is a new toast.
        ShadowToast.reset();
        VideoListFragment piano = firstList(fragment(main(), VideoPagerFragment.class, "课程"));
        click(row(Flow.shown(piano.getView(), "哈农练指法第一课")).findViewById(R.id.iv_share));
        share("关注发布者");
        Flow.toast("关注成功");
    }

    /** The server's refusal is toasted (a teacher following himself). */
    @Test
    public void followingYourselfToastsTheServerMessage() {
        Flow.signIn("wechat", "wx_openid_linxiao");
        PlayerActivity p = player("3");
        Flow.shown(root(p), "声乐气息训练");
        click(root(p).findViewById(R.id.section_star));
        // The server's refusal message is shown as the toast, and the label stays "关注".
        Flow.toast("不能关注自己");
        assertEquals("关注", text(root(p), R.id.tv_star_state));
    }

    // ---------------------------------------------------------------- share

    /** QQ and QZone answer through the QQ stand-in (success, cancel, error); WeChat goes through its SDK. */
    @Test
    public void shareSheetPlatformsToastTheirResults() {
        guest();
        PlayerActivity p = player("1");
        Flow.shown(root(p), "钢琴入门：正确的手型");
        View shear = root(p).findViewById(R.id.shear);
        click(shear);
        share("QQ");
        Flow.toast("分享成功");
        ShadowToast.reset();
        // nextResult picks what the next QQ share reports: cancel here, error below.
        Tencent.nextResult = Tencent.RESULT_CANCEL;
        click(shear);
        share("QQ空间");
        Flow.toast("分享取消");
        ShadowToast.reset();
        Tencent.nextResult = Tencent.RESULT_ERROR;
        click(shear);
        share("QQ");
        Flow.toast("分享失败");
        ShadowToast.reset();
        click(shear);
        share("微信");
        // the SDK hands the request to the WeChat app: counted as shared
        Flow.toast("分享成功");
        // Captures the activity the WeChat share started, before the moments share starts another.
        String wx = String.valueOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowToast.reset();
        click(shear);
        share("朋友圈");
        Flow.toast("分享成功");
        // The started intent must point at the com.tencent.mm package.
        assertTrue(wx, wx.contains("com.tencent.mm"));
    }

    // ---------------------------------------------------------------- discover

    /** 发现 tiles open the exam home, toast 敬请期待, or load the three pages in the in-app browser. */
    @Test
    public void discoverTiles() {
        Flow.signIn("wechat", "wx_openid_chenyu");
        MainPagerActivity main = main();
        DiscoverFragment discover = fragment(main, DiscoverFragment.class, null);
        View v = discover.getView();
        click(v.findViewById(R.id.iv_knowledge));
        // The knowledge tile starts ExamHomeActivity.
        assertEquals(ExamHomeActivity.class.getName(), Flow.next(main).getComponent().getClassName());
        click(v.findViewById(R.id.iv_audio));
        Flow.toast("敬请期待。。。");
        // ids and urls are paired by index: tile i must open WebActivity loading urls[i].
        int[] ids = {R.id.iv_3, R.id.iv_4, R.id.iv_5};
        String[] urls = {"http://android.exam-portal.example/s/", "http://android.exam-portal.example/zt/",
                "http://android.exam-portal.example/tk/"};
        for (int i = 0; i < 3; i++) {
            click(v.findViewById(ids[i]));
            Intent it = Flow.next(main);
            assertEquals(WebActivity.class.getName(), it.getComponent().getClassName());
            WebActivity web = Flow.open(it);
            // The WebView shadow records the last URL it was asked to load.
            assertEquals(urls[i], shadowOf((WebView) root(web).findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }
}
