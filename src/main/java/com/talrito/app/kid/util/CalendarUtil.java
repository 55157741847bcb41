/*
 * Calendar and date helpers: static converters between epoch milliseconds, date strings and
 * month/day text written with 月 and 日, a 42-cell month grid builder, a check of a date against a
 * stored birth date, and a star-sign lookup. Each instance takes a Calendar at construction and
 * copies its year, month and day into fields. getCaculateDays uses getCurrentDayOfWeek and
 * getMonthDay to fill the shared days array and the dayOfWeek, currentMonthDays and preMonthDays
 * fields, so read those only after calling it. The date-based static methods build a fresh Date or
 * Calendar per call and use the device's default time zone.
 */
package com.talrito.app.kid.util;

import android.content.Context;

import com.talrito.app.kid.R;
import com.talrito.app.kid.prefs.MyPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtil {
	/**
	 * Starts at -1 but the constructor always overwrites it with the construction day of month
	 * (1-based).
	 */
	public int currentDay = -1;
	public int dayOfWeek;
	/**
	 * This and preMonthDays are written only by getCaculateDays; preMonthDays is counted down
	 * while filling the grid, so afterwards it holds the previous month's length minus (dayOfWeek
	 * - 1).
	 */
	public int currentMonthDays = 0;
	public int preMonthDays = 0;
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Six weeks of seven columns; the same array is refilled on each getCaculateDays call and
	 * returned by reference, so earlier results change too.
	 */
	private int[] days = new int[42] ;
	public int currentYear = calendar.get(Calendar.YEAR);
	/**
	 * Zero-based like Calendar.MONTH (0 = January), unlike the 1-based months in the string
	 * helpers.
	 */
	public int currentMonth = calendar.get(Calendar.MONTH);

	public CalendarUtil() {
		this.currentDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Takes a zero-based month and returns 0 for any month outside 0..11. February uses the
	 * Gregorian leap rule: year 1900 gives 28, year 2000 gives 29.
	 */
	public static int getMonthDay(int year, int month) {
		int days;
		switch (month) {
		case 0:
			days = 31;
			break;
		case 1:
			if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
				days = 29; // leap year
			}
			else {
				days = 28;
			}
			break;
		case 2:
			days = 31;
			break;
		case 3:
			days = 30;
			break;
		case 4:
			days = 31;
			break;
		case 5:
			days = 30;
			break;
		case 6:
			days = 31;
			break;
		case 7:
			days = 31;
			break;
		case 8:
			days = 30;
			break;
		case 9:
			days = 31;
			break;
		case 10:
			days = 30;
			break;
		case 11:
			days = 31;
			break;
		default:
			days = 0;
			break;
		}
		return days;
	}
	
	/**
	 * Expects "year-month-day" with a 1-based month and returns Calendar.DAY_OF_WEEK (1 = Sunday
	 * .. 7 = Saturday), or 0 if the text has not exactly three dash-separated parts; non-numeric
	 * parts throw NumberFormatException.
	 */
	public static int getWeekByString(String date){
		String[] dates = date.split("-");
		int week =  0;
		if(dates.length==3){
			int year = Integer.valueOf(dates[0]);
			int month = Integer.valueOf(dates[1]);
			int day = Integer.valueOf(dates[2]);
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month-1);
			calendar.set(Calendar.DAY_OF_MONTH, day);
			week = calendar.get(Calendar.DAY_OF_WEEK);
		}
		return week;
	}
	
	/**
	 * Retrieve the date as year-month-day (not zero-padded) from a given datetime
	 * in long. It's used for just getting a rough date from a datetime.
	 * 
	 * @param mimisecond datetime in ms
	 * @return date in the format of year-month-day
	 */
	public static String getDateFromLong(long mimisecond) {
		Date date = new Date(mimisecond);
		// Date.getYear counts from 1900 and getMonth is zero-based, hence the +1900 and +1; parts
		// are not zero-padded.
		String dateTime = date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate();
		return dateTime;
	}
	
	public static String getDateForLong(long mimisecond) {
		Date date = new Date(mimisecond);
		String dateTime = date.getYear() + 1900 + "." + (date.getMonth() + 1) + "." + date.getDate();
		return dateTime;
	}
	public static float getFloatTimeFromLong(long mimisecond) {
		Date d = new Date(mimisecond);
		// Minutes add at most 0.1 * 59 / 60 ≈ 0.098, so 14:00 gives 14.0 and 14:59 gives 14.1.
		// Locale.US keeps the decimal point a dot so parseFloat can read the formatted text back.
		return Float.parseFloat(String.format(Locale.US, "%.1f", d.getHours() + (0.1f * d.getMinutes()) / 60.0f));
	}

	public static String getNowTime() {
		Date d = new Date(System.currentTimeMillis());
		// Minutes and hours are not padded, so 9:05 comes out as "9:5".
		return d.getYear() + 1900 + "-" + (d.getMonth() + 1) + "-" + d.getDate() + " " + d.getHours() + ":" + d.getMinutes();
	}

	/**
	 * Retrieve the date in M月d日 HH:mm format from a given datetime in int
	 * array.
	 * 
	 * @param time
	 *            0:month, 1:day, 2:hour, 3:min
	 * @return date in the format of M月d日 HH:mm
	 */
	public static String getTimeCurrentTime(int[] time) {
		String hour = "", min = "";
		// Expects at least four elements: month, day, hour, minute. Hour and minute below 10 get a
		// leading zero, month and day stay as given.
		if (time[2] < 10)
			hour = "0" + time[2];
		else
			hour = time[2] + "";

		if (time[3] < 10)
			min = "0" + time[3];
		else
			min = time[3] + "";
		return time[0] + "月" + time[1] + "日 " + hour + ":" + min;
	}
	public static String getTimeCurrentTime(String[] i) {
		String hour = "", min = "";
		// Pads only one-character strings; longer or empty values pass through unchanged.
		if (i[2].length()==1)
			hour = "0" + i[2];
		else
			hour = i[2] + "";

		if (i[3].length()==1)
			min = "0" + i[3];
		else
			min = i[3] + "";
		return i[0] + "月" + i[1] + "日 " + hour + ":" + min;
	}

	/**
	 * Retrieve the date in yyyy-MM-dd format from a given datetime in long.
	 * 
	 * @param mAndD
	 *            datetime as long
	 * @return string
	 */
	public static String formatDate(long mAndD) {
		Date date = new Date(mAndD);
		// A new formatter per call, in the default locale and time zone, so no SimpleDateFormat
		// (which is not thread-safe) is shared.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(date);
	}
	
	public static String formatTime(long mAndD) {
		Date date = new Date(mAndD);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return dateFormat.format(date);
	}
	
	public static String getFormatDate(String year,String month,String day,String hour,String minutes){
		// Two spaces separate the date from the time; none of the parts are padded.
		return getFormatDate(year,month,day)+"  "+hour+":"+minutes;
	}

	public static String getFormatDate(String year,String month,String day){
		return year+"-"+month+"-"+day;
	}
	/**
	 * Is the same day?
	 * 
	 * @param oneTime
	 *            , twoTime
	 * @return true or false
	 */
	public static boolean isSameDay(long oneTime, long twoTime) {
		Date one = new Date(oneTime);
		Date two = new Date(twoTime);
		// Compares calendar fields in the default time zone, so two instants on the same UTC day
		// can still differ here.
		return one.getYear() == two.getYear() && one.getMonth() == two.getMonth() && one.getDate() == two.getDate();
	}
	
	
	/**
	 * 解析日期，返回月、日。如果输入不是【2月12日】格式，则返回当前时间月、日。
	 * @param date【2月12日】格式
	 * @return ［月、日］
	 */
	public static String[] getMonthAndDay(String date) {
		// "2月12日" splits into "2" and "12日", giving month "2" and day "12". Text without 月, or
		// ending right after it (the trailing empty part is dropped), has fewer than two parts and
		// falls back to today's 1-based month and day.
		String[] temp = date.split("月");
		String month = "";
		String day = "";
		if (temp == null || temp.length <= 1) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			month = (calendar.get(Calendar.MONTH) + 1) + "";
			day = calendar.get(Calendar.DAY_OF_MONTH) + "";
		}else{
			 month = temp[0];
			 String[] days = temp[1].split("日");
			 day = days[0];
		}
		return new String[]{month,day}; 
	}

	/** current month days arrays **/
	public int[] getCaculateDays(int year, int month) {
		
		// Month is zero-based. A 31-day month whose first day has dayOfWeek 4 fills indices 3..33
		// with 1..31. If the previous month has 30 days, indices 2, 1, 0 get 30, 29, 28. Indices
		// 34..41 get 1..8. The grid starts on Sunday.
		this.dayOfWeek = getCurrentDayOfWeek(year, month);
		this.currentMonthDays = (getMonthDay(year, month));
		// January's previous month is December of the year before.
		if (month == 0) {
			this.preMonthDays = (getMonthDay(year - 1, 11));
		}
		else {
			this.preMonthDays = (getMonthDay(year, month - 1));
		}
		// Current Month Days
		int currMonthDays = 1;
		for (int i = this.dayOfWeek - 1; i < this.currentMonthDays + this.dayOfWeek - 1; i++) {
			this.days[i] = currMonthDays;
			currMonthDays++;
		}

		// Previous Month Last Days
		for (int i = this.dayOfWeek - 2; i >= 0; i--) {
			this.days[i] = this.preMonthDays;
			this.preMonthDays--;
		}

		// Next Month First Days
		int nextMonthDays = 1;
		// At most 6 leading cells plus 31 days reach index 36, so the grid always has trailing
		// cells; a 28-day month starting on Sunday leaves 14 of them.
		for (int i = this.currentMonthDays + this.dayOfWeek - 1; i < 42; i++) {
			this.days[i] = nextMonthDays;
			nextMonthDays++;
		}

		return this.days;
	}

	/**
	 * 由月、日、时、分得到timestamp（年份取当前年）
	 * @param month
	 * @param day
	 * @param hour
	 * @param min
	 */
	public long getLongByString(String month,String day,String hour,String min){
		// Year comes from the currentYear field, so setCurrentYear changes it; month is 1-based.
		// Seconds and milliseconds keep the values of the moment getInstance was called.
		int month_i = Integer.valueOf(month);
		int day_i = Integer.valueOf(day);
		int hour_i = Integer.valueOf(hour);
		int min_i = Integer.valueOf(min);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, getCurrentYear());
		calendar.set(Calendar.MONTH, month_i - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day_i);
		calendar.set(Calendar.HOUR_OF_DAY, hour_i);
		calendar.set(Calendar.MINUTE, min_i);
		return calendar.getTimeInMillis();
	}
	
	
	/**
	 * 由年、月、日、时、分得到timestamp
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param min
	 */
	public static long getLongByString(String year,String month,String day,String hour,String min){
		// Calendar is lenient by default, so out-of-range values roll over; month "13" becomes
		// January of the next year.
		int year_i = Integer.valueOf(year);
		int month_i = Integer.valueOf(month);
		int day_i = Integer.valueOf(day);
		int hour_i = Integer.valueOf(hour);
		int min_i = Integer.valueOf(min);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year_i);
		calendar.set(Calendar.MONTH, month_i - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day_i);
		calendar.set(Calendar.HOUR_OF_DAY, hour_i);
		calendar.set(Calendar.MINUTE, min_i);
		return calendar.getTimeInMillis();
	}
	/** day of week of the given month's first day **/
	public int getCurrentDayOfWeek(int cyear, int cmonth) {
		// A calendar of its own, cleared so the first of the month lands at midnight; the shared
		// one keeps the construction time.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(cyear, cmonth, 1);
		// 1 means Sunday; getCaculateDays places day 1 at index value - 1.
		int cdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		return cdayOfWeek;
	}

	/** current day of year **/
	public int getCurrentDayOfYear() {
		// Reads the stored calendar, which holds the construction time unless setCalendar replaced
		// it.
		return calendar.get(Calendar.DAY_OF_YEAR);
	}
	
	public int getCurrentYear() {
		return currentYear;
	}

	
	public int getDayInYear(int year) {
		int allYear ;
		// Same leap rule as getMonthDay's February case.
		if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
			 allYear = 366;
		}else{
			 allYear = 365;
		}
		return allYear;
	}
	
	/**
	 * 返回月，日，小时，分钟
	 */
	public int[] getCurrentTime(){
		// Month and day come from fields fixed at construction, and hour and minute from the
		// shared calendar, which holds the construction time.
		int month =getCurrentMonth()+1;
		int day = getCurrentDay();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		return new int[]{month,day,hour,min};
	}
	public void setCurrentYear(int currentYear) {
		this.currentYear = currentYear;
	}

	public int getCurrentMonth() {
		return currentMonth;
	}

	public void setCurrentMonth(int currentMonth) {
		this.currentMonth = currentMonth;
	}
	public int getCurrentDay() {
		return currentDay;
	}

	public void setCurrentDay(int currentDay) {
		this.currentDay = currentDay;
	}


	public Calendar getCalendar() {
		return calendar;
	}

	/**
	 * Affects getCurrentDayOfYear and the hour and minute in getCurrentTime, but not the
	 * currentYear, currentMonth and currentDay fields already copied from the old calendar.
	 */
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public int[] getDays() {
		return days;
	}

	/**
	 * getCaculateDays writes up to index 41, so a replacement needs at least 42 elements.
	 */
	public void setDays(int[] days) {
		this.days = days;
	}
    /**
     * Returns -1 if the given yyyy-MM-dd date is before the stored birth date, 1 if it is after
     * now, otherwise 0. Both parsed dates fall at midnight, so today's date is not after now and
     * gives 0. Either parse failing is caught and also gives 0.
     */
    public static int  isRightTime(String psetvalue,Context act){

        int result = 0;
        try{
        Calendar current = Calendar.getInstance();
        Calendar baby = Calendar.getInstance();
        Calendar setValue  = Calendar.getInstance();

        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        setValue.setTime(df1.parse(psetvalue));



        String babyBirth = MyPrefs.getBabyBirth(act);
        baby.setTime(df1.parse(babyBirth));

        current.setTimeInMillis(System.currentTimeMillis());

        // Checked first, so if the birth date lies in the future a date past both yields -1, not
        // 1.
        if (setValue.before(baby)){
            result = -1;
        }else if (setValue.after(current)){
            result = 1;
        }
        }catch (ParseException e){
            e.printStackTrace();
        }
        return result;

    }
    
    /**
     * Takes a 1-based month. A day at or below that month's cutoff gives the sign ending in that
     * month, otherwise the one starting: month 3, day 21 gives aries. Months outside 1..12 return
     * an empty string.
     */
    public static String getConstellation(int mMonth,int mDay) {
        String result="";
        switch (mMonth) {
            case 1:
                result = (mDay <= 19) ? ResoureUtil.getResoure().getString(R.string.capricorn) : ResoureUtil.getResoure()
                        .getString(R.string.aquarius);
                break;
            case 2:
                result = (mDay <= 18) ? ResoureUtil.getResoure().getString(R.string.aquarius) : ResoureUtil.getResoure()
                        .getString(R.string.pisces);
                break;
            case 3:
                result = (mDay <= 20) ? ResoureUtil.getResoure().getString(R.string.pisces) : ResoureUtil.getResoure()
                        .getString(R.string.aries);
                break;
            case 4:
                result = (mDay <= 19) ? ResoureUtil.getResoure().getString(R.string.aries) : ResoureUtil
                        .getResoure().getString(R.string.taurus);
                break;
            case 5:
                result = (mDay <= 20) ? ResoureUtil.getResoure().getString(R.string.taurus) : ResoureUtil.getResoure()
                        .getString(R.string.gemini);
                break;
            case 6:
                result = (mDay <= 20) ? ResoureUtil.getResoure().getString(R.string.gemini) : ResoureUtil.getResoure()
                        .getString(R.string.cancer);
                break;
            case 7:
                result = (mDay <= 22) ? ResoureUtil.getResoure().getString(R.string.cancer) : ResoureUtil.getResoure()
                        .getString(R.string.leo);
                break;
            case 8:
                result = (mDay <= 22) ? ResoureUtil.getResoure().getString(R.string.leo) : ResoureUtil.getResoure()
                        .getString(R.string.virgo);
                break;
            case 9:
                result = (mDay <= 22) ? ResoureUtil.getResoure().getString(R.string.virgo) : ResoureUtil.getResoure()
                        .getString(R.string.libra);
                break;
            case 10:
                result = (mDay <= 23) ? ResoureUtil.getResoure().getString(R.string.libra) : ResoureUtil.getResoure()
                        .getString(R.string.scorpio);
                break;
            case 11:
                result = (mDay <= 21) ? ResoureUtil.getResoure().getString(R.string.scorpio) : ResoureUtil
                        .getResoure().getString(R.string.sagittarius);
                break;
            case 12:
                result = (mDay <= 21) ? ResoureUtil.getResoure().getString(R.string.sagittarius) : ResoureUtil
                        .getResoure().getString(R.string.capricorn);
                break;
        }
        return result;
}


}
