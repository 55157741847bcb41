/*
 * Draws the seven x-axis labels under the chart. Each column's text comes from a GetTextByDate
 * callback and its x position from the array given to setX, and nothing is drawn until both are
 * set. The size comes from dimension resources, and the text size is fixed at 16, independent of
 * HistogramInfo.
 */
package com.talrito.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.talrito.app.kid.R;

/**
 * 直方图整体控件块，定义控件基本信息，以及绘制X轴刻度
 *
 */
public class HistogramTotal extends BaseView{

	private Paint mPaint;
	private float[] x;
	private GetTextByDate mGetTextByDate;

	public HistogramTotal(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public HistogramTotal(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	
	public HistogramTotal(Context context){
		super(context);
	}
	
	@Override
	protected void init(Context context,AttributeSet attrs, int defStyle) {
		super.init(context, attrs, defStyle);
		mWidth = getResources().getDimension(R.dimen.histogramtotal_wid);
		mHeight = getResources().getDimension(R.dimen.histogramtotal_hei);
		mPaint = new Paint();//刷子
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mPaint.setStrokeWidth(2);
		mPaint.setARGB(255, 70, 88, 0);
		mPaint.setTextSize(16);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(x == null || mGetTextByDate == null){
			return;
		}
		// All labels share a baseline 15 px above the bottom edge.
		float y = mHeight - 15;
		for(int i = 0;i < 7;i ++){
			String timestr = mGetTextByDate.getTextByDate(i);
			// Null text, or text beginning with "null", leaves that column blank.
			if(timestr == null || timestr.startsWith("null")){
				continue;
			}
			// x must hold at least seven entries.
			float fix_x = this.x[i];
			// Labels longer than three characters start 5 px further left.
			if(timestr.length() > 3){
				fix_x = fix_x - 5;
			}
			canvas.drawText(timestr, fix_x, y, mPaint);
		}
	}

	public void setX(float[] x) {
		this.x = x;
	}
	
	public GetTextByDate getmGetTextByDate() {
		return mGetTextByDate;
	}

	public void setmGetTextByDate(GetTextByDate mGetTextByDate) {
		this.mGetTextByDate = mGetTextByDate;
	}

	/**
	 * Receives the column index 0..6 and returns that column's label.
	 */
	public interface GetTextByDate{
		public String getTextByDate(int date);
	}

}
