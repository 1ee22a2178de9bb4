/*
 * Runs SportsSiteActivity against the stub server's catalogue, whose 13 venues fix every count and
 * name asserted here. Each test opens the list through openList, which waits for the first load.
 * It then taps visible texts, picks popup menu rows by position and waits for the reload before
 * reading the header texts and the rows the adapter draws. A page holds 10 rows, and scrolling to
 * the last one loads the remaining 3. The error tests point the JSON interface at deadUrl and back
 * at the server between steps.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The venue list, opened as the splash opens it: its first page, menus, paging, network error
 * view and buttons.
 */
public class VenueListTest extends VenueTestCase {
	private static final int NAME = R.id.textview_shop_list_item_shopname;

	private SportsSiteActivity openList() throws Exception {
		// The intent carries no extras, like the one the splash starts, so the list opens on all
		// sports and all regions.
		return openList(new Intent(mApp, SportsSiteActivity.class));
	}

	private static ListView list(SportsSiteActivity screen) {
		return (ListView) screen.findViewById(R.id.listview_site_item);
	}

	@Test
	public void showsTheFirstTenVenuesOfAllSportsAndRegions() throws Exception {
		SportsSiteActivity screen = openList();
		assertEquals("All", text(screen, R.id.site_title));
		assertEquals("13 venues", text(screen, R.id.site_num));
		assertEquals("All regions", text(screen, R.id.site_region));
		assertEquals("Default", text(screen, R.id.site_sort_key));
		ListView list = list(screen);
		// Only the first page is in the adapter: 10 of the 13 venues counted in the header.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Sunshine Badminton Hall", row(list, 0, NAME));
		assertEquals("18 Shennan Road, Futian", row(list, 0, R.id.textview_shop_list_item_address));
		assertEquals("120", row(list, 0, R.id.textview_love_counts));
		assertEquals("Bay Swim Club", row(list, 9, NAME));
	}

	@Test
	public void sportAndRegionMenusFilterTheList() throws Exception {
		SportsSiteActivity screen = openList();
		click(screen, "Sport");
		// Menu rows are picked by position, so these tests depend on the order the menu lists
		// sports, regions and sort keys in.
		clickMenuItem(1);
		waitLoaded();
		assertEquals("Badminton", text(screen, R.id.site_title));
		assertEquals("3 venues", text(screen, R.id.site_num));
		assertEquals("Star Badminton Club", row(list(screen), 2, NAME));

		click(screen, "All regions");
		clickMenuItem(2);
		waitLoaded();
		assertEquals("Nanshan District", text(screen, R.id.site_region));
		assertEquals("1 venues", text(screen, R.id.site_num));
		// The filtered result fits on one page, so the adapter holds just the one matching venue.
		assertEquals(1, list(screen).getAdapter().getCount());
		assertEquals("Sunshine Badminton Hall Nanshan", row(list(screen), 0, NAME));
	}

	@Test
	public void sortMenuOrdersTheListAcrossPages() throws Exception {
		SportsSiteActivity screen = openList();
		click(screen, "Default");
		clickMenuItem(1);
		waitLoaded();
		assertEquals("Popularity", text(screen, R.id.site_sort_key));
		ListView list = list(screen);
		assertEquals("Sunshine Badminton Hall", row(list, 0, NAME));
		assertEquals("Green Golf Club", row(list, 3, NAME));
		// Row 10 comes from the second page, so finding the popularity order there shows that the
		// sort also holds for pages loaded later.
		scrollToEnd(list);
		assertEquals("Bay Golf Range", row(list, 10, NAME));

		click(screen, "Popularity");
		clickMenuItem(2);
		waitLoaded();
		assertEquals("Recommended", text(screen, R.id.site_sort_key));
		// After switching to Recommended, the list is rebuilt from the first page, so both rows
		// read lie within the first 10.
		assertEquals("Sunshine Tennis Club", row(list, 1, NAME));
		assertEquals("Bay Golf Range", row(list, 9, NAME));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		ListView list = list(openList());
		scrollToEnd(list);
		assertEquals(13, list.getAdapter().getCount());
		assertEquals("Star Badminton Club", row(list, 10, NAME));
		assertEquals("Green Golf Club", row(list, 12, NAME));
	}

	private static void scrollToEnd(final ListView list) throws Exception {
		// The count is taken before scrolling, so the wait ends only once new rows have been
		// appended. The list must hold at least one row, or the selection would be -1.
		final int count = list.getAdapter().getCount();
		// Selecting the last row is what the list takes as reaching its end and asking for the
		// next page.
		list.setSelection(count - 1);
		waitFor(() -> list.getAdapter().getCount() > count);
	}

	@Test
	public void noServerShowsTheErrorViewAndReloadLoadsTheList() throws Exception {
		// The URL is swapped before the activity is built, so the very first load fails and the
		// error view replaces the list.
		mApp.getJsonInterface().setUrl(deadUrl());
		SportsSiteActivity screen = openList();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_network_error_tip).getVisibility());
		assertEquals(View.GONE, list(screen).getVisibility());

		// The server URL must be restored before Reload, or the reload would fail again.
		mApp.getJsonInterface().setUrl(mServer.url());
		click(screen, "Reload");
		waitLoaded();
		assertEquals(View.GONE, screen.findViewById(R.id.layout_network_error_tip).getVisibility());
		assertEquals("13 venues", text(screen, R.id.site_num));
		assertEquals("Sunshine Badminton Hall", row(list(screen), 0, NAME));
	}

	@Test
	public void reloadAfterAFailedPageStartsAtTheFirstVenue() throws Exception {
		SportsSiteActivity screen = openList();
		// The first page has already loaded, so only the reload that the sort change starts goes
		// to the dead URL.
		mApp.getJsonInterface().setUrl(deadUrl());
		click(screen, "Default");
		clickMenuItem(1);
		waitLoaded();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_network_error_tip).getVisibility());

		mApp.getJsonInterface().setUrl(mServer.url());
		click(screen, "Reload");
		waitLoaded();
		// After the failed sort reload, Reload brings back exactly one page starting at the first
		// venue, rather than appending to the rows already shown.
		assertEquals(10, list(screen).getAdapter().getCount());
		assertEquals("Sunshine Badminton Hall", row(list(screen), 0, NAME));
	}

	@Test
	public void homeClearsTheFiltersAndReloadsFromTheFirstVenue() throws Exception {
		SportsSiteActivity screen = openList();
		click(screen, "Sport");
		clickMenuItem(1);
		waitLoaded();
		// Home is clicked while the sport filter is active; the checks below expect the unfiltered
		// header and first page.
		click(screen, "Home");
		waitLoaded();
		assertEquals("All", text(screen, R.id.site_title));
		assertEquals("13 venues", text(screen, R.id.site_num));
		assertEquals(10, list(screen).getAdapter().getCount());
		assertEquals("Sunshine Badminton Hall", row(list(screen), 0, NAME));
	}

	@Test
	public void newSearchOfAnotherKindDropsTheEarlierRegionAndArea() throws Exception {
		SportsSiteActivity screen = openList(new Intent(mApp, SportsSiteActivity.class).putExtra("type", 1)
				.putExtra("sportid", 0).putExtra("sportname", "").putExtra("regionid", 1).putExtra("regionname", "Futian District"));
		// the search screen's zone row, then its sport row, reach the open list
		screen.onNewIntent(new Intent(mApp, SportsSiteActivity.class).putExtra("type", 3).putExtra("areaid", 22));
		// Each count is checked right after its intent, so a region or area kept from an earlier
		// intent would show up as a different number.
		waitLoaded();
		assertEquals("2 venues", text(screen, R.id.site_num));
		screen.onNewIntent(new Intent(mApp, SportsSiteActivity.class).putExtra("type", 2)
				.putExtra("sportid", 41).putExtra("sportname", "Tennis"));
		waitLoaded();
		assertEquals("2 venues", text(screen, R.id.site_num));
	}

	@Test
	public void backOnceShowsTheHintTwiceCloses() throws Exception {
		SportsSiteActivity screen = openList();
		// The back key is sent twice with no looper time passing between the presses.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rowOpensTheVenueDetail() throws Exception {
		SportsSiteActivity screen = openList();
		ListView list = list(screen);
		// Position 2 is the third row; getChildAt needs the list to have laid out that row, which
		// setup and the load have done.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(SiteDetailInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("vendorid", 0));
		assertEquals("Harbour Swim Centre", intent.getStringExtra("vendorname"));
	}

	@Test
	public void ordersAndMineOpenTheLoginOrTheOrders() throws Exception {
		SportsSiteActivity screen = openList();
		click(screen, "Orders");
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(MineLoginActivity.class.getName(), intent.getComponent().getClassName());
		// Orders reaches the login screen with next set to 1. Me is only checked for the screen it
		// opens.
		assertEquals(1, intent.getIntExtra("next", 0));
		click(screen, "Me");
		assertEquals(MineLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Once logged in, Orders opens the order list directly instead of the login.
		logIn(USER, PASSWORD);
		click(screen, "Orders");
		assertEquals(MineOrderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
