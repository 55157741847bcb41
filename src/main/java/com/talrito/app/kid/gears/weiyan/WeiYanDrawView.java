/*
 * Draws a seven-day chart of baby-care records, with one column per day up to the set time and
 * hours 0 to 24 running down to the bottom line. Each onDraw rebuilds the paints and date labels
 * through init, draws the grid and labels, then places an icon for each record that WeiYanUntil
 * returns for the day. Sleep records also get a shaded bar showing how long they lasted.
 */
package com.talrito.app.kid.gears.weiyan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.talrito.app.KidApp;
import com.talrito.app.kid.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WeiYanDrawView extends View {
	private Paint mPaint, rpaint;
	private Context mContext;
	private WeiYanUntil wyUntil;
	/**
	 * Layout values default to the smaller screen; only the one-argument constructor replaces
	 * them, so views built through the attribute constructors keep these.
	 */
	int homeWid = 480;// 屏幕宽
	int homeHei = 800;// 屏幕高

	int botline = 720;// 柱状图下面的横线
	int botText = 740;// 柱状下面的字

	int rightline = 440;// 尾线
	/**
	 * itemHei is both the height of a two-hour band and the width of a day column.
	 */
	int itemHei = 60;// 每两小时的像素
	int itemWid = 40;
	/**
	 * Milliseconds from which init counts back; it stays 0 unless setTime runs before drawing.
	 */
	long itime;// 当前时间
	/**
	 * Seven labels, oldest day first, each "label-millis" so the timestamp can be split back out
	 * after the dash.
	 */
	String[] newdate;

	public WeiYanDrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public WeiYanDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public WeiYanDrawView(Context context) {
		super(context);
		mContext = context;
		//获取屏幕的像素进算
		if(KidApp.SCREEN_TYPE == 2){
			homeWid = 720;//屏幕宽
			homeHei = 1280;//屏幕高

			botline = 1164;//柱状图下面的横线
			botText = 1200;//柱状下面的字

			rightline = 600;//尾线
			itemHei = 97;//每两小时的像素
			ONE_HOUR_HEIGHT = 48;
		}

	}

	public long getTime() {
		return itime;
	}

	public void setTime(long itime) {
		this.itime = itime;
	}

	public void init() {
		newdate = null;
		wyUntil = new WeiYanUntil(mContext);
		mPaint = new Paint();
		mPaint.setColor(Color.GRAY);

		rpaint = new Paint();
		rpaint.setARGB(180, 209, 226, 247);

		// 根据当前时间的向前推6天的日期
		String[] dates = new String[7];
		for (int i = 0; i < dates.length; i++) {
			// Whole days are subtracted in int arithmetic; the largest step, 6 * 86,400,000 =
			// 518,400,000, still fits in an int.
			long t = getTime() - i * 24 * 60 * 60 * 1000;
			Date d = new Date(t);
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

			String day = dateFormat.format(d);
			// Filled from the end, so index 6 is the set day and index 0 the day six days earlier.
			dates[dates.length - 1 - i] = day+"-"+t;

		}

		newdate = arrayTo(dates);
	}

	/**
	 * @desc 日期重新组装显示
	 */
	private String[] arrayTo(String[] dates) {
		boolean sign = false;
		String[] newdates = new String[dates.length];
		for (int i = 0; i < dates.length; i++) {
			String[] days = dates[i].split("-");
			if (i == 0) {
				// The first column is labelled with its month only, e.g. "03月".
				newdates[0] = days[0] + "月-" + days[2];

			} else {
				newdates[i] = days[1] + "-" + days[2];
				// The first later day whose month differs from the first label's month is labelled
				// with its month instead of its day; sign stops any further switch.
				if (!(days[0]).equals(newdates[0].split("月")[0])) {
					if (!(sign)) {
						newdates[i] = days[0] + "月-" + days[2];
						sign = true;
					}
				}
			}

		}
		return newdates;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// init runs on every draw, so the labels follow the current itime and the dash effect from
		// the previous draw is dropped with the old paint.
		init();
		drawLines(canvas);
		if (newdate.length > 0) {
			drawContent(canvas);

		}
	}

	private int[] getPos(long time,int i) {
		int[] xy = new int[2];
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-HH-mm");
		String[] dates = dateFormat.format(new Date(time)).split("-");
		// x starts 4 px right of the day's grid line at itemHei * i + 40.
		xy[0] = itemHei * i +44;
		// Hours move down half a band each and minutes 1/120 of a band; with itemHei 60, 13:30
		// gives 390 + 15 = 405.
		xy[1] = Integer.valueOf(dates[2])*itemHei/(2) + Integer.valueOf(dates[3])*itemHei/(120);
		return xy;
	}

	private void drawContent(Canvas canvas) {
		int maptype = 0;
		int[] xy = null;
		for (int i = 0; i < newdate.length; i++) {
			long time = Long.valueOf(newdate[i].split("-")[1]);
			ArrayList<WeiYanDataBean> list = wyUntil.sortByTime(time,true);
			if(list.size()>0){
				for (int j = 0; j < list.size(); j++) {
					WeiYanDataBean bean = (WeiYanDataBean) list.get(j);
					if (bean.type.equals("diaper")) {
						maptype = R.drawable.wy_diaper_icon;
						xy = getPos(bean.time, i);
					} else if (bean.type.equals("sleep")) {
						maptype = R.drawable.wy_sleep_icon;
						xy = getPos(bean.time, i);
						String con = bean.content;
						// The text after 时长 is split at 小时, and the last two characters of the
						// rest are dropped before parsing minutes, so "1小时30分钟" gives 90 minutes,
						// or 45 px at itemHei 60.
						String longtime = con.split("时长")[1];
						if (longtime.contains("小时")) {
							String[] lot = longtime.split("小时");
							int mm = Integer.valueOf(lot[0]) * 60
									+ Integer.valueOf(lot[1].substring(0,
											lot[1].length() - 2));
							int botom = (xy[1]) + itemHei*mm/(120);
							// The bar is clipped at the bottom line so it stays inside the chart.
							if(botom>botline){
								botom = botline;
							}
							RectF rf2 = new RectF(xy[0], xy[1], xy[0]+53, botom);
							canvas.drawRect(rf2, rpaint);// 画矩形
						}

					} else if (bean.type.equals("bottle")) {
						maptype = R.drawable.wy_bottle_icon;
						xy = getPos(bean.time, i);
					} else if (bean.type.equals("breast")) {
						maptype = R.drawable.wy_milk_icon;
						xy = getPos(bean.time, i);
					} else if (bean.type.equals("food")) {
						maptype = R.drawable.wy_fushi_icon;
						xy = getPos(bean.time, i);
					}
					Bitmap map = ((BitmapDrawable) getResources().getDrawable(
							maptype)).getBitmap();
					canvas.drawBitmap(map, (xy[0] +12), xy[1], mPaint);
				}
			}
		}
	}

	private void drawLines(Canvas canvas) {
		Paint ptext = new Paint();
		ptext.setTextSize(16);

		// The axes are drawn before the dash effect is set on mPaint, so they stay solid while the
		// later grid lines are dashed.
		canvas.drawLine(40, 0, 40, botline, mPaint);// 画直线
		canvas.drawLine(40, botline, homeWid, botline, mPaint);// 画直线

		Path path = new Path();

		// 点划线
		path.moveTo(0, 10);
		path.lineTo(homeWid, 10);
		// 设置画笔样式

		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		mPaint.setPathEffect(effects);
		canvas.drawPath(path, mPaint);
		// 画小时数，每两小时一条横线
		for (int i = 0; i <= (botline / itemHei); i++) {
			canvas.drawLine(40, (itemHei) * i, homeWid, (itemHei) * i, mPaint);// 画直线
			canvas.drawText(i * 2 + "", 20, (itemHei) * i, ptext);
		}

		// 最下面的时间七天
		int height=0;
		for (int i = 1; i <= 7; i++) {
			canvas.drawLine((itemHei) * i + 40, 0, (itemHei) * i + 40, botline,
					mPaint);
			if (i<=newdate.length){
				// Labels containing 月 are month labels, drawn in red and shifted 2 px instead of
				// 10.
				if(newdate[i-1].split("-")[0].contains("月")){
					height=2;
				}else{
					height=10;
				}
				
				if(newdate[i-1].split("-")[0].contains("月")){
					ptext.setColor(Color.RED);
				}else{
					ptext.setColor(Color.BLACK);
				}
				int change =10;
				if(KidApp.SCREEN_TYPE == 2) change = 30;
				// With itemHei 60, a month label for i = 1 lands at 60 - 10 + 2 = 52, inside the
				// first day's column, which spans 40 to 100.
				canvas.drawText(""+newdate[i - 1].split("-")[0], (itemHei) * i-change+height, botText,
						ptext);
			}
	
		}

	}

	/**
	 * Field initializers run before constructor bodies, so the 48 set for the larger screen stands
	 * even though this field is declared last.
	 */
	private int ONE_HOUR_HEIGHT = 30;

}
