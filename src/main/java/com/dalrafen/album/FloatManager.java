/*
 * Shows image views as overlay windows above other apps and removes them again. createFloatWindow
 * reads position and size from the view's parsed settings. Both it and removeView go through one
 * window manager, fetched lazily from the first context passed and then kept. The static stack is
 * pushed and popped by the launch receiver and the back button to track the view currently on
 * screen.
 */
package com.dalrafen.album;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.Stack;

public class FloatManager {
	Context ctx;
	public static DetailSet<ImageDetail> imgSet = new DetailSet<ImageDetail>();
	public static Stack<ImageDetail> imgStack = new Stack<ImageDetail>();

	public static void createFloatWindow(Context ctx, ImageDetail imgDetail) {
		WindowManager wmg = getWindowManager(ctx);
		WindowManager.LayoutParams flp = new WindowManager.LayoutParams();
		flp.type = WindowManager.LayoutParams.TYPE_PHONE;
		flp.format = PixelFormat.RGBA_8888;
		flp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		flp.gravity = Gravity.LEFT | Gravity.TOP;
		int[] params = imgDetail.imageInfo.getFloatParams();
		// A null result falls back to origin 0,0 and a 1024 by 768 window.
		if (params == null) {
			params = new int[4];
			params[2] = 1024;
			params[3] = 768;
		}
		flp.x = params[0];
		flp.y = params[1];
		flp.width = params[2];
		flp.height = params[3];
		imgDetail.setLayoutParams(flp);
		wmg.addView(imgDetail, flp);
	}

	private static WindowManager mWindowManager;

	private static WindowManager getWindowManager(Context ctx) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) ctx
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

	private static WindowManager.LayoutParams floatWindowParams;

	public static void removeView(Context ctx, View v) {
		getWindowManager(ctx).removeView(v);
	}
}
