/*
 * Draws a scrollable body-temperature chart for one screen: a grid with axis labels, a back button
 * and the readings of up to three neighbouring dates, each plotted by time of day and temperature.
 * setDatas groups readings by date into a newest-first date list and a map of time-sorted
 * readings, then raises the update flag. A background thread running run() polls that flag and
 * calls postInvalidate. onDraw then recomputes the plot bounds, draws the grid and sets the grid
 * step, and only after that places the points. onTouch forwards drags inside the plot to a
 * GestureDetector whose scroll handler shifts the points and the x labels one grid step at a time.
 */
package com.talrito.app.kid.gears.temperature;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.util.ArrayTranslate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemperatureView extends View implements Runnable, View.OnTouchListener {
	/**
	 * Redraw request flag; set by setUpdate, polled and cleared by run().
	 */
	private boolean update;
	private float mWidth;
	private float mHeight;
	private float mStatusHeight;
	private float mMaxWidth;
	private float mMaxHeight;

	private Paint paint;
	private TemperatureData mData;

	/**
	 * Half of the density-scaled margin, so the margin is split evenly between both sides.
	 */
	private float mStartX;
	private float mStartY;
	private float mEndX;
	private float mEndY;

	/**
	 * Top-left corner of the plot area, inset from mStartX/mStartY to leave room for the y labels
	 * and icon.
	 */
	private float mStaX;
	private float mStaY;

	private List<TimeInfo> datas;

	// 体温信息
	private Map<String, List<String[]>> map;
	/**
	 * Dates that have readings, newest first, unique, with "null" entries marking gaps; each real
	 * date is a key of map, whose value holds {measurement, time} pairs in ascending time order.
	 */
	private List<String> list;
	private String currDate;
	/**
	 * Screen positions of the points of the older, current and newer date, in that order, before
	 * the Offset shift is added.
	 */
	private List<float[]> currPointList;
	// 体温信息

	// x轴数组信息
	private String[] x_var;
	// x轴一个刻度的宽度
	private float mx_space;

	// 返回按钮的左边X坐标
	private float backButX;
	// 返回按钮的上边Y坐标
	private float backButY;
	// 返回按钮的右边X坐标
	private float backButEndX;
	// 返回按钮的下边Y坐标
	private float backButEndY;

	/**
	 * Needs getWindow, getSystemService and finish, so the context passed to the constructors must
	 * be a TemperatureList.
	 */
	private TemperatureList mContext;

	private GestureDetector gestureDetector;

	/**
	 * Direction of the last date change (true after moving to an older date); getPointXY uses it
	 * to pick its shift amounts.
	 */
	private boolean isPlus = true;

	/**
	 * Index into list of the date treated as current; 0 is the newest.
	 */
	private int mIndex = 0;

	// x轴移动偏移的刻度
	private int Offset;
	// 用户手指按下时的X坐标
	private float down_x;
	// 单次手势已移动的步数
	private float num;

	/**
	 * Pixels of drag needed for each one-step scroll.
	 */
	private float move = 35;

	/**
	 * Lets the "no more records" toast show only once per boundary hit; it is re-armed after a
	 * successful step.
	 */
	private boolean isToast = true;

	/**
	 * Both XML constructors start from a fresh TemperatureData; init casts the context, so it must
	 * be a TemperatureList.
	 */
	public TemperatureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, new TemperatureData());
	}

	public TemperatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, new TemperatureData());
	}

	public TemperatureView(Context context, TemperatureData data) {
		super(context);
		init(context, data);
	}

	public void clean() {

	}

	/**
	 * Replaces the context used for toasts and for finish() on the back button.
	 */
	public void set(TemperatureList mContext) {
		this.mContext = mContext;
	}

	/**
	 *
	 * 设置数据
	 *
	 * @param datas
	 *            数据列表
	 */
	public void setDatas(List<TimeInfo> datas) {
		// A null list is stored but leaves map and list unchanged and requests no redraw.
		this.datas = datas;
		if (datas != null) {
			map = new HashMap<String, List<String[]>>();
			list = new ArrayList<String>();
			for (TimeInfo timeInfo : this.datas) {
				getPointData(timeInfo);
			}
			int dayCur;
			int dayTar;
			// list is newest first. Where two neighbouring dates are not one day apart, a "null"
			// placeholder goes between them, and i++ skips it. Every date needs three "-" parts.
			for (int i = 0; i < list.size(); i++) {
				if (i != list.size() - 1) {
					dayCur = dayNumber(list.get(i));
					dayTar = dayNumber(list.get(i + 1));
					if (Math.abs(dayTar - dayCur) != 1) {
						// Example: for list [day 5, day 3], |3 - 5| = 2 gives [day 5, "null", day
						// 3]; a gap of several days still gets only one placeholder.
						list.add(i + 1, "null");
						i++;
					}
				}
			}
			setUpdate();
		}
	}

	/**
	 * 日期(yyyy-MM-dd)换算成天数, 用来判断相邻两天是否连续(跨月、跨年也成立)
	 */
	private static int dayNumber(String date) {
		String[] d = date.split("-");
		// Rounding turns the local-midnight millisecond count into a whole day index, so
		// consecutive calendar days differ by one even across month or year ends.
		return (int) Math.round(new java.util.GregorianCalendar(Integer.valueOf(d[0]),
				Integer.valueOf(d[1]) - 1, Integer.valueOf(d[2])).getTimeInMillis() / 86400000.0);
	}

	/**
	 *
	 * 设置要要刷新的标志
	 *
	 */
	public void setUpdate() {
		update = true;
	}

	/**
	 * Must run before any drawing: it fixes the plot bounds from the screen size and creates the
	 * detector that handles scrolling.
	 */
	private void init(Context context, TemperatureData data) {
		mContext = (TemperatureList) context;
		paint = new Paint();
		mData = data;
		x_var = mData.getX_var();
		// 初始化图片的大小等信息
		getImageSize();
		gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				int list_size;
				// e1 is the down event of the gesture, so a new x means a new drag; num restarts
				// so steps count from that drag's start.
				if (e1.getX() != down_x) {
					down_x = e1.getX();
					num = 0;
				}
				// One step per call once the total drag passes move * (num + 1). Example: with
				// move 35, the first step needs more than 35 px, the second more than 70 px.
				if (e2.getX() - e1.getX() > move * (num + 1)) {
					// An empty list is treated as one date so the oldest-date check below still
					// matches mIndex 0.
					if (list.size() == 0) {
						list_size = 1;
					} else {
						list_size = list.size();
					}
					// mIndex等于map的最后一个
					if ("0".equals(x_var[x_var.length - 1])
							&& mIndex == list_size - 1) {
						// Dragging right with the "0" column (drawn by drawRuler as a grey
						// divider) at the right edge and the oldest date already current leaves
						// nothing older to show.
						if (isToast) {
							Toast.makeText(mContext, "无之前的记录了",
									Toast.LENGTH_SHORT).show();
							isToast = false;
						}
					} else {
						// With the divider at the edge the current date moves one step older and
						// the points restart at Offset 0; otherwise the points shift one more grid
						// step.
						if ("0".equals(x_var[x_var.length - 1])
								&& mIndex < list.size() - 1) {
							mIndex = mIndex + 1;
							isPlus = true;
							Offset = 0;
						} else {
							Offset += 1;
						}
						// The labels are moved in step with the points, and setView only requests
						// a redraw because x_var is not null.
						ArrayTranslate.rightTranslate(x_var);
						if (!isToast) {
							isToast = true;
						}
						num += 1;
						setView(x_var, null);
					}
				} else if (e1.getX() - e2.getX() > move * (num + 1)) {
					// Mirror case: dragging left with "0" at the left edge while the newest date
					// is current.
					if ("0".equals(x_var[0]) && mIndex == 0) {
						if (isToast) {
							Toast.makeText(mContext, "没有更新的记录了",
									Toast.LENGTH_SHORT).show();
							isToast = false;
						}
					} else {
						// Moves one date newer and records the direction so getPointXY picks the
						// shifts for that direction.
						if ("0".equals(x_var[0]) && mIndex > 0) {
							mIndex = mIndex - 1;
							isPlus = false;
							Offset = 0;
						} else {
							Offset -= 1;
						}
						ArrayTranslate.leftTranslate(x_var);
						if (!isToast) {
							isToast = true;
						}
						num += 1;
						setView(x_var, null);
					}
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 设置整个图像的背景颜色
		canvas.drawRGB(mData.getViewBackground()[0],
				mData.getViewBackground()[1], mData.getViewBackground()[2]);
		int y_scale = mData.getY_scale();
		int x_scale = mData.getX_scale();
		// The 55 and 50 px insets hold the y labels drawn at mStaX - 40 and the icons drawn at
		// mStaX - 60 and mStaY - 40.
		mStaX = mStartX + 55;
		mStaY = mStartY + 50;
		Bitmap backBut = BitmapFactory.decodeResource(getResources(),
				R.drawable.sna_cancle);
		mEndX = mStartX + mWidth - 30;
		// The plot bottom sits one back-button height above the usable height. The drawing order
		// below matters: drawRuler sets mx_space, which drawPoint and getPointXY read, and drawVar
		// records the back-button bounds that onTouch checks.
		mEndY = mHeight - backBut.getHeight();

		// 绘制x、y轴变量
		drawVar(canvas, y_scale, x_scale, backBut);
		// 绘制次坐标刻度
		drawMinScale(canvas, y_scale, x_scale);
		// 绘制主要坐标刻度
		drawRuler(canvas, y_scale, x_scale);
		// 绘制温度点
		drawPoint(canvas);
	}

	/**
	 *
	 * 绘制温度点
	 *
	 * @param canvas
	 */
	private void drawPoint(Canvas canvas) {
		// Neighbours beyond either end of list are treated like the "null" placeholder, so no
		// points are drawn for them.
		if (datas != null && list.size() != 0) {
			String last_s;
			if (mIndex == list.size() - 1) {
				last_s = "null";
			} else {
				last_s = list.get(mIndex + 1);
			}
			String current_s = list.get(mIndex);
			String prior_s;
			if (mIndex == 0) {
				prior_s = "null";
			} else {
				prior_s = list.get(mIndex - 1);
			}
			// The date header and the point list are rebuilt whenever the current date differs
			// from currDate.
			if (!current_s.equals(currDate)) {
				paint.reset();
				paint.setARGB(255, mData.getRulerRGB()[0],
						mData.getRulerRGB()[1], mData.getRulerRGB()[2]);
				paint.setTextSize(20);
				paint.setStrokeWidth(2);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true); // 走锯齿
				String[] date_arr;
				String date;
				if ("null".equals(last_s) && !"null".equals(current_s)) {
					date_arr = current_s.split("-");
					date = date_arr[0] + "年" + date_arr[1] + "月" + date_arr[2]
							+ "日";
					// Only the current date is known here, so it is centred; when both dates
					// exist, the older one goes at the left and the current one at the right.
					canvas.drawText(date, (mEndX - mStaX) / 2, mStaY - 50, paint);
				} else if (!"null".equals(current_s) && !"null".equals(last_s)) {
					date_arr = last_s.split("-");
					date = date_arr[0] + "年" + date_arr[1] + "月" + date_arr[2]
							+ "日";
					canvas.drawText(date, mStaX, mStaY - 50, paint);
					date_arr = current_s.split("-");
					date = date_arr[0] + "年" + date_arr[1] + "月" + date_arr[2]
							+ "日";
					canvas.drawText(date, mEndX - 150, mStaY - 50, paint);
				}
				// last_s is the older neighbour and prior_s the newer one, because list is newest
				// first.
				currPointList = getPointXY(last_s, current_s, prior_s);
			}
			paint.reset();
			paint.setARGB(255, mData.getRulerRGB()[0],
					mData.getRulerRGB()[1], mData.getRulerRGB()[2]);
			paint.setStrokeWidth(10);
			Paint link = new Paint();
			link.setARGB(255, 153, 255, 255);
			link.setAntiAlias(true); // 走锯齿
			link.setStrokeWidth(2);
			link.setStyle(Paint.Style.STROKE);
			for (int i = 0; i < currPointList.size(); i++) {
				float[] f_arr = currPointList.get(i);
				// Every point moves by Offset grid steps; it is drawn only inside the plot plus
				// one grid step on the right and 20 px above the top.
				float x = f_arr[0] + Offset*mx_space;
				float y = f_arr[1];
				if (x >= mStaX
						&& x <= mEndX + mx_space
						&& y >= (mStaY - 20)
						&& y <= mEndY) {
					canvas.drawCircle(x, y, 5, paint);
				}
				if (i != 0) {
					float[] last = currPointList.get(i - 1);
					float last_x = last[0] + Offset*mx_space;
					float last_y = last[1];
					// Neighbouring points more than 25 grid steps apart are not joined, since that
					// gap spans a missing stretch.
					if (x - last_x < mx_space * 25) {
						drawLine(canvas, x, y, last_x, last_y, link);
					}
				}
			}
		}
	}

	/**
	 * Draws the segment from the previous point (last_x, last_y) to (x, y) clipped to the
	 * horizontal range mStaX .. mEndX + mx_space, using linear interpolation at the cut edge.
	 */
	private void drawLine(Canvas canvas, float x, float y, float last_x,
			float last_y, Paint link) {
		float min_height_x;
		// 画直线
		if (last_x < mStaX && (x >= mStaX && x <= mEndX + mx_space)) {
			// Left-edge cut: the y at mStaX is found by similar triangles. Example: last (0,100),
			// point (100,200), mStaX 50 gives 50 * 100 / 100 = 50, so the line ends at (50,150).
			float min_length = x - mStaX;
			float max_length;
			if (last_x < 0) {
				max_length = x + Math.abs(last_x);
			} else {
				max_length = x - last_x;
			}
			float max_height;
			if (last_y < y) {
				max_height = y - last_y;
			} else {
				max_height = last_y - y;
			}
			float result_y;
			// max_length is x - last_x in both branches above, and it is positive because x >=
			// mStaX > last_x.
			min_height_x = min_length * max_height / max_length;
			if (last_y < y) {
				result_y = y - min_height_x;
			} else if (y == last_y) {
				result_y = y;
			} else {
				result_y = y + min_height_x;
			}
			canvas.drawLine(x, y, mStaX, result_y, link);
		} else if (x > mEndX + mx_space
				&& (last_x >= mStaX && last_x <= mEndX + mx_space)) {
			// Right-edge cut: the same interpolation measured from the previous point to mEndX +
			// mx_space.
			float min_length = mEndX + mx_space - last_x;
			float max_length = x - last_x;
			float max_height;
			if (last_y < y) {
				max_height = y - last_y;
			} else {
				max_height = last_y - y;
			}
			float result_y;
			min_height_x = min_length * max_height / max_length;
			if (last_y > y) {
				result_y = last_y - min_height_x;
			} else if (y == last_y) {
				result_y = y;
			} else {
				result_y = last_y + min_height_x;
			}
			// Segments wholly outside on one side, or crossing the whole plot from left to beyond
			// the right, are skipped; all others are drawn in full.
			canvas.drawLine(mEndX + mx_space, result_y, last_x, last_y, link);
		} else if ((x < mStaX && last_x < mStaX)
				|| (x > mEndX + mx_space && last_x > mEndX + mx_space)
				|| (last_x < mStaX + mx_space && x > mEndX + 2 * mx_space)) {

		} else {
			canvas.drawLine(x, y, last_x, last_y, link);
		}
	}

	/**
	 *
	 * 解析三种数据，并返回一个有温度点坐标的数组
	 *
	 * @param last_s
	 *            下一个时间集合
	 * @param current_s
	 *            当前时间集合
	 * @param prior_s
	 *            前一个时间集合
	 *
	 * @return pointList 每个点位置的数组
	 */
	private List<float[]> getPointXY(String last_s, String current_s,
			String prior_s) {
		// Readings out of range are skipped. The older date is shifted left and the newer date
		// right by about the width of one day in grid steps; the step counts depend on the scroll
		// direction and on whether mIndex is at either end of list.
		List<float[]> pointList = new ArrayList<float[]>();
		QLog.info("OFFSET " + Offset);
		// 绘画下一天的点
		if (!"null".equals(last_s)) {
			for (String[] fs : map.get(last_s)) {
				if (getPointXY(fs) == null) continue;
				// getPointXY(fs) builds a new array on each call, so the result can be shifted in
				// place without touching other points.
				if (isPlus) {
					float[] reslut = getPointXY(fs);
					if (mIndex != 0) {
						reslut[0] -= mx_space * 23;
					} else {
						reslut[0] -= mx_space * 24;
					}
					pointList.add(reslut);
				} else {
					float[] reslut = getPointXY(fs);
					if (mIndex == 0 || mIndex == list.size() - 1) {
						reslut[0] -= mx_space;
					} else {
						reslut[0] = reslut[0];
					}
					pointList.add(reslut);
				}
			}
		}
		// 绘画当天的点
		if (!"null".equals(current_s)) {
			for (String[] fs : map.get(current_s)) {
				if (getPointXY(fs) == null) continue;
				if (isPlus) {
					float[] reslut = getPointXY(fs);
					if (mIndex != 0) {
						reslut[0] += mx_space;
					}
					pointList.add(reslut);
				} else {
					float[] reslut = getPointXY(fs);
					if (mIndex == 0 || mIndex == list.size() - 1) {
						reslut[0] += mx_space * 23;
					} else {
						reslut[0] += mx_space * 24;
					}
					pointList.add(reslut);
				}
			}
		}
		// 绘画前一天的点
		if (!"null".equals(prior_s)) {
			for (String[] fs : map.get(prior_s)) {
				if (getPointXY(fs) == null) continue;
				if (isPlus) {
					float[] reslut = getPointXY(fs);
					if (mIndex != 0) {
						// Subtracting 0.05 keeps the newer date's first point from landing exactly
						// on the current date's last column.
						reslut[0] = (reslut[0] + mx_space * 25) - 0.05f;
					} else {
						reslut[0] = (reslut[0] + mx_space * 24) - 0.05f;
					}
					pointList.add(reslut);
				} else {
					float[] reslut = getPointXY(fs);
					if (mIndex == 0 || mIndex == list.size() - 1) {
						reslut[0] = (reslut[0] + mx_space * 47) - 0.05f;
					} else {
						reslut[0] = (reslut[0] + mx_space * 48) - 0.05f;
					}
					pointList.add(reslut);
				}
			}
		}
		return pointList;
	}

	/**
	 *
	 * 根据数组获得对应的坐标位置
	 *
	 * @param data
	 *            数据数组
	 *
	 * @return 坐标数组，温度超出范围时为null
	 */
	private float[] getPointXY(String[] data) {
		float[] fs = null;
		// The last character of the measurement is dropped before parsing, and the time must be
		// "H:mm"; values that fail to parse throw.
		float temperature = Float.valueOf(data[0].substring(0,
				data[0].length() - 1));
		String[] time_arr = data[1].split(":");
		float hour = Float.valueOf(time_arr[0]);
		// Example: "12:30" gives 12.5 hours, which places the point at 12.5 / 24 of the stretched
		// day width.
		float time = hour + (Float.valueOf(time_arr[1]) / 60);
		// Readings below 34 or above 44 return null and are skipped by callers.
		if (!(temperature < 34 || temperature > 44)) {
			float x;
			float y;
			// The scale maps 35 to mEndY and 42 to mStaY. Example: 38.5 gives 1 - 3.5 / 7 = 0.5,
			// half way down the plot. Values from 34 to 35 fall below mEndY and are hidden by
			// drawPoint's bounds check.
			y = mStaY	+ (1-(temperature - 35) / 7) * (mEndY - mStaY);
			if (mIndex == 0) {
				// For the newest date (mIndex 0) the whole day is pushed one grid step to the
				// right.
				x = mStaX + mx_space + (mEndX + mx_space - mStaX - (0.2f * mx_space)) * (time / 24);
			} else {
				x = mStaX + (mEndX + mx_space - mStaX - (0.2f * mx_space)) * (time / 24);
			}
			fs = new float[]{x,y};
		}
		return fs;
	}

	/**
	 *
	 * 数据筛选
	 *
	 * @param timeInfo
	 *            时间对象
	 *
	 */
	private void getPointData(TimeInfo timeInfo) {
		// Routes a reading to a new date entry or into the reading list of a date already seen, so
		// each date appears once in list.
		if (list.indexOf(timeInfo.getDate()) == -1) {
			insertData(timeInfo);
		} else {
			updateData(timeInfo);
		}
	}

	/**
	 *
	 * 温度点数据排序处理
	 *
	 * @param timeInfo
	 *            时间对象
	 *
	 */
	private void updateData(TimeInfo timeInfo) {
		String currTime = timeInfo.getTime();
		String targTime;
		// This local list is the date's reading list from map, not the list of dates.
		List<String[]> list = map.get(timeInfo.getDate());
		// Inserts before the first reading at the same or a later time, keeping times ascending; a
		// reading with an equal time goes before the existing one.
		for (int i = 0; i < list.size(); i++) {
			String[] t_arr = list.get(i);
			targTime = t_arr[1];
			switch (getTimeIs(currTime, targTime)) {
			case 1:
			case 2:
				list.add(i, new String[] { timeInfo.getMeasurement(),
						timeInfo.getTime() });
				return;
			}
		}
		list.add(new String[] { timeInfo.getMeasurement(), timeInfo.getTime() });
	}

	/**
	 *
	 * 点数据排序处理
	 *
	 * @param timeInfo
	 *            时间对象
	 *
	 */
	private void insertData(TimeInfo timeInfo) {
		String targDate;
		String currDate = timeInfo.getDate();
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				targDate = list.get(i);
				// Inserts before the first older date, keeping list newest first; a date older
				// than all goes at the end.
				if (getIs(currDate, targDate)) {
					addData(i, timeInfo);
					return;
				}
			}
			addData(-1, timeInfo);
		} else {
			addData(0, timeInfo);
		}
	}

	/**
	 *
	 * 数据添加
	 *
	 * @param timeInfo
	 *            时间对象
	 * @param index
	 *            排序集合的下标
	 *
	 */
	private void addData(int index, TimeInfo timeInfo) {
		// An index of -1 means append; the date also gets a new reading list holding just this
		// reading.
		if (index == -1) {
			this.list.add(timeInfo.getDate());
		} else {
			this.list.add(index, timeInfo.getDate());
		}
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { timeInfo.getMeasurement(), timeInfo.getTime() });
		map.put(timeInfo.getDate(), list);
	}

	/**
	 *
	 * 相同日期比较时间
	 *
	 * @param curr
	 *            当前时间
	 *
	 * @param target
	 *            比较时间
	 *
	 * @return 1 相同 2 小于 0 大于比较时间
	 */
	private int getTimeIs(String curr, String target) {
		String[] curr_arr = curr.split(":");
		String[] target_arr = target.split(":");
		int hourCurr = Integer.valueOf(curr_arr[0].trim());
		int minuCurr = Integer.valueOf(curr_arr[1]);
		int hourTarg = Integer.valueOf(target_arr[0].trim());
		int minuTarg = Integer.valueOf(target_arr[1]);
		int result = 0;
		// Returns 1 for equal times, 2 when curr is earlier and 0 when curr is later; only the
		// hour part is trimmed.
		if (hourCurr == hourTarg) {
			if (minuCurr == minuTarg) {
				result = 1;
			} else if (minuCurr < minuTarg) {
				result = 2;
			}
		} else if (hourCurr < hourTarg) {
			result = 2;
		}
		return result;
	}

	/**
	 *
	 * 日期比较
	 *
	 * @param curr
	 *            当前日期
	 *
	 * @param target
	 *            要比较的日期
	 *
	 * @return true 大于要比较的日期 false 否则
	 */
	private boolean getIs(String curr, String target) {
		String[] curr_arr = curr.split("-");
		String[] target_arr = target.split("-");
		int yearCur = Integer.valueOf(curr_arr[0]);
		int monthCur = Integer.valueOf(curr_arr[1]);
		int dayCur = Integer.valueOf(curr_arr[2]);
		int yearTar = Integer.valueOf(target_arr[0]);
		int monthTar = Integer.valueOf(target_arr[1]);
		int dayTar = Integer.valueOf(target_arr[2]);
		boolean isBig = false;
		// Compares year, then month, then day; true only when curr is strictly later, so equal
		// dates return false.
		if (yearCur > yearTar) {
			isBig = true;
		} else if (yearCur == yearTar) {
			if (monthCur > monthTar) {
				isBig = true;
			} else if (monthCur == monthTar) {
				if (dayCur > dayTar) {
					isBig = true;
				}
			}
		}
		return isBig;
	}

	/**
	 *
	 * 初始化图片的大小等信息
	 *
	 */
	private void getImageSize() {
		// Uses the full display size, not the view's own size.
		View view = mContext.getWindow().findViewById(android.R.id.content);
		WindowManager manager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		mMaxWidth = outMetrics.widthPixels; // 获取屏幕的宽度
		mMaxHeight = outMetrics.heightPixels; // 获取屏幕的高度

		// 按屏幕密度换算边距
		mData.setMargin((int) (mData.getMargin() * outMetrics.density));

		// 获取状态栏高度
		Rect outRect = new Rect();
		// The top of the visible frame is taken as the status bar height; this and the margin are
		// removed from the height.
		view.getWindowVisibleDisplayFrame(outRect);
		mStatusHeight = outRect.top;

		// Example: a margin of 20 at density 2 becomes 40 px, so mWidth is the screen width minus
		// 40 and mStartX is 20. The scaled value is written back into mData.
		mWidth = mMaxWidth - mData.getMargin();
		mHeight = mMaxHeight - mData.getMargin() - mStatusHeight;
		mStartX = mData.getMargin() / 2;
		mStartY = mData.getMargin() / 2;
	}

	/**
	 *
	 * 绘制x、y轴变量
	 *
	 * @param canvas
	 * @param y_scale
	 *            y轴主刻度数量
	 *
	 * @param x_scale
	 *            x轴主刻度数量
	 */
	private void drawVar(Canvas canvas, int y_scale, int x_scale, Bitmap backBut) {
		String[] y_var = mData.getY_var();
		if (x_var != null) {
			paint.reset();
			paint.setARGB(255, 84, 101, 54);
			paint.setTextSize(18);
			paint.setStrokeWidth(1.5f);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true); // 走锯齿
			// Labels are drawn only when there is one per major step; the same rule holds for the
			// x labels below.
			if (y_var.length == y_scale) {
				// 主刻度宽度
				float y_space = (mEndY - mStaY) / y_scale;
				float x;
				float y;
				for (int i = 0; i < y_scale; i++) {
					// The labels at indexes 4 and 7 are red, matching the highlighted lines in
					// drawRuler; the colour is reset after each label.
					if (i == 4) {
						paint.setARGB(255, 255, 0, 0);
					} else if (i == 7) {
						paint.setARGB(255, 255, 0, 0);
					}
					x = mStaX - 40;
					y = mEndY - (i + 1) * y_space + 5;
					canvas.drawText(y_var[i], x, y, paint);
					paint.setARGB(255, 84, 101, 54);
				}
			}
			if (x_var.length == x_scale) {
				float x_space = (mEndX - mStaX) / x_scale;
				float x;
				float y;
				for (int i = 0; i < x_scale; i++) {
					x = mStaX + (i + 1) * x_space - 6;
					y = mEndY + 18;
					// Two-character labels move 3 px further left so they stay centred on their
					// grid line.
					if (x_var[i].length() > 1) {
						x -= 3;
					}
					canvas.drawText(x_var[i], x, y, paint);
				}
			}

		}
		// Y轴 temperature
		myUseBitmapDrawable(canvas, mStaX - 60, mStaY - 40, mData.getYVar());
		// X轴 date
		myUseBitmapDrawable(canvas, (mEndX - mStaX) / 2, mEndY + 30,
				mData.getXVar());

		RectF dst = new RectF();
		// The back button is drawn in the screen's top-right corner, and its rectangle is stored
		// so onTouch can test hits against it.
		dst.left = mMaxWidth - backBut.getWidth();
		dst.top = 0;
		dst.right = mMaxWidth;
		dst.bottom = backBut.getHeight();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawBitmap(backBut, null, dst, paint);
		backButX = dst.left;
		backButY = dst.top;
		backButEndX = dst.right;
		backButEndY = dst.bottom;
	}

	// 适用于BitmapDrawable，括号内的参数是需要转化的图片
	public void myUseBitmapDrawable(Canvas canvas, float x, float y, int id) {
		paint.reset();
		Resources rec = this.getResources();
		BitmapDrawable bitmapDrawable = (BitmapDrawable) rec.getDrawable(id);
		Bitmap bitmap = bitmapDrawable.getBitmap();
		canvas.drawBitmap(bitmap, x, y, paint);
	}

	public void myUseBitmapDrawable(Canvas canvas, Rect rect, RectF rectF,
			int id) {
		paint.reset();
		Resources rec = this.getResources();
		BitmapDrawable bitmapDrawable = (BitmapDrawable) rec.getDrawable(id);
		Bitmap bitmap = bitmapDrawable.getBitmap();
		canvas.drawBitmap(bitmap, rect, rectF, paint);
	}

	/**
	 *
	 * 绘制次坐标刻度
	 *
	 * @param canvas
	 * @param y_scale
	 *            y轴主刻度数量
	 *
	 * @param x_scale
	 *            x轴主刻度数量
	 */
	private void drawMinScale(Canvas canvas, int y_scale, int x_scale) {
		paint.reset();
		paint.setARGB(255, mData.getMinScaleRGB()[0],
				mData.getMinScaleRGB()[1], mData.getMinScaleRGB()[2]);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(1);
		// Three minor divisions per major step on each axis.
		int minY_scale = y_scale * 3;
		float minY_space = (mEndY - mStaY) / minY_scale;
		for (int i = 0; i < minY_scale; i++) {
			canvas.drawLine(mStaX, mEndY - (i + 1) * minY_space, mEndX, mEndY
					- (i + 1) * minY_space, paint);
		}
		int minX_scale = x_scale * 3;
		float minX_space = (mEndX - mStaX) / minX_scale;
		for (int i = 0; i < minX_scale; i++) {
			canvas.drawLine((i + 1) * minX_space + mStaX, mStaY, (i + 1)
					* minX_space + mStaX, mEndY, paint);
		}
	}

	/**
	 *
	 * 绘制主坐标刻度
	 *
	 * @param canvas
	 * @param y_scale
	 *            y轴主刻度数量
	 *
	 * @param x_scale
	 *            x轴主刻度数量
	 */
	private void drawRuler(Canvas canvas, int y_scale, int x_scale) {
		paint.reset();
		paint.setARGB(255, mData.getScaleMainRGB()[0],
				mData.getScaleMainRGB()[1], mData.getScaleMainRGB()[2]);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.5f);
		float y_space = (mEndY - mStaY) / y_scale;
		for (int i = 0; i < y_scale; i++) {
			if (i == 4) {
				paint.setStrokeWidth(3);
				paint.setARGB(255, mData.getRulerRGB()[0],
						mData.getRulerRGB()[1], mData.getRulerRGB()[2]);
			} else if (i == 7) {
				paint.setStrokeWidth(2);
				paint.setARGB(255, 255, 0, 0);
			}
			canvas.drawLine(mStaX, mEndY - (i + 1) * y_space, 10 + mEndX, mEndY
					- (i + 1) * y_space, paint);

			paint.setARGB(255, mData.getScaleMainRGB()[0],
					mData.getScaleMainRGB()[1], mData.getScaleMainRGB()[2]);
			paint.setStrokeWidth(1.5f);
		}
		float x_space = (mEndX - mStaX) / x_scale;
		// mx_space is refreshed on every draw so point positions follow the current plot width.
		if (mx_space != x_space) {
			mx_space = x_space;
		}
		for (int i = 0; i < x_scale; i++) {
			// The column labelled "0" gets a grey, thicker line, which is the divider the scroll
			// handler checks at the edges.
			if ("0".equals(x_var[i])) {
				Paint p = new Paint();
				p.setARGB(255, 200, 200, 200);
				p.setStyle(Paint.Style.STROKE);
				p.setStrokeWidth(2.5f);
				canvas.drawLine((i + 1) * x_space + mStaX, mStaY - 10,
						(i + 1) * x_space + mStaX, mEndY, p);
			} else {
				canvas.drawLine(mStaX + (i + 1) * x_space, mStaY - 10, mStaX
						+ (i + 1) * x_space, mEndY, paint);
			}
		}
		paint.reset();
		paint.setARGB(255, mData.getRulerRGB()[0], mData.getRulerRGB()[1],
				mData.getRulerRGB()[2]);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(3);
		// The axes are drawn last so they cover the grid lines.
		canvas.drawLine(mStaX, mStaY - 10, mStaX, mEndY, paint);
		canvas.drawLine(mStaX, mEndY, mEndX + 10, mEndY, paint);
	}

	/**
	 * 每300毫秒检查一次刷新标志，需要时重绘
	 */
	@Override
	public void run() {
		// Runs on a separate thread and waits in 300 ms sleeps until a redraw is requested.
		while (!Thread.currentThread().isInterrupted()) {
			try {
				while (!update) {
					Thread.sleep(300);
				}
			} catch (InterruptedException e) {
				// Restoring the interrupt flag lets the outer loop end after one last redraw.
				Thread.currentThread().interrupt();
			}

			postInvalidate(); // 记住这个方法可以在非UI线程中调用

			// Cleared after posting, so several setUpdate calls before the next poll cause a
			// single redraw.
			update = false;
		}
	}

	/**
	 *
	 * 重置x轴数据
	 *
	 * @param s_arr
	 *            x轴数据数组
	 *
	 */
	public void setView(String[] s_arr, String date) {
		// Only a null array reloads the labels from mData; either way a redraw is requested.
		if (s_arr == null) {
			x_var = mData.getX_var();
		}
		setUpdate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Only touches inside the plot reach the gesture detector. The back-button bounds are zero
		// until the first draw, so before that no touch outside the plot does anything.
		if (x > mStaX && x < mEndX && y > mStaY && y < mEndY) {
			gestureDetector.onTouchEvent(event);
		} else if (x > backButX && x < backButEndX && y > backButY
				&& y < backButEndY) {
			mContext.finish();
		}
		// Every touch is reported as handled, including those outside both regions.
		return true;
	}

}
