/*
 * Shows one image per URL in a Gallery, advances it on a timer, and mirrors the current image in a
 * row of indicator dots. init must run before anything else. It stores the settings, builds the
 * image views, attaches the adapter and listeners, and jumps to a middle position so both
 * directions can scroll. It then draws the dots and tries to start the timer. Every gallery
 * position is reduced modulo the image count to a real image index, which drives both the dots and
 * the click callback. Touching the gallery stops the timer, and lifting or cancelling the touch
 * starts it again.
 */
package com.talrito.app.kid.ecmobile.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 可自动循环滚动的图片画廊，带底部指示点.
 */
public class FlowGallery extends Gallery implements OnTouchListener,
		OnItemClickListener, OnItemSelectedListener {
	
	private Context context;
	/**
	 * Passed to Timer.schedule as both the first delay and the period; zero or less means the
	 * gallery never scrolls by itself.
	 */
	private int interval;
	private LinearLayout indicatorLayout;
	private int selectedDrawableRes;
	private int unselectedDrawableRes;
	private List<String> imageUrls;
	List<ImageView> imageViews;
	private ItemClickCallback listener;
	private Timer timer;
	/**
	 * Real image index of the last selection, not the raw gallery position; clicks report this
	 * value.
	 */
	private int selectedPosition = 0;
	/**
	 * Dot that is currently highlighted, so a new selection only has to reset that one dot.
	 */
	private int lastIndicatorIndex = 0;
	private BitmapUtils bitmapUtils;
	
	public FlowGallery(Context context) {
		super(context);
	}

	public FlowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 判断是否是向右滑动.
	 */
	private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
		// Only an end point more than 50 pixels right of the start counts as a right swipe; short
		// or leftward moves fall through to the left case.
		if (e2.getX() > e1.getX() + 50) {
			return true;
		}
		return false;
	}

	/**
	 * 初始化图片.
	 */
	private void loadImages() {
		bitmapUtils = new BitmapUtils(context);
		imageViews = new ArrayList<ImageView>();
		ImageView img = null;
		// Views are built in URL order, so an image's index equals its URL's index; an empty URL
		// list leaves imageViews empty.
		for (int i = 0; i < imageUrls.size(); i++) {
			img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
			bitmapUtils.configDefaultLoadingImage(R.drawable.ec_default_image);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.ec_default_image);
			bitmapUtils.display(img, imageUrls.get(i));
			imageViews.add(img);
		}
	}

	/**
	 * 设置底部图片切换点.
	 */
	private void setupIndicators( ) {
		// With zero or one image there are no dots, and the container is collapsed by setting its
		// height to 0.
		if(indicatorLayout != null && imageViews.size() < 2){
			indicatorLayout.getLayoutParams().height = 0;
		}else if(indicatorLayout != null){
			indicatorLayout.removeAllViews();
			// Dot size and side margin come from the container height: a 40 px container gives 28
			// px dots with 8 px margins on each side.
			int indicatorSize = (int) (indicatorLayout.getLayoutParams().height * 0.7);
			int indicatorPadding = (int) (indicatorLayout.getLayoutParams().height * 0.2);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( indicatorSize, indicatorSize);
			params.setMargins(indicatorPadding, 0, indicatorPadding, 0);
			View view = null;
			for (int i = 0; i < imageViews.size(); i++) {
				view = new View(context);
				view.setLayoutParams(params);
				view.setBackgroundResource(unselectedDrawableRes);
				indicatorLayout.addView(view);
			}
			// The first dot starts highlighted, matching lastIndicatorIndex 0 and the start
			// position chosen in init.
			indicatorLayout.getChildAt(0).setBackgroundResource(selectedDrawableRes);
		}
	};

	/**
	 * 停止自动滚动图片.
	 */
	public void stopAutoScroll() {
		if (timer != null) {
			// A cancelled Timer cannot be scheduled again, so it is dropped to null and
			// startAutoScroll builds a new one.
			timer.cancel();
			timer = null;
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new GalleryHandler(this);

	/**
	 * 初始化.
	 * @param context 上下文
	 * @param interval 滚动间隔时间
	 * @param indicatorLayout 底部原点父容器
	 * @param selectedDrawableRes 选中状态图片id
	 * @param unselectedDrawableRes 未选中状态图片id
	 * @param imageUrls 图片url列表
	 */
	public void init(Context context, int interval, LinearLayout indicatorLayout,
			int selectedDrawableRes, int unselectedDrawableRes, ArrayList<String> imageUrls) {
		this.context = context;
		this.interval = interval;
		this.indicatorLayout = indicatorLayout;
		this.selectedDrawableRes = selectedDrawableRes;
		this.imageUrls = imageUrls;
		this.unselectedDrawableRes = unselectedDrawableRes;
		loadImages();
			this.setAdapter(new GalleryAdapter(this));
		this.setOnItemClickListener(this);
		this.setOnTouchListener(this);
		this.setOnItemSelectedListener(this);
		this.setSoundEffectsEnabled(false);// 不产生声音
		this.setAnimationDuration(1000);
		this.setUnselectedAlpha(1.0f);
		this.setSpacing(0);// 图片之间的间隔距离
		if (imageViews.size() > 0) {
			// The middle position is rounded down to a multiple of the image count, so the gallery
			// opens on image 0. For example, a count of 1000 with 3 images gives 500 / 3 = 166,
			// and 166 * 3 = 498, which is 0 modulo 3.
			this.setSelection(((getCount() / 2) / imageViews.size())
					* imageViews.size());// 从中间位置开始，便于左右循环滚动
		}
		this.setFocusableInTouchMode(true);
		setupIndicators();
		startAutoScroll();
	}

	/**
	 * 自动滚动图片.
	 */
	public void startAutoScroll() {
		// The null check stops a second timer from being created on repeated touch releases. Fewer
		// than two images never scroll.
		if (timer == null && imageViews.size() > 1 && interval > 0) {
			timer = new Timer();
			timer.schedule(new AutoScrollTask(this), interval, interval);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode = -1;
		// A fling is turned into one D-pad step, so it moves exactly one image instead of a free
		// momentum scroll. A right swipe shows the previous image.
		if (isSwipeRight(e1, e2)) {// 如果是向右划动
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			// 如果是向左划动
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(listener != null){
			// The callback gets the modulo-reduced index of the current selection, not the raw
			// clicked position.
			listener.onItemClick(selectedPosition);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		//取模得到实际图片索引
		selectedPosition = position % imageViews.size();
		Log.d("EC_IndexFragment", "EC_IndexFragment = "+ selectedPosition);
		// The size check matches setupIndicators, which adds no dots for fewer than two images.
		if(indicatorLayout != null  && imageViews.size() > 1){
			indicatorLayout.getChildAt(lastIndicatorIndex).setBackgroundResource(unselectedDrawableRes);
			indicatorLayout.getChildAt(selectedPosition).setBackgroundResource(selectedDrawableRes);
			lastIndicatorIndex = selectedPosition;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (MotionEvent.ACTION_UP == event.getAction()
				|| MotionEvent.ACTION_CANCEL == event.getAction()) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
		// Returning false lets the Gallery still handle the touch itself.
		return false;
	}
	
	public void setMyOnItemClickListener(ItemClickCallback listener){
		this.listener = listener;
	}
}
