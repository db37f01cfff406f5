package com.dalrafen.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * One page of the viewer. Zoom 1 shows the whole image fitted in the view;
 * setZoom scales it, through the image matrix, about a point of the image
 * that is kept at the view's centre while the image covers the view.
 */
public class TouchImageView extends ImageView {
	private static final float MIN_ZOOM = 1.0F;
	private static final float MAX_ZOOM = 3.0F;
	private float currentZoom = MIN_ZOOM;
	// the point of the image, in its own pixels, at the view's centre
	private PointF focus;
	private Matrix matrix = new Matrix();

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public float getMinZoom() {
		return MIN_ZOOM;
	}

	public float getMaxZoom() {
		return MAX_ZOOM;
	}

	public float getCurrentZoom() {
		return currentZoom;
	}

	public PointF getScrollPosition() {
		if (focus == null) {
			return new PointF();
		}
		return new PointF(focus.x, focus.y);
	}

	public void setZoom(float scale, float focusX, float focusY) {
		currentZoom = scale;
		focus = new PointF(focusX, focusY);
		applyZoom();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		focus = null;
		applyZoom();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyZoom();
	}

	private void applyZoom() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float w = d.getIntrinsicWidth();
		float h = d.getIntrinsicHeight();
		if (focus == null) {
			focus = new PointF(w / 2, h / 2);
		}
		float s = Math.min(getWidth() / w, getHeight() / h) * currentZoom;
		float dx = offset(getWidth(), w * s, focus.x * s);
		float dy = offset(getHeight(), h * s, focus.y * s);
		focus.set((getWidth() / 2F - dx) / s, (getHeight() / 2F - dy) / s);
		matrix.setScale(s, s);
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	// centres an image smaller than the view; else puts the focus at the
	// centre as far as the image still covers the view
	private static float offset(float view, float image, float focus) {
		if (image <= view) {
			return (view - image) / 2;
		}
		return Math.min(0, Math.max(view - image, view / 2 - focus));
	}
}
