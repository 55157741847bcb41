/*
 * Stores and returns one string under a single key of the private "start_client" file. The setter
 * commits at once, and the getter returns an empty string when nothing was saved.
 */
package com.talrito.app.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class StartClientPre {
	 public static final String LABEL = "start_client";
	 private static final String START_CLIENT ="start_clent_count";
	 
	 
	 public static void setStartClient(Context context,String  yasuo_data){
		 SharedPreferences.Editor editor =   context.getSharedPreferences(LABEL, Context.MODE_PRIVATE).edit();
			editor.putString(START_CLIENT, yasuo_data);
			editor.commit();
	 }
	 
	 public static String getStartClient(Context context){
		 SharedPreferences pre =   context.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
			String yasuo_data =  pre.getString(START_CLIENT, "");
			return yasuo_data;
	 }
}
