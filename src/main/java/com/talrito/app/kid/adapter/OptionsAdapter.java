/*
 * Single-line rows showing option names. The constructor copies the given options through setData,
 * so a null list starts empty.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.OptionsBean;

import java.util.List;

/** 话题工具菜单的选项：选项名 */
public class OptionsAdapter extends AdapterBase<OptionsBean> {

	private final Activity activity;

	public OptionsAdapter(Activity activity, List<OptionsBean> options) {
		this.activity = activity;
		setData(options);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 1);
		((TextView[]) row.getTag())[0].setText(Rows.text(getItem(position).getName()));
		return row;
	}
}
