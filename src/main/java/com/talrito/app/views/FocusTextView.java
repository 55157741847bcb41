/*
 * TextView that always reports itself focused, so its single-line marquee keeps scrolling even
 * when another view holds focus.
 */
package com.talrito.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 总是当作有焦点的 TextView，使过长的标题一直跑马灯滚动。
 */
public class FocusTextView extends TextView {

	public FocusTextView(Context context) {
		super(context);
		init();
	}

	public FocusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FocusTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without limit.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
