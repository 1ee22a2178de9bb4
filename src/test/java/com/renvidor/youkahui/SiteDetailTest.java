/*
 * Drives the venue detail screen under Robolectric against the server behind AppTestCase.
 * openDetail reaches a venue the way a user does: it loads the venue list, finds the row whose map
 * holds the name under "shopname" and clicks it. showDetail then blocks until the price list has
 * rows. Tests press views with withText, click and clickParent, and read the intents the page
 * starts from its shadow instead of launching every screen. Logged-in cases log in before opening
 * a fresh page. share hands a popup's result back to its opener by hand with receiveResult, as the
 * framework would.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.youkahui.customwidget.AlertDialog;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The venue detail page, opened from a row of the venue list: what it shows, calling, booking,
 * favourites, likes and sharing.
 */
public class SiteDetailTest extends AppTestCase {

	/**
	 * Opens the venue list as the splash does, clicks the row of that venue and opens its page.
	 */
	static SiteDetailInfoActivity openDetail(String venue) throws Exception {
		// The list is built with a bare intent, so it carries no sport or region extras. setup
		// takes it through create, start and resume, so its load has begun when this returns.
		SportsSiteActivity list = Robolectric.buildActivity(SportsSiteActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SportsSiteActivity.class)).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listview_site_item);
		// The rows come from a server answer, so the adapter is empty or absent until it arrives.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		int row = 0;
		// Each adapter item is a HashMap compared by its "shopname" value. The loop has no upper
		// bound, so the venue must be among the loaded rows.
		while (!venue.equals(((HashMap<?, ?>) rows.getAdapter().getItem(row)).get("shopname"))) {
			row++;
		}
		// getChildAt counts only the views on screen, so the first visible position is subtracted;
		// with row 5 and first visible 3 the child is 2. The row number is passed as both position
		// and id.
		rows.performItemClick(rows.getChildAt(row - rows.getFirstVisiblePosition()), row, row);
		// The click makes the list start the detail screen. startNext turns that started intent
		// into the activity that showDetail waits on.
		return showDetail(startNext(list));
	}

	/**
	 * Waits until the page has loaded its venue.
	 */
	static SiteDetailInfoActivity showDetail(SiteDetailInfoActivity detail) throws Exception {
		// Price rows are added only after the venue's details have been filled in, so a non-empty
		// price list marks the load as finished.
		LinearLayout prices = (LinearLayout) detail.findViewById(R.id.layout_site_price_list);
		waitFor(() -> prices.getChildCount() > 0);
		return detail;
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * The view showing this text (a button or label without an id).
	 */
	static View withText(View root, String text) {
		// Depth-first in child order, so when two views show the same text the first one reached
		// wins. Buttons match too, being TextViews.
		if (root instanceof TextView && text(root).equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// A miss returns null, and click then fails with a NullPointerException on performClick.
		return null;
	}

	static void click(Activity activity, String text) {
		withText(activity.getWindow().getDecorView(), text).performClick();
		// Idling the main looper runs the work the click posted, such as dialogs and started
		// activities, before the caller checks the result. clickParent does not do this, so its
		// callers wait instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks the favourite or like area holding this view.
	 */
	static void clickParent(Activity activity, int id) {
		((View) activity.findViewById(id).getParent()).performClick();
	}

	/**
	 * Logs in on a login screen another screen opened, and waits until it moves on.
	 */
	static MineLoginActivity logInOn(MineLoginActivity login) throws Exception {
		((EditText) login.findViewById(R.id.edtText_username_mobile)).setText(USER);
		((EditText) login.findViewById(R.id.editText_password)).setText(PASSWORD);
		click(login, "Log in");
		// The login screen finishes itself when it moves on, so isFinishing marks a login the
		// server accepted.
		waitFor(() -> login.isFinishing());
		return login;
	}

	static int background(View view) {
		// getCreatedFromResId gives the drawable resource the background was inflated from, so it
		// can be compared with an R.drawable id. A drawable not built from a resource gives no
		// such id.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void detailShowsTheVenueFromItsListRow() throws Exception {
		// Every value below is what the server returns for this venue. The two amenity slots
		// checked are the first and fourth, each with its label and icon.
		SiteDetailInfoActivity detail = openDetail("Sunshine Badminton Hall");
		assertEquals("Sunshine Badminton Hall", text(detail, R.id.site_title));
		assertEquals("Eight wooden courts under a high roof.", text(detail, R.id.textview_service_desc));
		assertEquals("18 Shennan Road, Futian", text(detail, R.id.textview_shop_detail_addr));
		assertEquals("Metro line 1, Chegongmiao exit B", text(detail, R.id.textview_shop_detail_traffic));
		assertEquals("09:00-22:00", text(detail, R.id.textview_shop_detail_opentime));
		assertEquals("0755-83000001", text(detail, R.id.textview_shop_detail_phone));
		assertEquals("Comments (13)", text(detail, R.id.btn_site_comment));
		assertEquals("Book now", text(detail, R.id.btn_service_booknow));
		assertEquals("Parking", text(detail, R.id.textview_one));
		assertEquals(R.drawable.extra_park, background(detail.findViewById(R.id.img_one)));
		assertEquals("Coaching", text(detail, R.id.textview_four));
		assertEquals(R.drawable.extra_training, background(detail.findViewById(R.id.img_four)));

		// both pictures arrive from the server; a swipe moves the dot
		ViewPager pager = (ViewPager) detail.findViewById(R.id.largeImage_pager);
		// The pager holds one page per picture.
		assertEquals(2, pager.getAdapter().getCount());
		// Each page is an ImageView, and it holds a BitmapDrawable only once its picture has
		// downloaded.
		waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable
				&& ((ImageView) pager.getChildAt(1)).getDrawable() instanceof BitmapDrawable);
		ViewGroup dots = (ViewGroup) detail.findViewById(R.id.layout_pic_postion);
		// One dot per page; the dot of the current page uses the selected background and the
		// others use the normal one.
		assertEquals(R.drawable.page_view_selected, background(dots.getChildAt(0)));
		// setCurrentItem notifies the page listener, so the dots change at once without idling the
		// looper.
		pager.setCurrentItem(1);
		assertEquals(R.drawable.page_view_normal, background(dots.getChildAt(0)));
		assertEquals(R.drawable.page_view_selected, background(dots.getChildAt(1)));
		pager.setCurrentItem(0);
		assertEquals(R.drawable.page_view_normal, background(dots.getChildAt(1)));

		// the first category's prices, then the others on demand
		assertEquals("Prices (Badminton court)", text(detail, R.id.textview_price_title));
		ViewGroup prices = (ViewGroup) detail.findViewById(R.id.layout_site_price_list);
		// The first category shows three price rows.
		assertEquals(3, prices.getChildCount());
		View evening = prices.getChildAt(1);
		assertEquals("Mon to Fri  18:00-22:00", text(evening.findViewById(R.id.textview_time)));
		assertEquals("80.0", text(evening.findViewById(R.id.textview_origin_price)));
		assertEquals("70.0", text(evening.findViewById(R.id.textview_discount_price)));
		// Expanding adds two rows: a title row for the next category at index 3 and its one price
		// at index 4, giving 5.
		detail.findViewById(R.id.layout_more_price).performClick();
		assertEquals("Show less", text(detail, R.id.textview_more_price));
		assertEquals(5, prices.getChildCount());
		assertEquals("Prices (Racket hire)", text(prices.getChildAt(3).findViewById(R.id.textview_title)));
		View hire = prices.getChildAt(4);
		// Racket hire has no time slot, so its row hides the time layout.
		assertEquals(View.GONE, hire.findViewById(R.id.layout_time).getVisibility());
		assertEquals("15.0", text(hire.findViewById(R.id.textview_origin_price)));
		assertEquals("10.0", text(hire.findViewById(R.id.textview_discount_price)));
		// A second click collapses the list back to the first category's 3 rows.
		detail.findViewById(R.id.layout_more_price).performClick();
		assertEquals("Show more", text(detail, R.id.textview_more_price));
		assertEquals(3, prices.getChildCount());

		// the sub-branch row opens that venue's page
		View branch = detail.findViewById(R.id.layout_item);
		assertEquals("Badminton", text(branch.findViewById(R.id.textview_sport_name)));
		// The sub-branch row starts another detail page, which is loaded like the first one.
		branch.performClick();
		SiteDetailInfoActivity other = showDetail(startNext(detail));
		assertEquals("Sunshine Badminton Hall Nanshan", text(other, R.id.site_title));
		assertEquals("2 Houhai Avenue, Nanshan", text(other, R.id.textview_shop_detail_addr));
	}

	@Test
	public void phoneAsksToCallAndOkStartsTheCall() throws Exception {
		SiteDetailInfoActivity detail = openDetail("Sunshine Badminton Hall");
		detail.findViewById(R.id.textview_shop_detail_phone).performClick();
		assertEquals("Call this number: 0755-83000001", alertMessage());
		// OK on the alert starts the call itself with ACTION_CALL, not the dialler.
		clickDialogButton(R.id.positiveButton);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0755-83000001", call.getDataString());

		// a venue that takes no online booking calls from its booking button
		SiteDetailInfoActivity noBooking = openDetail("Lotus Yoga and Fitness");
		// For this venue the booking button reads "Call" and shows the same call alert as the
		// phone line.
		assertEquals("Call", text(noBooking, R.id.btn_service_booknow));
		noBooking.findViewById(R.id.btn_service_booknow).performClick();
		assertEquals("Call this number: 0755-83000005", alertMessage());
		clickDialogButton(R.id.negativeButton);
		// Cancel dismisses the alert and starts nothing.
		assertNull(shadowOf(noBooking).getNextStartedActivity());
		// The alert is shown again on every press, so a second press can still place the call.
		noBooking.findViewById(R.id.btn_service_booknow).performClick();
		clickDialogButton(R.id.positiveButton);
		assertEquals("tel:0755-83000005", shadowOf(noBooking).getNextStartedActivity().getDataString());
	}

	@Test
	public void bookNowOpensTheBookingOfTheFirstCategoryType() throws Exception {
		logIn(USER, PASSWORD);
		SiteDetailInfoActivity detail = openDetail("Sunshine Badminton Hall");
		detail.findViewById(R.id.btn_service_booknow).performClick();
		// Booking is started for a result. The itemid is the id of the venue's first category: 101
		// here and 301 for the swim centre.
		Intent booking = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(PreorderSiteActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals(1, booking.getIntExtra("vendorid", 0));
		assertEquals(101, booking.getIntExtra("itemid", 0));
		assertEquals("Sunshine Badminton Hall", booking.getStringExtra("vendorname"));

		detail = openDetail("Harbour Swim Centre");
		detail.findViewById(R.id.btn_service_booknow).performClick();
		booking = shadowOf(detail).getNextStartedActivityForResult().intent;
		// A venue of the other category type opens PreorderOneServiceActivity instead of
		// PreorderSiteActivity.
		assertEquals(PreorderOneServiceActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals(3, booking.getIntExtra("vendorid", 0));
		assertEquals(301, booking.getIntExtra("itemid", 0));
	}

	@Test
	public void bookNowWhileTheDetailsLoadOpensNothing() throws Exception {
		// Port 0 takes any free port. The server socket accepts the page's request and never
		// answers, so the details stay loading for as long as the try block runs.
		try (ServerSocket silent = new ServerSocket(0)) {
			mApp.getJsonInterface().setUrl("http://127.0.0.1:" + silent.getLocalPort() + "/?");
			SiteDetailInfoActivity detail = Robolectric.buildActivity(SiteDetailInfoActivity.class,
					new Intent(mApp, SiteDetailInfoActivity.class).putExtra("vendorid", 1).putExtra("sportid", 0)
					.putExtra("vendorname", "Sunshine Badminton Hall")).setup().pause().resume().get();
			// the details wait for an answer that does not come
			try (Socket load = silent.accept()) {
				// While the details are still loading, pressing book now starts no activity.
				detail.findViewById(R.id.btn_service_booknow).performClick();
				assertNull(shadowOf(detail).getNextStartedActivity());
			}
		}
	}

	@Test
	public void bookNowLoggedOutLogsInThenOpensTheBooking() throws Exception {
		SiteDetailInfoActivity detail = openDetail("Sunshine Badminton Hall");
		detail.findViewById(R.id.btn_service_booknow).performClick();
		// The login is only peeked here, so the same intent stays queued for startNext. The "next"
		// extra of 2 is the booking action that runs after login.
		Intent intent = shadowOf(detail).peekNextStartedActivityForResult().intent;
		assertEquals(2, intent.getIntExtra("next", 0));
		MineLoginActivity login = logInOn(startNext(detail));
		// The login's result code is passed back with this request intent, as the framework would
		// deliver it, and the page then goes on to start the booking.
		shadowOf(detail).receiveResult(intent, shadowOf(login).getResultCode(), null);
		Intent booking = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(PreorderSiteActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals(101, booking.getIntExtra("itemid", 0));
		PreorderSiteActivity site =
				Robolectric.buildActivity(PreorderSiteActivity.class, booking).setup().get();
		// The booking page loads its own data, so its title is checked only after the load.
		waitLoaded();
		assertEquals("Sunshine Badminton Hall", text(site, R.id.preorder_site_title));
	}

	@Test
	public void favouriteIsKeptByTheServer() throws Exception {
		SiteDetailInfoActivity detail = openDetail("Sunshine Badminton Hall");
		clickParent(detail, R.id.image_favorite);
		// While logged out, a favourite tap opens the login with "next" of -1.
		assertEquals(-1, startNext(detail).getIntent().getIntExtra("next", 0));

		logIn(USER, PASSWORD);
		detail = openDetail("Sunshine Badminton Hall");
		assertEquals("Favourite", text(detail, R.id.textview_favorite));
		clickParent(detail, R.id.image_favorite);
		TextView saved = (TextView) detail.findViewById(R.id.textview_favorite);
		// The label changes only after the server confirms the save, hence the wait.
		waitFor(() -> saved.getText().toString().equals("Saved"));
		assertEquals(R.drawable.btn_favorit_done, background(detail.findViewById(R.id.image_favorite)));

		// reopened with the app's copy of the favourites gone, the page asks the server
		mApp.getFavoriteList().clear();
		detail = openDetail("Sunshine Badminton Hall");
		assertEquals("Saved", text(detail, R.id.textview_favorite));
	}

	@Test
	public void favouriteWithAnExpiredSessionLeadsToTheLogin() throws Exception {
		logIn(USER, PASSWORD);
		SiteDetailInfoActivity detail = openDetail("Harbour Swim Centre");
		// From here the server rejects the session, so the favourite request fails.
		mServer.expireSessions();
		clickParent(detail, R.id.image_favorite);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("Your session has expired, please log in again.", alertMessage());
		// The failed save leaves the label unchanged.
		assertEquals("Favourite", text(detail, R.id.textview_favorite));
		clickDialogButton(R.id.positiveButton);
		// Confirming the expiry alert logs the app out and starts the login screen.
		assertFalse(mApp.isLogin());
		assertEquals(MineLoginActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void likeCountsOncePerAccount() throws Exception {
		SiteDetailInfoActivity detail = openDetail("Sunshine Badminton Hall");
		clickParent(detail, R.id.iamge_like);
		// While logged out, a like tap opens the login with "next" of -1, as a favourite tap does.
		assertEquals(-1, startNext(detail).getIntent().getIntExtra("next", 0));

		logIn(USER, PASSWORD);
		detail = openDetail("Sunshine Badminton Hall");
		assertEquals("Like", text(detail, R.id.textview_like));
		clickParent(detail, R.id.iamge_like);
		waitFor(() -> "Liked, +1".equals(ShadowToast.getTextOfLatestToast()));
		// The toast says +1 and the count reads 121, so it stood at 120 before the click.
		assertEquals("121", text(detail, R.id.textview_like));
		assertEquals(R.drawable.btn_like_done, background(detail.findViewById(R.id.iamge_like)));
		clickParent(detail, R.id.iamge_like);
		waitFor(() -> "You have already liked this venue.".equals(ShadowToast.getTextOfLatestToast()));
		// A second like is refused by the server with a toast, and the count stays at 121.
		assertEquals("121", text(detail, R.id.textview_like));
	}

	/**
	 * Opens the share popup from a screen, clicks one of its buttons and hands its result back.
	 */
	static InteractionShareActivity share(Activity from, int button) throws Exception {
		click(from, "Share");
		// The request intent is peeked first, because startNext consumes it. It is needed later to
		// match the result.
		Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
		InteractionShareActivity popup = startNext(from);
		popup.findViewById(button).performClick();
		// Each of the tested buttons finishes the popup straight away.
		assertTrue(popup.isFinishing());
		shadowOf(from).receiveResult(intent, shadowOf(popup).getResultCode(),
				shadowOf(popup).getResultIntent());
		// The result is delivered to the opener and then handled on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		return popup;
	}

	@Test
	public void sharePopupHandsBackTheServiceOrCancels() throws Exception {
		SiteDetailInfoActivity detail = openDetail("Sunshine Badminton Hall");
		// Each share button sets its own result code, and the opener receives it through share.
		assertEquals(10, shadowOf(share(detail, R.id.btn_share_sinaweibo)).getResultCode());
		assertEquals(20, shadowOf(share(detail, R.id.btn_share_tencentweibo)).getResultCode());
		InteractionShareActivity weixin = share(detail, R.id.btn_share_weixin);
		// This button also starts a view intent from the popup itself before finishing.
		assertEquals("http://weixin.qq.com/", shadowOf(weixin).getNextStartedActivity().getDataString());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(share(detail, R.id.btn_cancel)).getResultCode());

		// a tap on the panel keeps the popup open, a touch outside it closes it
		click(detail, "Share");
		InteractionShareActivity popup = startNext(detail);
		// A tap on the panel shows a hint and keeps the popup open.
		popup.findViewById(R.id.pop_layout_share).performClick();
		assertEquals("Choose one of the options below.", ShadowToast.getTextOfLatestToast());
		assertFalse(popup.isFinishing());
		// A down event at x 10, y 10 lies outside the panel, and it finishes the popup.
		popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(popup.isFinishing());
	}
}
