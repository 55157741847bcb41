/*
 * A WebView that passes touches through a GestureDetector first. A fling that is mostly horizontal
 * and longer than FLIP_DISTANCE pixels calls the IFChangePage callback and is not passed on to the
 * WebView. setParame registers the callback and tip view; until then flings are ignored.
 */
package com.talrito.app.kid.gears.ireader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 文章页的 WebView：横向滑动翻页（向左滑下一篇，向右滑上一篇，交给 IFChangePage），
 * 加载时显示提示 tip，setTipHide 隐藏它。
 */
public class MyWebView extends WebView {

	/** 翻页所需的最小横向滑动距离 */
	private static final int FLIP_DISTANCE = 100;
	private TextView tip;
	private IFChangePage changePage;
	private final GestureDetector detector;

	public MyWebView(Context context) {
		this(context, null);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// e1 can be null when the gesture's down event was not seen.
				if (changePage == null || e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// Example: dx = -150, dy = 40 passes both checks and asks for PAGE_DOWN; dx = 80
				// is too short and is ignored. The distance is in raw pixels, not scaled for
				// screen density.
				if (Math.abs(dx) > FLIP_DISTANCE && Math.abs(dx) > Math.abs(dy)) {
					changePage.changePage(dx < 0 ? IFChangePage.PAGE_DOWN : IFChangePage.PAGE_UP);
					return true;
				}
				return false;
			}
		});
	}

	public void setParame(TextView tip, IFChangePage changePage) {
		this.tip = tip;
		this.changePage = changePage;
		// Shows the tip as soon as the callback is set; setTipHide hides it later.
		if (tip != null) {
			tip.setVisibility(View.VISIBLE);
		}
	}

	public void setTipHide() {
		if (tip != null) {
			tip.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A fling used for page change skips the WebView's own handling; every other event reaches
		// super.
		if (detector.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
