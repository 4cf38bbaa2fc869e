/*
 * Tests the full-screen photo browser and the photo-source popup. The first test serves three PNGs
 * of different widths from the stub server and opens the browser at index 1. It then pages to the
 * last photo, finds that page by its decoded width, and taps it to close the screen. The second
 * test opens the popup on the product-add screen and checks the camera and gallery Intents and
 * their request codes. MediaScanner is installed for that test so the camera's target file can be
 * observed.
 */
package com.melvevo.employee.function.commAct.image;

import static com.melvevo.employee.function.business.check.CheckSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.melvevo.employee.Backend;
import com.melvevo.employee.MediaScanner;
import com.melvevo.employee.R;
import com.melvevo.employee.function.business.goodsManage.ProductAddAct2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageBrowserActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
	}

	@Test
	public void browserPagesThroughTheGivenPhotosAndATapClosesIt() throws Exception {
		String[] urls = new String[3];
		// Widths of 30, 40 and 50 px tell the photos apart once they load; every height is 20.
		for (int i = 0; i < 3; i++) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(30 + 10 * i, 20, BufferedImage.TYPE_INT_RGB), "png", png);
			// Each photo is stored under files/ on the stub server and addressed with its url()
			// prefix.
			server.files.put("files/photo" + i + ".png", png.toByteArray());
			urls[i] = server.url() + "files/photo" + i + ".png";
		}
		// as StockAct / StockDetailAct build it for a stock order's counterfoil photos
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class)
				.putExtra("IMAGELIST", urls).putExtra("IMAGEINDEX", 1);
		ImageBrowserActivity act = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().visible().get();
		ViewPager pager = act.findViewById(R.id.aib_vp_img);
		// The title shows index + 1 over the count, so index 1 reads 2/3.
		assertEquals("2/3", text(act, R.id.tv_title));
		assertEquals(1, pager.getCurrentItem());

		pager.setCurrentItem(2);
		assertEquals("3/3", text(act, R.id.tv_title));
		// the third photo (50 px wide) comes from the server onto its page
		Backend.waitUntil(() -> shown(pager, 50) != null);
		ImageView photo = shown(pager, 50);

		long t = SystemClock.uptimeMillis();
		// Touching at the photo's centre with a down and an up 50 ms apart makes a single tap.
		float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The main looper is idled 500 ms so that any delayed tap handling runs before the finish
		// check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(act.isFinishing());
	}

	/**
	 * Returns the pager child whose drawable has this intrinsic width, or null while none has
	 * loaded; every child is cast to ImageView.
	 */
	private static ImageView shown(ViewPager pager, int width) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i);
			if (page.getDrawable() != null && page.getDrawable().getIntrinsicWidth() == width) {
				return page;
			}
		}
		return null;
	}

	@Test
	public void photoPopupStartsTheCameraOrTheGallery() {
		// This is installed before the screen is built, so MediaScanner.scanned records the file
		// the camera path creates.
		MediaScanner.install();
		ProductAddAct2 add = Robolectric.buildActivity(ProductAddAct2.class, new Intent(RuntimeEnvironment.getApplication(), ProductAddAct2.class)).setup().get();

		add.findViewById(R.id.iv_product_take_pic).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.tv_takephoto).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// 310 is the camera request code, the same one takePhoto in StockSteps answers.
		assertEquals(310, camera.requestCode);
		// the app's file under its pictures folder, which Android turns into the media store's entry for the camera
		assertTrue(MediaScanner.scanned, MediaScanner.scanned.matches(".*/IMG_\\d+\\.jpg"));
		assertEquals(Uri.fromFile(new File(MediaScanner.scanned)), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Choosing an option dismisses the popup.
		assertTrue(!popup.isShowing());

		// The popup is opened again because the first choice closed it.
		add.findViewById(R.id.iv_product_take_pic).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals("image/*", gallery.intent.getType());
		// Gallery requests use code 320 and ask for any image type.
		assertEquals(320, gallery.requestCode);
	}
}
