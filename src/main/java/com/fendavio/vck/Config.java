/*
 * Groups small static settings helpers: picking a writable download directory, building per-user
 * preference keys, and reading and writing login and first-launch values. The account and version
 * helpers share the one UserDefault store, so their string keys must stay distinct within it.
 */
package com.fendavio.vck;

import android.content.Context;
import android.os.Environment;

import com.fendavio.vck.app.UserManager;

import java.io.File;

import org.torbevo.log.Trace;
import org.torbevo.sp.UserDefault;

/**
 * 全局配置
 */

public class Config {

    public static final class path {



        //SD卡的根目录
        public static String getSdRootPath(Context context) {
            // Logs each standard external app directory first; these log calls do not affect the
            // chosen path.
            Trace.e("path", context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));

            Trace.e("path", context.getExternalFilesDir(Environment.DIRECTORY_ALARMS));
            Trace.e("path", context.getExternalFilesDir(Environment.DIRECTORY_DCIM));
            Trace.e("path", context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS));
            Trace.e("path", context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            Trace.e("path", context.getExternalFilesDir(Environment.DIRECTORY_MOVIES));
            Trace.e("path", context.getExternalFilesDir(Environment.DIRECTORY_MUSIC));
            Trace.e("path", context.getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS));
            Trace.e("path", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            Trace.e("path", context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS));
            Trace.e("path", context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES));

            String path;

            // Tries locations in order: the internal files dir when external storage is not
            // mounted, otherwise the app's external Downloads dir, then the public Downloads dir,
            // then the internal files dir again.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                path = context.getFilesDir().getAbsolutePath();//内部存储
            } else {    //可能有外置sd卡
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (dir != null) {
                    path = dir.getAbsolutePath();
                } else {
                    dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if (dir != null) {
                        path = dir.getAbsolutePath();
                    } else {
                        path = context.getFilesDir().getAbsolutePath();
                    }
                }
            }
            return path;
        }


    }

    public static class exam {
        public static String getCategoryCountKey(String categoryId) {
            // Combines the current user id and the category id, e.g. user 7 and category 3 give
            // category_count_7_3, so counts are stored separately for each user.
            return "category_count_" + UserManager.currentUserId() + "_" + categoryId;
        }
    }

    public static class account {
        /**
         * Stores the phone number and password under the name and pwd keys; getUsername and
         * getPassword read them back and return an empty string when nothing was saved.
         */
        public static void saveLoginInfo(String cellphone, String pwd) {
            UserDefault.getInstance().put("name", cellphone);
            UserDefault.getInstance().put("pwd", pwd);
        }

        public static String getUsername() {
            return UserDefault.getInstance().get("name", "");
        }

        public static String getPassword() {
            return UserDefault.getInstance().get("pwd", "");
        }
    }

    public static class version {
        public static void setFirstTimeOpen(boolean isFirst) {
            UserDefault.getInstance().put("first_time_open", isFirst);
        }

        public static boolean isFirstTimeOpen() {
            // Defaults to false when the key was never written, so it reports true only after
            // setFirstTimeOpen(true) has been called.
            return UserDefault.getInstance().get("first_time_open", false);
        }
    }

    public static final class video {
        /**
         * A compile-time constant, so any branch on it is fixed when the code is built.
         */
        public static final boolean activateListVideo = false;
    }

}
