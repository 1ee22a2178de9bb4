/*
 * Books venue 3's single service, a swim ticket at 35.0 yuan, through its date, time and number
 * pickers, then checks the price shown and the payment the booking starts. The helpers work the
 * pickers' dialogs by typing into their fields and pressing OK. pickDate also waits for the lookup
 * of places left that a new date triggers. The tests cover the cap on places per date, booking in
 * the past, and booking a date that is already full.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The single service of venue 3 (category 301, type 5: 30 places a day, 5 at most an order, day+4
 * has 3 left), reached from the venue page's Book now; venue 13's has no cap on places.
 */
public class PreorderOneServiceTest extends BookingTestCase {

	private PreorderOneServiceActivity open() throws Exception {
		logIn(USER, PASSWORD);
		PreorderOneServiceActivity service = bookNow(3, "Harbour Swim Centre");
		waitLoaded();
		return service;
	}

	/**
	 * Typing year, month and day and pressing OK sets the date, and waitLoaded covers the lookup
	 * of places left that follows.
	 */
	private static void pickDate(PreorderOneServiceActivity service, LocalDate date) throws Exception {
		service.findViewById(R.id.textview_service_book_date).performClick();
		typeIn(R.id.year_picker, date.getYear());
		typeIn(R.id.month_picker, date.getMonthValue());
		typeIn(R.id.day_picker, date.getDayOfMonth());
		clickDialogButton(R.id.positiveButton);
		waitLoaded();
	}

	private static void pickNumber(PreorderOneServiceActivity service, int clicks) {
		service.findViewById(R.id.editText_service_number).performClick();
		// Each increment adds one place to the shown count, which starts at 1.
		View increment = ShadowDialog.getLatestDialog().findViewById(R.id.increment);
		for (int i = 0; i < clicks; i++) {
			increment.performClick();
		}
		clickDialogButton(R.id.positiveButton);
	}

	private static Intent nextPayment(PreorderOneServiceActivity service) {
		// Booking starts payment for a result, so the intent comes from the for-result queue.
		Intent pay = shadowOf(service).getNextStartedActivityForResult().intent;
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		return pay;
	}

	@Test
	public void pickersChangeTheOrderThenBook() throws Exception {
		PreorderOneServiceActivity service = open();
		LocalDateTime soon = LocalDateTime.now().plusHours(1);
		assertEquals("Harbour Swim Centre", text(service, R.id.textview_vendor_name));
		assertEquals("35.0 yuan", text(service, R.id.textview_service_price));
		// The default date is an hour from now, so near midnight it is tomorrow. Month and day
		// appear without leading zeros.
		assertEquals(soon.getYear() + "-" + soon.getMonthValue() + "-" + soon.getDayOfMonth(),
				text(service, R.id.textview_service_book_date));
		assertEquals("1", text(service, R.id.editText_service_number));
		assertEquals("35.0", text(service, R.id.textview_service_needpay));

		pickNumber(service, 4);
		assertEquals("5", text(service, R.id.editText_service_number));
		// 5 places × 35.0 = 175.0.
		assertEquals("175.0", text(service, R.id.textview_service_needpay));

		service.findViewById(R.id.textview_service_book_time).performClick();
		typeIn(R.id.hour_picker, 18);
		typeIn(R.id.minute_picker, 30);
		clickDialogButton(R.id.positiveButton);
		assertEquals("18:30", text(service, R.id.textview_service_book_time));

		// day+4 has 3 places left: the count comes down to them
		LocalDate day4 = LocalDate.now().plusDays(4);
		pickDate(service, day4);
		assertEquals(day4.getYear() + "-" + day4.getMonthValue() + "-" + day4.getDayOfMonth(),
				text(service, R.id.textview_service_book_date));
		// Day+4 has 3 places left, fewer than the 5 chosen. An alert shows, the count drops to 3,
		// and 3 × 35.0 = 105.0.
		assertEquals(service.getString(R.string.free_order_less_than_selectednum), alertMessage());
		assertEquals("3", text(service, R.id.editText_service_number));
		assertEquals("105.0", text(service, R.id.textview_service_needpay));

		service.onBtnBookNow(null);
		waitLoaded();
		// One booking makes one order, and the test server numbers its first order 1001.
		assertArrayEquals(new long[] {1001}, nextPayment(service).getLongArrayExtra("idList"));
	}

	@Test
	public void newDateOfAServiceWithoutCapKeepsTheCount() throws Exception {
		logIn(USER, PASSWORD);
		PreorderOneServiceActivity service = bookNow(13, "Green Golf Club");
		waitLoaded();
		pickDate(service, LocalDate.now().plusDays(2));
		// Without a cap, a new date does not change the count.
		assertEquals("1", text(service, R.id.editText_service_number));
	}

	@Test
	public void pastTimeAndFullDayAreRefused() throws Exception {
		PreorderOneServiceActivity service = open();
		// Yesterday lies before the current time, so the server refuses the booking.
		pickDate(service, LocalDate.now().minusDays(1));
		service.onBtnBookNow(null);
		waitLoaded();
		assertEquals(service.getString(R.string.booktime_less_than_curtime), alertMessage());

		// the 3 places of day+4 are booked, then none is left
		pickDate(service, LocalDate.now().plusDays(4));
		// 1 + 2 increments = 3 places, all that day+4 has left.
		pickNumber(service, 2);
		service.onBtnBookNow(null);
		waitLoaded();
		nextPayment(service);
		// No place is left, so the same booking is refused as full.
		service.onBtnBookNow(null);
		waitLoaded();
		assertEquals(service.getString(R.string.booked_full), alertMessage());
	}
}
