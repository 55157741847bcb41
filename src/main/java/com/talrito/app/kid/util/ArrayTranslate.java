/*
 * Rotates label arrays by one step in place, and moves y-M-d date strings by a day or a week
 * through Calendar.
 */
package com.talrito.app.kid.util;

import java.util.Calendar;

/**
 * 图表横轴的平移：数组循环移动一格；"年-月-日" 日期加减一天、一周（补零与否跟输入一致）。
 */
public class ArrayTranslate {

	/** 左移一格：a[i] = a[i+1]，原来的第一个放到最后 */
	public static void leftTranslate(String[] a) {
		// Null or single-element arrays have nothing to rotate and are left unchanged.
		if (a == null || a.length < 2) {
			return;
		}
		String first = a[0];
		// arraycopy handles the overlapping ranges correctly, so {a, b, c} becomes {b, c, a}.
		System.arraycopy(a, 1, a, 0, a.length - 1);
		a[a.length - 1] = first;
	}

	/** 右移一格：a[i] = a[i-1]，原来的最后一个放到最前 */
	public static void rightTranslate(String[] a) {
		if (a == null || a.length < 2) {
			return;
		}
		String last = a[a.length - 1];
		// The mirror case: {a, b, c} becomes {c, a, b}.
		System.arraycopy(a, 0, a, 1, a.length - 1);
		a[0] = last;
	}

	public static String addOnDay(String date) {
		return addDays(date, 1);
	}

	public static String lessenOnDay(String date) {
		return addDays(date, -1);
	}

	public static String addOnWeek(String date) {
		return addDays(date, 7);
	}

	public static String lessenOnWeek(String date) {
		return addDays(date, -7);
	}

	private static String addDays(String date, int days) {
		String[] d = date.split("-");
		Calendar cal = Calendar.getInstance();
		// Clearing first zeroes the time fields, so only the date moves.
		cal.clear();
		// Calendar months are zero-based, hence the - 1. add rolls across month and year ends, so
		// the 31st of March plus one day is the 1st of April.
		cal.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		cal.add(Calendar.DAY_OF_MONTH, days);
		// Padding follows the input: 03-31 plus one day gives 04-01, while 3-31 gives 4-1. Padding
		// needs both month and day to have two digits.
		boolean pad = d[1].length() == 2 && d[2].length() == 2;
		int m = cal.get(Calendar.MONTH) + 1, day = cal.get(Calendar.DAY_OF_MONTH);
		return cal.get(Calendar.YEAR) + "-" + (pad && m < 10 ? "0" : "") + m + "-" + (pad && day < 10 ? "0" : "") + day;
	}
}
