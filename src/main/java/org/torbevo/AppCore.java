package org.torbevo;

import android.app.Application;

import java.io.File;

/**
 * Global access to the Application and to the app's writable root directory. Set up once by
 * App.onCreate through init(Application).
 */
public class AppCore {

    private static Application app;

    /**
     * Writable directory of the app, always ending with a separator (callers append file names
     * directly, e.g. ROOT + "audio").
     */
    public static String ROOT;

    private AppCore() {
    }

    public static void init(Application application) {
        app = application;
        File dir = application.getExternalFilesDir(null);
        if (dir == null) {
            dir = application.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath();
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        ROOT = path;
    }

    public static Application app() {
        return app;
    }
}
