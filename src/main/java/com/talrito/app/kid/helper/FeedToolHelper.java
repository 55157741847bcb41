/*
 * Maps a birth month and day to a zodiac sign name by comparing the day with the day that month
 * changes over to the next sign.
 */
package com.talrito.app.kid.helper;

/** 喂养工具与资料页的小帮手：生日对应的星座名 */
public class FeedToolHelper {

	/**
	 * There are thirteen entries so that a late-December date, which indexes position 12, lands on
	 * the same sign as position 0.
	 */
	private static final String[] SIGNS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/** 每月中星座交替的日子（这天起为下一个星座） */
	private static final int[] EDGES = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/** month 1-12，day 1-31 */
	public static String getBirthdayLabel(int month, int day) {
		if (month < 1 || month > 12) {
			return "";
		}
		// Example: month 1, day 19 is below 20, giving SIGNS[0]; day 20 gives SIGNS[1]. The day
		// itself is never range-checked.
		return day < EDGES[month - 1] ? SIGNS[month - 1] : SIGNS[month];
	}
}
