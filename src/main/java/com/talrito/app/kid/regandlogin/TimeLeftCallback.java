/*
 * Tells the user how long to wait before asking for another code. It accepts any BaseScreen, so
 * several screens can share it.
 */
package com.talrito.app.kid.regandlogin;

import android.widget.Toast;
import com.talrito.app.kid.beans.TimeLeftBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 验证码重发前还须等待的秒数 */
class TimeLeftCallback implements ApiCallbackT<TimeLeftBean> {

	private final BaseScreen activity;

	TimeLeftCallback(BaseScreen activity) {
		this.activity = activity;
	}

	@Override
	public void callback(TimeLeftBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// For example, time_left 42 toasts a wait of 42 seconds. A successful reply of 0 or less
		// shows nothing.
		if (success && object != null && object.getTime_left() > 0) {
			Toast.makeText(activity, "请" + object.getTime_left() + "秒后再获取验证码", Toast.LENGTH_LONG).show();
		} else if (!success) {
			Toast.makeText(activity, "网络请求失败", Toast.LENGTH_LONG).show();
		}
	}
}
