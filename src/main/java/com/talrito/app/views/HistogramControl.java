/*
 * Keeps a window of seven date strings inside the range given to update, plus a map from date to
 * lists of float arrays, and moves that window in answer to horizontal gestures. Touch events
 * passed to setTouchEvent reach a GestureDetector. Slow scrolling shifts the window by one day on
 * every eighth scroll callback, while a fast fling shifts or realigns it by a week. Each
 * successful change ends with mHistogramView.setUpdate() so the view can redraw from
 * getDateByIndex and getDataByIndex. update must run first: until startDate and endDate are set,
 * all four shift methods return without changing anything.
 */
package com.talrito.app.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talrito.app.kid.util.ArrayTranslate;
import com.talrito.app.kid.util.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 控制类，控制用户滑动，以及数据操作等
 *
 */
public class HistogramControl {

	public static final String TAG = "HistogramControl";
	
	/**
	 * Keyed by date string; each update replaces every entry.
	 */
	private HashMap<String,ArrayList<float[]>> mData;
	private HistogramView mHistogramView;
	/**
	 * Seven visible dates. setTrueDate puts a date in the slot equal to its weekday value minus
	 * one, so with Calendar numbering slot 0 is Sunday, matching the order of DEF_WEEK_FRAME.
	 */
	private String[] longDate;
	private String startDate,endDate;
	private GestureDetector mGestureDetector;
	/**
	 * Set when the second scroll callback of a gesture moves at least ISWEEK px; it blocks day
	 * shifts until the next onDown clears it.
	 */
	private boolean isFling;
	/**
	 * Counts scroll callbacks since touch down or since the last day shift.
	 */
	private int mNum = 0;
	private final static int MAXNUM = 7;//拖动多少次触发
	private final static int WEEKLE = 500;//快速滑动大于此速度，自动增加一周或者减少一周
	private final static int ISWEEK = 20;//快速滑动大于此速度，则是使用星期移动
	
	public HistogramControl(HistogramView view){
		mHistogramView = view;
		mData = new HashMap<String,ArrayList<float[]>>();
		longDate = new String[7];
		mGestureDetector = new GestureDetector(new MyGestureListent());
	}
	
	public boolean setTouchEvent(MotionEvent event){
		return mGestureDetector.onTouchEvent(event);
	}
	
	/**
	 * 刷新数据
	 * @param data
	 * @param startDate
	 * @param endDate
	 */
	public void update(HashMap<String,ArrayList<float[]>> data,String startDate,String endDate){
		// Any null argument keeps the old data and dates and skips the redraw.
		if(data == null || startDate == null || endDate == null){
			return;
		}
		mData.clear();
		// putAll copies the caller's entries into this object's own map, but the list objects
		// themselves are shared with the caller.
		mData.putAll(data);
		this.startDate = startDate;
		this.endDate = endDate;
		setTrueDate(startDate);
		//调用重绘
		mHistogramView.setUpdate();
	}
	
	/**
	 * Example: a Wednesday (Calendar.WEDNESDAY = 4) lands in slot 3, slots 4 to 6 are filled
	 * forward from it and slots 2 to 0 backward. A weekday value outside 1..7 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setTrueDate(String date){
		int week = CalendarUtil.getWeekByString(date);
		week = week - 1;
		longDate[week] = date;
		for (int i = week; i < longDate.length - 1; i++) {
			longDate[i + 1] = ArrayTranslate.addOnDay(longDate[i]);
		}
		for (int i = week - 1; i > -1; i--) {
			longDate[i] = ArrayTranslate.lessenOnDay(longDate[i + 1]);
		}
	}
	
	/**
	 * Returns null when there is no entry for that date string.
	 */
	public ArrayList<float[]> getDataByIndex(String date){
			ArrayList<float[]> temp = mData.get(date);
			return temp;
	}
	
	/**
	 * Returns null for any value that is not one of the seven Calendar day constants.
	 */
	public String getWeekString(String date){
		int week = CalendarUtil.getWeekByString(date);
		String weekString = null;
		switch(week){
		case Calendar.SUNDAY:
			weekString = "周日";
			break;
		case Calendar.MONDAY:
			weekString = "周一";
			break;
		case Calendar.TUESDAY:
			weekString = "周二";
			break;
		case Calendar.WEDNESDAY:
			weekString = "周三";
			break;
		case Calendar.THURSDAY:
			weekString = "周四";
			break;
		case Calendar.FRIDAY:
			weekString = "周五";
			break;
		case Calendar.SATURDAY:
			weekString = "周六";
			break;
		}
		return weekString;
	}
	
	/**
	 * index must be 0..6.
	 */
	public String getDateByIndex(int index){
		return longDate[index];
	}
	
	/**
	 * Reached from onScroll when distanceX is positive; it does nothing before update or while
	 * slot 0 equals startDate.
	 */
	private void leftTranslateByDay() {
		if (startDate == null || startDate.equals(longDate[0])) {
			return;
		}
		// 先统一向左平移一天（0~5）
		ArrayTranslate.leftTranslate(longDate);
		// 最后一天 ＋1
		longDate[6] = ArrayTranslate.addOnDay(longDate[5]);
		// 调用重绘
		mHistogramView.setUpdate();
	}

	/**
	 * Reached from onScroll when distanceX is zero or negative; it does nothing before update or
	 * while slot 6 equals endDate.
	 */
	private void rightTranslateByDay() {
		if (endDate == null || endDate.equals(longDate[6])) {
			return;
		}
		// 先统一向右平移一天（1~6）
		ArrayTranslate.rightTranslate(longDate);
		// 第一天 -1
		longDate[0] = ArrayTranslate.lessenOnDay(longDate[1]);
		// 调用重绘
		mHistogramView.setUpdate();
	}
	
	private void leftTranslateByWeek() {
		if (startDate == null || startDate.equals(longDate[0])) {
			return;
		}
		// Compares the last visible date with startDate to choose between a plain one-week step
		// and a realignment.
		int compare = compareDate(longDate[6], startDate);
		// The last slot is still before startDate, so every slot is moved by addOnWeek.
		if (compare == -1) {
			for (int i = 0; i < longDate.length; i++) {
				longDate[i] = ArrayTranslate.addOnWeek(longDate[i]);
			}
		} else if (compare == 1 || compare == 0) {
			longDate[0] = startDate;
			setTrueDate(startDate);
			for (int i = 1; i < longDate.length; i++) {
				longDate[i] = ArrayTranslate.addOnDay(longDate[i - 1]);
			}
		}
		// 调用重绘
		mHistogramView.setUpdate();
	}
	
	private void rightTranslateByWeek() {
		if (endDate == null || endDate.equals(longDate[6])) {
			return;
		}

		// Compares the first visible date with endDate in the same way.
		int compare = compareDate(longDate[0], endDate);
		// The first slot is still after endDate, so every slot is moved by lessenOnWeek.
		if (compare == 1) {
			for (int i = 0; i < longDate.length; i++) {
				longDate[i] = ArrayTranslate.lessenOnWeek(longDate[i]);
			}
		} else if (compare == -1 || compare == 0) {
			longDate[6] = endDate;
			setTrueDate(endDate);
			for (int i = 5; i > -1; i--) {
				longDate[i] = ArrayTranslate.lessenOnDay(longDate[i + 1]);
			}
		}
		// 调用重绘
		mHistogramView.setUpdate();
	}
 	
	/**
	 * Splits both strings on "-" and compares the first three fields as integers, so a month "10"
	 * ranks above "9" even though it sorts first as text. The month and day are parsed only when
	 * the earlier fields tie. Non-numeric fields throw NumberFormatException.
	 */
	public int compareDate(String a, String b) {
		int result = 0;
		String[] a_arr = a.split("-");
		int a_year = Integer.valueOf(a_arr[0]);
		String[] b_arr = b.split("-");
		int b_year = Integer.valueOf(b_arr[0]);
		if (a_year > b_year) {//>返回1;<返回-1;=返回0
			result = 1;
		} else if (a_year < b_year) {
			result = -1;
		} else if (a_year == b_year) {
			int a_month = Integer.valueOf(a_arr[1]);
			int b_month = Integer.valueOf(b_arr[1]);
			if (a_month > b_month) {
				result = 1;
			} else if (a_month < b_month) {
				result = -1;
			} else if (a_month == b_month) {
				int a_day = Integer.valueOf(a_arr[2]);
				int b_day = Integer.valueOf(b_arr[2]);
				if (a_day > b_day) {
					result = 1;
				} else if (a_day < b_day) {
					result = -1;
				}
			}
		}
		return result;
	}
	
	public class MyGestureListent implements GestureDetector.OnGestureListener{

		@Override
		public boolean onDown(MotionEvent e) {
			// Every new gesture starts unflagged with a zero counter.
			isFling = false;
			mNum = 0;
			// Returning true makes setTouchEvent report the down event as handled.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// 判断以后是否是按的星期滑动
			if ((mNum == 1 && !isFling) && (distanceX >= ISWEEK || distanceX <= -ISWEEK)) {
				isFling = true;
			}
			if (!isFling) {
				// Trace: onDown sets 0, callbacks 1 to 7 raise it to 7, and callback 8 shifts one
				// day and resets the counter, so the cycle repeats every eight callbacks.
				if (mNum == MAXNUM) {
					if (distanceX > 0) {
						leftTranslateByDay();
					} else {
						rightTranslateByDay();
					}
					mNum = 0;
				} else
					mNum++;
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// velocityX is in pixels per second. A rightward fling faster than 500 calls
			// rightTranslateByWeek, a leftward one calls leftTranslateByWeek, and anything between
			// -500 and 500 does nothing.
			if (velocityX > WEEKLE) {
				rightTranslateByWeek();
			} else if (velocityX < -WEEKLE) {
				leftTranslateByWeek();
			}
			return true;
		}
		
	}
	
}
