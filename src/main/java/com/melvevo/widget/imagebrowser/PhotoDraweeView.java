/*
 * Draws the drawable through three matrices: baseMatrix fits its intrinsic size into the view,
 * zoomMatrix holds the user's zoom and pan, and drawMatrix, their product, goes to setImageMatrix.
 * Touches feed a ScaleGestureDetector and a GestureDetector, whose callbacks change zoomMatrix
 * through zoom() or postTranslate and then call applyMatrix(), which pulls the photo back into
 * place before it is shown. A new drawable, URI or view size resets to 1x. scale tracks the zoom
 * held in zoomMatrix and stays between 1 and MAX_SCALE.
 */
package com.melvevo.widget.imagebrowser;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Photo fitted to the view that zooms with a pinch or a double tap (1x to 3x) and pans while
 * zoomed; a single tap on the photo goes to the OnPhotoTapListener.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    /**
     * Upper bound for scale; zoom() clamps every result to the range 1 to 3.
     */
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Zoom already applied in zoomMatrix; 1 means not zoomed, and dragging pans only above 1.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the view draw with the matrix given to setImageMatrix instead of fitting
        // the image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous scale event, so zoom multiplies
                // it onto scale; at 1.5x a factor of 1.2 asks for 1.8x.
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Taps outside the shown photo, such as in the bars beside it, are not reported.
                // With the photo spanning x 100 to 500, a tap at x 300 reports 0.5.
                if (onPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    onPhotoTapListener.onPhotoTap(PhotoDraweeView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, the factor 1/scale returns exactly to 1x (at 2.5x the factor is
                // 0.4); otherwise it doubles the size.
                zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Unzoomed drags are ignored, so the fitted photo stays centred.
                if (scale > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the photo pans, so a ViewPager around it must not take the drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void resetMatrix() {
        Drawable d = getDrawable();
        // Field initializers run only after super() returns, so a setImageDrawable call from the
        // super constructor finds zoomMatrix null and must stop here.
        if (d == null || zoomMatrix == null) {
            return;
        }
        // CENTER scales uniformly so the whole drawable fits and is centred: 1000x500 in a 400x400
        // view scales by 0.4 to 400x200 with a top of 100.
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoomMatrix.reset();
        scale = 1f;
        applyMatrix();
    }

    private void zoom(float factor, float focusX, float focusY) {
        // The target is clamped first, and the matrix then scales by the ratio actually applied:
        // at 2.8x a factor of 1.5 reaches 3x with a step of 3/2.8.
        float newScale = Math.max(1f, Math.min(scale * factor, MAX_SCALE));
        zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        applyMatrix();
    }

    /**
     * Keeps the photo centred where it is smaller than the view and its edges on the view's edges
     * where it is larger, then shows it.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            if (rect.width() <= getWidth()) {
                // Narrower than the view, the photo is centred: a view 400 wide and a photo 200
                // wide at left 50 give dx 50.
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                // Wider than the view, no gap may show on either side, so a left or right gap is
                // closed by moving that edge to the view's edge.
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction goes into zoomMatrix, so later gestures start from the clamped
            // position.
            zoomMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * Returns the photo's bounds in view coordinates, computed from the intrinsic size and the
     * current matrices. It returns null without a drawable and overwrites drawMatrix as it works.
     */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }
}
