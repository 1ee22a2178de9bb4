/*
 * Sets up each Robolectric test of the app against a fresh StubServer. startServer starts it and
 * writes its addresses into the app's fields and its JSON interface before any screen is built,
 * and stopServer shuts it down after the test. The static helpers drive the UI from the test
 * thread. waitFor alternates idling the main looper with short sleeps, so work posted back from
 * worker threads gets to run; waitLoaded, logIn and the dialog helpers build on it. startNext
 * turns the intent a screen asked to start into a real screen.
 */
package com.renvidor.youkahui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.stubs.StubServer;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stubs server for each test and points the app at it, as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/** An account of the stubs catalogue whose balance covers one booking, not two. */
	protected static final String USER = "13800000001";
	protected static final String PASSWORD = "123456";
	/**
	 * Built anew for each test by startServer.
	 */
	protected StubServer mServer;
	protected YoukahuiApp mApp;

	@Before
	public void startServer() throws Exception {
		mServer = new StubServer();
		mServer.start();
		// This is the application Robolectric created for this test. The addresses are set before
		// any screen is built, so the requests those screens send go to the stub server.
		mApp = (YoukahuiApp) RuntimeEnvironment.getApplication();
		mApp.mInterfaceUrl = mServer.url();
		mApp.mPostImageUrl = mServer.uploadUrl();
		// The JSON interface gets the URL too, besides the mInterfaceUrl field.
		mApp.getJsonInterface().setUrl(mServer.url());
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	/**
	 * Logs in through the login screen, as the user does.
	 */
	protected void logIn(String user, String password) throws Exception {
		MineLoginActivity login = Robolectric.buildActivity(MineLoginActivity.class,
				new Intent(mApp, MineLoginActivity.class)).setup().get();
		((EditText) login.findViewById(R.id.edtText_username_mobile)).setText(user);
		((EditText) login.findViewById(R.id.editText_password)).setText(password);
		login.onBtnLogin(login.findViewById(R.id.layout_mine_login));
		// Returns once the app counts as logged in. The login screen is left open and is not
		// destroyed here.
		waitFor(() -> mApp.isLogin());
	}

	/**
	 * Runs the main looper until the progress dialog shown last has closed.
	 */
	protected static void waitLoaded() throws Exception {
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// True when no dialog was shown, when the last one isn't a progress dialog, or when it
			// has closed. With no dialog at all, instanceof is false and the wait returns at once.
			return !(dialog instanceof ProgressDialog) || !dialog.isShowing();
		});
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * A server address where nothing answers.
	 */
	protected static String deadUrl() throws Exception {
		// Port 0 makes the system pick a free port. Closing the socket leaves nothing listening
		// there, so requests to it fail to connect.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return "http://127.0.0.1:" + port + "/?";
	}

	/**
	 * The message of the alert dialog shown last (customwidget.AlertDialog).
	 */
	protected static String alertMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.alert_dialog_message)).getText().toString();
	}

	/**
	 * Clicks a button (R.id.positiveButton or negativeButton) of the dialog shown last.
	 */
	protected static void clickDialogButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Runs what the click posted to the main looper before the test checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts the screen that from asked for last, with its intent, as Android would.
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T startNext(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test with a clear message instead of a NullPointerException on the next line.
		if (intent == null) {
			throw new AssertionError("no screen was started");
		}
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// Unlike AccountTestCase.open, this screen isn't recorded, so nothing destroys it after
		// the test.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Runs the main looper while the screens' worker threads answer, until done holds.
	 */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		// The limit is ten seconds of wall time, since the worker threads run in real time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs every task posted to the main looper, including results that worker
			// threads hand back.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Sleeps briefly between checks, giving worker threads time instead of spinning.
			Thread.sleep(20);
		}
	}
}
