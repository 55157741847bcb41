/*
 * A HorizontalScrollView whose touch handling can be switched off; Panel turns it off while its
 * drawer is open and back on when it closes.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 礼物页的横向滚动区；抽屉 Panel 打开时不再抢手势。
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	private boolean scrollable = true;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Package-private, so only classes in this package can toggle it.
	 */
	void setScrollable(boolean b) {
		scrollable = b;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled it returns false without calling super, so touches are neither intercepted
		// nor consumed and go on to other views.
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollable && super.onTouchEvent(ev);
	}
}
