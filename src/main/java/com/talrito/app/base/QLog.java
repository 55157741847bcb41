/*
 * Static logging front end over android.util.Log. Each level method checks the enabled flag and
 * substitutes the default tag "kid" for a null tag. It also turns a null message into the text
 * "null" through String.valueOf before writing. The one-argument overloads delegate to the tagged
 * ones with TAG.
 */
package com.talrito.app.base;

import android.util.Log;

/**
 * 应用日志：写到 android.util.Log，统一标签 "kid"。
 */
public class QLog {
	public static final String TAG = "kid";
	/* 是否输出日志，init() 之前也输出 */
	private static boolean enabled = true;

	public static void init() {
		enabled = true;
	}

	public static void verbose(String msg) {
		if (enabled) Log.v(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		if (enabled) Log.d(tag == null ? TAG : tag, String.valueOf(msg));
	}

	public static void info(String msg) {
		info(TAG, msg);
	}

	public static void info(String tag, String msg) {
		if (enabled) Log.i(tag == null ? TAG : tag, String.valueOf(msg));
	}

	public static void error(String msg) {
		error(TAG, msg);
	}

	public static void error(String tag, String msg) {
		if (enabled) Log.e(tag == null ? TAG : tag, String.valueOf(msg));
	}

	/**
	 * Uses the throwable's string form as the message and passes the throwable itself as well, so
	 * Log prints its stack trace at debug level.
	 */
	public static void debugStackTrace(String tag, Throwable t) {
		if (enabled) Log.d(tag == null ? TAG : tag, String.valueOf(t), t);
	}
}
