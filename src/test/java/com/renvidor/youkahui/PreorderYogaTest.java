/*
 * Starts the class schedule screen directly with the extras it reads, for a chosen vendor id. Each
 * class row is read as one "time name coach" string, so tests can look for whole classes. Venue 5
 * lists its eight classes, while venue 1 is refused and shows no rows.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The class schedule of venue 5 (category 501: eight classes a week). Nothing in the app starts
 * this screen: it is started with the extras it reads.
 */
public class PreorderYogaTest extends BookingTestCase {

	private PreorderYogaActivity open(int vendorId) {
		Intent intent = new Intent(mApp, PreorderYogaActivity.class).putExtra("serviceids", new int[] {501})
				.putExtra("vendorid", vendorId).putExtra("type", 3).putExtra("title", "Lotus Yoga and Fitness");
		return Robolectric.buildActivity(PreorderYogaActivity.class, intent).setup().get();
	}

	private static ArrayList<String> rows(PreorderYogaActivity yoga) {
		ViewGroup list = (ViewGroup) yoga.findViewById(R.id.layout_yoga_classes);
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			// The three texts are joined with spaces so one string describes a whole class.
			rows.add(((TextView) row.findViewById(R.id.textview_time)).getText() + " "
					+ ((TextView) row.findViewById(R.id.textview_itemname)).getText() + " "
					+ ((TextView) row.findViewById(R.id.textview_coachname)).getText());
		}
		return rows;
	}

	@Test
	public void scheduleListsTheWeeksClasses() {
		PreorderYogaActivity yoga = open(5);
		assertEquals("Lotus Yoga and Fitness", text(yoga, R.id.order_yoga_title));
		ArrayList<String> rows = rows(yoga);
		assertEquals(8, rows.size());
		// The message lists every row when the check fails.
		assertTrue(rows.toString(), rows.contains("18:30-19:30 Flow yoga Mei"));
		assertTrue(rows.toString(), rows.contains("15:00-16:30 Yin yoga Lily"));
	}

	@Test
	public void scheduleRefusedShowsNoRows() {
		// category 501 is not venue 1's: the server refuses
		assertEquals(0, rows(open(1)).size());
	}
}
