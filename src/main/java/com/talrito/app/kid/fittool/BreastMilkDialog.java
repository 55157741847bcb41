/*
 * Opens the shared nursing form with type 4. The minute count is sent as duration, and the side
 * choice is sent as breast_type 1 or 2.
 */
package com.talrito.app.kid.fittool;

import android.view.ViewGroup;

import com.talrito.app.kid.widget.RefreshListView;

/** 添加一次母乳喂养：哺乳分钟数，左侧或右侧 */
class BreastMilkDialog {

	BreastMilkDialog(FeedToolActivity activity, ViewGroup addPageLayer, RefreshListView listView) {
		new NursingForm(activity, addPageLayer, listView, 4, "母乳", "duration", "哺乳分钟数", "breast_type",
				new String[] { "左侧", "右侧" }, new int[] { 1, 2 });
	}
}
