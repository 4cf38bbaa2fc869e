/*
 * Draws the scan overlay only while the camera manager reports an open camera, and nothing
 * otherwise. Each onDraw darkens the area around a centred square, outlines the square in green,
 * moves the scan line down 5px and asks for a redraw of the square alone 20 ms later, so the line
 * keeps running until the camera closes.
 */
package com.melvevo.widget.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvevo.widget.qrcode.camera.CameraManager;

/**
 * Darkens the camera preview around a square scan frame in the middle and runs a scan line down
 * the frame, while the camera is open.
 */
public class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private int lineOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null || !cameraManager.isOpen()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The square is 3/5 of the smaller side: 1080x1920 gives a size of 648, left 216 and top
        // 636.
        int size = Math.min(width, height) * 3 / 5;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        int right = left + size;
        int bottom = top + size;

        paint.setStyle(Paint.Style.FILL);
        // Translucent black, so the preview still shows through the darkened area.
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);

        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(left, top, right, bottom, paint);

        // Wraps to 0 at the square's size, so the line starts again at the top edge.
        lineOffset = (lineOffset + 5) % size;
        canvas.drawLine(left + 8, top + lineOffset, right - 8, top + lineOffset, paint);

        postInvalidateDelayed(ANIMATION_DELAY, left, top, right, bottom);
    }
}
