/*
 * Covers SportsActivity, which offers sport and region menus as bottom popups and then starts the
 * venue list filtered by the choice. It also covers SportsItemsActivity and SportsRegionsActivity,
 * which show one button per name in their string-array extras followed by a cancel button. menu()
 * reads the latest popup's content, so click can find the buttons in it by label.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The sport and region chooser (SportsActivity) and the two translucent choice screens.
 */
public class SportsChoiceTest extends VenueTestCase {

	private SportsActivity openChooser() throws Exception {
		SportsActivity chooser = Robolectric.buildActivity(SportsActivity.class).setup().get();
		// The chooser loads its sports and regions when it opens, so the menus are read only after
		// the load.
		waitLoaded();
		return chooser;
	}

	/**
	 * The bottom menu shown last.
	 */
	private View menu() {
		return shadowOf(mApp).getLatestPopupWindow().getContentView();
	}

	@Test
	public void chosenSportAndRegionOpenTheFilteredList() throws Exception {
		SportsActivity chooser = openChooser();
		click(chooser, "Choose a sport");
		click(menu(), "Badminton");
		assertEquals("Badminton", text(chooser, R.id.text_sport_type));
		click(chooser, "Choose a region");
		// only the regions holding a badminton venue, and cancel
		LinearLayout regions = (LinearLayout) menu().findViewById(R.id.layout_sports_regions);
		// Three regions with a badminton venue, plus the cancel button.
		assertEquals(4, regions.getChildCount());
		assertEquals("Luohu District", ((Button) regions.getChildAt(2)).getText().toString());
		click(menu(), "Nanshan District");
		click(chooser, "Search");

		SportsSiteActivity list = startNext(chooser);
		waitLoaded();
		assertEquals("Badminton", text(list, R.id.site_title));
		assertEquals("Nanshan District", text(list, R.id.site_region));
		// "1 venues": the count is printed as a number followed by "venues", whatever the count.
		assertEquals("1 venues", text(list, R.id.site_num));
		assertEquals("Sunshine Badminton Hall Nanshan", row(list.findViewById(R.id.listview_site_item), 0,
				R.id.textview_shop_list_item_shopname));
	}

	@Test
	public void allOpensTheWholeList() throws Exception {
		SportsActivity chooser = openChooser();
		click(chooser, "All venues");
		SportsSiteActivity list = startNext(chooser);
		waitLoaded();
		assertEquals("All", text(list, R.id.site_title));
		assertEquals("13 venues", text(list, R.id.site_num));
		assertEquals("All regions", text(list, R.id.site_region));
	}

	@Test
	public void choiceScreensShowTheirExtrasAndCancelCloses() throws Exception {
		// Names and ids are parallel arrays, with index 0 of each belonging together.
		Intent items = new Intent(mApp, SportsItemsActivity.class)
				.putExtra("items", new String[] {"Badminton", "Tennis"}).putExtra("itemids", new int[] {39, 41});
		assertShowsAndCancels(Robolectric.buildActivity(SportsItemsActivity.class, items).setup().get(),
				R.id.layout_sports_items, "Tennis");
		Intent regions = new Intent(mApp, SportsRegionsActivity.class)
				.putExtra("regions", new String[] {"Futian District", "Nanshan District"}).putExtra("regionids", new int[] {1, 2});
		assertShowsAndCancels(Robolectric.buildActivity(SportsRegionsActivity.class, regions).setup().get(),
				R.id.layout_sports_regions, "Nanshan District");
	}

	private static void assertShowsAndCancels(Activity screen, int layout, String second) {
		LinearLayout buttons = (LinearLayout) screen.findViewById(layout);
		// Two names plus cancel.
		assertEquals(3, buttons.getChildCount());
		assertEquals(second, ((Button) buttons.getChildAt(1)).getText().toString());
		buttons.getChildAt(1).performClick();
		// Choosing a name leaves the screen open; the cancel button at index 2 finishes it.
		assertFalse(screen.isFinishing());
		buttons.getChildAt(2).performClick();
		assertTrue(screen.isFinishing());
	}
}
