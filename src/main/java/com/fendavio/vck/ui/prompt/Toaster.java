package com.fendavio.vck.ui.prompt;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.torbevo.AppCore;

/**
 * Toasts on the application context. Callable from any thread: the toast is always posted to the
 * main looper. A null message shows nothing.
 */
public class Toaster {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void toastShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void toastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        if (msg == null) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppCore.app(), msg, duration).show();
            }
        });
    }
}
