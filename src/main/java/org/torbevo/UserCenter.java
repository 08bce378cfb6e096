package org.torbevo;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * Login state store: the current user object, persisted as JSON in shared preferences so that it
 * survives a cold start. The caller decides the user class (getCurrentUser(Class)).
 */
public class UserCenter {

    private static final String PREF_NAME = "user_center";
    private static final String KEY_USER = "current_user";
    private static final String KEY_LOGIN = "is_login";

    private static UserCenter instance;

    private final SharedPreferences sp;

    private UserCenter(Context context) {
        sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static UserCenter getDefault() {
        if (instance == null) {
            synchronized (UserCenter.class) {
                if (instance == null) {
                    instance = new UserCenter(AppCore.app());
                }
            }
        }
        return instance;
    }

    /**
     * True between notifyLoginOk and notifyLogout, also after a restart.
     */
    public synchronized boolean isLogin() {
        return sp.getBoolean(KEY_LOGIN, false) && sp.getString(KEY_USER, null) != null;
    }

    /**
     * A freshly parsed copy of the stored user, or null when none is stored. Changes to the copy
     * are kept only after refreshUserInfo.
     */
    public synchronized <T> T getCurrentUser(Class<T> clazz) {
        String json = sp.getString(KEY_USER, null);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the user and marks the session as logged in.
     */
    public synchronized void notifyLoginOk(Object user) {
        if (user == null) {
            notifyLogout(null);
            return;
        }
        sp.edit().putString(KEY_USER, JSON.toJSONString(user)).putBoolean(KEY_LOGIN, true).commit();
    }

    /**
     * Replaces the stored user with the edited one; the login state stays as it is.
     */
    public synchronized void refreshUserInfo(Object user) {
        if (user == null) {
            return;
        }
        sp.edit().putString(KEY_USER, JSON.toJSONString(user)).commit();
    }

    /**
     * Forgets the stored user and ends the session.
     */
    public synchronized void notifyLogout(Object user) {
        sp.edit().remove(KEY_USER).putBoolean(KEY_LOGIN, false).commit();
    }
}
