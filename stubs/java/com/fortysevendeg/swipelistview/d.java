// Stand-in for the swipelistview library's base list (library class not served by any registry): a plain ListView that keeps the swipe settings (no swiping).
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class d extends ListView {
	private SwipeListViewListener swipeListener;
	private int swipeMode;
	private int swipeActionLeft;
	private float offsetLeft;
	private long animationTime;
	private boolean openOnLongPress;

	public d(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		this.swipeListener = listener;
	}

	public void setSwipeMode(int mode) {
		this.swipeMode = mode;
	}

	public void setSwipeActionLeft(int action) {
		this.swipeActionLeft = action;
	}

	public void setOffsetLeft(float offset) {
		this.offsetLeft = offset;
	}

	public void setAnimationTime(long time) {
		this.animationTime = time;
	}

	public void setSwipeOpenOnLongPress(boolean open) {
		this.openOnLongPress = open;
	}
}
