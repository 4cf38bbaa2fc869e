/*
 * Renders text as a black-on-white QR code bitmap: ZXing encodes it into a 350 by 350 bit matrix,
 * and a private converter turns each set cell black and the rest white. An encoding failure is
 * logged and yields null.
 */
package com.melvevo.employee.comm.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QrCodeHelper {

    /**
     * 将二维码矩阵转换为位图
     *
     */
    private static Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] rawData = new int[w * h];
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                int color = Color.WHITE;
                if (matrix.get(i, j)) {
                    color = Color.BLACK;
                }
                // Row-major layout: column i of row j sits at i + j * w, so in a 350-wide matrix
                // cell (2, 1) lands at index 352.
                rawData[i + (j * w)] = color;
            }
        }

        // RGB_565 has no alpha channel, which two opaque colours don't need.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 根据文本生成二维码图片
     */
    public static Bitmap createBitmapFromQRCode(String string ) {

        BitMatrix bitMatrix = null;
        Bitmap bitmap = null;
        try {
            bitMatrix = new QRCodeWriter().encode(string,
                    BarcodeFormat.QR_CODE, 350, 350);
            bitmap = bitMatrix2Bitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
