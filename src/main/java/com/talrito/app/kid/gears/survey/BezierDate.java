/*
 * Static label tables for the growth chart's x axis and legend. Each call builds a new array, so a
 * caller can change its copy freely.
 */
package com.talrito.app.kid.gears.survey;

import com.talrito.app.kid.R;

/**
 * 生长曲线图的横轴刻度(月龄)与图例(五条百分位曲线的图标和文字).
 * 刻度 i 画在第 i+1 格, 最后一个刻度带一个单位字, 由它得出横轴的最大值.
 */
public class BezierDate {

	/** 全图 0-84 个月, 每格 7 个月; 最后一个以岁计 */
	public static String[] getAge_x() {
		// Each axis table has 12 labels, one per grid cell.
		return new String[] { "7", "14", "21", "28", "35", "42", "49", "56",
				"63", "70", "77", "7岁" };
	}

	/** 0-12 个月, 每格 1 个月 */
	public static String[] getAge_x1() {
		return new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"10", "11", "12月" };
	}

	/** 12-48 个月, 每格 3 个月 */
	public static String[] getAge_x2() {
		return new String[] { "15", "18", "21", "24", "27", "30", "33", "36",
				"39", "42", "45", "48月" };
	}

	/** 48-81 个月, 每格 2.75 个月 */
	public static String[] getAge_x3() {
		// Labels are the 2.75-month steps rounded to whole months, e.g. 48 + 3 × 2.75 = 56.25 is
		// shown as "56" and 48 + 6 × 2.75 = 64.5 as "65".
		return new String[] { "51", "54", "56", "59", "62", "65", "67", "70",
				"73", "76", "78", "81月" };
	}

	/** 5%,25%,50%,75%,95% 曲线的图标 */
	public static int[] getIcon() {
		// Index i here pairs with label i of getPercentage, so both arrays must keep the same
		// order and length.
		return new int[] { R.drawable.pp, R.drawable.pp2, R.drawable.pp3,
				R.drawable.pp4, R.drawable.pp5 };
	}

	public static String[] getPercentage() {
		return new String[] { "5%", "25%", "50%", "75%", "95%" };
	}
}
