/*
 * Holds the settings for drawing survey curves. It keeps the Survey being charted, five lists of
 * float[] points, the x and y axis labels, a margin, and several colours. Each colour is an int[]
 * of red, green and blue components. It is filled and read only through getters and setters, with
 * no drawing logic of its own. The arrays and lists are stored and returned as the same objects,
 * so a change made through a getter's result is seen by every other holder.
 */
package com.talrito.app.kid.gears.survey;

import java.util.List;

public class BezierSet {

	private Survey mSurvey;
	private List<float[]> pointRed, pointBrown, pointOrange, pointGreen, pointBlue;
	private String[] x_var;
	private String[] y_var;
	/**
	 * This is the default margin and can be replaced through setmMargin.
	 */
	private int mMargin = 40;
	/**
	 * Each channel lies between 0x00 and 0xFF, which matches the 00-FF range stated on
	 * getRulerRGB.
	 */
	private int[] mRGB = new int[] { 0xFE, 0xFF, 0xE1 };
	private int[] rulerRGB = new int[]{57,93,41};
	private int[] scaleMainRGB = new int[]{167,178,144};
	private int[] minScaleRGB = new int[]{233,243,220};
	/**
	 * No setter exists for pointRGB or minScaleRGB, so these keep their initial values for the
	 * object's whole life.
	 */
	private int[] pointRGB = new int[] { 141,171,89 };
	/**
	 * These have getters only and stay at 12 and 8. The 8 matches the eight y labels that
	 * HeadSize.getY returns.
	 */
	private int x_scale = 12;
	private int y_scale = 8;

	public BezierSet(Survey mSurvey) {
		this.mSurvey = mSurvey;
	}

	public Survey getmSurvey() {
		return mSurvey;
	}

	public void setmSurvey(Survey mSurvey) {
		this.mSurvey = mSurvey;
	}

	public String[] getX_var() {
		return x_var;
	}
	/**
	 * 线颜色
	 * @return
	 */
	public int[] getPointRGB(){
		return pointRGB;
	}
	public void setX_var(String[] x_var) {
		this.x_var = x_var;
	}

	public String[] getY_var() {
		return y_var;
	}

	public void setY_var(String[] y_var) {
		this.y_var = y_var;
	}

	public List<float[]> getPointRed() {
		return pointRed;
	}

	public void setPointRed(List<float[]> pointRed) {
		this.pointRed = pointRed;
	}

	public List<float[]> getPointBrown() {
		return pointBrown;
	}

	public void setPointBrown(List<float[]> pointBrown) {
		this.pointBrown = pointBrown;
	}

	public List<float[]> getPointOrange() {
		return pointOrange;
	}

	public void setPointOrange(List<float[]> pointOrange) {
		this.pointOrange = pointOrange;
	}

	public List<float[]> getPointGreen() {
		return pointGreen;
	}

	public void setPointGreen(List<float[]> pointGreen) {
		this.pointGreen = pointGreen;
	}

	public List<float[]> getPointBlue() {
		return pointBlue;
	}

	public void setPointBlue(List<float[]> pointBlue) {
		this.pointBlue = pointBlue;
	}

	public int getmMargin() {
		return mMargin;
	}

	public void setmMargin(int mMargin) {
		this.mMargin = mMargin;
	}

	public int[] getmRGB() {
		return mRGB;
	}

	public void setmRGB(int[] mRGB) {
		this.mRGB = mRGB;
	}

	public int getX_scale() {
		return x_scale;
	}

	public int getY_scale() {
		return y_scale;
	}

	/**
	 * 毫米横线数字颜色
	 * @return 00-FF
	 */
	public int[] getRulerRGB() {
		return rulerRGB;
	}

	public void setRulerRGB(int[] rulerRGB) {
		this.rulerRGB = rulerRGB;
	}

	/**
	 * 毫米竖线颜色
	 * @return
	 */
	public int[] getScaleMainRGB() {
		return scaleMainRGB;
	}

	public void setScaleMainRGB(int[] scaleMainRGB) {
		this.scaleMainRGB = scaleMainRGB;
	}

	/**
	 * 小刻度颜色
	 * @return
	 */
	public int[] getMinScaleRGB() {
		return minScaleRGB;
	}
	
}
