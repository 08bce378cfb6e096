/*
 * A result callback with two outcomes: onSuccess receives the parsed value and onError a message,
 * each tagged with a task code.
 */
package com.fendavio.vck.model;

public interface ModeCallback<T> {
    void onSuccess(int taskCode, T response);
    void onError(int taskCode, String msg);
}
