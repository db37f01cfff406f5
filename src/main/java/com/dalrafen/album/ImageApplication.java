/*
 * Keeps a stack of the activities that registered themselves. On exit it finishes them newest
 * first, then terminates the process even if finishing one throws.
 */
package com.dalrafen.album;

import android.app.Activity;
import android.app.Application;

import java.util.Stack;

public class ImageApplication extends Application {
	static ImageApplication mApp;

	public static ImageApplication getInstance() {
		if (mApp == null) {
			mApp = new ImageApplication();
		}
		return mApp;
	}

	private Stack<Activity> mStack = new Stack<Activity>();

	public void addActivity(Activity a) {
		mStack.push(a);
	}

	public void exit() {
		try {
			while (!mStack.isEmpty()) {
				Activity a = mStack.pop();
				if (a != null) {
					a.finish();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			System.exit(0);
		}
	}
}
