/*
 * Wraps the device camera for barcode scanning. init creates the shared instance once, and get
 * returns null until then. A caller opens the camera with openDriver and calls startPreview, then
 * asks for single frames and focus cycles that come back as Handler messages. stopPreview and
 * closeDriver undo these steps. The previewing flag makes start and stop safe to repeat and keeps
 * frame and focus requests away from a stopped camera.
 */
package com.melvevo.employee.function.business.goodsManage.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 相机单例：打开/关闭相机，开始/停止预览，按需取一帧预览数据和自动对焦。
 * 相机没有打开时各方法什么也不做。
 */
public final class CameraManager {

	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private int previewWidth, previewHeight;
	private Rect framingRect;
	private boolean previewing;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open returns null when the device has no back-facing camera, hence the check.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			// The preview size is read once, when the camera opens, and is reported with every
			// frame as its width and height.
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
		}
		// Runs on every call, so a new surface can be attached to a camera that is already open.
		camera.setPreviewDisplay(holder);
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			// Reset so that startPreview is not skipped after the camera is reopened.
			previewing = false;
		}
	}

	public Camera getCamera() {
		return camera;
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clears any pending one-shot frame request before the preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** 下一帧预览数据以 what 消息发给 handler：arg1 宽，arg2 高，obj 为 YUV 数据 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			// One-shot callback: each request delivers at most one frame, so the caller must ask
			// again for the next one.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					handler.obtainMessage(what, previewWidth, previewHeight, data).sendToTarget();
				}
			});
		}
	}

	/** 对焦完成后隔一会儿给 handler 发 what 消息，以便再次对焦 */
	public void requestAutoFocus(final Handler handler, final int what) {
		if (camera != null && previewing) {
			try {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						handler.sendMessageDelayed(handler.obtainMessage(what, success), AUTO_FOCUS_INTERVAL_MS);
					}
				});
			} catch (RuntimeException e) {
				// 不支持自动对焦的相机
			}
		}
	}

	/** 取景框（屏幕坐标），居中 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Width is three quarters of the screen, clamped to 240–480 px; height is clamped to
			// 240–360 px. Example: a 1080x1920 screen gives 810 → 480 wide and 1440 → 360 high,
			// placed at left 300 and top 780.
			int width = Math.max(240, Math.min(dm.widthPixels * 3 / 4, 480));
			int height = Math.max(240, Math.min(dm.heightPixels * 3 / 4, 360));
			int left = (dm.widthPixels - width) / 2;
			int top = (dm.heightPixels - height) / 2;
			framingRect = new Rect(left, top, left + width, top + height);
		}
		return framingRect;
	}

	/** 整帧解码，不旋转 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// The luminance area is the whole preview frame, not the framing rectangle, so a barcode
		// anywhere in the preview can be read.
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}
}
