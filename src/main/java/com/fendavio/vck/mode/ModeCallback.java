/*
 * Reports a model request's result: data on success, message on error.
 */
package com.fendavio.vck.mode;

//数据回调
public interface ModeCallback<T> {


    void onSuccess(int code, T data);

    void onError(int code, String error);
}
