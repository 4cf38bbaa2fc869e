package com.melvevo.widget.qrcode.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.melvevo.widget.qrcode.CaptureCallback;
import com.melvevo.widget.qrcode.camera.CameraManager;

/**
 * Decode loop of a scanning screen: asks the camera for a preview frame, decodes it on a worker
 * thread, and either hands the result to the screen (handleDecode) or asks for the next frame.
 */
public class CaptureHandler extends Handler {

    /**
     * DECODE goes to the decode thread; DECODE_SUCCEEDED and DECODE_FAILED come back to this
     * handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final CaptureCallback callback;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureHandler(CaptureCallback callback, CameraManager cameraManager) {
        // On the main looper, so handleDecode and new frame requests run on the UI thread,
        // whichever thread creates this handler.
        super(Looper.getMainLooper());
        this.callback = callback;
        this.cameraManager = cameraManager;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // Starts the loop. Each request yields one DECODE message; a failure asks for the next
        // frame and a success ends the loop.
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        callback.drawViewfinder();
    }

    @Override
    public void handleMessage(Message msg) {
        // After a success or quitSynchronously, late messages are ignored.
        if (!running) {
            return;
        }
        switch (msg.what) {
            case DECODE_SUCCEEDED:
                // Cleared before handleDecode, so no message that arrives later restarts scanning.
                running = false;
                callback.handleDecode((Result) msg.obj);
                break;
            case DECODE_FAILED:
                cameraManager.requestPreviewFrame(decodeHandler, DECODE);
                break;
        }
    }

    /**
     * Runs on the decode thread. The frame's luminance (Y) plane is read as it is and, failing
     * that, turned a quarter, since in portrait the camera sees a barcode on its side.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        if (result == null) {
            // Quarter turn clockwise: pixel (x, y) moves to row x, column height - 1 - y of an
            // image that is height pixels wide. Example: in a 4x3 frame, (0, 0) lands at index 2.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            result = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
        }
        if (result != null) {
            // Posted to this handler, so the result is handled on the main thread.
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(DECODE_FAILED);
        }
    }

    private Result decode(PlanarYUVLuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // Reset after every attempt, hit or miss, so each attempt starts without the reader
            // state left by the previous one.
            reader.reset();
        }
    }

    /**
     * Stops the preview and the decode thread; no result is delivered afterwards.
     */
    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most half a second for a decode in progress to finish.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // give up waiting
        }
        // Drops results the decode thread posted before it stopped.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
