/*
 * Renders a laid-out view onto a white ARGB_8888 bitmap and writes it as a JPEG at quality 90 to a
 * new timestamped file. It reports the path and bitmap, or a failure, through the callback on the
 * calling thread.
 */
package com.fendavio.vck.ui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.torbevo.AppCore;

/**
 * Draws a view into a bitmap and saves it as a JPEG under AppCore.ROOT.
 */
public class ScreenShotUtils {

    public interface OnScreenShotCallback {
        void onScreenShotOk(String path, Bitmap bitmap);

        void onScreenShotFail();
    }

    public static void createScreenShot(Activity activity, View view, OnScreenShotCallback callback) {
        // A view that has not been measured has zero size, and createBitmap rejects zero sizes, so
        // this fails early.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            callback.onScreenShotFail();
            return;
        }
        Bitmap bitmap;
        try {
            // ARGB_8888 takes width × height × 4 bytes, so 1080 × 1920 is about 8 MB; an
            // allocation failure is caught and reported as a failed shot.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            callback.onScreenShotFail();
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha: transparent parts of the view become white rather than black.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        File dir = new File(AppCore.ROOT);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp keeps successive shots from overwriting each other.
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".jpg");
        boolean ok = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            ok = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        if (ok) {
            callback.onScreenShotOk(file.getAbsolutePath(), bitmap);
        } else {
            // Removes a partly written file so a failed shot leaves no file behind.
            file.delete();
            callback.onScreenShotFail();
        }
    }
}
