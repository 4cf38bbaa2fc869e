/*
 * Runs a camera screen that reads a pickup code, looks up the matching catering receipt on the
 * server and prints it if it has not been printed yet, then finishes with the code as its result.
 * Launch options arrive in a settings Bundle that is read once in initView. Each onResume builds a
 * fresh camera manager and viewfinder, and the camera is opened either there or, on first show,
 * from surfaceCreated once the preview surface exists. Decoded codes arrive through handleDecode,
 * and a code typed into the manual entry screen takes the same lookup path through
 * onActivityResult. hasSurface and handler carry state between the surface callbacks and the pause
 * and resume methods.
 */
package com.melvevo.employee.function.pos;

import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.zxing.Result;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.catering.NObj_CateringReceipt;
import com.melvevo.employee.comm.helper.PrintHelper;
import com.melvevo.employee.function.business.goodsManage.ProductCodeInputAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.qrcode.TorchController;
import com.melvevo.widget.qrcode.CaptureCallback;
import com.melvevo.widget.qrcode.camera.CameraManager;
import com.melvevo.widget.qrcode.decode.CaptureHandler;
import com.melvevo.widget.qrcode.manager.AmbientLightManager;
import com.melvevo.widget.qrcode.manager.BeepManager;
import com.melvevo.widget.qrcode.view.ViewfinderView;

import java.util.HashMap;
import java.util.Map;

/**
 * 外卖扫描打印取货小票二维码的界面
 */
public class TakeoutOrderCodeScanAct extends BaseFrgAct implements SurfaceHolder.Callback, CaptureCallback {
    private static final String TAG = TakeoutOrderCodeScanAct.class.getSimpleName();

    /**
     * Keys and values read from the EXTRA_SETTING_BUNDLE Bundle by bundleSetting; a missing key
     * falls back to flashlight off, portrait, beep on, vibration on and exposure off.
     */
    public static final String KEY_FLASHLIGHT_MODE = "FLASHLIGHT_MODE";
    public static final byte VALUE_FLASHLIGHT_OFF = 0;
    public static final byte VALUE_FLASHLIGHT_ON = 1;
    public static final byte VALUE_FLASHLIGHT_AUTO = 2;

    /**
     * AUTO and any unknown byte both request sensor-driven rotation, but only AUTO enables the
     * orientation detector in onResume.
     */
    public static final String KEY_ORIENTATION_MODE = "ORIENTATION_MODE";
    public static final byte VALUE_ORIENTATION_PORTRAIT = 0;
    public static final byte VALUE_ORIENTATION_LANDSCAPE = 1;
    public static final byte VALUE_ORIENTATION_AUTO = 2;

    /**
     * Passed with KEY_NEED_VIBRATION to BeepManager when it is built in bundleSetting.
     */
    public static final String KEY_NEED_BEEP = "NEED_BEEP";
    public static final boolean VALUE_BEEP = true;
    public static final boolean VALUE_NO_BEEP = false;

    public static final String KEY_NEED_VIBRATION = "NEED_VIBRATION";
    public static final boolean VALUE_VIBRATION = true;
    public static final boolean VALUE_NO_VIBRATION = false;

    /**
     * Passed to each new CameraManager in onResume.
     */
    public static final String KEY_NEED_EXPOSURE = "NEED_EXPOSURE";
    public static final boolean VALUE_EXPOSURE = true;
    public static final boolean VALUE_NO_EXPOSURE = false;

    /**
     * Intent extra holding the settings Bundle; when it is absent, every option takes its default.
     */
    public static final String EXTRA_SETTING_BUNDLE = "SETTING_BUNDLE";

    /**
     * Result extra carrying the scanned or typed code, or the framework-bug message text when the
     * camera fails to open.
     */
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    public static final int REQ_CODE = 0xf0f0;

    /**
     * Filled by bundleSetting before any lifecycle callback reads them.
     */
    byte flashlightMode;
    byte orientationMode;
    boolean needBeep;
    boolean needVibration;
    boolean needExposure;

    private CameraManager cameraManager;
    private AmbientLightManager ambientLightManager;
    /**
     * Decode handler, reset to null in onResume and onPause and created in initCamera only while
     * it is null, so each opened camera gets its own.
     */
    private CaptureHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True while the preview surface exists; it lets onResume open the camera directly after a
     * pause that kept the surface alive.
     */
    private boolean hasSurface;
    private BeepManager beepManager;
    private MyOrientationDetector myOrientationDetector;

    private ImageButton ib_left, ib_right;
    private Button btn_input_code;
    /**
     * Torch state for the toggle button; mLightControl is rebuilt for each opened camera in
     * initCamera.
     */
    private boolean lightisShow = false;
    private TorchController mLightControl;

    @Override
    protected int initViewId() {
        return R.layout.activity_code_scan;
    }

    @Override
    protected void initView() {
        windowSetting();
        // Settings must be read here, before onResume, because onResume relies on orientationMode,
        // beepManager and ambientLightManager.
        bundleSetting(getIntent().getBundleExtra(EXTRA_SETTING_BUNDLE));
        myOrientationDetector = new MyOrientationDetector(this);
        // Seed the detector with the current display rotation so the first reading from the
        // opposite landscape side can trigger a restart.
        myOrientationDetector.setLastOrientation(getWindowManager().getDefaultDisplay().getRotation());
        ib_right = (ImageButton) findViewById(R.id.ib_right);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        btn_input_code = (Button) findViewById(R.id.btn_input_code);

        btn_input_code.setOnClickListener(this);
        ib_left.setOnClickListener(this);
        ib_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.ib_right:
                // The flag and icon change only when the controller reports success, so a failed
                // toggle leaves the button as it was.
                if (lightisShow) {
                    if (mLightControl.turnOff()) {
                        lightisShow = false;
                        ib_right.setImageResource(R.mipmap.light_off);
                        Toaster.showMessage(mContext, "闪光灯关闭");
                    }

                } else {
                    if (mLightControl.turnOn()) {
                        lightisShow = true;
                        ib_right.setImageResource(R.mipmap.light_on);
                        Toaster.showMessage(mContext, "闪光灯开启");
                    }
                }
                break;
            case R.id.btn_input_code:
                // Its result comes back through onActivityResult under request code 0x600.
                Intent inputIntent = new Intent(this, ProductCodeInputAct.class);
                startActivityForResult(inputIntent, 0x600);
                break;
        }
    }

    /**
     * Provides access to the ViewfinderView from the camera host activity.
     *
     * @return The {@link ViewfinderView}
     */
    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Provides access to the Handler from the camera host activity.
     *
     * @return The {@link CaptureHandler}
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Provides access to the CameraManager from the camera host activity.
     *
     * @return The {@link CameraManager}
     */
    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    private void windowSetting() {
        Window mWindow = getWindow();

        mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void bundleSetting(Bundle settings) {
        // An empty Bundle makes every getter below return its default.
        if (settings == null) settings = new Bundle();

        flashlightMode = settings.getByte(KEY_FLASHLIGHT_MODE, VALUE_FLASHLIGHT_OFF);
        orientationMode = settings.getByte(KEY_ORIENTATION_MODE, VALUE_ORIENTATION_PORTRAIT);
        needBeep = settings.getBoolean(KEY_NEED_BEEP, VALUE_BEEP);
        needVibration = settings.getBoolean(KEY_NEED_VIBRATION, VALUE_VIBRATION);
        needExposure = settings.getBoolean(KEY_NEED_EXPOSURE, VALUE_NO_EXPOSURE);

        switch (orientationMode) {
            case VALUE_ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case VALUE_ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case VALUE_ORIENTATION_AUTO:
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
        }

        // Only AUTO flashlight mode creates the light sensor manager; onResume and onPause skip it
        // when it is null.
        if (flashlightMode == VALUE_FLASHLIGHT_AUTO) {
            ambientLightManager = new AmbientLightManager(this);
        }

        beepManager = new BeepManager(this, needBeep, needVibration);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause disables the detector unconditionally, so it is only enabled again here.
        if (orientationMode == VALUE_ORIENTATION_AUTO) {
            myOrientationDetector.enable();
        }

        // A new CameraManager on every resume; the one closed in onPause is not reused.
        cameraManager = new CameraManager(getApplication(), needExposure);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        // Cleared so initCamera builds a new CaptureHandler bound to the new camera manager.
        handler = null;

        beepManager.updatePrefs();

        if (ambientLightManager != null) {
            ambientLightManager.start(cameraManager);
        }

        // 初始Camera
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // Opening here without the callback would be wrong on first show, because the surface is
        // not ready yet.
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        myOrientationDetector.disable();

        // The handler is stopped before the camera driver is closed below.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (ambientLightManager != null) {
            ambientLightManager.stop();
        }
        beepManager.close();
        cameraManager.closeDriver();
        // The callback is removed only while it is still waiting for a surface; with a live
        // surface it stays registered so surfaceDestroyed can still clear hasSurface.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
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
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Keeps a repeated surfaceCreated from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

        // In ON mode the torch is lit once the camera has been opened; lightisShow is not changed
        // here.
        if (flashlightMode == VALUE_FLASHLIGHT_ON) {
            if (cameraManager != null) {
                cameraManager.setTorch(true);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is closed in onPause, not here.
        hasSurface = false;
    }

    /**
     * A valid barcode has been found, so give an indication of success and
     * show the results.
     *
     * @param rawResult The contents of the barcode.
     */
    @Override
    public void handleDecode(Result rawResult) {
        // Beeps, waits 300 ms on the calling thread, starts the asynchronous receipt lookup and
        // then finishes with RESULT_OK and the code, whatever the lookup's outcome; an interrupted
        // wait skips the lookup but still returns the code.
        beepManager.playBeepSoundAndVibrate();
        try {
            Thread.sleep(300);
            queryReceiptByCode(rawResult.getText());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        returnResult(Activity.RESULT_OK, rawResult.getText());
    }

    /**
     * 查询取票码对应的小票，未打印过则打印
     *
     * @param code 取票码
     */
    private void queryReceiptByCode(String code) {
        // A code shorter than 6 characters, such as "12345", only shows a toast and sends no
        // request.
        if (FormatUtils.isEmpty(code) || code.length() < 6) {
            Toaster.showMessage(this, "取票码的长度至少为6位");
            return;
        }
        Map<String, String> para = new HashMap<String, String>();
        para.put("receiptCode", code);
        // Posts receiptCode to the receipt endpoint and gets the reply parsed into
        // NObj_CateringReceipt for the callback below.
        DJ_API.instance().post(mContext, "catering/GetCateringReceiptByCode", para, NObj_CateringReceipt.class,
                new VolleyFactory.BaseRequest<NObj_CateringReceipt>() {

                    @Override
                    public void requestSucceed(int what, NObj_CateringReceipt obj) {
                        if (obj != null) {
                            // A print_count above zero means the receipt was printed before, so
                            // only a notice is shown; a count of 0 prints receipt_content now. A
                            // null object or a failed request does nothing.
                            if (obj.print_count > 0) {//已经打印
                                Toaster.showLong(TakeoutOrderCodeScanAct.this, "您已经取过票了，如果不慎丢失，请到收银台人工服务！");
                            } else {
                                PrintHelper.instance().printCateringReceipt(obj.receipt_content);
                            }
                        }
                    }

                    @Override
                    public void requestFailed(int what, String message) {
                    }
                }, true);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Precondition: a null holder never reaches the camera.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A late surface callback after the camera is already open returns here instead of opening
        // it again.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }

        try {
            // The torch controller and the decode handler both need the opened camera, so they are
            // built only after openDriver returns.
            cameraManager.openDriver(surfaceHolder, -1);
            mLightControl = new TorchController(this, cameraManager.getCamera());
            if (handler == null) {
                handler = new CaptureHandler(this, cameraManager);
            }
        } catch (Exception ioe) {
            Log.w(TAG, ioe);
            returnResult(Activity.RESULT_CANCELED, getString(R.string.msg_camera_framework_bug));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 手工输入的取票码，按扫到的码处理
        if (requestCode == 0x600 && data != null && !FormatUtils.isEmpty(data.getStringExtra("code"))) {
            queryReceiptByCode(data.getStringExtra("code"));
            returnResult(Activity.RESULT_OK, data.getStringExtra("code"));
        }
    }

    /**
     * The scan, manual entry and camera failure paths all finish here, so their callers find
     * EXTRA_SCAN_RESULT in the result intent.
     */
    private void returnResult(int resultCode, String returnData) {
        setResult(resultCode, new Intent().putExtra(EXTRA_SCAN_RESULT, returnData));
        finish();
    }

    /**
     * 重启Activity
     */
    private void restartActivity() {
        // Runs the pause and resume logic directly, without a real lifecycle change, to tear down
        // and rebuild the camera; the 500 ms wait runs on the calling thread.
        onPause();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        onResume();
    }

    /**
     * Used only in AUTO orientation mode, where it rebuilds the camera when the device turns
     * directly from one landscape side to the other.
     */
    private class MyOrientationDetector extends OrientationEventListener {

        // preset value for lastOrientation
        private int lastOrientation = -1;

        MyOrientationDetector(Context context) {
            super(context);
        }

        /**
         * Maps display rotation to sensor degrees in reverse: ROTATION_90 becomes 270,
         * ROTATION_270 becomes 90, and anything else becomes -1.
         */
        void setLastOrientation(int rotation) {
            switch (rotation) {
                case Surface.ROTATION_90:
                    lastOrientation = 270;
                    break;
                case Surface.ROTATION_270:
                    lastOrientation = 90;
                    break;
                default:
                    lastOrientation = -1;
            }
        }

        @Override
        public void onOrientationChanged(int orientation) {
            int mOrientation = -1;

            // Readings strictly between 45 and 135 count as 90, and readings between 225 and 315
            // count as 270; the rest, including -1 when the device lies flat, stay -1.
            if (45 < orientation && orientation < 135) {
                mOrientation = 90;
            } else if (225 < orientation && orientation < 315) {
                mOrientation = 270;
            }

            // Restarts only on a flip between the two landscape sides. For example, a last value
            // of 270 and a reading of 100 give 90 and trigger a restart. Portrait readings leave
            // lastOrientation unchanged, so a later flip is still compared with the last landscape
            // side.
            if (mOrientation == 90 && lastOrientation == 270 || mOrientation == 270 && lastOrientation == 90) {
                restartActivity();

                lastOrientation = mOrientation;
            }
        }
    }
}
