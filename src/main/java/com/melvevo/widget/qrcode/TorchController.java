/*
 * Switches the given camera's flash mode between torch and off through its parameters. Whether the
 * device has a camera flash is read once, in the constructor.
 */
package com.melvevo.widget.qrcode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * Turns the torch of the given camera on or off; both return false on a device without flash.
 */
public class TorchController {

    private final Camera camera;
    private final boolean flashAvailable;

    public TorchController(Context context, Camera camera) {
        this.camera = camera;
        flashAvailable = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public boolean turnOn() {
        return setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public boolean turnOff() {
        return setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Returns true once the mode is written; the only check is the device-wide flash feature, not
     * the modes this camera lists.
     */
    private boolean setFlashMode(String mode) {
        if (!flashAvailable) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        return true;
    }
}
