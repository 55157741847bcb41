/*
 * Keeps small device-local values in the private "device" preferences file: the release channel
 * from the manifest, the extras JSON of the last push notification, and two flags for messages and
 * notifications. Every setter goes through put, so passing null deletes the key and the matching
 * getter then returns null. Writes use commit, which is synchronous, so a getter called right
 * after a setter sees the new value.
 */
package com.talrito.app.kid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 发布渠道；本机保存的推送通知（最后一条的附加数据 JSON）与消息、通知的“有新的”标记（null 为没有）。
 */
public class DeviceUtil {

	private static final String PREFS = "device";
	private static final String NOTIFICATION = "notification";
	private static final String MESSAGE_FLAG = "message_flag";
	private static final String NOTIFICATION_FLAG = "notification_flag";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, String value) {
		// Removing the key instead of storing null keeps "no value" as an absent key, which is
		// what the getters' null default reports.
		if (value == null) {
			prefs(context).edit().remove(key).commit();
		} else {
			prefs(context).edit().putString(key, value).commit();
		}
	}

	/** 发布渠道：application 的 meta-data "UMENG_CHANNEL"，没有时为 "" */
	public static String getChannel(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// String.valueOf also covers meta-data the platform stored as a number: a numeric
			// channel of 1001 comes back as the string "1001".
			return meta == null || meta.get("UMENG_CHANNEL") == null ? "" : String.valueOf(meta.get("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void saveNotification(Context context, String json) {
		put(context, NOTIFICATION, json);
	}

	public static String getNotification(Context context) {
		return prefs(context).getString(NOTIFICATION, null);
	}

	public static void setMessageFlag(Context context, String flag) {
		put(context, MESSAGE_FLAG, flag);
	}

	public static String getMessageFlag(Context context) {
		return prefs(context).getString(MESSAGE_FLAG, null);
	}

	public static void setNotificationFlag(Context context, String flag) {
		put(context, NOTIFICATION_FLAG, flag);
	}

	public static String getNotificationFlag(Context context) {
		return prefs(context).getString(NOTIFICATION_FLAG, null);
	}
}
