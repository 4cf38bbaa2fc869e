/*
 * Pager adapter that shows one zoomable photo per URL. The page count comes from the pageViews
 * list, but instantiateItem builds a new PhotoDraweeView for each position, loads the URL at that
 * position, adds it to the container and returns it as the page key, so isViewFromObject matches
 * by identity. A tap on a photo finishes the host, which needs the context to be an Activity. The
 * default bitmap decoded in the constructor is kept until recycleBitmap is called.
 */
package com.melvevo.employee.function.commAct.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.melvevo.employee.R;
import com.melvevo.widget.imagebrowser.OnPhotoTapListener;
import com.melvevo.widget.imagebrowser.PhotoDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	private final String TAG = ImagePagerAdapter.class.getSimpleName();
	private List<View> pageViews = new ArrayList<View>();
	private List<String> imageUrls = null;
	private Bitmap defaultBitmap;
	private Context context;

	public ImagePagerAdapter(Context context, List<View> pageViews, List<String> imageUrls) {
		this.context = context;
		this.pageViews = pageViews;
		this.imageUrls = imageUrls;
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_default);
	}

	public List<View> getViews() {
		return pageViews;
	}

	/**
	 * imageUrls must hold at least as many entries as pageViews, because instantiateItem indexes
	 * both with the same position.
	 */
	public int getCount() {
		return pageViews.size();
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public Object instantiateItem(ViewGroup container, int position) {
		final View pageView = pageViews.get(position);
		final PhotoDraweeView ziv_image = new PhotoDraweeView(context);
		ziv_image.setEnabled(false);
		ziv_image.setImageURI(Uri.parse(imageUrls.get(position)));

		ziv_image.setOnPhotoTapListener(new OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View photoView, float x, float y) {
				((Activity) context).finish();
			}
		});
		container.addView(ziv_image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return ziv_image;
	}

	/**
	 * 对内存中的bitmap进行释放
	 */
	public void recycleBitmap() {
		// Setting the field to null makes a second call do nothing.
		if (defaultBitmap != null) {
			defaultBitmap.recycle();
			defaultBitmap = null;
		}
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
