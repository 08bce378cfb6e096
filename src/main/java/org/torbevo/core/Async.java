package org.torbevo.core;

import org.torbevo.thread.Task;
import org.torbevo.thread.ThreadManager;

/**
 * Runs a job on a worker thread, then (optionally) a follow-up on the main thread:
 * {@code Async.newTask(bg).post(ui).go()}.
 */
public class Async {

    private final Runnable background;
    private Runnable ui;

    private Async(Runnable background) {
        this.background = background;
    }

    public static Async newTask(Runnable background) {
        return new Async(background);
    }

    /**
     * The job run on the main thread once the background job has finished.
     */
    public Async post(Runnable ui) {
        this.ui = ui;
        return this;
    }

    public void go() {
        ThreadManager.getDefault().runOnAsyncThread(this, new Task(this) {
            @Override
            public Object run() {
                try {
                    if (background != null) {
                        background.run();
                    }
                } finally {
                    if (ui != null) {
                        ThreadManager.getDefault().runOnUiThread(Async.this, new Task(Async.this) {
                            @Override
                            public Object run() {
                                ui.run();
                                return null;
                            }
                        });
                    }
                }
                return null;
            }
        });
    }
}
