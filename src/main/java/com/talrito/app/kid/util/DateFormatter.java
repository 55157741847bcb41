/*
 * Formats server timestamps given in seconds, and builds age text from a birth time in millis,
 * handing the age work to DateUtil.
 */
package com.talrito.app.kid.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器时间（秒）的显示与宝宝年龄文字。
 */
public class DateFormatter {

	/** 秒数显示为 "MM-dd HH:mm"；不是数字的原样返回 */
	public static String formatTime(String seconds) {
		// Only plain digits count as seconds, so signed or decimal text is returned as it is.
		if (seconds == null || !seconds.trim().matches("[0-9]+")) {
			return seconds == null ? "" : seconds;
		}
		// Seconds times 1000 gives the millis that Date expects; the result is shown in the
		// default time zone, without the year.
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(seconds.trim()) * 1000));
	}

	/** 出生到 now 的年龄，如 "3个月又5天" */
	public static String getAgeText(long birthMillis, long nowMillis) {
		return DateUtil.getBabyAge(CalendarUtil.getDateFromLong(birthMillis), nowMillis);
	}
}
