/*
 * Abstract base for growth reference data. Subclasses fill the ten percentile arrays, which line
 * up with the shared age array, and supply the axis settings through the abstract methods. Getters
 * return the arrays themselves rather than copies.
 */
package com.talrito.app.kid.gears.survey;

/**
 * 生长标准参考值(身高/体重/头围): 36个月龄点上男女各五条百分位曲线, 以及绘图用的纵轴刻度和图标.
 */
public abstract class Survey {

	/** 月龄点: 0 到 12 每月一点, 15 到 81 每三个月一点; 每条曲线与它一一对应 */
	float[] age = new float[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 15,
			18, 21, 24, 27, 30, 33, 36, 39, 42, 45, 48, 51, 54, 57, 60, 63, 66,
			69, 72, 75, 78, 81 };
	/** 男女各五条百分位曲线, 由子类在初始化时给出 */
	float[] male_5, male_25, male_50, male_75, male_95, girl_5, girl_25, girl_50, girl_75, girl_95;

	/**
	 * The 36-entry array is shared with every caller; changing it moves the x positions of every
	 * curve drawn from this object.
	 */
	public float[] getAge() {
		return age;
	}

	/**
	 * Null unless a subclass sets it; Weight sets all ten curves.
	 */
	public float[] getMale_5() {
		return male_5;
	}

	public float[] getMale_25() {
		return male_25;
	}

	public float[] getMale_50() {
		return male_50;
	}

	public float[] getMale_75() {
		return male_75;
	}

	public float[] getMale_95() {
		return male_95;
	}

	public float[] getGirl_5() {
		return girl_5;
	}

	public float[] getGirl_25() {
		return girl_25;
	}

	public float[] getGirl_50() {
		return girl_50;
	}

	public float[] getGirl_75() {
		return girl_75;
	}

	public float[] getGirl_95() {
		return girl_95;
	}

	/** 纵轴起点值 */
	public abstract float getScale();

	/** 纵轴刻度文字 */
	public abstract String[] getY();

	public abstract int getYVar();

	public abstract int getXVar();

	/**
	 * Weight returns 32, the value of its top y label.
	 */
	public abstract float getMax();

	public abstract float getMin();

	public abstract int getNewYVar();

	public abstract int getNewXVar();
}
