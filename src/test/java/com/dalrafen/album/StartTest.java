/*
 * Checks that the launcher starts ImageService and finishes, and that launches are heard only
 * while that service lives.
 */
package com.dalrafen.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class StartTest extends ViewerTestBase {

	@Test
	public void launcherStartsTheServiceThatHearsLaunches() throws Exception {
		assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ImageService.class.getName(), service.getComponent().getClassName());
		// Creating the service registers its receiver, so the real broadcast below reaches it.
		ServiceController<ImageService> controller = Robolectric.buildService(ImageService.class, service).create();

		Intent launch = new Intent(ImageService.ACTION_LAUNCH);
		launch.putExtra("data", floating(image("a", 40, 30), 0));
		app.sendBroadcast(launch);
		idle();
		assertEquals(1, windows().size());
		ImageDetail shown = FloatManager.imgStack.peek();

		// Once the service is destroyed its receiver is unregistered, so the second launch is not
		// heard and the first viewer stays instead of being replaced.
		controller.destroy();
		launch.putExtra("data", floating(image("b", 40, 30), 0));
		app.sendBroadcast(launch);
		idle();
		assertEquals(1, FloatManager.imgStack.size());
		assertEquals(shown, windows().get(0));
	}
}
