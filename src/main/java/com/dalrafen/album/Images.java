/*
 * Holds three fixed image file paths as a static array.
 */
package com.dalrafen.album;

public class Images {
	public static final String[] imageThumbUrls = new String[] {
		"/mnt/extsd/pic/26.jpg",
		"/mnt/extsd/pic/201408112032221108.jpg",
		"/mnt/extsd/pic/201407082133195449.jpg"
	};
}
