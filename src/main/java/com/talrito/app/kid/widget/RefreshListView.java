/*
 * CustomListView subclass that accepts this package's OnRefreshListener and keeps older method
 * names as thin wrappers around the superclass calls.
 */
package com.talrito.app.kid.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fortysevendeg.swipelistview.CustomListView;
import com.fortysevendeg.swipelistview.c;

/**
 * 下拉刷新、底部加载更多的列表：即 CustomListView，回调名为 OnRefreshListener.onRefresh()。
 */
public class RefreshListView extends CustomListView {

	/**
	 * Nested alias, so listeners typed as RefreshListView.OnRefreshListener or as the top-level
	 * interface both fit setonRefreshListener.
	 */
	public interface OnRefreshListener extends com.talrito.app.kid.widget.OnRefreshListener {
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonRefreshListener(final com.talrito.app.kid.widget.OnRefreshListener listener) {
		// The wrapper's a() forwards to onRefresh and does nothing when listener is null.
		setonRefreshListener(new c() {
			public void a() {
				if (listener != null)
					listener.onRefresh();
			}
		});
	}

	/** 加载更多完成：显示"更多"按钮，收起转圈 */
	public void setFecthMoreOk() {
		showMoreButton();
	}

	/** 是否隐藏加载更多，及其按钮文字（null 不改） */
	public void setMoreButtoIsGon(boolean isGon, String text) {
		// The single-argument superclass call sets visibility; text, when given, goes through the
		// String overload.
		setMoreButtoIsGon(Boolean.valueOf(isGon));
		if (text != null)
			setMoreButtoIsGon(text);
	}

	/** 同 setMoreButtoIsGon(boolean, String) */
	public void setMoreButton(boolean isGon, String text) {
		setMoreButtoIsGon(isGon, text);
	}
}
