/*
 * Builds users whose store list comes from setStoreList, then checks the derived name list and the
 * current store id.
 */
package com.melvevo.employee.comm.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The store list and the current store the screens read from the logged-in user. */
public class UserTest {

	private static User userWith(int... ids) {
		ArrayList<NObj_Store> stores = new ArrayList<>();
		for (int id : ids) {
			NObj_Store s = new NObj_Store();
			s.id = id;
			s.store_name = "店" + id;
			stores.add(s);
		}
		User user = new User();
		user.setStoreList(stores);
		return user;
	}

	@Test
	public void storeListStartsWithAllStoresOnce() {
		User user = userWith(4, 7);
		// A first call before the one asserted on shows that repeated calls don't prepend the
		// all-stores entry again.
		user.getStoreList();
		assertEquals(Arrays.asList("全部门店", "店4", "店7"), user.getStoreNameList(user.getStoreList()));
	}

	@Test
	public void currentStoreFollowsTheChosenIndexExceptWithASingleStore() {
		User two = userWith(4, 7);
		assertEquals(0, two.sid());
		// Index 0 is the all-stores entry, giving sid 0; index 2 is the second real store, id 7.
		two.setStoreIndex(2);
		assertEquals(7, two.sid());

		User one = userWith(4);
		// With a single store, index 0 is that store itself rather than an all-stores entry.
		one.setStoreIndex(0);
		assertEquals(4, one.curStore().id);
		assertEquals(0, new User().sid());
	}
}
