/*
 * Custom View base that takes its width and height from ViewUtil.getViewSize, scaled by screen
 * density, and runs a background loop. Every FRAMETIME ms the loop calls postInvalidate if
 * setUpdate has flagged a change. init starts the loop at construction, detaching or closeThread
 * stops it, and reattaching starts a fresh thread. Subclasses call setUpdate to request a redraw.
 */
package com.talrito.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.talrito.app.kid.util.ViewUtil;

/**
 * 基类的view，
 * 
 * 大小的设置
 * 
 * 
 */
public class BaseView extends View implements Runnable {

	/**
	 * Sleep period in milliseconds between checks of isUpdate when no redraw is pending.
	 */
	protected static final long FRAMETIME = 300;
	protected float mWidth;
	protected float mHeight;
	protected Context mContext;
	protected boolean isUpdate;
	protected Boolean isRun = true;
	private volatile Thread mThread;

	protected float mDensity;

	public BaseView(Context context) {
		super(context);
		init(context, null, -1);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, -1);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * Only drops the context; the redraw thread keeps running until closeThread or detach.
	 */
	public void close() {
		mContext = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	protected void init(Context context, AttributeSet attrs, int defStyle) {
		mContext = context;
		// 获取像素密度
		mDensity = ViewUtil.getDensity(mContext);
		// 获取View的宽高
		float[] size = ViewUtil.getViewSize(attrs, mDensity);
		mWidth = size[0];
		mHeight = size[1];
		
		// Sizes from getViewSize are multiplied by density here, so 100 at density 2 becomes 200.
		mWidth *= mDensity;
		mHeight *= mDensity;

		// 启动绘图线程
		mThread = new Thread(this);
		mThread.start();
	}

	/**
	 * 通知更新界面
	 */
	public void setUpdate() {
		isUpdate = true;
	}

	/**
	 * 线程关闭
	 */
	public void closeThread() {
		isRun = false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isRun) {
			isRun = true;
			mThread = new Thread(this);
			mThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		closeThread();
		super.onDetachedFromWindow();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		closeThread();
	}

	@Override
	public void run() {
		// The thread check ends an older loop that is still sleeping when a reattach has already
		// set isRun back to true and replaced mThread.
		while (isRun && mThread == Thread.currentThread()) {
			if (isUpdate) {
				postInvalidate();
				isUpdate = false;
			} else {
				try {
					Thread.sleep(FRAMETIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
