/*
 * Bound to one dialog and its activity. A click dismisses the dialog first, then finishes the
 * activity, so the dialog is gone before the activity closes.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.view.View;

import com.talrito.app.kid.ecmobile.views.AlertDialogView;

/** 支付成功提示的“确定”：关闭提示，离开待付款订单页 */
class AlertConfirmListener implements View.OnClickListener {

	private final AlixPayActivity activity;
	private final AlertDialogView dialog;

	AlertConfirmListener(AlixPayActivity activity, AlertDialogView dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
