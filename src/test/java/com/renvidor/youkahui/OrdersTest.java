/*
 * Checks the order list screen against the test server. The helpers book and pay swim-ticket
 * orders straight through the app's JSON client, so the account holds known paid and unpaid orders
 * before the screen is opened from the venue list. The screen has three pager tabs: all, paid and
 * unpaid. list() finds a tab's ListView and row() builds one row from its adapter, so the row's
 * buttons can be clicked. The tests check the counts on each tab, the action button on each row,
 * and the order ids that single and combined payment hand to the payment screen.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvidor.youkahui.DataInfo.OrderStatusInfo;
import com.renvidor.youkahui.DataInfo.SubmitOrderInfo;
import com.renvidor.youkahui.httpconnection.JsonInterface;

import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The order list, reached from the venue list's Orders button.
 */
public class OrdersTest extends AccountTestCase {

	/**
	 * Books a swim ticket (35.00 yuan) for the logged-in account through the app's JSON client.
	 */
	static long bookSwimTicket(AppTestCase test, int daysAhead) {
		// One detail books one place at 10:00, daysAhead days from today. Callers pass different
		// offsets, so each order has its own date.
		SubmitOrderInfo detail = new SubmitOrderInfo();
		detail.strDate = LocalDate.now().plusDays(daysAhead).toString();
		detail.timeSlot[0] = "10:00";
		detail.number = 1;
		ArrayList<SubmitOrderInfo> details = new ArrayList<SubmitOrderInfo>();
		details.add(detail);
		ArrayList<OrderStatusInfo> ids = new ArrayList<OrderStatusInfo>();
		// submitOrderInfo fills ids with the new orders' status records. The assert fails the test
		// unless the server answers OK, so ids.get(0) is only read after a successful booking.
		assertEquals(JsonInterface.COMMAND_RESULT_OK, test.mApp.getJsonInterface().submitOrderInfo(
				test.mApp.getUserInfo().getSessionKey(), 3, 301, 5, details, ids));
		// Only one detail was sent, so the first id is the whole booking.
		return ids.get(0).id;
	}

	static void pay(AppTestCase test, long id) {
		// 3500 is the ticket's 35.00 yuan written in hundredths. Paying here, outside the screen,
		// puts the order on the paid tab before the list loads.
		assertEquals(JsonInterface.COMMAND_RESULT_OK, test.mApp.getJsonInterface().payOrder(
				test.mApp.getUserInfo().getSessionKey(), new long[] { id }, 3500, 0, new String[1]));
	}

	private static ListView list(MineOrderActivity orders, int tab) {
		// Each tab's page holds a list with the same id, so the lookup starts from the tab's page,
		// not from the activity.
		return (ListView) page(orders, R.id.tabpager_order, tab).findViewById(R.id.listview_mine_order_fragment);
	}

	private static View row(ListView list, int i) {
		// A null convert view makes the adapter inflate a fresh row with the same code the screen
		// uses, so clicks on it reach the real handlers.
		return list.getAdapter().getView(i, null, list);
	}

	private MineOrderActivity openOrders() throws Exception {
		SportsSiteActivity list = venueList();
		list.onBtnOrder(list.findViewById(R.id.site_title));
		MineOrderActivity orders = follow(list);
		// The orders load in the background. Waiting here keeps the adapters from being read
		// before they are filled.
		waitLoaded();
		return orders;
	}

	@Test
	public void tabsListTheOrdersAndOpenPayment() throws Exception {
		logIn(USER, PASSWORD);
		long first = bookSwimTicket(this, 1);
		long second = bookSwimTicket(this, 3);
		long paid = bookSwimTicket(this, 4);
		pay(this, paid);
		MineOrderActivity orders = openOrders();

		ListView all = list(orders, 0);
		assertEquals(View.VISIBLE, all.getVisibility());
		// Three orders are booked: two are unpaid (days 1 and 3) and one is paid (day 4).
		assertEquals(3, all.getAdapter().getCount());
		// loading more adds no order twice
		((MineOrderFragment) orders.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.tabpager_order + ":0")).loadMoreData();
		// The fragment was found by the tag that FragmentPagerAdapter gives page 0 of this pager.
		// The count stays at 3 after the next page is asked for.
		assertEquals(3, all.getAdapter().getCount());
		// Every booked order is the same swim ticket at the same venue, so row 0 shows these names
		// whichever order it holds.
		assertEquals("Swim ticket", text(row(all, 0), R.id.textView_item_name));
		assertEquals("Harbour Swim Centre", text(row(all, 0), R.id.textView_vendor_name));
		// The paid tab button moves the pager to page 1.
		orders.findViewById(R.id.btn_mine_order_haspayed).performClick();
		ListView paidList = list(orders, 1);
		assertEquals(1, paidList.getAdapter().getCount());
		// On a paid row the action button offers a refund instead of payment.
		assertEquals(orders.getString(R.string.apply_refund), text(row(paidList, 0), R.id.btn_mine_order_detail));
		orders.findViewById(R.id.btn_mine_order_notpay).performClick();
		ListView unpaid = list(orders, 2);
		assertEquals(2, unpaid.getAdapter().getCount());

		// an unpaid row's Pay now opens payment with its id
		View row = row(unpaid, 1);
		// Row 1 of the unpaid tab is the order booked first (day 1), as the id check below
		// confirms.
		assertEquals(orders.getString(R.string.order_paynow), text(row(unpaid, 1), R.id.btn_mine_order_detail));
		row.findViewById(R.id.btn_mine_order_detail).performClick();
		// The payment screen gets the order ids as a long array under idList.
		assertArrayEquals(new long[] { first }, started(orders, PayOrderActivity.class).getLongArrayExtra("idList"));

		// combined payment of the ticked rows
		View button = orders.findViewById(R.id.btn_conflate_payment);
		// With nothing ticked, combined payment only shows a toast.
		assertEquals(orders.getString(R.string.selected_order_first),
				toastAfter(() -> orders.onBtnConflatePayment(button)));
		row(unpaid, 0).findViewById(R.id.btn_selected).performClick();
		row(unpaid, 1).findViewById(R.id.btn_selected).performClick();
		orders.onBtnConflatePayment(button);
		// The ids follow row order: row 0 holds second and row 1 holds first.
		assertArrayEquals(new long[] { second, first },
				started(orders, PayOrderActivity.class).getLongArrayExtra("idList"));
	}

	@Test
	public void noOrdersShowTheTip() throws Exception {
		// A second account that has no orders.
		logIn("13800000002", "654321");
		MineOrderActivity orders = openOrders();
		ListView all = list(orders, 0);
		// An empty list hides the ListView and shows the tip view that sits beside it in the same
		// parent.
		assertEquals(View.GONE, all.getVisibility());
		assertEquals(View.VISIBLE, ((View) all.getParent()).findViewById(R.id.textview_no_order_tip).getVisibility());
	}

	@Test
	public void paidRowsOpenRefundAndPaymentTakesTheVisibleTabsTicks() throws Exception {
		logIn(USER, PASSWORD);
		long unpaid = bookSwimTicket(this, 1);
		// The day-3 order is paid, so on the all tab row 0 is the paid order and row 1 the unpaid
		// one.
		pay(this, bookSwimTicket(this, 3));
		MineOrderActivity orders = openOrders();
		ListView all = list(orders, 0);
		View paidRow = row(all, 0);
		// A paid row's tick cannot be clicked, so paid orders never join a combined payment.
		assertFalse(paidRow.findViewById(R.id.btn_selected).isClickable());
		paidRow.findViewById(R.id.btn_mine_order_detail).performClick();
		// The refund button opens a web page with ACTION_VIEW, not another app screen.
		Intent refund = shadowOf(orders).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, refund.getAction());
		assertEquals("http://www.shop.example", refund.getDataString());

		View button = orders.findViewById(R.id.btn_conflate_payment);
		row(all, 1).findViewById(R.id.btn_selected).performClick();
		orders.onBtnConflatePayment(button);
		// Only the ticked unpaid order is sent to payment.
		assertArrayEquals(new long[] { unpaid }, started(orders, PayOrderActivity.class).getLongArrayExtra("idList"));
		// On the unpaid tab nothing is ticked, because the tick made on the all tab does not carry
		// over, so combined payment asks for a selection again.
		orders.findViewById(R.id.btn_mine_order_notpay).performClick();
		assertEquals(orders.getString(R.string.selected_order_first),
				toastAfter(() -> orders.onBtnConflatePayment(button)));
	}
}
