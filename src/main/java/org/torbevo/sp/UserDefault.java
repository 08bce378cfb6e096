package org.torbevo.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.AppCore;

/**
 * Key-value settings of the app in shared preferences; objects and lists are stored as JSON.
 */
public class UserDefault {

    private static final String PREF_NAME = "user_default";

    private static UserDefault instance;

    private final SharedPreferences sp;

    private UserDefault(Context context) {
        sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static UserDefault getInstance() {
        if (instance == null) {
            synchronized (UserDefault.class) {
                if (instance == null) {
                    instance = new UserDefault(AppCore.app());
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String get(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean get(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public int get(String key, int def) {
        return sp.getInt(key, def);
    }

    /**
     * Stores the object (a bean or a list of beans) as JSON under the key.
     */
    public static void putObject(String key, Object value) {
        getInstance().put(key, value == null ? null : JSON.toJSONString(value));
    }

    /**
     * The list stored with putObject; an empty list when nothing is stored.
     */
    public static <T> List<T> getList(String key, Class<T> clazz) {
        String json = getInstance().get(key, (String) null);
        if (json == null || json.length() == 0) {
            return new ArrayList<>();
        }
        List<T> list = JSON.parseArray(json, clazz);
        return list == null ? new ArrayList<T>() : list;
    }
}
