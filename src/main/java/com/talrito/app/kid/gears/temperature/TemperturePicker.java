/*
 * Builds the label arrays for year, day, hour and minute picker wheels, with Chinese unit
 * suffixes. The day builders walk each month through CalendarUtil.getMonthDay, write one label per
 * day, and stop at the current date. They label that slot 今天 and record its position in the shared
 * static todayIndex, so callers can preselect it after building. getWeeks turns a java.util.Date
 * weekday number into the suffix used by the second day builder.
 */
package com.talrito.app.kid.gears.temperature;

import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.kid.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("deprecation") public class TemperturePicker {
	
	
/**
 * Shared by all callers. It stays -1 until a day builder meets the current date and keeps the last
 * match afterward, so read it right after the build it belongs to.
 */
public static int todayIndex = -1;
	
	/**
	 * Gives two entries, previous year then current year: with current year Y the result is {Y-1年,
	 * Y年}.
	 */
	public static String[] getYear(CalendarUtil mCalendarUtil){
		String[] years = new String[2];
		
		int currentYear = mCalendarUtil.getCurrentYear();
		for(int i = 0; i < years.length; i++){
			years[i] = (i - 1 + currentYear) + "年";
		}
		
		return years;
	}
	
	/**
	 * Counts back from the current year: yearscount 3 gives Y, Y-1, Y-2, and 0 yields an empty
	 * array.
	 */
	public static String[] getYear(CalendarUtil mCalendarUtil,int yearscount){
		String[] years = new String[yearscount];
		
		int currentYear = mCalendarUtil.getCurrentYear();
		for(int i = 0; i < years.length; i++){
			years[i] = (currentYear - i) + "年";
		}
		
		return years;
	}
	
	public static String[] getMonthAndDay(CalendarUtil mCalendarUtil,int year) {
		boolean jieshu = false;
		int days = 0 ;
		if (year % 400 == 0 || (year % 100 != 0 && year % 4 == 0)) {
			//闰年
			days = 366;
		}else{
			days = 365;
		}

		int curyear = mCalendarUtil.getCurrentYear();

		// For the current year the array is cut to today's day-of-year, so today lands in the last
		// slot. For example, on day 40 the array has 40 entries and todayIndex becomes 39.
		if(curyear == year){
			days = mCalendarUtil.getCalendar().get(Calendar.DAY_OF_YEAR);
		}

		String[] allYear = new String[days];
		int index = 0 ;
		for(int i = 0 ; i < 12; i++){
			if(jieshu){
				return allYear;
			}
			int allDayInMonth = CalendarUtil.getMonthDay(year, i);
			for(int j = 0 ; j < allDayInMonth; j++){
				if(year == mCalendarUtil.getCurrentYear() && i == mCalendarUtil.getCurrentMonth() && (j+1) == mCalendarUtil.getCurrentDay()){
					allYear[index] = "今天";
					todayIndex = index;
					jieshu = true;
					break;
				}
				allYear[index] = (i+1) + "月" + (j + 1 )+ "日";
				index ++;
			}
		}
		return allYear;
	}

	public static String[] getMonthAndDay(CalendarUtil mCalendarUtil, int year,int type) {

		// The array is sized by today's day-of-year whatever year is passed, and the month loop
		// ends at the current month from java.util.Date.
		String[] allYear = new String[mCalendarUtil.getCalendar().get(Calendar.DAY_OF_YEAR)];
		int index = 0;
		Date day = new Date();
		int month = day.getMonth() + 1;
		boolean end = false;
		for (int i = 0; i < month; i++) {
			if (end) {
				return allYear;
			}
			int allDayInMonth = CalendarUtil.getMonthDay(year, i);
			for (int j = 0; j < allDayInMonth; j++) {
				if (end || index == allYear.length) {
					return allYear;
				}
				long millis = DateUtil.getMillisByDay(year + "", (i + 1) + "",
						(j + 1) + "");
				Date mdate = new Date(millis);
				int week = mdate.getDay();
				if (year == mCalendarUtil.getCurrentYear()
						&& i == mCalendarUtil.getCurrentMonth()
						&& (j + 1) == mCalendarUtil.getCurrentDay()) {
					allYear[index] = "今天 " + getWeeks(week);
					todayIndex = index;
					end = true;
					break;
				}
				allYear[index] = (i + 1) + "月" + (j + 1) + "日 "
						+ getWeeks(week);
				index++;
			}
		}
		return allYear;
	}
	
	public static String[] getHour(){
		String[] hours = new String[24];
		
		for(int i = 0 ; i < hours.length; i++){
			hours[i] = i + "时";
		}
		return hours;
	}
	
	public static String[] getMinutes(){
		String[] minutes = new String[60];
		
		for(int i = 0 ;i < minutes.length; i++){
			minutes[i] = i + "分钟";
		}
		
		return minutes;
	}
	
	public static String getWeeks(int date){
		String s = "";
		switch (date) {
		case 0:
			s = "星期日";
			break;
		case 1:
			s = "星期一";
			break;
		case 2:
			s = "星期二";
			break;
		case 3:
			s = "星期三";
			break;
		case 4:
			s = "星期四";
			break;
		case 5:
			s = "星期五";
			break;
		case 6:
			s = "星期六";
			break;
		// Any value outside 0 to 6 gets the same label as 1.
		default:
			s = "星期一";
			break;
		}
		return s;
	}
}
