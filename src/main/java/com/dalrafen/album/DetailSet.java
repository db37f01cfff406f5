/*
 * A hash set of image views that can be searched by content. An element matches when the string
 * form of its parsed data equals the argument's, so two distinct views with identical settings
 * count as one.
 */
package com.dalrafen.album;

import java.util.HashSet;

public class DetailSet<E> extends HashSet<E> {
	private static final long serialVersionUID = 3136142081854369286L;

	public boolean containImageDetail(ImageDetail iDetail) {
		boolean result = false;
		for (E o : this) {
			String s1 = ((ImageDetail) o).imageInfo.datas.toString();
			String s2 = iDetail.imageInfo.datas.toString();
			if (s1.equals(s2)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Uses the same comparison as containImageDetail but returns the matching element, or null
	 * when none matches.
	 */
	public ImageDetail contains(ImageDetail iDetail) {
		for (E o : this) {
			String s1 = ((ImageDetail) o).imageInfo.datas.toString();
			String s2 = iDetail.imageInfo.datas.toString();
			if (s1.equals(s2)) {
				return ((ImageDetail) o);
			}
		}
		return null;
	}
}
