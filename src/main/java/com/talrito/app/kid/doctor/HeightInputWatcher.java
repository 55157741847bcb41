/*
 * Handles the doctor catalog reply. It stores the catalog on the activity, then shows its topics
 * when it has catalog items and binds the bare catalog otherwise.
 */
package com.talrito.app.kid.doctor;

import android.widget.Toast;

import com.talrito.app.kid.beans.TopicSheetList;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 医生目录的回复：记下目录，显示它的问题 */
class HeightInputWatcher implements ApiCallbackT<TopicSheetList> {

	private final CatalogsDoctorListActivity activity;

	HeightInputWatcher(CatalogsDoctorListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(TopicSheetList object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// A reply without a catalog counts as a failure and leaves the previous catalog in place.
		if (!success || object == null || object.getCatalog() == null) {
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.catalog = object.getCatalog();
		if (activity.catalog.getCatalogItems() != null) {
			activity.showTopics();
		} else {
			activity.bindCatalog(activity.catalog);
		}
	}
}
