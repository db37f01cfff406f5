/*
 * Checks how launch data is read into ImageInfo, how getInstance keeps the last parsed data, and
 * how DetailSet matches viewers by equal data rather than by identity.
 */
package com.dalrafen.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchDataTest extends ViewerTestBase {

	@Test
	public void imageInfoReadsTheLaunchData() {
		// Replacing false turns autoplay on; files are split at |, and the float params are left,
		// top, width and height.
		ImageInfo info = new ImageInfo(floating("/a.jpg|/b.jpg", 30).replace("false", "true"));
		assertArrayEquals(new String[] { "/a.jpg", "/b.jpg" }, info.getFiles());
		assertEquals(30, info.getTimeout());
		assertTrue(info.getAutoPlay());
		assertTrue(info.isFloat());
		assertArrayEquals(new int[] { 10, 20, 640, 480 }, info.getFloatParams());

		ImageInfo plain = new ImageInfo("\"data\":{\"files\":\"x.png\",\"timeout\":0}");
		assertFalse(plain.isFloat());
		assertFalse(plain.getAutoPlay());

		// Negative left and top come back as 0, while a height of 0 makes the data non-floating.
		ImageInfo offScreen = new ImageInfo(floating("x.png", 0).replace("10", "-10").replace("20", "-20"));
		assertTrue(offScreen.isFloat());
		assertArrayEquals(new int[] { 0, 0, 640, 480 }, offScreen.getFloatParams());
		assertFalse(new ImageInfo(floating("x.png", 0).replace("480", "0")).isFloat());
	}

	@Test
	public void getInstanceHoldsTheLastGivenData() {
		// cleanState cleared the held instance, so null finds nothing; an empty string then
		// returns the held one.
		assertNull(ImageInfo.getInstance(null));
		ImageInfo first = ImageInfo.getInstance("\"data\":{\"files\":\"a.png\",\"timeout\":0}");
		assertSame(first, ImageInfo.getInstance(""));
		assertArrayEquals(new String[] { "b.png" },
				ImageInfo.getInstance("\"data\":{\"files\":\"b.png\",\"timeout\":0}").getFiles());
	}

	@Test
	public void detailSetFindsAViewerByItsData() {
		DetailSet<ImageDetail> set = new DetailSet<ImageDetail>();
		ImageDetail held = new ImageDetail(app, new ImageInfo(floating("a.png", 0)));
		set.add(held);
		ImageDetail same = new ImageDetail(app, new ImageInfo(floating("a.png", 0)));
		ImageDetail other = new ImageDetail(app, new ImageInfo(floating("b.png", 0)));
		// A second viewer built from the same data counts as present, and contains returns the
		// held one.
		assertTrue(set.containImageDetail(same));
		assertSame(held, set.contains(same));
		assertFalse(set.containImageDetail(other));
		assertNull(set.contains(other));
	}
}
