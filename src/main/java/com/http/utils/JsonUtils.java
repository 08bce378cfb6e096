/*
 * Wraps fastjson parsing and serialising behind static helpers; a null bean serialises to the
 * empty object string "{}" rather than "null".
 */
package com.http.utils;

import com.alibaba.fastjson.JSON;
import com.http.converter.TypeToken;

import java.util.List;

public final class JsonUtils {

	private JsonUtils() {

	}

	/**
	 * Passes the TypeToken's full Type, so generic targets such as lists of beans keep their
	 * element type when parsed.
	 */
	public static <T> T getBean(String jsonString, TypeToken<T> type) {
		return JSON.parseObject(jsonString, type.getType());
	}

	public static String toJson(Object bean) {
		return bean == null ? "{}" : JSON.toJSONString(bean);
	}

	public static String toJsonPretty(Object bean) {
		return bean == null ? "{}" : JSON.toJSONString(bean, true);
	}

	public static <T> List<T> getBeanList(String jsonArrayString, Class<T> cls) {
		return JSON.parseArray(jsonArrayString, cls);
	}

	public static <T> T getBean(String jsonString, Class<T> cls) {
		return JSON.parseObject(jsonString, cls);
	}
}
