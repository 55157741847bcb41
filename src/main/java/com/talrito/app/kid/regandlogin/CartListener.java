/*
 * Once the cart response arrives after a login, finishes the activity with RESULT_OK so the shop
 * screen that started it can continue.
 */
package com.talrito.app.kid.regandlogin;

import android.app.Activity;

import com.talrito.app.kid.ecmobile.comms.http.core.ResponseInfo;
import com.talrito.app.kid.ecmobile.network.ResponseListener;

import org.json.JSONObject;

/** 登录后购物车已取回：回到商城（结束本页） */
class CartListener implements ResponseListener {

	private final Activity activity;

	CartListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jsonObject, ResponseInfo responseInfo) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
