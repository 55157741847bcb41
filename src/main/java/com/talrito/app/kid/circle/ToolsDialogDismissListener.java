/*
 * Hides hiddenFrame whenever the tools dialog is dismissed, whether by cancel or by any action, so
 * the dimmed layer never stays after the dialog is gone.
 */
package com.talrito.app.kid.circle;

import android.content.DialogInterface;
import android.view.View;

/** 工具栏对话框关闭：去掉灰化 */
class ToolsDialogDismissListener implements DialogInterface.OnDismissListener {

	private final TopicAndResultActivity activity;

	ToolsDialogDismissListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.hiddenFrame.setVisibility(View.GONE);
	}
}
