/*
 * Every broadcast it receives, whatever the intent, dismisses the activity's progress dialog.
 * Which broadcasts arrive depends on where it is registered.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 支付插件装好（有程序包装入）时，关闭等待安装的进度框 */
class PayReceiver extends BroadcastReceiver {

	private final AlixPayActivity activity;

	PayReceiver(AlixPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.dismissProgress();
	}
}
