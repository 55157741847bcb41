/*
 * Runs on the main looper, so results posted from any thread are handled on the UI thread. Only a
 * message with what 1 and a non-null obj is acted on: the activity's progress is dismissed, then
 * obj is passed on as a string.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 支付服务的结果（what 1，obj 为结果码如 "9000"）交回支付页处理 */
class PayHandler extends Handler {

	private final AlixPayActivity activity;

	PayHandler(AlixPayActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && msg.obj != null) {
			activity.dismissProgress();
			activity.handlePayResult(String.valueOf(msg.obj));
		}
	}
}
