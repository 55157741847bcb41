/*
 * Opens the shared nursing form with type 3 and an amount field, sending feeding_type 1 or 2. No
 * begin_time is sent because the number is not a duration.
 */
package com.talrito.app.kid.fittool;

import android.view.ViewGroup;

import com.talrito.app.kid.widget.RefreshListView;

/** 添加一次奶瓶喂养：奶量（毫升），配方奶或母乳 */
class FeederDialog {

	FeederDialog(FeedToolActivity activity, ViewGroup addPageLayer, RefreshListView listView) {
		new NursingForm(activity, addPageLayer, listView, 3, "奶瓶", "amount", "奶量（毫升）", "feeding_type",
				new String[] { "配方奶", "母乳" }, new int[] { 1, 2 });
	}
}
