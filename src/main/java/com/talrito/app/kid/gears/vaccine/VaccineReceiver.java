/*
 * Posts the vaccination reminder notification whenever this receiver gets a broadcast, taking its
 * icon, ticker, title and text from resources. Tapping the notification opens VaccineActivity and
 * dismisses it. A statistics row is recorded on each receipt before the notification is posted.
 */
package com.talrito.app.kid.gears.vaccine;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talrito.app.kid.R;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;

/**
 * ClassName:VaccineReceiver <br/>
 * Function: 接种疫苗提醒通知 <br/>
 */
public class VaccineReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.icon;
		CharSequence tickerText = context.getResources().getString(
				R.string.vaccine_remind_text);
		long when = System.currentTimeMillis();
		CharSequence contentTitle = context.getResources().getString(
				R.string.temperature_remind);
		CharSequence contentText = context.getResources().getString(
				R.string.vaccine_remind_message);
		Intent notificationIntent = new Intent(context, VaccineActivity.class);
		// FLAG_IMMUTABLE is OR-ed into the flags because newer platform levels reject a
		// PendingIntent without a mutability flag.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent,
				131072 | PendingIntent.FLAG_IMMUTABLE);
		// The builder is created without a channel id. The sound is the app's raw alarm resource,
		// addressed by an android.resource URI built from the package name and the resource id.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(icon).setTicker(tickerText).setWhen(when)
				.setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(contentIntent)
				.setSound(Uri.parse("android.resource://com.talrito.app.kid/" + R.raw.alarm))
				// 点击后通知消失
				.setAutoCancel(true).build();
		StatisticsDAO.insertDataByNumber(context, "0704");
		// 第一个参数相当于这条通知的一个id，后面同id的通知会覆盖掉这条，如果不同需要在这里加以区分
		mNotificationManager.notify(10, notification);
	}

}
