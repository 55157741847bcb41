/*
 * Adapter for one page of the menu grid. It windows the shared items list by page, with PAGE_SIZE
 * cells per page, and each icon starts its item's targetClass when tapped.
 */
package com.talrito.app.kid.gears;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/** 发现页菜单的一屏（每屏 8 格）：图标，点了打开对应页面 */
class MainMenuAdapter extends BaseAdapter {

	static final int PAGE_SIZE = 8;

	private final Context context;
	private final FindOtherActivity activity;
	private final List<GridMenuItem> items;
	private final int page;

	MainMenuAdapter(Context context, FindOtherActivity activity, List<GridMenuItem> items, int page) {
		this.context = context;
		this.activity = activity;
		this.items = items;
		this.page = page;
	}

	@Override
	public int getCount() {
		// Counts the items left after earlier pages, capped at 8 and floored at 0. For example,
		// with 19 items, pages 0 and 1 show 8, page 2 shows 3, and page 3 shows 0.
		return Math.max(0, Math.min(PAGE_SIZE, items.size() - page * PAGE_SIZE));
	}

	@Override
	public GridMenuItem getItem(int position) {
		// Position is relative to the page, so it is offset by page * PAGE_SIZE; the same absolute
		// index is used as the item id.
		return items.get(page * PAGE_SIZE + position);
	}

	@Override
	public long getItemId(int position) {
		return page * PAGE_SIZE + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		final GridMenuItem item = getItem(position);
		icon.setImageResource(item.iconResId);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, item.targetClass));
			}
		});
		return icon;
	}
}
