/*
 * Robolectric tests that walk the app's start flows against the stub server: splash and guide
 * routing, QQ and WeChat sign-in, phone verification with its SMS countdown, the questionnaire,
 * the main tabs with their unread badge, and log out. setUp resets the static state these flows
 * read: the guide flag, auto-login, and the fake Tencent result and openid. Without a test's own
 * override, every QQ sign-in therefore completes as a new guest. Tests build real activities and
 * click their views. They then read the started screen with Flow.next and check toasts with
 * Flow.toast. Some tests change shared singletons (UserManager, UserCenter,
 * AuthFieldManager.fields) and reset them explicitly.
 */
package com.fendavio.vck;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fendavio.vck.app.MainPagerActivity;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.account.LoginActivity;
import com.fendavio.vck.app.auth.AuthFieldManager;
import com.fendavio.vck.app.auth.AuthPagerActivity;
import com.fendavio.vck.app.auth.PhoneAuthActivity;
import com.fendavio.vck.app.login.LoginV1Activity;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.model.bean.response.WXUserInfoBean;
import com.fendavio.vck.testing.Flow;
import com.fendavio.vck.testing.StubNet;
import com.fendavio.vck.ui.GuideActivity;
import com.fendavio.vck.ui.SplashActivity;
import com.fendavio.vck.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.torbevo.UserCenter;
import org.torbevo.sp.UserDefault;

import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start routing, guide, sign-in, phone verification, questionnaire, main tabs, log out. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        StubNet.start();
        // Marked shown so the splash skips the guide; guideShowsOnceThenRoutes sets it back to
        // false.
        UserDefault.getInstance().put("guide_shown", true);
        UserManager.setAutoLogin(false);
        // These static fields steer the fake QQ SDK and survive between tests, so they are reset
        // each time; a fresh openid makes every default QQ sign-in a new user.
        Tencent.nextResult = Tencent.RESULT_COMPLETE;
        Tencent.FAKE_OPENID = "qq-" + UUID.randomUUID();
    }

    /** The splash routes by login state after about a second and never stays underneath. */
    @Test
    public void splashRoutesByLoginState() {
        // No user gives login; a fresh id gives a guest, who is sent to phone verification;
        // "qq_wangxiaobei" is answered as a member and goes to the main tabs.
        logout();
        assertEquals(LoginActivity.class.getName(), splashTarget());
        Flow.signIn("qq", "t-" + UUID.randomUUID());
        assertEquals(PhoneAuthActivity.class.getName(), splashTarget());
        Flow.signIn("qq", "qq_wangxiaobei");
        assertEquals(MainPagerActivity.class.getName(), splashTarget());
    }

    /** A fresh install shows the guide once; "进入" routes as the splash does and the next start skips it. */
    @Test
    public void guideShowsOnceThenRoutes() {
        UserDefault.getInstance().put("guide_shown", false);
        logout();
        // With the flag cleared and nobody signed in, the splash opens the guide instead of login.
        assertEquals(GuideActivity.class.getName(), splashTarget());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.vp_guide)).getAdapter().getCount());
        guide.findViewById(R.id.btn_guide_enter).performClick();
        assertEquals(LoginActivity.class.getName(), Flow.next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // A second start now reaches login directly, so entering must have recorded the guide as
        // shown.
        assertEquals(LoginActivity.class.getName(), splashTarget());
    }

    /** QQ sign-in of a new user ends on phone verification (a new user is a guest). */
    @Test
    public void qqLoginOfNewUserOpensPhoneVerification() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The stored-user row is hidden because no user was saved before this screen opened.
        assertEquals(View.GONE, login.findViewById(R.id.rl_user).getVisibility());
        login.findViewById(R.id.login_qq).performClick();
        Intent next = Flow.next(login);
        Flow.toast("登录成功");
        assertEquals(PhoneAuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The new guest takes its name and avatar from the fake QQ profile.
        UserModel user = UserManager.currentUser();
        assertTrue(user.isGuest());
        assertEquals(Tencent.FAKE_NICKNAME, user.name);
        assertEquals(Tencent.FAKE_FIGURE_URL, user.avatar);
        // A successful sign-in turns auto-login back on, although setUp switched it off.
        assertTrue(UserManager.isAutoLogin());
    }

    /** QQ sign-in: a member goes to the main tabs; cancel, SDK failure, no profile and a server refusal toast. */
    @Test
    public void qqLoginBranches() {
        Tencent.FAKE_OPENID = "qq_wangxiaobei";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_qq).performClick();
        assertEquals(MainPagerActivity.class.getName(), Flow.next(login).getComponent().getClassName());

        // Round 0 cancels and expects 取消登录; round 1 fails the SDK login and expects 登录出错; round 2
        // completes, then fails the profile request and expects 登录失败; round 3 completes with the
        // blank openid and expects 登录信息不完整.
        Tencent.FAKE_OPENID = " ";
        String[] toasts = {"取消登录", "登录出错", "登录失败", "登录信息不完整"};
        for (int i = 0; i < toasts.length; i++) {
            // A new screen each round keeps one round's started intent or finishing state from
            // leaking into the next.
            login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Tencent.nextResult = i == 0 ? Tencent.RESULT_CANCEL : i == 1 ? Tencent.RESULT_ERROR : Tencent.RESULT_COMPLETE;
            login.findViewById(R.id.login_qq).performClick();
            // The switch happens after the click returns, so the login step still saw
            // RESULT_COMPLETE and only the later profile request reads RESULT_ERROR.
            if (i == 2) {
                Tencent.nextResult = Tencent.RESULT_ERROR; // the profile request fails
            }
            Flow.toast(toasts[i]);
            // Every failing branch must close the waiting dialog, start nothing, and keep the
            // login screen open.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(login.isFinishing());
        }
    }

    /** login_wx sends WeChat's auth request; WeChat's answer with a code ends in LoginV1 and the main tabs. */
    @Test
    public void wechatLoginOpensMainTabs() {
        logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wx).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The auth request leaves as an activity start from the application, aimed at the WeChat
        // package with the userinfo scope.
        Intent wxReq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wxReq.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", wxReq.getStringExtra("_wxapi_sendauth_req_scope"));

        // Builds the intent WeChat would deliver: success with code "wx-code-chenyu", which the
        // stub resolves to openid wx_openid_chenyu.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                Flow.wechatAnswer(WXEntryActivity.class, BaseResp.ErrCode.ERR_OK, "wx-code-chenyu")).setup().get();
        Intent next = Flow.next(entry);
        assertTrue(entry.isFinishing());
        WXUserInfoBean wx = next.getParcelableExtra("wxUser");
        assertEquals("wx_openid_chenyu", wx.getOpenid());

        LoginV1Activity v1 = Flow.open(next);
        assertEquals(MainPagerActivity.class.getName(), Flow.next(v1).getComponent().getClassName());
        Flow.toast("登录成功");
        assertTrue(v1.isFinishing());
        UserModel user = UserManager.currentUser();
        // "3" is the user id the stub holds for this WeChat account.
        assertEquals("3", user.user_id);
        assertEquals(wx.getNickname(), user.name);
        assertTrue(UserCenter.getDefault().isLogin());
    }

    /** On LoginV1, a QQ profile the service refuses (non-zero ret) toasts and takes the waiting dialog down. */
    @Test
    public void v1QqProfileRefusedToasts() {
        // The nextResult value below is set after the click, so the login itself answers with
        // setUp's RESULT_COMPLETE.
        LoginV1Activity v1 = Robolectric.buildActivity(LoginV1Activity.class).setup().get();
        v1.findViewById(R.id.login_qq).performClick();
        Tencent.nextResult = Tencent.RESULT_REFUSED; // the login answers, the profile request is refused
        Flow.toast("获取用户信息失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(v1).getNextStartedActivity());
    }

    /** A refused WeChat auth toasts "授权失败" and closes the entry screen. */
    @Test
    public void wechatRefusedAuthToasts() {
        // A denied answer carries no code; the entry screen must close without starting anything.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                Flow.wechatAnswer(WXEntryActivity.class, BaseResp.ErrCode.ERR_AUTH_DENIED, null)).setup().get();
        Flow.toast("授权失败");
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    /** A bad number is refused, the code button counts down, a wrong code shows the server's message, the right one opens the questionnaire. */
    @Test
    public void phoneVerificationOpensQuestionnaire() {
        // A fresh guest has no verified number yet.
        Flow.signIn("qq", "t-" + UUID.randomUUID());
        PhoneAuthActivity auth = Robolectric.buildActivity(PhoneAuthActivity.class).setup().get();
        TextView getCode = auth.findViewById(R.id.tv_get_code);
        // "12345" is too short: only a toast, and the countdown does not start.
        setText(auth, R.id.et_phone, "12345");
        getCode.performClick();
        Flow.toast("请输入正确的手机号");

        // "139" plus eight random digits, e.g. 42 gives "13900000042", an 11-digit number unlikely
        // to be verified already.
        String phone = String.format(java.util.Locale.ROOT, "139%08d", new java.util.Random().nextInt(100000000));
        setText(auth, R.id.et_phone, phone);
        // Flushes pending main-looper work so the new text is in place before the click.
        ShadowLooper.idleMainLooper();
        getCode.performClick();
        Flow.toast("请等待短信...");
        // The countdown starts at 60s with the button disabled; advancing one second shows 59s.
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59s", getCode.getText().toString());

        String code = StubNet.server().lastSmsCode(phone);
        // Picks a code that surely differs from the one the stub issued: "000000", or "111111" if
        // the real code is "000000".
        setText(auth, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        auth.findViewById(R.id.tv_submit).performClick();
        Flow.toast("验证码错误或已过期");
        assertNull(shadowOf(auth).getNextStartedActivity());

        // Spaces around the right code are expected to be trimmed before submitting.
        setText(auth, R.id.et_code, " " + code + " ");
        ShadowLooper.idleMainLooper();
        auth.findViewById(R.id.tv_submit).performClick();
        assertEquals(AuthPagerActivity.class.getName(), Flow.next(auth).getComponent().getClassName());
        assertTrue(auth.isFinishing());

        // Sixty more seconds end the countdown: the button text returns and it is enabled again,
        // even though the screen is finishing.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // the number is verified already (server code 1003): on to the questionnaire with fresh answers
        AuthFieldManager.fields.put("role", "1");
        // A new screen with only the phone filled in and no code: submitting still goes on,
        // because the server already knows the number.
        auth = Robolectric.buildActivity(PhoneAuthActivity.class).setup().get();
        setText(auth, R.id.et_phone, phone);
        auth.findViewById(R.id.tv_submit).performClick();
        assertEquals(AuthPagerActivity.class.getName(), Flow.next(auth).getComponent().getClassName());
        // The stale "role" entry is gone, so opening the questionnaire this way clears earlier
        // answers.
        assertTrue(AuthFieldManager.fields.isEmpty());
    }

    /**
     * The questionnaire: six pages; nothing chosen toasts "请选择"; a student answers every page and submits; the server holds
     * the answers; no longer a guest, main tabs open. Anyone else goes from page 0 to the last page.
     */
    @Test
    public void questionnaireMakesMember() {
        // Kept so the same account can sign in again at the end.
        final String uuid = "t-" + UUID.randomUUID();
        Flow.signIn("qq", uuid);
        AuthPagerActivity pager = Robolectric.buildActivity(AuthPagerActivity.class).setup().get();
        assertEquals(6, ((ViewPager) pager.findViewById(R.id.view_pager)).getAdapter().getCount());
        View root = pager.getWindow().getDecorView();
        TextView next = pager.findViewById(R.id.tv_next_step);

        // With nothing chosen on page 0, the next button only toasts and stays on the page.
        next.performClick();
        Flow.toast("请选择");
        // Each choice followed by next moves one page; the student path visits all six pages.
        choose(root, "学生");
        next.performClick();
        choose(root, "编导");
        next.performClick();
        choose(root, "已参加");
        next.performClick();
        choose(root, "2015年");
        next.performClick();
        choose(root, "400-500");
        next.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("完成", next.getText().toString());
        // Clears the earlier 请选择 toast, so the check below sees a new one from the last page.
        ShadowToast.reset();
        next.performClick();
        Flow.toast("请选择");
        choose(root, "北京市");
        // Kept so the same user can be logged back in after the forced logout.
        UserModel user = UserManager.currentUser();
        UserCenter.getDefault().notifyLogout(null); // the server refuses: its message, still on the last page
        next.performClick();
        // The refusal shows the server's message, and the pager stays open with no waiting dialog.
        Flow.toast("请先登录");
        assertFalse(pager.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        UserCenter.getDefault().notifyLoginOk(user);
        ShadowLooper.idleMainLooper();
        next.performClick();
        Flow.toast("提交成功");
        assertEquals(MainPagerActivity.class.getName(), Flow.next(pager).getComponent().getClassName());
        assertTrue(pager.isFinishing());
        assertFalse(UserManager.currentUser().isGuest());
        // TreeMap sorts the keys, so the string is stable; 已参加 is stored as is_train=1, and the
        // role choice 学生 is not among the stored answers.
        assertEquals("{city=北京市, graduation_year=2015年, is_train=1, major=编导, score=400-500}",
                new TreeMap<>(StubNet.server().answers(user.user_id)).toString());
        // the server agrees: a new sign-in of this user is no guest
        assertFalse(Flow.signIn("qq", uuid).isGuest());

        // On a new questionnaire, choosing 家长 on page 0 makes next jump straight to index 5, the
        // last page, and fills major with 艺术 without asking.
        AuthPagerActivity parent = Robolectric.buildActivity(AuthPagerActivity.class).setup().get();
        choose(parent.getWindow().getDecorView(), "家长");
        parent.findViewById(R.id.tv_next_step).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5, ((ViewPager) parent.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("艺术", AuthFieldManager.fields.get("major"));
    }

    /** Four tabs with their titles; the title bar hides on 我的; the polled unread count shows on 我的消息. */
    @Test
    public void mainTabsAndUnreadBadge() throws Exception {
        UserModel other = Flow.signIn("qq", "t-" + UUID.randomUUID());
        // Another user comments first, so chenyu is expected to have at least one unread message.
        HttpSender.getInstance().api.comment(other.token, "0", "好视频", "7").execute();
        UserModel chenyu = Flow.signIn("wechat", "wx_openid_chenyu");
        // The count read straight from the API is the exact text the badge must show.
        final int unread = HttpSender.getInstance().api.getUnreadMessageCount(chenyu.token).execute().body().msg;
        assertTrue(unread > 0);

        final MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        View titleBar = main.findViewById(R.id.title_bar);
        String[] titles = {"首页", "圈子", "发现", "我的"};
        for (String title : titles) {
            // Flow.text finds the title label; its parent is the clickable tab, and the tab's
            // first child carries the selected state.
            android.view.ViewGroup tab = (android.view.ViewGroup) Flow.text(main.findViewById(R.id.ll_main_tabs), title).getParent();
            tab.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(tab.getChildAt(0).isSelected());
            // The title bar is hidden only while 我的 is selected.
            assertEquals("我的".equals(title) ? View.GONE : View.VISIBLE, titleBar.getVisibility());
        }
        // The badge fills in from a poll, so it is waited for until it is both shown and equal to
        // the count.
        Flow.until("unread badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView badge = main.findViewById(R.id.info).findViewById(R.id.tv_badge_message);
                return badge.isShown() && String.valueOf(unread).equals(badge.getText().toString());
            }
        });
        assertNotNull(Flow.text(root, "我的消息"));
    }

    /** 退出 opens login, closes the main screen and ends the session; the next start routes to login. */
    @Test
    public void logoutRoutesToLogin() {
        Flow.signIn("qq", "qq_wangxiaobei");
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        ((View) Flow.text(main.findViewById(R.id.ll_main_tabs), "我的").getParent()).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.exit).performClick();
        assertEquals(LoginActivity.class.getName(), Flow.next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(UserCenter.getDefault().isLogin());
        // Logging out also turns auto-login off, so the following splash goes to login.
        assertFalse(UserManager.isAutoLogin());
        assertEquals(LoginActivity.class.getName(), splashTarget());
    }

    // ------------------------------------------------------------------------------------------

    private static void logout() {
        // Clears the stored user and ends the UserCenter session, leaving the splash nothing to
        // route as signed in.
        UserManager.cleanUserInfo();
        UserCenter.getDefault().notifyLogout(null);
    }

    /** Starts the splash, waits for its jump and returns the screen it opened; the splash is gone. */
    private static String splashTarget() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started at once; the jump comes only after the splash's delay, which
        // Flow.next waits out.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = Flow.next(splash);
        assertTrue(splash.isFinishing());
        return next.getComponent().getClassName();
    }

    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the option with this label in the questionnaire grid. */
    private static void choose(View root, String label) {
        // Idles first so the pager's current page is laid out. It then climbs from the label to
        // the first clickable ancestor, because the text view may sit inside a clickable cell. If
        // none is clickable, the climb stops at the top view, and that view is clicked.
        ShadowLooper.idleMainLooper();
        View option = Flow.text(root, label);
        assertNotNull(label, option);
        while (!option.isClickable() && option.getParent() instanceof View) {
            option = (View) option.getParent();
        }
        option.performClick();
        ShadowLooper.idleMainLooper();
    }
}
