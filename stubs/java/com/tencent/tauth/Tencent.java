// Stand-in for the Tencent QQ open SDK sign-in (outside SDK not served by any registry): no QQ sign-in service
// can be reached here, so login reports a cancel to its listener, unless a test's own call has set the answer
// (grant: {openid, access_token, expires_in}); onActivityResult has nothing to hand on.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

	private final String appId;
	/** the answer of the next sign-in, set only by a test's own call; null: the user cancels */
	public static org.json.JSONObject grant;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public String getAppId() {
		return appId;
	}

	/** QQ 授权登录：没有 QQ 服务可用，回调 onCancel（测试给了 grant 时回调 onComplete） */
	public int login(Activity activity, String scope, IUiListener listener) {
		// The listener is answered before login returns; the QQ SDK answers only after its sign-in
		// screen comes back.
		if (listener != null && grant != null) {
			listener.onComplete(grant);
		} else if (listener != null) {
			listener.onCancel();
		}
		return 0;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
