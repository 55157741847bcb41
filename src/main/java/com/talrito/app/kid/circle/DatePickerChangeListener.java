/*
 * When CircleTopicActivity's sort popup closes, clears the selected state of the title dropdown
 * button so it shows as closed again.
 */
package com.talrito.app.kid.circle;

import android.widget.PopupWindow;

/** 排序弹窗关闭：标题的下拉按钮复原 */
class DatePickerChangeListener implements PopupWindow.OnDismissListener {

	private final CircleTopicActivity activity;

	DatePickerChangeListener(CircleTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.titleDropdownButton.setSelected(false);
	}
}
