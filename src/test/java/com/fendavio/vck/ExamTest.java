/*
 * Drives the exam screens end to end against StubNet, each test signing in first as a named
 * account or as a fresh random one. Screens open through Flow.open and load their data
 * asynchronously, so the helpers poll with Flow.until until rows, pages or dialogs are present.
 * Server-side state is checked by calling ProblemRepo directly (fetch, fetchScores, post) and
 * waiting on the callback; private state such as the progress ring value or the record button's
 * callback is reached by reflection through field. The h2000dp qualifier gives a tall screen, so
 * lists lay out many rows at once.
 */
package com.fendavio.vck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fendavio.vck.app.audio.OnAudioRecoredCallback;
import com.fendavio.vck.app.exam.CommentListActivity;
import com.fendavio.vck.app.exam.ExamHomeActivity;
import com.fendavio.vck.app.exam.ExamProblemListActivity;
import com.fendavio.vck.app.exam.ExamScoreListActivity;
import com.fendavio.vck.app.exam.ExamTestResultActivity;
import com.fendavio.vck.app.exam.ReadActivity;
import com.fendavio.vck.model.ProblemRepo;
import com.fendavio.vck.model.bean.exam.ExamHomeModel;
import com.fendavio.vck.model.bean.exam.ExamProblemModel;
import com.fendavio.vck.model.bean.exam.TestResultModel;
import com.fendavio.vck.testing.Flow;
import com.fendavio.vck.testing.StubNet;
import com.http.callback.BaseHttpCallback;
import com.http.callback.FailInfo;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.torbevo.AppCore;
import org.torbevo.sp.UserDefault;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exam home, invite gate, practice, mock test, wrong/favourite lists, problem comments, score history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one sandbox (and so one stub server) for the whole class
@Config(qualifiers = "h2000dp")
public class ExamTest {

    @Before
    public void setUp() {
        // Started before each test, ahead of any screen or ProblemRepo call.
        StubNet.start();
    }

    /** Exam home: latest score and ring, four categories with "new" marks; opening one stores its count. */
    @Test
    public void examHomeShowsLatestScoreAndCategoryGrid() throws Exception {
        Flow.signIn("wechat", "wx_openid_chenyu");
        ExamHomeActivity home = home();
        assertEquals("84分", text(home, R.id.tv_score));
        assertEquals("最近得分  耗时：25 mins", text(home, R.id.tv_info));
        // mValue is private to the ring view, so it is read by reflection; it equals the latest
        // score.
        assertEquals(84f, field(home.findViewById(R.id.circle_progress_bar1), "mValue"));
        // All four categories show the new mark before any is opened.
        List<View> cells = all(home.findViewById(R.id.recycler_view), R.id.tv_alert);
        assertEquals(4, cells.size());
        for (View alert : cells) {
            assertEquals(View.VISIBLE, alert.getVisibility());
        }
        View cell = cell(home, "美术常识");
        click(cell);
        Intent next = Flow.next(home);
        assertEquals(ExamProblemListActivity.class.getName(), next.getComponent().getClassName());
        // The category passes type 3 and its id "2" to the problem list.
        assertEquals(3, next.getIntExtra("type", 0));
        assertEquals("2", next.getStringExtra("id"));
        // Opening the category hides its mark at once.
        assertEquals(View.GONE, cell.findViewById(R.id.tv_alert).getVisibility());

        // A new home screen reloads the grid: the opened category stays unmarked because its count
        // was stored, while 乐理, never opened, keeps its mark.
        ExamHomeActivity again = home();
        assertEquals(View.GONE, cell(again, "美术常识").findViewById(R.id.tv_alert).getVisibility());
        assertEquals(View.VISIBLE, cell(again, "乐理").findViewById(R.id.tv_alert).getVisibility());
    }

    /** Fewer than two invitations -> the invite dialog (取消 toasts, 邀请好友 shares the code). */
    @Test
    public void inviteGateShowsInviteDialogAndSharesCode() {
        Flow.signIn("wechat", "wx_openid_chenyu");
        ExamHomeActivity home = home();
        click(home.findViewById(R.id.tv_start));
        Dialog d = dialog("邀请好友，解锁新功能");
        // The message contains the user's invite code inside full-width brackets.
        assertTrue(text(d, R.id.alert_msg).contains("输入您的邀请码（"));
        click(Flow.text(d.getWindow().getDecorView(), "取消"));
        Flow.toast("很遗憾主人，新功能你使用不了了...");
        // Cancelling opens nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        click(home.findViewById(R.id.tv_wrong));
        d = dialog("邀请好友，解锁新功能");
        click(Flow.text(d.getWindow().getDecorView(), "邀请好友"));
        Dialog share = dialog("QQ");
        // The share option's clickable row is the parent of its label.
        click((View) Flow.text(share.getWindow().getDecorView(), "QQ").getParent());
        Flow.toast("分享成功");
    }

    /** Two invitations open the feature; the cached flag then opens it without asking the server. */
    @Test
    public void inviteGateOpensFeatureAndStaysOpen() {
        Flow.signIn("wechat", "wx_openid_linxiao");
        ExamHomeActivity home = home();
        click(home.findViewById(R.id.tv_fav));
        Intent next = Flow.next(home);
        assertEquals(ExamProblemListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("收藏库", next.getStringExtra("title"));
        // The flag key is invited_ok plus the user id (as in the list test), so linxiao's id is 1
        // here.
        assertTrue(UserDefault.getInstance().get("invited_ok1", false));

        // performClick with no looper idle and no wait: an activity started at once shows the
        // cached flag skipped the server request.
        home.findViewById(R.id.tv_wrong).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertNotNull("opened at once from the cached flag", next);
        assertEquals("错题库", next.getStringExtra("title"));
    }

    /** When the invite request fails, each gated button toasts the reason and opens nothing. */
    @Test
    public void inviteGateFailureToastsReason() {
        Flow.signIn("wechat", "wx_openid_chenyu");
        ExamHomeActivity home = home();
        // A static setting makes the invite request fail; it is reset in finally so later tests in
        // the same sandbox reach the server.
        StubNet.offline = "invite";
        try {
            for (int id : new int[]{R.id.tv_start, R.id.tv_wrong, R.id.tv_fav}) {
                click(home.findViewById(id));
                // Each gated button toasts the failure reason, here the offline text.
                Flow.toast("offline");
            }
        } finally {
            StubNet.offline = null;
        }
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Practice: a category's problems; wrong and right answers, explanation, answer sheet jump, favourite. */
    @Test
    public void practiseCategoryMarksAnswersAndFavourites() {
        // A random QQ openid makes a new account, so its wrong and favourite lists hold only what
        // this test adds.
        Flow.signIn("qq", "t-" + UUID.randomUUID());
        ExamHomeActivity home = home();
        click(cell(home, "乐理"));
        final Activity list = Flow.open(Flow.next(home));
        final List<View> rows = new ArrayList<>();
        // Rows load asynchronously; the list is rebuilt on every poll so stale views are not kept.
        Flow.until("problem rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                rows.clear();
                rows.addAll(all(list.findViewById(R.id.recycler_view), R.id.tv_arrow));
                return rows.size() > 1;
            }
        });
        // tv_arrow sits inside the row, so its parent is clicked to open the first problem.
        click((View) rows.get(0).getParent());
        Intent ri = Flow.next(list);
        // type 3 is the practice mode chosen from a category.
        assertEquals(3, ri.getIntExtra("type", 0));
        final ReadActivity read = Flow.open(ri);
        assertEquals("乐理题目详情", titleOf(read));
        int total = read.getPromblems().size();
        assertEquals("1/" + total, text(read, R.id.tv_info2));

        ExamProblemModel p0 = read.getProblem(0);
        View page = page(read, 0);
        // Answer buttons are tagged with lowercase letters; other picks a tag that is not the
        // answer.
        View wrong = page.findViewWithTag(other(p0.answer));
        click(wrong);
        // After a wrong answer the chosen button is disabled, the right one selected and the
        // explanation shown; the wrong count tv_cha becomes 1.
        assertFalse(wrong.isEnabled());
        assertTrue(page.findViewWithTag(p0.answer.toLowerCase()).isSelected());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_desc).getVisibility());
        assertEquals("1", text(read, R.id.tv_cha));

        RecyclerView sheet = (RecyclerView) read.findViewById(R.id.list);
        // The answer sheet item at position 2 jumps the reader to problem 3.
        click(sheet.getLayoutManager().findViewByPosition(2));
        Flow.until("jump to problem 3", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ("3/" + read.getPromblems().size()).equals(text(read, R.id.tv_info2));
            }
        });
        ExamProblemModel p2 = read.getProblem(2);
        View right = page(read, 2).findViewWithTag(p2.answer.toLowerCase());
        click(right);
        assertTrue(right.isSelected());
        // The right count tv_dui becomes 1.
        assertEquals("1", text(read, R.id.tv_dui));

        click(read.findViewById(R.id.ll_fav));
        Flow.toast("收藏成功");
        assertTrue(read.findViewById(R.id.ll_fav).isSelected());
        // The server's favourites now hold just this problem, and none once it is toggled off.
        List<ExamProblemModel> favs = fetch(2);
        assertEquals(1, favs.size());
        assertEquals(p2.getId(), favs.get(0).getId());
        click(read.findViewById(R.id.ll_fav));
        Flow.toast("取消收藏");
        assertEquals(0, fetch(2).size());

        // Only the wrong answer to problem 1 reached the wrong book, with mine_mistake 1; the
        // right answer to problem 3 did not.
        List<ExamProblemModel> wrongs = fetch(1);
        assertEquals(1, wrongs.size());
        assertEquals(p0.getId(), wrongs.get(0).getId());
        assertEquals(1, wrongs.get(0).mine_mistake);

        // Paging on through recycled pages: each page shows only its own problem.
        RecyclerView reader = (RecyclerView) read.findViewById(R.id.reader_list);
        // Scrolling each later page reuses recycled views; each must still show its own progress
        // text.
        for (int i = 3; i < total; i++) {
            reader.scrollToPosition(i);
            assertEquals((i + 1) + "/" + total, ((TextView) page(read, i).findViewById(R.id.tv_progress)).getText().toString());
        }
    }

    /** Mock test: 25-minute countdown, answer, submit, time used out of 25, result screen, header, share. */
    @Test
    public void mockTestPostsScoreAndShowsResult() throws Exception {
        Flow.signIn("wechat", "wx_openid_linxiao");
        ExamHomeActivity home = home();
        click(home.findViewById(R.id.tv_start));
        Intent ri = Flow.next(home);
        final ReadActivity read = Flow.open(ri);
        assertEquals("模拟测试", titleOf(read));
        // Either reading is allowed, depending on whether the first one-second tick has already
        // run.
        assertTrue(text(read, R.id.tv_count_down).matches("倒计时 (25:00|24:59)"));
        final int total = read.getPromblems().size();

        View page = page(read, 0);
        View right = page.findViewWithTag(read.getProblem(0).answer.toLowerCase());
        click(right);
        assertTrue(right.isSelected());
        // In a test the explanation stays hidden and the reader moves on by itself.
        assertEquals(View.GONE, page.findViewById(R.id.ll_desc).getVisibility());
        Flow.until("advance to problem 2", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ("2/" + total).equals(text(read, R.id.tv_info2));
            }
        });
        // Five minutes of main-looper time drive the countdown from 24:xx to 19:xx.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.MINUTES);
        assertTrue(text(read, R.id.tv_count_down).startsWith("倒计时 19:"));

        // Submit is on the current page, problem 2.
        click(page(read, 1).findViewById(R.id.tv_submit));
        Dialog d = dialog("确定交卷？");
        click(Flow.text(d.getWindow().getDecorView(), "交卷"));
        Flow.toast("交卷成功");
        // Submitting finishes the reader and starts the result screen with a TestResultModel
        // extra.
        Intent ni = Flow.next(read);
        assertTrue(read.isFinishing());
        TestResultModel result = (TestResultModel) ni.getSerializableExtra("result");
        // One right answer scores "2"; every other problem counts as wrong.
        assertEquals("2", result.score);
        assertEquals(total - 1, result.wrong);

        // The server's newest score record holds this score and the time "6".
        ExamHomeModel last = fetchScores().get(0);
        assertEquals("2", last.value);
        assertEquals("6", last.time);
        // The home screen, still open, shows the new score without being reopened.
        assertEquals("2分", text(home, R.id.tv_score));
        assertEquals(2f, field(home.findViewById(R.id.circle_progress_bar1), "mValue"));

        ExamTestResultActivity res = Flow.open(ni);
        assertEquals("悲剧:林晓", text(res, R.id.tv_name));
        assertEquals("得2分，获得酱油君称号", text(res, R.id.tv_score2));
        assertEquals("*共" + total + "题，错误题数" + (total - 1) + "个", text(res, R.id.tv_count));
        // shots counts screenshot_ files, so sharing must save exactly one new screenshot.
        int shots = shots();
        // Set to cancel beforehand; reading COMPLETE afterwards shows the QQ share call reached
        // Tencent and changed it.
        Tencent.nextResult = Tencent.RESULT_CANCEL;
        click(res.findViewById(R.id.login_qq));
        assertEquals(shots + 1, shots());
        assertEquals("the QQ share was called", Tencent.RESULT_COMPLETE, Tencent.nextResult);
    }

    /** Back during a test asks "正在答题中，是否放弃？"; the result bands name the title. */
    @Test
    public void mockTestBackAsksAndResultBands() {
        Flow.signIn("wechat", "wx_openid_linxiao");
        ExamHomeActivity home = home();
        click(home.findViewById(R.id.tv_start));
        ReadActivity read = Flow.open(Flow.next(home));
        // The first Back asks; 取消 keeps the test running.
        read.onBackPressed();
        Dialog d = dialog("正在答题中，是否放弃？");
        click(Flow.text(d.getWindow().getDecorView(), "取消"));
        assertFalse(read.isFinishing());
        read.onBackPressed();
        // The second Back; 放弃 finishes the reader.
        click(Flow.text(dialog("正在答题中，是否放弃？").getWindow().getDecorView(), "放弃"));
        assertTrue(read.isFinishing());

        // Score, name prefix and title for three bands, each scored with a total of 50.
        String[][] bands = {{"100", "厉害:", "神级Artist"}, {"65", "加油:", "初入江湖"}, {"39", "悲剧:", "专业龙套"}};
        for (String[] b : bands) {
            TestResultModel r = new TestResultModel();
            r.score = b[0];
            r.total = 50;
            ExamTestResultActivity res = Flow.open(ExamTestResultActivity.getIntent(read, r));
            assertEquals(b[1] + "林晓", text(res, R.id.tv_name));
            assertEquals("得" + b[0] + "分，获得" + b[2] + "称号", text(res, R.id.tv_score2));
        }
    }

    /** Wrong and favourite lists show the remove button; confirmed removal shortens the list. */
    @Test
    public void wrongAndFavouriteListsRemoveProblems() {
        // A fresh account, with its invite flag stored directly so the gate opens without a server
        // call.
        com.fendavio.vck.model.bean.UserModel u = Flow.signIn("qq", "t-" + UUID.randomUUID());
        UserDefault.getInstance().put("invited_ok" + u.user_id, true);
        // Two wrong-book problems and one favourite are posted through ProblemRepo before the
        // screen loads.
        post(1, "3");
        post(1, "4");
        post(2, "5");
        ExamHomeActivity home = home();

        click(home.findViewById(R.id.tv_wrong));
        Activity wrongs = Flow.open(Flow.next(home));
        // Waits for both rows; each row's remove button is visible.
        List<View> removes = rows(wrongs, 2);
        assertEquals(View.VISIBLE, removes.get(0).getVisibility());
        click(removes.get(0));
        // Cancel keeps the row; the second attempt confirms.
        click(Flow.text(dialog("确认移除？").getWindow().getDecorView(), "取消"));
        click(removes.get(0));
        click(Flow.text(dialog("确认移除？").getWindow().getDecorView(), "确认"));
        // The list shrinks to one row and the server's wrong book to one problem.
        rows(wrongs, 1);
        assertEquals(1, fetch(1).size());
        // Opening the remaining problem passes type 1, the wrong-book mode.
        click((View) rows(wrongs, 1).get(0).getParent());
        Intent ri = Flow.next(wrongs);
        assertEquals(1, ri.getIntExtra("type", 0));
        assertEquals("错题详情", titleOf(Flow.<ReadActivity>open(ri)));

        click(home.findViewById(R.id.tv_fav));
        Activity favs = Flow.open(Flow.next(home));
        click(rows(favs, 1).get(0));
        click(Flow.text(dialog("确认移除？").getWindow().getDecorView(), "确认"));
        rows(favs, 0);
        assertEquals(0, fetch(2).size());
    }

    /** Problem comments: text comment, reply, then a plain comment again; empty text; voice rules. */
    @Test
    public void problemCommentsTextReplyAndTeacherAudio() throws Exception {
        Flow.signIn("wechat", "wx_openid_chenyu");
        String qid = "7";
        CommentListActivity c = Flow.open(CommentListActivity.getIntent(AppCore.app(), 2, qid));
        assertEquals("评论区", titleOf(c));
        // Existing comments are counted first, so the later counts are relative.
        int before = count(c, R.id.pinglun, 0);

        // Empty text is refused with a toast.
        send(c, "");
        Flow.toast("内容不能为空!");
        send(c, "第一条评论");
        int after = count(c, R.id.pinglun, before + 1);
        // Clicking a comment's pinglun view switches the input to reply mode for that comment.
        click(all(c.findViewById(R.id.recycler_view), R.id.pinglun).get(0));
        send(c, "回复一下");
        Flow.until("reply shown", hasText(c, "回复一下"));
        // A reply adds no row, so the count stays at after.
        assertEquals(after, count(c, R.id.pinglun, after));
        // After the reply the input is back in comment mode, so this adds a row.
        send(c, "第二条评论");
        count(c, R.id.pinglun, after + 1);

        // audio reports a finished recording; a student is refused voice comments.
        audio(c);
        Flow.toast("只有老师才能进行语音点评!");

        // linxiao's account may post voice comments.
        Flow.signIn("wechat", "wx_openid_linxiao");
        CommentListActivity t = Flow.open(CommentListActivity.getIntent(AppCore.app(), 2, qid));
        int voices = count(t, R.id.section_audio, 0);
        audio(t);
        Flow.toast("提交成功");
        count(t, R.id.section_audio, voices + 1);
    }

    /** A reply and a like on a voice comment do not show on a newer voice comment that takes its row. */
    @Test
    public void voiceCommentRowsShowOnlyTheirOwnRepliesAndLike() throws Exception {
        com.fendavio.vck.http.Api api = com.fendavio.vck.http.HttpSender.getInstance().api;
        String teacher = Flow.signIn("wechat", "wx_openid_linxiao").token;
        // The teacher's voice comment is posted straight through the API, synchronously, before
        // the student opens the list.
        api.comment2(teacher, "audio_android/voice_2.mp3", "question/5").execute();
        Flow.signIn("wechat", "wx_openid_chenyu");
        CommentListActivity c = Flow.open(CommentListActivity.getIntent(AppCore.app(), 2, "5"));
        RecyclerView list = c.findViewById(R.id.recycler_view);
        count(c, R.id.section_audio, 1);
        // The student replies to and likes the only voice comment.
        click(all(list, R.id.pinglun).get(0));
        send(c, "回复点评");
        Flow.until("reply shown", hasText(c, "回复点评"));
        click(all(list, R.id.zan).get(0));
        // A second voice comment is added on the server; the student's text comment follows, and
        // the list must come to show both voice comments.
        api.comment2(teacher, "audio_android/voice_3.mp3", "question/5").execute();
        send(c, "文字评论");
        count(c, R.id.section_audio, 2);
        View newer = null;
        // Climbs from each section_audio to the list's direct child to get its row, then keeps the
        // row with the lowest adapter position, the newer comment.
        for (View s : all(list, R.id.section_audio)) {
            View row = s;
            while (row.getParent() != list) row = (View) row.getParent();
            if (newer == null || list.getChildAdapterPosition(row) < list.getChildAdapterPosition(newer)) newer = row;
        }
        // The newer row must show none of the older comment's reply, reply text or like.
        assertEquals(View.GONE, newer.findViewById(R.id.huifu).getVisibility());
        assertEquals("评论", ((TextView) newer.findViewById(R.id.ping_cont)).getText().toString());
        assertFalse(newer.findViewById(R.id.zan_img).isSelected());
    }

    /** The score history lists each score with its day. */
    @Test
    public void scoreHistoryListsScores() {
        Flow.signIn("wechat", "wx_openid_chenyu");
        ExamHomeActivity home = home();
        click(home.findViewById(R.id.tv_history));
        final Activity list = Flow.open(Flow.next(home));
        assertEquals("查看历史得分", titleOf(list));
        // Waits for 72分 to show; 84分 must show as well.
        Flow.until("scores", hasText(list, "72分"));
        assertNotNull(Flow.text(list.getWindow().getDecorView(), "84分"));
        TextView day = (TextView) all(list.findViewById(R.id.recycler_view), R.id.tv_time).get(0);
        // Each day is written as a two-digit month and a two-digit day.
        assertTrue(day.getText().toString().matches("\\d\\d月\\d\\d日"));
    }

    // ------------------------------------------------------------------ helpers

    private static ExamHomeActivity home() {
        // Waits until the score field exists and all four category cells are bound, since both
        // load asynchronously.
        final ExamHomeActivity home = Flow.open(ExamHomeActivity.getIntent(AppCore.app()));
        Flow.until("exam home", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.tv_score) != null
                        && all(home.findViewById(R.id.recycler_view), R.id.tv_alert).size() == 4;
            }
        });
        return home;
    }

    private static View cell(Activity a, String name) {
        // The parent of the cell's name label is the clickable cell.
        View t = Flow.text(a.findViewById(R.id.recycler_view), name);
        return (View) t.getParent();
    }

    /**
     * Waits until the reader has laid out the page at this position, since findViewByPosition
     * gives null for pages not laid out.
     */
    private static View page(final ReadActivity read, final int position) {
        final RecyclerView rv = (RecyclerView) read.findViewById(R.id.reader_list);
        Flow.until("page " + position, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getLayoutManager().findViewByPosition(position) != null;
            }
        });
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Worked: "A" or "a" gives "b"; any other answer, such as "C", gives "a", so the result never
     * equals the answer.
     */
    private static String other(String answer) {
        return "a".equalsIgnoreCase(answer) ? "b" : "a";
    }

    /** Waits for n rows of an exam problem list and returns their remove buttons. */
    private static List<View> rows(final Activity a, final int n) {
        // Rebuilt on each poll and requires exactly n, so waiting for 1 or 0 also confirms a
        // removal.
        final List<View> out = new ArrayList<>();
        Flow.until(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                out.clear();
                out.addAll(all(a.findViewById(R.id.recycler_view), R.id.tv_remove));
                return out.size() == n;
            }
        });
        return out;
    }

    /** Waits until the comment list shows at least min rows having this view id; returns their number. */
    private static int count(final Activity a, final int id, final int min) {
        // A one-element array lets the anonymous Callable hand the last count back.
        final int[] n = new int[1];
        Flow.until(min + " comment rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                n[0] = all(a.findViewById(R.id.recycler_view), id).size();
                // At least min, not exactly, so a reply that adds no row still passes.
                return n[0] >= min;
            }
        });
        return n[0];
    }

    private static void send(Activity a, String content) {
        ((EditText) a.findViewById(R.id.et_content)).setText(content);
        // click idles the looper after the send.
        click(a.findViewById(R.id.btn_send));
    }

    /** A finished recording, as the record button reports it. */
    private static void audio(Activity a) throws Exception {
        // Writes a small .mp3 in the cache directory and hands it to the record button's private
        // callback as a finished recording of length 3, without using the microphone.
        File f = new File(AppCore.app().getCacheDir(), "voice-" + UUID.randomUUID() + ".mp3");
        java.nio.file.Files.write(f.toPath(), new byte[]{1, 2, 3});
        ((OnAudioRecoredCallback) field(a.findViewById(R.id.btn_voice), "onAudioRecoredCallback")).onAudioRecordFinish(f, 3L);
    }

    private static Callable<Boolean> hasText(final Activity a, final String s) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches the whole window, title bar and list included.
                return Flow.text(a.getWindow().getDecorView(), s) != null;
            }
        };
    }

    private static Dialog dialog(final String showing) {
        final Dialog[] d = new Dialog[1];
        Flow.until("dialog " + showing, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Takes the newest dialog on each poll and accepts it only while showing and
                // containing the text, so an older or closed dialog is never returned.
                d[0] = ShadowDialog.getLatestDialog();
                return d[0] != null && d[0].isShowing()
                        && Flow.text(d[0].getWindow().getDecorView(), showing) != null;
            }
        });
        return d[0];
    }

    private static List<ExamProblemModel> fetch(int type) {
        final Object[] out = new Object[1];
        BaseHttpCallback<List<ExamProblemModel>> cb = new BaseHttpCallback<List<ExamProblemModel>>() {
            @Override
            public void onFinish(boolean ok, FailInfo f, List<ExamProblemModel> t) {
                // A null list becomes empty, so done() still sees a result when nothing is listed.
                out[0] = t == null ? new ArrayList<ExamProblemModel>() : t;
            }
        };
        if (type == 1) {
            // Type 1 reads the wrong book and any other type the favourites, both from page 0.
            ProblemRepo.getPromblemsForWrong(0, cb);
        } else {
            ProblemRepo.getPromblemsForFav(0, cb);
        }
        Flow.until("list " + type, done(out));
        @SuppressWarnings("unchecked") List<ExamProblemModel> list = (List<ExamProblemModel>) out[0];
        return list;
    }

    private static List<ExamHomeModel> fetchScores() {
        final Object[] out = new Object[1];
        ProblemRepo.getHistoryScore(new BaseHttpCallback<List<ExamHomeModel>>() {
            @Override
            public void onFinish(boolean ok, FailInfo f, List<ExamHomeModel> t) {
                out[0] = t;
            }
        });
        Flow.until("scores", done(out));
        @SuppressWarnings("unchecked") List<ExamHomeModel> list = (List<ExamHomeModel>) out[0];
        return list;
    }

    /** Adds a question to the wrong book (1) or the favourites (2). */
    private static void post(int type, String questionId) {
        final Object[] out = new Object[1];
        BaseHttpCallback<String> cb = new BaseHttpCallback<String>() {
            @Override
            public void onFinish(boolean ok, FailInfo f, String t) {
                // Stores the Boolean ok, never null, so done() fires on failure as well as on
                // success.
                out[0] = ok;
            }
        };
        if (type == 1) {
            ProblemRepo.submitWrong(questionId, cb);
        } else {
            ProblemRepo.markFav(questionId, cb);
        }
        Flow.until("post " + questionId, done(out));
    }

    private static Callable<Boolean> done(final Object[] out) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The callback has written its result slot.
                return out[0] != null;
            }
        };
    }

    private static int shots() {
        // list() gives null when AppCore.ROOT is missing or unreadable; that counts as no
        // screenshots.
        String[] names = new File(AppCore.ROOT).list();
        int n = 0;
        for (String s : names == null ? new String[0] : names) {
            if (s.startsWith("screenshot_")) n++;
        }
        return n;
    }

    private static String titleOf(Activity a) {
        return firstText(a.findViewById(R.id.title_bar));
    }

    /** The first TextView's text under a view (the title bar's title). */
    private static String firstText(View root) {
        // Depth-first, skipping empty TextViews, so blank views before the title are passed over.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            return ((TextView) root).getText().toString();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String s = firstText(((ViewGroup) root).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        // Depth-first over the whole subtree; a null root gives an empty list.
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v == null) return;
        // A matching group is still searched inside, so nested views with the same id are
        // collected too.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static void click(View v) {
        // Fails with a plain assertion when a lookup found nothing.
        assertNotNull(v);
        v.performClick();
        // Runs work the click posted to the main looper before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    private static Object field(Object o, String name) throws Exception {
        // Walks up the class chain because getDeclaredField sees only the fields declared in that
        // exact class.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }
}
