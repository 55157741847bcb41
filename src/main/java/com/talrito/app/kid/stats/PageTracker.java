/*
 * Single shared entry point for page statistics. Every method, under whatever alias, ends in
 * MobclickAgent.onPageStart or onPageEnd for the given page name.
 */
package com.talrito.app.kid.stats;

import com.umeng.analytics.MobclickAgent;

/**
 * 页面统计：把页面的开始、结束交给友盟统计（MobclickAgent）。
 * 各调用处的别名（pageStart、onPageResume…）都是这两件事。
 */
public class PageTracker {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final PageTracker instance = new PageTracker();

	public static PageTracker getInstance() {
		return instance;
	}

	public void onPageStart(String page) {
		MobclickAgent.onPageStart(page);
	}

	public void onPageEnd(String page) {
		MobclickAgent.onPageEnd(page);
	}

	public void pageStart(String page) {
		onPageStart(page);
	}

	public void pageEnd(String page) {
		onPageEnd(page);
	}

	/**
	 * Resume maps to start and pause to end, so a page shown again after a pause is counted as a
	 * new view.
	 */
	public void onPageResume(String page) {
		onPageStart(page);
	}

	public void onPagePause(String page) {
		onPageEnd(page);
	}

	/** 页面销毁：暂停时已记下结束，这里不再记 */
	public void onPageDestroy(String page) {
	}

	/** 记一次页面访问 */
	public void trackPage(String page) {
		// Start followed at once by end records a visit with almost no duration.
		onPageStart(page);
		onPageEnd(page);
	}
}
