/*
 * Converts a Bitmap into the greyscale bytes zxing reads. The bytes are computed once in the
 * constructor and served to both the row and the matrix calls.
 */
package com.melvevo.employee.function.business.goodsManage.zxing.decoding;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 把图片的 ARGB 像素转成 8 位亮度，供 zxing 解码图片文件。
 */
public class BitmapLuminanceSource extends LuminanceSource {

	private final byte[] luminances;

	public BitmapLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		luminances = new byte[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// Weighted sum of red, green and blue with weights of 299, 587 and 114 per thousand;
			// alpha is ignored. White gives 255, and pure red gives 255*299/1000 = 76.
			luminances[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
		}
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		int width = getWidth();
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		System.arraycopy(luminances, y * width, row, 0, width);
		return row;
	}

	@Override
	public byte[] getMatrix() {
		return luminances;
	}
}
