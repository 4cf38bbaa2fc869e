/*
 * Resolves files for images and update packages. It turns a picked image Uri into a file path and
 * names files in the app's own external pictures and downloads directories.
 */
package com.melvevo.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件路径
 */
public class StorageUtils {

	/** file:// 取路径；content:// 查询 MediaStore */
	public static String getPathFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Asks the content provider for the DATA column. A null cursor or an empty result leaves
		// the path null.
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Throws IllegalArgumentException if the provider returns no DATA column.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			// Closed before returning so the cursor is not leaked.
			cursor.close();
		}
		return path;
	}

	/** 图片目录下的文件（相机可写入） */
	public static File createImageFile(Context context, String name) {
		return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
	}

	public static File createTempImageFile(Context context) {
		// The current millisecond gives successive photos distinct names.
		return createImageFile(context, "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	/** 升级包下载位置（安装器可读） */
	public static File createApkFile(Context context, String apkName) {
		return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
	}
}
