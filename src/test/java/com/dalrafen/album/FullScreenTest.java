package com.dalrafen.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class FullScreenTest extends ViewerTestBase {

	private ImageDetailsActivity startedActivity() {
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(ImageDetailsActivity.class.getName(), start.getComponent().getClassName());
		return Robolectric.buildActivity(ImageDetailsActivity.class, start).setup().get();
	}

	@Test
	public void launchWithoutWindowSizeShowsTheFilesFullScreenUntilBack() throws Exception {
		launch(floating(image("f", 40, 30), 0));
		String a = image("a", 40, 30);
		launch("\"data\":{\"files\":\"" + a + "|" + a + "\",\"timeout\":0}");
		ImageDetailsActivity first = startedActivity();
		assertArrayEquals(new String[] { a, a }, first.mImageDetail.imageInfo.getFiles());
		assertEquals(Arrays.asList(false), holderBroadcasts());

		String b = image("b", 40, 30);
		launch("\"data\":{\"files\":\"" + b + "\",\"timeout\":0}");
		ImageDetailsActivity second = startedActivity();
		assertArrayEquals(new String[] { b }, second.mImageDetail.imageInfo.getFiles());

		second.mImageDetail.mBack.performClick();
		assertTrue(second.isFinishing());
		assertEquals(Arrays.asList(false, false, true), holderBroadcasts());
		// the floating viewer stays open
		assertEquals(1, FloatManager.imgStack.size());
		assertEquals(1, windows().size());
	}
}
