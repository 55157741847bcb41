/*
 * ListView meant to sit inside another scroller. onMeasure asks for the height of all rows, and
 * setListViewHeightBasedOnChildren sets an explicit height by measuring each adapter row.
 */
package com.talrito.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 放在别的列表或滚动视图里的 ListView：按全部行的高度展开，自身不滚动。
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Same measuring rule as MyGridView: AT_MOST with a very large size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	/** 按各行量得的高度设定自身高度 */
	public void setListViewHeightBasedOnChildren() {
		ListAdapter adapter = getAdapter();
		if (adapter == null)
			return;
		int total = 0;
		// Before layout the width is 0, so rows are measured unconstrained; after layout they are
		// limited to the list's width.
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : 0,
				getWidth() > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null asks the adapter for a fresh view for each row.
			View item = adapter.getView(i, null, this);
			item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		// Without layout params there is nothing to set, so the measured total is discarded.
		if (params == null)
			return;
		// Dividers fall only between rows: 3 rows of 50 px with a 2 px divider give 150 + 2 * 2 =
		// 154.
		params.height = total + getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		setLayoutParams(params);
	}
}
