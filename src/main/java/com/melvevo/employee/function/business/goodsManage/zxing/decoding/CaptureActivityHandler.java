/*
 * Runs the scan loop between CameraManager, a background decode thread and ProductScanAct. The
 * main handler asks the camera for one preview frame, which goes to decodeHandler on the decode
 * thread. decode posts back success or failure, and a failure asks for the next frame. A success
 * sets SUCCESS, and no more frames are requested until restartPreviewAndDecode is called.
 * Autofocus repeats only in PREVIEW. quit sets DONE, which ends both loops, and releases the
 * camera.
 */
package com.melvevo.employee.function.business.goodsManage.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.employee.function.business.goodsManage.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码界面的消息处理：在解码线程里逐帧解码预览数据，解出后交给 ProductScanAct.handleScanResult，
 * 然后停下，直到 restartPreviewAndDecode。
 */
public final class CaptureActivityHandler extends Handler {

	private static final int AUTO_FOCUS = 1;
	private static final int DECODE = 2;
	private static final int DECODE_SUCCEEDED = 3;
	private static final int DECODE_FAILED = 4;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final ProductScanAct activity;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	/**
	 * Used only on the decode thread once set up, so reusing it across frames needs no locking.
	 */
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
	private State state;

	public CaptureActivityHandler(ProductScanAct activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		// 没有指定格式时：一维码（商品条码等）、二维码、DataMatrix
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// A null or empty list falls back to the default set of formats.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
					BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
					BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX));
		} else {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		multiFormatReader.setHints(hints);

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

		// Starts in SUCCESS so that the restartPreviewAndDecode call below passes its check and
		// begins the first cycle.
		state = State.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	/** 解码线程里执行 */
	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		// Width and height come from arg1 and arg2, which requestPreviewFrame fills with the
		// preview size.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(CameraManager.get().buildLuminanceSource(data, width, height)));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// 本帧没有条码
		} finally {
			// Clears the reader's state after every frame, whether or not a code was found.
			multiFormatReader.reset();
		}
		if (rawResult != null) {
			// Posted to this handler, so the result is handled on the thread that created it
			// rather than on the decode thread.
			obtainMessage(DECODE_SUCCEEDED, rawResult).sendToTarget();
		} else {
			obtainMessage(DECODE_FAILED).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case AUTO_FOCUS:
			// A focus callback that arrives after a success or after quit is dropped here, which
			// ends the focus cycle.
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			}
			break;
		case DECODE_SUCCEEDED:
			state = State.SUCCESS;
			activity.handleScanResult((Result) message.obj, null);
			break;
		case DECODE_FAILED:
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			break;
		}
	}

	/** 停止预览和解码线程，释放相机 */
	public void quit() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		CameraManager.get().closeDriver();
		// The decode thread is stopped and joined before pending messages are removed. A result
		// posted by a frame still in progress is therefore already queued, and gets cleared below.
		decodeThread.quit();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(AUTO_FOCUS);
	}

	public void restartPreviewAndDecode() {
		// Does nothing unless the last cycle ended in success, so repeated calls cannot start two
		// frame requests at once.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			activity.drawViewfinder();
		}
	}
}
