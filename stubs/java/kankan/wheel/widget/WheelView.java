// Stand-in for the kankan android-wheel widget (outside code not served by any registry): written from its callers.
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A vertical picker: the items of an adapter roll past a centre band; drag or fling to choose.
 * The item in the band is the current item; listeners hear its changes and the scroll's start/end.
 */
public class WheelView extends View {
	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;
	private String label;
	private float textSize;
	private Drawable centerDrawable, backDrawable;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private int lastScrollY;
	private boolean justifying;
	private boolean touching;
	private GestureDetector gestureDetector;
	private Scroller scroller;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		textSize = 20 * getResources().getDisplayMetrics().density;
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			public boolean onDown(MotionEvent e) {
				if (isScrollingPerformed) {
					scroller.forceFinished(true);
					return true;
				}
				return false;
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				doScroll((int) -distanceY);
				return true;
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = currentItem * getItemHeight() - scrollingOffset;
				int maxY = cyclic ? 0x7FFFFFFF : getItemsCount() * getItemHeight();
				int minY = cyclic ? -maxY : 0;
				scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
				justifying = false;
				invalidate();
				return true;
			}
		});
	}

	// ---------------------------------------------------------------- properties

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		// Here currentItem is clamped into the new item count, with no changing listener told;
		// kankan's setAdapter leaves currentItem as it was.
		if (currentItem >= getItemsCount())
			currentItem = Math.max(0, getItemsCount() - 1);
		requestLayout();
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String newLabel) {
		label = newLabel;
		invalidate();
	}

	/** Item text size in dp. */
	public void setTextSize(int size) {
		textSize = size * getResources().getDisplayMetrics().density;
		requestLayout();
		invalidate();
	}

	/** Drawable of the centre band. */
	public void setCenterDrawable(int resId) {
		centerDrawable = getResources().getDrawable(resId, null);
		invalidate();
	}

	/** Drawable behind the items. */
	public void setBackDrawable(int resId) {
		backDrawable = getResources().getDrawable(resId, null);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners))
			l.onChanged(this, oldValue, newValue);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Sets the current item; the animation is a plain jump here. */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0)
			return;
		if (index < 0 || index >= count) {
			if (!cyclic)
				return;
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		return (int) (textSize * 1.8f) + 1;
	}

	// ---------------------------------------------------------------- scrolling

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners))
				l.onScrollingStarted(this);
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners))
				l.onScrollingFinished(this);
		}
		invalidate();
	}

	/** Moves the items by delta px (positive = down, toward earlier items). */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0)
			return;
		int h = getItemHeight();
		scrollingOffset += delta;
		int steps = scrollingOffset / h;
		int pos = currentItem - steps;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			steps = currentItem;
			pos = 0;
			scrollingOffset = Math.min(scrollingOffset, h * steps);
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
			scrollingOffset = Math.max(scrollingOffset, h * steps);
		}
		scrollingOffset -= steps * h;
		if (!cyclic) {
			if (pos == 0 && scrollingOffset > 0)
				scrollingOffset = 0;
			if (pos == count - 1 && scrollingOffset < 0)
				scrollingOffset = 0;
		}
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	private void justify() {
		justifying = true;
		lastScrollY = 0;
		int offset = scrollingOffset;
		int h = getItemHeight();
		if (Math.abs(offset) > h / 2)
			offset = offset > 0 ? offset - h : offset + h;
		if (offset != 0) {
			scroller.startScroll(0, 0, 0, -offset, 200);
			invalidate();
		} else {
			justifying = false;
			finishScrolling();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = justifying ? y - lastScrollY : lastScrollY - y;
			lastScrollY = y;
			if (delta != 0)
				doScroll(delta);
			if (!scroller.isFinished()) {
				postInvalidate();
				return;
			}
		}
		if (isScrollingPerformed && scroller.isFinished() && !touching) {
			if (!justifying || scrollingOffset != 0)
				justify();
			else {
				justifying = false;
				finishScrolling();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0 || !isEnabled())
			return true;
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
		int action = event.getActionMasked();
		touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		if (!gestureDetector.onTouchEvent(event) && action == MotionEvent.ACTION_UP) {
			if (isScrollingPerformed && scroller.isFinished())
				justify();
			else if (!isScrollingPerformed) {
				// a tap above or below the band picks that item
				int rows = (int) ((event.getY() - getHeight() / 2f) / getItemHeight()
						+ (event.getY() > getHeight() / 2f ? 0.5f : -0.5f));
				if (rows != 0)
					setCurrentItem(currentItem + rows);
			}
		}
		return true;
	}

	// ---------------------------------------------------------------- layout and drawing

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLen = adapter == null ? 0 : adapter.getMaximumLength();
		if (maxLen <= 0 && adapter != null)
			for (int i = 0; i < Math.min(getItemsCount(), 200); i++) {
				String s = adapter.getItem(i);
				if (s != null)
					maxLen = Math.max(maxLen, s.length());
			}
		paint.setTextSize(textSize);
		int want = (int) (Math.max(maxLen, 2) * textSize + (label != null ? paint.measureText(label) + textSize : 0))
				+ getPaddingLeft() + getPaddingRight();
		int w = resolveSize(want, widthMeasureSpec);
		int h = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		if (backDrawable != null) {
			backDrawable.setBounds(0, 0, w, h);
			backDrawable.draw(canvas);
		}
		int ih = getItemHeight();
		int cy = h / 2;
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, cy - ih / 2, w, cy + ih / 2);
			centerDrawable.draw(canvas);
		} else {
			paint.setColor(0x30000000);
			canvas.drawRect(0, cy - ih / 2, w, cy + ih / 2, paint);
		}
		int count = getItemsCount();
		if (count == 0)
			return;
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		float base = -(paint.ascent() + paint.descent()) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic)
				index = ((index % count) + count) % count;
			else if (index < 0 || index >= count)
				continue;
			String s = adapter.getItem(index);
			if (s == null)
				continue;
			float y = cy + i * ih + scrollingOffset;
			float dist = Math.min(1f, Math.abs(y - cy) / (h / 2f + 1));
			paint.setColor(i == 0 ? Color.BLACK : Color.argb((int) (255 * (1 - dist * 0.7f)), 0x55, 0x55, 0x55));
			canvas.drawText(s, w / 2f, y + base, paint);
		}
		if (label != null) {
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTextSize(textSize * 0.8f);
			canvas.drawText(label, w - getPaddingRight() - 4, cy + base, paint);
		}
	}
}
