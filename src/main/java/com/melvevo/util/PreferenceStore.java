/*
 * Wraps one private SharedPreferences file and stores objects as Gson JSON strings beside plain
 * strings and booleans. Every write goes through apply, which updates memory at once and saves to
 * disk in the background.
 */
package com.melvevo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences 存储，对象以 JSON 保存
 */
public class PreferenceStore {

	private static final String NAME = "melvevo_prefs";
	private static final Gson gson = new Gson();

	private final SharedPreferences sp;

	private PreferenceStore(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static PreferenceStore getInstance(Context context) {
		// Creates a new wrapper on each call, and all of them open the same named file.
		return new PreferenceStore(context);
	}

	/** 没有该键时返回 null */
	public <T> T getObject(String key, Class<T> clazz) {
		String json = sp.getString(key, null);
		// Parses the stored text with Gson, so a key written by putString is read as JSON text
		// too.
		return json == null ? null : gson.fromJson(json, clazz);
	}

	public void putObject(String key, Object value) {
		sp.edit().putString(key, gson.toJson(value)).apply();
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public void remove(String key) {
		sp.edit().remove(key).apply();
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}
}
