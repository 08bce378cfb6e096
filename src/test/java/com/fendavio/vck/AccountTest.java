/*
 * Robolectric tests that drive the account screens against the stub server that StubNet.start
 * launches before each test. Each test signs in, usually as a new guest with a random id so no two
 * tests share an account, builds activities with Robolectric, taps views, and answers dialogs and
 * activity results. Because network results reach the UI later, checks poll through Flow.until,
 * Flow.shown and Flow.toast instead of reading views at once. Several tests prepare or verify
 * server state by calling the API directly through HttpSender, next to what the screens do. The
 * private helpers at the end find fragments, list rows, dialog items and picker wheels, and feed
 * generated PNG files back as album results.
 */
package com.fendavio.vck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fendavio.vck.app.MainPagerActivity;
import com.fendavio.vck.app.account.MessageCommentListFragment;
import com.fendavio.vck.app.account.MessagePagerActivity;
import com.fendavio.vck.app.account.MessageSystemListFragment;
import com.fendavio.vck.app.account.StarMineListFragment;
import com.fendavio.vck.app.account.StarPagerActivity;
import com.fendavio.vck.app.account.StarRecommendListFragment;
import com.fendavio.vck.app.account.UserInfoEditActivity;
import com.fendavio.vck.app.account.UserVideoActivity;
import com.fendavio.vck.app.cache.CacheActivity;
import com.fendavio.vck.app.circle.MyVideoListActivity;
import com.fendavio.vck.app.home.wode.WodeFragment;
import com.fendavio.vck.app.home.wode.YijianActivity;
import com.fendavio.vck.app.home.wode.certification.CertificationEnterActivity;
import com.fendavio.vck.app.home.wode.certification.CertificationInfoActivity;
import com.fendavio.vck.app.home.wode.certification.CertificationPhotoActivity;
import com.fendavio.vck.app.like.LikeActivity;
import com.fendavio.vck.app.lishi.LishiActivity;
import com.fendavio.vck.app.player.PlayerActivity;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.CommentModel;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.testing.Flow;
import com.fendavio.vck.testing.StubNet;
import com.fendavio.vck.ui.utils.NotifyCenter;
import com.fendavio.vck.utils.QueryMessageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.torbevo.AppCore;
import org.torbevo.UserCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab, profile editing, follow lists, another user's page, messages, certification, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before every test, so each test starts with the stub server started and the Butterknife
     * debounce flag set.
     */
    @Before
    public void setUp() throws Exception {
        StubNet.start();
        // Butterknife re-enables clicks by a View.post that a test ending right after a click never runs.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so null is the receiver, and one write affects every listener;
        // setting it here lets the first click of each test through even if the previous test left
        // it false.
        enabled.setBoolean(null, true);
    }

    /** The 我的 tab shows the signed-in user, the unread badge, and each row opens its screen. */
    @Test
    public void mineTabShowsUserBadgeAndOpensRows() throws Exception {
        // The owner returned here has one video with one comment from another user, which is why
        // the badge below is expected to read 1.
        UserModel me = guestWithUnreadComment();
        final MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        // click finds the view showing this text and climbs to its first clickable ancestor, since
        // the label itself may not take clicks.
        click(main.findViewById(R.id.ll_main_tabs).getRootView(), "我的");
        final View tab = wode(main);
        assertEquals(me.name, ((TextView) tab.findViewById(R.id.user_name)).getText().toString());
        // The badge is filled after an asynchronous load, so it is polled instead of read once.
        Flow.until("badge 1", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView badge = (TextView) tab.findViewById(R.id.info).findViewById(R.id.tv_badge_message);
                return badge.isShown() && "1".equals(badge.getText().toString());
            }
        });
        // rows and screens are parallel arrays: the row at index i must start the screen at index
        // i, so a new row needs its screen at the same position.
        int[] rows = {R.id.user_head, R.id.subscibe, R.id.info, R.id.publish, R.id.lishi, R.id.shoucang,
                R.id.huancun, R.id.yijian, R.id.tv_certification};
        Class<?>[] screens = {UserInfoEditActivity.class, StarPagerActivity.class, MessagePagerActivity.class,
                MyVideoListActivity.class, LishiActivity.class, LikeActivity.class, CacheActivity.class,
                YijianActivity.class, CertificationEnterActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity that this row's click started.
            Intent next = shadowOf(main).getNextStartedActivity();
            // When nothing was started, the expected class name is compared with "row i", so the
            // failure message names the row that did nothing.
            assertEquals(screens[i].getName(), next == null ? "row " + i : next.getComponent().getClassName());
            // Lets work posted by the click run before the next row is tapped.
            ShadowLooper.idleMainLooper();
        }
    }

    /** 资质认证 does nothing for a teacher. */
    @Test
    public void certificationRowIgnoredForTeacher() {
        // Signs in a seeded account that the test treats as a teacher; for a fresh guest the same
        // row opens the certification screen, as the first test shows.
        Flow.signIn("qq", "qq_zhouming");
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        wode(main).findViewById(R.id.tv_certification).performClick();
        ShadowLooper.idleMainLooper();
        // Null means the click started no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Profile editing: album result -> upload -> new avatar; nickname and signature saved, shown again after a new sign-in. */
    @Test
    public void editAvatarNicknameAndSignature() throws Exception {
        // The random id creates a new account; the same id is used again below to sign in to that
        // same account.
        String uuid = "t-" + UUID.randomUUID();
        Flow.signIn("qq", uuid);
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();

        // Opens the image source menu, which pickAlbumImage answers.
        edit.findViewById(R.id.item_avatar).performClick();
        pickAlbumImage(edit, "avatar.png");
        final UserModel[] cached = new UserModel[1];
        // A one-element array carries the cached user out of the anonymous class; polling stops
        // once the avatar points at an uploaded path and the save toast has appeared.
        Flow.until("avatar uploaded and saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                cached[0] = UserCenter.getDefault().getCurrentUser(UserModel.class);
                return cached[0].avatar.contains("/uploads/") && ShadowToast.showedToast("保存成功");
            }
        });
        String avatar = cached[0].avatar;
        // The image controller's text must contain the new URL, which shows the header image was
        // rebound to the uploaded avatar.
        assertTrue(((SimpleDraweeView) edit.findViewById(R.id.head_img)).getController().toString().contains(avatar));

        input(edit, R.id.item_name, "新昵称");
        input(edit, R.id.item_sign, "每天练琴一小时");

        // Signing in again loads the profile from the server, so these checks prove the server
        // stored the edits and not just the local cache.
        UserModel again = Flow.signIn("qq", uuid);
        assertEquals("新昵称", again.name);
        assertEquals("每天练琴一小时", again.desc);
        assertEquals(avatar, again.avatar);
        // A freshly built screen must show the saved values in its rows.
        UserInfoEditActivity reopened = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        assertNotNull(Flow.text(reopened.findViewById(R.id.item_name), "新昵称"));
        assertNotNull(Flow.text(reopened.findViewById(R.id.item_sign), "每天练琴一小时"));
    }

    /** A profile changed elsewhere is kept by a later edit, and a save that failed offline is sent again. */
    @Test
    public void editKeepsNewerProfileAndRetriesFailedSave() throws Exception {
        UserModel me = freshGuest();
        String avatar = "http://media-bucket.example/avatar/elsewhere.png";
        // Writes a full profile straight through the API, as another device would, before the
        // screen is opened.
        HttpSender.getInstance().api.saveUserInfo(me.token, avatar, "别处昵称", "别处签名").execute();
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        // Lets the screen finish loading that newer profile before anything is edited.
        Flow.settle();

        // Clearing recorded toasts makes the assertFalse below see only toasts caused by this
        // edit.
        ShadowToast.reset();
        edit.findViewById(R.id.item_name).performClick();
        ShadowLooper.idleMainLooper();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_url)).setText("新昵称");
        // The first submit runs inside Flow.offline, so that save does not reach the server and no
        // success toast may follow.
        Flow.offline("info", new Runnable() {
            @Override
            public void run() {
                dialog.findViewById(R.id.tv_submit).performClick();
            }
        });
        assertFalse(ShadowToast.showedToast("保存成功"));
        // Submitting the same dialog again must send the save once more and succeed.
        dialog.findViewById(R.id.tv_submit).performClick();
        Flow.toast("保存成功");
        // The server now has the new name while the signature and avatar set elsewhere remain, so
        // the edit did not overwrite them with older local values.
        UserModel saved = HttpSender.getInstance().api.getUserInfo(me.token).execute().body().data;
        assertEquals("新昵称", saved.name);
        assertEquals("别处签名", saved.desc);
        assertEquals(avatar, saved.avatar);
    }

    /** Profile editing with no current user -> "未登录" and the screen closes. */
    @Test
    public void editWithoutUserSaysNotSignedIn() {
        // Logs out the current user so the screen is created with nobody signed in.
        UserCenter.getDefault().notifyLogout(UserCenter.getDefault().getCurrentUser(UserModel.class));
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        // The toast and the finish both happen while the activity is being set up.
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    /** Follow a recommended user on the second tab, then unfollow it from 我的关注's menu. */
    @Test
    public void followFromRecommendationsAndUnfollowFromMyList() {
        // A new guest follows nobody, so the recommended user appears only in the recommendation
        // list at first.
        freshGuest();
        StarPagerActivity star = Robolectric.buildActivity(StarPagerActivity.class).setup().get();
        // child looks inside the child fragment managers of the pager's fragments, where both list
        // fragments live.
        final View mine = child(star, StarMineListFragment.class).getView();
        final View rec = child(star, StarRecommendListFragment.class).getView();
        assertNotNull(Flow.text(star.getWindow().getDecorView(), "随机推荐"));
        Flow.shown(rec, "周明");
        assertNull(Flow.text(mine, "周明"));

        // row climbs to the list row holding the name, and tv_star in that row is its follow
        // button.
        row(Flow.text(rec, "周明")).findViewById(R.id.tv_star).performClick();
        Flow.toast("关注成功");
        ((StarMineListFragment) child(star, StarMineListFragment.class)).refresh();
        Flow.shown(mine, "周明");
        // In the followed list the follow button of that row must be hidden.
        assertFalse(row(Flow.text(mine, "周明")).findViewById(R.id.tv_star).isShown());

        // iv_more opens the row's menu dialog, where unfollowing is chosen.
        row(Flow.text(mine, "周明")).findViewById(R.id.iv_more).performClick();
        chooseInDialog("取消关注");
        Flow.toast("取消关注");
        // The row is removed after the unfollow request completes, so the list is polled until the
        // name is gone.
        Flow.until("list without 周明", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Flow.text(mine, "周明") == null;
            }
        });
    }

    /** Another user's page: the profile header, the user's courses and videos; follow/unfollow moves the fan count. */
    @Test
    public void otherUserProfileFollowAndUnfollow() {
        freshGuest();
        // Opens the page of user "2", the seeded user whose name and title are asserted next.
        final UserVideoActivity page = openProfile("2");
        final TextView info = (TextView) page.findViewById(R.id.tv_info);
        final TextView btn = (TextView) page.findViewById(R.id.btn_star);
        assertEquals("周明", ((TextView) page.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("美术与书法讲师", ((TextView) page.findViewById(R.id.tv_user_title)).getText().toString());
        assertEquals("加关注", btn.getText().toString());
        assertFalse(page.findViewById(R.id.btn_send_msg).isShown());
        String before = info.getText().toString();
        // The fan count is the text after the three-character label 粉丝： up to the end; the video
        // count runs from index 3 to the first space, so a text ending in 粉丝：7 with 12 after its
        // first three characters gives fans 7 and videos 12.
        int fans = Integer.parseInt(before.substring(before.indexOf("粉丝：") + 3));
        int videos = Integer.parseInt(before.substring(3, before.indexOf(' ')));
        assertTrue(videos > 0);
        assertTrue(page.findViewById(R.id.tv_title_course).isShown());
        // Both lists must hold as many items as the video count parsed from the header.
        assertEquals(videos, ((RecyclerView) page.findViewById(R.id.recycler_view_course)).getAdapter().getItemCount());
        assertEquals(videos, ((RecyclerView) page.findViewById(R.id.recycler_view_publish)).getAdapter().getItemCount());

        btn.performClick();
        Flow.toast("关注成功");
        assertEquals("已关注", btn.getText().toString());
        // Following must raise the fan count shown in the header by one.
        assertTrue(info.getText().toString().endsWith("粉丝：" + (fans + 1)));
        // Lets the follow's posted work finish before the second click, which unfollows.
        ShadowLooper.idleMainLooper();
        btn.performClick();
        Flow.toast("取消关注成功");
        assertEquals("加关注", btn.getText().toString());
        // After unfollowing, the count is back to the value parsed before.
        assertTrue(info.getText().toString().endsWith("粉丝：" + fans));
    }

    /** Another user's page: rows of both lists play; collect and share on a published row. */
    @Test
    public void profileRowsPlayCollectAndShare() {
        freshGuest();
        UserVideoActivity page = openProfile("2");
        RecyclerView courses = (RecyclerView) page.findViewById(R.id.recycler_view_course);
        // Tapping the first course row must start the player.
        courses.getChildAt(0).performClick();
        Intent play = Flow.next(page);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player needs a video id, so the extra must not be empty.
        assertFalse(play.getStringExtra(PlayerActivity.TAG_ID).isEmpty());
        ShadowLooper.idleMainLooper();

        // The same published row is reused below for play, collect and share.
        View published = ((RecyclerView) page.findViewById(R.id.recycler_view_publish)).getChildAt(0);
        published.findViewById(R.id.iv_play).performClick();
        assertEquals(PlayerActivity.class.getName(), Flow.next(page).getComponent().getClassName());
        ShadowLooper.idleMainLooper();

        TextView favs = (TextView) published.findViewById(R.id.tv_fav_count);
        // The collect count is read before tapping so the check can expect exactly one more.
        int count = Integer.parseInt(favs.getText().toString());
        published.findViewById(R.id.section_collect).performClick();
        Flow.toast("收藏成功");
        assertEquals(String.valueOf(count + 1), favs.getText().toString());
        ShadowLooper.idleMainLooper();

        // The share menu also offers following the publisher; choosing it must update the follow
        // button in the page header.
        published.findViewById(R.id.iv_share).performClick();
        chooseInDialog("关注发布者");
        Flow.toast("关注成功");
        assertEquals("已关注", ((TextView) page.findViewById(R.id.btn_star)).getText().toString());
        ShadowLooper.idleMainLooper();
        // The menu is opened a second time to share to a target, which must report success.
        published.findViewById(R.id.iv_share).performClick();
        chooseInDialog("QQ");
        Flow.toast("分享成功");
    }

    /**
     * Messages: both tabs from the server, a comment message opens its video, 全部已读 clears the count,
     * 清空消息 empties the stores and the shown tab, and a message arriving later shows alone.
     */
    @Test
    public void messagesTabsOpenVideoMarkReadAndClear() throws IOException {
        // Signs in a seeded account that already has a system message and a comment reply on the
        // server.
        Flow.signIn("wechat", "wx_openid_chenyu");
        MessagePagerActivity msgs = Robolectric.buildActivity(MessagePagerActivity.class).setup().get();
        View root = msgs.findViewById(R.id.body);
        Flow.shown(root, "欢迎加入，完善资料后即可发布作品");
        Flow.shown(root, "坚持每天慢练十分钟");
        // This row is the reply on video "1", so tapping it must start the player with id "1".
        View reply = Flow.text(root, "【钢琴入门：正确的手型】评论中回复了你");
        assertNotNull(reply);
        reply.performClick();
        Intent play = Flow.next(msgs);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra(PlayerActivity.TAG_ID));

        // Starts at -1 so a value of 0 can only come from the listener.
        final int[] unread = {-1};
        // Registers under key "2" and then raises that key to 5, so the drop to 0 after 全部已读 is
        // visible to the listener.
        NotifyCenter.getDefault().register(this, "2", new NotifyCenter.OnAlertChangeLisenter() {
            @Override
            public void onAlertChanged(Map<String, Integer> alerts, int totalNum) {
                unread[0] = totalNum;
            }
        });
        NotifyCenter.getDefault().alert("2", 5);
        // rightButton is the title bar view tagged 1, which opens the menu with 全部已读 and 清空消息.
        rightButton(msgs).performClick();
        chooseInDialog("全部已读");
        Flow.until("unread 0", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unread[0] == 0;
            }
        });

        rightButton(msgs).performClick();
        chooseInDialog("清空消息");
        // Clearing empties the local comment store at once, before any delayed work runs.
        assertTrue(QueryMessageUtils.getLocalCommentMessages().isEmpty());
        final MessageSystemListFragment system = (MessageSystemListFragment) child(msgs, MessageSystemListFragment.class);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the screen's delayed 全部已读 too
        // Waits for pending requests so the system list is read after the screen has reloaded it.
        Flow.settle();
        assertTrue(system.getData().isEmpty());
        assertNull(Flow.text(root, "欢迎加入，完善资料后即可发布作品"));
        // Unregisters so the listener, which holds this test, gets no later alerts.
        NotifyCenter.getDefault().unregister(this);

        com.fendavio.vck.http.Api api = HttpSender.getInstance().api;
        // Signs in a second seeded account directly through the API to reply to a comment on video
        // "1".
        String teacher = api.login("wechat", "wx_openid_linxiao", "", "").execute().body().data.token;
        String commentId = null;
        // Looks for the comment with this content among the first 30 comments of video "1"; if
        // none matches, commentId stays null.
        for (CommentModel c : api.getComment(teacher, "1", "30", "0").execute().body().data) {
            if (c.content.equals("讲得很清楚，手型终于对了")) commentId = c.id;
        }
        // The reply creates a new message for the account whose messages were cleared.
        api.comment(teacher, commentId, "后来的回复", "1").execute();
        MessagePagerActivity again = Robolectric.buildActivity(MessagePagerActivity.class).setup().get();
        Flow.shown(again.findViewById(R.id.body), "后来的回复");
        Flow.settle();
        // Only the new reply appears; the cleared messages must not come back, and the system tab
        // stays empty.
        assertEquals(1, ((MessageCommentListFragment) child(again, MessageCommentListFragment.class)).getData().size());
        assertTrue(((MessageSystemListFragment) child(again, MessageSystemListFragment.class)).getData().isEmpty());
    }

    /** Messages that have just arrived reach both tabs unread; opened again later, they are read. */
    @Test
    public void newMessagesShowUnreadThenRead() throws Exception {
        UserModel me = guestWithUnreadComment();
        Map<String, String> application = new HashMap<>();
        application.put("token", me.token);
        application.put("role", "2");
        // Submits a teacher application and approves it on the stub server, which returns true
        // only if a pending application existed; after this the test expects one message in each
        // tab.
        HttpSender.getInstance().api.submitAuthInfo(application).execute();
        assertTrue(StubNet.server().approveTeacher(me.user_id));

        // The first pass expects the messages unread; the screen marks all read after a delay, so
        // the second opening must find them read.
        for (boolean read : new boolean[]{false, true}) {
            MessagePagerActivity msgs = Robolectric.buildActivity(MessagePagerActivity.class).setup().get();
            final MessageCommentListFragment comments = (MessageCommentListFragment) child(msgs, MessageCommentListFragment.class);
            final MessageSystemListFragment system = (MessageSystemListFragment) child(msgs, MessageSystemListFragment.class);
            Flow.until("both tabs", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return comments.getData().size() == 1 && system.getData().size() == 1;
                }
            });
            assertEquals(read, comments.getData().get(0).isRead());
            assertEquals(read, system.getData().get(0).isRead());
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the screen's delayed 全部已读
            // Lets the mark-read requests finish before the screen is opened again.
            Flow.settle();
        }
    }

    /** Certification: enter -> form with pickers -> ID number and photos -> uploaded and submitted. */
    @Test
    public void teacherCertificationIsSubmitted() throws Exception {
        UserModel me = freshGuest();
        CertificationEnterActivity enter = Robolectric.buildActivity(CertificationEnterActivity.class).setup().get();
        enter.findViewById(R.id.start_certification).performClick();
        // Flow.open builds the activity from the started intent, and the enter screen must finish
        // itself once the form is open.
        CertificationInfoActivity form = Flow.open(Flow.next(enter));
        assertTrue(enter.isFinishing());
        fillForm(form, true);
        form.findViewById(R.id.tv_next).performClick();
        Intent next = Flow.next(form);
        @SuppressWarnings("unchecked")
        HashMap<String, Object> value = (HashMap<String, Object>) next.getSerializableExtra("value");
        assertEquals("音乐", value.get("major"));
        assertEquals("毕业", value.get("person_status"));
        // The city, major and status values come from picker choices made by fillForm.
        assertEquals("北京市", value.get("city"));
        assertEquals("张三", value.get("real_name"));
        assertEquals("13900000000", value.get("phone"));
        assertEquals("zs@example.com", value.get("email"));

        CertificationPhotoActivity photo = Flow.open(next);
        ((EditText) photo.findViewById(R.id.et_id_card)).setText("110101199001011234");
        // Each call adds one photo, first to the ID card list and then to the other list.
        addPhoto(photo, R.id.rv_id_card, "id.png");
        addPhoto(photo, R.id.rv_other, "other.png");
        photo.findViewById(R.id.tv_finish).performClick();
        Flow.toast("提交成功 请您耐心等待审核!");
        assertTrue(photo.isFinishing());
        // A true result proves the submitted application is pending on the server.
        assertTrue("a pending application", StubNet.server().approveTeacher(me.user_id));
    }

    /**
     * Certification: the first empty row is named; pickers are checked as rows; ID number and photos are required; a
     * post the server refuses (here: no token) toasts, takes the waiting dialog down and stays.
     */
    @Test
    public void certificationChecks() throws Exception {
        freshGuest();
        CertificationInfoActivity form = Robolectric.buildActivity(CertificationInfoActivity.class).setup().get();
        // With every row empty, the toast must name the first required row.
        form.findViewById(R.id.tv_next).performClick();
        Flow.toast("请输入真实姓名");
        // Without pickers the text rows are filled, so the region picker becomes the first empty
        // row.
        fillForm(form, false);
        form.findViewById(R.id.tv_next).performClick();
        Flow.toast("请输入地区");
        assertNull(shadowOf(form).getNextStartedActivity());

        // Opens the photo screen directly with an empty value map, skipping the form; this map
        // carries no token, so the server refuses the post.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CertificationPhotoActivity.class);
        in.putExtra("value", new HashMap<String, Object>());
        CertificationPhotoActivity photo = Flow.open(in);
        photo.findViewById(R.id.tv_finish).performClick();
        Flow.toast("请填写身份证号码");
        ((EditText) photo.findViewById(R.id.et_id_card)).setText("110101199001011234");
        // With only the ID card photo, the check must ask for the other photo.
        addPhoto(photo, R.id.rv_id_card, "only-id.png");
        photo.findViewById(R.id.tv_finish).performClick();
        Flow.toast("请上传证件照片");
        // With both photos the post is sent and refused, giving the failure toast.
        addPhoto(photo, R.id.rv_other, "refused.png");
        photo.findViewById(R.id.tv_finish).performClick();
        Flow.toast("上传失败");
        // The waiting dialog must be dismissed and the screen must stay open after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(photo.isFinishing());
    }

    /** Feedback: empty -> "说点儿什么吧"; filled -> thank-you dialog whose button clears the text. */
    @Test
    public void feedbackNeedsTextThenThanks() {
        // Feedback needs no sign-in, so nothing is set up first.
        YijianActivity yj = Robolectric.buildActivity(YijianActivity.class).setup().get();
        yj.findViewById(R.id.send).performClick();
        assertEquals("说点儿什么吧", ShadowToast.getTextOfLatestToast());
        // Lets posted work from the first tap run before the text is entered.
        ShadowLooper.idleMainLooper();
        EditText text = (EditText) yj.findViewById(R.id.centent);
        text.setText("希望增加夜间模式");
        yj.findViewById(R.id.send).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertNotNull(Flow.text(root, "感谢您的意见和建议"));
        // The dialog's button must clear the entered text.
        Flow.text(root, "知道了").performClick();
        assertEquals("", text.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private static UserModel freshGuest() {
        // The random id makes every call create a separate new account.
        return Flow.signIn("qq", "t-" + UUID.randomUUID());
    }

    /** Signs in a fresh guest who owns a video another user has just commented on: one unread message. */
    private static UserModel guestWithUnreadComment() throws Exception {
        // The commenter signs in first and the owner last; the signed-in user the screens show is
        // the owner, as the first test checks by name.
        UserModel other = freshGuest();
        UserModel me = freshGuest();
        com.fendavio.vck.http.Api api = HttpSender.getInstance().api;
        // Records a video for the owner and then reads back its id as the first item of the
        // owner's videos.
        api.uploadVideoInfo(me.token, "练习", "11", "", "videos/a.mp4", "").execute();
        String vid = api.getMyVideos(me.user_id, me.token, 20, 0).execute().body().data.videos.get(0).id;
        // The other user's comment on that video becomes the owner's one unread message.
        api.comment(other.token, "0", "很好", vid).execute();
        return me;
    }

    /**
     * Returns the view of the WodeFragment among the activity's top-level fragments; when none
     * exists it throws an AssertionError so the test fails with a clear message.
     */
    private static View wode(MainPagerActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WodeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    /**
     * Opens a user's page and polls until the header text is filled and each list either has rows
     * or is hidden, since a hidden list never gets rows.
     */
    private static UserVideoActivity openProfile(String userId) {
        final UserVideoActivity page = Robolectric.buildActivity(UserVideoActivity.class,
                UserVideoActivity.getIntent(RuntimeEnvironment.getApplication(), userId)).setup().get();
        Flow.until("profile loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView c = (RecyclerView) page.findViewById(R.id.recycler_view_course);
                RecyclerView p = (RecyclerView) page.findViewById(R.id.recycler_view_publish);
                return ((TextView) page.findViewById(R.id.tv_info)).length() > 0
                        && (c.getChildCount() > 0 || !c.isShown()) && (p.getChildCount() > 0 || !p.isShown());
            }
        });
        return page;
    }

    /**
     * Taps the first view showing this text by climbing to a clickable ancestor, then runs posted
     * main-thread work so the click's effects are visible.
     */
    private static void click(View root, String text) {
        View v = Flow.text(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The list row (child of a RecyclerView) holding this view. */
    private static View row(View v) {
        // Climbs parents until the direct parent is a RecyclerView, so the returned view is the
        // whole row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Searches only one level down: the child fragments of each top-level fragment, returning the
     * first instance of cls, and throws when nothing matches.
     */
    private static Fragment child(FragmentActivity activity, Class<?> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(c)) {
                    return c;
                }
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * The tag is the Integer 1, so the title bar view must carry an Integer tag equal to 1 for
     * this lookup to find it.
     */
    private static View rightButton(Activity activity) {
        return activity.findViewById(R.id.title_bar).findViewWithTag(1);
    }

    /** Taps the row with this text in the latest dialog. */
    private static void chooseInDialog(String item) {
        // Waits until the item is shown in the latest dialog, which must be showing, and then taps
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Flow.shown(dialog.getWindow().getDecorView(), item);
        click(dialog.getWindow().getDecorView(), item);
    }

    /** Taps a row of the profile screen, types into the InputDialog and submits: "保存成功". */
    private static void input(Activity edit, int rowId, String value) {
        // Clears recorded toasts so the success toast awaited below comes from this save.
        ShadowToast.reset();
        edit.findViewById(rowId).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_url)).setText(value);
        dialog.findViewById(R.id.tv_submit).performClick();
        Flow.toast("保存成功");
        assertFalse(dialog.isShowing());
        // The row must show the new value once the dialog closes.
        assertNotNull(Flow.text(edit.findViewById(rowId), value));
        ShadowLooper.idleMainLooper();
    }

    /** Chooses 从相册选择 in the picker menu and answers the album (and a crop, if asked) as the host would. */
    private static void pickAlbumImage(Activity activity, String name) throws Exception {
        // Answers the pick intent with the file URI of a new PNG; if the screen then starts a
        // crop, that result is answered OK with no data.
        chooseInDialog("从相册选择");
        ShadowActivity sa = shadowOf(activity);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(name))));
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        if (crop != null) {
            sa.receiveResult(crop.intent, Activity.RESULT_OK, null);
        }
    }

    /**
     * Adds one photo to the given list of the certification screen through the album flow.
     */
    private static void addPhoto(final CertificationPhotoActivity photo, int listId, String name) throws Exception {
        final RecyclerView list = (RecyclerView) photo.findViewById(listId);
        Flow.until("photo cells", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        // The photo lists are static, so the count is taken from both lists before adding and the
        // wait below expects exactly one more.
        int before = CertificationPhotoActivity.idCardPhotoList.size() + CertificationPhotoActivity.otherPotoList.size();
        list.getChildAt(0).findViewById(R.id.photo).performClick();
        pickAlbumImage(photo, name);
        final int want = before + 1;
        Flow.until("photo added", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CertificationPhotoActivity.idCardPhotoList.size() + CertificationPhotoActivity.otherPotoList.size() == want;
            }
        });
    }

    /** Fills the four edit rows and 教学方向; with pickers, also 地区/专业/学历 via IosPicker. */
    private static void fillForm(CertificationInfoActivity form, boolean pickers) {
        // The form rows are addressed by position in ll_root: rows 0 to 3 and 7 are text rows,
        // rows 4 to 6 open pickers.
        LinearLayout rows = (LinearLayout) form.findViewById(R.id.ll_root);
        String[] edits = {"张三", "13900000000", "zs@example.com", "中央音乐学院"};
        for (int i = 0; i < edits.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.value)).setText(edits[i]);
        }
        ((EditText) rows.getChildAt(7).findViewById(R.id.value)).setText("钢琴");
        if (pickers) {
            // Wheel positions 0, 2 and 0 are chosen; position 2 on row 5 gives the major asserted
            // below and in the submit test.
            pick(rows.getChildAt(4), 0);
            pick(rows.getChildAt(5), 2);
            pick(rows.getChildAt(6), 0);
            assertEquals("音乐", ((TextView) rows.getChildAt(5).findViewById(R.id.value)).getText().toString());
        }
    }

    /**
     * Opens the row's picker dialog, sets the wheel to index and confirms, then runs posted work
     * so the row shows the choice.
     */
    private static void pick(View row, int index) {
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) dialog.findViewById(R.id.ios_picker_wheel)).setValue(index);
        dialog.findViewById(R.id.ios_picker_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Writes a 4 by 4 PNG under AppCore.ROOT; the nanoTime prefix keeps repeated names from
     * overwriting earlier files, and the size check makes sure the file was written.
     */
    private static File png(String name) throws Exception {
        File dir = new File(AppCore.ROOT);
        dir.mkdirs();
        File f = new File(dir, System.nanoTime() + "_" + name);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(f);
        bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertTrue(f.length() > 0);
        return f;
    }
}
