/*
 * Checks the floating viewer from launch to close, driving LaunchReceiver through
 * ViewerTestBase.launch and reading FloatManager.imgStack, the window manager's views and the
 * holder broadcasts. Time passes only when a test idles the main looper for a given span, so each
 * timeout can be stepped past exactly. A later floating launch replaces the open viewer, and back
 * or inactivity closes it with one holder broadcast of true.
 */
package com.dalrafen.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class FloatingViewerTest extends ViewerTestBase {

	@Test
	public void floatingLaunchOpensWindowAndReplacesTheFirst() throws Exception {
		launch(floating(image("a", 40, 30), 5));
		ImageDetail first = FloatManager.imgStack.peek();
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) first.getLayoutParams();
		// x and y take the data's left and top, and the size takes its width and height.
		assertEquals(Arrays.asList(10, 20, 640, 480, 2002), Arrays.asList(p.x, p.y, p.width, p.height, p.type));
		assertEquals(Arrays.asList(first), windows());

		// Timeout 0 here, so only the first viewer's 5-second countdown could still close anything
		// during the 10 seconds below.
		launch(floating(image("b", 40, 30), 0));
		ImageDetail second = FloatManager.imgStack.peek();
		assertEquals(1, FloatManager.imgStack.size());
		assertEquals(Arrays.asList(second), windows());
		// the first viewer's timer is stopped: its timeout no longer closes the second
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertSame(second, FloatManager.imgStack.peek());
		// Replacing a viewer sends no holder broadcast.
		assertTrue(holderBroadcasts().isEmpty());
	}

	@Test
	public void launchWithoutDataOrFilesIsIgnored() {
		launch(null);
		launch("{broken");
		// Null data, unparsable text and data without files all leave no viewer, no window and no
		// started activity.
		launch("\"data\":{\"timeout\":0}");
		assertTrue(FloatManager.imgStack.isEmpty());
		assertTrue(windows().isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void backClosesTheViewerAndCallsTheHolder() throws Exception {
		launch(floating(image("a", 40, 30), 5));
		FloatManager.imgStack.peek().mBack.performClick();
		assertTrue(FloatManager.imgStack.isEmpty());
		assertTrue(windows().isEmpty());
		assertEquals(Arrays.asList(true), holderBroadcasts());
		// Idling past the 5-second timeout adds no second broadcast after back.
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals(Arrays.asList(true), holderBroadcasts());
	}

	@Test
	public void inactivityClosesTheViewerAndATouchRestartsTheCountdown() throws Exception {
		launch(floating(image("a", 40, 30), 5));
		ImageDetail detail = FloatManager.imgStack.peek();
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
		((ViewGroup) detail.getChildAt(0)).getChildAt(0).dispatchTouchEvent(down);
		// At 8 seconds the viewer is still open, though more than 5 have passed since launch,
		// because the touch at 4 restarted the count.
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		assertEquals(Arrays.asList(detail), windows());

		// Ten seconds in, 6 since the touch, the timeout has closed it.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertTrue(FloatManager.imgStack.isEmpty());
		assertTrue(windows().isEmpty());
		assertEquals(Arrays.asList(true), holderBroadcasts());
		assertFalse(detail.isShown());
	}
}
