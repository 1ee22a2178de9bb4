/*
 * Opens venue 1's site grid, which has a column for each day of the week from today and a row for
 * each hour from 9:00 to 21:00. The tests click cells to select and clear hours and check the
 * selected list and the running total. They use the number picker, then submit to payment, and
 * finally submit with an expired session, whose alert leads to the login screen. A cell's state is
 * read from its background colour.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The site grid of venue 1 (category 101, type 2), reached from the venue page's Book now.
 */
public class PreorderSiteTest extends BookingTestCase {

	private PreorderSiteActivity openGrid() throws Exception {
		logIn(USER, PASSWORD);
		PreorderSiteActivity grid = bookNow(1, "Sunshine Badminton Hall");
		waitLoaded();
		return grid;
	}

	private static int colour(View cell) {
		// Cell backgrounds are plain colour drawables, so the colour tells full, free and selected
		// cells apart.
		return ((ColorDrawable) cell.getBackground()).getColor();
	}

	@Test
	public void gridSelectsCellsAndCounts() throws Exception {
		PreorderSiteActivity grid = openGrid();
		LocalDate today = LocalDate.now();
		LocalDate tomorrow = today.plusDays(1);
		// the week from today, the hours 9:00 to 21:00
		assertEquals("Sunshine Badminton Hall", text(grid, R.id.preorder_site_title));
		ViewGroup week = (ViewGroup) grid.findViewById(R.id.layout_week_items);
		assertEquals(7, week.getChildCount());
		assertEquals(today.getMonthValue() + "/" + today.getDayOfMonth(),
				((TextView) week.getChildAt(0).findViewById(R.id.textview_date)).getText().toString());
		ViewGroup hours = (ViewGroup) grid.findViewById(R.id.layout_time_items);
		// 13 rows: every hour from 9:00 to 21:00.
		assertEquals(13, hours.getChildCount());
		assertEquals("21:00", ((TextView) hours.getChildAt(12).findViewById(R.id.textview_timeitem)).getText().toString());
		// tomorrow 19:00 is full, 9:00 free
		assertEquals(0xFFBF5466, colour(cell(grid, 1, 19)));
		assertEquals(0xFFE5E5E5, colour(cell(grid, 1, 9)));
		cell(grid, 1, 19).performClick();
		// Clicking a full cell only shows an alert and adds nothing to the selection.
		assertEquals(grid.getString(R.string.hasbeen_booked_full), alertMessage());

		// Tomorrow's hour costs 80 at weekends and 50 on weekdays.
		int price = tomorrow.getDayOfWeek().getValue() >= DayOfWeek.SATURDAY.getValue() ? 80 : 50;
		ViewGroup selected = (ViewGroup) grid.findViewById(R.id.layout_selected_info);
		cell(grid, 1, 9).performClick();
		assertEquals(1, selected.getChildCount());
		assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("MM-dd")) + " 09:00-10:00",
				((TextView) selected.getChildAt(0).findViewById(R.id.text_timeslot)).getText().toString());
		// A selected cell shows its price as its text.
		assertEquals(Integer.toString(price), ((TextView) cell(grid, 1, 9)).getText().toString());
		assertEquals(Integer.toString(price), text(grid, R.id.preorder_total_price));
		// again: it leaves the list
		cell(grid, 1, 9).performClick();
		assertEquals(0, selected.getChildCount());
		// With the selection empty the total goes back to "0".
		assertEquals("0", text(grid, R.id.preorder_total_price));

		for (int hour = 9; hour < 13; hour++) {
			cell(grid, 1, hour).performClick();
		}
		// Four hours, 9:00 to 12:00, make four prices.
		assertEquals(4 * price, Integer.parseInt(text(grid, R.id.preorder_total_price)));
		cell(grid, 1, 13).performClick();
		assertEquals(grid.getString(R.string.max_booked_timeslot), alertMessage());
		// A fifth hour is refused, so the selection stays at four.
		assertEquals(4, selected.getChildCount());

		// the first row's number: the picker's OK sets 3 places
		TextView number = (TextView) selected.getChildAt(0).findViewById(R.id.text_selected_num);
		number.performClick();
		View increment = ShadowDialog.getLatestDialog().findViewById(R.id.increment);
		increment.performClick();
		increment.performClick();
		clickDialogButton(R.id.positiveButton);
		// 1 place plus 2 increments = 3. The total becomes 3 + 1 + 1 + 1 = 6 prices.
		assertEquals("3", number.getText().toString());
		assertEquals(6 * price, Integer.parseInt(text(grid, R.id.preorder_total_price)));
	}

	@Test
	public void submitOpensPaymentOrLogin() throws Exception {
		PreorderSiteActivity grid = openGrid();
		grid.onBtnCommitOrder(null);
		// Submitting with no cell selected only shows an alert.
		assertEquals(grid.getString(R.string.selected_site_first), alertMessage());

		cell(grid, 1, 10).performClick();
		cell(grid, 2, 10).performClick();
		grid.onBtnCommitOrder(null);
		waitLoaded();
		Intent pay = shadowOf(grid).getNextStartedActivityForResult().intent;
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		// Day 1 and day 2 at 10:00 make two orders, numbered 1001 and 1002 by the test server.
		assertArrayEquals(new long[] {1001, 1002}, pay.getLongArrayExtra("idList"));

		// an expired session: its alert's OK leads to the login screen
		mServer.expireSessions();
		// The two cells are still selected, so this submit reaches the server, which now rejects
		// the session.
		grid.onBtnCommitOrder(null);
		waitLoaded();
		assertEquals(grid.getString(R.string.wrong_sessionkey), alertMessage());
		clickDialogButton(R.id.positiveButton);
		Intent login = shadowOf(grid).getNextStartedActivity();
		assertEquals(MineLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(-1, login.getIntExtra("next", 0));
		// The rejected session also clears the app's login flag.
		assertFalse(mApp.isLogin());
	}
}
