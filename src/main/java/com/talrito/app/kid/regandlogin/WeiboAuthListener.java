/*
 * Turns a Weibo authorization bundle into a third-party login on RegActivity. An error or a cancel
 * only shows a toast.
 */
package com.talrito.app.kid.regandlogin;

import android.os.Bundle;
import android.widget.Toast;

/** 新浪微博授权的结果：授权成功后以微博账号登录 */
class WeiboAuthListener implements com.weibo.sdk.android.WeiboAuthListener {

	private final RegActivity activity;

	WeiboAuthListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		// uid, access_token and expires_in are taken straight from the bundle. The last flag is
		// true here and false in the QQ path.
		activity.loginWithThirdParty(values.getString("uid"), values.getString("access_token"),
				values.getString("expires_in"), false, true);
	}

	@Override
	public void onError(String error) {
		Toast.makeText(activity, "微博授权失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, "微博授权已取消", Toast.LENGTH_LONG).show();
	}
}
