/*
 * Keeps a LaunchReceiver registered for ACTION_LAUNCH broadcasts for exactly the service's
 * lifetime: onCreate registers a new one and onDestroy unregisters that same instance. Binding is
 * refused, as onBind returns null.
 */
package com.dalrafen.album;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class ImageService extends Service {
	public static final String ACTION_LAUNCH = "com.dalrafen.album.LAUNCH";
	private LaunchReceiver mReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		mReceiver = new LaunchReceiver();
		registerReceiver(mReceiver, new IntentFilter(ACTION_LAUNCH));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
