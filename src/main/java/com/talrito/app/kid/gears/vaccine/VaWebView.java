/*
 * Turns horizontal swipes on a WebView into page changes. On finger-up, a drag of more than 100
 * pixels moves the static pos, clamped to 0..size-1, and calls the IFChangePage callback with -1
 * or 1. The event still goes on to WebView's own handling.
 */
package com.talrito.app.kid.gears.vaccine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.talrito.app.kid.gears.ireader.IFChangePage;

public class VaWebView extends WebView {

	static int pos = 0;

	private IFChangePage changepage;

	int size;

	public VaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before the first swipe, because onTouchEvent calls changepage without a null check.
	 */
	public void set(int size, IFChangePage changepage) {
		this.size = size;
		this.changepage = changepage;
	}

	public static int getPos() {
		return pos;
	}

	public static void setPos(int p) {
		pos = p;
	}

	float startX;
	float endX;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			break;

		case MotionEvent.ACTION_UP:
			endX = event.getX();
			if (endX - startX > 100) {
				pos--;
				if (pos < 0) {
					pos = 0;
				}
				changepage.changePage(-1);
			} else if (startX - endX > 100) {
				pos++;
				if (pos > size - 1) {
					pos = size - 1;
				}
				changepage.changePage(1);
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
