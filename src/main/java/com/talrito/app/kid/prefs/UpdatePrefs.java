/*
 * Records app update state in the private "update_version" file. That state covers the newest
 * version reported, its link and description, when the last check ran, whether the user was
 * prompted, and a force flag. setLastUpdateInfo stores a check result, and hasNewVerson compares
 * the stored version with the installed versionCode. isHomeNeedTip combines that comparison with a
 * seven-day spacing and the force flag to decide on a prompt, stamping the prompt time when it
 * says yes. Versions are kept as decimal integer strings and parsed with Integer.parseInt.
 */
package com.talrito.app.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class UpdatePrefs {
	public static final String LABEL = "update_version";
	private static final String PUSH_VER = "push_ver";
	private static final String LAST_CHECK = "last_checktime";
	private static final String SET_TIP ="set_tip";
	private static final String INSTALL_TYPE ="installtype";
	
	private static final String DESCRIBE ="describe";
	private static final String HOME_TIPTIME="home_tiptime"; 
	private static final String UPDATE_URL="update_url";
	private static final String UPDATE_FORCE="update_force";
	private static final String NEW_VERSION="new_verson";
	private static final String TONGJI="tongji";
	
	/**
	 * One day in milliseconds, 86400000. The seven-day value below, 604800000, still fits in int
	 * arithmetic before it widens to long.
	 */
	public static final long UPDATETIME = 24*3600*1000;
	public static final long UPDATE_HOMETIPTIME = 1000*60*60*24*7;
	public static void setPushVersion(Context context,float version){
		Editor editor = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE).edit();
		editor.putFloat(PUSH_VER, version);
		editor.commit();
	}
	public static float getPushVersion(Context context){
		SharedPreferences pre = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
		return pre.getFloat(PUSH_VER, 0);	
	}
	public static long getTongJiTime(Context context){
		SharedPreferences pre = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
		return pre.getLong(TONGJI, 0); 
	}
	public static void setTongJiTime(Context context,long time){
		   Editor editor = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE).edit();
			editor.putLong(TONGJI, time);
			editor.commit();
			
	}
	
	
	
	public static long getLastUpdateTime(Context context){
		SharedPreferences pre = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
		return pre.getLong(LAST_CHECK, 0);
		
	}


	public static String getUpdateUrl(Context context){
		SharedPreferences pre = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
		return pre.getString(UPDATE_URL,"");
	}
	public static String getDescribe(Context context){
		SharedPreferences pre = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
		return pre.getString(DESCRIBE,"");
	}

	/**
	 * Both the stored and the new version must parse as int, or Integer.parseInt throws before
	 * anything is written. The prompt flag is cleared only for a strictly higher version: with
	 * "12" stored, a new "13" clears it and a new "12" leaves it. When no version was stored yet
	 * the flag is left alone. The check time, link, version and description are then committed
	 * together.
	 */
	public static void setLastUpdateInfo(Context context,String upurl,String version,String desciption ){
		
		SharedPreferences pre = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
		String lastver=pre.getString(NEW_VERSION, "");
		//判断是否有更新，如果有更新，就清空对话框提示的标志位，如果没有则不清
		if (lastver!=null&&lastver.length()>0) {
			int newv=Integer.parseInt(version);
			int oldver=Integer.parseInt(lastver);
			if (newv>oldver) {
				setSetTip(context, false);
			}
			
			
		}
		   Editor editor = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE).edit();
			editor.putLong(LAST_CHECK, System.currentTimeMillis());
			editor.putString(UPDATE_URL, upurl);
			editor.putString(NEW_VERSION, version);
			editor.putString(DESCRIBE, desciption);
			editor.commit();
	}
	
	//修改最后检查更新的时间
	public static void putLastUpdateTime(Context context){
		   Editor editor = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE).edit();
			editor.putLong(LAST_CHECK, System.currentTimeMillis());
			editor.commit();
	}
	
	public static void setSetTip(Context context,boolean  tiped){
		   Editor editor = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE).edit();
			editor.putBoolean(SET_TIP, tiped);
			editor.commit();
	}
	public static boolean getSetTip(Context context){
		SharedPreferences pre = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
		return pre.getBoolean(SET_TIP, false);
	}
	
	/**
	 * With no stored time lasttip is 0, so the first call returns true. After that it returns true
	 * only once more than seven days have passed since the stamped time.
	 */
	private static boolean atHomeTipTime(Context context){
		SharedPreferences pre = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
		long lasttip= pre.getLong(HOME_TIPTIME, 0);
		if (System.currentTimeMillis()-lasttip>UPDATE_HOMETIPTIME) {
			return true;
		}else {		
			return false;
		}
	}
	
	public static boolean  isHomeNeedTip(Context context){
		boolean needtiptime=false;
		// A stored force value of 2 prompts regardless of version or spacing. Otherwise a newer
		// version also needs the seven-day gap. In both cases the time is stamped, so the next
		// non-forced prompt comes at least seven days later.
		if((hasNewVerson(context)&&atHomeTipTime(context))||getForceUpdate(context)==2){//强制更新
			setHomeTipTime(context,System.currentTimeMillis());
			needtiptime=true;
		}	
		return needtiptime;
	}
	public static void setHomeTipTime(Context context,long time){
		Editor editor = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE).edit();
		editor.putLong(HOME_TIPTIME, time);
		editor.commit();
	}
	
	
	public static void setInstallType(Context context,String verson){
		Editor editor = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE).edit();
		editor.putString(INSTALL_TYPE, verson);
		editor.commit();
	}

	public static String getInstallType(Context context){
		SharedPreferences pre = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
		return pre.getString(INSTALL_TYPE, "");
	}
	
	
	public static boolean hasNewVerson(Context activity){
		SharedPreferences pre = activity.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
		String newverson = pre.getString(NEW_VERSION, "");
		//---------------update-----------------
		if(newverson==null||newverson.length()==0){
			return false;
		}
		// If the package lookup fails, vercode stays 0 and any stored positive version counts as
		// newer. With 12 installed, a stored "13" returns true and a stored "12" returns false.
		int vercode=0;
		try {
			vercode = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		int newversion=Integer.parseInt(newverson);
		if (newversion>vercode) {
			return true;
		}
		return false;
	}
		
	public static void setForceUpdate(Context context,float version){
		Editor editor = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE).edit();
		editor.putFloat(UPDATE_FORCE, version);
		editor.commit();
	}
	public static float getForceUpdate(Context context){
		SharedPreferences pre = context.getSharedPreferences(LABEL, Context.MODE_PRIVATE);
		// Stored as a float with default 1, so the test against 2 in isHomeNeedTip is false until
		// setForceUpdate stores 2.
		return pre.getFloat(UPDATE_FORCE, 1);
	}
	
		 
}
