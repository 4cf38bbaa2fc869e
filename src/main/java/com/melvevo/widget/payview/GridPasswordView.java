/*
 * Numeric password EditText that shows no text or cursor and instead paints a grey box split into
 * six cells, with a black dot for each digit typed. onDraw does not call super, so the digits
 * themselves are never drawn. The length filter caps the input, and therefore what getPassWord
 * returns, at six characters.
 */
package com.melvevo.widget.payview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-digit password field drawn as a row of six cells, one dot per typed digit.
 */
public class GridPasswordView extends EditText {

    private static final int LENGTH = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundDrawable(null);
    }

    public String getPassWord() {
        return getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Each cell is a sixth of the width: 300px gives 50px cells, with dot i centred at
        // 50*i+25.
        float cell = (float) width / LENGTH;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);
        canvas.drawRect(1, 1, width - 1, height - 1, paint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        for (int i = 0; i < length(); i++) {
            // The radius is a sixth of the cell's smaller side, so the dots fit both tall and wide
            // fields.
            canvas.drawCircle(cell * i + cell / 2, height / 2f, Math.min(cell, height) / 6, paint);
        }
    }
}
