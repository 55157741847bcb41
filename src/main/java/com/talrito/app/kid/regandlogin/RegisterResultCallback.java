/*
 * Completes registration from PhoneNumberRegisterTwoActivity. A reply carrying an access token is
 * saved as the login and leads on to profile completion. Any other reply leaves the user on this
 * page with a toast.
 */
package com.talrito.app.kid.regandlogin;

import android.widget.Toast;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 注册成功：保存账号，进入完善资料页 */
class RegisterResultCallback implements ApiCallbackT<RegisterPhonebean> {

	private final PhoneNumberRegisterTwoActivity activity;

	RegisterResultCallback(PhoneNumberRegisterTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(RegisterPhonebean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// Because of the token check, a success flag without an access_token is handled as a
		// failure.
		if (success && object != null && object.getAccess_token() != null) {
			AccountPrefs.saveLoginInfo(activity, object);
			// The profile page opens first and then this page finishes, so back does not return to
			// the registration form.
			activity.go(PerfectUserInfoActivity.class);
			activity.finish();
		} else {
			// Shows the server's desc when available, otherwise a generic registration failure.
			Toast.makeText(activity, object != null && object.getDesc() != null ? object.getDesc() : "注册失败", Toast.LENGTH_LONG).show();
		}
	}
}
