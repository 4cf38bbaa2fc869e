/*
 * Adds release(), which takes the drawable off this zoomable photo view and, when it is a
 * BitmapDrawable, recycles its bitmap to free that memory at once.
 */
package com.melvevo.widget.imagebrowser;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Zoomable image view whose bitmap can be freed when its screen closes.
 */
public class DJ_ZoomableImageView extends PhotoDraweeView {

    public DJ_ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        Drawable drawable = getDrawable();
        // Detached before recycling so the view never draws a recycled bitmap.
        setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }
}
