/*
 * Returns absolute paths of the app's internal cache, internal files and external cache
 * directories via App.AppContext.
 */
package com.fendavio.vck.utils;

import com.fendavio.vck.App;

import java.io.File;

public class PathUtil {
    public static String getPhoneCache(){
        return App.AppContext.getCacheDir().getAbsolutePath();
    }

    public static String getPhoneFile(){
        return App.AppContext.getFilesDir().getAbsolutePath();
    }

    public static String getSDCache(){
        File sdFile = App.AppContext.getExternalCacheDir();
        // External storage can give no directory, and then an empty string is returned instead of
        // null.
        if(sdFile == null){
            return "";
        }
        return sdFile.getAbsolutePath();
    }
}
