package com.dalrafen.album;

/**
 * The photo wall's adapter as MainActivity drives it. The app shows no photo
 * wall, so it holds no loading tasks: there is nothing to cancel or start.
 */
public class PhotoWallAdapter {

	public void cancelAllTasks() {
	}

	public void startAllTasks() {
	}
}
