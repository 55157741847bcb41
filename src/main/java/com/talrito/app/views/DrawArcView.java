/*
 * A custom View that paints a pie chart from a DrawArcData instance: a grey full circle, coloured
 * slices, a two-line total in the centre and a percentage label beside each non-empty slice. Sizes
 * come from the constructor arguments, or from dimension resources when the view is inflated from
 * XML. The slice inset always comes from a resource. Touches are forwarded to a DrawArcControl.
 * The run method is a polling loop: setUpdate raises a flag, and the loop turns it into
 * postInvalidate, so callers off the UI thread can request a redraw.
 */
package com.talrito.app.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrito.app.KidApp;
import com.talrito.app.kid.R;

/**
 * @Description: 使用扇形来画圆
 *
 */
public class DrawArcView extends View implements Runnable {
	public static final String TAG = "DrawArcView";
	public static final int NORMALSCREEN_ARC_FONTZIZE = 24; //正常屏幕字体Size
	public static final int SMALLSCREEN_ARC_FONTZIZE = 16;  //小屏幕字体Size
	private DrawArcControl mDrawArcControl;	// 控制类
	private float mDensity; 				// 屏幕密度
	private DrawArcData mDrawArcData; 		// 绘制时需要的数据
	private float mWidth, mHeight; // 控件的宽高
	public static final long SHEEL_TIME = 300; // 刷新时长
	private volatile boolean mIsRun = true; // 是否一直循环，不间断
	private volatile boolean mUpdate; // 是否更新
	private int arcFontSize = 0;

	private float mArcspace = 200;
	private boolean isBig = false;

	public DrawArcView(Context context, float width, float height) {
		super(context);
		mWidth = width;
		mHeight = height;
		mArcspace = getResources().getDimension(R.dimen.ka_arcview_montharcsapce);
		init(context, null, -1);
	}

	public DrawArcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mArcspace = getResources().getDimension(R.dimen.ka_arcview_arcsapce);
		init(context, attrs, -1);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		mDensity = 1;
		// Only the XML constructor passes attrs, so only that path replaces mWidth and mHeight
		// with the dimension resources. The other constructor keeps its arguments.
		if (attrs != null) {
			Resources r = getResources();
			mWidth = r.getDimension(R.dimen.ka_arcview_wid);
			mHeight = r.getDimension(R.dimen.ka_arcview_hei);
		}
		// With mDensity fixed at 1 just above, these multiplications leave the sizes unchanged.
		mWidth *= mDensity;
		mHeight *= mDensity;
		// Must come after the sizes are final, since DrawArcData computes the centre and radius
		// once in its constructor.
		mDrawArcData = new DrawArcData(mWidth, mHeight, mArcspace);
		mDrawArcControl = new DrawArcControl(this);
		if (KidApp.SCREEN_TYPE == 1) {
			arcFontSize = SMALLSCREEN_ARC_FONTZIZE;
		}else {
			arcFontSize = NORMALSCREEN_ARC_FONTZIZE;
		}
	}

	/** Get the data class for DrawArcView*/
	public DrawArcData getDrawArcData() {
		return mDrawArcData;
	}

	public DrawArcControl getControl() {
		return mDrawArcControl;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDrawArcControl.setTouch(event);
		// Returning true consumes the gesture, so the later events of the same gesture also reach
		// the control.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Labels are drawn last so they sit on top of the slices and the centre text.
		drawArc(canvas);
		drawTotal(canvas);
		drawLines(canvas);
	}

	private void drawLines(Canvas canvas) {
		int size = mDrawArcData.getArc_size();
		// DrawArcData's label points are relative to the centre. The translation is undone at the
		// end so that later drawing on this canvas uses view coordinates again.
		canvas.translate(mDrawArcData.getmCentralX(), mDrawArcData.getmCentralY());
		String[] linetext = mDrawArcData.getLine_text();
		Point[] textpos = mDrawArcData.getText_start();

		for (int i = 0; i < size; i++) {
			Point[] temp = mDrawArcData.getLinePoint(i);
			if (temp != null) {
				// The paint is fetched again for each draw because getPaint reconfigures one
				// shared Paint. Reusing the line paint for the text would draw the text with the
				// wrong size and colour.
				canvas.drawLine(temp[0].x, temp[0].y, temp[1].x, temp[1].y, mDrawArcData.getPaint(DrawArcData.PAINT_BACKGROUND));
				canvas.drawText(linetext[i], textpos[i].x, textpos[i].y, mDrawArcData.getPaint(DrawArcData.PAINT_LINE));
			}
		}

		canvas.translate(-mDrawArcData.getmCentralX(), -mDrawArcData.getmCentralY());
	}


	/** 绘制中心的总数文字 */
	private void drawTotal(Canvas canvas) {

		String text = mDrawArcData.getmDefTotal();
		float len =0f;
		float x,y;
		if (text != null && !"".equals(text)) {
			Paint pain = mDrawArcData.getPaint(DrawArcData.PAINT_TOTALTEXT);
			pain.setTextSize(arcFontSize);
			len = pain.measureText(text);
			x = mDrawArcData.getmCentralX() - len/2;
			// Places the caption's baseline 10 px above the centre and the amount 20 px below it,
			// so the two lines stack around the middle.
			y = mDrawArcData.getmCentralY() -20 + 10;
			canvas.drawText(text,x, y, pain);
		}

		text = mDrawArcData.getmNumTotal();
		if (text != null && !"".equals(text)) {
			Paint pain = mDrawArcData.getPaint(DrawArcData.PAINT_TOTALTEXT);
			pain.setTextSize(arcFontSize);
			len = pain.measureText(text);
			x = mDrawArcData.getmCentralX() - len/2;
			y = mDrawArcData.getmCentralY() +20;
			canvas.drawText(text,x, y, pain);
		}


	}

	public void setOnClickInterval(DrawArcControl.OnClickInterval onClickInterval) {
		mDrawArcControl.setOnClickInterval(onClickInterval);
	}

	private void drawArc(Canvas canvas) {
		RectF oval = mDrawArcData.getArc_Rect();
		// 首先绘制灰色圆形
		canvas.drawArc(oval, 0, 360, true, mDrawArcData.getPaint(DrawArcData.TALLYTYPE_DEFAULT));

		// "￥0.0" is the initial amount in DrawArcData, so until a real total is set only the grey
		// disc is drawn.
		if (!"￥0.0".equals(mDrawArcData.getmNumTotal())) {
			int size = mDrawArcData.getArc_size();
			for (int i = 0; i < size; i++) {
				float[] arc = mDrawArcData.getArcByIndex(i);
				if (arc[2] != 0) {		// 跳过数据为0的扇形
					canvas.drawArc(oval, arc[1], arc[2], true,
							mDrawArcData.getPaint((int) arc[0]));
				}
 			}
		}
	}

	public void setUpdate() {
		mUpdate = true;
	}

	private void closeThread() {
		mIsRun = false;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Clearing mIsRun ends the run loop at its next check. In the code shown, this only
		// happens when the object is finalised.
		closeThread();
	}

	@Override
	public void run() {
		// When nothing is pending, the loop sleeps 300 ms between checks, so a redraw can lag a
		// setUpdate call by up to about that long.
		while (mIsRun) {
			if (mUpdate) {
				postInvalidate();
				mUpdate = false;
			} else {
				try {
					Thread.sleep(SHEEL_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean isBig() {
		return isBig;
	}

	public void setBig(boolean isBig) {
		this.isBig = isBig;
	}
}
