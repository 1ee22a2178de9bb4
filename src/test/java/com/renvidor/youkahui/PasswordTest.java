/*
 * Drives the forgotten-password screen and the password-change screen against the test server.
 * Input errors are checked by their toasts and server answers by their alerts. The
 * forgotten-password test reads the mail the server recorded to see that the real password was
 * sent. The change test then logs out and logs in again, showing that the new password replaced
 * the old one.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

/**
 * The forgotten password and the password change, from the login screen's rows.
 */
public class PasswordTest extends AccountTestCase {

	@Test
	public void forgottenPasswordIsSent() throws Exception {
		MineLoginActivity login = loginScreen();
		login.onBtnGetPassWord(login.findViewById(R.id.layout_mine_login));
		MineGetPasswordActivity get = follow(login);
		EditText name = (EditText) get.findViewById(R.id.edtText_username_mobile);
		View send = name;

		assertEquals(get.getString(R.string.login_username_empty), toastAfter(() -> get.onBtnGetPassword(send)));
		name.setText("nobody@example.com");
		// An unknown address gets an alert, not a toast, and the alert's OK leaves the screen
		// open.
		assertEquals(get.getString(R.string.user_not_exist), alertAfter(() -> get.onBtnGetPassword(send)));
		clickDialogButton(R.id.positiveButton);
		assertFalse(get.isFinishing());
		name.setText("zhangwei@example.com");
		assertEquals(get.getString(R.string.send_password), alertAfter(() -> get.onBtnGetPassword(send)));
		// The test server keeps the mail it would send, so the test can look for the password in
		// it.
		assertTrue(mServer.passwordMail(USER).contains(PASSWORD));
		clickDialogButton(R.id.positiveButton);
		// For a known address the alert's OK closes the screen.
		assertTrue(get.isFinishing());
	}

	@Test
	public void passwordChangeChecksItsInputsThenChanges() throws Exception {
		logIn(USER, PASSWORD);
		MineLoginActivity login = loginScreen();
		login.onClickAccount(login.findViewById(R.id.layout_mine_userinfo));
		MineUserInfoActivity info = follow(login);
		info.userinfo_change_password(info.findViewById(R.id.textview_userinfo_nickame));
		MineChangePasswordActivity change = follow(info);
		View button = change.findViewById(R.id.edtText_origin_password);

		// Each case gives the original, new and confirm values and then the expected toast. Each
		// case breaks exactly one rule: a five-character new password is too short, while the
		// six-character one used below passes.
		String[][] cases = {
				{ "", "abcdef", "abcdef", change.getString(R.string.origin_password_emptyp_error) },
				{ PASSWORD, "", "abcdef", change.getString(R.string.new_password_emptyp_error) },
				{ PASSWORD, "abcde", "abcde", change.getString(R.string.new_password_too_short_error) },
				{ PASSWORD, "abcdef", "", change.getString(R.string.confirm_password_emptyp_error) },
				{ PASSWORD, "abcdef", "abcdeg", change.getString(R.string.password_not_equal_error) } };
		// These checks run locally and end in a toast.
		for (String[] c : cases) {
			fill(change, c[0], c[1], c[2]);
			assertEquals(c[3], toastAfter(() -> change.onBtnChangePassword(button)));
		}
		// A wrong original password passes the local checks and is refused by the server in an
		// alert.
		fill(change, "654321", "abcdef", "abcdef");
		assertEquals(change.getString(R.string.origin_password_error),
				alertAfter(() -> change.onBtnChangePassword(button)));
		fill(change, PASSWORD, "abcdef", "abcdef");
		assertEquals(change.getString(R.string.change_password_success),
				alertAfter(() -> change.onBtnChangePassword(button)));
		clickDialogButton(R.id.positiveButton);
		assertTrue(change.isFinishing());

		// Clearing the login flag makes the login screen ask for credentials again.
		mApp.setLogin(false);
		MineLoginActivity again = loginScreen();
		// The old password now fails, and logIn with the new one has to succeed.
		assertEquals(again.getString(R.string.login_password_error), tryLogin(again, USER, PASSWORD));
		logIn(USER, "abcdef");
	}

	private static void fill(MineChangePasswordActivity change, String origin, String password, String confirm) {
		((EditText) change.findViewById(R.id.edtText_origin_password)).setText(origin);
		((EditText) change.findViewById(R.id.editText_new_password)).setText(password);
		((EditText) change.findViewById(R.id.editText_confirm_password)).setText(confirm);
	}
}
