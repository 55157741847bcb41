/*
 * Keeps the last chat message visible when the layout shrinks, as when the keyboard opens.
 */
package com.talrito.app.kid.messagebox;

import com.talrito.app.views.ResizeLayout.OnResizeListener;

/** 键盘弹出（界面变矮）时列表滚到最新一条 */
class KeyboardResizeListener implements OnResizeListener {

	private final ChatLetterActivity activity;

	KeyboardResizeListener(ChatLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		// oldh of 0 is the first layout and is skipped; only shrinking, such as 800 to 500,
		// scrolls, and never on an empty list.
		if (oldh > 0 && h < oldh && activity.chatList.getCount() > 0) {
			activity.chatList.setSelection(activity.chatList.getCount() - 1);
		}
	}
}
