/*
 * Books badminton court hours on venue 1's site grid, opens the payment screen for them and pays.
 * The 90-yuan balance covers one hour in full, at 50 yuan on weekdays or 80 at weekends. Two hours
 * leave a remainder, which opens the bank screen, and the test drives that screen's WebView by
 * calling its WebViewClient with result URLs. Activity results are passed back to the calling
 * screen by hand with receiveResult. Afterwards the order list shows which orders ended up paid.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The payment screen, opened by the site grid's submit and by the order list's pay buttons. The
 * account's balance (90 yuan) covers one court hour, not two.
 */
public class PayOrderTest extends BookingTestCase {

	/** A court hour tomorrow morning, in yuan. */
	private static final int HOUR = LocalDate.now().plusDays(1).getDayOfWeek().getValue()
			>= DayOfWeek.SATURDAY.getValue() ? 80 : 50;

	/**
	 * Selects tomorrow's hours on the grid, submits them and opens the payment screen.
	 */
	private static PayOrderActivity submit(PreorderSiteActivity grid, int... hours) throws Exception {
		// Grid column 1 is tomorrow. Clicking a cell selects that hour.
		for (int hour : hours) {
			cell(grid, 1, hour).performClick();
		}
		// Submitting creates the orders and starts payment for a result.
		grid.onBtnCommitOrder(null);
		waitLoaded();
		PayOrderActivity pay = startNext(grid);
		waitShown(pay);
		// Clicking the same cells again clears them, so a later submit on this grid books only the
		// hours it names. balanceSpentElsewhereIsTooLow depends on this.
		for (int hour : hours) {
			cell(grid, 1, hour).performClick();
		}
		return pay;
	}

	/**
	 * Its spinner goes with the first of its two lookups: waits for the sums.
	 */
	private static void waitShown(PayOrderActivity pay) throws Exception {
		// The screen makes two lookups and its spinner ends with the first one, so waitLoaded can
		// return before the sums appear. An empty actual-payment text means they have not arrived
		// yet.
		waitFor(() -> !text(pay, R.id.text_actual_payment).isEmpty());
	}

	private PreorderSiteActivity openGrid() throws Exception {
		logIn(USER, PASSWORD);
		PreorderSiteActivity grid = bookNow(1, "Sunshine Badminton Hall");
		waitLoaded();
		return grid;
	}

	/**
	 * The order list's rows, newest first.
	 */
	private ListView orderList() throws Exception {
		// The activity is built directly, not followed from another screen. It opens on the
		// all-orders tab.
		MineOrderActivity orders = Robolectric.buildActivity(MineOrderActivity.class,
				new Intent(mApp, MineOrderActivity.class)).setup().get();
		waitLoaded();
		return (ListView) orders.findViewById(R.id.listview_mine_order_fragment);
	}

	private static String payButton(ListView list, int row) {
		// The row's action button reads pay now on unpaid orders and apply refund on paid ones.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.btn_mine_order_detail))
				.getText().toString();
	}

	@Test
	public void balancePaysTheOrder() throws Exception {
		PreorderSiteActivity grid = openGrid();
		PayOrderActivity pay = submit(grid, 10);
		ViewGroup rows = (ViewGroup) pay.findViewById(R.layout.layout_events_list);
		// One row for each booked hour.
		assertEquals(1, rows.getChildCount());
		assertEquals("Item 1", ((TextView) rows.getChildAt(0).findViewById(R.id.text_item_tag)).getText().toString());
		assertEquals("Badminton court", ((TextView) rows.getChildAt(0).findViewById(R.id.text_item_name)).getText().toString());
		assertEquals(LocalDate.now().plusDays(1) + " 10:00-11:00",
				((TextView) rows.getChildAt(0).findViewById(R.id.text_preorder_time)).getText().toString());
		assertEquals("¥" + HOUR, text(pay, R.id.text_total_price));
		assertEquals("Zhang Wei", text(pay, R.id.text_account_name));
		assertEquals("90 yuan", text(pay, R.id.text_account_balance));
		// The balance is ticked by default. At most 80 yuan is due against a 90-yuan balance, so
		// the account pays all of it and the bank pays 0.
		assertTrue(((CheckBox) pay.findViewById(R.id.checkbox_use_present)).isChecked());
		assertEquals("Account: " + HOUR + " yuan, bank: 0 yuan", text(pay, R.id.text_pay_description));
		assertEquals("¥0", text(pay, R.id.text_actual_payment));

		// without the balance the bank pays all
		View box = pay.findViewById(R.id.checkbox_use_present);
		// Unticking moves the whole price to the bank. The second click below restores the default
		// before paying.
		box.performClick();
		assertEquals("Account: 0 yuan, bank: " + HOUR + " yuan", text(pay, R.id.text_pay_description));
		assertEquals("¥" + HOUR, text(pay, R.id.text_actual_payment));
		box.performClick();

		pay.onBtnPayOrder(null);
		waitLoaded();
		assertEquals(pay.getString(R.string.book_success_tip), alertMessage());
		clickDialogButton(R.id.positiveButton);
		assertTrue(pay.isFinishing());
		// A balance-only payment ends with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		// The result is handed to the grid by hand, and RESULT_OK closes the grid as well.
		shadowOf(grid).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), null);
		assertTrue(grid.isFinishing());
		// The newest order now offers a refund, so it was paid.
		assertEquals(pay.getString(R.string.apply_refund), payButton(orderList(), 0));
	}

	@Test
	public void balanceSpentElsewhereIsTooLow() throws Exception {
		PreorderSiteActivity grid = openGrid();
		PayOrderActivity first = submit(grid, 10);
		// Both screens read the full 90-yuan balance before either one has paid.
		PayOrderActivity second = submit(grid, 11);
		first.onBtnPayOrder(null);
		waitLoaded();
		assertEquals(first.getString(R.string.book_success_tip), alertMessage());
		// the second screen still counts on the whole balance
		second.onBtnPayOrder(null);
		waitLoaded();
		// The first payment spent the balance, so the server refuses the second.
		assertEquals(second.getString(R.string.account_money_not_enough), alertMessage());
		clickDialogButton(R.id.positiveButton);
		assertTrue(second.isFinishing());
		// RESULT_CANCELED leaves the grid open.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
	}

	@Test
	public void bankPartOpensTheBankPageWhichLeavesItUnpaid() throws Exception {
		PreorderSiteActivity grid = openGrid();
		PayOrderActivity pay = submit(grid, 10, 11);
		// Two hours cost 100 or 160 yuan. On a weekday 90 comes from the account and 2 × 50 − 90 =
		// 10 from the bank.
		assertEquals("Account: 90 yuan, bank: " + (2 * HOUR - 90) + " yuan", text(pay, R.id.text_pay_description));
		pay.onBtnPayOrder(null);
		waitLoaded();
		// Paying takes the balance part and starts the bank screen, passing a token id.
		TenPayActivity bank = startNext(pay);
		String token = bank.getIntent().getStringExtra("tokenid");
		assertFalse(token.isEmpty());
		WebView web = (WebView) bank.findViewById(R.id.webview_tenpay);
		// The bank page's URL ends with the token as its token_id parameter.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?token_id=" + token));

		// back cancels: payment stays open and the orders stay unpaid
		bank.onBackPressed();
		// Leaving the bank screen with Back gives RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(bank).getResultCode());
		shadowOf(pay).receiveResult(bank.getIntent(), Activity.RESULT_CANCELED, null);
		assertFalse(pay.isFinishing());
		ListView list = orderList();
		// Both hours are still listed as unpaid.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(pay.getString(R.string.order_paynow), payButton(list, 0));
		assertEquals(pay.getString(R.string.order_paynow), payButton(list, 1));

		// the newer row's pay button opens payment with its id: the balance went, the bank's part is due
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_mine_order_detail).performClick();
		// The list's context is the order activity, which is the one that started payment.
		PayOrderActivity again = startNext((Activity) list.getContext());
		waitShown(again);
		// The first attempt spent the balance, so 0 is left and the whole 2 × HOUR − 90 is still
		// due at the bank.
		assertEquals("0 yuan", text(again, R.id.text_account_balance));
		assertEquals("Account: 0 yuan, bank: " + (2 * HOUR - 90) + " yuan", text(again, R.id.text_pay_description));
	}

	@Test
	public void failedPaymentLookupShowsNoSums() throws Exception {
		// the payment lookup refuses an empty id list, the order lookup answers it
		logIn(USER, PASSWORD);
		PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class,
				new Intent(mApp, PayOrderActivity.class).putExtra("idList", new long[0])).setup().get();
		// The fixed sleep gives the second lookup time to answer, since waitLoaded follows only
		// the first.
		Thread.sleep(500);
		waitLoaded();
		// After the failed payment lookup the sums stay blank.
		assertEquals("", text(pay, R.id.text_actual_payment));
	}

	/**
	 * Opens the bank's page for the part the balance leaves, and gives its WebView.
	 */
	private static TenPayActivity bankPage(PayOrderActivity pay) throws Exception {
		pay.onBtnPayOrder(null);
		waitLoaded();
		// The balance leaves a remainder, so paying starts the bank screen rather than finishing.
		return startNext(pay);
	}

	@Test
	public void bankCallbackAnswersThePaymentScreen() throws Exception {
		PayOrderActivity pay = submit(openGrid(), 10, 11);
		TenPayActivity bank = bankPage(pay);
		WebView web = (WebView) bank.findViewById(R.id.webview_tenpay);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// another page of the bank's loads in the same view
		assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/next"));
		assertEquals("http://127.0.0.1/next", shadowOf(web).getLastLoadedUrl());
		assertFalse(bank.isFinishing());

		// a failed payment: payment stays open
		assertTrue(client.shouldOverrideUrlLoading(web, "tenpay-PARTNER_ID-youkahui://pay?pay_result=1"));
		assertTrue(bank.isFinishing());
		// The bank screen closes with RESULT_OK even when payment failed. The outcome travels in
		// the result intent.
		assertEquals(Activity.RESULT_OK, shadowOf(bank).getResultCode());
		shadowOf(pay).receiveResult(bank.getIntent(), Activity.RESULT_OK, shadowOf(bank).getResultIntent());
		// A failed result leaves the payment screen open.
		assertFalse(pay.isFinishing());

		// a paid one, on the payment screen opened again, closes it
		PayOrderActivity again = Robolectric.buildActivity(PayOrderActivity.class, pay.getIntent()).setup().get();
		waitShown(again);
		bank = bankPage(again);
		web = (WebView) bank.findViewById(R.id.webview_tenpay);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tenpay-PARTNER_ID-youkahui://pay?pay_result=0");
		// pay_result=0 puts the success code under the result extra.
		assertEquals(TenPayActivity.TENPAY_SUCCESS, shadowOf(bank).getResultIntent().getIntExtra("result", -1));
		shadowOf(again).receiveResult(bank.getIntent(), Activity.RESULT_OK, shadowOf(bank).getResultIntent());
		// With the success code in the result, the payment screen closes and returns RESULT_OK.
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
	}
}
