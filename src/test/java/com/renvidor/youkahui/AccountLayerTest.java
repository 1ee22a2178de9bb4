package com.renvidor.youkahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvidor.youkahui.DataInfo.UserInfo;

import org.junit.Test;

/**
 * The login user kept in the database, as YoukahuiApp joins it.
 */
public class AccountLayerTest extends AppTestCase {

	@Test
	public void userInfoSurvivesInitThroughTheDatabase() {
		UserInfo user = new UserInfo();
		user.setInfo("13800000001", "123456", "key-1", "Li Lei");
		mApp.setUserInfo(user);
		mApp.Init();
		UserInfo read = mApp.getUserInfo();
		assertEquals("13800000001", read.getUserId());
		assertEquals("Li Lei", read.getRealName());
		assertEquals("key-1", read.getSessionKey());
		assertTrue(mApp.isLogin());
	}
}
