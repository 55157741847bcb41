package com.talrito.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 包住一个列表/网格/滚动视图（布局里的子视图）：内容在顶端时下拉，松开即刷新（头部）；
 * 在底端时上拉，松开即加载更多（尾部）。完成后调用 onHeaderRefreshComplete / onFooterRefreshComplete。
 */
public class PullToRefreshView extends LinearLayout {

	/** 与 HeaderRefreshListener 同一物 */
	public interface OnHeaderRefreshListener extends HeaderRefreshListener {
	}

	/** 与 FooterRefreshListener 同一物 */
	public interface OnFooterRefreshListener extends FooterRefreshListener {
	}

	private static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private final LinearLayout header, footer;
	private final TextView headerText, footerText;
	private final ProgressBar headerBar, footerBar;
	private final int barHeight;
	private final int touchSlop;
	private View content;
	private HeaderRefreshListener headerListener;
	private FooterRefreshListener footerListener;
	private boolean headerEnabled = true, footerEnabled = true;
	private int headerState = IDLE, footerState = IDLE;
	private int pullDir; // 1 下拉（头部），-1 上拉（尾部）
	private float lastY, downY;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		barHeight = (int) (56 * getResources().getDisplayMetrics().density);
		header = bar(context);
		headerBar = (ProgressBar) header.getChildAt(0);
		headerText = (TextView) header.getChildAt(1);
		footer = bar(context);
		footerBar = (ProgressBar) footer.getChildAt(0);
		footerText = (TextView) footer.getChildAt(1);
	}

	private LinearLayout bar(Context context) {
		LinearLayout l = new LinearLayout(context);
		l.setGravity(Gravity.CENTER);
		ProgressBar p = new ProgressBar(context);
		p.setVisibility(GONE);
		l.addView(p, new LayoutParams(barHeight / 2, barHeight / 2));
		l.addView(new TextView(context));
		return l;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildCount() > 0 ? getChildAt(0) : null;
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
		setHeaderTopMargin(-barHeight);
		footer.setVisibility(GONE);
	}

	public void setOnHeaderRefreshListener(HeaderRefreshListener l) {
		headerListener = l;
	}

	public void setOnFooterRefreshListener(FooterRefreshListener l) {
		footerListener = l;
	}

	/** 是否允许下拉刷新 */
	public void setEnablePullTorefresh(boolean enable) {
		headerEnabled = enable;
	}

	/** 是否允许上拉加载更多 */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		footerEnabled = enable;
	}

	/** 同 setEnablePullLoadMoreDataStatus：还有下一页时为 true */
	public void setCanFooterRefresh(boolean can) {
		footerEnabled = can;
	}

	public void onHeaderRefreshComplete() {
		headerState = IDLE;
		headerBar.setVisibility(GONE);
		setHeaderTopMargin(-barHeight);
	}

	public void onFooterRefreshComplete() {
		footerState = IDLE;
		footerBar.setVisibility(GONE);
		footer.setVisibility(GONE);
		setHeaderTopMargin(-barHeight);
	}

	private void setHeaderTopMargin(int m) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		if (lp != null) {
			lp.topMargin = m;
			header.setLayoutParams(lp);
		}
	}

	private int getHeaderTopMargin() {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		return lp == null ? 0 : lp.topMargin;
	}

	private boolean contentAtTop() {
		if (content instanceof AdapterView) {
			AdapterView<?> a = (AdapterView<?>) content;
			if (a.getChildCount() == 0)
				return true;
			return a.getFirstVisiblePosition() == 0 && a.getChildAt(0).getTop() >= a.getPaddingTop();
		}
		return content == null || content.getScrollY() <= 0;
	}

	private boolean contentAtBottom() {
		if (content instanceof AdapterView) {
			AdapterView<?> a = (AdapterView<?>) content;
			int n = a.getChildCount();
			if (n == 0)
				return true;
			return a.getLastVisiblePosition() == a.getCount() - 1
					&& a.getChildAt(n - 1).getBottom() <= a.getHeight() - a.getPaddingBottom();
		}
		if (content instanceof ScrollView) {
			ScrollView s = (ScrollView) content;
			View c = s.getChildAt(0);
			return c == null || s.getScrollY() + s.getHeight() >= c.getHeight();
		}
		return true;
	}

	private boolean busy() {
		return headerState == REFRESHING || footerState == REFRESHING;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = e.getY();
			pullDir = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getY() - downY;
			if (busy() || Math.abs(dy) < touchSlop)
				break;
			if (dy > 0 && headerEnabled && headerListener != null && contentAtTop()) {
				pullDir = 1;
				lastY = e.getY();
				return true;
			}
			if (dy < 0 && footerEnabled && footerListener != null && contentAtBottom()) {
				pullDir = -1;
				footer.setVisibility(VISIBLE);
				lastY = e.getY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (pullDir == 0 || busy())
			return super.onTouchEvent(e);
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int delta = (int) ((e.getY() - lastY) / 2);
			lastY = e.getY();
			int m = getHeaderTopMargin() + delta;
			if (pullDir == 1) {
				m = Math.max(m, -barHeight);
				setHeaderTopMargin(m);
				headerState = m >= 0 ? RELEASE : PULL;
				headerText.setText(m >= 0 ? "松开即可刷新" : "下拉刷新");
			} else {
				m = Math.min(m, -barHeight);
				setHeaderTopMargin(m);
				footerState = m <= -2 * barHeight ? RELEASE : PULL;
				footerText.setText(m <= -2 * barHeight ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullDir == 1 && headerState == RELEASE) {
				headerState = REFRESHING;
				setHeaderTopMargin(0);
				headerBar.setVisibility(VISIBLE);
				headerText.setText("正在刷新…");
				headerListener.onHeaderRefresh(this);
			} else if (pullDir == -1 && footerState == RELEASE) {
				footerState = REFRESHING;
				setHeaderTopMargin(-2 * barHeight);
				footerBar.setVisibility(VISIBLE);
				footerText.setText("正在加载…");
				footerListener.onFooterRefresh(this);
			} else if (pullDir == 1) {
				onHeaderRefreshComplete();
			} else {
				onFooterRefreshComplete();
			}
			pullDir = 0;
			return true;
		}
		return true;
	}
}
