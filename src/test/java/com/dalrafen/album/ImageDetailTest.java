/*
 * Checks the viewer's pages and buttons on floating launches: how each file's bitmap is sized and
 * cached, how prev and next move the pager and change their look, and how the zoom buttons step a
 * page's zoom. Pages are found in the pager by a tag equal to their file path.
 */
package com.dalrafen.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;

import com.dalrafen.expand.EImageView;

import org.junit.Test;

import java.util.Arrays;

public class ImageDetailTest extends ViewerTestBase {

	private TouchImageView page(ImageDetail detail, String file) {
		return (TouchImageView) detail.getChildAt(0).findViewWithTag(file);
	}

	@Test
	public void eachPageShowsItsFileSampledTowards1280x720() throws Exception {
		// 2560x1440 comes out at exactly half, 1280x720; the 300x200 file is already below that
		// size and is shown as it is.
		String big = image("big", 2560, 1440);
		String small = image("small", 300, 200);
		launch(floating(big + "|" + small, 0));
		ImageDetail detail = FloatManager.imgStack.peek();
		Bitmap shown = ((BitmapDrawable) page(detail, big).getDrawable()).getBitmap();
		assertEquals(Arrays.asList(1280, 720), Arrays.asList(shown.getWidth(), shown.getHeight()));
		// The page shows the very bitmap cached under its path.
		assertSame(shown, detail.getBitmapFromMemoryCache(big));
		Bitmap second = ((BitmapDrawable) page(detail, small).getDrawable()).getBitmap();
		assertEquals(Arrays.asList(300, 200), Arrays.asList(second.getWidth(), second.getHeight()));
	}

	private void assertButtons(ImageDetail detail, boolean prev, boolean next) {
		assertEquals(Arrays.asList(prev, next), Arrays.asList(detail.mPrev.isEnabled(), detail.mNext.isEnabled()));
		// Each button is drawn from its normal image when enabled and from its disenable image
		// when not.
		assertEquals(prev ? R.drawable.arrow_prev_normal : R.drawable.arrow_prev_disenable, drawn(detail.mPrev));
		assertEquals(next ? R.drawable.arrow_next_normal : R.drawable.arrow_next_disenable, drawn(detail.mNext));
	}

	private int drawn(EImageView button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	@Test
	public void nextAndPrevMoveOnePageAndStopAtTheEnds() throws Exception {
		String a = image("a", 40, 30);
		launch(floating(a + "|" + a + "|" + a, 0));
		ImageDetail detail = FloatManager.imgStack.peek();
		ViewPager pager = (ViewPager) detail.getChildAt(0);
		// On the first of three pages only next is enabled; on the last only prev.
		assertButtons(detail, false, true);
		detail.mNext.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertButtons(detail, true, true);
		detail.mNext.performClick();
		assertEquals(2, pager.getCurrentItem());
		assertButtons(detail, true, false);
		detail.mPrev.performClick();
		detail.mPrev.performClick();
		assertEquals(0, pager.getCurrentItem());
		assertButtons(detail, false, true);
		// a swipe reaches the same place through onPageSelected
		pager.setCurrentItem(2, false);
		assertButtons(detail, true, false);
	}

	@Test
	public void zoomButtonsStepBetweenMinAndMax() throws Exception {
		String a = image("a", 400, 300);
		launch(floating(a, 0));
		ImageDetail detail = FloatManager.imgStack.peek();
		TouchImageView page = page(detail, a);
		// At zoom 1, TouchImageView.applyZoom scales by the smaller view-to-image ratio; 480 over
		// 300 gives 1.6.
		float fit = 480F / 300;
		// Ten clicks cover the range: (3 - 1) / 10 = 0.2 per click.
		float step = (page.getMaxZoom() - 1) / 10;
		detail.mToBig.performClick();
		detail.mToBig.performClick();
		detail.mToSmall.performClick();
		// Two up and one down give 1 + 0.2 = 1.2, so the matrix scale is 1.6 × 1.2 = 1.92.
		assertEquals(1 + step, page.getCurrentZoom(), 0.001F);
		float[] values = new float[9];
		page.getImageMatrix().getValues(values);
		assertEquals(fit * (1 + step), values[Matrix.MSCALE_X], 0.001F);

		for (int i = 0; i < 3; i++) {
			detail.mToSmall.performClick();
		}
		// From 1.2 one click reaches 1, and the other two leave it there.
		assertEquals(page.getMinZoom(), page.getCurrentZoom(), 0.001F);
		for (int i = 0; i < 12; i++) {
			detail.mToBig.performClick();
		}
		// Ten of the twelve clicks reach 3 and the last two stay at the maximum, so the scale is
		// 1.6 × 3 = 4.8.
		assertEquals(page.getMaxZoom(), page.getCurrentZoom(), 0.001F);
		page.getImageMatrix().getValues(values);
		assertEquals(fit * page.getMaxZoom(), values[Matrix.MSCALE_X], 0.001F);
	}
}
