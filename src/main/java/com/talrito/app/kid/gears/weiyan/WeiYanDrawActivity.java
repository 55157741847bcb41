/*
 * Shows a WeiYanDrawView for the point in time held in curtime and lets the user step it: a
 * horizontal fling moves three days, and the left and right buttons move seven. Each step calls
 * setTime and re-attaches the view, so the frame lays it out and draws it again. A header image
 * fades from full to 0.1 opacity over three seconds and is hidden when the fade ends. If hidden,
 * it replays on each navigation.
 */
package com.talrito.app.kid.gears.weiyan;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;

import java.util.Date;

public class WeiYanDrawActivity extends BaseScreen implements GestureDetector.OnGestureListener ,View.OnClickListener{
	
	WeiYanDrawView drawView ;
	private FrameLayout wy_drawtu;
	private ImageView wy_drawhead;
	AlphaAnimation aa;
	private long curtime;
	private GestureDetector mGestureDetector;
	private WeiYanUntil wyUntil ;
	ImageButton wy_draw_left, wy_draw_right ;
	
	/** Called when the activity is first created. */
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wy_draw);
		findViewByIds();
		// drawView must exist before init, which hands it the starting time.
		drawView = new WeiYanDrawView(mContext);
		wyUntil = new WeiYanUntil(mContext);
		init();
		wy_drawtu.addView(drawView);
		aa = new AlphaAnimation(1, 0.1f);    		
		aa.setDuration(3000);    		
		wy_drawhead.setAnimation(aa);
		aa.startNow();    		
		aa.setAnimationListener(new Animation.AnimationListener() {
	               		
            public void onAnimationStart(Animation animation) {            			
            	}
            
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            	wy_drawhead.setVisibility(View.GONE);
            	}
        	});    		
	}

	private void findViewByIds() {
		wy_drawtu = (FrameLayout)findViewById(R.id.wy_drawtu);
		wy_drawhead = (ImageView)findViewById(R.id.wy_drawhead);
		wy_draw_left = (ImageButton)findViewById(R.id.wy_draw_left);
		wy_draw_right = (ImageButton)findViewById(R.id.wy_draw_right);
		wy_draw_left.setOnClickListener(this);
		wy_draw_right.setOnClickListener(this);
	}
	
	@SuppressWarnings("deprecation")
	private void init(){
		curtime = new Date().getTime();
		drawView.setTime(curtime);
		// With this activity as its listener, the detector reports flings to onFling; onTouchEvent
		// feeds it every touch.
		mGestureDetector= new GestureDetector(this);	
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX,
			float velocityY) {
		// Flings slower than 200 px/s either way are ignored; a positive velocityX, a swipe to the
		// right, goes back three days.
		if (velocityX>200||velocityX <-200) {
			if (velocityX > 0) {
				// 1000 * 60 * 60 * 24 * 3 = 259,200,000 is computed in int. Spans beyond about 24
				// days would overflow before being added to the long.
				curtime -= 1000 * 60 * 60 * 24 * 3;
				drawView.setTime(curtime);
			} else {
				// Forward steps are allowed only while curtime is before now plus one day.
				// Starting at now, one step reaches now + 3 days and the next is refused.
				if (curtime < new Date().getTime() + 1000 * 60 * 60 * 24) {
					curtime += 1000 * 60 * 60 * 24 * 3;
					drawView.setTime(curtime);
				}
			}
			wy_drawtu.removeAllViews();
			wy_drawtu.addView(drawView);
			if (wy_drawhead.getVisibility() == View.GONE) {
				wy_drawhead.setVisibility(View.VISIBLE);
				wy_drawhead.startAnimation(aa);
			}
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		if (wy_drawhead.getVisibility() == View.GONE) {
			wy_drawhead.setVisibility(View.VISIBLE);
			wy_drawhead.startAnimation(aa);
		}
		switch (v.getId()) {
		case R.id.wy_draw_left:
			curtime -= 1000 * 60 * 60 * 24 * 7;
			drawView.setTime(curtime);
			wy_drawtu.removeAllViews();
			wy_drawtu.addView(drawView);
			break;
		case R.id.wy_draw_right:
			// Same guard as for flings: starting at now, one press reaches now + 7 days, and after
			// that the view is only re-attached.
			if(curtime < new Date().getTime() + 1000 * 60 * 60 * 24) {
				curtime += 1000 * 60 * 60 * 24 * 7;
				drawView.setTime(curtime);
			}
			wy_drawtu.removeAllViews();
			wy_drawtu.addView(drawView);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back hides the header and finishes, then still passes the key to super.
			wy_drawhead.setVisibility(View.GONE);
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
