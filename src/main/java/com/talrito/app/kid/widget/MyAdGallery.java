/*
 * Ad carousel built on Gallery: setup stores the settings and ad list, builds one image view per
 * ad, then wires the adapter, listeners, start selection, indicator dots and a repeating Timer.
 * Touching the gallery cancels the timer and lifting the finger restarts it. Flings become single
 * D-pad steps, and each selection is wrapped into an ad index that moves the highlighted dot and
 * is what the click listener receives.
 */
package com.talrito.app.kid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.models.AdItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MyAdGallery extends Gallery implements View.OnTouchListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener
{
	private Context context;
	private int intervalMillis; // 轮播时间
	private LinearLayout indicatorLayout; // 轮播指示器的容器
	private int selectedIndicatorRes; // 轮播指示器背景(当前选中)
	private int unselectedIndicatorRes; // 轮播指示器背景(当前未选中)

	List<AdItemBean> adItems;
	List<ImageView> imageViews;
	
	private Timer timer;
	/**
	 * Set only in onItemSelected, as the adapter position reduced modulo the image count.
	 */
	private int position = 0;	
	private SleepDialog itemClickListener;

	@SuppressLint("HandlerLeak")
	Handler handler = new DiaperDialog(this);

	private BitmapUtils bitmapUtils;
	/**
	 * Dot that has the selected background now, so the next selection can reset it.
	 */
	private int lastIndicatorPosition = 0;

	public MyAdGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAdGallery(Context context) {
		super(context);
	}


	/**
	 * Description: 是否向右滑动
	 */
	private boolean isSwipeRight(MotionEvent e1, MotionEvent e2)
	{
		// A move of more than 50 pixels rightward counts as a right swipe: start x 100 and end x
		// 160 is right, while end x 140 is treated as leftward.
		return e2.getX() > e1.getX() + 50;
	}

	private void loadImages()
	{
		bitmapUtils = new BitmapUtils(context);
		imageViews = new ArrayList<ImageView>();
		for (int i = 0 ; i < adItems.size(); i++) {
			ImageView each = new ImageView(context);
			
			each.setScaleType(ImageView.ScaleType.FIT_XY);// or FIT_CENTER(default)
			each.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));  
			bitmapUtils.configDefaultLoadingImage(R.drawable.iask_main_middle_img);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.iask_main_middle_img);
			
			// Every nested getter must return non-null for each ad; the configured placeholder
			// shows while loading or on failure.
			bitmapUtils.display(each, adItems.get(i).getFile_meta().getDownload_urls().getBig().getUrl());
			
			imageViews.add(each);
		}
	}

	private void updateIndicators()
	{
		// With fewer than two images the dot row collapses to zero height instead of showing a
		// single dot.
		if (indicatorLayout != null && imageViews.size() < 2) {
			indicatorLayout.getLayoutParams().height = 0;
		} else if (indicatorLayout != null) {
			indicatorLayout.removeAllViews();

			// Dot size and margin come from the container's layout height in pixels: a 20 px row
			// gives 14 px dots with 4 px on each side.
			final int indicatorSize = (int) (indicatorLayout.getLayoutParams().height * 0.7);
			final int sidePadding = (int) (indicatorLayout.getLayoutParams().height * 0.2);

			LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
			viewLayoutParams.setMargins(sidePadding, 0, sidePadding, 0);

			for (int i = 0; i < imageViews.size(); i++) {
				View each = new View(context);
				each.setLayoutParams(viewLayoutParams);
				each.setBackgroundResource(unselectedIndicatorRes);
				indicatorLayout.addView(each);
			}

			indicatorLayout.getChildAt(0).setBackgroundResource(selectedIndicatorRes);
		}
	}

	public void stopAutoScroll() {
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer cannot schedule again, so it is dropped and startAutoScroll makes
			// a new one.
			timer = null;
		}
	}

	public void setup(Context context,
					  int intervalMillis,
					  LinearLayout indicatorLayout,
					  int selectedIndicatorRes,
					  int unselectedIndicatorRes,
					  List<AdItemBean> adItems)
	{
		this.context = context;
		this.intervalMillis = intervalMillis;
		this.indicatorLayout = indicatorLayout;
		this.selectedIndicatorRes = selectedIndicatorRes;
		this.unselectedIndicatorRes = unselectedIndicatorRes;
		this.adItems = adItems;
		
		loadImages();
		
		// Set the adapter
		setAdapter(new AdGalleryAdapter(this));
		setOnItemClickListener(this);
		setOnTouchListener(this);
		setOnItemSelectedListener(this);
		setSoundEffectsEnabled(false);
		setAnimationDuration(1000);
		setUnselectedAlpha(1);
		setSpacing(0);
		// Half the adapter count rounded down to a multiple of the image count, so it maps to ad 0
		// and the first dot: 1000 and 3 images give 498. adItems must be non-empty, since its size
		// is a divisor.
		setSelection((getCount()/2 / imageViews.size() * imageViews.size()));
		setFocusableInTouchMode(true);

		updateIndicators();
		startAutoScroll();
	}

	public void startAutoScroll() {
		// Schedules only with no running timer, at least two images and a positive interval; the
		// first tick comes after one full interval.
		if (timer == null && imageViews.size() > 1 && intervalMillis > 0) {
			timer = new Timer();
			timer.schedule(new AutoScrollTask(this), intervalMillis, intervalMillis);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A right swipe sends DPAD_LEFT to show the previous item, otherwise DPAD_RIGHT, so each
		// fling moves one item; returning true suppresses the normal fling.
		onKeyDown(isSwipeRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
		if(itemClickListener != null){
			// Passes the wrapped ad index, not the raw adapter position.
			itemClickListener.onItemClick(position);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// For 3 images, adapter position 499 gives ad index 1.
		this.position = position % imageViews.size();
		if (indicatorLayout != null && imageViews.size() > 1) {
			indicatorLayout.getChildAt(lastIndicatorPosition).setBackgroundResource(unselectedIndicatorRes);
			indicatorLayout.getChildAt(this.position).setBackgroundResource(selectedIndicatorRes);
			lastIndicatorPosition = this.position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) { }

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch other than up or cancel stops the timer so the gallery does not move under the
		// finger; returning false lets Gallery still handle the touch.
		if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
		return false;
	}

	public void setMyOnItemClickListener(SleepDialog listener){
		this.itemClickListener = listener;
	}
}
