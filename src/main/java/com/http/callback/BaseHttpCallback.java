package com.http.callback;

/**
 * Receives one completion call that carries a success flag, failure details and the data of type
 * T.
 */
public abstract class BaseHttpCallback<T> {

    public abstract void onFinish(boolean success, FailInfo failInfo, T data);

}
