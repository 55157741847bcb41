/*
 * Handles a topic-sheet reply. On success it stores the sheet, shows the catalog title and calls
 * bindSheet. A failure or a missing catalog only shows a toast.
 */
package com.talrito.app.kid.gears;

import android.widget.Toast;

import com.talrito.app.kid.beans.TopicSheetList;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 话题单的回复：显示标题、介绍与其中的话题 */
class SheetResultCallback implements ApiCallbackT<TopicSheetList> {

	private final TopicsSheetListActivity activity;

	SheetResultCallback(TopicsSheetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(TopicSheetList object, boolean success, AbstractApiClientException exception) {
		activity.dismissLoading();
		if (!success || object == null || object.getCatalog() == null) {
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// Stored before bindSheet runs because SheetItemClickListener reads the catalog tag from
		// topicSheet.
		activity.topicSheet = object;
		activity.titleView.setText(object.getCatalog().getTitle());
		activity.bindSheet();
	}
}
