/*
 * Keeps only the page name given to its constructor; the value is fixed once set.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;

/** 页面统计的页面名（页面的开始、结束由 PageTracker 记） */
public class ScreenAnalytics {

	private final String page;

	public ScreenAnalytics(Activity activity, String page) {
		this.page = page;
	}

}
