/*
 * A LinearLayout drawer in which, after inflation, the first child is the handle and the second
 * the content. Clicking the handle calls setOpen with the opposite state, which shows or hides the
 * content, swaps the handle's background, disables the linked scroll view while open, and slides
 * the content in when opening. setOpen does nothing until inflation has found both children.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.talrito.app.kid.R;

/**
 * 抽屉：第一个子 view 是把手，第二个是内容。点把手打开/收起内容（styleable Panel：
 * position 0 上 1 下 2 左 3 右，animationDuration，linearFlying，openedHandle，closedHandle）。
 */
public class Panel extends LinearLayout implements View.OnClickListener {
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	/**
	 * These defaults apply when the view is built from code, since the one-argument constructor
	 * reads no attributes.
	 */
	private int position = BOTTOM;
	private int duration = 300;
	private boolean linearFlying;
	private Drawable openedHandle;
	private Drawable closedHandle;
	private View handle;
	private View content;
	private boolean opened;
	private MyHorizontalScrollView scrollView;

	public Panel(Context context) {
		super(context);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		duration = a.getInteger(R.styleable.Panel_animationDuration, 300);
		position = a.getInteger(R.styleable.Panel_position, BOTTOM);
		linearFlying = a.getBoolean(R.styleable.Panel_linearFlying, false);
		openedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
		closedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
		a.recycle();
		// Top and bottom drawers stack vertically, left and right ones horizontally, so handle and
		// content line up along the opening direction.
		setOrientation(position == TOP || position == BOTTOM ? VERTICAL : HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = getChildAt(0);
		content = getChildAt(1);
		// With fewer than two children, content stays null and every later setOpen call returns at
		// once.
		if (handle == null || content == null) {
			return;
		}
		// 把手在靠屏幕内侧：上/左抽屉时把手排在内容之后
		if (position == TOP || position == LEFT) {
			removeView(handle);
			// Removing and re-adding moves the handle to the end of the child list.
			addView(handle);
		}
		handle.setOnClickListener(this);
		// Starts closed, matching opened being false.
		content.setVisibility(GONE);
		showHandle();
	}

	/** 打开抽屉时横向滚动区不再抢手势。 */
	public void getScrollView(MyHorizontalScrollView sv) {
		scrollView = sv;
	}

	public boolean isOpen() {
		return opened;
	}

	public void setOpen(boolean open) {
		// A call with the current state changes nothing, so repeated calls do not restart the
		// animation.
		if (content == null || open == opened) {
			return;
		}
		opened = open;
		content.setVisibility(open ? VISIBLE : GONE);
		if (scrollView != null) {
			scrollView.setScrollable(!open);
		}
		showHandle();
		// Only opening animates; closing hides the content at once. A duration of 0 or less turns
		// the animation off.
		if (open && duration > 0) {
			float dx = 0, dy = 0;
			// The start offset is one content size toward the drawer's edge; for BOTTOM the
			// content starts one own height below and slides up to 0. Any value other than TOP,
			// BOTTOM or LEFT is treated as RIGHT.
			switch (position) {
			case TOP: dy = -1; break;
			case BOTTOM: dy = 1; break;
			case LEFT: dx = -1; break;
			default: dx = 1; break;
			}
			TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, dx,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, dy,
					Animation.RELATIVE_TO_SELF, 0);
			anim.setDuration(duration);
			// Without this the animation keeps its default interpolator.
			if (linearFlying) {
				anim.setInterpolator(new LinearInterpolator());
			}
			content.startAnimation(anim);
		}
	}

	private void showHandle() {
		// If the drawable for the current state is missing, the handle keeps its previous
		// background.
		Drawable d = opened ? openedHandle : closedHandle;
		if (d != null) {
			handle.setBackgroundDrawable(d);
		}
	}

	@Override
	public void onClick(View v) {
		setOpen(!opened);
	}
}
