/*
 * A ViewPager whose swipe paging can be switched off. When scanScroll is false, both touch hooks
 * return false without calling the superclass. Touches then pass through, and only code such as
 * setCurrentItem moves pages.
 */
package com.talrito.app.kid.ecmobile.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关掉手势翻页的 ViewPager：setScanScroll(false) 后只能由代码翻页
 */
public class IndexViewPager extends ViewPager {

	private boolean scanScroll = true;

	public IndexViewPager(Context context) {
		super(context);
	}

	public IndexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scanScroll && super.onTouchEvent(ev);
	}
}
