/*
 * Full-screen pager over the image URLs passed in the intent as IMAGELIST, opening at the index
 * given as IMAGEINDEX. initData builds one placeholder page per URL and hands the pages and URLs
 * to ImagePagerAdapter. The title shows the 1-based position over the total and is updated on each
 * page change. onDestroy releases each page's zoomable view and the adapter's default bitmap.
 */
package com.melvevo.employee.function.commAct.image;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.widget.imagebrowser.DJ_ZoomableImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片浏览
 */
public class ImageBrowserActivity extends BaseFrgAct {

    private ViewPager viewPager;
    private ImagePagerAdapter adapter;

    /**
     * Static, so every instance shares it and it still holds the last viewed index after this
     * screen closes.
     */
    public static int currentIndex = 0;
    private final String tag = ImageBrowserActivity.class.getSimpleName();
    private List<String> imageUrls = new ArrayList<String>();

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.aib_vp_img);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageSelected(int index) {
                currentIndex = index;
                // For example, index 2 of 5 images reads 3/5.
                tv_title.setText((currentIndex + 1) + "/" + adapter.getCount());
            }
        });
    }

    @Override
    protected void initData() {
        currentIndex = getIntent().getIntExtra("IMAGEINDEX", 0);
        imageUrls = Arrays.asList(getIntent().getStringArrayExtra("IMAGELIST"));
        initTitle(true, (currentIndex + 1) + "/" + imageUrls.size());

        // An empty list closes the screen, but finish does not return early, so the next check is
        // what keeps the adapter from being built.
        if (imageUrls == null || imageUrls.size() <= 0) {
            finish();
        }

        if (imageUrls != null && imageUrls.size() > 0) {
            adapter = new ImagePagerAdapter(ImageBrowserActivity.this, createPages(imageUrls.size()), imageUrls);
            viewPager.setAdapter(adapter);
            // Keeps one page attached on each side of the current one.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCurrentItem(currentIndex);
        }
    }

    private List<View> createPages(int dataCount) {
        List<View> pages = new ArrayList<View>();
        for (int i = 0; i < dataCount; i++) {
            pages.add(LayoutInflater.from(ImageBrowserActivity.this).inflate(R.layout.activity_image_browser_item, null));
        }
        return pages;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception during cleanup is caught so that teardown carries on.
        try {
            if (adapter != null && adapter.getViews() != null && adapter.getViews().size() > 0) {
                for (View pageView : adapter.getViews()) {
                    DJ_ZoomableImageView imageView = (DJ_ZoomableImageView) pageView.findViewById(R.id.aibi_zi_imageview);
                    imageView.release();
                }
                adapter.recycleBitmap();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_image_browser;
    }
}
