/*
 * Tracks focus and text length to show or hide the right compound drawable, and treats an up-touch
 * over that area as a clear request.
 */
package com.melvevo.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.melvevo.employee.R;

/**
 * EditText with a clear icon on its right, shown while it has focus and holds text; tapping the
 * icon empties it.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = getResources().getDrawable(R.mipmap.icon_delete);
        // The icon is 20 dp, so density 2 gives a 40-pixel square. Bounds are set here because
        // setCompoundDrawables draws a drawable at its current bounds.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        clearDrawable.setBounds(0, 0, size, size);
        // Applies the starting focus and text state, since onTextChanged could not update during
        // construction.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView's constructor sets the text before clearDrawable exists.
        if (clearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, present only while the icon shows. The touch counts when
        // x falls in the right padding zone; for example, width 300 and total right padding 60
        // accept x from 240.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // The resulting onTextChanged hides the icon, and returning true keeps the EditText
            // from also handling this tap.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        boolean visible = hasFocus() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        // Leaves the left, top and bottom drawables as they are.
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }
}
