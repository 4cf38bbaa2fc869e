/*
 * Wraps Gson to turn objects into JSON and JSON back into a given class.
 */
package com.melvevo.employee.comm.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonHelper {

	//json转换数据
	public static String serializeObjToJsonExcludeNull(Object object){
		Gson gson=new GsonBuilder().create();   
		return gson.toJson(object);
	}
	/**
	 * Only IllegalStateException is caught, logged and turned into null.
	 */
	public static <T> T fromJson(String json, Class<T> classOfT) {
		try {
			Gson gson = new Gson();
			return gson.fromJson(json, classOfT);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
			return null;
		}

	}

}
