/*
 * Dispatches Tasks either to the main thread, through a Handler on the main looper with an
 * optional delay, or to one shared cached pool of daemon worker threads. Both paths ignore a null
 * task and drop the task's return value. The owner tag is checked only on the main-thread path,
 * and only when the task runs rather than when it is posted, so an Activity that finishes during
 * the delay gets nothing.
 */
package org.torbevo.thread;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs Tasks on the main thread (optionally delayed) or on a pool of worker threads.
 */
public class ThreadManager {

    private static ThreadManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool reuses idle threads and creates a new one whenever all are busy. Daemon
     * threads don't keep the process alive, and the counter names them ThreadManager-1,
     * ThreadManager-2 and so on.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ThreadManager-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private ThreadManager() {
    }

    public static ThreadManager getDefault() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public void runOnUiThread(Object tag, Task task) {
        runOnUiThread(tag, task, 0);
    }

    public void runOnUiThread(final Object tag, final Task task, long delayMs) {
        if (task == null) return;
        // The delay is clamped to at least 0, so a negative delay posts at once.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAlive(tag)) {
                    task.run();
                }
            }
        }, Math.max(0, delayMs));
    }

    public void runOnAsyncThread(final Object tag, final Task task) {
        if (task == null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    /**
     * An Activity owner that is finishing or destroyed no longer gets its UI tasks.
     */
    private static boolean isAlive(Object tag) {
        if (tag instanceof Activity) {
            Activity a = (Activity) tag;
            return !a.isFinishing() && !a.isDestroyed();
        }
        // Any tag that is not an Activity, including null, counts as alive.
        return true;
    }
}
