/*
 * Robolectric tests drive the library screens: offline cache, uploading a video, my videos, watch
 * history and favourites. Each test signs in through Flow and sets up server state by calling the
 * stub server's API through HttpSender. It then opens activities, clicks their views and checks
 * views, toasts, started intents, local files and what the server returns afterwards. setUp starts
 * StubNet before every test, so the API calls and the screens' requests have a server to reach.
 * LocalVideoManager is a singleton whose running-download list outlives a test, so tests that
 * leave downloads in it empty it in a finally block. The private helpers settle the main looper
 * around clicks, search view trees, write zero-filled files and build cached, unfinished or
 * never-finishing downloads.
 */
package com.fendavio.vck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.auth.PhoneAuthActivity;
import com.fendavio.vck.app.cache.CacheActivity;
import com.fendavio.vck.app.cache.LocalVideoManager;
import com.fendavio.vck.app.circle.MyVideoListActivity;
import com.fendavio.vck.app.circle.VideoEditActivity;
import com.fendavio.vck.app.like.LikeActivity;
import com.fendavio.vck.app.lishi.LishiActivity;
import com.fendavio.vck.app.player.PlayerActivity;
import com.fendavio.vck.db.VideoCacheDao;
import com.fendavio.vck.db.VideoHelper;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.VideoInfoModel;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.model.bean.VideoDetailModel;
import com.fendavio.vck.model.bean.response.LikeListBean;
import com.fendavio.vck.testing.Flow;
import com.fendavio.vck.testing.StubNet;
import com.fendavio.vck.utils.UploadVideoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.torbevo.UserCenter;
import org.torbevo.imagepicker.ThumbModel;
import org.torbevo.list.recycler.XRecyclerView;
import com.fendavio.vck.utils.TabsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline cache, upload my video, my videos, watch history, favourites. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Application context from Robolectric, used to build intents and as the place where file()
     * writes test files under its external files directory.
     */
    private Context ctx;

    /**
     * Runs before each test, so every test starts with the stub network up and the context set.
     */
    @Before
    public void setUp() {
        // Started first because each test's direct API calls and the screens it opens send
        // requests as soon as they run.
        StubNet.start();
        ctx = RuntimeEnvironment.getApplication();
    }

    // ------------------------------------------------------------------ offline cache

    /** 下载 on the player, progress on the cache screen, then the finished row plays the local file. */
    @Test
    public void downloadShowsProgressThenPlaysOffline() {
        // A random token gives this test a sign-in identity no other test has used, so its
        // downloads, history and favourites start from nothing.
        Flow.signIn("qq", "t-" + UUID.randomUUID());
        final PlayerActivity player = Flow.open(PlayerActivity.getIntentById(ctx, "5"));
        // Polls until the detail request has filled the play count, whose text ends with 次播放, so
        // 下载 is only pressed once the video's details are on screen.
        Flow.until("detail", new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) player.findViewById(R.id.writer_hit)).getText().toString().endsWith("次播放");
            }
        });
        View down = player.findViewById(R.id.down);
        // The first click queues the download, shows 添加到下载列表 and marks the button selected.
        down.performClick();
        Flow.toast("添加到下载列表");
        assertTrue(down.isSelected());
        // Lets the posted download work run before the button is pressed again.
        ShadowLooper.idleMainLooper();
        // A second press on a queued or finished video is refused with 已经缓存过啦 instead of queuing
        // it twice.
        down.performClick();
        Flow.toast("已经缓存过啦");

        // setup() runs create, start and resume, so both lists are drawn before they are searched
        // for the title.
        final CacheActivity cache = Robolectric.buildActivity(CacheActivity.class).setup().get();
        final String title = "色彩静物构图";
        // the stub's small files may already be done: a downloading row or the finished one
        assertTrue(Flow.text(cache.findViewById(R.id.down_ing), title) != null
                || Flow.text(cache.findViewById(R.id.local_list), title) != null);
        // The row moving to local_list is the sign that the download completed.
        Flow.until("finished row", new Callable<Boolean>() {
            public Boolean call() {
                return Flow.text(cache.findViewById(R.id.local_list), title) != null;
            }
        });
        // With no download left running, down_view is expected to be hidden.
        assertEquals(View.GONE, cache.findViewById(R.id.down_view).getVisibility());
        // Cached records are looked up by video id; the first one for id 5 is the download just
        // made, and its video file must be non-empty and its poster image present.
        VideoCacheDao row = LocalVideoManager.getInstance().getLocalVideo("5").get(0);
        assertTrue(new File(row.getFileLocalPath()).length() > 0);
        assertTrue(new File(row.getImage()).exists());

        // Clicking the finished row starts the player with the local path in TAG_PATH, so playback
        // uses the file and not the server.
        row(cache.findViewById(R.id.local_list), title).performClick();
        Intent play = Flow.next(cache);
        assertEquals(row.getFileLocalPath(), play.getStringExtra(PlayerActivity.TAG_PATH));
        // No waiting dialog may be left showing over the offline player, and the VideoView must be
        // given the cached file path.
        PlayerActivity offline = Flow.open(play);
        assertFalse("no waiting dialog over the offline player", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(row.getFileLocalPath(),
                shadowOf((VideoView) offline.findViewById(R.id.svp_video_view)).getVideoPath());
    }

    /** The offline player offers no collect, download or comment box; 关注发布者 in its share sheet does nothing. */
    @Test
    public void offlinePlayerOffersNoServerActions() throws Exception {
        Flow.signIn("qq", "t-" + UUID.randomUUID());
        // getIntentByLocalPath with a 1024-byte zero-filled file opens the player in its offline
        // mode.
        PlayerActivity p = Flow.open(PlayerActivity.getIntentByLocalPath(ctx, file("offline.mp4", 1024).getPath()));
        // Collect, download and the comment box must all be hidden; isShown is also false when a
        // parent view is hidden.
        for (int id : new int[]{R.id.lisk, R.id.down, R.id.input_box}) {
            assertFalse(p.findViewById(id).isShown());
        }
        // Opens the share sheet; its rows come from the dialog's recyclerView, searched by text.
        click(p.findViewById(R.id.shear));
        click(row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), "关注发布者"));
        // Tapping 关注发布者 offline must neither crash nor close the player.
        assertFalse(p.isFinishing());
    }

    /** Edit, select all, delete removes the rows, their files and database rows. */
    @Test
    public void cacheEditSelectAllDeleteRemovesRowsAndFiles() {
        Flow.signIn("qq", "t-" + UUID.randomUUID());
        // Both videos are downloaded for real through the manager, so each has a file, a poster
        // image and a database row to delete.
        VideoCacheDao a = cached("9");
        VideoCacheDao b = cached("11");
        CacheActivity cache = Robolectric.buildActivity(CacheActivity.class).setup().get();
        View list = cache.findViewById(R.id.local_list);
        assertNotNull(Flow.text(list, a.getName()));
        assertNotNull(Flow.text(list, b.getName()));

        // action switches the list into edit mode, which shows the delete button.
        click(cache.findViewById(R.id.action));
        assertEquals(View.VISIBLE, cache.findViewById(R.id.delete).getVisibility());
        click(cache.findViewById(R.id.select_all));
        click(cache.findViewById(R.id.delete));
        // Lets the deletion's posted work run before the list and the files are checked.
        ShadowLooper.idleMainLooper();
        assertNull(Flow.text(list, a.getName()));
        assertNull(Flow.text(list, b.getName()));
        assertEquals(View.GONE, cache.findViewById(R.id.delete).getVisibility());
        // The video file and its image are deleted from disk, and the manager no longer has a
        // record for either id.
        assertFalse(new File(a.getFileLocalPath()).exists());
        assertFalse(new File(a.getImage()).exists());
        assertTrue(LocalVideoManager.getInstance().getLocalVideo("11").isEmpty());
        assertFalse(LocalVideoManager.getInstance().hasVideo("9"));
    }

    /** A new download list handed to the open cache screen redraws its downloading rows. */
    @Test
    public void cacheScreenRedrawsDownloadingList() {
        Flow.signIn("qq", "t-" + UUID.randomUUID());
        // Both videos point at media the bucket does not have, so their downloads never finish and
        // stay in the running list for the whole test.
        VideoDetailModel first = missing("s3-first");
        VideoDetailModel second = missing("s3-second");
        LocalVideoManager manager = LocalVideoManager.getInstance();
        try {
            manager.downLoad(first);
            CacheActivity cache = Robolectric.buildActivity(CacheActivity.class).setup().get();
            View downing = cache.findViewById(R.id.down_ing);
            // 等待中... is the state text of a row that is queued but not yet receiving data.
            assertNotNull(Flow.text(downing, first.title));
            assertNotNull(Flow.text(downing, "等待中..."));
            manager.downLoad(second);
            // setLoadingList hands the open screen the manager's current running list; the second
            // title appears only after this call and a looper idle.
            cache.setLoadingList(manager.getDownIng());
            ShadowLooper.idleMainLooper();
            assertNotNull(Flow.text(downing, second.title));
        } finally {
            // The running list is shared by every test and keyed by video url, so both entries are
            // removed even when an assertion fails.
            for (VideoDetailModel d : new VideoDetailModel[]{first, second}) {
                manager.getDownIng().remove(d.url);
            }
        }
    }

    /** A download whose video fails offline leaves the running list, so it can be started again. */
    @Test
    public void failedDownloadCanStartAgain() throws IOException {
        Flow.signIn("qq", "t-" + UUID.randomUUID());
        // Reads video 4's detail straight from the API with the signed-in token; execute() blocks
        // until the stub answers.
        final VideoDetailModel d = HttpSender.getInstance().api.getVideoByID("4", UserManager.getUserInfo().token).execute().body().data;
        // While the runnable runs, video/v4.mp4 fails as if offline; the download is started
        // inside it and the wait ends once the failed entry leaves the running list.
        Flow.offline("video/v4.mp4", new Runnable() {
            public void run() {
                LocalVideoManager.getInstance().downLoad(d);
                Flow.until("failed download left", new Callable<Boolean>() {
                    public Boolean call() {
                        return !LocalVideoManager.getInstance().getDownIng().containsKey(d.url);
                    }
                });
            }
        });
        // Back online, cached("4") starts the same video again and waits for it to finish, which
        // works only because the failed entry was removed.
        assertTrue(new File(cached("4").getFileLocalPath()).length() > 0);
    }

    /**
     * After a restart: a download the app was killed in resumes at the end of its file; a paused
     * one waits for 继续, and its row does nothing once the download is done.
     */
    @Test
    public void restartResumesKilledDownloadAndKeepsPausedOne() throws Exception {
        Flow.signIn("qq", "t-" + UUID.randomUUID());
        final LocalVideoManager manager = LocalVideoManager.getInstance();
        // Two records written as an earlier run would have left them: id 6 killed mid-download, id
        // 8 paused.
        VideoCacheDao killed = unfinished("6", false);
        VideoCacheDao paused = unfinished("8", true);
        // The whole media file is fetched first so the resumed file can be compared byte for byte.
        byte[] whole = HttpSender.getInstance().api.downloadFile(killed.getDoweUrl()).execute().body().bytes();
        // Half of it is written to the path the manager downloads into; for a 1000-byte file that
        // is 500 bytes, and the resume must add exactly the other 500.
        FileOutputStream part = new FileOutputStream(new File(manager.localPath, killed.getName()));
        part.write(whole, 0, whole.length / 2);
        part.close();

        // Restarts the unfinished records: the killed one starts downloading and the paused one
        // stays waiting.
        manager.startLastTask();
        try {
            ActivityController<CacheActivity> cache = Robolectric.buildActivity(CacheActivity.class).setup();
            View downing = cache.get().findViewById(R.id.down_ing);
            // The paused row offers 继续 rather than downloading on its own.
            assertNotNull(Flow.text(row(downing, paused.getName()), "继续"));
            Flow.until("killed download done", new Callable<Boolean>() {
                public Boolean call() {
                    return manager.hasVideo("6");
                }
            });
            // A resume from any other offset than the end of the partial file would change the
            // bytes or the length, so the file must equal the whole download.
            assertArrayEquals(whole, Files.readAllBytes(new File(manager.getLocalVideo("6").get(0).getFileLocalPath()).toPath()));
            // While the killed one finished, the paused one must not have been downloaded.
            assertFalse(manager.hasVideo("8"));

            // Tapping the paused row's state continues it; the screen is paused so the download
            // finishes while the screen is not in front.
            row(downing, paused.getName()).findViewById(R.id.loading_state).performClick();
            cache.pause();
            Flow.until("paused download done", new Callable<Boolean>() {
                public Boolean call() {
                    return manager.hasVideo("8");
                }
            });
            // After the screen returns, tapping the finished video's row must do nothing and must
            // not throw.
            cache.resume();
            ShadowLooper.idleMainLooper();
            click(row(downing, paused.getName()).findViewById(R.id.loading_state));
        } finally {
            // Clears the shared running list so later tests start without these downloads.
            manager.getDownIng().clear();
        }
    }

    // ------------------------------------------------------------------ upload

    /** 我的发布 -> 上传本地视频 -> picker result -> edit screen -> upload; the video shows in 我的发布. */
    @Test
    public void uploadLocalVideoShowsInMyVideos() throws Exception {
        // A fixed account; the category check below shows it is offered only the 圈子 categories.
        UserModel me = Flow.signIn("qq", "qq_wangxiaobei");
        // Fills the category list the edit screen offers, as the feed does before showing its
        // create button.
        loadCategories(me);
        MyVideoListActivity mine = Flow.open(MyVideoListActivity.getIntent(ctx));
        // tv_upload opens a chooser dialog, and choose() clicks the named option in it.
        click(mine.findViewById(R.id.tv_upload));
        choose("上传本地视频");
        Intent picker = Flow.next(mine);
        ThumbModel video = new ThumbModel();
        video.setPath(file("clip.mp4", 4096).getPath());
        video.setThumb(file("clip.jpg", 512).getPath());
        ArrayList<ThumbModel> picked = new ArrayList<>();
        picked.add(video);
        // Answers the picker with one ThumbModel under "result", which makes the screen start the
        // edit screen next.
        shadowOf(mine).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result", picked));
        Intent edit = Flow.next(mine);
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());

        final VideoEditActivity editor = Flow.open(edit);
        // tv_waiting hides once the cover is ready; submitting earlier would meet the no-cover
        // check.
        Flow.until("cover", new Callable<Boolean>() {
            public Boolean call() {
                return editor.findViewById(R.id.tv_waiting).getVisibility() == View.GONE;
            }
        });
        // A unique title so the upload can be told apart from earlier uploads in the same feeds.
        String title = "上传-" + UUID.randomUUID().toString().substring(0, 8);
        ((TextView) editor.findViewById(R.id.et_title)).setText(title);
        click(editor.findViewById(R.id.section_type));
        Dialog types = ShadowDialog.getLatestDialog();
        // The category dialog for this account has no 课程 entry.
        assertNull("students see only 圈子", Flow.text(types.getWindow().getDecorView(), "课程"));
        click(Flow.text(types.getWindow().getDecorView(), "作品秀"));
        // Picking 作品秀 sets the header to the group it belongs to, 分类 - 圈子.
        assertEquals("分类 - 圈子", ((TextView) editor.findViewById(R.id.tv_category_title)).getText().toString());
        click(editor.findViewById(R.id.tv_submit));
        Flow.toast("上传成功，请您耐心等待视频审核！");
        assertTrue(editor.isFinishing());

        // A newly opened my-videos screen lists the upload by its title.
        MyVideoListActivity again = Flow.open(MyVideoListActivity.getIntent(ctx));
        Flow.shown(again.findViewById(R.id.body), title);
        // Category 21's feed, first page of 20 from offset 0, must start with the new video.
        List<VideoInfoModel> feed = HttpSender.getInstance().api.getVideosByType("21", me.token, 20, 0).execute().body().data;
        assertEquals("the new video leads its category's feed", title, feed.get(0).title);
    }

    /** Upload: camera result opens the edit screen; no cover, no title, no category are refused. */
    @Test
    public void uploadChecksRefuseMissingCoverTitleCategory() throws Exception {
        UserModel me = Flow.signIn("qq", "qq_wangxiaobei");
        loadCategories(me);
        MyVideoListActivity mine = Flow.open(MyVideoListActivity.getIntent(ctx));
        click(mine.findViewById(R.id.tv_upload));
        choose("拍摄新视频");
        Intent camera = Flow.next(mine);
        // 拍摄新视频 starts the system video capture.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // A null result intent carries no video, so the edit screen opens without a cover, says
        // 无法获取封面图 and refuses submit with 无法获取缩略图.
        shadowOf(mine).receiveResult(camera, Activity.RESULT_OK, null);
        Intent edit = Flow.next(mine);
        VideoEditActivity noCover = Flow.open(edit);
        Flow.toast("无法获取封面图");
        click(noCover.findViewById(R.id.tv_submit));
        Flow.toast("无法获取缩略图");

        ThumbModel video = new ThumbModel();
        video.setPath(file("check.mp4", 1024).getPath());
        video.setThumb(file("check.jpg", 256).getPath());
        // A second editor with a real file and thumbnail gets past the cover check to the title
        // and category checks.
        final VideoEditActivity editor = Flow.open(VideoEditActivity.getIntent(ctx, video));
        Flow.until("cover", new Callable<Boolean>() {
            public Boolean call() {
                return editor.findViewById(R.id.tv_waiting).getVisibility() == View.GONE;
            }
        });
        // The title is checked before the category: an empty title gives 请输入标题, and only once it
        // is filled does 请选择分类 appear.
        click(editor.findViewById(R.id.tv_submit));
        Flow.toast("请输入标题");
        ((TextView) editor.findViewById(R.id.et_title)).setText("标题");
        click(editor.findViewById(R.id.tv_submit));
        Flow.toast("请选择分类");
        assertFalse(editor.isFinishing());
    }

    /** An empty clip uploads too; its progress reads 0 of 0. */
    @Test
    public void emptyClipUploads() throws Exception {
        UserModel me = Flow.signIn("qq", "qq_wangxiaobei");
        loadCategories(me);
        ThumbModel video = new ThumbModel();
        // A zero-byte video file with a 256-byte thumbnail; the upload must still succeed.
        video.setPath(file("empty.mp4", 0).getPath());
        video.setThumb(file("empty.jpg", 256).getPath());
        final VideoEditActivity editor = Flow.open(VideoEditActivity.getIntent(ctx, video));
        Flow.until("cover", () -> editor.findViewById(R.id.tv_waiting).getVisibility() == View.GONE);
        ((TextView) editor.findViewById(R.id.et_title)).setText("空视频");
        click(editor.findViewById(R.id.section_type));
        choose("作品秀");
        click(editor.findViewById(R.id.tv_submit));
        Flow.toast("上传成功，请您耐心等待视频审核！");
        assertTrue(editor.isFinishing());
    }

    /**
     * On-demand (VOD) upload: signed out, the refused upload auth ends it; a refused cover
     * ends it; with both accepted the video is posted with its play address.
     */
    @Test
    public void onDemandUploadEndsWithItsResult() throws Exception {
        // A bare activity is enough as the upload's host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element array so the callback can store its result and the wait below can read it;
        // null means not finished yet.
        final String[] result = new String[1];
        UploadVideoUtils.OnUploadCallback done = new UploadVideoUtils.OnUploadCallback() {
            public void onFinish(boolean success, String url, String errorMsg) {
                // Success becomes "ok" and failure becomes the error text, so one string covers
                // all three runs.
                result[0] = success ? "ok" : errorMsg;
            }

            public void onUploading(String msg) {
            }
        };
        Callable<Boolean> finished = () -> result[0] != null;
        // Signs out first, so the upload's auth request is refused with 请先登录.
        UserCenter.getDefault().notifyLogout(null);
        UploadVideoUtils.uploadVod(host, file("vod-a.mp4", 2048).getPath(), file("vod-a.jpg", 256).getPath(), "点播", "21", "", done);
        Flow.until("refused auth", finished);
        assertEquals("请先登录", result[0]);

        UserModel me = Flow.signIn("qq", "t-" + UUID.randomUUID());
        // Reset before each run so the wait cannot pass on the previous run's result.
        result[0] = null;
        // A zero-byte cover is refused with 没有收到文件, ending the upload before the video is posted.
        UploadVideoUtils.uploadVod(host, file("vod-b.mp4", 2048).getPath(), file("vod-b.jpg", 0).getPath(), "点播", "21", "", done);
        Flow.until("refused cover", finished);
        assertEquals("没有收到文件", result[0]);

        result[0] = null;
        String title = "点播-" + UUID.randomUUID().toString().substring(0, 8);
        UploadVideoUtils.uploadVod(host, file("vod-c.mp4", 2048).getPath(), file("vod-c.jpg", 256).getPath(), title, "21", "", done);
        Flow.until("posted", finished);
        assertEquals("ok", result[0]);
        // The posted video leads category 21, and its url is the bucket's audio_android path plus
        // the uploaded file name vod-c.mp4.
        VideoInfoModel posted = HttpSender.getInstance().api.getVideosByType("21", me.token, 20, 0).execute().body().data.get(0);
        assertEquals(title, posted.title);
        assertEquals("http://media-bucket.example/audio_android/vod-c.mp4", posted.url);
    }

    /** A category picked over the preselected one stays picked when the preselected row is drawn again. */
    @Test
    @Config(qualifiers = "h220dp")
    public void categoryPickOutlastsPreselectedRow() throws Exception {
        // The h220dp qualifier gives a short screen, so the category dialog cannot show every row
        // at once and scrolling rebinds rows.
        loadCategories(Flow.signIn("qq", "qq_zhouming"));
        ThumbModel video = new ThumbModel();
        video.setPath(file("pick.mp4", 1024).getPath());
        VideoEditActivity editor = Flow.open(VideoEditActivity.getIntent(ctx, video));
        click(editor.findViewById(R.id.section_type));
        // 钢琴 is picked first, so it is the preselected row when the dialog opens again.
        choose("钢琴");
        click(editor.findViewById(R.id.section_type));
        RecyclerView types = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Scrolling 10000 pixels down then back forces the first group, holding 钢琴, to be bound
        // again.
        types.scrollBy(0, 10000); // down to the last group and back up: the first row is drawn again
        ShadowLooper.idleMainLooper();
        // choose() searches the latest dialog, so 音乐欣赏 must be on screen after the scroll down.
        choose("音乐欣赏");
        types.scrollBy(0, -10000);
        ShadowLooper.idleMainLooper();
        // Rebinding the 钢琴 row must not bring its selection back over the newer pick.
        assertEquals("音乐欣赏", ((TextView) editor.findViewById(R.id.tv_category)).getText().toString());
    }

    // ------------------------------------------------------------------ my videos

    /** My videos page by 20, load-more adds the rest (asked again after one that failed offline), a row plays. */
    @Test
    public void myVideosPageAndPlay() throws Exception {
        UserModel me = Flow.signIn("qq", "t-" + UUID.randomUUID());
        // 21 uploads: a first page of 20 and one left for page 2.
        for (int i = 0; i < 21; i++) {
            HttpSender.getInstance().api.uploadVideoInfo(me.token, "我的视频" + i, "21", "poster/x.png",
                    "http://media-bucket.example/audio_android/x.mp4", "").execute();
        }
        MyVideoListActivity mine = Flow.open(MyVideoListActivity.getIntent(ctx));
        final XRecyclerView list = (XRecyclerView) find(mine.findViewById(R.id.body), XRecyclerView.class);
        // Waits for the first page, then reads the adapter's count instead of assuming 20, since
        // the list may add its own items.
        Flow.shown(list, "我的视频20");
        final int first = list.getAdapter().getItemCount();
        // Scroll state idle at the last row is what asks for the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        list.scrollToPosition(first - 1);
        ShadowLooper.idleMainLooper();
        // The first load-more runs while /videos fails offline; the next one, back online, must
        // still load.
        Flow.offline("/videos", new Runnable() {
            public void run() {
                list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            }
        });
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Page 2 adds exactly the one video left, so the count becomes first + 1.
        Flow.until("page 2", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == first + 1;
            }
        });
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // A row tap starts the player by video id.
        row(list, "我的视频20").performClick();
        Intent play = Flow.next(mine);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertNotNull(play.getStringExtra(PlayerActivity.TAG_ID));
    }

    /** My videos empty: the empty list's 上传 sends a guest to phone verification. */
    @Test
    public void emptyMyVideosUploadSendsGuestToPhoneAuth() {
        Flow.signIn("qq", "t-" + UUID.randomUUID());
        // A new identity has no videos, so the list shows its empty state.
        MyVideoListActivity mine = Flow.open(MyVideoListActivity.getIntent(ctx));
        final View body = mine.findViewById(R.id.body);
        final View[] upload = new View[1];
        Flow.until("empty state", new Callable<Boolean>() {
            public Boolean call() {
                // Searched again on each poll because the empty state's upload button appears only
                // after the list has loaded.
                upload[0] = body.findViewById(R.id.tv_upload);
                return upload[0] != null && upload[0].isShown();
            }
        });
        click(upload[0]);
        // A guest is told 需要先认证您的个人信息 and sent to phone verification instead of the upload
        // chooser.
        Flow.toast("需要先认证您的个人信息");
        assertEquals(PhoneAuthActivity.class.getName(), Flow.next(mine).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ history

    /** Watched videos are listed, a row plays, 清空 asks and clears to the empty message. */
    @Test
    public void historyListsPlaysAndClears() throws Exception {
        UserModel me = Flow.signIn("qq", "t-" + UUID.randomUUID());
        // Fetching a video's detail with this token is what puts it in this user's watch history
        // on the stub server.
        HttpSender.getInstance().api.getVideoByID("2", me.token).execute();
        HttpSender.getInstance().api.getVideoByID("4", me.token).execute();
        LishiActivity lishi = Flow.open(new Intent(ctx, LishiActivity.class));
        View list = lishi.findViewById(R.id.list);
        Flow.shown(list, "哈农练指法第一课");
        Flow.shown(list, "素描几何体：立方体");
        row(list, "哈农练指法第一课").performClick();
        // Tapping a history row starts the player with that video's id.
        assertEquals("2", Flow.next(lishi).getStringExtra(PlayerActivity.TAG_ID));

        click(lishi.findViewById(R.id.action));
        // 清空 asks for confirmation first; alert_btn_pos confirms it.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Flow.text(dialog, "确定清空所有记录?"));
        click(dialog.findViewById(R.id.alert_btn_pos));
        // The empty message shows once the clear has gone through, and the server's history for
        // the user is empty too.
        final View nullMsg = lishi.findViewById(R.id.null_msg);
        Flow.until("empty message", new Callable<Boolean>() {
            public Boolean call() {
                return nullMsg.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(HttpSender.getInstance().api.getHistory(me.user_id).execute().body().getData().isEmpty());
    }

    /** An empty history shows null_msg and 清空 offers nothing; a refused clear says 删除操作失败. */
    @Test
    public void historyEmptyAndFailedClear() throws Exception {
        Flow.signIn("qq", "t-" + UUID.randomUUID());
        LishiActivity empty = Flow.open(new Intent(ctx, LishiActivity.class));
        final View nullMsg = empty.findViewById(R.id.null_msg);
        Flow.until("empty message", new Callable<Boolean>() {
            public Boolean call() {
                return nullMsg.getVisibility() == View.VISIBLE;
            }
        });
        // With nothing to clear, 清空 must open no new dialog: the latest dialog is the same object
        // as before, or it is not showing.
        Dialog before = ShadowDialog.getLatestDialog();
        click(empty.findViewById(R.id.action));
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());

        // A second identity with one watched video.
        UserModel me = Flow.signIn("qq", "t-" + UUID.randomUUID());
        HttpSender.getInstance().api.getVideoByID("3", me.token).execute();
        LishiActivity lishi = Flow.open(new Intent(ctx, LishiActivity.class));
        Flow.shown(lishi.findViewById(R.id.list), "声乐气息训练");
        // Replaces the stored user id with one the clear request is refused for, while keeping the
        // avatar and name.
        UserManager.saveUserInfo("999999", me.avatar, me.name);
        click(lishi.findViewById(R.id.action));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.alert_btn_pos));
        // A refused clear shows 删除操作失败 and leaves the row in place.
        Flow.toast("删除操作失败");
        assertNotNull(Flow.text(lishi.findViewById(R.id.list), "声乐气息训练"));
    }

    // ------------------------------------------------------------------ favourites

    /** Up to 10 favourites, a row plays, edit + select + delete -> 删除成功 and the server forgets it. */
    @Test
    public void favouritesListPlayAndDelete() throws Exception {
        UserModel me = Flow.signIn("qq", "t-" + UUID.randomUUID());
        // 11 favourites, of which the first page shows 10.
        LikeActivity like = favourites(me, 11);
        final RecyclerView list = (RecyclerView) like.findViewById(R.id.like_list);
        View first = list.getChildAt(0);
        String title = ((TextView) first.findViewById(R.id.name)).getText().toString();
        // Outside edit mode a row tap starts the player; its id is kept to check the server later.
        first.performClick();
        String id = Flow.next(like).getStringExtra(PlayerActivity.TAG_ID);
        assertNotNull(id);

        click(like.findViewById(R.id.action));
        // In edit mode a row tap only selects it, so no activity is started.
        click(row(list, title));
        assertNull(shadowOf(like).getNextStartedActivity());
        click(like.findViewById(R.id.dele));
        Flow.toast("删除成功");
        assertNull(Flow.text(list, title));
        // 10 rows minus the deleted one leaves 9 in the list, while the server, asked for up to
        // 20, holds 11 - 1 = 10.
        assertEquals(9, list.getAdapter().getItemCount());
        List<LikeListBean.Like> left = HttpSender.getInstance().api.getLikeList(me.user_id, 20, 0).execute().body().getData();
        assertEquals(10, left.size());
        for (LikeListBean.Like l : left) {
            // The deleted favourite's id must be gone from the server's list.
            assertFalse(id.equals(l.getID()));
        }

        // Select all then delete empties the list, which ends edit mode.
        click(like.findViewById(R.id.select_all));
        click(like.findViewById(R.id.dele));
        ShadowLooper.idleMainLooper();
        Flow.until("edit mode ends", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 0;
            }
        });
    }

    /** After select all, a tap clears only its row; rows scrolled to stay selected and go with the delete. */
    @Test
    public void favouritesSelectAllThenOneTapKeepsTheOthersSelected() throws Exception {
        UserModel me = Flow.signIn("qq", "t-" + UUID.randomUUID());
        // Exactly 10 favourites, so all of them are on the first page.
        LikeActivity like = favourites(me, 10);
        final RecyclerView list = (RecyclerView) like.findViewById(R.id.like_list);
        click(like.findViewById(R.id.action));
        click(like.findViewById(R.id.select_all));
        View first = list.getChildAt(0);
        String kept = ((TextView) first.findViewById(R.id.name)).getText().toString();
        // After select all, one tap clears only the tapped row.
        click(first);
        assertFalse(first.findViewById(R.id.select).isSelected());
        // Scrolling to position 9 binds the last row, which must come up still selected.
        list.scrollToPosition(9);
        Flow.until("last row shown", new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)) == 9;
            }
        });
        assertTrue(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.select).isSelected());

        click(like.findViewById(R.id.dele));
        Flow.toast("删除成功");
        List<LikeListBean.Like> left = HttpSender.getInstance().api.getLikeList(me.user_id, 20, 0).execute().body().getData();
        // Everything but the deselected row is deleted, so the server keeps only that favourite.
        assertEquals(1, left.size());
        assertEquals(kept, left.get(0).getName());
    }

    // ------------------------------------------------------------------ helpers

    private void click(View v) {
        // Idling before the click runs pending posts so the view is in its current state; idling
        // after applies the click's results before asserting.
        ShadowLooper.idleMainLooper();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void choose(String option) {
        // Options are looked up by text in the window of the most recent dialog.
        click(Flow.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option));
    }

    /** The direct child of a list that shows this text. */
    private static View row(View list, String text) {
        // list must be a ViewGroup; only its direct children are checked, each searched in full by
        // Flow.text.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (Flow.text(group.getChildAt(i), text) != null) {
                return group.getChildAt(i);
            }
        }
        // Fails the test with the missing text rather than returning null.
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search returning the first view of the given type, the root included, or null
     * when none matches.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Calls the category API with the user's token and stores the answer in TabsManager.types.
     */
    private void loadCategories(UserModel me) throws IOException {
        // what the 首页/圈子 feed does before its create button is offered
        TabsManager.types = HttpSender.getInstance().api.getCategories(me.token).execute().body().data;
    }

    /**
     * Writes size zero bytes, overwriting any file of that name; size 0 gives an empty file.
     */
    private File file(String name, int size) throws IOException {
        File f = new File(ctx.getExternalFilesDir(null), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f;
    }

    /** Adds videos 1..count to my favourites and opens 我的收藏 once it shows its first 10. */
    private LikeActivity favourites(UserModel me, int count) throws IOException {
        // Collects videos 1 to count, one blocking API call each.
        for (int id = 1; id <= count; id++) {
            HttpSender.getInstance().api.collect(me.user_id, String.valueOf(id)).execute();
        }
        LikeActivity like = Flow.open(new Intent(ctx, LikeActivity.class));
        final RecyclerView list = (RecyclerView) like.findViewById(R.id.like_list);
        // Waits for a full first page of 10, so count must be at least 10 or the wait never
        // passes.
        Flow.until("favourites", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 10;
            }
        });
        return like;
    }

    /** Downloads a video through the manager and waits for its finished row. */
    private VideoCacheDao cached(final String id) {
        // IOException is rethrown unchecked so callers need no throws clause.
        try {
            VideoDetailModel d = HttpSender.getInstance().api.getVideoByID(id, UserManager.getUserInfo().token).execute().body().data;
            LocalVideoManager.getInstance().downLoad(d);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Waits until the manager has a finished record for the id, then returns the first one.
        Flow.until("cached " + id, new Callable<Boolean>() {
            public Boolean call() {
                return LocalVideoManager.getInstance().hasVideo(id);
            }
        });
        return LocalVideoManager.getInstance().getLocalVideo(id).get(0);
    }

    /** The record downLoad writes for a video, left unfinished (and paused, if asked) by an earlier run. */
    private static VideoCacheDao unfinished(String id, boolean paused) throws IOException {
        VideoDetailModel d = HttpSender.getInstance().api.getVideoByID(id, UserManager.getUserInfo().token).execute().body().data;
        // Built from the video's id, title, poster and url, with the paused flag as given and zero
        // for both trailing long values.
        VideoCacheDao dao = new VideoCacheDao(null, d.id, d.title, d.poster, null, d.url, null, false, paused, false, 0L, 0L);
        // Stored through VideoHelper so startLastTask can find it as unfinished work.
        VideoHelper.getInstance().addCorDVideo(dao);
        return dao;
    }

    /** A video whose media the bucket does not have: its download stays in the running list. */
    private static VideoDetailModel missing(String name) {
        VideoDetailModel d = new VideoDetailModel();
        d.id = name;
        d.title = name;
        // Both urls are under the bucket's missing path, which is what keeps the download running.
        d.url = "http://media-bucket.example/missing/" + name + ".mp4";
        d.poster = "http://media-bucket.example/missing/" + name + ".png";
        return d;
    }
}
