/*
 * Opens the group tapped in MyCircleActivity's list by passing it to openCircle.
 */
package com.talrito.app.kid.circle;

import android.view.View;
import android.widget.AdapterView;
import com.talrito.app.kid.beans.Listinfobean;

/** 点我的一个圈子：打开它的话题页 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {

	private final MyCircleActivity activity;

	GroupItemClickListener(MyCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// instanceof is false for a null item or any other type, so those rows do nothing.
		if (item instanceof Listinfobean) {
			activity.openCircle((Listinfobean) item);
		}
	}
}
