/*
 * Applies a fetched baby profile to MybabyActivity. The loading dialog is closed, and the profile
 * is kept on the activity and then shown. Failures only toast.
 */
package com.talrito.app.kid.set;

import android.widget.Toast;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.GetBabyProfileBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 宝宝资料的回复：显示资料 */
class ActorFetchCallback implements ApiCallbackT<GetBabyProfileBean> {

	private final MybabyActivity activity;

	ActorFetchCallback(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(GetBabyProfileBean object, boolean success, AbstractApiClientException exception) {
		// The dialog may not exist, so it is dismissed only when it is set.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (success && object != null && object.getBaby_profile() != null) {
			// The profile is stored on the activity as well as shown, so other members can reach
			// it later.
			activity.babyProfile = object.getBaby_profile();
			activity.showProfile(activity.babyProfile);
		} else if (!success) {
			Toast.makeText(activity, R.string.loading_data_failed, Toast.LENGTH_LONG).show();
		}
	}
}
