/*
 * Robolectric tests that start the older screens directly against StubNet. They cover HomeActivity
 * with its tab fragments and category pages, LoginActivity with QQ and WeChat sign-in,
 * SearchActivity, PlayerActivity2, SplashActivity, SettingActivity and TestHttpActivity. Before
 * each test, setUp starts the stub, turns auto-login off and sets the QQ result to complete, so
 * each test starts from the same login and share state. Helpers idle the main looper around
 * clicks, climb from a view to its list row, drive the search box through the keyboard's search
 * action, and find a tab fragment. Others wait through Flow.until for a category page, a shown
 * view or a text prefix.
 */
package com.fendavio.vck;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.cache.CacheActivity;
import com.fendavio.vck.app.home.HomeActivity;
import com.fendavio.vck.app.home.wenhua.WenHuaFragment;
import com.fendavio.vck.app.home.yingyin.MoveFragment;
import com.fendavio.vck.app.home.yishu.YiShuFragment;
import com.fendavio.vck.app.lishi.LishiActivity;
import com.fendavio.vck.app.login.LoginActivity;
import com.fendavio.vck.app.player.PlayerActivity;
import com.fendavio.vck.app.player.PlayerActivity2;
import com.fendavio.vck.app.search.SearchActivity;
import com.fendavio.vck.app.test.TestHttpActivity;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.http.repo.VideoRepo;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.response.WXUserInfoBean;
import com.fendavio.vck.testing.Flow;
import com.fendavio.vck.testing.StubNet;
import com.fendavio.vck.ui.SettingActivity;
import com.fendavio.vck.view.home.HomePageAdapter;
import com.fendavio.vck.view.home.PageView;
import com.soltario.vck.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older screens kept in the tree, started directly, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Before
    public void setUp() {
        StubNet.start();
        // Auto-login starts off, so qqLoginOpensOldHome can check that a login turns it on.
        UserManager.setAutoLogin(false);
        // Tencent.nextResult is static, and some tests set RESULT_ERROR, so it is put back to
        // complete before each test.
        Tencent.nextResult = Tencent.RESULT_COMPLETE;
    }

    /** Old home: the four tabs switch pages and the label; 艺术/文化/影音 load their first category; a row plays. */
    @Test
    public void homeTabsSwitchAndLoadCategoryVideos() {
        Flow.signIn("wechat", "wx_openid_chenyu");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView label = (TextView) home.findViewById(R.id.leixing);
        // page waits until the first category of the 艺术 tab has arrived.
        PageView art = page(home, YiShuFragment.class, 0);
        Flow.shown(art, "楷书基本笔画");
        waitView(art, R.id.home_loop_bar);
        View banner = art.findViewById(R.id.home_loop_bar);
        // The banner's row sits at adapter position 0, above the videos.
        assertEquals(0, ((RecyclerView) row(banner).getParent()).getChildAdapterPosition(row(banner)));

        click(home, R.id.wenhua);
        assertEquals("文化", label.getText().toString());
        // Switching tabs hides the 艺术 fragment while 文化 shows.
        assertFalse(fragment(home, YiShuFragment.class).isVisible());
        Flow.shown(page(home, WenHuaFragment.class, 0), "唐宋八大家速记");

        click(home, R.id.yingshi);
        assertEquals("影音", label.getText().toString());
        PageView av = page(home, MoveFragment.class, 0);
        Flow.shown(av, "经典电影镜头语言");
        row(Flow.text(av, "经典电影镜头语言")).performClick();
        Intent play = Flow.next(home);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The 影音 row opens PlayerActivity with that video's id "13".
        assertEquals("13", play.getStringExtra("videoID"));

        click(home, R.id.wode);
        // The wode tab hides the tou view, and going back to 艺术 shows it again.
        assertEquals(View.GONE, home.findViewById(R.id.tou).getVisibility());
        click(home, R.id.yishu);
        assertEquals("艺术", label.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tou).getVisibility());
    }

    /** A category's second page loads its own videos on first show; pull-to-refresh reloads the shown page. */
    @Test
    public void homeSecondCategoryLoadsOnFirstShowAndRefreshes() {
        Flow.signIn("wechat", "wx_openid_chenyu");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PageView first = page(home, YiShuFragment.class, 0);
        Flow.shown(first, "楷书基本笔画");
        Fragment art = fragment(home, YiShuFragment.class);
        ((ViewPager) art.getView().findViewById(R.id.pager)).setCurrentItem(1);
        PageView second = page(home, YiShuFragment.class, 1);
        Flow.shown(second, "手机摄影构图技巧");
        // The second page holds only its own category, with nothing from the first page.
        assertNull(Flow.text(second, "楷书基本笔画"));

        // A random six-character suffix makes the title unique, so it can only show after this
        // refresh.
        final String title = "刷新新作" + UUID.randomUUID().toString().substring(0, 6);
        // A one-element array lets the anonymous callback set a flag that the test can read.
        final boolean[] posted = new boolean[1];
        VideoRepo.uploadVideoInfo(title, "32", "poster/p.png", "video/v.mp4", "", new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                posted[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                // A failed upload fails the test with the server's message.
                throw new AssertionError(msg);
            }
        });
        Flow.until("video posted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return posted[0];
            }
        });
        ((SwipeRefreshLayout.OnRefreshListener) art).onRefresh();
        Flow.shown(second, title);
        // The new video shows on the second page and not on the first.
        assertNull(Flow.text(first, title));
    }

    /** Answers for a category no longer shown stay off the shown one; a failed refresh toasts and stops. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void homeCategoryTakesOnlyItsOwnAnswers() {
        Flow.signIn("wechat", "wx_openid_chenyu");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Flow.shown(page(home, YiShuFragment.class, 0), "楷书基本笔画");
        Fragment art = fragment(home, YiShuFragment.class);
        ((SwipeRefreshLayout.OnRefreshListener) art).onRefresh(); // not answered yet when the next page shows
        ((ViewPager) art.getView().findViewById(R.id.pager)).setCurrentItem(1);
        PageView second = page(home, YiShuFragment.class, 1);
        Flow.shown(second, "手机摄影构图技巧");
        // Lets the late page-0 answer arrive; it must not be put on page 1.
        Flow.settle();
        assertNull(Flow.text(second, "楷书基本笔画"));

        // An empty pattern is a substring of every path, so every request fails.
        StubNet.offline = ""; // every request
        try {
            second.setRefreshing(true); // a pull
            ((SwipeRefreshLayout.OnRefreshListener) art).onRefresh();
            Flow.toast("类别加载失败");
        } finally {
            StubNet.offline = null;
        }
        // After the failure toast, the page's refresh indicator has been turned off.
        assertFalse(second.isRefreshing());
    }

    /** The top bar opens search, history and the cache. */
    @Test
    public void homeTopBarOpensSearchHistoryAndCache() {
        Flow.signIn("wechat", "wx_openid_chenyu");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.sousuo);
        assertEquals(SearchActivity.class.getName(), Flow.next(home).getComponent().getClassName());
        click(home, R.id.lishi);
        assertEquals(LishiActivity.class.getName(), Flow.next(home).getComponent().getClassName());
        click(home, R.id.xiazai);
        assertEquals(CacheActivity.class.getName(), Flow.next(home).getComponent().getClassName());
    }

    /** QQ login through the stand-in logs in, opens the old home, turns auto-login on. */
    @Test
    public void qqLoginOpensOldHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(login.isFinishing());
        // Clicking the QQ button logs in with the complete result set in setUp.
        click(login, R.id.login_qq);
        Intent next = Flow.next(login);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes after opening the home, turns auto-login on and stores the
        // profile name "QQ用户".
        assertTrue(login.isFinishing());
        assertTrue(UserManager.isAutoLogin());
        assertEquals("QQ用户", UserManager.currentUser().name);
    }

    /** Auto-login goes straight to the home; App Indexing start/end run through the lifecycle. */
    @Test
    public void autoLoginGoesStraightHome() {
        Flow.signIn("qq", "qq_wangxiaobei");
        // Runs the whole lifecycle through destroy; the home start is still recorded on the shadow
        // afterwards.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().pause().stop().destroy().get();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    /** A QQ failure and a profile failure toast and start nothing. */
    @Test
    public void qqFailuresToastAndStayOnLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Tencent.nextResult = Tencent.RESULT_ERROR;
        click(login, R.id.login_qq);
        // With the error result, the QQ login itself fails and toasts.
        Flow.toast("登录失败");

        // No looper idle between the click and the result change, so the click's queued work runs
        // after nextResult is set.
        login.findViewById(R.id.login_qq).performClick();
        Tencent.nextResult = Tencent.RESULT_ERROR; // the login answers, the profile request fails
        Flow.toast("获取用户信息失败");
        ShadowLooper.idleMainLooper();
        // After idling, no activity was started and the login screen stays open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** WeChat sign-in: the SDK request goes out, the old entry turns the answer into wxUser, the login opens home. */
    @Test
    public void wechatAnswerOpensOldLoginWhichOpensHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_wx);
        // A waiting dialog shows while the request goes to the WeChat app, whose package the
        // started intent targets.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("com.tencent.mm", Flow.next(login).getComponent().getPackageName());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                Flow.wechatAnswer(WXEntryActivity.class, BaseResp.ErrCode.ERR_OK, "wx-code-chenyu")).setup().get();
        Intent back = Flow.next(entry);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // The entry passes the WeChat user on as the "wxUser" parcelable, whose openid identifies
        // the account.
        WXUserInfoBean user = back.getParcelableExtra("wxUser");
        assertEquals("wx_openid_chenyu", user.getOpenid());
        assertTrue(entry.isFinishing());

        LoginActivity again = Flow.open(back);
        assertEquals(HomeActivity.class.getName(), Flow.next(again).getComponent().getClassName());
        // Opening that intent signs in on the server and goes home. The stored user id is "3".
        assertEquals("3", UserManager.getUserInfo().userID);
    }

    /** A refused authorisation toasts "授权失败" and closes without opening the login. */
    @Test
    public void refusedWechatAnswerToastsAndCloses() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                Flow.wechatAnswer(WXEntryActivity.class, BaseResp.ErrCode.ERR_AUTH_DENIED, null)).setup().get();
        assertTrue(ShadowToast.showedToast("授权失败"));
        assertTrue(entry.isFinishing());
        // Nothing is started after the refusal.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    /** The keyboard's search action lists matching videos; a row plays. */
    @Test
    public void searchListsMatchesAndRowPlays() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.search_list);
        searchFor(search, "摄影");
        Flow.shown(list, "手机摄影构图技巧");
        // Only one video matches "摄影".
        assertEquals(1, list.getAdapter().getItemCount());
        // The click goes to the row, whose listener opens the player with id "10".
        row(Flow.text(list, "手机摄影构图技巧")).performClick();
        Intent play = Flow.next(search);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("10", play.getStringExtra("videoID"));
    }

    /** Search: empty text sends nothing; no match toasts "没有相关结果" and keeps the last list. */
    @Test
    public void searchEmptyTextAndNoMatch() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.search_list);
        searchFor(search, "");
        ShadowLooper.idleMainLooper();
        // An empty query sends nothing and shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        searchFor(search, "钢琴");
        Flow.shown(list, "钢琴入门：正确的手型");
        int shown = list.getAdapter().getItemCount();
        searchFor(search, "不存在的标题" + UUID.randomUUID());
        Flow.toast("没有相关结果");
        // A failed search toasts and leaves the earlier result count unchanged.
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    /** The root screen opens the old login and closes. */
    @Test
    public void rootOpensOldLoginAndCloses() {
        SplashActivity root = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The root screen starts LoginActivity and finishes at once.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        assertTrue(root.isFinishing());
    }

    /** The older player shows, loads detail and comments, posts a comment that then shows, and collects, downloads and shares. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void player2LoadsDetailAndPostsComment() throws IOException {
        Flow.signIn("qq", "t-" + UUID.randomUUID());
        final PlayerActivity2 player = Robolectric.buildActivity(PlayerActivity2.class,
                PlayerActivity2.getIntentById(RuntimeEnvironment.getApplication(), "1")).setup().get();
        final RecyclerView comments = (RecyclerView) player.findViewById(R.id.pinglun_list);
        Flow.shown(comments, "讲得很清楚，手型终于对了");
        // The hit count text ends with "次播放" once the detail has loaded.
        assertTrue(((TextView) player.findViewById(R.id.writer_hit)).getText().toString().endsWith("次播放"));
        assertTrue(player.findViewById(R.id.video2).isShown());

        View box = player.findViewById(R.id.input_box);
        // An empty box is refused before any request is sent.
        box.findViewById(R.id.btn_send).performClick();
        Flow.toast("内容不能为空!");
        String text = "老版播放页评论" + UUID.randomUUID().toString().substring(0, 6);
        ((EditText) box.findViewById(R.id.et_content)).setText(text);
        // Runs anything setText posted before the send is clicked.
        ShadowLooper.idleMainLooper();
        box.findViewById(R.id.btn_send).performClick();
        Flow.toast("评论成功!");
        // The posted comment then shows in the list.
        Flow.shown(comments, text);

        click(player, R.id.lisk);
        Flow.toast("收藏成功");
        // Reads is_collect back from the server for this user to confirm the collect was stored.
        assertEquals("1", HttpSender.getInstance().api.getVideoByID("1", UserManager.getUserInfo().token).execute().body().data.is_collect);
        click(player, R.id.down);
        Flow.toast("添加到下载列表");
        // The download button stays selected after the video is added to the download list.
        assertTrue(player.findViewById(R.id.down).isSelected());
        click(player, R.id.shear);
        row(Flow.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ")).performClick();
        Flow.toast("分享成功");
    }

    /** The older player plays a local file, with no waiting dialog, collect, download or comment box. */
    @Test
    public void player2PlaysALocalFile() {
        // A path under the app's files directory. The screen is built from it without a network
        // request.
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/local.mp4";
        PlayerActivity2 player = Robolectric.buildActivity(PlayerActivity2.class,
                PlayerActivity2.getIntentByLocalPath(RuntimeEnvironment.getApplication(), path)).setup().get();
        // The player's video view is the first child of the video2 container.
        View video = ((ViewGroup) player.findViewById(R.id.video2)).getChildAt(0);
        assertTrue(video.isShown());
        assertEquals(path, ((ShadowVideoView) Shadow.extract(video)).getVideoURIString());
        // The latest dialog must exist, but it is not showing, since no loading wait runs for a
        // local file.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // None of the collect, download or comment controls are shown for a local file.
        for (int id : new int[]{R.id.lisk, R.id.down, R.id.input_box}) {
            assertFalse(player.findViewById(id).isShown());
        }
    }

    /** In the older player, a video the server does not know shows "这个视频走丢了..." and its button closes the screen. */
    @Test
    public void player2UnknownVideoClosesOnNotice() {
        Flow.signIn("qq", "t-" + UUID.randomUUID());
        PlayerActivity2 player = Robolectric.buildActivity(PlayerActivity2.class,
                PlayerActivity2.getIntentById(RuntimeEnvironment.getApplication(), "99999")).setup().get();
        // Waits until the latest dialog shows the notice for the unknown id "99999".
        Flow.until("notice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && Flow.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "这个视频走丢了...") != null;
            }
        });
        Flow.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了").performClick();
        // The notice's button finishes the player.
        assertTrue(player.isFinishing());
    }

    /** The bare settings screen opens. */
    @Test
    public void settingOpens() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(setting.isFinishing());
    }

    /** The HTTP demo: both buttons fire their request to the shop host and print the answer; the right view toggles them. */
    @Test
    public void testHttpButtonsPrintAnswers() {
        TestHttpActivity screen = Robolectric.buildActivity(TestHttpActivity.class).setup().get();
        final TextView resp = (TextView) screen.findViewById(R.id.tv_resp);
        LinearLayout api = (LinearLayout) screen.findViewById(R.id.ll_api);
        Flow.text(api, "商品列表").performClick();
        // The text changes to "请求中...." at once, before the answer arrives.
        assertEquals("请求中....", resp.getText().toString());
        // The answer replaces it with the method and URL, a separator line and the body, which
        // must include "乐理速记卡".
        waitFor(resp, "get--http://shop.example/sell/buyer/product/list\n---------------\n");
        assertTrue(resp.getText().toString().contains("乐理速记卡"));

        Flow.text(api, "下订单").performClick();
        waitFor(resp, "post--http://shop.example/sell/buyer/order/create\n---------------\n");
        // The order request is a POST whose answer includes an orderId.
        assertTrue(resp.getText().toString().contains("orderId"));

        // right_view toggles the button row between hidden and visible.
        screen.findViewById(R.id.right_view).performClick();
        assertEquals(View.GONE, api.getVisibility());
        screen.findViewById(R.id.right_view).performClick();
        assertEquals(View.VISIBLE, api.getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private static void click(Activity activity, int id) {
        // Idles before and after the click like MediaTest's helper, but does not check
        // performClick's result.
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The list row holding this view (a tap on a row's text lands on the row). */
    private static View row(View view) {
        // Climbs until the direct parent is the RecyclerView, so the returned view is the row item
        // itself.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void searchFor(SearchActivity search, String text) {
        EditText edit = (EditText) search.findViewById(R.id.search_test);
        // The text must be set before the action, since the search reads the box when the action
        // fires.
        edit.setText(text);
        edit.requestFocus();
        shadowOf(search).setCurrentFocus(edit); // Robolectric's getCurrentFocus answers what is set here
        // Fires the keyboard's search action as if the key had been pressed.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> cls) {
        // Returns the first fragment of the class. The old home has one fragment per tab class.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The category page of a home tab once the categories have arrived. */
    private static PageView page(HomeActivity home, Class<? extends Fragment> tab, final int index) {
        // The tab fragment's pager uses a HomePageAdapter whose page at an index is null until the
        // categories arrive.
        final ViewPager pager = (ViewPager) fragment(home, tab).getView().findViewById(R.id.pager);
        Flow.until("category pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((HomePageAdapter) pager.getAdapter()).getPage(index) != null;
            }
        });
        return ((HomePageAdapter) pager.getAdapter()).getPage(index);
    }

    private static void waitView(final View root, final int id) {
        Flow.until("view " + id, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view must exist and be shown, meaning visible with every ancestor visible
                // and attached.
                return root.findViewById(id) != null && root.findViewById(id).isShown();
            }
        });
    }

    private static void waitFor(final TextView view, final String prefix) {
        Flow.until("text " + prefix, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matching only the prefix lets the answer body after the separator vary.
                return view.getText().toString().startsWith(prefix);
            }
        });
    }
}
