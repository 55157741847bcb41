/*
 * Handles the reply for one page of the DoctorTalk child list. On success it stores the page in
 * talkBean and calls showData. On failure it stops the refresh spinner and shows a toast. Loading
 * is dismissed and refreshing is cleared either way.
 */
package com.talrito.app.kid.gears;

import android.widget.Toast;

import com.talrito.app.kid.beans.DoctorTalkChildListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 医生说育儿一页的回复：显示这一页 */
class DiaperDialog implements ApiCallbackT<DoctorTalkChildListBean> {

	private final DoctorTalkChildListActivity activity;

	DiaperDialog(DoctorTalkChildListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(DoctorTalkChildListBean object, boolean success, AbstractApiClientException exception) {
		activity.dismissLoading();
		if (!success || object == null) {
			activity.stopRefreshing();
			activity.refreshing = false;
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.talkBean = object;
		activity.showData();
		activity.refreshing = false;
	}
}
