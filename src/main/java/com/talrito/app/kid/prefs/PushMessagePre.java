/*
 * Keeps push-related values in two private SharedPreferences files. "pushmessage" holds one string
 * per caller-chosen key. "PushMsgSet" holds the push setting, the push type and a last-fetch time
 * per type. Each method opens its file anew through the Context and commits every write at once,
 * so the class itself holds no state.
 */
package com.talrito.app.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PushMessagePre {
	private final static String LABEL="pushmessage";
	
	
	/**
	 * Returns true when the key had no value, or an empty one, before this call, and false when a
	 * non-empty value was already there. Either way data overwrites it, so two calls with the same
	 * key and non-empty data give true, then false.
	 */
	public static boolean addPushData(Context context,String key,String data){
		boolean chongfu=false;
		SharedPreferences.Editor editor =  null;
		SharedPreferences pre = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
		String zzz=pre.getString(key, "");
		if (zzz.length()==0) {
			chongfu=true;
		}
		editor = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE).edit();
		editor.putString(key, data);
		editor.commit();
		return chongfu;
	}

	public static void getPushData(Context context,String key){
		SharedPreferences pre = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
		pre.getString(key, "");
	}
	
	
	/**
	 * The map comes from getAll through an unchecked cast. Its values are Strings only as long as
	 * this file is written solely through addPushData.
	 */
	public static Map<String, String> getAllPushData(Context context){
		SharedPreferences prefersence = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
		Map<String, String> allpushdata=null;
		Object obj=prefersence.getAll();
		if (obj!=null) {
			allpushdata=(Map<String, String>) prefersence.getAll(); 
		}
		return allpushdata;
	}
	
	//-----------------------推送设置
	public static void putPushSetting(Context mContext,String data){
		SharedPreferences settings = mContext.getSharedPreferences(
				"PushMsgSet", 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("PushMsgSet", data);
		editor.commit();
		}
	 public static String getputPushSetting(Context mContext){ 
		SharedPreferences settings =mContext.getSharedPreferences(
				"PushMsgSet", 
				Context.MODE_PRIVATE);
		// With nothing stored this returns "1#0".
		String data=settings.getString("PushMsgSet", "1#0");
		return data;
	}
	public static void putPushLastTimeByType(Context mContext,String key,long data){
		SharedPreferences settings = mContext.getSharedPreferences(
				"PushMsgSet", 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Each type gets its own key: type "news" is stored under "getdatetimenews", and a type
		// never written reads back as 0.
		editor.putLong("getdatetime"+key, data);
		editor.commit();
 	}
	public static long getPushLastTimeByType(Context mContext,String key){ 
		SharedPreferences settings =mContext.getSharedPreferences(
				"PushMsgSet", 
				Context.MODE_PRIVATE);
		long data=settings.getLong("getdatetime"+key, 0);
		return data;
	}
	
	public static void putPushType(Context mContext,String data){
		SharedPreferences settings = mContext.getSharedPreferences(
				"PushMsgSet", 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("PushMsgType", data);
		editor.commit();
		}
	 public static String getPushType(Context mContext){ 
		SharedPreferences settings =mContext.getSharedPreferences(
				"PushMsgSet", 
				Context.MODE_PRIVATE);
		// With nothing stored the type reads as "1".
		String data=settings.getString("PushMsgType", "1");
		return data;
	}
	
	
	 
}
