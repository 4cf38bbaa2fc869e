/*
 * Draws the scan overlay over the camera preview, using CameraManager's framing rectangle so the
 * box matches the area shown to the user. Each draw moves the red line one step through its alpha
 * cycle and schedules a redraw of the box area 100 ms later, which keeps the line blinking while
 * the view is shown.
 */
package com.melvevo.employee.function.business.goodsManage.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.melvevo.employee.function.business.goodsManage.zxing.camera.CameraManager;

/**
 * 盖在相机预览上的取景框：框外半透明遮罩、白色边框和闪烁的红色扫描线。
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 100L;
	private static final int[] LASER_ALPHA = { 0, 64, 128, 192, 255, 192, 128, 64 };
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xffffffff;
	private static final int LASER_COLOR = 0xffff0000;

	private final Paint paint = new Paint();
	private int laserIndex;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Before CameraManager.init there is no rectangle, so nothing is drawn.
		if (CameraManager.get() == null) {
			return;
		}
		Rect frame = CameraManager.get().getFramingRect();
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		paint.setColor(MASK_COLOR);
		// Four mask bands: above, left of, right of and below the frame. The +1 offsets keep the
		// frame's right and bottom edge pixels out of the mask.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		paint.setColor(FRAME_COLOR);
		canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
		canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
		canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
		canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

		paint.setColor(LASER_COLOR);
		paint.setAlpha(LASER_ALPHA[laserIndex]);
		// Steps through the eight alpha values, rising from 0 to 255 and falling back, one per
		// draw. A full blink takes 8 × 100 ms = 800 ms.
		laserIndex = (laserIndex + 1) % LASER_ALPHA.length;
		int middle = frame.height() / 2 + frame.top;
		canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	public void drawViewfinder() {
		invalidate();
	}
}
