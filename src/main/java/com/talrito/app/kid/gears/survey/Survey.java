package com.talrito.app.kid.gears.survey;

/**
 * 生长标准参考值(身高/体重/头围): 36个月龄点上男女各五条百分位曲线, 以及绘图用的纵轴刻度和图标.
 */
public abstract class Survey {

	/** 月龄点 */
	public abstract float[] getAge();

	public abstract float[] getMale_5();

	public abstract float[] getMale_25();

	public abstract float[] getMale_50();

	public abstract float[] getMale_75();

	public abstract float[] getMale_95();

	public abstract float[] getGirl_5();

	public abstract float[] getGirl_25();

	public abstract float[] getGirl_50();

	public abstract float[] getGirl_75();

	public abstract float[] getGirl_95();

	/** 纵轴起点值 */
	public abstract float getScale();

	/** 纵轴刻度文字 */
	public abstract String[] getY();

	public abstract int getYVar();

	public abstract int getXVar();

	public abstract float getMax();

	public abstract float getMin();

	public abstract int getNewYVar();

	public abstract int getNewXVar();
}
