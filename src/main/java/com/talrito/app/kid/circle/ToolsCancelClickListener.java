/*
 * Cancel in the tools dialog only dismisses it. ToolsDialogDismissListener then hides the dimmed
 * backdrop.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 工具栏的取消 */
class ToolsCancelClickListener implements View.OnClickListener {

	private final TopicAndResultActivity activity;

	ToolsCancelClickListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toolsDialog.dismiss();
	}
}
