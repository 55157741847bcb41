/*
 * Turns a QQ authorization result into a third-party login on RegActivity. An error or a cancel
 * only shows a toast.
 */
package com.talrito.app.kid.regandlogin;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/** QQ 授权的结果：授权成功后以 QQ 账号登录 */
class QqAuthListener implements IUiListener {

	private final RegActivity activity;

	QqAuthListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		// A response that is not a JSONObject produces neither a login nor a toast.
		if (response instanceof JSONObject) {
			JSONObject json = (JSONObject) response;
			// openid, access_token and expires_in are read through RegActivity.optString and
			// passed with both flags false. WeiboAuthListener passes true as the last flag.
			activity.loginWithThirdParty(RegActivity.optString(json, "openid"), RegActivity.optString(json, "access_token"),
					RegActivity.optString(json, "expires_in"), false, false);
		}
	}

	@Override
	public void onError(UiError error) {
		Toast.makeText(activity, "QQ授权失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, "QQ授权已取消", Toast.LENGTH_LONG).show();
	}
}
