/*
 * Adapts the AQuery AjaxCallback: the library's three-argument callback wraps AjaxStatus's code
 * and error in a ResponseInfo. It then forwards to the abstract overload, so subclasses never
 * handle AjaxStatus.
 */
package com.talrito.app.kid.ecmobile.network;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talrito.app.kid.ecmobile.comms.http.core.ResponseInfo;

/** 商城接口的 AQuery 回调：把 AQuery 的结果状态换成 ResponseInfo（状态码与出错信息）交给 callback */
public abstract class ApiCallback<T> extends AjaxCallback<T> {

	@Override
	public void callback(String url, T object, AjaxStatus status) {
		callback(url, object, new ResponseInfo(status.getCode(), status.getError()));
	}

	public abstract void callback(String url, T object, ResponseInfo response);
}
