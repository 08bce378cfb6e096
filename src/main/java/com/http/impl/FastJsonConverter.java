package com.http.impl;

import com.alibaba.fastjson.JSON;
import com.http.converter.ResponseConverter;
import com.http.converter.TypeToken;

/**
 * Converts response text with fastjson into the token's type; a String type gets the text as is.
 */
public class FastJsonConverter<T> implements ResponseConverter<T> {

    @SuppressWarnings("unchecked")
    @Override
    public T convert(String data, TypeToken<T> type) {
        if (type.getType() == String.class) {
            return (T) data;
        }
        if (data == null) {
            return null;
        }
        return JSON.parseObject(data, type.getType());
    }
}
