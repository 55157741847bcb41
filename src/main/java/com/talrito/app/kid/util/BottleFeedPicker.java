/*
 * Supplies the choices and time arithmetic for a feeding record picker. getStringDate maps one of
 * the int constants to the label list for one picker column, getStartDate and getEndDate shift a
 * month-day-hour-minute string by a duration in minutes, and getDateString joins the parts with
 * dashes. Fixed lists are built on first request and cached in static fields. The date list is
 * rebuilt on every request, and getToday searches whichever list was built last, returning 0 until
 * a DATE or DATEWEEK request has been made.
 */
package com.talrito.app.kid.util;

import com.talrito.app.kid.gears.temperature.TemperturePicker;

public class BottleFeedPicker {
	//选择方式
	public static final int TYPE = 0;
	//用量
	public static final int MEASURE = 1;
	//持续时间
	public static final int DURATION = 2;
	//开始时间或者结束时间
	public static final int STARTOREND = 3;
	//日期
	public static final int DATE = 4;
	//小时
	public static final int HOUR = 5;
	//分钟（5分钟）
	public static final int MINUTEBY5 = 6;
	//分钟(1分钟)
	public static final int MINUTE = 7;
	//日期（周）
	public static final int DATEWEEK = 8;
	
	//类型
	private static String[] type;
	//用量
	private static String[] measure;
	//开始还是结束时间
	private static String[] startorend;
	//持续时间
	private static String[] duration;
	//日期
	private static String[] date;
	//小时
	private static String[] hour;
	//分钟（5分钟）
	private static String[] minuteby5;
	//分钟(1分钟)
	private static String[] minute;
	
	/**
	 * Index of today's entry from the last getToday scan; it keeps its previous value when the
	 * current list has no such entry.
	 */
	private static int today;
	
	/**
	 * 获取开始时间，通过时长和结束时间。
	 * @param duration
	 * @param endTime
	 * @return 返回相应的时间格式如：月-日-小时-分钟
	 */
	public static String getStartDate(String duration,String endTime){
		CalendarUtil mCalendarUtil = new CalendarUtil();
		String[] year_temp = endTime.split("-");
		int month = 0;
		int day = 0;
		int hour = 0;
		int minute = 0;
		// Input that does not split into four dash-separated parts returns "0-0-0-0". Only one
		// hour is borrowed, which covers the 1 to 60 minute durations the picker offers: minute 10
		// minus 20 gives -10, so the hour drops by one and the minute becomes 50. An hour below 0
		// becomes 23 of the previous day. Day 0 is replaced by CalendarUtil.getMonthDay for index
		// month - 2, or for index 11 of the previous year in January, and the month steps back,
		// with 1 wrapping to 12.
		if(year_temp.length == 4){
			int dura = Integer.valueOf(duration);
			month = Integer.valueOf(year_temp[0]);
			day = Integer.valueOf(year_temp[1]);
			hour = Integer.valueOf(year_temp[2]);
			minute = Integer.valueOf(year_temp[3]) - dura;
			if(minute < 0){
				hour = hour - 1;
				minute = minute + 60;
				if(hour < 0){
					day = day - 1;
					hour = hour + 24;
					if(day <= 0){
						int lastMonthOfDay;
						if(month == 1){
							lastMonthOfDay = CalendarUtil.getMonthDay(mCalendarUtil.currentYear - 1, 11);
						}else{
							lastMonthOfDay = CalendarUtil.getMonthDay(mCalendarUtil.currentYear, month - 2);
						}
						day = lastMonthOfDay;
						month = month == 1 ? 12 : month - 1;
					}
				}
			}
		}
		return getDateString(month,day,hour,minute);
	}
	
	/**
	 * 获取结束时间，通过时长和开始时间。
	 * @param duration
	 * @param startTime
	 * @return 返回相应的时间格式如：月-日-小时-分钟
	 */
	public static String getEndDate(String duration,String startTime){
		CalendarUtil mCalendarUtil = new CalendarUtil();
		String[] year_temp = startTime.split("-");
		int month = 0;
		int day = 0;
		int hour = 0;
		int minute = 0;
		if(year_temp.length == 4){
			int dura = Integer.valueOf(duration);
			month = Integer.valueOf(year_temp[0]);
			day = Integer.valueOf(year_temp[1]);
			hour = Integer.valueOf(year_temp[2]);
			minute = Integer.valueOf(year_temp[3]) + dura;
			// Minute 50 plus 20 gives 70, so the hour rises by one and the minute becomes 10. Past
			// hour 23 the day advances. Past CalendarUtil.getMonthDay for index month - 1 in the
			// current year, the month wraps from 12 to 1 and the day resets to 1.
			if(minute > 59){
				hour = hour + 1;
				minute = minute%60;
				if(hour > 23){
					day = day + 1;
					hour = 0;
					int monthOfDay = CalendarUtil.getMonthDay(mCalendarUtil.getCurrentYear(),month - 1);
					if(day > monthOfDay){
						month = month % 12 + 1;
						day = 1;
					}
				}
			}
		}
		return getDateString(month,day,hour,minute);
	}
	
	
	/**
	 * 获取特定格式的日期字符串
	 * @param data 月、日、小时、分钟
	 * @return  如12-13-9-45
	 */
	public static String getDateString(int... data){
		String[] str_data = new String[data.length];
		for(int i=0;i<str_data.length;i++){
			// Numbers are not zero-padded, so 9 becomes "9".
			str_data[i] = data[i]+"";
		}
		return getDateString(str_data);
	}
	
	/**
	 * 获取特定格式的日期字符串
	 * @param data 月、日、小时、分钟
	 * @return  如12-13-09-45
	 */
	public static String getDateString(String... data){
		// No separator follows the last part; with no parts the result is empty.
		String result = "";
		for(int i=0;i<data.length;i++){
			result = result + data[i];
			if(i!=data.length-1)
				result = result + "-";
		}
		return result;
	}
	
	
	/**
	 * 获取相应的字符串用于选择器的显示输出
	 * @param datatype
	 * @return 返回字符串数组
	 */
	public static String[] getStringDate(int datatype){
		// An unknown type leaves the result null.
		String[] result = null;
		switch (datatype) {
		case TYPE:
			result = getType();
			break;
		case MEASURE:
			result = getMeasure();
			break;
		case DURATION:
			result = getDuration();
			break;
		case STARTOREND:
			result = getStartorend();
			break;
		case DATE:
			result = getDate(0);
			break;
		case HOUR:
			result = getHour();
			break;
		case MINUTEBY5:
			result = getMinuteby5();
			break;
		case MINUTE:
			result = getMinute();
			break;
		case DATEWEEK:
			result = getDate(1);
			break;
		}
		return result;
	}
	
	//类型的字符串
	private static String[] getType() {
		if(type == null){
			type = new String[]{"配方奶","水"};
		}
		return type;
	}
	
	//量的字符串
	private static String[] getMeasure() {
		// Holds 10 to 300 ml in steps of 10. Like the other cached lists, the same array is
		// returned on every call, so a caller's changes to it persist.
		if(measure == null){
			measure = new String[30];
			for(int i=0;i<measure.length;i++){
				measure[i] = (i+1)*10 + "ml";
			}
		}
		return measure;
	}
	
	//持续时间的字符串
	private static String[] getDuration() {
		if(duration == null){
			duration = new String[60];
			for(int i=0;i<duration.length;i++){
				duration[i] = (i+1) + "分钟";
			}
		}
		return duration;
	}

	//开始或者结束时间
	private static String[] getStartorend() {
		if(startorend == null){
			startorend = new String[]{"开喝时间","喝完时间"};
		}
		return startorend;
	}
	
	/**
	 * 返回时间的集合
	 * @param type : 0--默认月日  1--周期性 日(周).
	 * @return
	 */
	private static String[] getDate(int type){
		if(date != null){
			date = null;
		}
		CalendarUtil mCalendarUtil = new CalendarUtil();
		if(type!=1){
			date = TemperturePicker.getMonthAndDay(mCalendarUtil,mCalendarUtil.getCurrentYear());
		}else{
			date = TemperturePicker.getMonthAndDay(mCalendarUtil,mCalendarUtil.getCurrentYear(),1);
		}
		return date;
	}

	/**
	 * 得到今天的下标
	 * @return
	 */
	public static int getToday() {
		if(date!=null){
			for(int i=0;i<date.length;i++){
				int k = date[i].indexOf(" ");
				if("今天".equals(date[i])||(k!=-1&&"今天".equals(date[i].substring(0, k)))){
					today = i;
					break;
				}
			}
		}else{
			today = 0;
		}
		return today;
	}
	
	private static String[] getHour(){
		if(hour == null){
			hour = new String[24];
			for(int i=0;i<hour.length;i++){
				hour[i] = i+"";
			}
		}
		return hour;
	}
	
	private static String[] getMinuteby5(){
		if(minuteby5 == null){
			minuteby5 = new String[12];
			for(int i=0;i<minuteby5.length;i++){
				minuteby5[i] = (i*5)+"";
			}
		}
		return minuteby5;
	}
	
	private static String[] getMinute(){
		if(minute == null){	
			minute = new String[60];
			for(int i=0;i<minute.length;i++){
				minute[i] = i+"";
			}
		}
		return minute;
	}
}
