/*
 * Exercises the search screen reached from the venue list's Search button. The Sports, Venues and
 * Areas tabs switch which of three hot lists is visible. Their rows either start a filtered
 * SportsSiteActivity or send a detail intent. A typed keyword is sent to the server, and the
 * matches fill a fourth list. Two tests control timing. One holds the server's lock so two
 * searches overlap. The other points the app at a socket that never answers, so the first load
 * stays pending while a search runs.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen, opened from the venue list's Search button.
 */
public class SiteSearchTest extends VenueTestCase {
	/**
	 * All four lists use this same title id in their rows.
	 */
	private static final int TITLE = R.id.TextView_Item_Title;

	private SiteSearchActivity openSearch() throws Exception {
		SportsSiteActivity list = openList(new Intent(mApp, SportsSiteActivity.class));
		click(list, "Search");
		SiteSearchActivity search = startNext(list);
		// The screen loads its hot lists when it opens, so the tests wait for them before reading
		// rows.
		waitLoaded();
		return search;
	}

	private static void clickRow(ListView list, int position) {
		// The position is used as the child index, so this only reaches rows on screen while the
		// first visible row is 0.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void hotSportsAndVenuesOpenTheirListAndDetail() throws Exception {
		SiteSearchActivity search = openSearch();
		ListView sports = (ListView) search.findViewById(R.id.list_hot_sports);
		assertEquals(View.VISIBLE, sports.getVisibility());
		assertEquals("Badminton", row(sports, 0, TITLE));
		assertEquals("3 venues", row(sports, 0, R.id.TextView_Item_Desc));

		click(search, "Venues");
		ListView venues = (ListView) search.findViewById(R.id.list_hot_vendor);
		assertEquals(View.VISIBLE, venues.getVisibility());
		assertEquals("Harbour Swim Centre", row(venues, 1, TITLE));
		// Row 1 is the swim centre, and the detail intent carries its vendor id, 3.
		clickRow(venues, 1);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(SiteDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3, detail.getIntExtra("vendorid", 0));

		click(search, "Sports");
		// A sport row opens the list filtered to that sport across all regions.
		clickRow(sports, 0);
		SportsSiteActivity list = startNext(search);
		waitLoaded();
		assertEquals("Badminton", text(list, R.id.site_title));
		assertEquals("3 venues", text(list, R.id.site_num));
		assertEquals("All regions", text(list, R.id.site_region));
	}

	@Test
	public void hotZoneOpensItsListWhoseRegionMenuOffersTheAreas() throws Exception {
		SiteSearchActivity search = openSearch();
		click(search, "Areas");
		ListView zones = (ListView) search.findViewById(R.id.list_hot_zone);
		assertEquals("Shekou", row(zones, 4, TITLE));
		// An area row opens the list of all sports in that area.
		clickRow(zones, 4);
		SportsSiteActivity list = startNext(search);
		waitLoaded();
		assertEquals("All", text(list, R.id.site_title));
		assertEquals("Shekou", text(list, R.id.site_region));
		assertEquals("2 venues", text(list, R.id.site_num));

		click(list, "Shekou");
		ListView menu = (ListView) shadowOf(mApp).getLatestPopupWindow().getContentView().findViewById(R.id.listview_popupmenu);
		// The region menu of a list opened from an area offers the 11 areas, and picking one
		// reloads the list for it.
		assertEquals(11, menu.getAdapter().getCount());
		assertEquals("Houhai", menu.getAdapter().getItem(4));
		clickMenuItem(4);
		waitLoaded();
		assertEquals("Houhai", text(list, R.id.site_region));
		assertEquals("2 venues", text(list, R.id.site_num));
		assertEquals("Green Golf Club", row((ListView) list.findViewById(R.id.listview_site_item), 1,
				R.id.textview_shop_list_item_shopname));
	}

	@Test
	public void keywordSearchShowsTheMatchesOrAHint() throws Exception {
		SiteSearchActivity search = openSearch();
		AutoCompleteTextView keyword = (AutoCompleteTextView) search.findViewById(R.id.autotext_search);
		ListView results = (ListView) search.findViewById(R.id.list_search_vendor);
		click(search, "Search");
		// An empty keyword shows an alert and sends no request.
		assertEquals("Please enter a keyword.", alertMessage());
		clickDialogButton(R.id.positiveButton);

		keyword.setText("Sunshine");
		click(search, "Search");
		waitLoaded();
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(3, results.getAdapter().getCount());
		// Three venues match "Sunshine"; the third is sent as a detail intent with its id and
		// name.
		assertEquals("Sunshine Tennis Club", row(results, 2, TITLE));
		clickRow(results, 2);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(7, detail.getIntExtra("vendorid", 0));
		assertEquals("Sunshine Tennis Club", detail.getStringExtra("vendorname"));

		keyword.setText("Volcano");
		click(search, "Search");
		waitLoaded();
		// A keyword with no matches empties the list and shows a toast.
		assertEquals(0, results.getAdapter().getCount());
		assertEquals("No venues found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twoSearchesAtOnceShowEachMatchOnce() throws Exception {
		SiteSearchActivity search = openSearch();
		AutoCompleteTextView keyword = (AutoCompleteTextView) search.findViewById(R.id.autotext_search);
		keyword.setText("Sunshine");
		// the server answers under its own lock: both searches start before either is answered
		synchronized (mServer) {
			keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			Thread.sleep(300);
		}
		// After release both answers arrive. The list must hold the 3 matches once, not 6.
		Thread.sleep(300);
		waitLoaded();
		assertEquals(3, ((ListView) search.findViewById(R.id.list_search_vendor)).getAdapter().getCount());
	}

	@Test
	public void searchBeforeTheFirstLoadShowsItsMatches() throws Exception {
		try (ServerSocket silent = new ServerSocket(0)) {
			mApp.getJsonInterface().setUrl("http://127.0.0.1:" + silent.getLocalPort() + "/?");
			// This first load goes to the silent socket and stays pending.
			SiteSearchActivity search = Robolectric.buildActivity(SiteSearchActivity.class).setup().pause().resume().get();
			// the first load waits for an answer that does not come
			try (Socket load = silent.accept()) {
				// Switching back to the real server before searching leaves only the first load
				// hanging.
				mApp.getJsonInterface().setUrl(mServer.url());
				((AutoCompleteTextView) search.findViewById(R.id.autotext_search)).setText("Sunshine");
				click(search, "Search");
				waitLoaded();
				assertEquals(3, ((ListView) search.findViewById(R.id.list_search_vendor)).getAdapter().getCount());
			}
		}
	}
}
