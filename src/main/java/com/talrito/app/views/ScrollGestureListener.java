package com.talrito.app.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * HScrollView 只在竖向滑动多于横向时才拦截触摸，横向的留给子视图。
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final HScrollView view;

	ScrollGestureListener(HScrollView view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return view.isEnabled();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) > Math.abs(distanceX);
	}
}
