/*
 * Handles the profile response for PersonCenterActivity. It closes the progress dialog if present,
 * then shows the profile through showPersonInfo or a load-failed toast.
 */
package com.talrito.app.kid.person;

import android.widget.Toast;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.PersonBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 个人中心资料的回复 */
class PersonLoadCallback implements ApiCallbackT<PersonBean> {

	private final PersonCenterActivity activity;

	PersonLoadCallback(PersonCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(PersonBean object, boolean success, AbstractApiClientException exception) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (success && object != null) {
			activity.showPersonInfo(object);
		} else {
			Toast.makeText(activity, R.string.loading_data_failed, Toast.LENGTH_LONG).show();
		}
	}
}
