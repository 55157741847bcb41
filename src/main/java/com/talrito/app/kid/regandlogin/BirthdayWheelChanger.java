/*
 * Turns the birthday wheel selection into a Unix time in seconds on PerfectUserInfoActivity and
 * shows it in the edit field as yyyy-MM-dd.
 */
package com.talrito.app.kid.regandlogin;

import com.talrito.app.views.IWheelViewDataChanger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 生日滚轮选定：记下生日（秒）并显示 */
class BirthdayWheelChanger implements IWheelViewDataChanger {

	private final PerfectUserInfoActivity activity;

	BirthdayWheelChanger(PerfectUserInfoActivity activity) {
		this.activity = activity;
	}

	/** 年、月、日三列的选中项（可带 年/月/日 字样） */
	@Override
	public void newData(String year, String month, String day, int position) {
		try {
			Calendar cal = Calendar.getInstance();
			// clear() resets every field, so the time is midnight in the default time zone, not
			// the current time of day.
			cal.clear();
			// Non-digits are stripped and the month is shifted to zero-based. For example,
			// "2010年", "3月" and "5日" become 2010, 2 and 5, which is 2010-03-05.
			cal.set(Integer.parseInt(year.replaceAll("\\D", "")), Integer.parseInt(month.replaceAll("\\D", "")) - 1,
					Integer.parseInt(day.replaceAll("\\D", "")));
			activity.birthday = cal.getTimeInMillis() / 1000;
			activity.birthdayEdit.setText(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
