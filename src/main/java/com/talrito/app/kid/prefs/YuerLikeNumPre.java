/*
 * Keeps one boolean per caller-supplied key in the private "yuerbaodian" file. setLike commits
 * immediately, and getLike reads false for any key never set.
 */
package com.talrito.app.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class YuerLikeNumPre {
	private final static String LABEL="yuerbaodian";
	
	public static void setLike(Context context, String key, boolean data) {
		Editor editor = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE)
				.edit();
		editor.putBoolean(key, data);
		editor.commit();
	}
	
	public static boolean getLike(Context context, String key){
		SharedPreferences pre = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
		return pre.getBoolean(key, false);
	}
}
