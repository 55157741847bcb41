/*
 * Removes the selected reminder from the activity's list by object and tells the adapter to
 * redraw. No server request is made here.
 */
package com.talrito.app.kid.fittool;

import android.content.DialogInterface;

/** 删除喂养提醒的确认：从提醒列表拿掉长按的那条（返回时保存） */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	private final FeedNotifyActivity activity;

	ConfirmDeleteListener(FeedNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.notifyList.remove(activity.selectedNotify);
		activity.adapter.notifyDataSetChanged();
	}
}
