/*
 * Stores objects as files in an "objcache" folder under the app's private files directory, one
 * file per key, written and read back with Java serialization. The single shared instance
 * synchronizes read, save and remove, so calls on different threads take turns. Paths use the
 * context given to setContext, or the application context if none was set.
 */
package com.melvevo.cache;

import android.content.Context;

import com.melvevo.employee.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象缓存：Java 序列化后存于 getFilesDir() 下的文件
 */
public class ObjectCache {

	private static final ObjectCache instance = new ObjectCache();

	private Context context;

	public static ObjectCache getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The folder is created on each call, so a first save needs no setup. The key is used as the
	 * file name exactly as given.
	 */
	private File file(String key) {
		Context ctx = context != null ? context : MyApp.getContext();
		File dir = new File(ctx.getFilesDir(), "objcache");
		dir.mkdirs();
		return new File(dir, key);
	}

	/** 不存在或读取失败时返回 null */
	public synchronized <T> T read(String key, Class<T> clazz) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			try {
				// clazz.cast throws ClassCastException when the stored object has another type.
				// The catch below turns that into null, like a missing or unreadable file.
				return clazz.cast(in.readObject());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public synchronized void save(Object obj, String key) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
			try {
				out.writeObject(obj);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void remove(String key) {
		file(key).delete();
	}
}
