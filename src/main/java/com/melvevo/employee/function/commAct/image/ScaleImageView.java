/*
 * Drawee image view that keeps an image's aspect ratio once its size is given through
 * setImageWidth and setImageHeight. onMeasure uses the measure specs to decide whether width or
 * height is the fixed side and derives the other from the ratio; with no image width it falls back
 * to default measuring. setImageBitmap and setImageDrawable tell an optional ImageChangeListener
 * whether the new image is empty.
 */
package com.melvevo.employee.function.commAct.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

public class ScaleImageView extends SimpleDraweeView {
	private Bitmap bitmap;
	/**
	 * True when the width spec is bounded, in which case width drives height; it keeps its last
	 * value when neither spec is bounded.
	 */
	private boolean exactMeasure = false;
	private ImageChangeListener changeListener;
	private int imageWidth, imageHeight;
	
	public ScaleImageView(Context context) {
		super(context);
		init();
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init(){
		this.setScaleType(ScaleType.CENTER_CROP);
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		super.setImageBitmap(bitmap);
		if (changeListener != null) {
			changeListener.onEmptyChange(this.bitmap == null);
		}
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (changeListener != null) {
			changeListener.onEmptyChange(drawable == null);
		}
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
	}

	public ImageChangeListener getImageChangeListener() {
		return changeListener;
	}

	public void setImageChangeListener(ImageChangeListener imageChangeListener) {
		this.changeListener = imageChangeListener;
	}

	public void setImageWidth(int w){
		this.imageWidth = w;
	}
	
	public void setImageHeight(int h){
		this.imageHeight = h;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// A bounded width takes precedence; a bounded height switches to height-driven sizing only
		// when the width is unspecified.
		if (wSpecMode == MeasureSpec.EXACTLY || wSpecMode == MeasureSpec.AT_MOST) {
			exactMeasure = true;
		} else if (hSpecMode == MeasureSpec.EXACTLY || hSpecMode == MeasureSpec.AT_MOST) {
			exactMeasure = false;
		}
		// With no image width the aspect ratio is unknown, so normal measuring applies.
		if (this.imageWidth == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			if (exactMeasure) {
				int w = wSpecSize;
				// Example: a 400x300 image in a 200-pixel-wide slot gives h = 300*200/400 = 150;
				// if the height limit is 100, h becomes 100 and w = 400*100/300 = 133 in integer
				// math.
				int h = imageHeight * w / imageWidth;
				if (hSpecSize > 0 && h > hSpecSize) {
					h = hSpecSize;
					w = imageWidth * h / imageHeight;
				}
				this.setScaleType(ScaleType.CENTER_CROP);
				this.setMeasuredDimension(w, h);
			} else {
				// Height-driven case: the width follows the ratio applied to the full height spec,
				// while the height subtracts the grandparent's top and bottom padding, which is
				// read only when a grandparent exists and is cast to RelativeLayout.
				int padding = 0;
				if (getParent() != null && getParent().getParent() != null)
					padding = ((RelativeLayout)getParent().getParent()).getPaddingTop() + ((RelativeLayout)getParent().getParent()).getPaddingBottom();
				this.setMeasuredDimension(imageWidth * hSpecSize / imageHeight, (hSpecSize-padding));
			}
		}
	}
	
	public interface ImageChangeListener {
		void onEmptyChange(boolean isEmpty);
	}
}
