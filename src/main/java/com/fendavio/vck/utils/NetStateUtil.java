/*
 * A lazily created singleton that classifies the active network through ConnectivityManager.
 * getAPNType is its only query and keeps no state between calls.
 */
package com.fendavio.vck.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of the active network: 0 none, 1 Wi-Fi, 2 mobile (or any other connected network).
 */
public class NetStateUtil {

    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    private static NetStateUtil sInstance;

    public static synchronized NetStateUtil getInstance() {
        if (sInstance == null) {
            sInstance = new NetStateUtil();
        }
        return sInstance;
    }

    private NetStateUtil() {
    }

    public int getAPNType(Context context) {
        if (context == null) return NONE;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service, no active network and a network that is not connected all give
            // NONE.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return WIFI;
            }
            return MOBILE;
        } catch (SecurityException e) {
            return NONE;
        }
    }
}
