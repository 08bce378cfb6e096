package com.http.converter;

/**
 * 请求返回的结果的转换器
 *
 */
public interface ResponseConverter<T> {

    /**
     * Turns a raw response string into an object of the type that the TypeToken describes.
     */
    T convert(String data, TypeToken<T> type);
}
