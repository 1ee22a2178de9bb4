package com.renvidor.youkahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvidor.youkahui.DataInfo.AccountInfo;
import com.renvidor.youkahui.DataInfo.UserInfo;
import com.renvidor.youkahui.httpconnection.HttpConnectionSync;
import com.renvidor.youkahui.httpconnection.JsonInterface;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The app's lower layers as YoukahuiApp joins them: the JSON client against the stubs server,
 * and the login user kept in the database.
 */
public class AccountLayerTest extends AppTestCase {

	@Test
	public void loginThenAccountInfo() {
		JsonInterface json = mApp.getJsonInterface();
		UserInfo user = new UserInfo();
		assertEquals(JsonInterface.COMMAND_RESULT_OK, json.login("13800000001", "123456", user));
		assertTrue(user.isLogin());
		AccountInfo account = new AccountInfo();
		assertEquals(JsonInterface.COMMAND_RESULT_OK, json.getAccountInfo(user.getSessionKey(), account));
		assertEquals("13800000001", account.mobile);
		assertTrue(account.balanceAccount > 0);
	}

	@Test
	public void loginFailuresGiveTheirCodes() {
		JsonInterface json = mApp.getJsonInterface();
		UserInfo user = new UserInfo();
		assertEquals(JsonInterface.COMMAND_RESULT_NO_ACCOUNT, json.login("19999999999", "123456", user));
		assertEquals(JsonInterface.COMMAND_RESULT_ERROR_PW, json.login("13800000001", "wrong1", user));
		assertEquals(Boolean.FALSE, user.isLogin());
	}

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

	@Test
	public void postWithNoServerGivesNull() throws Exception {
		JSONObject request = new JSONObject().put("command", "get_version_info");
		assertNull(new HttpConnectionSync().HttpClientPost(deadUrl(), request));
	}
}
