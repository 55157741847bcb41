/*
 * Opens the shared nursing form with type 1 and no number field. The three buttons send
 * excrete_type 1, 2 or 3.
 */
package com.talrito.app.kid.fittool;

import android.view.ViewGroup;

import com.talrito.app.kid.widget.RefreshListView;

/** 添加一次换尿布：小便、大便或都有 */
class DiaperDialog {

	DiaperDialog(FeedToolActivity activity, ViewGroup addPageLayer, RefreshListView listView) {
		new NursingForm(activity, addPageLayer, listView, 1, "换尿布", null, null, "excrete_type",
				new String[] { "小便", "大便", "都有" }, new int[] { 1, 2, 3 });
	}
}
