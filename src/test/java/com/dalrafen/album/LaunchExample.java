/*
 * Runs one launch end to end and prints its outcome instead of asserting it. The launcher activity
 * is set up, the service it asks for is created so its receiver is registered, and the broadcast
 * goes out with the data from the system property. The main looper is then idled over and over,
 * and any newly requested service or activity is started. Each floating window and any unfinished
 * full-screen activity is then described and drawn to a PNG under target, followed by the holder
 * broadcasts.
 */
package com.dalrafen.album;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start, with Robolectric as the app's host: mvn -q test -Dtest=LaunchExample -Ddata='...'.
 * It starts the launcher, does the system's part for each intent the app starts, sends the
 * launch broadcast as another program would and prints what the app then shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(MainActivity.class).setup();
		startWhatTheAppStarted(app);
		Intent launch = new Intent(ImageService.ACTION_LAUNCH);
		// Without -Ddata the property, and so the extra, is null.
		launch.putExtra("data", System.getProperty("data"));
		app.sendBroadcast(launch);
		Activity activity = null;
		// About 2 seconds of rounds: each idles the main looper, starts whatever was requested and
		// sleeps 20 ms so work off the main thread can finish; the last activity started is kept.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Activity started = startWhatTheAppStarted(app);
			if (started != null) {
				activity = started;
			}
			Thread.sleep(20);
		}
		List<View> windows = ((ShadowWindowManagerImpl) shadowOf(
				(WindowManager) app.getSystemService(Application.WINDOW_SERVICE))).getViews();
		int shot = 0;
		for (View v : windows) {
			if (v instanceof ImageDetail) {
				WindowManager.LayoutParams p = (WindowManager.LayoutParams) v.getLayoutParams();
				System.out.println("floating window: x=" + p.x + " y=" + p.y + " width=" + p.width
						+ " height=" + p.height + " type=" + p.type);
				show((ImageDetail) v, "window" + (shot++));
			}
		}
		// An activity already closed by back or by its timeout is not shown.
		if (activity != null && !activity.isFinishing()) {
			System.out.println("full-screen activity: " + activity.getClass().getSimpleName());
			show(((ImageDetailsActivity) activity).mImageDetail, "activity");
		}
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (OSUtil.ACTION_HOLDER.equals(sent.getAction())) {
				// A broadcast without the extra prints false.
				System.out.println("holder broadcast: open=" + sent.getBooleanExtra("open", false));
			}
		}
	}

	// does the system's part for the services and activities the app started
	private Activity startWhatTheAppStarted(Application app) throws Exception {
		// Services get only onCreate, which for ImageService registers its receiver; activities
		// get the full setup.
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			System.out.println("started service " + service.getComponent().getShortClassName());
			Robolectric.buildService(Class.forName(service.getComponent().getClassName())
					.asSubclass(android.app.Service.class), service).create();
		}
		Activity activity = null;
		Intent start;
		while ((start = shadowOf(app).getNextStartedActivity()) != null) {
			System.out.println("started activity " + start.getComponent().getShortClassName());
			activity = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName())
					.asSubclass(Activity.class), start).setup().get();
		}
		return activity;
	}

	private void show(ImageDetail detail, String name) throws Exception {
		ViewGroup pager = (ViewGroup) detail.getChildAt(0);
		// ViewPager holds only the pages near the current one, so this count can be lower than the
		// file count.
		System.out.println("  pages: " + pager.getChildCount() + " of " + detail.imageInfo.getFiles().length);
		for (int i = 0; i < pager.getChildCount(); i++) {
			TouchImageView page = (TouchImageView) pager.getChildAt(i);
			System.out.println("  page " + page.getTag() + " shows an image: " + (page.getDrawable() != null));
		}
		System.out.println("  prev enabled: " + detail.mPrev.isEnabled() + ", next enabled: " + detail.mNext.isEnabled());
		// The picture is sized to the viewer's laid-out size; createBitmap throws if either
		// dimension is 0.
		Bitmap bitmap = Bitmap.createBitmap(detail.getWidth(), detail.getHeight(), Bitmap.Config.ARGB_8888);
		detail.draw(new Canvas(bitmap));
		File png = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  screen saved to " + png.getAbsolutePath());
	}
}
