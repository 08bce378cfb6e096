/*
 * Runs a chain of activity requests: openAlbum or openCamera starts one, onActivityResult routes
 * the result by request code to onPicked, which either starts a crop request through startCrop or
 * calls finish directly, and the crop result then calls finish. finish copies the chosen URI into
 * a file under AppCore.ROOT on a worker thread and reports the path on the main thread. The camera
 * output and the crop source and output are kept in instance fields between calls, so the instance
 * that started a request must be the one that receives its result. On N and above, camera and crop
 * output go into MediaStore entries inserted here, which are deleted after copying, on cancel and
 * on launch failure.
 */
package com.fendavio.vck.ui.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.fendavio.vck.ui.prompt.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.torbevo.AppCore;

/**
 * Picks one image from the gallery or the camera, optionally crops it (square), and hands back a
 * local file path under AppCore.ROOT. The hosting activity forwards its onActivityResult here;
 * only this picker's request codes are handled. Nothing is reported when the user cancels.
 */
public class ImagePicker {

    public interface ImagePickerCallback {
        /**
         * @param path local file path of the picked (and cropped) image
         */
        void onFinish(String path);
    }

    /**
     * onActivityResult routes on these codes, so the host activity must not reuse them for its own
     * requests.
     */
    private static final int REQ_ALBUM = 0x3A01;
    private static final int REQ_CAMERA = 0x3A02;
    private static final int REQ_CROP = 0x3A03;
    /**
     * Passed as both outputX and outputY, together with a 1:1 aspect ratio.
     */
    private static final int CROP_SIZE = 600;

    private final boolean mCrop;
    private final ImagePickerCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Where the camera writes: a file (old devices) or a temporary MediaStore entry. */
    private File mCameraFile;
    /**
     * Null when no output location could be made; the camera result is then read as a bitmap from
     * the "data" extra.
     */
    private Uri mCameraUri;
    private boolean mCameraUriIsMedia;
    /** The picked image, kept while the crop screen is open. */
    private Uri mSourceUri;
    /**
     * Same pairing as the camera fields: the crop output and whether it is an entry this picker
     * must delete.
     */
    private Uri mCropUri;
    private boolean mCropUriIsMedia;

    private ImagePicker(boolean crop, ImagePickerCallback callback) {
        mCrop = crop;
        mCallback = callback;
    }

    public static ImagePicker create(boolean crop, ImagePickerCallback callback) {
        return new ImagePicker(crop, callback);
    }

    public void openAlbum(Activity activity) {
        // Gallery pick is tried first; GET_CONTENT is used only when nothing handles ACTION_PICK,
        // and CATEGORY_OPENABLE asks for URIs that openInputStream can read, which toLocalFile
        // relies on.
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        try {
            activity.startActivityForResult(pick, REQ_ALBUM);
        } catch (ActivityNotFoundException e) {
            Intent get = new Intent(Intent.ACTION_GET_CONTENT);
            get.setType("image/*");
            get.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(get, REQ_ALBUM);
            } catch (ActivityNotFoundException e2) {
                // Shown only when neither intent has a handler; no result follows.
                Toaster.toastShort("没有可用的相册");
            }
        }
    }

    public void openCamera(Activity activity) {
        // A new file per call. Before N the camera writes to it directly; on N and above only its
        // name is used for the MediaStore entry, and the file itself receives data only when the
        // thumbnail fallback is taken.
        mCameraFile = newFile("camera_", ".jpg");
        mCameraUri = null;
        mCameraUriIsMedia = false;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mCameraUri = Uri.fromFile(mCameraFile);
        } else {
            // file:// URIs may not leave the app on N+; without a FileProvider the camera writes
            // into a temporary MediaStore entry that is copied into ROOT afterwards.
            mCameraUri = newMediaUri(activity, mCameraFile.getName());
            // A failed insert leaves mCameraUri null, so no EXTRA_OUTPUT is added and the
            // thumbnail path applies.
            mCameraUriIsMedia = mCameraUri != null;
        }
        if (mCameraUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Without an output URI the camera returns a small bitmap in the result ("data").
        try {
            activity.startActivityForResult(intent, REQ_CAMERA);
        } catch (ActivityNotFoundException e) {
            // The empty MediaStore entry just inserted is removed when no camera can be launched.
            deleteMedia(activity, mCameraUriIsMedia ? mCameraUri : null);
            Toaster.toastShort("没有可用的相机");
        }
    }

    /**
     * Handles the results of this picker's own requests; returns false for any other request.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_ALBUM) {
            // A cancel or a result without a URI reports nothing, but the code is still claimed by
            // returning true.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                onPicked(activity, data.getData(), null);
            }
            return true;
        }
        if (requestCode == REQ_CAMERA) {
            if (resultCode != Activity.RESULT_OK) {
                // On cancel the camera's empty MediaStore entry is removed; nothing is reported.
                deleteMedia(activity, mCameraUriIsMedia ? mCameraUri : null);
                return true;
            }
            if (mCameraUri != null) {
                // The camera URI is passed as temporary media only when it is an entry this picker
                // inserted, so finish, or the crop result via sourceMedia, deletes it after
                // copying.
                onPicked(activity, mCameraUri, mCameraUriIsMedia ? mCameraUri : null);
            } else {
                Bitmap bitmap = null;
                Bundle extras = data == null ? null : data.getExtras();
                // Thumbnail fallback: the "data" bitmap is saved as JPEG at quality 95 into
                // mCameraFile and then handled as a file URI; without such a bitmap nothing is
                // reported.
                if (extras != null && extras.get("data") instanceof Bitmap) {
                    bitmap = (Bitmap) extras.get("data");
                }
                if (bitmap != null && saveBitmap(bitmap, mCameraFile)) {
                    onPicked(activity, Uri.fromFile(mCameraFile), null);
                }
            }
            return true;
        }
        if (requestCode == REQ_CROP) {
            Uri source = mSourceUri;
            Uri crop = mCropUri;
            Uri cropMedia = mCropUriIsMedia ? mCropUri : null;
            // The crop source counts as temporary only when it is the camera's own MediaStore
            // entry; a gallery URI is never deleted.
            Uri sourceMedia = mCameraUriIsMedia && mCameraUri != null && mCameraUri.equals(source) ? mCameraUri : null;
            // The fields are cleared before finish, so a stray repeated crop result finds no
            // source or output to reuse.
            mSourceUri = null;
            mCropUri = null;
            if (resultCode == Activity.RESULT_OK) {
                // Some crop screens return OK without writing the output: the picked image is
                // used then.
                finish(activity, crop, source, cropMedia, sourceMedia);
            } else {
                // On cancel both temporary entries are removed and nothing is reported, not even
                // the uncropped image.
                deleteMedia(activity, cropMedia);
                deleteMedia(activity, sourceMedia);
            }
            return true;
        }
        // False tells the host that the result belongs to one of its own requests.
        return false;
    }

    private void onPicked(Activity activity, Uri uri, Uri tempMedia) {
        // If cropping is off or startCrop fails, the image is reported uncropped.
        if (mCrop && startCrop(activity, uri)) {
            return;
        }
        finish(activity, uri, null, tempMedia, null);
    }

    private boolean startCrop(Activity activity, Uri source) {
        // As with the camera, the file is the real target before N; on N and above only its name
        // is used.
        File out = newFile("crop_", ".jpg");
        Uri outUri;
        boolean isMedia = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            outUri = Uri.fromFile(out);
        } else {
            outUri = newMediaUri(activity, out.getName());
            isMedia = true;
            // Without a MediaStore entry to write into, cropping is skipped and onPicked reports
            // the uncropped image.
            if (outUri == null) {
                return false;
            }
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // Putting both URIs in ClipData makes the grant flags cover the output URI as well as the
        // data URI, so the crop screen can read the source and write the output.
        ClipData clip = ClipData.newRawUri("source", source);
        clip.addItem(new ClipData.Item(outUri));
        intent.setClipData(clip);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQ_CROP);
        } catch (ActivityNotFoundException | SecurityException e) {
            // No crop screen on this device: the picked image is used as it is.
            deleteMedia(activity, isMedia ? outUri : null);
            return false;
        }
        // Crop state is stored only after a successful launch, so a failed launch leaves no stale
        // fields.
        mSourceUri = source;
        mCropUri = outUri;
        mCropUriIsMedia = isMedia;
        return true;
    }

    /**
     * Resolves uri (or, when it yields nothing, fallback) to a local file off the main thread,
     * removes the temporary MediaStore entries and reports the path on the main thread.
     */
    private void finish(Activity activity, final Uri uri, final Uri fallback, final Uri tempMedia1, final Uri tempMedia2) {
        // The worker thread keeps only the application context, not the activity.
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = toLocalFile(context, uri);
                // The fallback covers crop output that is empty or unreadable: toLocalFile returns
                // null for those and the source image is copied instead.
                if (path == null && fallback != null) {
                    path = toLocalFile(context, fallback);
                }
                // Temporary entries are deleted after both copy attempts, even when both fail.
                deleteMedia(context, tempMedia1);
                deleteMedia(context, tempMedia2);
                final String result = path;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread: a null path shows a failure toast, a path goes
                        // to the callback, and with no callback the result is dropped.
                        if (result == null) {
                            Toaster.toastShort("获取图片失败");
                        } else if (mCallback != null) {
                            mCallback.onFinish(result);
                        }
                    }
                });
            }
        }, "ImagePicker").start();
    }

    private String toLocalFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File f = new File(uri.getPath());
            return f.isFile() && f.length() > 0 ? f.getAbsolutePath() : null;
        }
        // The MIME type only chooses the extension: "image/png" gives .png, and any other or
        // unknown type gives .jpg. The bytes are copied unchanged, not re-encoded.
        String type = null;
        try {
            type = context.getContentResolver().getType(uri);
        } catch (Exception e) {
            // unknown type
        }
        File dest = newFile("pick_", "image/png".equals(type) ? ".png" : ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(dest);
            // Copies in 8 KB chunks until read returns -1.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
        } catch (Exception e) {
            dest.delete();
            return null;
        } finally {
            close(in);
            close(out);
        }
        // A zero-byte copy counts as failure, e.g. a crop screen that returned OK without writing,
        // which sends finish to its fallback.
        if (dest.length() == 0) {
            dest.delete();
            return null;
        }
        return dest.getAbsolutePath();
    }

    /**
     * Inserts an empty JPEG entry into the external images collection and returns its URI for the
     * camera or crop screen to write into; any failure gives null.
     */
    private static Uri newMediaUri(Context context, String name) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // e.g. no storage permission before Android 10
            return null;
        }
    }

    private static void deleteMedia(Context context, Uri uri) {
        // Null means nothing to delete, so callers can pass conditional expressions such as
        // "isMedia ? uri : null" directly.
        if (uri == null) {
            return;
        }
        try {
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            // already gone
        }
    }

    /**
     * Names are built from a prefix, the current milliseconds and a suffix, e.g. "crop_<ms>.jpg".
     */
    private static File newFile(String prefix, String suffix) {
        File dir = new File(AppCore.ROOT);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + suffix);
    }

    /**
     * Used only for the camera thumbnail fallback; it returns compress's result, and any exception
     * gives false.
     */
    private static boolean saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Close errors are swallowed so cleanup in finally blocks cannot throw.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
