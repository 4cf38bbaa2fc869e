/*
 * Draws a vertical wheel of strings that scrolls by touch. A float position in pixels drives
 * everything: onDraw offsets each row by it, scrollTo clamps it and derives selected by rounding,
 * and settle snaps it to the selected row. Drags move it directly. A fast release starts a
 * Scroller fling, which computeScroll feeds back through scrollTo until it ends and settles. The
 * listener hears selecting when a drag or fling reaches a new row, and endSelect when the wheel
 * comes to rest.
 */
package com.melvevo.widget.citypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Wheel of text rows; the row in the middle is the selected one. Dragging or flinging scrolls the
 * wheel, which then stops on the nearest row and reports it with endSelect.
 */
public class ScrollerNumberPicker extends View {

    /**
     * The number of rows visible at the preferred height.
     */
    private static final int ITEM_NUMBER = 5;

    /**
     * setData keeps the given list itself, not a copy.
     */
    private ArrayList<String> data = new ArrayList<String>();
    /**
     * Scroll position in pixels: row i is in the middle when position == i * itemHeight.
     */
    private float position;
    /**
     * Index of the row nearest the middle. scrollTo keeps it within the data, and it is 0 when
     * data is empty.
     */
    private int selected;
    private final int itemHeight;
    private final float normalTextSize, selectedTextSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    /**
     * Finger Y at the previous event, so each move adds only its own delta.
     */
    private float lastY;

    private OnSelectListener onSelectListener;

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 40 dp per row, so 120 pixels at density 3.
        itemHeight = (int) (40 * density);
        // scaledDensity makes the text follow the user's font size setting.
        normalTextSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        selectedTextSize = 20 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        // A release at or below this speed settles instead of flinging.
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        // Clamps the old selection to the new list. For example, selected 8 with 3 rows becomes 2,
        // and an empty list gives 0.
        selected = Math.min(selected, Math.max(data.size() - 1, 0));
        position = Math.min(position, maxPosition());
        invalidate();
    }

    /**
     * Selects the row without telling the listener.
     */
    public void setDefault(int index) {
        // Stops any fling so computeScroll cannot move the wheel off the new row. index is not
        // clamped, so it must lie within data.
        scroller.forceFinished(true);
        selected = index;
        position = index * itemHeight;
        invalidate();
    }

    public String getSelectedText() {
        return data.isEmpty() ? "" : data.get(selected);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height prefers five rows but yields to an exact or smaller limit from the parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(ITEM_NUMBER * itemHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        for (int i = 0; i < data.size(); i++) {
            // Row i sits in the middle when position equals i * itemHeight. With position 2 *
            // itemHeight, row 2 is at centerY and row 3 is one row below.
            float y = centerY + i * itemHeight - position;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            boolean isSelected = i == selected;
            paint.setTextSize(isSelected ? selectedTextSize : normalTextSize);
            paint.setColor(isSelected ? Color.BLACK : Color.GRAY);
            // Ascent is negative, so subtracting half of ascent plus descent centers the glyphs on
            // y.
            canvas.drawText(data.get(i), centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        // The two lines lie half a row above and below the center, framing the selected row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            // One tracker per gesture, recycled and cleared on up or cancel.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping the fling lets a touch grab a moving wheel.
                scroller.forceFinished(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up increases position. For example, lastY 500 and y 470 scroll
                // 30 pixels toward later rows.
                scrollTo(position + lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // Negated because an upward finger has negative velocity but should scroll
                    // toward higher positions. The Scroller stays between 0 and maxPosition.
                    scroller.fling(0, (int) position, 0, -velocity, 0, 0, 0, maxPosition());
                    invalidate();
                } else {
                    // A tap or slow release also lands here, so endSelect fires then too.
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // True while the fling runs. scrollTo's invalidate triggers another draw and so another
        // call, until the last step settles.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    private int maxPosition() {
        // The position with the last row centered, which is 0 for one row or none.
        return Math.max(data.size() - 1, 0) * itemHeight;
    }

    private void scrollTo(float newPosition) {
        position = Math.max(0, Math.min(newPosition, maxPosition()));
        // Picks the nearest row. With itemHeight 120, position 170 gives 1.42, so row 1, and 190
        // gives 1.58, so row 2.
        int index = Math.round(position / itemHeight);
        if (index != selected) {
            selected = index;
            // Fires only when the row changes, not on every pixel.
            if (onSelectListener != null && !data.isEmpty()) {
                onSelectListener.selecting(selected, data.get(selected));
            }
        }
        invalidate();
    }

    /**
     * Puts the nearest row in the middle and reports it.
     */
    private void settle() {
        position = selected * itemHeight;
        invalidate();
        if (onSelectListener != null && !data.isEmpty()) {
            onSelectListener.endSelect(selected, data.get(selected));
        }
    }

    public interface OnSelectListener {
        void endSelect(int index, String text);

        void selecting(int index, String text);
    }
}
