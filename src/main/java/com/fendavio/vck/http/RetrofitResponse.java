/*
 * Server reply envelope: a code, where RetrofitCallback treats 0 as success, a message, and typed
 * data.
 */
package com.fendavio.vck.http;

public class RetrofitResponse<T> {

    public int code;
    public String message;
    public T data;

}
