/*
 * Pairs a raw response body string with a FailInfo that describes a failure; a synchronous request
 * returns it.
 */
package com.http;

import com.http.callback.FailInfo;

/**
 * 网络请求响应，底层的内部API，不要直接使用
 *
 */
public class AyoResponse {

    public String data;

    public FailInfo failInfo;
}
