/*
 * Owns one Camera. openDriver opens and configures it and starts the preview on a surface,
 * requestPreviewFrame arms a one-shot callback that posts the next frame to a handler, and
 * stopPreview and closeDriver take it down. camera and previewing are the shared state, read and
 * written under the object's lock by the public methods. previewHandler is cleared after each
 * delivered frame, so each request yields at most one message. setTorch switches the flash only
 * when the camera lists the wanted mode.
 */
package com.melvevo.widget.qrcode.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the camera, shows its preview on the given surface and hands single preview frames to the
 * decoder on request.
 */
public class CameraManager {

    private final Context context;
    /**
     * When true, openDriver raises the exposure compensation.
     */
    private final boolean needExposure;
    private Camera camera;
    /**
     * True from startPreview in openDriver until stopPreview or closeDriver; frames are requested
     * only while it holds.
     */
    private boolean previewing;

    private Handler previewHandler;
    private int previewMessage;

    /**
     * Sends one frame to previewHandler as Message(previewMessage, width, height, data).
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (previewHandler != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                previewHandler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
                // Cleared so each request posts at most one frame.
                previewHandler = null;
            }
        }
    };

    public CameraManager(Context context, boolean needExposure) {
        this.context = context;
        this.needExposure = needExposure;
    }

    /**
     * Opens the camera with the given id (-1: the first back-facing one) and starts its preview.
     */
    public synchronized void openDriver(SurfaceHolder holder, int cameraId) throws IOException {
        // Camera.open() without an id opens the first back-facing camera and returns null when
        // there is none, hence the check below.
        Camera theCamera = cameraId < 0 ? Camera.open() : Camera.open(cameraId);
        if (theCamera == null) {
            throw new IOException("no camera to open");
        }
        Camera.Parameters parameters = theCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is set only when the camera lists it; otherwise its default focus mode
        // stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        if (needExposure) {
            // Brighter than the automatic exposure, half way to the brightest.
            parameters.setExposureCompensation(parameters.getMaxExposureCompensation() / 2);
        }
        theCamera.setParameters(parameters);
        // In portrait, turning the display by 90 degrees shows the landscape sensor image upright;
        // only the preview turns, and the frames keep the sensor's orientation.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            theCamera.setDisplayOrientation(90);
        }
        theCamera.setPreviewDisplay(holder);
        theCamera.startPreview();
        // Stored only after every step succeeded, so isOpen stays false if any call above throws.
        camera = theCamera;
        previewing = true;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    /**
     * Asks for the next preview frame, which is sent to handler as a message with the given what.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        // Ignored when not previewing, so no message arrives for that request.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Dropped so a frame still in flight is not posted after the stop.
            previewHandler = null;
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Afterwards isOpen is false, and openDriver must run again before frames can be
            // requested.
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> flashModes = parameters.getSupportedFlashModes();
        // A mode the camera doesn't list is skipped, leaving the flash as it was.
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
