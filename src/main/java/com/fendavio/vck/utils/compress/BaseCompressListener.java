/*
 * Adapts the compressor's callback interface to main-thread hooks. Each final compress* method
 * wraps its call in a Runnable and hands it to post. post runs the Runnable inline when already on
 * the main looper, and otherwise queues it on a main-thread Handler. Subclasses only implement the
 * four abstract on* methods.
 */
package com.fendavio.vck.utils.compress;

import android.os.Handler;
import android.os.Looper;

/**
 * CompressListener whose callbacks are delivered on the main thread, whatever thread the
 * compressor calls from: compressStart -> onStart, compressProgress -> onProgress,
 * compressSuccess -> onSuccess, compressError -> onError.
 */
public abstract class BaseCompressListener implements CompressListener {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public abstract void onStart();

    public abstract void onSuccess(String outputPath);

    public abstract void onError(String error);

    /** total is never 0. */
    public abstract void onProgress(long total, long current);

    private void post(Runnable r) {
        // On the main thread the call stays synchronous. Calls posted from one worker thread run
        // in the order they were posted, so start, progress and success or error arrive in
        // sequence.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    @Override
    public final void compressStart() {
        post(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
    }

    @Override
    public final void compressProgress(final long total, final long progress) {
        post(new Runnable() {
            @Override
            public void run() {
                // A total of zero or below is replaced by 1, which is how the never-zero promise
                // on onProgress is kept, e.g. (0, 0) arrives as (1, 0).
                onProgress(total <= 0 ? 1 : total, progress);
            }
        });
    }

    @Override
    public final void compressSuccess(final String outPath) {
        post(new Runnable() {
            @Override
            public void run() {
                onSuccess(outPath);
            }
        });
    }

    @Override
    public final void compressError(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                onError(message);
            }
        });
    }
}
