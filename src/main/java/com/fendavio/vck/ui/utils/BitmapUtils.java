/*
 * Decodes images and video frames into bitmaps and writes them out as files. compressBitmap reads
 * only the image size first, picks a power-of-two sample size from it, decodes, and then scales
 * and rotates in a single matrix pass using readRotation before writing PNG or JPEG.
 * getVideoDuration and getLocalVideoThumb both open a MediaMetadataRetriever and free it through
 * release() in a finally block. Failures are reported as 0, null or a missing file, and no
 * exception reaches the caller.
 */
package com.fendavio.vck.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

import org.torbevo.AppCore;

/**
 * Image and video helpers. All of them do file or decoder work: call them off the main thread.
 */
public class BitmapUtils {

    /**
     * Image compression.
     */
    public static class compress {

        /** Longest side of a compressed image, in px. */
        private static final int MAX_SIDE = 1280;
        /**
         * Used only for JPEG output; PNG is written at 100, which PNG encoding ignores because it
         * is lossless.
         */
        private static final int JPEG_QUALITY = 80;

        /**
         * Writes src to dest, scaled down so its longest side is at most 1280 px and turned
         * upright by its EXIF orientation; PNG when dest ends in ".png", else JPEG. On failure
         * dest does not exist.
         */
        public static void compressBitmap(String src, File dest) {
            // A null argument returns at once, before the delete below, so an existing dest is
            // left in place in that case.
            if (src == null || dest == null) {
                return;
            }
            // Deleting first means every early return below leaves no dest, so a stale file from
            // an earlier call is never taken for fresh output.
            dest.delete();
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // Only the size is decoded here, not the pixels; an unreadable or non-image file
                // leaves the sizes non-positive and the method returns with no output.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(src, bounds);
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                    return;
                }
                int sample = 1;
                // The sample only doubles while the halved image would still reach 1280, so a
                // decoded image is never smaller than the target; e.g. 4000x3000 gives 2000 ≥ 1280
                // (sample 2), then 1000 < 1280 (stop), decoding to about 2000x1500.
                while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                    sample *= 2;
                }
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
                if (bitmap == null) {
                    return;
                }

                Matrix matrix = new Matrix();
                int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
                // Continuing the example, 2000x1500 is scaled by 1280/2000 = 0.64 to 1280x960;
                // images already at or under 1280 are never enlarged.
                if (longest > MAX_SIDE) {
                    float scale = (float) MAX_SIDE / longest;
                    matrix.postScale(scale, scale);
                }
                int degrees = readRotation(src);
                if (degrees != 0) {
                    matrix.postRotate(degrees);
                }
                // An identity matrix means the image is small enough and already upright, so no
                // second bitmap is made.
                if (!matrix.isIdentity()) {
                    Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // createBitmap can return the same instance; recycling it then would destroy
                    // the bitmap about to be written.
                    if (transformed != bitmap) {
                        bitmap.recycle();
                        bitmap = transformed;
                    }
                }

                // The suffix test ignores case, so ".PNG" also selects PNG.
                boolean png = dest.getName().toLowerCase().endsWith(".png");
                File parent = dest.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                FileOutputStream out = new FileOutputStream(dest);
                boolean ok;
                try {
                    ok = bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                            png ? 100 : JPEG_QUALITY, out);
                    out.flush();
                } finally {
                    out.close();
                    // The bitmap is recycled here whether compress succeeded or threw, since
                    // nothing else references it.
                    bitmap.recycle();
                }
                if (!ok) {
                    // A false result from compress can leave a partial file, which is removed so
                    // callers see no dest.
                    dest.delete();
                }
            } catch (Throwable e) {
                // OutOfMemoryError included: no output means the caller uses the original.
                dest.delete();
            }
        }

        /**
         * Maps the EXIF orientation to clockwise degrees; mirrored orientations, a missing tag or
         * a read error all give 0, so the image is left unrotated.
         */
        private static int readRotation(String path) {
            try {
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * Duration of a local video in ms; 0 when unknown.
     */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes back as a string of milliseconds; a missing value gives 0, and a
            // non-numeric one throws NumberFormatException, which the catch turns into 0.
            return d == null ? 0 : Long.parseLong(d.trim());
        } catch (Exception e) {
            return 0;
        } finally {
            // Runs on every path, including after either return.
            release(retriever);
        }
    }

    /**
     * Saves a frame of a local video as a JPEG (quality 0..100) under AppCore.ROOT and returns
     * the file; null on failure.
     */
    public static File getLocalVideoThumb(String path, int quality) {
        // A null path returns before any retriever is created, so nothing needs releasing.
        if (path == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(path);
            // Called without a time, this leaves the choice of frame to the retriever; null means
            // no frame could be extracted.
            frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            File dir = new File(AppCore.ROOT);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The hex hash of the path plus the current milliseconds gives a new file for each
            // call, even for the same video.
            File thumb = new File(dir, "thumb_" + Integer.toHexString(path.hashCode()) + "_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(thumb);
            boolean ok;
            try {
                // Quality is clamped, e.g. 150 becomes 100 and -5 becomes 0.
                ok = frame.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
                out.flush();
            } finally {
                out.close();
            }
            // An empty file also counts as failure, so a returned file always holds data.
            if (!ok || thumb.length() == 0) {
                thumb.delete();
                return null;
            }
            return thumb;
        } catch (Throwable e) {
            return null;
        } finally {
            if (frame != null) {
                // The frame is freed on every path: once written, the returned file holds the
                // image, and on failure the frame is not needed.
                frame.recycle();
            }
            release(retriever);
        }
    }

    /**
     * Exceptions from release are swallowed so that a finally block cannot replace the value the
     * method returns.
     */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            // ignore
        }
    }
}
