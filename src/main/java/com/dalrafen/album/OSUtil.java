package com.dalrafen.album;

import android.content.Context;
import android.content.Intent;

public class OSUtil {
	public static final String ACTION_HOLDER = "com.dalrafen.album.HOLDER";

	/**
	 * Tells the program that holds the screen under this viewer to show itself
	 * again (true) or to step back (false).
	 */
	public static void openHolder(Context ctx, boolean open) {
		Intent intent = new Intent(ACTION_HOLDER);
		intent.putExtra("open", open);
		ctx.sendBroadcast(intent);
	}
}
