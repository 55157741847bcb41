/*
 * Keeps per-item like flags and a per-day like counter in the preferences file iasklike. The day
 * key joins Date.getYear, which counts years since 1900, the month from 1 to 12 and the day of the
 * month, with no separators. Both setTodayLike and getToayLike build the key the same way.
 */
package com.talrito.app.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class IaskLikeNumberPre {

	private static final String LABEL = "iasklike";

	public static void setLike(Context context, String quartink, boolean like) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		editor.putBoolean(quartink, like);
		editor.commit();
	}

	public static boolean getLike(Context context, String quart) {
		return context.getSharedPreferences(LABEL, 0).getBoolean(quart, false);
	}

	public static void setTodayLike(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		Date d = new Date();
		int yar = d.getYear();
		String date = yar + "" + (d.getMonth() + 1) + d.getDate();
		// Reads today's count through the same key and stores it plus one, so each new day's key
		// starts from 0.
		int likenum = getToayLike(context);
		editor.putInt(date, (likenum + 1));
		editor.commit();
	}

	public static int getToayLike(Context context) {
		Date d = new Date();
		int yar = d.getYear();
		String date = yar + "" + (d.getMonth() + 1) + d.getDate();
		// Returns 0 for a day on which setTodayLike has not run.
		return context.getSharedPreferences(LABEL, 0).getInt(date, 0);
	}
}
