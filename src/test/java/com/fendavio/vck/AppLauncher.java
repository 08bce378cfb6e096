/*
 * main runs the nested Run class through JUnitCore so that RobolectricTestRunner supplies the
 * Android environment, then prints any failure traces and exits 1 on failure and 0 otherwise.
 * Run.launch follows at most eight screens, consuming each started intent to build the next
 * activity, and presses a button only when a screen started nothing by itself.
 */
package com.fendavio.vck;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendavio.vck.testing.StubNet;
import com.fendavio.vck.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the stub server, the run settings that point the app at it, then
 * ui.SplashActivity under Robolectric. It follows the screens the app opens, printing each one and
 * saving a screenshot of it to target/launch/. Where a screen waits for the user it presses the
 * button named on the command line (default "进入", the guide's last step).
 * <p>
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.fendavio.vck.AppLauncher
 */
public class AppLauncher {

    /**
     * The exit code lets a script tell whether the launch run failed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes view.draw render real pixels, and the fixed qualifiers give every
     * screenshot the same screen size.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run {

        @Test
        public void launch() throws Exception {
            System.out.println("stub server on 127.0.0.1:" + StubNet.start().port());
            File dir = new File("target/launch");
            dir.mkdirs();
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class);
            // The loop stops after eight screens, when no intent remains, or when no matching
            // button is found.
            for (int screen = 1; intent != null && screen <= 8; screen++) {
                Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
                // Idles 1500 ms so work a screen posts with a delay up to that long runs before
                // the screenshot.
                ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
                File shot = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
                save(activity, shot);
                System.out.println("screen " + screen + ": " + activity.getClass().getName() + " -> " + shot.getPath());
                // getNextStartedActivity consumes the intent, so each screen is followed once.
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) {
                    // The button text comes from the "press" system property; only a clickable
                    // TextView with exactly that text counts.
                    View button = find(activity.getWindow().getDecorView(), System.getProperty("press", "进入"));
                    if (button == null) {
                        break;
                    }
                    button.performClick();
                    ShadowLooper.idleMainLooper();
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        }

        /**
         * Depth-first search returning the first clickable TextView whose text equals text, in
         * child order, or null if none matches.
         */
        private static View find(View view, String text) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isClickable()) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = find(group.getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static void save(Activity activity, File file) throws Exception {
            View view = activity.getWindow().getDecorView();
            // Width and height are raised to at least 1 because a zero-sized bitmap cannot be
            // created for a view that has not been laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
