/*
 * Drives the account screens under Robolectric against mServer, the server from AccountTestCase.
 * Each test logs in and opens a page through MineLoginActivity's click handlers. It then follows
 * the started activity and checks its views, intents, toasts or alerts. follow, waitLoaded,
 * alertAfter, toastAfter, page and text come from the base class.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.renvidor.youkahui.DataInfo.FavoriteIdInfo;
import com.renvidor.youkahui.customwidget.AlertDialog;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rows of the account page: details, favourites, feedback, help, contact, invite, version
 * and recharge.
 */
public class AccountPagesTest extends AccountTestCase {

	/**
	 * Logs in first, so the login screen opens with the account rows showing.
	 */
	private MineLoginActivity loggedIn(String user, String password) throws Exception {
		logIn(user, password);
		return loginScreen();
	}

	/**
	 * Checks that the intent views exactly url.
	 */
	private static void assertView(String url, Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void detailsShowTheAccountAndChangeUserLogsOut() throws Exception {
		// A second account, whose name and number the details page must show.
		logIn("13800000002", "654321");
		ActivityController<MineLoginActivity> ctl = open(MineLoginActivity.class,
				new Intent(mApp, MineLoginActivity.class));
		MineLoginActivity login = ctl.get();
		login.onClickAccount(login.findViewById(R.id.layout_mine_userinfo));
		// Pausing login lets the later resume run its onResume, where the logged-out layout must
		// appear.
		ctl.pause();
		MineUserInfoActivity info = follow(login);
		assertEquals("Li Na", text(info, R.id.textview_userinfo_nickame));
		assertEquals("13800000002", text(info, R.id.textview_userinfo_mobile_status));
		assertEquals(info.getString(R.string.notbinded), text(info, R.id.textview_userinfo_email_status));

		info.onBtnChangeUser(info.findViewById(R.id.textview_userinfo_nickame));
		// Change user must finish the details page and clear the login.
		waitFor(() -> info.isFinishing());
		assertFalse(mApp.isLogin());
		// After resuming, login must show the login row and hide the user row.
		ctl.resume();
		assertEquals(View.VISIBLE, login.findViewById(R.id.layout_mine_login).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.layout_mine_userinfo).getVisibility());
	}

	/**
	 * Opens My favorites and gives the venues' grid once they have loaded.
	 */
	private GridView openFavourites(MineLoginActivity login) throws Exception {
		login.onClickFavorite(login.findViewById(R.id.layout_mine_userinfo));
		// Kept in a field so tests can go back from it and count its grid.
		mFavourites = follow(login);
		waitLoaded();
		// Page 0 of the favourites pager holds the venue grid.
		return (GridView) page(mFavourites, R.id.tabpager_favorite, 0).findViewById(R.id.gridview_favorite);
	}

	private MineMyfavoriteActivity mFavourites;

	/**
	 * Adds venues 3 and 1 to the logged-in account's favourites.
	 */
	private void addFavourites() {
		ArrayList<FavoriteIdInfo> added = new ArrayList<FavoriteIdInfo>();
		// Added as venue 3 and then venue 1. The grid test expects venue 3 at position 0 and venue
		// 1 at position 1.
		for (long id : new long[] { 3, 1 }) {
			FavoriteIdInfo info = new FavoriteIdInfo();
			info.id = id;
			info.type = "vendor";
			added.add(info);
		}
		// Called straight on the server with the current session key. The assert expects a reply
		// of 1.
		assertEquals(1, mApp.getJsonInterface().addFavorite(1, mApp.getUserInfo().getSessionKey(), added));
	}

	@Test
	public void favouritesShowTheAddedVenues() throws Exception {
		MineLoginActivity login = loggedIn(USER, PASSWORD);
		GridView grid = openFavourites(login);
		// The account starts with no favourites, so the grid is hidden and the empty tip shows.
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(View.VISIBLE, ((View) grid.getParent()).findViewById(R.id.textview_no_favorite_tip).getVisibility());

		// Going back before adding means the next open loads the list again.
		back(mFavourites);
		addFavourites();
		grid = openFavourites(login);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Harbour Swim Centre", text(grid.getAdapter().getView(0, null, grid), R.id.favorite_name));
		// Clicking position 1 must open venue 1's detail page with its name.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent detail = started(mFavourites, SiteDetailInfoActivity.class);
		assertEquals(1, detail.getIntExtra("vendorid", 0));
		assertEquals("Sunshine Badminton Hall", detail.getStringExtra("vendorname"));
	}

	private static int favourites(MineMyfavoriteActivity favourites) {
		return ((GridView) page(favourites, R.id.tabpager_favorite, 0).findViewById(R.id.gridview_favorite))
				.getAdapter().getCount();
	}

	@Test
	public void favouritesShowAfterARotationAndWhenTheyArriveBeforeTheGrid() throws Exception {
		logIn(USER, PASSWORD);
		addFavourites();
		ActivityController<MineMyfavoriteActivity> ctl = open(MineMyfavoriteActivity.class,
				new Intent(mApp, MineMyfavoriteActivity.class));
		waitLoaded();
		// recreate tears the activity down and rebuilds it, as a rotation does. The new instance
		// must still end up showing both venues.
		ctl.recreate();
		waitLoaded();
		assertEquals(2, favourites(ctl.get()));

		// the reply comes before the pages are laid out
		ActivityController<MineMyfavoriteActivity> early = Robolectric.buildActivity(
				MineMyfavoriteActivity.class, new Intent(mApp, MineMyfavoriteActivity.class)).create();
		// Only create has run, so the reply arrives before start and layout. The grid must still
		// show it once the rest of the lifecycle runs.
		waitLoaded();
		early.start().postCreate(null).resume().visible();
		assertEquals(2, favourites(early.get()));
		// This activity was built outside open, so it is torn down here.
		early.pause().stop().destroy();
	}

	@Test
	public void favouritesLeftBeforeTheirReplyShowNoAlert() throws Exception {
		logIn(USER, PASSWORD);
		// Port 0 takes any free port. The 10-second timeout keeps accept from hanging the test.
		ServerSocket server = new ServerSocket(0);
		server.setSoTimeout(10000);
		// Points the app at this socket, so the favourites request reaches a server that never
		// answers.
		mApp.getJsonInterface().setUrl("http://127.0.0.1:" + server.getLocalPort() + "/?");
		MineMyfavoriteActivity favourites = open(MineMyfavoriteActivity.class,
				new Intent(mApp, MineMyfavoriteActivity.class)).get();
		// accept returns once the request has connected, so the page is known to be waiting for
		// its reply.
		Socket request = server.accept();
		back(favourites);
		// the request fails once the screen has gone
		request.close();
		server.close();
		// Polls for up to 10 seconds until the failure posts work to the main looper.
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// Runs the posted failure handling. No alert may appear for a screen that has already
		// gone.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
	}

	@Test
	public void feedbackIsSent() throws Exception {
		MineLoginActivity login = loggedIn(USER, PASSWORD);
		login.onClickFeedback(login.findViewById(R.id.layout_mine_userinfo));
		MineFeedbackActivity feedback = follow(login);
		View submit = feedback.findViewById(R.id.edt_feedback_content);
		// An empty submit gives a toast and sends nothing.
		assertEquals(feedback.getString(R.string.feedback_empty_error), toastAfter(() -> feedback.feedback_submit(submit)));
		type(feedback, R.id.edt_feedback_content, "More courts at night, please.");
		// A filled submit shows the success alert, and its OK button must finish the page.
		assertEquals(feedback.getString(R.string.feedback_submit_success), alertAfter(() -> feedback.feedback_submit(submit)));
		clickDialogButton(R.id.positiveButton);
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void helpContactInviteAndVersion() throws Exception {
		MineLoginActivity login = loginScreen();
		View row = login.findViewById(R.id.layout_mine_login);

		login.onClickHelp(row);
		MineHelpActivity help = follow(login);
		ListView questions = (ListView) help.findViewById(R.id.listview_mine_help);
		String[] helps = help.getResources().getStringArray(R.array.helps);
		// R.array.helps holds question and answer pairs, so there are half as many rows as
		// entries, and the last row takes the last two entries.
		assertEquals(helps.length / 2, questions.getAdapter().getCount());
		View last = questions.getAdapter().getView(helps.length / 2 - 1, null, questions);
		assertEquals(helps[helps.length - 2], text(last, R.id.textView_help_question));
		assertEquals(helps[helps.length - 1], text(last, R.id.textView_help_answer));

		login.onClickContact(row);
		MineContactusActivity contact = follow(login);
		contact.onBtnOpenHomePage(row);
		// Each contact button must start a viewing or calling intent aimed at the service's
		// address.
		assertView("http://www.youkahui.example/", shadowOf(contact).getNextStartedActivity());
		contact.onBtnCall(row);
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		contact.onBtnOpenSinaWeibo(row);
		assertTrue(shadowOf(contact).getNextStartedActivity().getDataString().startsWith("http://e.weibo.example/"));
		contact.onBtnOpenQQWeibo(row);
		assertView("http://t.qq.example/youkahui", shadowOf(contact).getNextStartedActivity());
		contact.onBtnOpenEmail(row);
		// The e-mail intent comes wrapped in a chooser, so the inner intent is read from
		// EXTRA_INTENT.
		Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "service@youkahui.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		String invitation = login.getString(R.string.sms_content);
		login.onClickInvite(row);
		InvitStyleActivity invite = follow(login);
		// The SMS button must start the send intent with the invite text and finish the popup.
		invite.findViewById(R.id.btn_invite_sms).performClick();
		Intent sms = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(invitation, sms.getStringExtra("sms_body"));
		assertTrue(invite.isFinishing());
		// The popup finished, so a new one is opened for the e-mail case.
		login.onClickInvite(row);
		invite = follow(login);
		invite.findViewById(R.id.btn_invite_email).performClick();
		mail = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(invitation, mail.getStringExtra(Intent.EXTRA_TEXT));

		// The version check reports through a toast that the app is current. The version page is
		// then opened on its own to check that it starts.
		assertEquals(login.getString(R.string.version_is_new), toastAfter(() -> login.onClickVersion(row)));
		open(MineCheckVersionActivity.class, new Intent(mApp, MineCheckVersionActivity.class));
	}

	@Test
	public void rechargeOpensItsPageAndBalancesAreFetchedOnReturn() throws Exception {
		logIn(USER, PASSWORD);
		ActivityController<MineLoginActivity> ctl = open(MineLoginActivity.class,
				new Intent(mApp, MineLoginActivity.class));
		MineLoginActivity login = ctl.get();
		// The balance shown right after login.
		assertEquals("90.00 yuan", text(login, R.id.textView_acount));
		login.onBtnRecharge(login.findViewById(R.id.textView_acount));
		assertView("http://www.shop.example", shadowOf(login).getNextStartedActivity());
		// Stopping login means the restart below runs the return path that fetches balances again.
		ctl.pause().stop();

		// Paying a booking lowers the balance on the server, from 90.00 to 55.00 here.
		OrdersTest.pay(this, OrdersTest.bookSwimTicket(this, 1));
		ctl.restart().start().resume();
		// The new balance must appear on return without reopening the screen.
		waitFor(() -> text(login, R.id.textView_acount).equals("55.00 yuan"));
	}

	@Test
	public void expiredSessionIsReportedOnEachPage() throws Exception {
		MineLoginActivity login = loggedIn(USER, PASSWORD);
		View row = login.findViewById(R.id.layout_mine_userinfo);
		// Expires every session on the server, so each later call with the old key is rejected.
		mServer.expireSessions();
		String expired = login.getString(R.string.wrong_sessionkey);

		login.onClickOrder(row);
		// Orders and favourites load as soon as they open, so the alert shows up while following
		// them.
		assertEquals(expired, alertAfter(() -> follow(login)));
		login.onClickFavorite(row);
		assertEquals(expired, alertAfter(() -> follow(login)));
		login.onClickFeedback(row);
		MineFeedbackActivity feedback = follow(login);
		type(feedback, R.id.edt_feedback_content, "Hello");
		// Feedback is rejected only when sent.
		assertEquals(expired, alertAfter(() -> feedback.feedback_submit(row)));

		login.onClickAccount(row);
		MineUserInfoActivity info = follow(login);
		info.userinfo_change_password(row);
		MineChangePasswordActivity change = follow(info);
		type(change, R.id.edtText_origin_password, PASSWORD);
		type(change, R.id.editText_new_password, "abcdef");
		type(change, R.id.editText_confirm_password, "abcdef");
		// Changing the password hits the same expired key. Confirming the alert must log out and
		// open the login screen.
		assertEquals(expired, alertAfter(() -> change.onBtnChangePassword(row)));
		clickDialogButton(R.id.positiveButton);
		assertFalse(mApp.isLogin());
		MineLoginActivity again = follow(change);
		assertEquals(View.VISIBLE, again.findViewById(R.id.layout_mine_login).getVisibility());
	}
}
