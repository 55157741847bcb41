/*
 * Helpers for the baby profile screens: updateBabyName turns the stored profile JSON into display
 * strings or opens IbabyActivity when nothing is stored, isCurrLater checks a date-time against
 * now, and isBithDayLater compares two year-month-day strings. The preferences object is created
 * on the first call and kept in a static field for later calls.
 */
package com.talrito.app.kid.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.ibaby.IbabyActivity;
import com.talrito.app.kid.json.BabyEditInfo;
import com.talrito.app.kid.prefs.BabyInfoPrefs;

import java.util.Calendar;

import org.json.JSONException;

public class BabyInfoUtil {
	private static BabyInfoPrefs mBabyInfo;
	/**
	 * Read when the class loads, so ResoureUtil resources must be reachable by then.
	 */
	private static final String def_babyName = ResoureUtil.getResoure().getString(R.string.defaultname);
	
	/**
	 * 获取宝宝的信息数据
	 * @param context
	 * @return
	 */
	public static String[] updateBabyName(Activity context){
		if(mBabyInfo==null)
			mBabyInfo = new BabyInfoPrefs(context);
		String  baby_name =null;
		String  baby_age =null;
		String  baby_sex =null;
		// Returns {name, birth date, sex label}, with an empty name replaced by the default. With
		// nothing stored it shows a toast, brings IbabyActivity forward and finishes the caller;
		// in that case, as on a JSON parse failure, all three entries are null.
		String babyInfoJson = BabyInfoPrefs.getBabyInfo();
		if (babyInfoJson != null) {
			try {
					BabyEditInfo inforone = new BabyEditInfo(babyInfoJson);
					if(inforone!=null){
						baby_name = inforone.getName();
						if("".equals(baby_name)){
							baby_name=def_babyName;
						}
						baby_age = inforone.getBirthDate();
						if(inforone.isSex()){
							baby_sex=ResoureUtil.getResoure().getString(R.string.mail);
						}else{
							baby_sex=ResoureUtil.getResoure().getString(R.string.femail);
						}
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(context, R.string.ibaby_intro, Toast.LENGTH_SHORT).show();
			Intent intent=new Intent(context,IbabyActivity.class);
    		   intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			   context.startActivity(intent);
    		   context.finish();
		}
		return new String[]{baby_name,baby_age,baby_sex};
	}
	
	/**
	 * 判断是否大于当前时间
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minutes
	 * @return
	 */
	public static boolean isCurrLater(String year,String month,String day,String hour,String minutes){
		// A null argument keeps the current value of that field, and seconds and milliseconds are
		// never set, so the result is true unless the built moment is later than now. Month is
		// one-based text, so "3" sets Calendar index 2.
		boolean surress = true;
		Calendar current = Calendar.getInstance();
		long current_l = System.currentTimeMillis();
		if(year!=null)
			current.set(Calendar.YEAR,Integer.valueOf(year));
		if(month!=null)
			current.set(Calendar.MONTH,Integer.valueOf(month)-1);
		if(day!=null)
			current.set(Calendar.DATE, Integer.valueOf(day));
		if(hour!=null)
			current.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
		if(minutes!=null)
			current.set(Calendar.MINUTE, Integer.valueOf(minutes));
		long old_l =current.getTimeInMillis();
		if (old_l > current_l) {
			surress = false;
		}
		return surress;
	}
	
	/**
	 * 判断年，月，日大小
	 * @param baby_age
	 * @param curr
	 * @return
	 */
	public static boolean isBithDayLater(String baby_age,String curr){
		// Expects year-month-day strings. The result is false only when curr is earlier, compared
		// by year, then month, then day; if baby_age has fewer than two parts it counts as 0-0-0.
		String[] currs = curr.split("-");
		boolean  birthSuccess = true;
		if(currs!=null&&currs.length>1){
			int curr_year = Integer.valueOf(currs[0]);
			int curr_month = Integer.valueOf(currs[1]);
			int curr_day = Integer.valueOf(currs[2]);
			int age_year = 0;
			int age_month = 0;
			int age_day = 0;
			String[] ages = baby_age.split("-");
			if(ages!=null&&ages.length>1){
				age_year = Integer.valueOf(ages[0]);
				age_month = Integer.valueOf(ages[1]);
				age_day = Integer.valueOf(ages[2]);
			}
			if(curr_year < age_year){
				birthSuccess = false;
			}else if(curr_year == age_year){
				if(curr_month < age_month){
					birthSuccess = false;
				}else if(curr_month == age_month){
					if(curr_day<age_day)
						birthSuccess = false;
				}
			}
		}
		return birthSuccess;
	}
}
