package com.fendavio.vck.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide 60 s countdown for the SMS verification code, so the wait survives leaving and
 * reopening the screen. fire() starts (or restarts) it; every registered callback gets a tick
 * each second on the main thread with the time left, and a last one with isFinish=true.
 * A callback added while the countdown runs gets the current state at once.
 */
public class VerifyCodeTimer {

    public static final long TOTAL_MILLIS = 60 * 1000L;
    private static final long INTERVAL = 1000L;

    public interface OnTickCallback {
        void onTick(boolean isFinish, long remainMillis);
    }

    private static VerifyCodeTimer sInstance;

    public static synchronized VerifyCodeTimer getDefault() {
        if (sInstance == null) {
            sInstance = new VerifyCodeTimer();
        }
        return sInstance;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Object, OnTickCallback> mCallbacks = new LinkedHashMap<>();
    private long mRemain = 0;
    private boolean mRunning = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mRemain -= INTERVAL;
            if (mRemain <= 0) {
                mRemain = 0;
                mRunning = false;
                dispatch(true, 0);
            } else {
                dispatch(false, mRemain);
                mHandler.postDelayed(this, INTERVAL);
            }
        }
    };

    private VerifyCodeTimer() {
    }

    public void addCallback(Object tag, final OnTickCallback callback) {
        if (tag == null || callback == null) return;
        synchronized (mCallbacks) {
            mCallbacks.put(tag, callback);
        }
        if (mRunning) {
            final long remain = mRemain;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRunning && isRegistered(callback)) {
                        callback.onTick(false, remain);
                    }
                }
            });
        }
    }

    public void removeCallbackByTag(Object tag) {
        synchronized (mCallbacks) {
            mCallbacks.remove(tag);
        }
    }

    /** Starts the 60 s countdown from the top; the first tick (60 s left) comes at once. */
    public void fire() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(mTick);
                mRunning = true;
                mRemain = TOTAL_MILLIS;
                dispatch(false, mRemain);
                mHandler.postDelayed(mTick, INTERVAL);
            }
        });
    }

    private boolean isRegistered(OnTickCallback callback) {
        synchronized (mCallbacks) {
            return mCallbacks.containsValue(callback);
        }
    }

    private void dispatch(boolean finish, long remain) {
        List<OnTickCallback> copy;
        synchronized (mCallbacks) {
            copy = new ArrayList<>(mCallbacks.values());
        }
        for (OnTickCallback c : copy) {
            c.onTick(finish, remain);
        }
    }
}
