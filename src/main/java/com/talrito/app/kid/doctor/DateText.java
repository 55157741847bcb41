/*
 * Formats a server time, given as a string of seconds, as month-day hour:minute in the China
 * locale. For example, "90" is parsed as a double, truncated to 90 and multiplied by 1000 for
 * Date.
 */
package com.talrito.app.kid.doctor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 服务器给的时间（秒，字符串）显示成“月-日 时:分” */
final class DateText {

	private DateText() {
	}

	static String of(String seconds) {
		try {
			long s = (long) Double.parseDouble(seconds);
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(s * 1000));
		} catch (Exception e) {
			return seconds == null ? "" : seconds;
		}
	}
}
