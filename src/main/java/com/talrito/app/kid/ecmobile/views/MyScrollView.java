/*
 * Keeps touch gestures that begin inside this ScrollView from being taken by its parents. It asks
 * for this once when built and again at each ACTION_DOWN, because a new gesture clears that
 * request. Everything else is left to ScrollView.
 */
package com.talrito.app.kid.ecmobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//请求父容器不拦截触摸事件
		requestDisallowInterceptTouchEvent(true);
		
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null){
			//请求父容器不拦截触摸事件
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if(ev.getAction() == MotionEvent.ACTION_UP){
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_UP){
		}
		return super.onTouchEvent(ev);
	}
	
	
}
