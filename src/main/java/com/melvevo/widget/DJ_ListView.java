package com.melvevo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that, with setMeasure(true), measures all its rows, so it shows them all inside a
 * ScrollView.
 */
public class DJ_ListView extends ListView {

    private boolean measureAll;

    public DJ_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasure(boolean measureAll) {
        this.measureAll = measureAll;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureAll) {
            // A huge AT_MOST height makes ListView measure every row. Shifting right by 2 keeps
            // the value clear of the two mode bits.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
