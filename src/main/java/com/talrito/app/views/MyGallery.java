/*
 * Gallery whose layout width is doubled on first sizing and whose children are all shifted along x
 * by one shared offset through a Camera matrix. The offset computed while drawing children is
 * reused in onTouchEvent to shift touches back, so hit testing matches the drawn items. An up or
 * cancel landing on an item posts AutoScrollRunnable and clears pressed states, and taps go to the
 * stored item click listener.
 */
package com.talrito.app.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.Scroller;

/**
 * Gallery特效
 */
public class MyGallery extends Gallery {
	
	private String tag = getClass().getSimpleName();
	private int duration = 400;
	int scrollX = 0;
	int scrollY = 0;
	int downTouchPosition = -1;
	private int width = -1;

	private Camera camera = new Camera();
	private int scaledWidth;
	private int offset;
	private int paddingLeft;
	private int paddingRight;

    private Scroller scroller;

	private AdapterView.OnItemClickListener onItemClickListener;

	/**
	 * Static, so the first child's width and left padding are shared by every instance and
	 * refreshed only when some instance sets needsMeasure.
	 */
	private static int childWidth;
	private static int childPaddingLeft;

	private boolean needsMeasure;

	@SuppressLint("NewApi")
	public MyGallery(Context context) {
		super(context);
		scroller = new Scroller(context);
		setStaticTransformationsEnabled(true);
	}

	@SuppressLint("NewApi")
	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		readPadding(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@SuppressLint("NewApi")
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		readPadding(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	private void readPadding(Context context, AttributeSet attrs) {
		// Padding is read only in the XML constructors; an instance made from code keeps 0 on both
		// sides.
		TypedArray paddingArray = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.paddingLeft,
				android.R.attr.paddingRight });
		paddingLeft = paddingArray.getDimensionPixelSize(0, 0);
		paddingRight = paddingArray.getDimensionPixelSize(1, 0);
		paddingArray.recycle();
	}

	/**
	 * 计算view的水平中心
	 */
	static int getViewCenter(View view) {
		int viewLeft = view.getLeft();
		int viewWidth = view.getWidth();
		int viewCenter = viewLeft + viewWidth / 2;
		return viewCenter;
	}

	/**
	 * 开始自动滚动
	 */
	private void startAutoScroll() {
		// The Handler binds to the calling thread's looper, so this must run on a thread that has
		// one.
		new Handler().post(new AutoScrollRunnable(this));
		System.out.println("自动滑动");
	}

	private void clearPressedStates() {
		int childCount = getChildCount();
		for (int i = childCount - 1; i >= 0; i--) {
			getChildAt(i).setPressed(false);
		}
		setPressed(false);
	}

	final int getCenterOfGallery() {
		// Center of the area inside the padding: width 480 with paddings 20 and 40 gives 420 / 2 +
		// 20 = 230.
		return (getWidth() - paddingLeft - paddingRight) / 2 + paddingLeft;
	}

	void finishScroll() {
		startAutoScroll();

		//如果是处于选择状态，手动点击以后，需要清除一些点击状态
		clearPressedStates();
		postInvalidate();
	}

	/**
	 * 对每个子view作变形
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		camera.save();
		final Matrix matrix = t.getMatrix();
		// 第一次会初始化一下需要使用的值
		if (needsMeasure) {
			// Reads the first child once per needsMeasure, after onSizeChanged has set it.
			childWidth = getChildAt(0).getWidth();
			childPaddingLeft = getChildAt(0).getPaddingLeft();
			needsMeasure = false;
		}

		// 需要根据父view的左padding、子view的中心和缩放后宽度的一半的差值，来做平移
		offset = paddingLeft + ((childWidth / 2) + childPaddingLeft) - scaledWidth / 2;
		camera.translate(offset, 0, 0);
		camera.getMatrix(matrix);
		camera.restore();
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		System.out.println("拦截单击自动滚动事件");
		
		// 确定点击到了哪一个实体
		int p = pointToPosition((int) e.getX(), (int) e.getY());
		View v = this.getChildAt(p - this.getFirstVisiblePosition());
		// The listener is called only when the tap lands on an item; returning false leaves the
		// event unconsumed.
		if (p >= 0 && onItemClickListener != null) {
			onItemClickListener.onItemClick(MyGallery.this, v, p, v.getId());
		}
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		System.out.println("mydemo: onSizeChanged");
		System.out.println("mydemo: w=" + w);
		System.out.println("mydemo: this. w=" + width);
		System.out.println("mydemo: oldw=" + oldw);
		// 只在第一次执行
		if (width == -1) {
			width = w;
			scaledWidth = width * 2;
			needsMeasure = true;
			ViewGroup.LayoutParams params = getLayoutParams();
			params.width = scaledWidth;// 设置此gallery总宽度为view的2倍宽度
			System.out.println("mydemo: mWidth=" + scaledWidth);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Undoes the drawing shift so pointToPosition and Gallery see layout coordinates; with
		// offset -370 a touch gains 370 in x.
		event.offsetLocation(-offset, 0);
		if (downTouchPosition == -1) {
			downTouchPosition = pointToPosition((int) event.getX(), (int) event.getY());
		}

		if (downTouchPosition >= 0) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Log.d(tag, "mDownTouchView!=nul MotionEvent.ACTION_UP=" + event.getAction());
				finishScroll();
			}

			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				Log.d(tag, "mDownTouchView!=nul MotionEvent.ACTION_CANCEL=" + event.getAction());
				finishScroll();
			}

			Log.d(tag, "mDownTouchPosition = " + downTouchPosition);
			// Reset after every event that hits an item, so the item is looked up again on each
			// event.
			downTouchPosition = -1;
		}
		Log.d(tag, "MotionEvent = " + event.getAction());
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// Kept in a field so onSingleTapUp can call the listener directly.
		onItemClickListener = listener;
		super.setOnItemClickListener(listener);
	}
}
