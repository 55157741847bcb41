/*
 * Hides the page toolbar whenever the root layout gets shorter.
 */
package com.talrito.app.kid.circle;

import com.talrito.app.views.ResizeLayout.OnResizeListener;

/** 键盘弹出（界面变矮）时收起翻页栏，露出回复栏 */
class RootResizeListener implements OnResizeListener {

	private final TopicAndResultActivity activity;

	RootResizeListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		// The oldh > 0 check skips the first layout pass, where the old height is 0. Growing or
		// equal heights are ignored.
		if (oldh > 0 && h < oldh) {
			activity.hideToolbar();
		}
	}
}
