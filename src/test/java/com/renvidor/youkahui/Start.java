/*
 * Runs the app once against a StubServer. The application's interface and upload URLs and its JSON
 * interface are pointed at the server. The launcher screen is resolved from the manifest, and each
 * started intent is then followed by building the next screen, until a SportsSiteActivity is
 * current. It waits for rows and their pictures, prints the header and every row, and draws the
 * window into a PNG. The server is stopped in finally, whatever fails on the way.
 */
package com.renvidor.youkahui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.stubs.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric against the stubs server, from the manifest's launcher
 * screen to the venue list, prints what the list shows and saves a screenshot of it.
 * Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * A relative path, so it resolves against the working directory of the run.
	 */
	static final String SCREENSHOT = "target/venue-list.png";

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer();
		server.start();
		try {
			YoukahuiApp app = (YoukahuiApp) RuntimeEnvironment.getApplication();
			// The application keeps these URLs apart from its JSON interface, so all three are
			// pointed at the server.
			app.mInterfaceUrl = server.url();
			app.mPostImageUrl = server.uploadUrl();
			app.getJsonInterface().setUrl(server.url());
			System.out.println("stubs server: " + server.url());

			// The launcher's intent, resolved as Android resolves it
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			// Only activities of this package with the launcher category match; the first match is
			// launched.
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
			if (found.isEmpty()) {
				throw new AssertionError("no launcher activity in the manifest");
			}
			ActivityInfo info = found.get(0).activityInfo;
			launch.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			System.out.println("launching " + info.name);
			Activity screen = Robolectric.buildActivity(
					Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();

			// Each screen runs until it starts the next one; the splash re-checks every 2000 ms
			long end = System.currentTimeMillis() + 30000;
			while (!(screen instanceof SportsSiteActivity)) {
				// getNextStartedActivity removes the intent it returns, so each start is followed
				// once.
				Intent next = shadowOf(screen).getNextStartedActivity();
				if (next != null) {
					System.out.println(screen.getClass().getSimpleName() + " opens " + next.getComponent().getClassName());
					screen = Robolectric.buildActivity(
							Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
					continue;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError(screen.getClass().getSimpleName() + " opened nothing");
				}
				// idleFor advances the looper's clock by the splash delay, so delayed checks run
				// without waiting in real time. The short sleep lets the request threads answer.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartSplashActivity.TIME_DELAY));
				Thread.sleep(50);
			}
			final ListView list = (ListView) screen.findViewById(R.id.listview_site_item);
			if (!runUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
					&& list.getChildCount() > 0, 10000)) {
				throw new AssertionError("the venue list did not show");
			}
			// Give the row pictures a moment to arrive
			runUntil(() -> picturesShown(list), 5000);

			System.out.println("title:  " + text(screen, R.id.site_title));
			System.out.println("count:  " + text(screen, R.id.site_num));
			System.out.println("region: " + text(screen, R.id.site_region));
			System.out.println("sort:   " + text(screen, R.id.site_sort_key));
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// getView with no recycled view builds a fresh row for each item, so rows off
				// screen are printed too.
				View row = list.getAdapter().getView(i, null, list);
				System.out.println("  " + (i + 1) + ". " + text(row, R.id.textview_shop_list_item_shopname) + " | "
						+ text(row, R.id.textview_shop_list_item_address) + " | likes "
						+ text(row, R.id.textview_love_counts));
			}

			View decor = screen.getWindow().getDecorView();
			// The size comes from the laid-out decor view. NATIVE graphics mode makes draw produce
			// real pixels.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File file = new File(SCREENSHOT);
			// The path has a directory part, so getParentFile is not null.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screenshot: " + file.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static boolean picturesShown(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			ImageView image = (ImageView) list.getChildAt(i).findViewById(R.id.imageview_shop_list_item);
			// A row still showing this placeholder has not received its picture yet.
			if (shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.image_default_list) {
				return false;
			}
		}
		return true;
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private interface Condition {
		boolean holds();
	}

	/**
	 * Runs the main looper while the app's threads answer, until done holds or time is up.
	 */
	private static boolean runUntil(Condition done, long millis) throws Exception {
		// The main looper is idled before each check, so callbacks posted by the request threads
		// run in between. Checks happen about every 20 ms until the limit passes.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.holds()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
	}
}
