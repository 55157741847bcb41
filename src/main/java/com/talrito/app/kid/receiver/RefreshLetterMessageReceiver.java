/*
 * Receives a broadcast that a private message was sent and tells the registered listener to
 * refresh the message list.
 */
package com.talrito.app.kid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrito.app.base.interfacedef.IRefreshLetterMessageListener;

/**
 * 私信发送后的刷新广播接收者：私信页（IaskTopicActivity）关闭时广播是否发送成功，
 * 发送成功则让私信列表刷新。
 */
public class RefreshLetterMessageReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.talrito.app.kid.receiver.RefreshLetterMessageReceiver";

	private final IRefreshLetterMessageListener listener;

	public RefreshLetterMessageReceiver(IRefreshLetterMessageListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		// All three checks must pass: the action matches ACTION, sendMessageFromLetterFinal is
		// true (a missing extra counts as false), and a listener was given.
		if (ACTION.equals(data.getAction()) && data.getBooleanExtra("sendMessageFromLetterFinal", false)
				&& listener != null) {
			listener.refreshLetterMessage();
		}
	}
}
