/*
 * Keeps one shared map of counts by key and a list of (owner, key, listener) entries, both guarded
 * by the instance lock. register adds an entry and delivers the current counts to it, alert stores
 * a count and delivers to each entry of that key, and unregister drops an owner's entries by
 * identity. Each delivery runs on the main thread, directly when the caller is already there and
 * posted otherwise, and is skipped if its entry was removed in the meantime.
 */
package com.fendavio.vck.ui.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fendavio.vck.ui.view.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory alert counts by key (e.g. "2" = unread messages). Owners register a listener for a
 * key and get the current value at once and every change after, on the main thread.
 */
public class NotifyCenter {

    public interface OnAlertChangeLisenter {
        void onAlertChanged(Map<String, Integer> alerts, int totalNum);
    }

    /**
     * The constructor is private, so every caller of getDefault shares this one set of counts and
     * entries.
     */
    private static final NotifyCenter sInstance = new NotifyCenter();

    public static NotifyCenter getDefault() {
        return sInstance;
    }

    private static class Entry {
        final Object owner;
        final String key;
        final OnAlertChangeLisenter listener;

        Entry(Object owner, String key, OnAlertChangeLisenter listener) {
            this.owner = owner;
            this.key = key;
            this.listener = listener;
        }
    }

    /**
     * Bound to the main looper, so posted deliveries run on the UI thread whichever thread called
     * register or alert.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> mCounts = new HashMap<>();
    private final List<Entry> mEntries = new ArrayList<>();

    private NotifyCenter() {
    }

    public void register(final Object owner, final String key, final OnAlertChangeLisenter listener) {
        if (owner == null || key == null || listener == null) {
            return;
        }
        final Entry entry = new Entry(owner, key, listener);
        synchronized (this) {
            mEntries.add(entry);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                deliver(entry);
            }
        });
    }

    public void unregister(Object owner) {
        synchronized (this) {
            // Walks backward so that removing index i doesn't shift the entries still to be
            // checked. Owners are compared with ==, so an owner registered several times loses all
            // its entries.
            for (int i = mEntries.size() - 1; i >= 0; i--) {
                if (mEntries.get(i).owner == owner) {
                    mEntries.remove(i);
                }
            }
        }
    }

    /**
     * Sets the count of key and tells the listeners of that key.
     */
    public void alert(final String key, int count) {
        if (key == null) {
            return;
        }
        synchronized (this) {
            mCounts.put(key, count);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Matches are copied out under the lock and listeners are called outside it, so a
                // listener that registers or unregisters does not modify the list being iterated.
                List<Entry> targets = new ArrayList<>();
                synchronized (NotifyCenter.this) {
                    for (Entry e : mEntries) {
                        if (key.equals(e.key)) {
                            targets.add(e);
                        }
                    }
                }
                for (Entry e : targets) {
                    deliver(e);
                }
            }
        });
    }

    private void deliver(Entry entry) {
        Map<String, Integer> alerts;
        int total;
        synchronized (this) {
            // Entry does not override equals, so contains is an identity check. A delivery posted
            // before unregister is dropped once its entry is gone.
            if (!mEntries.contains(entry)) {
                return;
            }
            // Listeners get a copy of every key's count, but totalNum is only the count of their
            // own key, and 0 when that key was never alerted.
            alerts = new HashMap<>(mCounts);
            Integer c = mCounts.get(entry.key);
            total = c == null ? 0 : c;
        }
        entry.listener.onAlertChanged(alerts, total);
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    /**
     * count <= 0 hides the badge, else shows the number.
     */
    public static void applyBadge(BadgeView badgeView, int count) {
        if (badgeView == null) {
            return;
        }
        if (count <= 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setBadgeCount(count);
        }
    }
}
