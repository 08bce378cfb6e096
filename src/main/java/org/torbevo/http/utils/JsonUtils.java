package org.torbevo.http.utils;

/**
 * Same helpers as com.http.utils.JsonUtils (fastjson), under this package.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static <T> T getBean(String jsonString, Class<T> cls) {
        return com.http.utils.JsonUtils.getBean(jsonString, cls);
    }

    public static String toJson(Object bean) {
        return com.http.utils.JsonUtils.toJson(bean);
    }
}
