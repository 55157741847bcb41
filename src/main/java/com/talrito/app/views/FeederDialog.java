/*
 * Change listener shared by DatePickerWheel's year, month and day wheels. It reads the three
 * labels, caps the day at the month's length, stores the date through setClampedDate and rebuilds
 * the wheels. It then notifies listeners.
 */
package com.talrito.app.views;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * DatePickerWheel 三个滚轮共用的监听：读出所选年月日，夹在 minDate..maxDate 内，重排滚轮并通知。
 */
class FeederDialog implements OnWheelChangedListener {
	private final DatePickerWheel picker;
	private boolean updating;

	FeederDialog(DatePickerWheel picker) {
		this.picker = picker;
	}

	private static int value(WheelView wheel) {
		// Parses the label at the current index, so wheel labels must be plain integers.
		return Integer.parseInt(wheel.getAdapter().getItem(wheel.getCurrentItem()));
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// updating blocks re-entry from wheel changes made while the update runs.
		if (updating || picker.yearWheel.getAdapter() == null || picker.dayWheel.getAdapter() == null)
			return;
		updating = true;
		try {
			int year = value(picker.yearWheel);
			// Wheel months run from 1 to 12; Calendar months run from 0 to 11.
			int month = value(picker.monthWheel) - 1;
			Calendar c = picker.scratchCalendar;
			c.clear();
			c.set(year, month, 1);
			// A 31 chosen in a 30-day month becomes 30.
			int day = Math.min(value(picker.dayWheel), c.getActualMaximum(Calendar.DAY_OF_MONTH));
			picker.setClampedDate(year, month, day);
			picker.updateWheels();
		} finally {
			updating = false;
		}
		// Runs after the guard is cleared, outside the try block.
		picker.notifyDateChanged();
	}
}
