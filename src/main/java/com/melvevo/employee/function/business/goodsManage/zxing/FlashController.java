/*
 * Turns the camera's torch on or off for the scanner. The constructor checks once whether the
 * device reports a flash. Each toggle then fetches the current camera from the CameraManager
 * singleton and sets its flash mode.
 */
package com.melvevo.employee.function.business.goodsManage.zxing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.melvevo.employee.function.business.goodsManage.zxing.camera.CameraManager;

public class FlashController {

    Camera mCamera;
    boolean mFlashAvailable = true;

    public FlashController(Context context) {
        // Checked only once, when the object is built.
        boolean hasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!hasFlash) {
            mFlashAvailable = false;
        }
    }

    /**
     * Returns true whenever a flash is reported, even if the camera call throws, because the
     * exception is swallowed. It returns false only when the device has no flash.
     */
    public boolean turnOn(){
        boolean isOpenSuccess = true;
        if (mFlashAvailable){
            try {
                // The camera is fetched again on each call rather than kept, so the toggle acts on
                // whatever camera is open now.
                mCamera = CameraManager.get().getCamera();
                Camera.Parameters param = mCamera.getParameters();
                param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(param);
            }catch(Exception ex){
                // camera errors are ignored
            }
        }else{
            isOpenSuccess = false;
        }
        return isOpenSuccess;
    }

    /**
     * Returns true and false in the same cases as turnOn.
     */
    public boolean turnOff(){
        boolean isOpenSuccess = true;
        if (mFlashAvailable){
            try {
                mCamera = CameraManager.get().getCamera();
                Camera.Parameters param = mCamera.getParameters();
                param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(param);
            }catch(Exception ex){
                // camera errors are ignored
            }
        }else{
            isOpenSuccess = false;
        }
        return isOpenSuccess;
    }
}
