/*
 * Helpers for the booking tests, built on AppTestCase. bookNow opens a venue's detail screen from
 * an intent with the extras a list row sends, waits for its loading dialog to close, clicks Book
 * now and starts whatever screen that asked for. cell and typeIn reach into the booking grid's
 * columns and into the number pickers of the dialog shown last.
 */
package com.renvidor.youkahui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the booking and payment tests: the venue page's Book now, the grid's cells and the
 * pickers' dialogs.
 */
public abstract class BookingTestCase extends AppTestCase {

	/**
	 * Opens the venue's page as a list row does, waits for it, and clicks Book now.
	 */
	protected <T extends Activity> T bookNow(int vendorId, String name) throws Exception {
		Intent intent = new Intent(mApp, SiteDetailInfoActivity.class).putExtra("vendorid", vendorId)
				.putExtra("sportid", 0).putExtra("vendorname", name);
		SiteDetailInfoActivity detail = Robolectric.buildActivity(SiteDetailInfoActivity.class, intent)
				.setup().get();
		// Book now is clicked only after loading ends, so the click doesn't come before the
		// venue's data has arrived.
		waitLoaded();
		detail.onBtnBooknow(detail.findViewById(R.id.btn_service_booknow));
		// T is whatever the caller expects. A screen of another class fails with
		// ClassCastException where the caller assigns it.
		return startNext(detail);
	}

	/**
	 * The grid's cell of a day (0 today) and an hour.
	 */
	protected static View cell(PreorderSiteActivity grid, int day, int hour) {
		ViewGroup column = (ViewGroup) ((ViewGroup) grid.findViewById(R.id.layout_site_items)).getChildAt(day);
		// Each day is a column whose first child is the 9 o'clock cell, so day 1, hour 14 gives
		// child 5 of the second column.
		return column.getChildAt(hour - 9);
	}

	/**
	 * Types a value into a number picker of the dialog shown last, as the keyboard would.
	 */
	protected static void typeIn(int pickerId, int value) {
		View picker = ShadowDialog.getLatestDialog().findViewById(pickerId);
		((EditText) picker.findViewById(R.id.numpicker_input)).setText(Integer.toString(value));
	}
}
