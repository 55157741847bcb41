/*
 * Handles a login prompt: the dialog is dismissed first, then the positive button opens login and
 * any other button closes the page.
 */
package com.talrito.app.kid.gears;

import android.content.DialogInterface;

/** 专家讲堂提示游客登录的对话框：确定去登录，取消关掉页面 */
class BreastMilkDialog implements DialogInterface.OnClickListener {

	private final ArticleWapActivity activity;

	BreastMilkDialog(ArticleWapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.openLogin();
		} else {
			activity.close();
		}
	}
}
