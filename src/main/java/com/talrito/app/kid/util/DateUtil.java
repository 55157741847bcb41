/*
 * Converts loosely written date text into Calendar values and millisecond bounds for day, month
 * and week queries, and computes baby ages. Nearly every public method goes through parse, then
 * moves the Calendar to a day or month start or end with the private helpers. getBabyDays2 turns a
 * birth date into a day count, and getTipAge turns such a count back into age text. All results
 * use the default time zone.
 */
package com.talrito.app.kid.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.talrito.app.kid.json.BabyInfo;

/**
 * 日期工具：日期文字与毫秒的转换、月/周的起止时间、宝宝年龄。
 * 日期文字按数字字段读取（年、月、日、时、分、秒），分隔符可以是 "-"、"."、","、"/"、空格或中文年月日，
 * 月、日不必补零。宝宝天数按 一年372天、一月31天 记（年*372 + 月*31 + 日），与首页、育儿阅读的天数一致。
 */
public class DateUtil {

	private static final long DAY = 24 * 60 * 60 * 1000L;

	/** 把日期文字的数字字段读成日历，缺的时间字段为 0 */
	private static Calendar parse(String date) {
		// Leading non-digits are dropped so the split yields no empty first field; text like
		// y年M月d日 then reads as three numbers.
		String[] s = date.trim().replaceAll("^[^0-9]+", "").split("[^0-9]+");
		int[] f = new int[6];
		// Only the first six numbers count. Missing ones stay 0, so date-only text gets midnight.
		for (int i = 0; i < f.length && i < s.length; i++) {
			if (s[i].length() > 0) {
				f[i] = Integer.parseInt(s[i]);
			}
		}
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// The day is set to 1 first so that getActualMaximum below refers to the parsed month.
		cal.set(f[0], f[1] - 1, 1, f[3], f[4], f[5]);
		// Clamps the day into the month: day 30 of February in a non-leap year becomes 28, and day
		// 0 becomes 1.
		cal.set(Calendar.DAY_OF_MONTH, Math.min(Math.max(f[2], 1), cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return cal;
	}

	private static Calendar dayStart(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	private static Calendar dayEnd(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		return cal;
	}

	private static Calendar monthFirst(Calendar cal) {
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return dayStart(cal);
	}

	private static Calendar monthEnd(Calendar cal) {
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return dayEnd(cal);
	}

	/** 月份前后移动 n 个月（先到1日，避免31日跨月） */
	private static Calendar addMonth(String date, int n) {
		Calendar cal = parse(date);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Day 31 of January moved by 1 lands on the 1st of February, which monthFirst or monthEnd
		// then adjust.
		cal.add(Calendar.MONTH, n);
		return cal;
	}

	/** 年-月-日，不补零 */
	private static String toDay(Calendar cal) {
		// Calendar months are zero-based, hence the + 1.
		return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
	}

	/** "y-M-d" 当天 0 点的毫秒 */
	public static long getMills(String date) {
		return dayStart(parse(date)).getTimeInMillis();
	}

	/**
	 * 当天最小时间：0 点前 1 毫秒。记录按查询 "time > min" 严格比较，存在 0 点（getMills）的记录也要算在当天。
	 */
	public static long getMillsMin(String date) {
		return dayStart(parse(date)).getTimeInMillis() - 1;
	}

	/** 当天最大时间 23:59:59.999 */
	public static long getMillsMax(String date) {
		return dayEnd(parse(date)).getTimeInMillis();
	}

	/** 服药记录的时间 "y,M,d,H,m" */
	public static long getMillsForFY(String date) {
		// No dayStart here, so the hour and minute from the text are kept.
		return parse(date).getTimeInMillis();
	}

	/** 问答时间 "y-M-d-H-m-s"（字段可少） */
	public static long getMillsForIW(String date) {
		return parse(date).getTimeInMillis();
	}

	public static long getMillisByDay(String year, String month, String day) {
		return dayStart(parse(year + "-" + month + "-" + day)).getTimeInMillis();
	}

	public static long getMaxMillisByDay(String year, String month, String day) {
		return dayEnd(parse(year + "-" + month + "-" + day)).getTimeInMillis();
	}

	/** {年, 月, 日}，不补零 */
	public static String[] getTime(long mills) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mills);
		// Splitting the unpadded text gives month and day without leading zeros.
		return toDay(cal).split("-");
	}

	/** 月初 0 点前 1 毫秒（同 getMillsMin，查询严格比较；下月、上月月初亦同） */
	public static long getMonthFirstDayMillis(String date) {
		return monthFirst(parse(date)).getTimeInMillis() - 1;
	}

	public static long getMonthEndDayMillis(String date) {
		return monthEnd(parse(date)).getTimeInMillis();
	}

	public static long getNextMonthFirstDay(String date) {
		return monthFirst(addMonth(date, 1)).getTimeInMillis() - 1;
	}

	public static long getNextMonthEndDay(String date) {
		return monthEnd(addMonth(date, 1)).getTimeInMillis();
	}

	public static long getPreviousMonthFirstDay(String date) {
		return monthFirst(addMonth(date, -1)).getTimeInMillis() - 1;
	}

	public static long getPreviousMonthEndDay(String date) {
		return monthEnd(addMonth(date, -1)).getTimeInMillis();
	}

	public static String getNextMonthFirst(String date) {
		return toDay(monthFirst(addMonth(date, 1)));
	}

	public static String getNextMonthEnd(String date) {
		return toDay(monthEnd(addMonth(date, 1)));
	}

	public static String getPreviousMonthFirst(String date) {
		return toDay(monthFirst(addMonth(date, -1)));
	}

	public static String getPreviousMonthEnd(String date) {
		return toDay(monthEnd(addMonth(date, -1)));
	}

	/** 本月第一天 0 点 */
	public static long getFirstDayForMonth() {
		// Moves the current time back to the first of the month at midnight.
		return monthFirst(Calendar.getInstance()).getTimeInMillis();
	}

	/** 本月最后一天 23:59:59 */
	public static long getEndDayForMonth() {
		return monthEnd(Calendar.getInstance()).getTimeInMillis();
	}

	/** 本周（周一开始）周一 0 点 */
	public static long getMondayOfWeek() {
		Calendar cal = dayStart(Calendar.getInstance());
		int dow = cal.get(Calendar.DAY_OF_WEEK);
		// Sunday counts as the last day of the week and moves back six days; Wednesday (4) moves
		// by 2 - 4 = -2.
		cal.add(Calendar.DAY_OF_MONTH, dow == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dow);
		return cal.getTimeInMillis();
	}

	/** 本周周日 23:59:59 */
	public static long getSundayOfWeek() {
		// Computed with fixed 24-hour days from Monday midnight rather than through Calendar.
		return getMondayOfWeek() + 7 * DAY - 1;
	}

	/** 某年某月（1-12）的天数 */
	public static int getDays(int year, int month) {
		return BabyInfo.getDays(year, month);
	}

	/** 后一天（true）或前一天（false） */
	public static Calendar nextday(Calendar cal, boolean next) {
		// Changes and returns the same Calendar, so the caller's object moves too.
		cal.add(Calendar.DAY_OF_MONTH, next ? 1 : -1);
		return cal;
	}

	/** 从 lastday（yyyy-MM-dd，最后阅读的一天）到今天未读的天数 */
	public static long getNotReadDay(String lastday) {
		long last = getMills(lastday);
		long today = dayStart(Calendar.getInstance()).getTimeInMillis();
		// 按日历日相减，四舍五入消去夏令时的一小时
		long days = Math.round((today - last) / (double) DAY);
		// A lastday of today or later gives 0; yesterday gives 1.
		return days > 0 ? days : 0;
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getDateData2(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/** 宝宝在 time 那天的年龄，如 "3个月又5天" */
	public static String getBabyAge(String birth, long time) {
		if (birth == null || birth.trim().length() == 0) {
			return "";
		}
		// The birth text is normalised to unpadded y-M-d before BabyInfo computes the age.
		return BabyInfo.getBabyAge(toDay(parse(birth)), CalendarUtil.getDateFromLong(time));
	}

	/** 宝宝在 time 那天的天数（年*372 + 月*31 + 日） */
	public static String getBabyDays2(String birth, long time) {
		Calendar b = parse(birth);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// time is read in the default time zone, like the parsed birth date.
		int xy = c.get(Calendar.YEAR) - b.get(Calendar.YEAR);
		int xm = c.get(Calendar.MONTH) - b.get(Calendar.MONTH);
		int xd = c.get(Calendar.DAY_OF_MONTH) - b.get(Calendar.DAY_OF_MONTH);
		// Example: born the 20th of January, time the 5th of March in a year with a 28-day
		// February. Then xm = 2 and xd = -15; borrowing 28 gives xm = 1 and xd = 13, so the result
		// is 31 + 13 = 44.
		if (xd < 0) {
			// 借上个月的天数
			Calendar pre = (Calendar) c.clone();
			pre.set(Calendar.DAY_OF_MONTH, 1);
			pre.add(Calendar.MONTH, -1);
			xm--;
			xd += pre.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		// A birth month later in the year than the current month borrows one year and adds 12
		// months back.
		if (xm < 0) {
			xy--;
			xm += 12;
		}
		int days = xy * 372 + xm * 31 + xd;
		// A birth after time would give a negative count, which is reported as 0.
		return String.valueOf(days < 0 ? 0 : days);
	}

	/** 宝宝今天的天数（年*372 + 月*31 + 日） */
	public static String getDays2(String birth) {
		return getBabyDays2(birth, System.currentTimeMillis());
	}

	/** 天数（年*372 + 月*31 + 日）写成年龄文字，如 "1岁2个月又3天"；不是数字的原样返回 */
	public static String getTipAge(String age) {
		if (age == null || !age.trim().matches("[0-9]+")) {
			return age == null ? "" : age;
		}
		int days = Integer.parseInt(age.trim());
		// 372 is 12 × 31, so days % 31 is the day remainder within the month. For example, 400
		// gives 1 year, 0 months and 28 days.
		int y = days / 372, m = days % 372 / 31, d = days % 31;
		// Checked after the split; only a count of zero gets the birthday sentence.
		if (days == 0) {
			return "今天是宝宝的出生日期";
		}
		String s = y > 0 ? y + "岁" : "";
		if (m > 0) {
			s += m + "个月";
		}
		if (d > 0) {
			// 又 joins the day part only when a year or month comes before it: 98 gives 3个月又5天, 400
			// gives 1岁又28天, and 5 gives 5天.
			s += (s.length() > 0 ? "又" : "") + d + "天";
		}
		return s;
	}

	/** 分享记录的 "r"（记录那天宝宝的天数）写成年龄文字 */
	public static String getDayTip(String days) {
		return getTipAge(days);
	}

	/**
	 * 问答时间：不是今年的显示 年月日，今年的显示 几天前/几小时前/几分钟前/几秒前。
	 */
	public static String getMiddleDate(String date) {
		if (date == null || date.trim().length() == 0) {
			return "";
		}
		// The first three numbers are read as year, month and day; text with fewer than three is
		// returned unchanged.
		String[] dates = date.trim().split("[^0-9]+");
		if (dates.length < 3) {
			return date;
		}
		// The year is compared as text with the current year.
		if (!dates[0].equals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))) {
			return dates[0] + "年" + dates[1] + "月" + dates[2] + "日";
		}
		// Strict > thresholds with integer division: 90 minutes gives 1小时前, and exactly one day
		// gives 24小时前.
		long difTime = System.currentTimeMillis() - getMillsForIW(date);
		if (difTime > DAY) {
			return difTime / DAY + "天前";
		} else if (difTime > 60 * 60 * 1000) {
			return difTime / (60 * 60 * 1000) + "小时前";
		} else if (difTime > 60 * 1000) {
			return difTime / (60 * 1000) + "分钟前";
		} else if (difTime > 1000) {
			return difTime / 1000 + "秒前";
		}
		// Reached for a gap of one second or less, and for times in the future.
		return "0秒前";
	}
}
