/*
 * Wraps a private SharedPreferences file named circles for writing string entries.
 */
package com.talrito.app.kid.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 圈子的本地记录（SharedPreferences）：以圈子 group_id 为键，记下已打开过的圈子。
 */
public class CircleStore {

	public static final String PREFS_NAME = "circles";

	private final Context context;
	private SharedPreferences prefs;

	public CircleStore(Context context) {
		this.context = context;
	}

	/**
	 * open or load must run before put, because prefs stays null until then.
	 */
	public void open() {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 载入记录（同 open） */
	public void load() {
		open();
	}

	public void put(String key, String value) {
		// commit writes the change synchronously.
		prefs.edit().putString(key, value).commit();
	}
}
