/*
 * Shrinks an image file by decoding it at reduced size and re-encoding it as JPEG at quality 80
 * into the cache directory.
 */
package com.melvevo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageUtils {

	/** 长边上限（像素） */
	private static final int MAX_SIDE = 1280;

	/** 缩放并压缩为 JPEG，返回新文件路径；失败时返回原路径 */
	public static String compressImage(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until the long side fits. A 4000x3000 image tests 4000, then 2000,
		// then 1000, so the sample is 4 and the decoded image is about 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return path;
		}
		// The millisecond timestamp in the name gives each call its own file.
		File out = new File(context.getCacheDir(), "cmp_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
			return out.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return path;
		} finally {
			// Runs on both success and failure, freeing the bitmap's pixel memory.
			bitmap.recycle();
		}
	}
}
