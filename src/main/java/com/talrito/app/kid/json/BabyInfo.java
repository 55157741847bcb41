/*
 * Parses a baby-info JSON response and formats a baby's age from year-month-day strings. The
 * object itself is the parsed response, and the constructor takes birthDate from its BabyInfoExt
 * sub-object. Both static getBabyAge methods use the same year, month and day subtraction with
 * borrowing, one against a given current date and one against the device clock. Both rely on
 * getDays for the length of the month they borrow from.
 */
package com.talrito.app.kid.json;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyInfo extends JSONObject {

	String birthDate;

	/**
	 * Throws JSONException if the text isn't an object, or if BabyInfoExt or its birthDate is
	 * missing.
	 */
	public BabyInfo(String jsonData) throws JSONException {
		super(jsonData);
		JSONObject ext = getJSONObject("BabyInfoExt");
		birthDate = ext.getString("birthDate");
	}

	public String getBirthDate() {
		return birthDate;
	}

	/**
	 * Returns the age from date to currdate as years, months and days joined with Chinese unit
	 * words, leaving out zero parts; equal dates give a fixed birthday message. Returns an empty
	 * string when date is null or doesn't split into three parts. Non-numeric parts throw
	 * NumberFormatException, and currdate must also have three numeric parts.
	 */
	public static String getBabyAge(String date,String currdate) {
		String babyAge = "";
		if (date != null) {
			String[] time = date.split("-");
			if (time.length == 3) {
				int y = Integer.parseInt(time[0]);
				int m = Integer.parseInt(time[1]);
				int d = Integer.parseInt(time[2]);
				
				String[] time2 = currdate.split("-");
				int cy = Integer.parseInt(time2[0]);
				int cm = Integer.parseInt(time2[1]);
				int cd = Integer.parseInt(time2[2]);
				
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, y);
				cal.set(Calendar.MONTH, m - 1);
				cal.set(Calendar.DAY_OF_MONTH, d);
				
				Calendar cal1 =Calendar.getInstance();
				cal1.set(Calendar.YEAR, cy);
				cal1.set(Calendar.MONTH, cm - 1);
				cal1.set(Calendar.DAY_OF_MONTH, cd);
				// jm is zero-based, so getDays(jy, jm), which takes months 1 to 12, gives the
				// length of the month before currdate's month. January maps to 12, and December
				// always has 31 days, so keeping the current year there makes no difference.
				int jm = cal1.get(Calendar.MONTH);
				int jy = cal1.get(Calendar.YEAR);
				int xy = cal1.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
				int xm = cal1.get(Calendar.MONTH) - cal.get(Calendar.MONTH);
				int xd = cal1.get(Calendar.DAY_OF_MONTH)
						- cal.get(Calendar.DAY_OF_MONTH);
				int td = 0;
				if (jm == 0) {
					jm = 12;
				}
				td = getDays(jy, jm);

				// Borrow step: a negative day difference takes one month and adds the preceding
				// month's length. Example: birth day 20, current day 5 and a preceding month of 30
				// days turn xd -15 into 15 and lower xm by one.
				if (xd < 0) {
					xm = xm - 1;
					xd = xd + td;
				}
				if (xm < 0) {
					xy = xy - 1;
					xm = xm + 12;
				}
				// Negative years are clamped to 0.
				if (xy < 0) {
					xy = 0;
				}
				int dm = cal.get(Calendar.DAY_OF_MONTH);
				int ty = cal1.getActualMaximum(Calendar.DAY_OF_MONTH);
				int ts = cal1.get(Calendar.DAY_OF_MONTH);
				// When the birth day is at or past the end of the preceding month, the missing
				// days are added back. Example: birth day 31, a preceding month of 29 days and
				// current day 1 give xd = -30, then -1 after borrowing, then 1 after adding 31-29.
				if (dm >= td) {
					xd = xd + (dm - td);
				}
				// On the last day of currdate's month, a day count equal to that month's length
				// becomes one more month.
				if (xd == ty && ts == ty) {
					xm++;
					xd = 0;
				}
				
				if (xy == 0) {
					if (xm == 0) {
						//xm==0, xy==0
						if (xd == 0) {
							babyAge = "今天是宝宝的出生日期";
						} else {
							//xm==0, xy==0, xd !=0
							babyAge = xd + "天";
						}
					} else {
						if (xd == 0) {
							//xm!=0, xy==0  xd==0
							babyAge = xm + "个月";
						} else {
							//xm!=0, xy==0  xd !=0
							babyAge = xm + "个月又" + xd + "天";
						}
					}
				} else {
					if (xm == 0) {
						if (xd == 0) {
							babyAge = xy + "岁";
						} else {
							babyAge = xy + "岁又" + xd + "天";
						}
					} else {
						if (xd == 0){
							babyAge = xy + "岁" + xm + "个月";
						}else{
							babyAge = xy + "岁" + xm + "个月又" + xd + "天";
						}
					}
				}
			}
		}
		return babyAge;
	}
	/**
	 * Uses the same computation as the two-argument version, measured against the device's current
	 * date and time zone. Only a 10-character date is accepted; any other length gives an empty
	 * string.
	 */
	public static String getBabyAge(String date) {
		String babyAge = "";
		if (date != null && date.length()==10) {
			String[] time = date.split("-");
			int y = Integer.parseInt(time[0]);
			int m = Integer.parseInt(time[1]);
			int d = Integer.parseInt(time[2]);
			Calendar cal = Calendar.getInstance();
			Calendar cur = Calendar.getInstance();
			cal.set(Calendar.YEAR, y);
			cal.set(Calendar.MONTH, m - 1);
			cal.set(Calendar.DAY_OF_MONTH, d);
			int jm = cur.get(Calendar.MONTH);
			int jy = cur.get(Calendar.YEAR);
			int xy = cur.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
			int xm = cur.get(Calendar.MONTH) - cal.get(Calendar.MONTH);
			int xd = cur.get(Calendar.DAY_OF_MONTH)
					- cal.get(Calendar.DAY_OF_MONTH);
			int td = 0;
			if (jm == 0) {
				jm = 12;
			}
			td = getDays(jy, jm);

			if (xd < 0) {
				xm = xm - 1;
				xd = xd + td;
			}
			if (xm < 0) {
				xy = xy - 1;
				xm = xm + 12;
			}
			if (xy < 0) {
				xy = 0;
			}
			int dm = cal.get(Calendar.DAY_OF_MONTH);
			int ty = cur.getActualMaximum(Calendar.DAY_OF_MONTH);
			int ts = cur.get(Calendar.DAY_OF_MONTH);
			if (dm >= td) {
				xd = xd + (dm - td);
			}
			if (xd == ty && ts == ty) {
				xm++;
				xd = 0;
			}
			
			if (xy == 0) {
				if (xm == 0) {
					//xm==0, xy==0
					if (xd == 0) {
						babyAge = "今天是宝宝的出生日期";
					} else {
						//xm==0, xy==0, xd !=0
						babyAge = xd + "天";
					}
				} else {
					if (xd == 0) {
						//xm!=0, xy==0  xd==0
						babyAge = xm + "个月";
					} else {
						//xm!=0, xy==0  xd !=0
						babyAge = xm + "个月又" + xd + "天";
					}
				}
			} else {
				if (xm == 0) {
					if (xd == 0) {
						babyAge = xy + "岁";
					} else {
						babyAge = xy + "岁又" + xd + "天";
					}
				} else {
					if (xd == 0){
						babyAge = xy + "岁" + xm + "个月";
					}else{
						babyAge = xy + "岁" + xm + "个月又" + xd + "天";
					}
				}
			}
		}
		return babyAge;
	}
	
	/**
	 * Returns the days in month jm (1 to 12) of year jy, using Gregorian leap-year rules. Any
	 * other jm, including 2, falls to the February branch. Example: a year divisible by 100 but
	 * not by 400 gives 28, and one divisible by 400 gives 29.
	 */
	public static int getDays(int jy, int jm) {
		int days = 0;
		switch (jm) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		default:
			if ((jy % 4 == 0 && jy % 100 != 0) || jy % 400 == 0) {
				days = 29;
			} else {
				days = 28;
			}
			break;
		}
		
		return days;
	}
}
