/*
 * Runs a camera preview that scans a payment code and hands the decoded text back to the calling
 * activity in the SCAN_RESULT extra. Text typed in PayCodeInputAct is forwarded under the same
 * key. Settings read once from the SETTING_BUNDLE extra fix the orientation, torch, beep and
 * exposure behaviour. onResume builds a new CameraManager and opens the camera at once if the
 * preview surface already exists, or later from surfaceCreated if it does not. onPause releases
 * the decode handler, the sensors and the driver, and CaptureHandler calls back into handleDecode,
 * which ends the activity with the result.
 */
package com.melvevo.employee.function.pay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.zxing.Result;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.widget.qrcode.CaptureCallback;
import com.melvevo.widget.qrcode.TorchController;
import com.melvevo.widget.qrcode.camera.CameraManager;
import com.melvevo.widget.qrcode.decode.CaptureHandler;
import com.melvevo.widget.qrcode.manager.AmbientLightManager;
import com.melvevo.widget.qrcode.manager.BeepManager;
import com.melvevo.widget.qrcode.view.ViewfinderView;

/**
 * 二维码处理主入口，主要负责Camera与解码线程的交互和相应的UI控制逻辑
 */

public class PayScanAct extends BaseFrgAct implements SurfaceHolder.Callback, CaptureCallback {
	private static final String TAG = PayScanAct.class
			.getSimpleName();

	private CameraManager cameraManager;
	private static final byte ORIENTATION_PORTRAIT = 0x00;// 竖屏
	private static final byte ORIENTATION_LANDSCAPE = 0x01;// 横屏
	private static final byte ORIENTATION_SENSOR = 0x02;// 传感器自动感应
	private static final byte LIGHT_ALWAYS_OPEN = 0x01;// 长开
	private static final byte LIGHT_AMBIENT = 0x02;// 环境光

	/**
	 * Decode handler bound to the current CameraManager; onResume clears it, initCamera rebuilds
	 * it, and onPause quits and clears it.
	 */
	private CaptureHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
	 * camera directly or waits for the surface callback.
	 */
	private boolean hasSurface;
	byte flashlightMode;
	byte orientationMode;
	boolean needBeep;
	boolean needVibration;
	boolean needExposure;

	private BeepManager inactivityTimer;
	private AmbientLightManager ambientLightManager;
	private RotationListener orientationListener;
	private TorchController torchController;

	private ImageButton leftButton, rightButton;
	private boolean flashlightOn = false;
	private Button inputCodeButton;

	/** 返回一个ViewfinderView */
	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/** 返回Handler */
	@Override
	public Handler getHandler() {
		return handler;
	}

	/** 返回Camera管理类 */
	@Override
	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	protected int initViewId() {
		return R.layout.act_pay_scan;
	}

	@Override
	protected void initView() {
		keepScreenOn();
		readSettings(getIntent().getBundleExtra(
				"SETTING_BUNDLE"));// 读取配置
		// The current display rotation seeds the listener, so later only a turn from one landscape
		// side to the other restarts the preview.
		orientationListener = new RotationListener(this);
		orientationListener.applyRotation(getWindowManager()
				.getDefaultDisplay().getRotation());
		rightButton = (ImageButton) findViewById(R.id.ib_right);
		leftButton = (ImageButton) findViewById(R.id.ib_left);
		inputCodeButton = (Button) findViewById(R.id.btn_input_code);
		inputCodeButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_left) {
			finish();
		} else if (id == R.id.ib_right) {
			// flashlightOn and the button icon change only when TorchController reports that the
			// switch worked.
			if (flashlightOn) {
				if (torchController.turnOff()) {
					flashlightOn = false;
					rightButton.setImageResource(R.mipmap.light_off);
					Toaster.showMessage(mContext, "闪光灯关闭");
				}

			} else {
				if (torchController.turnOn()) {
					flashlightOn = true;
					rightButton.setImageResource(R.mipmap.light_on);
					Toaster.showMessage(mContext, "闪光灯开启");
				}

			}
		} else if (id == R.id.btn_input_code) {
			// Opens manual code entry; its reply comes back through onActivityResult, which does
			// not check this request code.
			startActivityForResult(new Intent(this, PayCodeInputAct.class),
					256);
		}

	}

	/** 保持屏幕常亮 */
	private void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/** 读取配置 */
	private void readSettings(Bundle bundle) {
		// With no bundle every setting takes its default: orientation 0 (portrait), flashlight 0
		// (neither always-open nor ambient), beep and vibration on, exposure off.
		if (bundle == null) {
			bundle = new Bundle();
		}
		flashlightMode = bundle.getByte("FLASHLIGHT_MODE",
				(byte) 0);
		orientationMode = bundle.getByte(
				"ORIENTATION_MODE",
				(byte) 0);// 若未设置，则默认竖屏
		needBeep = bundle.getBoolean("NEED_BEEP",
				true);
		needVibration = bundle.getBoolean("NEED_VIBRATION",
				true);
		needExposure = bundle.getBoolean("NEED_EXPOSURE",
				false);

		// Any orientation value other than 0 or 1, such as 2, falls to the sensor-driven case.
		switch (orientationMode) {
		case ORIENTATION_PORTRAIT:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case ORIENTATION_LANDSCAPE:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		default:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		if (flashlightMode == LIGHT_AMBIENT) {
			ambientLightManager = new AmbientLightManager(this);
		}

		inactivityTimer = new BeepManager(this, needBeep, needVibration);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The rotation listener is enabled only in sensor mode, while onPause disables it in every
		// mode.
		if (orientationMode == ORIENTATION_SENSOR) {
			orientationListener.enable();
		}

		// A fresh CameraManager is made on every resume, so the viewfinder is pointed at it again
		// and the old handler is dropped; initCamera then creates a new CaptureHandler for it.
		cameraManager = new CameraManager(getApplication(), needExposure);

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);

		handler = null;
		inactivityTimer.updatePrefs();

		if (ambientLightManager != null) {
			ambientLightManager.start(cameraManager);
		}

		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view))
				.getHolder();
		// If the surface survived the pause the camera opens now; otherwise surfaceCreated opens
		// it once the surface exists.
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		orientationListener.disable();

		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		if (ambientLightManager != null) {
			ambientLightManager.stop();
		}
		inactivityTimer.close();

		cameraManager.closeDriver();
		// The callback is removed only when no surface is held, because a held surface means
		// surfaceCreated has already run.
		if (!hasSurface) {
			SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view))
					.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			Log.e(TAG,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// Opening happens only on the first creation after a destroy, which keeps initCamera from
		// running twice; the always-open torch is then switched on.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
		if (flashlightMode == LIGHT_ALWAYS_OPEN && cameraManager != null) {
			cameraManager.setTorch(true);// 默认常开灯
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that the next onResume waits for surfaceCreated instead of opening the camera
		// on a destroyed surface.
		hasSurface = false;

	}

	/**
	 * A valid barcode has been found, so give an indication of success and
	 * return the result.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 */
	@Override
	public void handleDecode(Result rawResult) {
		// Beeps or vibrates according to the settings, waits 300 ms, then finishes with the
		// decoded text; if the wait is interrupted, the text is never read and an empty string is
		// returned with RESULT_OK.
		inactivityTimer.playBeepSoundAndVibrate();

		String resultString = "";
		try {
			Thread.sleep(300);
			resultString = rawResult.getText();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		returnResult(RESULT_OK, resultString);
	}

	/** 初始化Camera */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			Log.w(TAG,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			// Any failure while opening the driver or building the torch and handler ends the
			// activity with RESULT_CANCELED and an error message as the result text.
			cameraManager.openDriver(surfaceHolder, -1);
			torchController = new TorchController(this, cameraManager.getCamera());
			if (handler == null) {
				handler = new CaptureHandler(this, cameraManager);
			}
		} catch (Exception ioe) {
			Log.w(TAG, ioe);
			returnResult(RESULT_CANCELED,
					getString(R.string.msg_camera_framework_bug));
		}
	}

	/** 返回扫描结果 */
	private void returnResult(int resultCode, String resultString) {
		// Scan results, typed codes and camera errors all leave through here, so the caller always
		// reads the text from SCAN_RESULT.
		setResult(resultCode,
				new Intent().putExtra("SCAN_RESULT",
						resultString));
		finish();
	}

	/** Restart the preview after an interruption. */
	private void restart() {
		onPause();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		onResume();
	}

	/** 屏幕方向改变的回调 */
	private class RotationListener extends OrientationEventListener {

		private int lastOrientation = -1;

		RotationListener(Context context) {
			super(context);
		}

		void applyRotation(int rotation) {
			switch (rotation) {
			case Surface.ROTATION_90:
				lastOrientation = 90;
				break;
			case Surface.ROTATION_270:
				lastOrientation = 270;
				break;
			default:
				lastOrientation = -1;
			}
		}

		@Override
		public void onOrientationChanged(int orientation) {
			// Buckets the sensor angle: 100 becomes 90, 300 becomes 270, and 0 or 180 become -1.
			if (orientation > 45 && orientation < 135) {
				orientation = 90;
			} else if (orientation > 225 && orientation < 315) {
				orientation = 270;
			} else {
				orientation = -1;
			}

			// Only a direct change between 90 and 270 restarts the preview. A reading of -1 leaves
			// lastOrientation unchanged, so 90, -1, 270 still restarts. A start at -1 never
			// restarts, because lastOrientation changes only here and in applyRotation.
			if ((orientation == 90 && lastOrientation == 270)
					|| (orientation == 270 && lastOrientation == 90)) {
				restart();
				lastOrientation = orientation;
			}
		}
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no data or a non-OK code the scanner stays open; an OK code forwards the typed text
		// as this activity's result.
		if (data == null)
			return;
		if (resultCode == RESULT_OK) {
			String keyValue = data.getStringExtra("SCAN_RESULT");
			returnResult(RESULT_OK, keyValue);
		}
	}
}
