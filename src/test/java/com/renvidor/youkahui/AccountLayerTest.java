/*
 * Checks that a user set on YoukahuiApp comes back after Init reloads it. It also checks that
 * DatabaseHelper returns stored vendors and orders by their keys. mApp comes from AppTestCase.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvidor.youkahui.DataBase.DatabaseHelper;
import com.renvidor.youkahui.DataInfo.OrderStatusInfo;
import com.renvidor.youkahui.DataInfo.UserInfo;
import com.renvidor.youkahui.DataInfo.VendorIdInfo;

import org.junit.Test;

import java.util.ArrayList;

/**
 * The login user, vendors and orders kept in the database, as YoukahuiApp joins it.
 */
public class AccountLayerTest extends AppTestCase {

	@Test
	public void userInfoSurvivesInitThroughTheDatabase() {
		UserInfo user = new UserInfo();
		user.setInfo("13800000001", "123456", "key-1", "Li Lei");
		mApp.setUserInfo(user);
		// Init rereads the stored user, so the asserts below check what the database kept, not the
		// object just set.
		mApp.Init();
		UserInfo read = mApp.getUserInfo();
		assertEquals("13800000001", read.getUserId());
		assertEquals("Li Lei", read.getRealName());
		assertEquals("key-1", read.getSessionKey());
		// The password reads back null, so it is not kept across Init, while the session key is.
		assertNull(read.getPassWord());
		assertTrue(mApp.isLogin());
	}

	@Test
	public void vendorsAndOrdersAreKept() {
		DatabaseHelper db = mApp.getDbHelper();
		VendorIdInfo vendor = new VendorIdInfo();
		vendor.vendorId = 7;
		// The second argument is the same key that getVendorIdInfo reads by below.
		db.AddVendor(vendor, 1);
		assertEquals(7, db.getVendorIdInfo(1).get(0).vendorId);
		ArrayList<OrderStatusInfo> orders = new ArrayList<OrderStatusInfo>();
		orders.add(new OrderStatusInfo());
		orders.get(0).id = 42;
		orders.get(0).status = 3;
		db.AddOrderIdInfo(orders);
		// getOrderIdList selects by status, so the order stored with status 3 is the only id
		// returned.
		assertArrayEquals(new int[] {42}, db.getOrderIdList(3));
	}
}
