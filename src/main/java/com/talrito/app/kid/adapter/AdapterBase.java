/*
 * Base class for this package's list adapters. Subclasses supply only getView. This class owns the
 * item list, replaces, appends or clears it, and notifies the attached list view after each
 * change.
 */
package com.talrito.app.kid.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** 本包列表适配器的共同部分：持有一页页载入的条目 */
abstract class AdapterBase<T> extends BaseAdapter {

	/**
	 * getItems hands out this live list, so a caller that changes it directly must call
	 * notifyDataSetChanged itself.
	 */
	protected final List<T> items = new ArrayList<T>();

	/** 换成 list 的条目（null 为清空） */
	public void setData(List<? extends T> list) {
		items.clear();
		if (list != null) {
			// Copies the element references into the adapter's own list, so later changes to the
			// caller's list do not show here.
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void setItems(List<? extends T> list) {
		setData(list);
	}

	/** 接在后面（载入更多） */
	public void addItems(List<? extends T> list) {
		if (list != null) {
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** 清空 */
	public void clearData() {
		items.clear();
		notifyDataSetChanged();
	}

	public List<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever items are inserted or removed ahead of a row.
		return position;
	}
}
