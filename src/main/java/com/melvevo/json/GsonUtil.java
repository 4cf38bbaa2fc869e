/*
 * Serializes objects to JSON text through one shared Gson instance.
 */
package com.melvevo.json;

import com.google.gson.Gson;

/**
 * JSON 序列化
 */
public class GsonUtil {

	private static final Gson gson = new Gson();

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
