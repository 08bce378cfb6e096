/*
 * Static helpers that callers use without checks, each turning a missing or odd input into a
 * default instead of an exception. Every Intent overload of the extra readers hands its extras
 * Bundle to the matching Bundle overload, so the key and type rules live in one place. rint passes
 * string values to toInt, which also backs the public toInt. The colour, dimension and screen
 * helpers read resources through AppCore.app(), so they work only after AppCore.init has run.
 */
package org.torbevo.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.torbevo.AppCore;

/**
 * Small null-safe helpers: reading extras and arguments with defaults, emptiness checks, number
 * and date conversion, and dimension/colour lookups through AppCore.app().
 */
public class Lang {

    /**
     * Static members only; no instances.
     */
    private Lang() {
    }

    //---------------------------------------------------------------------------------------
    // Intent extras / Bundle arguments. A missing container or key gives the default.

    public static String rstring(Intent intent, String key) {
        return rstring(intent, key, null);
    }

    public static String rstring(Intent intent, String key, String def) {
        if (intent == null) return def;
        // getExtras() gives null when the intent carries no extras; the Bundle overload turns that
        // into def.
        return rstring(intent.getExtras(), key, def);
    }

    public static String rstring(Bundle bundle, String key) {
        return rstring(bundle, key, null);
    }

    public static String rstring(Bundle bundle, String key, String def) {
        if (bundle == null || !bundle.containsKey(key)) return def;
        Object v = bundle.get(key);
        // Any stored type is turned into text, so an int extra 5 reads as "5".
        return v == null ? def : v.toString();
    }

    public static int rint(Intent intent, String key) {
        return rint(intent, key, 0);
    }

    public static int rint(Intent intent, String key, int def) {
        if (intent == null) return def;
        return rint(intent.getExtras(), key, def);
    }

    public static int rint(Bundle bundle, String key) {
        return rint(bundle, key, 0);
    }

    public static int rint(Bundle bundle, String key, int def) {
        if (bundle == null || !bundle.containsKey(key)) return def;
        Object v = bundle.get(key);
        // Any Number is narrowed, so a Double 85.5 gives 85 and a Long gives its low 32 bits; a
        // String such as "12" is parsed by toInt with def as the fallback.
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof String) return toInt((String) v, def);
        return def;
    }

    public static boolean rbool(Intent intent, String key) {
        return rbool(intent, key, false);
    }

    public static boolean rbool(Intent intent, String key, boolean def) {
        if (intent == null) return def;
        return rbool(intent.getExtras(), key, def);
    }

    public static boolean rbool(Bundle bundle, String key) {
        return rbool(bundle, key, false);
    }

    public static boolean rbool(Bundle bundle, String key, boolean def) {
        if (bundle == null || !bundle.containsKey(key)) return def;
        Object v = bundle.get(key);
        if (v instanceof Boolean) return (Boolean) v;
        // Only "true", in any letter case, gives true; any other text such as "yes" gives false
        // rather than def.
        if (v instanceof String) return Boolean.parseBoolean((String) v);
        return def;
    }

    public static Serializable rserializable(Intent intent, String key) {
        if (intent == null) return null;
        return rserializable(intent.getExtras(), key);
    }

    public static Serializable rserializable(Bundle bundle, String key) {
        if (bundle == null) return null;
        // No default here: a missing key, or a value of another type, gives null.
        return bundle.getSerializable(key);
    }

    public static Parcelable rparsable(Intent intent, String key) {
        if (intent == null) return null;
        return rparsable(intent.getExtras(), key);
    }

    public static Parcelable rparsable(Bundle bundle, String key) {
        if (bundle == null) return null;
        return bundle.getParcelable(key);
    }

    //---------------------------------------------------------------------------------------
    // Emptiness and equality (null counts as empty)

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int count(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static <T> T firstElement(List<T> list) {
        return isEmpty(list) ? null : list.get(0);
    }

    @SafeVarargs
    public static <T> ArrayList<T> newArrayList(T... items) {
        ArrayList<T> list = new ArrayList<>();
        if (items != null) {
            // items is null only when a caller passes an explicit null array; the list is then
            // empty.
            Collections.addAll(list, items);
        }
        return list;
    }

    public static String snull(String s, String def) {
        return s == null ? def : s;
    }

    //---------------------------------------------------------------------------------------
    // Conversion

    /**
     * 0 on null or bad input; "85.5" gives 85.
     */
    public static int toInt(String s) {
        return toInt(s, 0);
    }

    private static int toInt(String s, int def) {
        if (s == null) return def;
        s = s.trim();
        try {
            // Integers are parsed exactly first; decimal or exponent text falls back to the double
            // parse, truncated toward zero: "-2.7" gives -2 and "1e3" gives 1000. A value beyond
            // int range, such as "3000000000", fails parseInt, and the double cast clamps it to
            // Integer.MAX_VALUE.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    /**
     * 0 on null or bad input.
     */
    public static double toDouble(String s) {
        if (s == null) return 0;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Formats a unix time in seconds given as text; "" when it is not a number.
     */
    public static String toDate(String pattern, String timeInSeconds) {
        if (timeInSeconds == null) return "";
        try {
            // Only whole-number text is accepted; "1.5e9" or "" fails parseLong and yields "".
            return toDate(pattern, Long.parseLong(timeInSeconds.trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Formats a unix time in seconds with the pattern (default time zone).
     */
    public static String toDate(String pattern, long timeInSeconds) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // The seconds become milliseconds as a long, so 1500000000 becomes 1500000000000 without
        // int overflow.
        return format.format(new Date(timeInSeconds * 1000));
    }

    //---------------------------------------------------------------------------------------
    // Resources and dimensions

    public static int rcolor(int colorRes) {
        // Goes through ContextCompat so the lookup also works on platform levels without
        // Context.getColor(int).
        return ContextCompat.getColor(AppCore.app(), colorRes);
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 3dp at density
        // 1.5 is 4.5, plus 0.5 gives 5 rather than 4.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                AppCore.app().getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                AppCore.app().getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int screenWidth() {
        return AppCore.app().getResources().getDisplayMetrics().widthPixels;
    }

    //---------------------------------------------------------------------------------------
    // Views

    public static void setText(TextView tv, String text) {
        if (tv == null) return;
        // A null text clears the view instead of being passed to setText.
        tv.setText(text == null ? "" : text);
    }

    /**
     * Sets the view's width to realWidth and its height so that width:height = sw:sh.
     */
    public static void ensureSizeRatioAccordingToRealWidth(View view, int sw, int sh, int realWidth) {
        // sw is the divisor below, so a zero width ratio leaves the view untouched.
        if (view == null || sw == 0) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // The height uses integer division: 1080 wide at 16:9 gives 1080*9/16 = 607, the
            // remainder being dropped.
            lp = new ViewGroup.LayoutParams(realWidth, realWidth * sh / sw);
        } else {
            // Existing params are changed in place, which keeps their concrete subclass and any
            // margins the parent set.
            lp.width = realWidth;
            lp.height = realWidth * sh / sw;
        }
        // The params are set again even when edited in place, so the view requests a new layout
        // with the new size.
        view.setLayoutParams(lp);
    }

    /**
     * True while the fragment is added to a live activity (safe to touch its views).
     */
    public static boolean isFragmentStillRunning(Fragment fragment) {
        // A removing or detached fragment may still have an activity, so these flags are checked
        // before the activity.
        if (fragment == null || !fragment.isAdded() || fragment.isDetached() || fragment.isRemoving()) {
            return false;
        }
        FragmentActivity activity = fragment.getActivity();
        // A finishing activity counts as gone even though the fragment is still added.
        return activity != null && !activity.isFinishing();
    }
}
