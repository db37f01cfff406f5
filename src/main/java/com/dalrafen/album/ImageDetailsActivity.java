/*
 * Full-screen activity that shows one album built from the settings string in its "Data" extra. It
 * registers with the application's activity stack and calls OSUtil.openHolder with false. When a
 * timeout is set, it schedules a close message that each ACTION_DOWN resets through resetTime.
 * onDestroy stops both its own timer and the view's, and cancels pending image loads.
 */
package com.dalrafen.album;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

public class ImageDetailsActivity extends Activity implements View.OnTouchListener {
	ImageInfo info = null;
	ImageDetail mImageDetail;
	private TimeCloseHandler mtimeHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		info = ImageInfo.getInstance(getIntent().getStringExtra("Data"));
		OSUtil.openHolder(getApplicationContext(), false);
		ImageApplication.getInstance().addActivity(this);
		mImageDetail = new ImageDetail(this, info);
		if (info.getTimeout() > 0) {
			mtimeHandler = new TimeCloseHandler(this);
			Message msg = mtimeHandler.obtainMessage(TimeCloseHandler.CLOSE);
			// The timeout is in seconds, so a value of 30 gives a 30000 ms delay.
			mtimeHandler.sendMessageDelayed(msg, info.getTimeout() * 1000);
		}
		mImageDetail.setOnTouchListener(this);
		setContentView(mImageDetail);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mtimeHandler != null) {
			mtimeHandler.removeMessages(TimeCloseHandler.CLOSE);
		}
		if (mImageDetail != null) {
			mImageDetail.cancelAllTasks();
			mImageDetail.closeTime();
		}
	}

	// the pages take the touches, so each one is shown to onTouch here first
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		onTouch(mImageDetail, ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("down!");
			if (mtimeHandler != null) {
				mtimeHandler.resetTime(info.getTimeout() * 1000);
			}
			break;
		default:
		}
		// Returning true consumes the touch for the view listener; dispatchTouchEvent ignores this
		// value and still passes the event on.
		return true;
	}

}
