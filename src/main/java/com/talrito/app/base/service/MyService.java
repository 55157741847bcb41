/*
 * Service that, while running, listens for two app broadcasts. An exit action stops the service,
 * and a logon action opens IAskRegActivity with both extras set true, but only when
 * KidApp.isTopActivity returns true. The receivers are registered in onCreate and unregistered in
 * onDestroy; binding returns null.
 */
package com.talrito.app.base.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.talrito.app.KidApp;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;

public class MyService extends Service {

	private BroadcastReceiver mReceiver2Exit = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			QLog.debug("MyService.this.stopSelf()");
			MyService.this.stopSelf();
		}
	};
	private BroadcastReceiver logon = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(KidApp.isTopActivity(context)){
				Intent t = new Intent(context, IAskRegActivity.class);
				t.putExtra("showfouce",true);
				t.putExtra("force", true);
				// The context here is not an Activity, so the launch needs NEW_TASK.
				t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(t);
			}
			
		}
	};

	private static final String ACTION_EXIT = "wxxr.action.EXIT";
	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mReceiver2Exit, new IntentFilter(ACTION_EXIT));
		registerReceiver(logon, new IntentFilter("wxxr.action.LOGON"));
	}

	@Override
	public void onDestroy() {
		// Balances both registrations from onCreate; a receiver still registered when the service
		// is destroyed is reported as leaked.
		unregisterReceiver(mReceiver2Exit);
		unregisterReceiver(logon);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
