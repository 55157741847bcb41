/*
 * Sends each page visit straight on to the shared PageTracker instance; the constructor keeps no
 * state, so every call goes through unchanged.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;

import com.talrito.app.kid.stats.PageTracker;

/** 页面访问的记录（交给 PageTracker） */
public class ScreenTracker {

	public ScreenTracker(Activity activity) {
	}

	public void trackPage(String page) {
		PageTracker.getInstance().trackPage(page);
	}
}
