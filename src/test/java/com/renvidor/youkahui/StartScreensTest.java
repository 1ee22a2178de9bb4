/*
 * Drives the launcher's splash and the start screen under Robolectric and checks which screen each
 * opens. The splash acts only on delayed re-checks, so runSplashUntil moves the main looper's
 * clock forward one TIME_DELAY per poll until a condition holds. The tests then read the stub
 * server's recorded installs, the next started activity or the latest dialog. The update test
 * replaces the shared stub server with one serving an edited catalogue before any splash starts,
 * and it resets the dialog shadow between its runs.
 */
package com.renvidor.youkahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renvidor.youkahui.stubs.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The splash, started as the launcher starts it, and the start screen.
 */
public class StartScreensTest extends VenueTestCase {
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private static StartSplashActivity startSplash() {
		// This uses the same action and category as a launcher tap, and setup() takes the activity
		// through create, start and resume before it returns.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(StartSplashActivity.class, launch).setup().get();
	}

	/**
	 * Runs the splash's 2000 ms re-checks until done holds.
	 */
	private static void runSplashUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		waitFor(() -> {
			// Each poll advances the paused main looper by one TIME_DELAY before testing done,
			// which runs any message the splash posted with that delay.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartSplashActivity.TIME_DELAY));
			return done.call();
		});
	}

	@Test
	public void splashPostsTheInstallInfoAndOpensTheVenueList() throws Exception {
		StartSplashActivity splash = startSplash();
		runSplashUntil(() -> splash.isFinishing());
		assertEquals(1, mServer.installs().size());
		assertEquals("android", mServer.installs().get(0).getString("plat_form"));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SportsSiteActivity.class.getName(), next.getComponent().getClassName());
		// The list is opened with no extras, the same unfiltered intent that VenueListTest's
		// openList builds.
		assertNull(next.getExtras());
	}

	@Test
	public void splashLeftAndReopenedOpensTheVenueListOnce() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// The splash goes through a pause, stop, restart and resume cycle before its first check
		// fires; a splash that queued another check on resume would then open the list twice.
		StartSplashActivity splash = Robolectric.buildActivity(StartSplashActivity.class, launch).setup()
				.pause().stop().restart().resume().get();
		runSplashUntil(() -> splash.isFinishing());
		// Two more delays give any extra queued check time to run, so the null at the end proves
		// there was only one start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * StartSplashActivity.TIME_DELAY));
		assertEquals(SportsSiteActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void splashOfAnUnsupportedVersionShowsTheUpdateDialogWhoseButtonsClose() throws Exception {
		JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(new File("stubs/catalogue.json").toPath()),
				StandardCharsets.UTF_8));
		// Only 2.0 is left in versionList, which the test expects the app's own version not to
		// match.
		catalogue.put("versionList", new JSONArray().put("2.0"));
		File file = mFolder.newFile("catalogue.json");
		Files.write(file.toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
		// The server is replaced and the app's URL repointed before any splash starts, so the very
		// first request already reads the edited catalogue.
		mServer.stop();
		mServer = new StubServer(file);
		mServer.start();
		mApp.getJsonInterface().setUrl(mServer.url());

		int[] buttons = {R.id.positiveButton, R.id.negativeButton};
		for (int button : buttons) {
			StartSplashActivity splash = startSplash();
			// The wait is on a showing dialog rather than on finishing, because finishing only
			// comes after the button click.
			runSplashUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			assertEquals("New version", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_title)).getText().toString());
			assertEquals("This version is no longer supported. Please install the latest version.", alertMessage());
			clickDialogButton(button);
			assertTrue(splash.isFinishing());
			assertNull(shadowOf(splash).getNextStartedActivity());
			// The latest dialog is cleared so that the next run waits for and reads its own
			// dialog.
			ShadowDialog.reset();
		}
	}

	@Test
	public void startScreenOpensTheVenueListAndTheLogin() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		click(start, "Sports");
		// getNextStartedActivity removes the intent it returns, so the second check sees only the
		// start that the login click made.
		assertEquals(SportsSiteActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		click(start, "Log in");
		assertEquals(MineLoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
