package com.renvidor.youkahui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.stubs.StubServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stubs server for each test and points the app at it, as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected StubServer mServer;
	protected YoukahuiApp mApp;

	@Before
	public void startServer() throws Exception {
		mServer = new StubServer();
		mServer.start();
		mApp = (YoukahuiApp) RuntimeEnvironment.getApplication();
		mApp.mInterfaceUrl = mServer.url();
		mApp.mPostImageUrl = mServer.uploadUrl();
		mApp.getJsonInterface().setUrl(mServer.url());
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	/**
	 * Starts the screen that from asked for last, with its intent, as Android would.
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T startNext(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no screen was started");
		}
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Runs the main looper while the screens' worker threads answer, until done holds.
	 */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
