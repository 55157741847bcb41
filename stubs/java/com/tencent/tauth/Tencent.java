// Stand-in for the Tencent QQ open SDK sign-in (outside SDK not served by any registry): no QQ sign-in service
// can be reached here, so login reports a cancel to its listener and onActivityResult has nothing to hand on.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public String getAppId() {
		return appId;
	}

	/** QQ 授权登录：没有 QQ 服务可用，回调 onCancel */
	public int login(Activity activity, String scope, IUiListener listener) {
		if (listener != null) {
			listener.onCancel();
		}
		return 0;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
