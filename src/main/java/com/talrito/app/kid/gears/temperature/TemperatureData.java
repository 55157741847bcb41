/*
 * Fixed settings for the temperature chart: RGB triples for the background and grid, grid counts,
 * axis labels and a margin. Getters return the arrays themselves, and only the margin can be
 * changed after construction.
 */
package com.talrito.app.kid.gears.temperature;

import com.talrito.app.kid.R;

/**
 * 体温曲线图的设置: 纵轴 35-42 度分 14 格(第 4、7 条线为 37.5 和 39 度), 横轴一天 24 小时,
 * "0" 标出一天的分界; 以及背景、刻度颜色和边距.
 */
public class TemperatureData {

	/**
	 * 每种颜色为 red, green, blue 三个 0x00-0xFF 的值.
	 */
	private int[] viewBackground = new int[] { 0xFE, 0xFF, 0xE1 };
	/**
	 * Same red, green, blue form as viewBackground, written in decimal.
	 */
	private int[] rulerRGB = new int[] { 57, 93, 41 };
	private int[] scaleMainRGB = new int[] { 167, 178, 144 };
	private int[] minScaleRGB = new int[] { 233, 243, 220 };
	/**
	 * x_scale matches the 24 x labels and y_scale the 14 y labels; changing a count without its
	 * labels misaligns the axis.
	 */
	private int x_scale = 24;
	private int y_scale = 14;
	/**
	 * The last label is "0" rather than "24", marking the start of the next day.
	 */
	private String[] x_var = new String[] { "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23", "0" };
	/**
	 * Label i is 35.5 + 0.5 × i, e.g. i = 4 gives 37.5 and i = 7 gives 39.
	 */
	private String[] y_var = new String[] { "35.5", "36", "36.5", "37", "37.5",
			"38", "38.5", "39", "39.5", "40", "40.5", "41", "41.5", "42" };
	private int mMargin = 40;

	public int[] getViewBackground() {
		return viewBackground;
	}

	/**
	 * 主刻度线文字颜色
	 */
	public int[] getRulerRGB() {
		return rulerRGB;
	}

	public int[] getScaleMainRGB() {
		return scaleMainRGB;
	}

	public int[] getMinScaleRGB() {
		return minScaleRGB;
	}

	public int getX_scale() {
		return x_scale;
	}

	public int getY_scale() {
		return y_scale;
	}

	/**
	 * 返回数组本身, 图表左右移动时在原数组上平移.
	 */
	public String[] getX_var() {
		return x_var;
	}

	public String[] getY_var() {
		return y_var;
	}

	/** 纵轴(体温)图标 */
	public int getYVar() {
		return R.drawable.tw_var2;
	}

	/** 横轴(时间)图标 */
	public int getXVar() {
		return R.drawable.sj_var;
	}

	public int getMargin() {
		return mMargin;
	}

	/**
	 * The only setter; every other setting is fixed.
	 */
	public void setMargin(int margin) {
		this.mMargin = margin;
	}
}
