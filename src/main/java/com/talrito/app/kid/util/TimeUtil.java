/*
 * Reads the leading digits of a file name as a timestamp and formats it; Locale.CHINA gives
 * Chinese weekday names.
 */
package com.talrito.app.kid.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录音文件名（以毫秒时间开头）转成显示的时间 "yyyy/MM/dd 星期x HH:mm"。
 */
public class TimeUtil {

	public static String getTimeText(String name) {
		String digits = name.replaceAll("^([0-9]*).*$", "$1");
		if (digits.length() > 13) {
			digits = digits.substring(0, 13);
		}
		long time = digits.length() == 0 ? System.currentTimeMillis() : Long.parseLong(digits);
		// Up to 10 digits are read as seconds and 11 to 13 as milliseconds, so "12345.amr" becomes
		// 12345000 ms. A name with no leading digits gives the current time.
		if (digits.length() > 0 && digits.length() <= 10) {
			time *= 1000; // 秒
		}
		return new SimpleDateFormat("yyyy/MM/dd EEEE HH:mm", Locale.CHINA).format(new Date(time));
	}
}
