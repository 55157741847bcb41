/*
 * Handles the self-diary list response for AngleDiaryActivity. It closes the progress dialog,
 * calls refreshList, then gives the items to the diary adapter or shows a load-failed toast.
 */
package com.talrito.app.kid.person;

import android.widget.Toast;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.DiaryListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 天使日记的回复：按天显示 */
class DiaryLoadCallback implements ApiCallbackT<DiaryListBean> {

	private final AngleDiaryActivity activity;

	DiaryLoadCallback(AngleDiaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(DiaryListBean object, boolean success, AbstractApiClientException exception) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// refreshList runs on both outcomes, and on success it runs before the adapter receives
		// the new items.
		activity.refreshList();
		if (success && object != null) {
			activity.diaryAdapter.setItems(object.getList());
		} else {
			Toast.makeText(activity, R.string.loading_data_failed, Toast.LENGTH_LONG).show();
		}
	}
}
