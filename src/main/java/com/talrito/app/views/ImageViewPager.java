/*
 * Plain ViewPager subclass with both standard constructors, so it can be built in code or inflated
 * from a layout; it adds no behavior.
 */
package com.talrito.app.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 看大图用的 ViewPager（代码里 new 出来，加进布局）。
 */
public class ImageViewPager extends ViewPager {

	public ImageViewPager(Context context) {
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
