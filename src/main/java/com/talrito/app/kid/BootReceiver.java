/*
 * Starts PushService through UITools on any broadcast this receiver gets; the intent's action is
 * never checked.
 */
package com.talrito.app.kid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrito.app.base.UITools;
import com.talrito.app.base.service.PushService;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		UITools.startService(context, PushService.class);
	}
	
}
