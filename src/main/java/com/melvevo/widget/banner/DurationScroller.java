/*
 * Scroller that runs each scroll for its own duration field (1200 ms by default) or, while instant
 * is set, for zero time; the length a caller passes to startScroll is ignored.
 */
package com.melvevo.widget.banner;

import android.content.Context;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    private int duration = 1200;
    private boolean instant;

    public DurationScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded in favour of the field's value, or 0 in instant mode.
        super.startScroll(startX, startY, dx, dy, instant ? 0 : this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, instant ? 0 : duration);
    }

    public int getScrollDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }
}
