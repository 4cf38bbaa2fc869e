package com.melvevo.employee.function.business.goodsManage;

import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.function.business.goodsManage.zxing.camera.CameraManager;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

/** The device camera for ProductScanAct: the surface appears, then one preview frame shows an EAN-13. */
public final class ScanCamera {
	/** The beep sound loads as a 1 s clip (ShadowMediaPlayer needs to be told what a data source holds). */
	public static void beepPlays() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Creates the preview surface (once) and hands the preview callback an NV21 frame of the code's barcode. */
	public static void show(ProductScanAct act, String ean13) throws WriterException {
		SurfaceView view = act.findViewById(R.id.preview_view);
		// The fake holder only records callbacks. Calling surfaceCreated on each one is what gets
		// the camera below opened.
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(view.getHolder());
		}
		android.hardware.Camera camera = CameraManager.get().getCamera();
		android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
		// The barcode is 3/4 of the preview's width and half its height. A 640×480 preview gives a
		// 480×240 code.
		BitMatrix bars = new MultiFormatWriter().encode(ean13, BarcodeFormat.EAN_13, size.width * 3 / 4, size.height / 2);
		// NV21 is a full-size luma plane followed by an interleaved chroma plane of half that
		// size. For 640×480 that is 640×480×3/2 = 460800 bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// The value 128 makes the chroma neutral. The loop below rewrites only the luma plane.
		Arrays.fill(nv21, (byte) 128);
		// These offsets centre the code. With the 640×480 example, left = 80 and top = 120.
		int left = (size.width - bars.getWidth()) / 2, top = (size.height - bars.getHeight()) / 2;
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				boolean black = x >= left && y >= top && x < left + bars.getWidth() && y < top + bars.getHeight()
						&& bars.get(x - left, y - top);
				nv21[y * size.width + x] = (byte) (black ? 0 : 255);
			}
		}
		// The frame is delivered only once the preview runs, because the preview callback is not
		// expected before then.
		Backend.waitUntil(() -> shadowOf(camera).isPreviewing());
		shadowOf(camera).invokePreviewCallback(nv21);
	}
}
