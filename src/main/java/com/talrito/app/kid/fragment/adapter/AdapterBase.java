/*
 * Base list adapter that owns a non-null list. appendToList and clear change the list and notify.
 * getView calls onReachBottom whenever the last row is bound and leaves drawing to getContentView.
 */
package com.talrito.app.kid.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：数据放在 getList() 里（不为 null），子类只画一行；
 * 画到最后一行时调用 onReachBottom
 */
public abstract class AdapterBase<T> extends BaseAdapter {

	private final List<T> mList = new ArrayList<T>();

	/**
	 * Returns the live list, so the caller must call notifyDataSetChanged after changing it
	 * directly.
	 */
	public List<T> getList() {
		return mList;
	}

	public void appendToList(List<T> list) {
		if (list == null) {
			return;
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fires on every bind of the last row, so it can repeat for the same data. With an empty
		// list it never fires.
		if (position == getCount() - 1) {
			onReachBottom();
		}
		return getContentView(position, convertView, parent);
	}

	protected abstract View getContentView(int position, View convertView, ViewGroup parent);

	/** 画到了最后一行 */
	protected abstract void onReachBottom();
}
