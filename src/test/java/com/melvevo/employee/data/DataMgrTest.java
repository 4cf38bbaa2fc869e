/*
 * Logs in and opens MainAct so the app downloads its catalogue. It then checks the categories,
 * products, scale barcode prices and reduction activities kept in memory, and that a 10-item list
 * was written to the object cache.
 */
package com.melvevo.employee.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvevo.cache.ObjectCache;
import com.melvevo.employee.Backend;
import com.melvevo.employee.comm.bean.NObj_Product;
import com.melvevo.employee.function.MainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataMgrTest {

	@Before
	public void setUp() throws Exception {
		Backend.fresh();
	}

	@Test
	public void afterLoginTheCatalogueIsFetchedAndKept() {
		// Cleared first so that values left by earlier runs can't satisfy the waits below.
		DataMgr.instance().clearCache();
		Robolectric.buildActivity(MainAct.class, Backend.login("shop001", "1001", "123456")).setup();
		// Waits for both values because the assertions below read each of them.
		Backend.waitUntil(() -> CacheMgrProduct.instance().getBarcodeScalePrice("2000101012000") != null
				&& !DataMgr.instance().GetMeetReductActivity().isEmpty());
		assertEquals(10, CacheMgrProductCate.instance().GetAllProductCateList().size());
		List<NObj_Product> apple = CacheMgrProduct.instance().queryByKeyword("2000101012000");
		assertEquals("红富士苹果", apple.get(0).product_name);
		// sale_price is compared as a double with zero tolerance.
		assertEquals(600, apple.get(0).sale_price, 0);
		assertEquals(1200, CacheMgrProduct.instance().getBarcodeScalePrice("2000101012000").Price);
		assertEquals("满100减10", DataMgr.instance().GetMeetReductActivity().get(0).activities_name);
		// Awaited on its own, since the cache entry may be written after the in-memory data is
		// ready.
		Backend.waitUntil(() -> ObjectCache.getInstance().read("CacheDataProductV2_", Object.class) != null);
		assertTrue(((List<?>) ObjectCache.getInstance().read("CacheDataProductV2_", Object.class)).size() == 10);
	}
}
