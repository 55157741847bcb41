/*
 * Handles the doctor profile reply. On success it stores the doctor on the activity and binds it
 * to the views; otherwise it shows a load-failure toast.
 */
package com.talrito.app.kid.doctor;

import android.widget.Toast;

import com.talrito.app.kid.beans.DoctorInfoBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 医生资料的回复：显示医生 */
class DoctorInfoCallback implements ApiCallbackT<DoctorInfoBean> {

	private final DoctorInfoActivity activity;

	DoctorInfoCallback(DoctorInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(DoctorInfoBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// A reply without a doctor counts as a failure, so bindDoctor never receives null from
		// here and the stored doctor is left unchanged.
		if (!success || object == null || object.getDoctor() == null) {
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.doctor = object.getDoctor();
		activity.bindDoctor(object.getDoctor());
	}
}
