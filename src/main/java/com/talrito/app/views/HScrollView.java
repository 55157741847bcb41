/*
 * ScrollView that takes touch events from its children only when ScrollView itself would intercept
 * and a gesture detector built with ScrollGestureListener also reports the event as handled.
 */
package com.talrito.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class HScrollView extends ScrollView {
	private GestureDetector gestureDetector;
	public HScrollView(Context context){
		super(context);
		this.gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
	}
    public HScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
    }
    public HScrollView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	this.gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
      // The && short-circuits, so the detector sees only events ScrollView already chose to
      // intercept.
      return super.onInterceptTouchEvent(event)&&gestureDetector.onTouchEvent(event);
    }
}
