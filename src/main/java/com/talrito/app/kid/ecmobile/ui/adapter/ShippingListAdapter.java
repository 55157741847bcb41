/*
 * Adapts a list of SHIPPING entries to the platform's two-line row, for a list view. The first
 * line shows the name and the second shows the formatted fee.
 */
package com.talrito.app.kid.ecmobile.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrito.app.kid.ecmobile.models.protocols.SHIPPING;

import java.util.List;

/** 配送方式的列表：名称与费用 */
public class ShippingListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * This list is held by reference, so changes to it appear only after notifyDataSetChanged is
	 * called.
	 */
	private final List<SHIPPING> items;

	public ShippingListAdapter(Context context, List<SHIPPING> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public SHIPPING getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so a row is inflated only when no view is handed back. Both text
		// lines are overwritten on every call, so a reused row never keeps old values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		SHIPPING item = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.shipping_name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.format_shipping_fee);
		return convertView;
	}
}
