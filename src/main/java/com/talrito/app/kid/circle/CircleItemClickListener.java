/*
 * Item click handler for the all-circles list. It passes the tapped circle and its membership flag
 * to the activity's openGroup.
 */
package com.talrito.app.kid.circle;

import android.view.View;
import android.widget.AdapterView;
import com.talrito.app.kid.beans.Listinfobean;

/** 点一个圈子：已加入的进话题页，否则进圈子介绍 */
class CircleItemClickListener implements AdapterView.OnItemClickListener {

	private final AllCircleActivity activity;

	CircleItemClickListener(AllCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Items that are not circles, including null, are ignored rather than cast.
		if (item instanceof Listinfobean) {
			Listinfobean group = (Listinfobean) item;
			activity.openGroup(group, group.isIs_member());
		}
	}
}
