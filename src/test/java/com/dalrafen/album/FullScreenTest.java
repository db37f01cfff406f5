/*
 * Checks the launch with no window geometry, which starts ImageDetailsActivity full screen instead
 * of opening a floating window. startedActivity takes the intent the app asked the system to start
 * and builds that activity under Robolectric. The test runs two such launches in turn beside an
 * open floating viewer, closing the first by back and the second by timeout.
 */
package com.dalrafen.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class FullScreenTest extends ViewerTestBase {

	private ActivityController<ImageDetailsActivity> startedActivity() {
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(ImageDetailsActivity.class.getName(), start.getComponent().getClassName());
		return Robolectric.buildActivity(ImageDetailsActivity.class, start).setup();
	}

	@Test
	public void launchWithoutWindowSizeShowsTheFilesFullScreenUntilBackOrTimeout() throws Exception {
		// A floating viewer with timeout 0 is opened first, so the end of the test can show that
		// full-screen launches leave it open.
		launch(floating(image("f", 40, 30), 0));
		String a = image("a", 40, 30);
		launch("\"data\":{\"files\":\"" + a + "|" + a + "\",\"timeout\":5}");
		ActivityController<ImageDetailsActivity> first = startedActivity();
		assertArrayEquals(new String[] { a, a }, first.get().mImageDetail.imageInfo.getFiles());
		assertEquals(Arrays.asList(false), holderBroadcasts());
		first.get().mImageDetail.mBack.performClick();
		assertTrue(first.get().isFinishing());
		// Under Robolectric, finish only marks the activity; the controller must run pause, stop
		// and destroy.
		first.pause().stop().destroy();

		String b = image("b", 40, 30);
		launch("\"data\":{\"files\":\"" + b + "\",\"timeout\":5}");
		ImageDetailsActivity second = startedActivity().get();
		assertArrayEquals(new String[] { b }, second.mImageDetail.imageInfo.getFiles());
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		long now = SystemClock.uptimeMillis();
		second.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		// a touch on a page restarts the countdown; the first activity's timer died with it
		assertFalse(second.isFinishing());
		// false comes from each full-screen launch and true from back; the floating launch sent
		// none.
		assertEquals(Arrays.asList(false, true, false), holderBroadcasts());

		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertTrue(second.isFinishing());
		// the floating viewer stays open
		assertEquals(1, FloatManager.imgStack.size());
		assertEquals(1, windows().size());
	}
}
