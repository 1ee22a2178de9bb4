/*
 * Gives the account tests screens built through Robolectric, kept in a list and torn down after
 * each test, plus helpers that click, wait and read what the app showed. open builds and sets up a
 * screen and records its controller. follow, venueList and loginScreen all go through open; back
 * destroys one screen early, and destroyScreens destroys the rest in reverse order. toastAfter and
 * alertAfter note the state before the click, so only a toast or dialog the click produced ends
 * their wait, which runs through AppTestCase.waitFor.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers of the account pages' tests. The screens it opens are destroyed after each test, as
 * Android destroys a screen the user leaves.
 */
public abstract class AccountTestCase extends AppTestCase {
	/** A click, or any step that may throw. */
	interface Action {
		void run() throws Exception;
	}

	/**
	 * Controllers of the screens open in this test, in the order they were opened. back removes an
	 * entry once it has destroyed it, so no screen is torn down twice.
	 */
	private final ArrayList<ActivityController<? extends Activity>> mOpened =
			new ArrayList<ActivityController<? extends Activity>>();

	@After
	public void destroyScreens() {
		// Walks newest first, so a screen is destroyed before the one that started it, as a back
		// stack unwinds.
		for (int i = mOpened.size() - 1; i >= 0; i--) {
			mOpened.get(i).pause().stop().destroy();
		}
	}

	/**
	 * Leaves a screen with Back: it finishes and Android destroys it.
	 */
	protected void back(Activity activity) {
		// Matches the controller by identity. A screen not opened through open is left alone, and
		// nothing happens.
		for (int i = 0; i < mOpened.size(); i++) {
			if (mOpened.get(i).get() == activity) {
				activity.onBackPressed();
				// remove(i) returns the controller, so the entry leaves the list in the same step
				// that takes the screen through pause, stop and destroy.
				mOpened.remove(i).pause().stop().destroy();
				return;
			}
		}
	}

	protected <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
		// setup takes the screen through create, start and resume, so its views exist when the
		// caller gets it.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		mOpened.add(controller);
		return controller;
	}

	/**
	 * Starts the screen that from asked for last, as startNext does, and keeps it for destroying.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from) throws Exception {
		// getNextStartedActivity takes the intent off the queue, so a second call sees the screen
		// started after it. With none started, intent is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).get();
	}

	protected SportsSiteActivity venueList() {
		return open(SportsSiteActivity.class, new Intent(mApp, SportsSiteActivity.class)).get();
	}

	protected MineLoginActivity loginScreen() {
		return open(MineLoginActivity.class, new Intent(mApp, MineLoginActivity.class)).get();
	}

	/**
	 * Clicks, then waits for the next toast and gives its text.
	 */
	static String toastAfter(Action click) throws Exception {
		// Counted before the click, so a toast already shown by an earlier step can't satisfy the
		// wait.
		int shown = ShadowToast.shownToastCount();
		click.run();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Clicks, then waits for the app's next alert dialog and gives its message.
	 */
	static String alertAfter(Action click) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		click.run();
		// Both parts are needed: a new dialog must appear, and it must hold the alert message
		// view, so a dialog without that view does not end the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_message) != null);
		return alertMessage();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The screen from started last: checks its class and gives its intent.
	 */
	static Intent started(Activity from, Class<?> cls) {
		// Like follow, this takes the intent off the queue. It fails if the last started screen is
		// of another class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * The view of a pager's page (a FragmentPagerAdapter's fragment).
	 */
	static View page(FragmentActivity activity, int pager, int position) {
		// FragmentPagerAdapter tags each page's fragment with the pager's view id and the
		// position; pager 7, position 1 gives "android:switcher:7:1". The page must already exist,
		// or findFragmentByTag gives null and getView throws.
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager + ":" + position).getView();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Types a user and password on the login screen, clicks Log in and gives the toast.
	 */
	static String tryLogin(MineLoginActivity login, String user, String password) throws Exception {
		type(login, R.id.edtText_username_mobile, user);
		type(login, R.id.editText_password, password);
		return toastAfter(() -> login.onBtnLogin(login.findViewById(R.id.layout_mine_login)));
	}
}
