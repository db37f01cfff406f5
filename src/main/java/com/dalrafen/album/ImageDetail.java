/*
 * Builds a self-contained image viewer: a pager of zoomable pages, with back, zoom-in, zoom-out,
 * previous and next buttons laid over it. Each page is tagged with its file path, and that tag is
 * how zoom and finished background loads find the page view again. Images are decoded off the UI
 * thread at reduced size and kept in a memory cache keyed by path. A close timer exists only when
 * a timeout is configured, and page scrolls and touches push it back. The same view serves both
 * the activity and an overlay window, so the back button checks which context it lives in.
 */
package com.dalrafen.album;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalrafen.expand.EImageView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ImageDetail extends RelativeLayout implements ViewPager.OnPageChangeListener {
	public ImageInfo imageInfo;
	private HackyViewPager mViewPager;
	private Set<BitmapTask> taskCollection;
	private LruCache<String, Bitmap> mMemoryCache;
	View currentViewTouch;

	public ImageDetail(Context ctx) {
		super(ctx);
		// Without settings this takes the last instance parsed by ImageInfo, which is null if
		// nothing has been parsed yet.
		imageInfo = ImageInfo.getInstance(null);
		init(ctx);
	}

	public ImageDetail(Context ctx, ImageInfo info) {
		super(ctx);
		imageInfo = info;
		init(ctx);
	}

	private void init(final Context ctx) {
		setBackgroundColor(0xff21262b);
		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewPager = new HackyViewPager(ctx);
		taskCollection = new HashSet<BitmapTask>();
		// The cache may hold up to half the heap limit, counted in bytes because sizeOf reports
		// each bitmap's byte count; for example, a 256 MB limit allows 128 MB of bitmaps.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = maxMemory / 2;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		adapter = new SamplePagerAdapter();
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setEnabled(false);
		mBack = new ImageView(ctx);
		mBack.setId(ID_BACK);
		mBack.setBackgroundResource(R.drawable.button_back);
		RelativeLayout.LayoutParams backP = new RelativeLayout.LayoutParams(
				btnsize, btnsize);
		backP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		backP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		backP.setMargins(0, 0, 20, 20);
		mBack.setLayoutParams(backP);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops the timer first so it cannot fire after the view is gone. Inside an
				// activity, finishing is enough; as an overlay, the view is popped from the shared
				// stack and removed from the window manager.
				closeTime();
				OSUtil.openHolder(ctx, true);
				if (ctx instanceof Activity) {
					((Activity) ctx).finish();
					return;
				}
				if (!FloatManager.imgStack.empty()) {
					FloatManager.imgStack.pop();
				}
				FloatManager.removeView(getContext(), ImageDetail.this);
			}
		});
		// The timeout is in seconds, so a value of 5 schedules the close message 5000 ms later.
		if (imageInfo.getTimeout() > 0) {
			mtimeHandler = new TimeCloseHandler(ctx);
			Message msg = mtimeHandler.obtainMessage(TimeCloseHandler.CLOSE);
			mtimeHandler.sendMessageDelayed(msg, imageInfo.getTimeout() * 1000);
		}
		addView(mViewPager);
		addView(mBack);
		addBigButton(ctx);
		addSmallButton(ctx);
		addPrevButton(ctx);
		addNextButton(ctx);
	}

	ImageView mToBig;
	int btnsize = 80;
	/**
	 * These view ids are used by the relative-layout rules: the zoom-out button is placed against
	 * ID_BIG, and the next button against ID_PREV.
	 */
	int ID_BIG = 1;
	int ID_SMALL = 2;
	int ID_BACK = 3;
	int ID_PREV = 4;
	int ID_NEXT = 5;
	private TimeCloseHandler mtimeHandler;

	public void addBigButton(Context ctx) {
		mToBig = new ImageView(ctx);
		mToBig.setId(ID_BIG);
		mToBig.setBackgroundResource(R.drawable.plus_alt);
		RelativeLayout.LayoutParams bigP = new RelativeLayout.LayoutParams(
				btnsize, btnsize);
		bigP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bigP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bigP.setMargins(0, 20, 20, 0);
		mToBig.setLayoutParams(bigP);
		mToBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A per value of 10 splits the range from scale 1 to the maximum into ten steps;
				// see zoom.
				zoom(true, 10.0F);
			}
		});
		addView(mToBig);
	}

	ImageView mToSmall;

	public void addSmallButton(Context ctx) {
		mToSmall = new ImageView(ctx);
		mToSmall.setBackgroundResource(R.drawable.minus_alt);
		RelativeLayout.LayoutParams smallP = new RelativeLayout.LayoutParams(
				btnsize, btnsize);
		smallP.setMargins(0, 0, 20, 0);
		smallP.addRule(RelativeLayout.LEFT_OF, ID_BIG);
		smallP.addRule(RelativeLayout.ALIGN_BOTTOM, ID_BIG);
		mToSmall.setLayoutParams(smallP);
		mToSmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoom(false, 10.0F);
			}
		});
		addView(mToSmall);
	}

	ImageView mBack;
	EImageView mPrev;

	public void addPrevButton(Context ctx) {
		mPrev = new EImageView(ctx, R.drawable.arrow_prev_normal,
				R.drawable.arrow_prev_disenable);
		mPrev.setId(ID_PREV);
		mPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
				// Disables the button once the first page is reached; onPageSelected also updates
				// both arrows.
				if (mViewPager.getCurrentItem() == 0) {
					mPrev.disenable();
				}
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				btnsize, btnsize);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(20, 0, 0, 20);
		mPrev.setLayoutParams(params);
		// Starts disabled because the pager opens on page 0.
		mPrev.disenable();
		addView(mPrev);
	}

	EImageView mNext;

	public void addNextButton(Context ctx) {
		mNext = new EImageView(ctx, R.drawable.arrow_next_normal,
				R.drawable.arrow_next_disenable);
		mNext.setId(ID_NEXT);
		mNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
				// getCounts is the adapter's page count, so the last index is that count minus 1.
				if ((mViewPager.getCounts() - 1) == mViewPager.getCurrentItem()) {
					mNext.disenable();
				}
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				btnsize, btnsize);
		params.addRule(RelativeLayout.RIGHT_OF, ID_PREV);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, ID_PREV);
		params.setMargins(20, 0, 0, 0);
		mNext.setLayoutParams(params);
		addView(mNext);
	}

	public void closeTime() {
		// the timer only exists when a timeout was configured
		if (mtimeHandler != null) {
			mtimeHandler.removeMessages(TimeCloseHandler.CLOSE);
		}
	}

	/**
	 * Steps the scale of currentViewTouch, which must be an ImageViewTouch or the cast throws.
	 * Each step is (max scale - 1) / per, so max 3 and per 10 give 0.2, and a scale of 1.0 becomes
	 * 1.2. Overshooting the maximum by no more than one step snaps to it, and any value below the
	 * minimum snaps to the minimum.
	 */
	public void changeSize(boolean toBig, float per) {
		ImageViewTouch t = (ImageViewTouch) currentViewTouch;
		float perScale = (float) ((t.getMaxScale() - 1.0) / per);
		float goalScale;
		if (toBig) {
			goalScale = t.getScale() + perScale;
		} else {
			goalScale = t.getScale() - perScale;
		}
		System.out.println("1.goalScale--->" + goalScale);
		if (toBig) {
			if (goalScale > t.getMaxScale()
					&& goalScale <= t.getMaxScale() + perScale) {
				goalScale = t.getMaxScale();
			}
		} else {
			if (goalScale < t.getMinScale()
					&& goalScale <= t.getMinScale() + perScale) {
				goalScale = t.getMinScale();
			}
		}
		System.out.println("2.goalScale--->" + goalScale);
		t.zoomTo(goalScale, 200.0F);
		t.invalidate();
	}

	public void zoom(boolean toBig, float per) {
		// Finds the visible page through the file-path tag set in instantiateItem.
		TouchImageView image = (TouchImageView) mViewPager.findViewWithTag(imageInfo.getFiles()[mViewPager.getCurrentItem()]);
		float maxZoom = image.getMaxZoom();
		float minZoom = image.getMinZoom();
		float currentZoom = image.getCurrentZoom();
		// The step is (maxZoom - 1) / per; with maxZoom 3 and per 10, each press moves 0.2, and
		// the result is clamped at the limit on the side it moves toward.
		float perScale = (float) ((maxZoom - 1.0) / per);
		float goalScale;
		if (toBig) {
			goalScale = currentZoom + perScale;
		} else {
			goalScale = currentZoom - perScale;
		}
		if (toBig) {
			if(goalScale > maxZoom){
				goalScale = maxZoom;
			}
		}else{
			if(goalScale < minZoom){
				goalScale = minZoom;
			}
		}
		PointF point = image.getScrollPosition();
		image.setZoom(goalScale, point.x, point.y);
	}

	class SamplePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// There is one page per '|'-separated file path.
			return imageInfo.getFiles().length;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			final TouchImageView photoView = new TouchImageView(getContext());
			// The tag is the file path, which both zoom and BitmapTask.onPostExecute use to find
			// this view again.
			photoView.setTag(imageInfo.getFiles()[position]);
			photoView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch on a page pushes the close timer back by the full timeout.
					// Returning false does not consume the event, so the page still receives it.
					if (mtimeHandler != null) {
						mtimeHandler.resetTime(imageInfo.getTimeout() * 1000);
					}
					return false;
				}
			});
			// Shows a cached bitmap at once, or starts a background load that fills the page
			// later.
			loadBitmaps(photoView, imageInfo.getFiles()[position]);
			container.addView(photoView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// Records the page view for changeSize when it is the page last selected.
			if (position == currentPage) {
				currentViewTouch = photoView;
			}
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	public class HackyViewPager extends ViewPager {
		public HackyViewPager(Context context) {
			super(context);
		}

		// swallows IllegalArgumentException thrown by ViewPager during multi-touch
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			}
		}

		/**
		 * This is the adapter's page count, used by the next-button checks.
		 */
		public int getCounts() {
			return getAdapter().getCount();
		}
	}

	SamplePagerAdapter adapter;
	int currentPage = 0;

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Scrolling counts as activity, so the close timer restarts.
		if (mtimeHandler != null) {
			mtimeHandler.resetTime(imageInfo.getTimeout() * 1000);
		}
	}

	@Override
	public void onPageSelected(final int pageNum) {
		// currentPage lets instantiateItem tell which newly created page is the current one.
		currentPage = pageNum;
		System.out.println("当前page--->" + pageNum);
		// Each arrow is enabled or disabled by whether the selected page is the last or the first;
		// a single-page album disables both.
		if (pageNum == (mViewPager.getCounts() - 1)) {
			mNext.disenable();
		} else {
			mNext.enable();
		}
		if (pageNum == 0) {
			mPrev.disenable();
		} else {
			mPrev.enable();
		}

	}

	/**
	 * Decodes one file in the background to roughly 1280 by 720 and caches it. Back on the UI
	 * thread, it looks up the page by path and removes itself from taskCollection.
	 */
	public class BitmapTask extends AsyncTask<String, Void, Bitmap> {
		private String imageUrl;

		@Override
		protected Bitmap doInBackground(String... params) {
			imageUrl = params[0];
			int width = 1280;
			int height = 720;
			Bitmap bitmap = decodeSampledBitmapFromResource(imageUrl, width,
					height);
			if (bitmap != null) {
				addBitmapToMemoryCache(imageUrl, bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			System.out.println(imageUrl + "---------执行完毕");
			TouchImageView imageView = (TouchImageView) mViewPager.findViewWithTag(imageUrl);
			// The pager may have destroyed the page, or the decode may have failed, so both are
			// checked.
			if ((imageView != null) && (bitmap != null)) {
				imageView.setImageBitmap(bitmap);
			}
			taskCollection.remove(this);
		}
	}

	/**
	 * cancel(false) lets a running decode finish but makes AsyncTask skip onPostExecute.
	 */
	public void cancelAllTasks() {
		if (taskCollection != null) {
			Iterator<BitmapTask> iterator = taskCollection.iterator();
			while (iterator.hasNext()) {
				BitmapTask bitmapWorkerTask = iterator.next();
				bitmapWorkerTask.cancel(false);
			}
		}
	}

	public void loadBitmaps(View imageView, String imageUrl) {
		try {
			// A cached bitmap is set directly. Otherwise a task is started and tracked in
			// taskCollection so that cancelAllTasks can reach it.
			Bitmap bitmap = getBitmapFromMemoryCache(imageUrl);
			if (bitmap == null) {
				BitmapTask task = new BitmapTask();
				taskCollection.add(task);
				System.out.println("添加任务------>" + imageUrl);
				task.execute(imageUrl);
			} else if ((imageView != null) && (bitmap != null)) {
				((TouchImageView) imageView).setImageBitmap(bitmap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works in two passes: the first reads only the dimensions, and the second decodes with the
	 * sample size derived from them.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String imageUrl,
			int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageUrl, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imageUrl, options);
	}

	/**
	 * Returns 1 when both sides already fit; otherwise it returns the smaller of the rounded
	 * height and width ratios. For a 4000x3000 image against 1280x720, the width ratio is
	 * round(3.125) = 3 and the height ratio is round(4.17) = 4, so 3 is returned.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if ((height <= reqHeight) && (width <= reqWidth)) {
			return inSampleSize;
		}
		int heightRatio = Math.round((float) height / reqHeight);
		int widthRatio = Math.round((float) width / reqWidth);
		return (heightRatio < widthRatio) ? heightRatio : widthRatio;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// Keeps the first bitmap stored for a path; a later decode of the same path is not stored.
		if (getBitmapFromMemoryCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemoryCache(String key) {
		return mMemoryCache.get(key);
	}

}
