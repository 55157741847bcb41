/*
 * Reply callback for shop models. url identifies which request answered, so one listener can serve
 * several requests.
 */
package com.talrito.app.kid.ecmobile.network;

import com.talrito.app.kid.ecmobile.comms.http.core.ResponseInfo;

import org.json.JSONObject;

/** 商城模型请求的回调（主线程）：url 为请求的接口，jsonObject 为回复 */
public interface ResponseListener {
	void OnMessageResponse(String url, JSONObject jsonObject, ResponseInfo responseInfo);
}
