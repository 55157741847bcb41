/*
 * Holds the geometry, category colours and per-slice angle arrays for a pie chart and derives the
 * positions of percentage labels from them. The owning view sizes the chart once in the
 * constructor. Callers get fresh start and sweep arrays from getStartArc and getSweepArc and fill
 * them, then countPoint turns those angles into leader-line endpoints and label text. Drawing code
 * reads slices back with getArcByIndex, whose index doubles as a colour code, and gets paints from
 * getPaint, which returns the same Paint object on every call.
 */
package com.talrito.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * @Description: 绘制扇形图形需要的数据（坐标，扇形，颜色等）
 *
 */
public class DrawArcData {

	public static final int PAINT_BACKGROUND = 0;
	public static final int PAINT_TOTAL = 1;
	public static final int PAINT_TOTALTEXT = 2; // 中心总数的文字大小和颜色
	public static final int PAINT_LINE = 3;	// 超出弧线范围的线条颜色
	/**
	 * Slice colour codes start at 10 because getArcByIndex turns slice index i into code i+10.
	 * With the default arc_size of 10, slices 0 to 9 map to codes 10 to 19, so slice 0 is
	 * TALLYTYPE_EAT and slice 8 is the grey TALLYTYPE_DEFAULT.
	 */
	public static final int TALLYTYPE_EAT = 10; // 餐饮分类颜色
	public static final int TALLYTYPE_DRINK = 11; // 饮料分类颜色
	public static final int TALLYTYPE_PLAY = 12;  // 星期属性分类颜色
	public static final int TALLYTYPE_LEARN = 13; // 教育分类颜色
	public static final int TALLYTYPE_TOG = 14; // 生活用品分类颜色
	public static final int TALLYTYPE_DOCTOR = 15; // 医疗分类颜色
	public static final int TALLYTYPE_USE = 16;	// 杂项开销分类的颜色
	public static final int TALLYTYPE_OTHER = 17;	// 杂项收入分类的颜色
	public static final int TALLYTYPE_DEFAULT = 18;	// 默认背景颜色
	public static final int TALLYTYPE_ANQUAN = 19;  // 安全中心
	public static final int TALLYTYPE_QITA = 20;  // 其他分类颜色
	private String mDefTotal = "总计:";	// 中心总数前的文字
	private String mNumTotal = "￥0.0";	// 中心总数的只
	/**
	 * Total inset around the circle, split evenly between the two sides. The constructor replaces
	 * it with parcsapce, and both the radius and the bounding rectangle are derived from it.
	 */
	private float mArcBigSpace = 30;
	private RectF def_rectF;

	private int arc_size = 10;	// 需绘制的分类数量
	private int alpha = 255;	// 透明度设定值
	private float arc_r = 0;	// 扇形半径
	private float mWidth,mHeight,mCentralX,mCentralY;
	private float[] startArc ;	// 每个扇形起点位置的角度集合
	private float[] sweepArc;	// 每个扇形跨越的角度集合
	private Paint paint;
	private Point[] line_start; // 绘制超出弧线区域线条的起点
	private Point[] line_end;	// 绘制超出弧线区域线条的终点
	private String[] line_text; // 绘制的超出弧线区域文字所显示的值
	private Point[] text_start; // 绘制超出弧线区域文字的起始点

	public DrawArcData(float mWidth, float mHeight, float parcsapce) {
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.mArcBigSpace = parcsapce;
		mCentralX = this.mWidth/2;
		mCentralY = this.mHeight/2;

		// Worked example: a width of 400 and a space of 200 give a radius of 100. This matches the
		// rectangle built in getArc_Rect, which spans 100 to 300.
		arc_r = (mWidth-this.mArcBigSpace)/2;
		paint = new Paint();
	}

	/** 获取文字开始绘制坐标集合*/
	public Point[] getText_start() {
		return text_start;
	}

	/** 获取超出弧线区域绘制的明细数额文本*/
	public String[] getLine_text() {
		return line_text;
	}

	public float[] getStartArc() {
		// Each call discards the previous array and allocates a zeroed one of arc_size entries,
		// which the caller fills. getOldStart returns that last array without reallocating.
		startArc = new float[arc_size];
		return startArc;
	}

	public float[] getOldStart() {
		return startArc;
	}

	public float[] getSweepArc() {
		sweepArc = new float[arc_size];
		return sweepArc;
	}

	/**
	 * 获取指定分类的画笔
	 *
	 * @param type
	 *            分类的Type值
	 * @return 返回画笔
	 */
	public Paint getPaint(int type) {
		// A single Paint is reused, so every call wipes the settings of the previous call. A
		// returned paint is only valid until getPaint is called again.
		paint.reset();
		paint.setAntiAlias(true);

		switch (type) {
		case TALLYTYPE_EAT:
			paint.setARGB(alpha, 80, 191, 203);
			break;
		case TALLYTYPE_DEFAULT:
			paint.setColor(Color.GRAY);
			paint.setAlpha(alpha);
			break;
		case TALLYTYPE_DOCTOR:
			paint.setARGB(alpha, 223, 63, 65);
			break;
		case TALLYTYPE_LEARN:
			paint.setARGB(alpha, 236, 132, 155);
			break;
		case TALLYTYPE_DRINK:
			paint.setARGB(alpha, 168, 154, 205);
			break;
		case TALLYTYPE_PLAY:
			paint.setARGB(alpha, 216, 230, 81);
			break;
		case TALLYTYPE_TOG:
			paint.setARGB(alpha, 254, 231, 89);
			break;
		case TALLYTYPE_USE:
			paint.setARGB(alpha, 240, 149, 58);
			break;
		case TALLYTYPE_OTHER:
			paint.setARGB(alpha, 137, 178, 234);
			break;
		case TALLYTYPE_QITA:
			paint.setARGB(alpha, 142, 244, 161);
			break;
		case TALLYTYPE_ANQUAN:
			paint.setARGB(alpha, 125, 215, 249);
			break;
		// Leaves the paint at its reset defaults plus anti-aliasing; the view draws the leader
		// lines with it.
		case PAINT_BACKGROUND:

			break;
		case PAINT_TOTALTEXT:
			paint.setTextSize(24);
			paint.setColor(Color.WHITE);
			break;
		case PAINT_LINE:
			paint.setTextSize(18);
			paint.setColor(Color.BLACK);
			break;
		default:
			break;
		}
		return paint;
	}

	/** 获取指定位置扇形的数据
	 * @param index 指定扇形位置
	 * @return 返回数组，第一位是该扇形的分类属性， 第二位是该扇形绘制时开始的角度，第三位是该弧形跨越的角度
	 */
	public float[] getArcByIndex(int index){
		float start = startArc[index];
		float sweep = sweepArc[index];
		// The first element is the colour code for the slice; the view casts it back to int and
		// passes it to getPaint.
		return new float[]{index+10f,start,sweep};
	}


	/**
	 * 返回和扇形相关联的外切矩形
	 * @return RectF 外切矩形
	 */
	public RectF getArc_Rect() {
		// Built lazily once and cached, so later size changes do not move it. It is inset by half
		// the space on every side.
		if (def_rectF == null) {
			float space = mArcBigSpace/2;
			def_rectF = new RectF(space, space, mWidth - space, mHeight - space);
		}
		return def_rectF;
	}

	public Bitmap getBitmapById(Context context, int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		return bitmap;
	}

	/** 获取需绘制扇形的数量 */
	public int getArc_size() {
		return arc_size;
	}


	/** 设置需绘制扇形的数量 */
	public void setArc_size(int arc_size) {
		this.arc_size = arc_size;
	}

	/** 获取总数文字前的文本内容 */
	public String getmDefTotal() {
		return mDefTotal;
	}

	/** 设置总数文字前的文本内容 */
	public void setmDefTotal(String mDefTotal) {
		this.mDefTotal = mDefTotal;
	}

	/** 获取总数文字前的内容 */
	public String getmNumTotal() {
		return mNumTotal;
	}

	/** 设置总数文字前的内容 */
	public void setmNumTotal(String mNumTotal) {
		this.mNumTotal = mNumTotal;
	}

	/** 获取扇形绘制时的参照原点x轴 */
	public float getmCentralX() {
		return mCentralX;
	}

	/** 获取扇形绘制时的参照原点y轴 */
	public float getmCentralY() {
		return mCentralY;
	}

	/**
	 * 计算超过扇形区域文字显示坐标
	 * @param startArc 扇形的起始角度列表
	 * @param sweepArc 扇形的扫过角度列表
	 */
	public void countPoint(float[] startArc, float[] sweepArc) {
		int leng = startArc.length;
		line_start = new Point[leng];
		line_end = new Point[leng];
		line_text = new String[leng];
		text_start = new Point[leng];

		// Width of the widest label expected. Labels on the left half are shifted left by this
		// amount so they end near the leader line.
		float textwid = getPaint(PAINT_LINE).measureText("99.9%");
		float[] middle_angles = new float[leng];
		float[] end_angles = new float[leng];

		for (int i = 0; i < leng; i++) {
			// Zero-sweep slices are skipped, so their line_text, line_start and line_end entries
			// stay null and getLinePoint returns null for them.
			if (sweepArc[i] != 0) {
				end_angles[i] = startArc[i]+sweepArc[i];
				middle_angles[i] = startArc[i]+sweepArc[i]/2;
				// Converts degrees to a share of the circle: a sweep of 90 gives 90*100/360 =
				// 25.0, shown as "25.0%".
				line_text[i] = String.format("%.1f", sweepArc[i]*100/360)+"%";
			}
		}
		float wid = arc_r;
		float linewid = 10;
		double pai = Math.PI/180;
		// Points are relative to the chart centre, with y growing downward as on the Android
		// canvas, where angles run clockwise from the positive x axis. Each branch reduces the mid
		// angle to a first-quadrant angle, takes absolute values, then reapplies the signs for its
		// quadrant.
		for (int i = 0; i < leng; i++) {
			if (sweepArc[i] != 0) {
				// Example: a mid angle of 45 with a radius of 100 gives x = y = 70. The line then
				// runs from (60,70) to (80,70), and the text starts at (80,70).
				if (middle_angles[i] <= 90) {		// 0-90之间的分类
					int y = (int) (wid*Math.abs(Math.sin(middle_angles[i]*pai)));
					int x = (int) (wid*Math.abs(Math.cos(middle_angles[i]*pai)));
					line_start[i] = new Point(x-(int)linewid, y);
					line_end[i] = new Point(x+(int)linewid, y);
					text_start[i] = new Point(x+(int)linewid, y);
				}else if (middle_angles[i] <= 180) {
					int y = (int) (wid*Math.abs(Math.sin((180-middle_angles[i])*pai)));
					int x = (int) (wid*Math.abs(Math.cos((180-middle_angles[i])*pai)));
					// On the left half the line runs outward toward negative x. The text starts
					// textwid further left, so it reads toward the line end.
					line_start[i] = new Point(-x+(int)linewid, y);
					line_end[i] = new Point(-x-(int)linewid, y);
					text_start[i] = new Point((int) (-x-linewid-textwid), y);
				} else if (middle_angles[i] <= 270) {
					int y = (int) (wid*Math.abs(Math.sin(middle_angles[i]*pai)));
					int x = (int) (wid*Math.abs(Math.cos(middle_angles[i]*pai)));
					line_start[i] = new Point(-x+(int)linewid, -y);
					line_end[i] = new Point(-x-(int)linewid, -y);
					text_start[i] = new Point((int) (-x-linewid-textwid), -y);
				} else {
					int y = (int) (wid*Math.abs(Math.sin((360-middle_angles[i])*pai)));
					int x = (int) (wid*Math.abs(Math.cos((360-middle_angles[i])*pai)));
					line_start[i] = new Point(x-(int)linewid, -y);
					line_end[i] = new Point(x+(int)linewid, -y);
					text_start[i] = new Point(x+(int)linewid, -y);
				}
			}
		}

	}

	/** 返回标记线条需要的点集合 */
	public Point[] getLinePoint(int index){

		// Returns null for slices that countPoint skipped, which is how drawLines knows to leave
		// them out.
		if (line_start[index] != null && line_end[index] != null) {
			return new Point[]{line_start[index],line_end[index]};
		}
		return null;
	}

}
