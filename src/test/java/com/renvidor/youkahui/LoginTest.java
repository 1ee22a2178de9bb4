/*
 * Tests the login screen through AccountTestCase's helpers, so every screen opened here is
 * destroyed after the test. One test walks through the validation messages and then the account
 * view shown after login. The others check where login leads next, chosen either by the intent's
 * next extra or by a caller waiting for a result. They also check that leaving with Back, or
 * failing to reach the server, starts nothing and keeps the user logged out. bookNow stores the
 * venue screen in mVenue, so the login screen's result can be handed back to it.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

/**
 * The login screen, reached from the venue list's Mine and Orders buttons and from the screens
 * that send a logged-out user to it.
 */
public class LoginTest extends AccountTestCase {

	@Test
	public void loginGivesHintsThenShowsTheAccount() throws Exception {
		SportsSiteActivity list = venueList();
		list.onBtnMine(list.findViewById(R.id.site_title));
		// follow opens the login screen the Mine button asked for and keeps it for destroying.
		MineLoginActivity login = follow(list);
		assertEquals(View.VISIBLE, login.findViewById(R.id.layout_mine_login).getVisibility());

		// Each tryLogin retypes both fields, so one attempt's text doesn't carry into the next.
		assertEquals(login.getString(R.string.login_username_empty), tryLogin(login, "", PASSWORD));
		assertEquals(login.getString(R.string.login_password_empty), tryLogin(login, USER, ""));
		assertEquals(login.getString(R.string.new_password_too_short_error), tryLogin(login, USER, "12345"));
		assertEquals(login.getString(R.string.login_no_account_error), tryLogin(login, "13900000000", PASSWORD));
		assertEquals(login.getString(R.string.login_password_error), tryLogin(login, USER, "654321"));

		// Only the password is retyped: the user typed by the last tryLogin is still in its field.
		type(login, R.id.editText_password, PASSWORD);
		login.onBtnLogin(login.findViewById(R.id.layout_mine_login));
		waitFor(() -> login.findViewById(R.id.layout_mine_userinfo).getVisibility() == View.VISIBLE);
		// After login, the same screen swaps its login form for the account view.
		assertEquals(View.GONE, login.findViewById(R.id.layout_mine_login).getVisibility());
		assertEquals("Zhang Wei", text(login, R.id.textView_username));
		assertEquals(USER, text(login, R.id.textView_mobile));
		assertEquals("90.00 yuan", text(login, R.id.textView_acount));
		assertEquals("15.00 yuan", text(login, R.id.textView_giveaccount_info));
	}

	/**
	 * Logs in on a login screen started with the caller's intent; the screen then closes.
	 */
	private MineLoginActivity loginWith(Intent intent) throws Exception {
		MineLoginActivity login = open(MineLoginActivity.class, intent).get();
		type(login, R.id.edtText_username_mobile, USER);
		type(login, R.id.editText_password, PASSWORD);
		login.onBtnLogin(login.findViewById(R.id.layout_mine_login));
		// The screen finishing shows the login succeeded and the screen went on.
		waitFor(() -> login.isFinishing());
		return login;
	}

	@Test
	public void loginGoesOnToOrdersCommentOrCaller() throws Exception {
		// next = 1: the venue list's Orders button
		SportsSiteActivity list = venueList();
		list.onBtnOrder(list.findViewById(R.id.site_title));
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(MineLoginActivity.NEXT_VIEW_ORDER, intent.getIntExtra("next", 0));
		MineLoginActivity login = loginWith(intent);
		// started checks which screen the login went on to and takes its intent off the queue.
		started(login, MineOrderActivity.class);
		// Logs out directly, so the next part meets the login screen again.
		mApp.setLogin(false);

		// next = 3: the comment list's Send button goes on to the comment form
		Intent comments = new Intent(mApp, CommentActivity.class).putExtra("vendorid", 1)
				.putExtra("vendorname", "Sunshine Badminton Hall").putExtra("comment", "");
		CommentActivity commentList = open(CommentActivity.class, comments).get();
		commentList.onBtnSendComment(commentList.findViewById(R.id.listview_comment_item));
		login = loginWith(shadowOf(commentList).getNextStartedActivity());
		Intent form = started(login, CommentSubmitActivity.class);
		assertEquals(1, form.getIntExtra("vendorid", 0));
		assertEquals("Sunshine Badminton Hall", form.getStringExtra("vendorname"));
		mApp.setLogin(false);

		// a caller waiting for a result: the venue's Book now
		Intent forResult = bookNow();
		login = loginWith(forResult);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Hands the login screen's result back to the venue, which then goes on to the booking
		// grid.
		shadowOf(mVenue).receiveResult(forResult, shadowOf(login).getResultCode(), null);
		started(mVenue, PreorderSiteActivity.class);
		assertTrue(mApp.isLogin());
	}

	/**
	 * The venue screen that bookNow opened, kept so the login screen's result can be handed to it.
	 */
	private SiteDetailInfoActivity mVenue;

	/**
	 * Book now on venue 1 while logged out: gives the login screen's intent, started for a result.
	 */
	private Intent bookNow() throws Exception {
		Intent venue = new Intent(mApp, SiteDetailInfoActivity.class).putExtra("vendorid", 1)
				.putExtra("sportid", 0).putExtra("vendorname", "Sunshine Badminton Hall");
		mVenue = open(SiteDetailInfoActivity.class, venue).get();
		// The address being filled in shows the venue's details have loaded, so Book now acts on
		// them.
		waitFor(() -> !text(mVenue, R.id.textview_shop_detail_addr).equals(""));
		mVenue.onBtnBooknow(mVenue.findViewById(R.id.btn_service_booknow));
		// While logged out, Book now starts the login screen for a result, and this intent is what
		// the callers start it with.
		return shadowOf(mVenue).getNextStartedActivityForResult().intent;
	}

	@Test
	public void loginLeftOrFailedGoesNowhere() throws Exception {
		Intent forResult = bookNow();
		MineLoginActivity login = open(MineLoginActivity.class, forResult).get();
		login.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		shadowOf(mVenue).receiveResult(forResult, shadowOf(login).getResultCode(), null);
		// nothing was started after the login screen
		started(mVenue, MineLoginActivity.class);

		login = open(MineLoginActivity.class, forResult).get();
		// With the server stopped, the login request can't connect, and the screen shows the
		// network error toast.
		mServer.stop();
		assertEquals(login.getString(R.string.network_error), tryLogin(login, USER, PASSWORD));
		// After the failure, the screen stays open and the user stays logged out.
		assertFalse(login.isFinishing());
		assertFalse(mApp.isLogin());
	}
}
