package com.melvevo.widget.qrcode;

import android.os.Handler;

import com.google.zxing.Result;
import com.melvevo.widget.qrcode.camera.CameraManager;
import com.melvevo.widget.qrcode.view.ViewfinderView;

/**
 * The scanning screen, as CaptureHandler sees it.
 */
public interface CaptureCallback {

    ViewfinderView getViewfinderView();

    Handler getHandler();

    CameraManager getCameraManager();

    /**
     * Called on the UI thread with the decoded code; scanning stops until a new CaptureHandler.
     */
    void handleDecode(Result rawResult);

    /**
     * Called from the CaptureHandler constructor once decoding starts, so the screen can redraw
     * its viewfinder.
     */
    void drawViewfinder();
}
