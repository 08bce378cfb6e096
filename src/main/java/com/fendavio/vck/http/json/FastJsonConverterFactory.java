package com.fendavio.vck.http.json;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter: response bodies are parsed with fastjson into the call's full generic type
 * (e.g. RetrofitResponse&lt;List&lt;VideoInfoModel&gt;&gt;, or a bare bean). ResponseBody results and
 * request bodies are left to Retrofit's built-in converters.
 */
public class FastJsonConverterFactory extends Converter.Factory {

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    private FastJsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ResponseBody.class) {
            return null;
        }
        return new ResponseConverter<>(type);
    }

    private static final class ResponseConverter<T> implements Converter<ResponseBody, T> {
        private final Type type;

        ResponseConverter(Type type) {
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                return JSON.parseObject(value.string(), type);
            } finally {
                value.close();
            }
        }
    }
}
