package com.fendavio.vck.ui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Answers permission checks by itself (no activity forwards onRequestPermissionsResult): granted
 * when the permission is already held; otherwise it asks the system once and answers
 * (false, false) right away, so the user's grant counts from the next try.
 */
public class PermissionCenter {

    public interface OnPermissionResultCallback {
        void onResult(boolean granted, boolean fromUser);
    }

    private static final int REQ_STORAGE = 0x3B01;
    private static final PermissionCenter sInstance = new PermissionCenter();

    public static PermissionCenter getDefault() {
        return sInstance;
    }

    private PermissionCenter() {
    }

    public void checkStorage(Activity activity, OnPermissionResultCallback callback) {
        // From Android 10 the app writes only to its own storage, which needs no permission (and
        // WRITE_EXTERNAL_STORAGE is never granted from Android 13).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callback.onResult(true, false);
            return;
        }
        check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQ_STORAGE, callback);
    }

    private void check(Activity activity, String permission, int requestCode, OnPermissionResultCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true, false);
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        callback.onResult(false, false);
    }
}
