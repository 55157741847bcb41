/*
 * Drives a pie chart view. setUdata turns values into start and sweep angles in the view's
 * DrawArcData. Touches passed to setTouch reach a GestureDetector, whose onDown maps the point to
 * an angle around the chart centre and reports the slice that holds it to OnClickInterval. Slice
 * lookup reads getOldStart, not the start array written here.
 */
package com.talrito.app.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talrito.app.base.QLog;

public class DrawArcControl {
	private DrawArcView mDrawArcView;
	private GestureDetector gestureDetector;
	private DrawArcData mDrawArcData;
	/**
	 * Starting angle added to every slice; this class never assigns it, so it stays 0.
	 */
	private float offset;
	private OnClickInterval clickInterval;

	public DrawArcControl(DrawArcView drawArcView) {
		mDrawArcView = drawArcView;
		mDrawArcData = mDrawArcView.getDrawArcData();
		gestureDetector = new GestureDetector(new MyGestureListener());
	}

	/**
	 * 处理用户的点击
	 * 
	 * @param event
	 */
	public void setTouch(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
	}

	/**
	 * 设置数据源
	 * 
	 * @param data
	 */
	public void setUdata(float[] data) {
		for(float f: data){
			QLog.info("data: "+f);
		}

		float total = 0, start_f;
		float[] start = mDrawArcData.getStartArc();
		float[] sweep = mDrawArcData.getSweepArc();
		for (int i = 0; i < data.length; i++) {
			total += data[i];
		}
		// Each value becomes its share of 360 degrees, starting where the earlier slices end; data
		// {1, 3} gives sweeps 90 and 270 with starts 0 and 90. A zero total sets every slice to 0.
		for (int i = 0; i < sweep.length; i++) {
			if (total != 0) {
				sweep[i] = data[i] / total * 360;
				start_f = offset;
				for (int j = i - 1; j > -1; j--) {
					start_f += sweep[j];
				}
				start[i] = start_f;
			} else {
				sweep[i] = 0;
				start[i] = 0;
			}

		}
		mDrawArcData.setmNumTotal("￥" + total);
		mDrawArcView.setUpdate();

		mDrawArcData.countPoint(start, sweep);
	}

	public void setOnClickInterval(OnClickInterval clickInterval) {
		this.clickInterval = clickInterval;
	}

	public interface OnClickInterval {
		void clickInterval(int position);
	}

	class MyGestureListener implements GestureDetector.OnGestureListener {
		private float X;
		private float Y;

		@Override
		public boolean onDown(MotionEvent e) {
			X = e.getX();
			Y = e.getY();
			if (clickInterval != null) {
				float[] start = mDrawArcData.getOldStart();
				int interval = getIntervalByXY();
				float angle = getAngle(interval);
				int result = -1;

				// The reported slice is the last one whose start does not exceed the angle: with
				// starts {0, 90, 200} and angle 120, 200 is the first larger start, so slice 1 is
				// reported.
				for (int i = 1; i < start.length; i++) {
					if (start[i] > angle) {
						result = i - 1;
						break;
					}
				}
					// 没找到比当前位置大的位置，说明该位置位于最后一个区间
					if (result == -1) {
						result = mDrawArcData.getArc_size() - 1;
				}
					// 找到了区间
					clickInterval.clickInterval(result);
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return true;
		}

		/**
		 * 得到点所在的区间
		 * 
		 * @return 区间位置，0代表第四区间，1代表第一区间，2代表第二区间，3代表第三区间
		 */
		public int getIntervalByXY() {
			int result = -1;

			float centralX = mDrawArcData.getmCentralX();
			float centralY = mDrawArcData.getmCentralY();

			// Screen y grows downward, so 0 is right-below and the numbering runs clockwise: 1
			// left-below, 2 left-above, 3 right-above. The exact centre matches no branch and
			// stays -1.
			if (X > centralX && Y >= centralY) {// 第四区间
				result = 0;
			} else if (X <= centralX && Y > centralY) {// 第一区间
				result = 1;
			} else if (X < centralX && Y <= centralY) {// 第二区间
				result = 2;
			} else if (X >= centralX && Y < centralY) {// 第三区间
				result = 3;
			}
			return result;
		}

		/**
		 * 得到点的角度
		 * 
		 * @param interval
		 *            位置区间
		 * @return 角度
		 */
		public float getAngle(int interval) {
			float result = 0;
			float opposite = 0;// 对边
			float adjacent = 0;// 邻边
			int addAngle = 0;// 角度
			float centralX = mDrawArcData.getmCentralX();
			float centralY = mDrawArcData.getmCentralY();
			// Y is opposite, X is adjacent,then tanA=opposite/adjacent
			switch (interval) {
			case 0:
				// 在第四区间范围，对边Y-centralY,邻边X-centralX
				opposite = Y - centralY;
				adjacent = X - centralX;
				addAngle = 0;
				break;
			case 1:
				// 在第一区间范围，对边centralX-X,邻边Y-centralY
				opposite = centralX - X;
				adjacent = Y - centralY;
				addAngle = 90;
				break;
			case 2:
				// 在第二区间范围，对边centralY-Y,邻边centralX-X
				opposite = centralY - Y;
				adjacent = centralX - X;
				addAngle = 180;
				break;
			case 3:
				// 在第三区间范围，对边X-centralX,邻边centralY-Y
				opposite = X - centralX;
				adjacent = centralY - Y;
				addAngle = 270;
				break;
			}
			// Each quadrant adds its base angle to an atan angle of 0 to 90, giving 0 to 360
			// clockwise from the right; a point 10 right and 10 below gives 45. adjacent is
			// positive in every quadrant, so only the -1 case yields 0.
			if (adjacent != 0) {
				// tanA=sinA/cosA,A=atan(tanA)*(180/pi)
				float tanA = opposite / adjacent;
				result = (float) (Math.atan(tanA) * 180 / Math.PI);
			}
			result += addAngle;
			return result;
		}
	}

}
