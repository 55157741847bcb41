/*
 * Runs on each alarm broadcast. On Wi-Fi it starts a stats upload when more than a day has passed
 * since the stored upload time. It then matches the current local time against the saved feeding
 * alarms and opens the alarm screen for each match.
 */
package com.talrito.app.kid.gears;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.AsyncsSubmitTongjiData;
import com.talrito.app.kid.gears.weiyan.FeedBottleAlarmActivity;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.prefs.UpdatePrefs;
import com.talrito.app.kid.util.ApnUtil;

import java.util.Date;

public class FeedBottleAlarmReceiver extends BroadcastReceiver{
	public static final String TAG = "FeedBottleAlarmReceiver";
	public SharedPreferences mPreferences; 
	static long lastupeertime = 0;
	
	
	/**
	 * One day and one hour, in milliseconds.
	 */
	final long time = 24*60*60*1000l;
	final long errtime = 60*60*1000l;
	@Override
	public void onReceive(Context c, Intent i) {
		if(ApnUtil.isWifi(c)){
			if(System.currentTimeMillis() - UpdatePrefs.getTongJiTime(c) > time){
				new AsyncsSubmitTongjiData().execute(c);
			}
		}
		String errhttp = MyPrefs.getErrorHttp(c);
		if(ApnUtil.isWifi(c)){
			if(errhttp.length() > 0){
				if(System.currentTimeMillis() - lastupeertime > errtime){
					lastupeertime = System.currentTimeMillis();
				}
			}
		}
		
		Date now=new Date(System.currentTimeMillis());
		int cur_minute=now.getMinutes();
		int current_hour = now.getHours();
		// The hour is unpadded and the minute padded, in the default time zone: 7:05 gives 7:05,
		// so a saved entry matches only as 7:05!true, and entries without that suffix never fire.
		String current_time = current_hour + ":" + String.format("%02d", cur_minute);
		String current_time_check = current_time + "!true";
		if(mPreferences == null){
			mPreferences = c.getSharedPreferences("AlarmFeedMilk",Context.MODE_PRIVATE);
		}
		String saveTimes = mPreferences.getString("AlarmFeedMilk",null);
		if(saveTimes != null){
			// Saved alarms are joined by #; each exact match starts the activity, so a duplicate
			// entry opens it twice, and a receiver context needs FLAG_ACTIVITY_NEW_TASK to start
			// one.
			String times[] = saveTimes.split("#");
			for(int k = 0;k < times.length;k++){
				if(current_time_check.equals(times[k])){
					Intent it = new Intent();
					it.putExtra("time", current_time);
					it.setClass(c, FeedBottleAlarmActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					c.startActivity(it);
				}
			}
		}
		try {
			//强制释放内存
			System.gc();
			System.runFinalization();
		} catch (Exception e) {
			QLog.debug("FeedBottleAlarmReceiver===========aaaaaaaaaaaaa", e.toString());
		}
	}

}
