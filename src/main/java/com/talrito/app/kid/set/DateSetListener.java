/*
 * Writes the picked date into MybabyActivity's birthInput as year-month-day.
 */
package com.talrito.app.kid.set;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** 生日选定：显示为 年-月-日 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

	private final MybabyActivity activity;

	DateSetListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months start at 0, hence the +1. Parts are not zero-padded, so year Y, month
		// 0, day 5 gives Y-1-5.
		activity.birthInput.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	}
}
