/*
 * Schedules and cancels AlarmManager broadcasts for the three reminder kinds named by the int
 * constants below. Feed-bottle reminders repeat every five minutes from the given start time, and
 * vaccine reminders fire once; both wake the device and go to their own receiver. The one-argument
 * helpers pass TEMPERATURE, and neither scheduling method builds an intent for that type.
 */
package com.talrito.app.kid.gears.temperature;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talrito.app.kid.gears.FeedBottleAlarmReceiver;
import com.talrito.app.kid.gears.vaccine.VaccineReceiver;

import java.util.Calendar;

/**
 * 闹钟的设置与取消
 */
public class MyAlarm {

	/**
	 * Repeat interval for the feed-bottle alarm: 5 × 60 × 1000 = 300000 ms, five minutes.
	 */
	public static final long ALARMTIME = 5 * 60 * 1000;
	// 体溫
	public static final int TEMPERATURE = 0;
	// 冲奶
	public static final int FEEDBOTTLE = 1;
	// 疫苗
	public static final int VACCINE = 2;

	public static void setAlarm(Context context, Calendar mCalendar) {
		setAlarm(context, mCalendar, TEMPERATURE);
	}

	public static void cleanAlarm(Context context) {
		cleanAlarm(context, TEMPERATURE);
	}

	private static void cleanAlarm(final Context context, final int type) {
		Intent intent = null;
		if (type == FEEDBOTTLE) {
			intent = new Intent(context, FeedBottleAlarmReceiver.class);
		} else if (type == VACCINE) {
			intent = new Intent(context, VaccineReceiver.class);
		}
		if (intent == null) {
			// setAlarm schedules nothing for other types, so there is nothing to cancel
			return;
		}
		// AlarmManager.cancel removes any alarm whose PendingIntent equals this one, which means
		// the same request code 0 and the same receiver intent.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pIntent);
	}

	/**
	 * Any type other than FEEDBOTTLE and VACCINE falls through both branches and schedules
	 * nothing.
	 */
	public static void setAlarm(Context mContext, Calendar mCalendar, int alarmType) {
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		if (alarmType == FEEDBOTTLE) {
			Intent intent = new Intent(mContext, FeedBottleAlarmReceiver.class);
			// With the fixed request code 0 the same PendingIntent comes back each time, so a new
			// feed-bottle alarm replaces the earlier one instead of adding a second.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
					0, intent, PendingIntent.FLAG_IMMUTABLE);
			am.setRepeating(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(),
					ALARMTIME, pendingIntent);
		} else if (alarmType == VACCINE) {
			Intent intent = new Intent(mContext, VaccineReceiver.class);
			// 以提醒时间(分钟)作请求码, 提前三天和当天的提醒各自保留
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
					(int) (mCalendar.getTimeInMillis() / 60000), intent, PendingIntent.FLAG_IMMUTABLE);
			// The request code divides by 60000 so that it fits an int: a time near 1.7e12 ms
			// becomes about 28,000,000. set fires once, unlike the feed-bottle repeat.
			am.set(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(),
					pendingIntent);
		}
	}
}
