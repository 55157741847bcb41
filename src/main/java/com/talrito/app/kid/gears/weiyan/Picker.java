/*
 * Supplies the option arrays shown on picker wheels, chosen by the int constants through
 * getStringDate. It also shifts "month-day-hour-minute" strings by a number of minutes. Most
 * arrays are built on first request and cached in static fields, so every caller shares one
 * instance. The date array is rebuilt on each request, and the last one built is what getToday
 * searches. getHours and getMinutes build a new array on every call.
 */
package com.talrito.app.kid.gears.weiyan;

import com.talrito.app.kid.gears.temperature.TemperturePicker;
import com.talrito.app.kid.util.CalendarUtil;

/**
 * @title 叮咛奶瓶数据填充
 */
public class Picker {
	public static final int TYPE = 0;
	public static final int MEASURE = 1;
	public static final int DURATION = 2;
	public static final int STARTOREND = 3;
	public static final int DATE = 4;
	public static final int HOUR = 5;
	public static final int MINUTEBY5 = 6;
	public static final int MINUTE = 7;
	public static final int DATEWEEK = 8;
	
	private static String[] type = null;
	private static String[] duration = null;
	private static String[] measure = null;
	private static String[] startorend = null;
	private static String[] minuteby5 = null;
	private static String[] date = null;
	private static String[] hour = null;
	private static String[] minute = null;
	private static int today = 0;

	@SuppressWarnings("deprecation")
	public static String getEndDate(String second, String startDate) {
		int[] endDate = null;
		CalendarUtil mCalendarUtil = new CalendarUtil();
		String[] date = startDate.split("-");
		int month = 0, day = 0, hour = 0, minute = 0, sec = 0;
		if (date.length == 4) {
			sec = Integer.valueOf(second);
			month = Integer.valueOf(date[0]);
			day = Integer.valueOf(date[1]);
			hour = Integer.valueOf(date[2]);
			minute = Integer.valueOf(date[3]) + sec;
			if (minute > 59) {
				hour += 1;
				minute =  minute % 60;
				if (hour > 23) {
					day += 1;
					hour = 0;
					//获得本月天数
					int count = CalendarUtil.getMonthDay(mCalendarUtil.getCurrentYear(), month - 1);
					if (day > count) {
						month += 1;
						day = 1;
						if (month > 12) {
							month = 1;
						}
					}
				}
			}
		}
		endDate = new int[] { month, day, hour, minute };
		return getDateString(endDate);
	}

	@SuppressWarnings("deprecation")
	public static String getStartDate(String second, String endDate) {
		String startDate = "";
		int[] date = null;
		CalendarUtil mCalendarUtil = new CalendarUtil();
		String[] ends = endDate.split("-");
		int month = 0, day = 0, hour = 0, minute = 0, sec = 0;
		if (ends.length == 4) {
			sec = Integer.valueOf(second);
			month = Integer.valueOf(ends[0]);
			day = Integer.valueOf(ends[1]);
			hour = Integer.valueOf(ends[2]);
			minute = Integer.valueOf(ends[3]) - sec;
			if (minute < 0) {
				hour -= 1;
				minute = 60 + minute;
				if (hour < 0) {
					day -= 1;
					hour = 24 + hour;
					if (day <= 0) {
						if (month == 1) {
							// 上一年度的12月
							day = CalendarUtil.getMonthDay(
									mCalendarUtil.currentYear - 1, 11);
						} else {
							// month - 2 is the index of the previous month under the same month -
							// 1 convention.
							day = CalendarUtil.getMonthDay(
									mCalendarUtil.currentYear, month - 2);
						}
						month -= 1;
						if (month == 0) {
							month = 12;
						}
					}
				}
			}
		}
		date = new int[] { month, day, hour, minute };
		startDate = getDateString(date);
		return startDate;
	}

	/**
	 * Joins the values with "-" and no zero padding; e.g. {5, 9, 23, 5} gives "5-9-23-5".
	 */
	public static String getDateString(int... data) {
		String[] strs = new String[data.length];
		for (int i = 0; i < strs.length; i++) {
			strs[i] = "" + data[i];
		}
		return getDateString(strs);
	}

	public static String getDateString(String... data) {
		String str = "";
		for (int i = 0; i < data.length; i++) {
			str += data[i];
			if (i != data.length - 1) {
				str += "-";
			}
		}
		return str;
	}

	/**
	 * An unknown datatype matches no case, and the method returns null.
	 */
	public static String[] getStringDate(int datatype) {
		String[] date = null;
		switch (datatype) {
		case TYPE:
			// 喂养类型
			date = getType();
			break;
		case MEASURE:
			// 量
			date = getMeasure();
			break;
		case DURATION:
			// 时长
			date = getDuration();
			break;
		case STARTOREND:
			// 开始或者结束时间
			date = getStartorend();
			break;
		case DATE:
			date = getDate(0);
			break;
		case HOUR:
			date = getHour();
			break;
		case MINUTEBY5:
			date = getMinuteby5();
			break;
		case MINUTE:
			date = getMinute();
			break;
		case DATEWEEK:
			date = getDate(1);
			break;
		}
		return date;
	}

	private static String[] getType() {
		if (type == null) {
			type = new String[] { "配方奶", "母乳","牛奶","果汁","蔬菜汁","水"};
		}
		return type;
	}

	/**
	 * "10ml" through "300ml" in steps of 10.
	 */
	private static String[] getMeasure() {
		if (measure == null) {
			measure = new String[30];
			for (int i = 0; i < measure.length; i++) {
				measure[i] = (i + 1) * 10 + "ml";
			}
		}
		return measure;
	}

	private static String[] getDuration() {
		if (duration == null) {
			duration = new String[60];
			for (int i = 0; i < duration.length; i++) {
				duration[i] = (i + 1) + "分钟";
			}
		}
		return duration;
	}

	private static String[] getStartorend() {
		if (startorend == null) {
			startorend = new String[] { "开喝时间", "喝完时间" };
		}
		return startorend;
	}

	/**
	 * Always rebuilds date from TemperturePicker.getMonthAndDay, adding the argument 1 for
	 * DATEWEEK. The stored array is what getToday later searches.
	 */
	private static String[] getDate(int type) {
		if (date != null) {
			date = null;
		}
		CalendarUtil mCalendarUtil = new CalendarUtil();
		if (type != 1) {
			date = TemperturePicker.getMonthAndDay(mCalendarUtil,
					mCalendarUtil.getCurrentYear());
		} else {
			date = TemperturePicker.getMonthAndDay(mCalendarUtil,
					mCalendarUtil.getCurrentYear(), 1);
		}
		return date;
	}

	/**
	 * Returns the index of the first entry that is exactly 今天 or starts with 今天 followed by a
	 * space. With no date array it returns 0. If the array has no such entry, the index found on
	 * an earlier call is kept.
	 */
	public static int getToday() {
		if (date != null) {
			for (int i = 0; i < date.length; i++) {
				int k = date[i].indexOf(" ");
				if ("今天".equals(date[i])
						|| k != -1
						&& "今天"
								.equals(date[i].substring(0, date[i].indexOf(" ")))) {
					today = i;
					break;
				}
			}
		} else {
			today = 0;
		}
		return today;
	}

	public static String[] getHour() {
		if (hour == null) {
			hour = new String[24];
			for (int i = 0; i < hour.length; i++) {
				hour[i] = i + "";
			}
		}
		return hour;
	}

	/**
	 * Twelve steps: "0", "5" through "55".
	 */
	public static String[] getMinuteby5() {
		if (minuteby5 == null) {
			minuteby5 = new String[12];
			for (int i = 0; i < minuteby5.length; i++) {
				minuteby5[i] = (i * 5) + "";
			}
		}
		return minuteby5;
	}

	/**
	 * Two-digit labels "00" through "59" via %02d.
	 */
	public static String[] getMinute() {
		if (minute == null) {
			minute = new String[60];
			for (int i = 0; i < minute.length; i++) {
				minute[i] = String.format("%02d", i);
			}
		}
		return minute;
	}

	/**
	 * 21 entries: "0", then "1小时" through "20小时"; built anew on each call.
	 */
	public static String[] getHours() {
		String[] tempValID = new String[21];
		tempValID[0] = "0";
		for (int i = 1; i < 21; i++) {
			tempValID[i] = i + "小时";
		}
		return tempValID;
	}

	public static String[] getMinutes() {
		String[] tempValID = new String[60];
		for (int i = 0; i < 60; i++) {
			tempValID[i] = i + "分钟";
		}
		return tempValID;
	}
}
