/*
 * Holds chart settings: RGB color tables, weekday labels, y-axis labels from 0 to 24 in steps of
 * 2, text size and bar gap. It also hands out one Paint set up for a single drawing purpose.
 * getPaint reconfigures that same object on every call, so a Paint returned earlier changes under
 * its holder and must be used before the next request. The data color comes from Def_data, which
 * must be set beforehand with at least three components.
 */
package com.talrito.app.views;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;

/**
 * 数据仓库，保存数据以及设置
 *
 */
public class HistogramInfo {

	public static final int TYPE_MILK = 10;
	public static final int TYPE_BOTTLE = 11;
	public static final int TYPE_DIAPER = 12;
	public static final int TYPE_SLEEP = 13;
	
	public static final int PAINT_YTEXT = 0;//y轴数值text画笔
	public static final int PAINT_XTEXT = 1;//x轴星期比较
	public static final int PAINT_DEF_BG = 2;//日间黑夜默认背景色块
	public static final int PAINT_DATA = 3;//数据画笔
	
	public static final String[] DEF_WEEK_FRAME = new String[]{"周日","周一","周二","周三","周四","周五","周六"};
	public static final int[] BG_COLOR = new int[]{255,255,255};//背景色块
	
	/**
	 * Each row is an RGB triple in the layout getPaint reads from Def_data, drawn with alpha 255.
	 */
	public static final int[] MILK = new int[]{94,120,7};//喝奶颜色块
	
	public static final int[][] BOTTLE = new int[][]{{255,133,100},{255,204,0},{102,204,102},{67,179,191},{232,232,255},{216,230,81}};//喝瓶颜色块
	
	public static final int[][] DIAPER = new int[][]{{158,137,69},{255,250,118},{94,208,229}};//切换颜色块
	
	public static final int[] SLEEP = new int[]{165,212,221};
	
	/**
	 * While null, PAINT_DATA keeps the color Paint.reset leaves.
	 */
	private int[] Def_data = null;
	
	private float xytext_size = 15;
	
	private float his_space = 15;//数据间距
	
	/**
	 * The label count sets HistogramData's row count and spacing; the default 13 labels give 13
	 * rows.
	 */
	private String[] y_scale = {"0","2","4","6","8","10","12","14","16","18","20","22","24"};//y轴刻度
	
	private Paint mPaint;
	
	public HistogramInfo(){
		mPaint = new Paint();
	}
	
	public int[] getDef_data() {
		return Def_data;
	}

	public void setDef_data(int[] def_data) {
		Def_data = def_data;
	}

	public Paint getPaint(int type){
		// Reset clears style, dash effect and color left by the previous call; without it, for
		// example, the PAINT_DEF_BG dashes would carry over into PAINT_DATA.
		mPaint.reset();
		mPaint.setAntiAlias(true);
		switch(type){
		case PAINT_YTEXT:
			mPaint.setTypeface(Typeface.DEFAULT_BOLD);
			mPaint.setStrokeWidth(2);
			mPaint.setARGB(255, 70, 88, 0);
			mPaint.setTextSize(getXYText_size());
			break;
		case PAINT_XTEXT:
			mPaint.setTypeface(Typeface.DEFAULT_BOLD);
			mPaint.setStrokeWidth(2);
			mPaint.setARGB(255, 70, 88, 0);
			mPaint.setTextSize(getXYText_size());
			break;
		case PAINT_DEF_BG:
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setARGB(255, 188, 218, 57);
	        /** 设置虚线的格式，intervals为float数组，其长度应该为2的倍数，依次为线段与间隔的长度 */ 
			PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);
			// Phase 1 starts the 5 px dash / 5 px gap pattern one pixel in.
			mPaint.setPathEffect(effects);
			break;
		case PAINT_DATA:
			if(Def_data != null){
				mPaint.setARGB(255, Def_data[0], Def_data[1], Def_data[2]);
			}
			break;
		default:
			break;
		}
		return mPaint;
	}

	public int[] getBg_color() {
		return BG_COLOR;
	}

	public float getXYText_size() {
		return xytext_size;
	}

	public void setXYText_size(float y_size) {
		this.xytext_size = y_size;
	}

	public String[] getY_scale() {
		return y_scale;
	}

	public void setY_scale(String[] y_scale) {
		this.y_scale = y_scale;
	}

	public float getHis_space() {
		return his_space;
	}

	public void setHis_space(float his_space) {
		this.his_space = his_space;
	}
}
