/*
 * Parses the album settings string and answers typed questions about it. The string is wrapped in
 * braces to form a JSON object whose "data" member holds the files, timeout, autoplay flag and
 * window geometry. getFiles and the scalar getters print a missing or malformed key and return
 * null, 0 or false. getInstance keeps the last parsed object statically for callers that pass no
 * data.
 */
package com.dalrafen.album;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageInfo {

	private int[] result = new int[4];

	public static ImageInfo instance;

	public static ImageInfo getInstance(String data) {
		if (data == null || data.length() == 0) {
			return instance;
		}
		instance = new ImageInfo(data);
		return instance;
	}

	public JSONObject json = null;

	public JSONObject datas = null;

	public ImageInfo() {
	}

	public ImageInfo(String data) {
		String msg = "{" + data + "}";// 将字符串包装成json数据
		try {
			json = new JSONObject(msg);
			datas = json.getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String[] getFiles() {
		String[] result = null;
		try {
			result = getFiles(datas.getString("files"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public int getTimeout() {
		int timeout = 0;
		try {
			timeout = datas.getInt("timeout");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return timeout;
	}

	public boolean getAutoPlay() {
		boolean result = false;
		try {
			result = datas.getBoolean("autoplay");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public int[] getFloatParams() {
		try {
			// Negative offsets are clamped to 0, but width and height are not, which is why
			// isFloat rejects sizes of 0 or less.
			result[0] = Math.max(0, datas.getInt("left"));
			result[1] = Math.max(0, datas.getInt("top"));
			result[2] = datas.getInt("width");
			result[3] = datas.getInt("height");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean isFloat() {
		int[] result = getFloatParams();
		if (result == null) {
			return false;
		}
		if (result[2] <= 0 || result[3] <= 0) {
			return false;
		}
		return true;
	}

	private String[] getFiles(String files) {
		// Files are separated by '|', so "a.jpg|b.jpg" gives two paths.
		return files.split("\\|");
	}
}
