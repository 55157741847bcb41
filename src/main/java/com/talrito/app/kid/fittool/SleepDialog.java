/*
 * Opens the shared nursing form with type 2, a duration field and one button that sends sleep_type
 * 1. Because the field is a duration, begin_time is backdated from now.
 */
package com.talrito.app.kid.fittool;

import android.view.ViewGroup;

import com.talrito.app.kid.widget.RefreshListView;

/** 添加一次睡眠：睡了多少分钟（到现在为止） */
class SleepDialog {

	SleepDialog(FeedToolActivity activity, ViewGroup addPageLayer, RefreshListView listView) {
		new NursingForm(activity, addPageLayer, listView, 2, "睡眠", "duration", "睡眠分钟数", "sleep_type",
				new String[] { "保存" }, new int[] { 1 });
	}
}
