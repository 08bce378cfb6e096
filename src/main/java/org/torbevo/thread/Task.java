package org.torbevo.thread;

/**
 * A unit of work for ThreadManager. The tag names the owner (an Activity, a Dialog, the
 * Application, ...): tasks of an Activity that is finishing or destroyed are skipped.
 */
public abstract class Task {

    private final Object tag;

    public Task(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public abstract Object run();
}
