package com.talrito.app.views;

/**
 * DatePickerWheel 的日期改变回调；month 从 0 起。
 */
public interface OnDateChangedListener {
	void onDateChanged(DatePickerWheel view, int year, int monthOfYear, int dayOfMonth);
}
