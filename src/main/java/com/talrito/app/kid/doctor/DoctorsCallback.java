/*
 * Handles the expert list reply. It fills the activity's doctors list, which ListRefreshCallback
 * reads directly, then updates startId and the more button and notifies the adapter.
 */
package com.talrito.app.kid.doctor;

import android.widget.Toast;

import com.talrito.app.kid.beans.DoctorsListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 专家列表的回复：从头载入时替换，否则接在后面 */
class DoctorsCallback implements ApiCallbackT<DoctorsListBean> {

	private final DoctorListAcivity activity;

	DoctorsCallback(DoctorListAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(DoctorsListBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		activity.doctorList.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// startId is still the request's start here, so 0 means a fresh load and the old rows are
		// dropped.
		if (activity.startId == 0) {
			activity.doctors.clear();
		}
		if (object.getList() != null) {
			activity.doctors.addAll(object.getList());
		}
		activity.startId = object.getNext_cursor();
		// The button hides once next_cursor reaches total_number, for example 40 of 40.
		activity.doctorList.setMoreButtoIsGon(object.getNext_cursor() >= object.getTotal_number());
		if (activity.doctorList.getAdapter() == null) {
			activity.doctorList.setAdapter(activity.adapter);
		}
		// Needed because the adapter reads the shared list directly and learns of changes only
		// through this call.
		activity.adapter.notifyDataSetChanged();
	}
}
