/*
 * Registers new accounts from the login screen. The SMS tab's carrier buttons each start the
 * text-message app. The other tab runs three steps shown as option layouts: mobile, then code,
 * then details. Each step's refusals are checked by toast or alert, and the test server supplies
 * the code it sent. The first test follows a registration through to the login screen's account
 * panel. The second covers every refusal, the resend countdown and its stop on Back.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvidor.youkahui.DataInfo.UserInfo;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * Registering from the login screen's Register button: by SMS, or by mobile, code and details.
 */
public class RegisterTest extends AccountTestCase {

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	@Test
	public void registerBySmsOrByMobileCodeAndDetails() throws Exception {
		// A controller lets the test pause the login screen during registration and resume it
		// afterwards, as returning to it would.
		ActivityController<MineLoginActivity> ctl = open(MineLoginActivity.class,
				new Intent(mApp, MineLoginActivity.class));
		MineLoginActivity login = ctl.get();
		login.onBtnRegister(login.findViewById(R.id.btn_register));
		ctl.pause();
		MineRegisterActivity register = follow(login);
		// The decor view holds all three steps' layouts, so views are found from it.
		View root = register.getWindow().getDecorView();

		// the SMS tab: each carrier's button opens the text-message app with its number
		String[][] carriers = { { "China Mobile", "smsto:10690000000002" },
				{ "China Telecom", "smsto:10690000000001" }, { "China Unicom", "smsto:10690000000003" } };
		for (String[] carrier : carriers) {
			ArrayList<View> found = new ArrayList<View>();
			// Each carrier's button is found by its label.
			root.findViewsWithText(found, carrier[0], View.FIND_VIEWS_WITH_TEXT);
			found.get(0).performClick();
			Intent sms = shadowOf(register).getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, sms.getAction());
			assertEquals(carrier[1], sms.getDataString());
			// The message body is filled in ahead of time.
			assertEquals("YKH#", sms.getStringExtra("sms_body"));
		}

		// the other tab: mobile, code, details
		click(root, R.id.btn_mine_register_option);
		assertEquals(register.getString(R.string.register_input_mobile),
				toastAfter(() -> click(root, R.id.btn_register_getcode)));
		type(root, R.id.editText_phone, USER);
		assertEquals(register.getString(R.string.getcode_mobile_hasbeen_used),
				alertAfter(() -> click(root, R.id.btn_register_getcode)));
		type(root, R.id.editText_phone, "13800000009");
		click(root, R.id.btn_register_getcode);
		// Once the code is sent, step one hides and step two shows.
		waitFor(() -> root.findViewById(R.id.layout_mine_register_option_two).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, root.findViewById(R.id.layout_mine_register_option_one).getVisibility());

		String code = mServer.smsCode("13800000009");
		// Picks a code sure to differ from the real one: 111111 if the real one is 000000,
		// otherwise 000000.
		type(root, R.id.editText_code, code.equals("000000") ? "111111" : "000000");
		assertEquals(register.getString(R.string.register_checkcode_failed),
				alertAfter(() -> click(root, R.id.btn_register_submit)));
		type(root, R.id.editText_code, code);
		click(root, R.id.btn_register_submit);
		waitFor(() -> root.findViewById(R.id.layout_mine_register_option_three).getVisibility() == View.VISIBLE);

		type(root, R.id.editText_register_realname, "Wang Fang");
		type(root, R.id.editText_register_email, "zhangwei@example.com");
		type(root, R.id.editText_register_password, "abcdef");
		type(root, R.id.editText_register_confirm, "abcdef");
		assertEquals(register.getString(R.string.register_email_been_used),
				alertAfter(() -> click(root, R.id.btn_register)));
		type(root, R.id.editText_register_email, "wangfang@example.com");
		click(root, R.id.btn_register);
		// A successful registration logs the app in and closes the screen.
		waitFor(() -> register.isFinishing());

		// back on the login screen, the account panel shows the new account
		ctl.resume();
		assertTrue(mApp.isLogin());
		assertEquals(View.VISIBLE, login.findViewById(R.id.layout_mine_userinfo).getVisibility());
		assertEquals("Wang Fang", text(login, R.id.textView_username));
		assertEquals("13800000009", text(login, R.id.textView_mobile));
	}

	@Test
	public void detailsAreCheckedBeforeRegistering() throws Exception {
		MineLoginActivity login = loginScreen();
		login.onBtnRegister(login.findViewById(R.id.btn_register));
		MineRegisterActivity register = follow(login);
		View root = register.getWindow().getDecorView();
		click(root, R.id.btn_mine_register_option);
		click(root, R.id.btn_register_option_one);
		type(root, R.id.editText_phone, "13800000008");
		click(root, R.id.btn_register_getcode);
		// The request runs in the background, and the server's record shows when it has arrived.
		waitFor(() -> mServer.smsCode("13800000008") != null);
		String first = mServer.smsCode("13800000008");
		assertEquals(register.getString(R.string.register_input_code),
				toastAfter(() -> click(root, R.id.btn_register_submit)));

		// a code asked for again, once the countdown has ended, replaces the first; the
		// countdown leaves the screen free meanwhile
		long start = System.currentTimeMillis();
		// idleFor moves the main looper's clock on 99 seconds, enough to end the countdown,
		// without real waiting. The assert shows the run took under five real seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(99));
		assertTrue(System.currentTimeMillis() - start < 5000);
		click(root, R.id.btn_register_reget_code);
		// The server's code changes when the second one is sent.
		waitFor(() -> !first.equals(mServer.smsCode("13800000008")));
		type(root, R.id.editText_code, first);
		assertEquals(register.getString(R.string.register_checkcode_failed),
				alertAfter(() -> click(root, R.id.btn_register_submit)));
		type(root, R.id.editText_code, mServer.smsCode("13800000008"));
		click(root, R.id.btn_register_submit);
		waitFor(() -> root.findViewById(R.id.layout_mine_register_option_three).getVisibility() == View.VISIBLE);

		assertEquals(register.getString(R.string.register_realname_empty),
				toastAfter(() -> click(root, R.id.btn_register)));
		type(root, R.id.editText_register_realname, "Li Na");
		type(root, R.id.editText_register_password, "abcdef");
		assertEquals(register.getString(R.string.register_password_error),
				toastAfter(() -> click(root, R.id.btn_register)));
		type(root, R.id.editText_register_confirm, "abcdef");
		// The local checks pass here, but the server answers with a failure alert.
		assertEquals(register.getString(R.string.register_failed), alertAfter(() -> click(root, R.id.btn_register)));
		// the mobile registered meanwhile from another phone
		mApp.getJsonInterface().register("13800000008", "123456", "Zhao Lei", "", new UserInfo());
		type(root, R.id.editText_register_realname, "Wang Fang");
		assertEquals(register.getString(R.string.register_mobile_hasbeen_used),
				alertAfter(() -> click(root, R.id.btn_register)));
		assertFalse(register.isFinishing());
		// No refused registration logs the app in.
		assertFalse(mApp.isLogin());

		// left with the Back key, the resend countdown stops
		TextView label = (TextView) root.findViewById(R.id.btn_register_reget_code);
		String shown = label.getText().toString();
		back(register);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// Ten seconds of looper time leave the label unchanged, so the countdown stopped updating
		// when the screen was left.
		assertEquals(shown, label.getText().toString());
	}
}
