/*
 * Launcher entry that stops the image service, starts it again, then finishes without showing a
 * layout. The lifecycle hooks cancel or restart the photo wall adapter's tasks when an adapter is
 * present, and isPause makes resume restart tasks only after a pause.
 */
package com.dalrafen.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;

public class MainActivity extends Activity {

	private GridView mPhotoWall;
	private PhotoWallAdapter mAdapter;
	LinearLayout mRootLayout;
	ImageDetail mImageDetail;
	ImageInfo info = null;
	private boolean isPause = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent service = new Intent(this, ImageService.class);
		stopService(service);
		startService(service);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mAdapter != null) {
			mAdapter.cancelAllTasks();
			isPause = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isPause && mAdapter != null) {
			mAdapter.startAllTasks();
			isPause = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdapter != null) {
			mAdapter.cancelAllTasks();
		}
	}
}
