package org.torbevo.view;

import android.content.Context;

/**
 * Application context for view helpers that have none at hand; set by App.onCreate.
 */
public class AyoViewLib {

    public static Context context;

    private AyoViewLib() {
    }
}
