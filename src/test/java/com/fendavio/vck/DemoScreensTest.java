/*
 * Drives the demo screens reached from the TTTTTTTTActivity menu under Robolectric, feeding each
 * one its input through shadows: sensor events into ShadowSensorManager, scan results and
 * connection info into the Wi-Fi shadow, a fixed clip length into ShadowMediaPlayer, and
 * hand-built MotionEvents for presses and swipes. Each test builds its activity, acts on its
 * views, then advances the main looper (directly or through Flow) so posted work and timers run
 * before it asserts. The private helpers at the end share the press, swipe, playback and
 * text-reading steps; holdToRecord, playToEnd and millis serve all three recording screens, which
 * share the same view ids and the "时长：…ms" time text.
 */
package com.fendavio.vck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.fendavio.vck.app.auth.PhoneAuthActivity;
import com.fendavio.vck.app.test.TTTTTTTTActivity;
import com.fendavio.vck.app.test.Test3dGalleryActivity;
import com.fendavio.vck.app.test.TestAudioRecordActivity;
import com.fendavio.vck.app.test.TestAudioRecordMp3_2Activity;
import com.fendavio.vck.app.test.TestFormActivity;
import com.fendavio.vck.app.test.TestGraph1Activity;
import com.fendavio.vck.app.test.TestInputBoxActivity;
import com.fendavio.vck.app.test.TestShakeActivity;
import com.fendavio.vck.app.test.TestVideoViewActivity2;
import com.fendavio.vck.app.test.TestVideoViewActivity4;
import com.fendavio.vck.app.test.fancy.FancyCoverFlow;
import com.fendavio.vck.app.test.fancy_test.model.FilmInfo;
import com.fendavio.vck.app.test.graph.BaseView;
import com.fendavio.vck.app.test.wifi.TestWifiPwdActivity;
import com.fendavio.vck.testing.Flow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The demo menu and its screens (sensor, microphone, media and Wi-Fi from Robolectric). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one sandbox (and so one stub server) for the whole class
public class DemoScreensTest {

    /**
     * Both VideoView screens must load exactly this string as their video URI.
     */
    private static final String VIDEO_URL = "http://video.example/12.mp4";

    /**
     * Runs before each test, so every MediaPlayer the screens create reports a 900 ms clip
     * whatever its data source; a finite length lets playback reach its end, which playToEnd waits
     * for.
     */
    @Before
    public void setUp() {
        // Every clip the app plays is 900 ms long.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(900, 0));
    }

    /** The menu: one button per entry in order; each demo opens its screen; a null entry's button does nothing. */
    @Test
    public void menuOpensEachDemoAndNullEntryDoesNothing() {
        // setup() runs create, start and resume, so the menu's buttons are laid out and shown
        // before they are clicked.
        TTTTTTTTActivity menu = Robolectric.buildActivity(TTTTTTTTActivity.class).setup().get();
        LinearLayout list = (LinearLayout) menu.findViewById(R.id.ll_container);
        // Expected label and target for each button in menu order; null marks an entry whose click
        // must start no activity. Labels repeat (录音-mp3, 3D画廊, VideoView), so position, not label,
        // tells the entries apart.
        Object[][] entries = {
                {"手机认证", PhoneAuthActivity.class}, {"摇一摇", TestShakeActivity.class},
                {"录音-amr", TestAudioRecordActivity.class}, {"录音-mp3", null},
                {"录音-mp3", TestAudioRecordMp3_2Activity.class}, {"输入框", TestInputBoxActivity.class},
                {"3D画廊", null}, {"3D画廊", Test3dGalleryActivity.class}, {"VideoView-1", null},
                {"VideoView-2", TestVideoViewActivity2.class}, {"VideoView-3", null},
                {"VideoView-4", TestVideoViewActivity4.class}, {"直方图", TestGraph1Activity.class},
                {"剪切板", null}, {"自制相机", null}, {"毛玻璃", null}, {"GreenDao数据库", null},
                {"Room数据库", null}, {"Wifi扫描和连接", TestWifiPwdActivity.class}, {"Form表单", TestFormActivity.class},
        };
        // The child count is checked first so that extra buttons cannot go unchecked and missing
        // ones fail here rather than on a null child.
        assertEquals(entries.length, list.getChildCount());
        for (int i = 0; i < entries.length; i++) {
            Button btn = (Button) list.getChildAt(i);
            assertEquals(entries[i][0], btn.getText().toString());
            assertTrue(btn.isShown());
            btn.performClick();
            // Lets click handlers that post to the main looper run before the started activity is
            // read.
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity removes the intent it returns, so each pass sees only what
            // its own click started and a null entry cannot pick up an earlier button's intent.
            Intent next = shadowOf(menu).getNextStartedActivity();
            if (entries[i][1] == null) {
                assertNull(entries[i][0] + " must do nothing", next);
            } else {
                // Compared by class name because the intent carries only the component, not the
                // Class object.
                assertEquals(((Class<?>) entries[i][1]).getName(), next.getComponent().getClassName());
            }
        }
    }

    /** A shake counts down, toasts and vibrates; the sensor is released when the screen stops. */
    @Test
    public void shakeCountsDownToastsVibratesAndStopsWithScreen() {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSm = shadowOf(sm);
        // Robolectric's sensor manager lists no sensors until one is added; without this the
        // screen would have no accelerometer to register on.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSm.addSensor(accelerometer);
        ActivityController<TestShakeActivity> controller = Robolectric.buildActivity(TestShakeActivity.class).setup();
        TextView count = (TextView) controller.get().findViewById(R.id.txt_show_count);
        assertEquals("还剩几次：100", count.getText().toString());
        // Exactly one listener after resume shows the screen registered once for the added sensor.
        assertEquals(1, shadowSm.getListeners().size());

        // A still phone (1 g) is no shake; a 3 g jolt is.
        shadowSm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build());
        // Idling after the resting reading gives the screen its chance to react, so the unchanged
        // count proves 1 g is ignored rather than not yet handled.
        ShadowLooper.idleMainLooper();
        assertEquals("还剩几次：100", count.getText().toString());
        // Magnitude sqrt(25² + 10² + 9.8²) ≈ 28.7 m/s², about 2.9 times the resting reading, so
        // this event must count as a shake.
        shadowSm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25f, 10f, 9.8f}).build());
        Flow.toast("你摇了--99");
        // One shake takes the counter from 100 to 99; the toast and the label carry the same
        // number.
        assertEquals("还剩几次：99", count.getText().toString());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow vibrator keeps the length of the last vibration, which must be 200 ms.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        // Pausing and stopping must unregister the listener; an empty listener list proves it.
        controller.pause().stop();
        assertTrue(shadowSm.getListeners().isEmpty());
    }

    /** Holding the AMR button records; the path and duration show; play runs the animation until the end. */
    @Test
    public void amrHoldRecordsAndPlaysBack() {
        TestAudioRecordActivity act = Robolectric.buildActivity(TestAudioRecordActivity.class).setup().get();
        Button record = (Button) act.findViewById(R.id.id_recorder_button);
        // The 1500 ms hold is well past the 0.6 s minimum, so this press ends in a saved
        // recording.
        holdToRecord(record, 1500);
        // tv_path holds two lines: the file path after 路径： and whether that file exists.
        String path = text(act, R.id.tv_path);
        // Robolectric's MediaRecorder writes no bytes, so the file may be missing here.
        assertTrue(path, path.matches("路径：/.*/dingdong/audio/[-0-9a-f]{36}\\.amr\n文件是否存在：(true|false)"));
        // tv_time shows the length twice, as whole milliseconds and as seconds with a fraction,
        // separated by four spaces.
        assertTrue(text(act, R.id.tv_time), text(act, R.id.tv_time).matches("时长：\\d+ms {4}\\d+\\.\\d+s"));
        // Part of the 1500 ms hold passes before the long press starts recording, so at least 1000
        // ms of it must count as recorded time.
        assertTrue(millis(act) >= 1000);
        // The button label returns to its idle text after release.
        assertEquals("按住说话", record.getText().toString());
        playToEnd(act);
    }

    /** The MP3 button records a real .mp3 file through the microphone stand-in and plays it back. */
    @Test
    public void mp3HoldRecordsAndPlaysBack() {
        TestAudioRecordMp3_2Activity act = Robolectric.buildActivity(TestAudioRecordMp3_2Activity.class).setup().get();
        holdToRecord(act.findViewById(R.id.id_recorder_button), 1500);
        String path = text(act, R.id.tv_path);
        // Unlike the AMR case, the MP3 file must exist after release.
        assertTrue(path, path.endsWith(".mp3\n文件是否存在：true"));
        // Worked: for "路径：/x/a.mp3\n文件是否存在：true", substring(3, indexOf('\n')) drops the
        // three-character prefix and gives "/x/a.mp3".
        File mp3 = new File(path.substring(3, path.indexOf('\n')));
        // A non-zero length shows audio bytes were encoded, not merely an empty file created.
        assertTrue(mp3.length() > 0);
        assertTrue(millis(act) >= 1000);
        playToEnd(act);
    }

    /** In the AMR, MP3 and input-box screens, play before any recording says so; a press shorter than 0.6 s shows the too-short state. */
    @Test
    public void playBeforeRecordingAndTooShortPress() {
        // All three screens use the tv_play and iv_voice_anim ids, so one loop checks them through
        // the plain Activity type.
        Class<?>[] screens = {TestAudioRecordActivity.class, TestAudioRecordMp3_2Activity.class, TestInputBoxActivity.class};
        for (Class<?> cls : screens) {
            @SuppressWarnings("unchecked")
            Activity act = Robolectric.buildActivity((Class<Activity>) cls).setup().get();
            // Clears toasts left by the previous screen so this screen's toast is the one checked.
            ShadowToast.reset();
            act.findViewById(R.id.tv_play).performClick();
            Flow.toast("还没录音");
            // With nothing to play, the voice animation must not start.
            assertFalse(anim(act).isRunning());
        }
        TestAudioRecordActivity act = Robolectric.buildActivity(TestAudioRecordActivity.class).setup().get();
        // Although held 700 ms, the press records for less than 0.6 s once the long-press delay is
        // taken off, which is the too-short case the dialog reports.
        holdToRecord(act.findViewById(R.id.id_recorder_button), 700);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("录音时间过短", ((TextView) dialog.findViewById(R.id.recorder_dialog_label)).getText().toString());
        // An empty path after 路径： means the short clip was discarded, not saved.
        assertEquals("路径：", text(act, R.id.tv_path));
        // Advancing 1.4 s lets the dialog's delayed dismissal run.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    /** Input box: send toasts the typed text (empty -> "内容不能为空!"); voice mode records and the clip plays. */
    @Test
    public void inputBoxSendsTextAndVoice() {
        TestInputBoxActivity act = Robolectric.buildActivity(TestInputBoxActivity.class).setup().get();
        View send = act.findViewById(R.id.btn_send);
        // Send with an empty EditText must refuse with the empty-content toast.
        send.performClick();
        Flow.toast("内容不能为空!");
        ((EditText) act.findViewById(R.id.et_content)).setText("你好，老师");
        send.performClick();
        Flow.toast("你好，老师");

        // The voice icon switches the input row: the voice panel shows and the text edit area is
        // removed from layout.
        act.findViewById(R.id.iv_voice).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_voice).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.rl_edit).getVisibility());
        // In voice mode btn_voice takes the press that the recording screens give to
        // id_recorder_button.
        holdToRecord(act.findViewById(R.id.btn_voice), 1500);
        assertTrue(text(act, R.id.tv_path), text(act, R.id.tv_path).endsWith(".mp3\n文件是否存在：true"));
        assertTrue(millis(act) >= 1000);
        playToEnd(act);
    }

    /** The cover flow advances by itself, past its sixth cover to the first film; tapping a cover toasts its film name. */
    @Test
    public void galleryAdvancesAndTapToastsFilm() {
        Test3dGalleryActivity act = Robolectric.buildActivity(Test3dGalleryActivity.class).setup().get();
        final FancyCoverFlow flow = (FancyCoverFlow) act.findViewById(R.id.fancyCoverFlow);
        try {
            // Six films in the adapter, with the first selected at start.
            assertEquals(6, flow.getAdapter().getCount());
            assertEquals(0, flow.getSelectedItemPosition());
            // Waits for the timer-driven auto-advance to move the selection from 0 to 1 with no
            // input at all.
            Flow.until("the gallery to advance", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return flow.getSelectedItemPosition() == 1;
                }
            });
            // Position 2 is passed as the tapped item, so the toast must name that film, 红妆.
            flow.performItemClick(flow.getSelectedView(), 2, 2);
            Flow.toast("红妆");
            // the user picks the sixth cover; the auto-advance goes on from there
            flow.setSelection(5);
            // Position 6 is one past the last of the six films, so the flow must keep going
            // instead of stopping at the end.
            Flow.until("the gallery past its sixth cover", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return flow.getSelectedItemPosition() == 6;
                }
            });
            // The cover at position 6 carries film 0's name, showing positions past the sixth wrap
            // back to the first film.
            assertEquals(((FilmInfo) flow.getAdapter().getItem(0)).getFilmName(), flow.getSelectedView().getContentDescription());
        } finally {
            // stopPlay runs even when an assertion fails, so the auto-advance timer does not
            // outlive this test in the shared sandbox.
            ReflectionHelpers.callInstanceMethod(act, "stopPlay");
        }
    }

    /** Leaving the gallery ends its auto-play thread. */
    @Test
    public void galleryTimerEndsWithScreen() {
        // Live threads before the screen exists, so only threads it starts are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<Test3dGalleryActivity> controller = Robolectric.buildActivity(Test3dGalleryActivity.class).setup();
        final Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // "pool-" is the name prefix java.util.concurrent's default thread factory gives
            // executor threads, so this picks out the screen's executor thread.
            if (!before.contains(t) && t.getName().startsWith("pool-")) {
                timers.add(t);
            }
        }
        // Exactly one new pool thread: the auto-play timer.
        assertEquals(1, timers.size());
        // The full pause, stop and destroy sequence is what the screen receives when it is left.
        controller.pause().stop().destroy();
        Flow.until("the auto-play thread to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The thread from the snapshot must die; polling allows the executor time to shut
                // down off the main thread.
                return !timers.iterator().next().isAlive();
            }
        });
    }

    /** VideoView-2 plays the demo URL. */
    @Test
    public void videoView2PlaysDemoUrl() {
        TestVideoViewActivity2 act = Robolectric.buildActivity(TestVideoViewActivity2.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) act.findViewById(R.id.video_view));
        assertEquals(VIDEO_URL, video.getVideoURIString());
        // START state shows playback was requested on create, not only the URI set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /** VideoView-4: play/pause, seek bar with times, volume and brightness swipes, full screen and Back. */
    @Test
    public void videoView4CustomPlayer() {
        ActivityController<TestVideoViewActivity4> controller = Robolectric.buildActivity(TestVideoViewActivity4.class).setup();
        TestVideoViewActivity4 act = controller.get();
        VideoView videoView = (VideoView) act.findViewById(R.id.video_view);
        ShadowVideoView video = shadowOf(videoView);
        assertEquals(VIDEO_URL, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Times: the 500 ms refresh shows the duration; a drag of the seek bar seeks.
        video.setDuration(125000);
        // 600 ms covers one 500 ms refresh tick.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("02:05", text(act, R.id.time_total_tv));
        assertEquals("00:00", text(act, R.id.time_current_tv));
        SeekBar seek = (SeekBar) act.findViewById(R.id.play_seek);
        // The seek bar's max equals the duration in ms, so its progress is a position in ms.
        assertEquals(125000, seek.getMax());
        // The listener is called by hand around setProgress, as a drag would: start tracking,
        // move, stop; the seek is expected to happen on stop.
        SeekBar.OnSeekBarChangeListener l = shadowOf(seek).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(seek);
        seek.setProgress(65000);
        l.onStopTrackingTouch(seek);
        // 65000 ms reads 01:05 after the next refresh.
        assertEquals(65000, videoView.getCurrentPosition());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("01:05", text(act, R.id.time_current_tv));

        View pause = act.findViewById(R.id.pause_img);
        // pause_img toggles: the first click pauses and the second resumes.
        pause.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        pause.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Vertical swipe up: right half raises the volume, left half the brightness.
        AudioManager am = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 2 so that a rise can be seen.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        int w = videoView.getWidth();
        // A laid-out width is needed to aim at the left and right halves.
        assertTrue(w > 0);
        View slide = act.findViewById(R.id.slide_controller);
        // Three quarters of the width lies in the right half (volume); one quarter, below, lies in
        // the left half (brightness).
        swipeUp(videoView, w * 3 / 4, slide);
        assertTrue(am.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
        // The volume seek bar mirrors the new stream volume.
        assertEquals(am.getStreamVolume(AudioManager.STREAM_MUSIC), ((SeekBar) act.findViewById(R.id.volumn_seek)).getProgress());
        swipeUp(videoView, w / 4, slide);
        // Window brightness above a near-zero floor shows the left-half swipe set it.
        assertTrue(act.getWindow().getAttributes().screenBrightness > 0.01f);
        // The overlay hides again once the swipe ends.
        assertEquals(View.GONE, slide.getVisibility());

        // Full screen by rotation, and Back leaves full screen before it leaves the screen.
        act.findViewById(R.id.screen_img).performClick();
        // The button only requests landscape; Robolectric applies it to the resources only after
        // the qualifier change and configurationChange below.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        // Delivers the landscape configuration to the activity, which then enters full screen.
        controller.configurationChange();
        Flow.toast("横屏了");
        // In full screen the video fills the height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoView.getLayoutParams().height);
        // The first Back in landscape requests portrait instead of finishing.
        act.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
        assertFalse(act.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        Flow.toast("竖屏了");
        // The second Back, now in portrait, finishes the screen.
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    /** VideoView-4: a slow swipe of small moves still raises the volume; the first brightness swipe starts from the system's. */
    @Test
    public void videoView4SlowSwipesRaiseVolumeAndBrightness() {
        // System brightness is set to 128 of 255 before the screen opens, so its first brightness
        // swipe has a known start of 128/255 ≈ 0.502.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        TestVideoViewActivity4 act = Robolectric.buildActivity(TestVideoViewActivity4.class).setup().get();
        AudioManager am = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        VideoView videoView = (VideoView) act.findViewById(R.id.video_view);
        int w = videoView.getWidth();
        long t = SystemClock.uptimeMillis();
        // Right-half swipe first (volume), then left-half (brightness).
        for (float x : new float[]{w * 3 / 4f, w / 4f}) {
            videoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
            // Twenty moves of 4 px, 16 ms apart: 80 px over 320 ms, each step small.
            for (int i = 1; i <= 20; i++) {
                videoView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 200 - i * 4, 0));
            }
            // Up at y 120, which is 200 − 80, the last move's position.
            videoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 120, 0));
        }
        assertTrue(am.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
        // Brightness above 0.502 shows the swipe added to the system value it started from.
        assertTrue(act.getWindow().getAttributes().screenBrightness > 128 / 255f);
    }

    /** The histogram draws its six coloured columns over red and green axes, with its title and axis names, all within the view. */
    @Test
    public void histogramDrawsSixColumnsAndAxes() {
        TestGraph1Activity act = Robolectric.buildActivity(TestGraph1Activity.class).setup().get();
        BaseView graph = (BaseView) act.findViewById(R.id.rect_graph);
        // Sizes come from layout during setup; every pixel check below is derived from them.
        int w = graph.getWidth();
        int h = graph.getHeight();
        assertTrue(w > 100 && h > 100);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A white background means any coloured pixel comes from the graph.
        bmp.eraseColor(Color.WHITE);
        graph.draw(new Canvas(bmp));

        // Geometry the checks assume: 30 px margins and an X axis split into 9 units. Worked: w =
        // 390 gives axisW 330 and unit 36.
        int originX = 30;
        int originY = h - 30;
        int axisW = w - originX - 30;
        int axisH = originY - 30;
        int unit = axisW / 9;
        assertEquals(6, graph.columnInfo.length);
        // the largest value (8) reaches the top of the Y axis
        for (int i = 0; i < 6; i++) {
            // Middle of column i, which occupies unit i+1; with unit 36, column 0 is sampled at x
            // 30 + 36 + 18 = 84.
            int x = originX + unit * (i + 1) + unit / 2;
            int color = graph.columnInfo[i][1];
            // 15 px above the X axis is inside every column whatever its height.
            assertEquals("column " + i, color, bmp.getPixel(x, originY - 15));
            // Heights scale against a maximum of 8, so a value of 4 reaches half of axisH.
            int top = originY - axisH * graph.columnInfo[i][0] / 8;
            // 3 px below the computed top is still column and 3 px above is not, pinning the
            // height within a few pixels.
            assertEquals("column " + i + " top", color, bmp.getPixel(x, top + 3));
            assertNotEquals("above column " + i, color, bmp.getPixel(x, top - 3));
        }
        // Red on the X axis line at unit 8.5, past the six columns, so the pixel is axis and not
        // column.
        assertEquals(0xffff0000, bmp.getPixel(originX + unit * 8 + unit / 2, originY));
        // Green on the Y axis line just below its top.
        assertEquals(0xff00ff00, bmp.getPixel(originX, originY - axisH + 3));
        // Blue 8 px past the end of the X axis.
        assertEquals(0xff0000ff, bmp.getPixel(originX + axisW + 8, originY));

        // The title (black) at the top, the X name (blue) under the X arrow, the Y name (green) beside the Y arrow.
        assertTrue("title", hasPixel(bmp, w / 4, 0, w / 2, 16, 0x000000));
        assertTrue("x name", hasPixel(bmp, originX + axisW, originY + 14, w, h, 0x0000ff));
        assertTrue("y name", hasPixel(bmp, originX + 14, 10, originX + 50, originY - axisH, 0x00ff00));
    }

    /** Some pixel of the area is (nearly) the colour rgb. */
    private static boolean hasPixel(Bitmap bmp, int x0, int y0, int x1, int y1, int rgb) {
        // Bounds are clamped to the bitmap, so an area reaching past the view is allowed.
        for (int x = Math.max(0, x0); x < Math.min(bmp.getWidth(), x1); x++) {
            for (int y = Math.max(0, y0); y < Math.min(bmp.getHeight(), y1); y++) {
                int p = bmp.getPixel(x, y);
                // Each channel must be within 59 of the target; for 0x0000ff, a pixel (40, 30,
                // 230) matches and (70, 0, 255) does not.
                if (Math.abs(Color.red(p) - (rgb >> 16 & 0xff)) < 60
                        && Math.abs(Color.green(p) - (rgb >> 8 & 0xff)) < 60
                        && Math.abs(Color.blue(p) - (rgb & 0xff)) < 60) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The Wi-Fi scan lists every network the device reports, the connected one marked. */
    @Test
    public void wifiScanListsNetworksWithConnectedMarked() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Two results with different security and band (2437 and 5180 MHz), so the rows differ in
        // every field shown.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP][ESS]", -45, 2437),
                ShadowScanResult.newInstance("Cafe", "aa:bb:cc:00:00:02", "[ESS]", -70, 5180)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The connected SSID matches one result, so exactly that row is marked.
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);

        TestWifiPwdActivity act = Robolectric.buildActivity(TestWifiPwdActivity.class).setup().get();
        final ListView lv = (ListView) act.findViewById(R.id.lv_main);
        // The adapter is set only when the scan completes, after setup returns.
        Flow.until("the scan results", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter() != null;
            }
        });
        // The toast carries the number of results found.
        Flow.toast("扫描完毕--2");
        // The progress dialog closes when the results arrive.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, lv.getAdapter().getCount());
        String home = rowText(lv, 0);
        String cafe = rowText(lv, 1);
        // Row text puts SSID, BSSID, level and capabilities each on its own line, with the labels
        // exactly as written.
        assertTrue(home, home.startsWith("SSID:HomeNet\nBSSID:aa:bb:cc:00:00:01\nlevel-45\ncapabilities[WPA2-PSK-CCMP][ESS]"));
        assertTrue(home, home.contains("isConnected: true"));
        assertTrue(cafe, cafe.startsWith("SSID:Cafe\n"));
        assertTrue(cafe, cafe.contains("isConnected: false"));
    }

    /** A Wi-Fi screen left while its scan runs closes its dialog, and the late scan shows nothing. */
    @Test
    public void wifiScreenLeftDuringScanClosesItsDialog() {
        // create() alone is enough, since the scan and its progress dialog start on create.
        ActivityController<TestWifiPwdActivity> controller = Robolectric.buildActivity(TestWifiPwdActivity.class).create();
        Dialog pd = ShadowDialog.getLatestDialog();
        assertTrue(pd.isShowing());
        ShadowToast.reset();
        // Destroyed while the scan is still pending.
        controller.destroy();
        assertFalse(pd.isShowing());
        // 11 s lets any delayed scan work come due; it must neither toast nor fill the destroyed
        // screen's list.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(((ListView) controller.get().findViewById(R.id.lv_main)).getAdapter());
    }

    /** The form shows its sample values and each widget reports to its own callback. */
    @Test
    public void formShowsSampleValuesAndEachWidgetCallsItsCallback() {
        TestFormActivity act = Robolectric.buildActivity(TestFormActivity.class).setup().get();
        View root = act.findViewById(android.R.id.content);
        for (String shown : new String[]{"FormMenu", "subtitle", "10", "FormText", "Value", "则不打", "性别男女", "是否选中", "33333333"}) {
            // Flow.text gives a view showing the text, or null; each sample value must be on
            // screen.
            assertTrue(shown, Flow.text(root, shown) != null);
        }
        // Switch and checkbox start checked, so the first clicks below uncheck them.
        assertTrue(((Checkable) act.findViewById(R.id.form_check_btn).findViewById(R.id.form_switch)).isChecked());
        assertTrue(((Checkable) act.findViewById(R.id.form_check_item).findViewById(R.id.form_checkbox)).isChecked());
        View group = act.findViewById(R.id.form_radio_group);
        View rows = act.findViewById(R.id.form_radio_group_rows);
        // Sample radio selections: 33 in the group and 33333333 in the rows variant.
        assertTrue(((Checkable) Flow.text(group, "33")).isChecked());
        assertTrue(((Checkable) Flow.text(rows, "33333333")).isChecked());

        act.findViewById(R.id.form_check_btn).findViewById(R.id.form_switch).performClick();
        // Each callback toasts its new state; assertToast idles the looper so the toast can
        // appear.
        assertToast("选中：false");
        act.findViewById(R.id.form_check_item).performClick();
        assertToast("选中：false");
        Flow.text(group, "11").performClick();
        // The callbacks report the clicked radio's index: 11 is 0 and 22 is 1.
        assertToast("选中：0");
        Flow.text(rows, "22").performClick();
        assertToast("选中：1");
        act.findViewById(R.id.form_menu1).performClick();
        // Clicking the menu row removes its value 10 from the screen.
        assertNull(Flow.text(root, "10"));
        act.findViewById(R.id.form_spinner_dialog).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        // Picks an item in the spinner's dialog; it sits at index 3.
        Flow.text(list.getWindow().getDecorView(), "大法师放松放松的发送").performClick();
        assertToast("选中：3, 大法师放松放松的发送");
        // The chosen text then shows on the form.
        assertTrue(Flow.text(root, "大法师放松放松的发送") != null);
    }

    // ------------------------------------------------------------------ helpers

    /** Presses the view, holds it for ms (the long press starts recording) and releases it. */
    private static void holdToRecord(View button, long ms) {
        // The same downTime on both events makes them one gesture.
        long down = SystemClock.uptimeMillis();
        float x = button.getWidth() / 2f;
        float y = button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper by ms runs the long-press callback and the recorder's timers while
        // the finger is down.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        long up = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        // Idles after release so stop-and-save work posted by the up event finishes before checks.
        ShadowLooper.idleMainLooper();
    }

    /** Vertical swipe up at x over the view; the slide overlay shows during the swipe. */
    private static void swipeUp(View v, float x, View overlay) {
        long t = SystemClock.uptimeMillis();
        // y 300 → 250 → 100: a 200 px upward swipe in two moves, 20 ms apart.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 250, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, 100, 0));
        // Checked before the up event, since the overlay hides when the swipe ends.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, 100, 0));
    }

    /** Taps play: the animation runs while the clip plays and stops with "播放完了". */
    private static void playToEnd(Activity act) {
        // Clears toasts so the no-recording check below sees only this tap's toasts.
        ShadowToast.reset();
        act.findViewById(R.id.tv_play).performClick();
        AnimationDrawable anim = anim(act);
        // The animation starts as soon as play is tapped.
        assertTrue(anim.isRunning());
        Flow.toast("播放完了");
        // A recording exists, so the no-recording toast must not appear.
        assertFalse(ShadowToast.showedToast("还没录音"));
        assertFalse(anim.isRunning());
    }

    private static AnimationDrawable anim(Activity act) {
        // The voice animation drawable shown by every recording screen under the same id.
        return (AnimationDrawable) ((ImageView) act.findViewById(R.id.iv_voice_anim)).getDrawable();
    }

    private static long millis(Activity act) {
        String time = text(act, R.id.tv_time);
        // Worked: "时长：1523ms    1.5s" skips the three-character prefix, stops at "ms" and gives
        // 1523.
        return Long.parseLong(time.substring(3, time.indexOf("ms")));
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static String rowText(ListView lv, int position) {
        // Builds the row from the adapter with no recycled view, so it does not depend on which
        // rows the ListView has laid out.
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The action toasted exactly this, once. */
    private static void assertToast(String text) {
        // Counted before idling, so a toast shown by the click or by posted work adds exactly one,
        // and a second toast fails.
        int before = ShadowToast.shownToastCount();
        ShadowLooper.idleMainLooper();
        assertEquals(text, before + 1, ShadowToast.shownToastCount());
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
