/*
 * Caches strings in the preferences file homefechdata under keys built by appending calllabel to a
 * key name. For example, HOME_LAST with calllabel 3 gives the key home_last3.
 */
package com.talrito.app.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class HomeFetchDataPre {

	private static final String LABEL = "homefechdata";
	
	public static final String HOME_DAYREADER="home_reader";
	
	public static final String HOME_SELET="home_selet_2";
	
	public static final String HOME_LAST="home_last";
	
	public static void setData(Context context,int calllabel, String key , String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		editor.putString(key+calllabel, value);
		editor.commit();
	}

	public static String getData(Context context, int calllabel, String key) {
		// Returns the empty string when nothing is cached for that key and label.
		return context.getSharedPreferences(LABEL, 0).getString(key+calllabel, "");
	}
	
	public static void delData(Context context,int calllabel, String key ){
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		editor.remove(key);
		// clear empties the whole file, so every cached entry is dropped whatever key and
		// calllabel are passed.
		editor.clear();
		editor.commit();
	}
}
