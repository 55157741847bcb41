/*
 * Stores the picked year, month and day on the activity and derives startTimestamp from them in
 * seconds.
 */
package com.talrito.app.kid.fittool;

import com.talrito.app.views.DatePickerWheel;
import com.talrito.app.views.OnDateChangedListener;

import java.util.Calendar;

/** 测量日期的转轮：记下选的日期与它的时间（秒） */
class DatePickerChangeListener implements OnDateChangedListener {

	private final HeightWeightHeadActivity activity;

	DatePickerChangeListener(HeightWeightHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChanged(DatePickerWheel view, int year, int monthOfYear, int dayOfMonth) {
		activity.pickedYear = year;
		activity.pickedMonth = monthOfYear;
		activity.pickedDay = dayOfMonth;
		Calendar c = Calendar.getInstance();
		// Only the date fields change, so the time of day stays at the current clock: picking at
		// 15:30 yields that date at 15:30. Calendar counts months from 0.
		c.set(year, monthOfYear, dayOfMonth);
		activity.startTimestamp = c.getTimeInMillis() / 1000;
	}
}
