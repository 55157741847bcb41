/*
 * When the common-tools popup closes, clears the selected state of TopicAndResultActivity's title
 * dropdown button so it shows as closed.
 */
package com.talrito.app.kid.circle;

import android.widget.PopupWindow;

/** 常用工具弹窗关闭：标题的下拉按钮复原 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	private final TopicAndResultActivity activity;

	PopupDismissListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.dropdownButton.setSelected(false);
	}
}
