/*
 * Gives the start and venue list tests user-like helpers. click finds the first shown TextView
 * whose whole text matches, searching depth-first, then climbs to the nearest clickable ancestor,
 * clicks it and idles the main looper so the work the click posted runs. clickMenuItem acts on the
 * popup window opened last, and row draws a row through the adapter instead of reading the screen.
 */
package com.renvidor.youkahui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers for the start and venue list screens: clicking what shows a text, waiting for a load,
 * reading list rows and drop-down menus.
 */
public abstract class VenueTestCase extends AppTestCase {

	/**
	 * Opens the venue list with the intent its caller made and waits for its first load.
	 */
	protected SportsSiteActivity openList(Intent intent) throws Exception {
		SportsSiteActivity list = Robolectric.buildActivity(SportsSiteActivity.class, intent).setup().get();
		// The list is returned only after its first load has finished, so callers can read the
		// header and rows right away.
		waitLoaded();
		return list;
	}

	/**
	 * Clicks the view showing this text, or the nearest clickable view holding it, as the user does.
	 */
	protected static void click(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("nothing shows " + text);
		}
		// At least one ancestor must be clickable; the loop has no other stop.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		// Idling runs whatever the click posted, such as a started load or an opened popup, before
		// the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(Activity activity, String text) {
		click(activity.getWindow().getDecorView(), text);
	}

	private static View find(View view, String text) {
		// isShown needs the view and every ancestor to be visible, so a gone error view's Reload
		// button or a hidden list never matches.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Clicks the item at position in the drop-down menu shown last (Popupmenu).
	 */
	protected void clickMenuItem(int position) {
		View content = shadowOf(mApp).getLatestPopupWindow().getContentView();
		ListView menu = (ListView) content.findViewById(R.id.listview_popupmenu);
		// Idling first lets the menu's ListView lay out its rows, because getChildAt returns only
		// rows that are laid out.
		shadowOf(Looper.getMainLooper()).idle();
		menu.performItemClick(menu.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The text the list's row at position shows in the view id, drawn by the list's adapter.
	 */
	protected static String row(ListView list, int position, int id) {
		// A null convertView makes the adapter build a fresh row, so positions past the visible
		// ones, such as 10 or 12, can be read without scrolling.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
