/*
 * Turns a broadcast carrying album settings into a display. Settings without a data object or file
 * list are dropped. When they describe a positive window size, the images go into an overlay
 * window that replaces any previous one; otherwise an activity is started with the raw string.
 */
package com.dalrafen.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LaunchReceiver extends BroadcastReceiver {
	private ImageDetail mImageDetail;

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("收到启动广播");
		final String data = intent.getStringExtra("data");
		if (data != null) {
			System.out.println(data);
			ImageInfo info = new ImageInfo(data);
			if (info.datas == null || info.getFiles() == null) {
				return;
			}
			mImageDetail = new ImageDetail(context,info);
			if(info.isFloat()){
				System.out.println("漂浮");
				ImageDetail previous;
				if(FloatManager.imgStack.isEmpty()){
					FloatManager.imgStack.push(mImageDetail);
				}else{
					previous = FloatManager.imgStack.pop();
					FloatManager.imgStack.push(mImageDetail);
					previous.closeTime();
					FloatManager.removeView(context, previous);
				}
				FloatManager.createFloatWindow(context,mImageDetail);
			}else{
			// In this branch the view only served the float check, so its timer is stopped before
			// the activity builds its own.
			mImageDetail.closeTime();
			Intent start = new Intent(context, ImageDetailsActivity.class);
			start.putExtra("Data", data);
			start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(start);
			}
		}
	}
}
