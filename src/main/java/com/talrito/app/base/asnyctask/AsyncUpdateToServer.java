/*
 * Posts page data to a server path with up to three attempts and reports a numeric outcome to a
 * Handler. The body is wrapped as a JSON array when needed. The outcome is 1 when a 200 reply
 * contains "success", COOKIE_OUT or FOUCE_LOGOUT when the status equals that constant, and 0 in
 * every other case.
 */
package com.talrito.app.base.asnyctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;

import java.net.HttpURLConnection;

/**
 * 将页面的各种参数提交给服务器，并把结果通过Handler返回
 * 
 * state 0 表示提交失败 1：表示成功 HttpResult.COOKIE_OUT ：表示token 过期
 * 
 */
public class AsyncUpdateToServer extends AsyncTask<Object, Void, Void> {
	final String TAG = "AsyncUpdateToServer";
	/**
	 * Receives the outcome message; assigned from the first argument at each run.
	 */
	Handler mHandler;

	@Override
	protected Void doInBackground(Object... key) {
		mHandler = (Handler) key[0];
		String actionPath = (String) key[1];
		String data = (String) key[2];

		// For example, {"a":1} becomes [{"a":1}], while a body that already starts with [ is sent
		// unchanged. A null body throws here, before any request is made.
		if (!data.startsWith("["))
			data = "[" + data + "]";
		int messageId = (Integer) key[3];

		String deviceid = GlobalContext.getDeviceID();
		HttpResult httpResult = null;
		// Stops at the first response whose body is non-null; an exception only moves on to the
		// next attempt.
		for (int i = 0; i < 3; i++) {
			try {
				httpResult = new HttpResource().postSeg(actionPath, data, deviceid, "json");
				if (httpResult != null) {
					if (httpResult.getResult() != null) {
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		QLog.debug("AsyncUpdateToServer get result=============",
				httpResult == null ? "result==null " : httpResult.getResult());

		int result = 0;
		if (httpResult == null) {
			result = 0;
		} else if (httpResult.getStatus() == HttpURLConnection.HTTP_OK) {
			// A 200 reply with no "success" anywhere in its body still yields 0.
			if (httpResult.getResult() != null && httpResult.getResult().indexOf("success") > -1) {
				result = 1;
			}
		} else if (httpResult.getStatus() == HttpResult.COOKIE_OUT) {
			result = HttpResult.COOKIE_OUT;
		} else if (httpResult.getStatus() == HttpResult.FOUCE_LOGOUT) {
			QLog.debug("*8888888888888888888888888888888888", "999999999999999999999999999999");
			result = HttpResult.FOUCE_LOGOUT;
		}

		// msg.obj carries the boxed Integer outcome under the caller's message id.
		Message msg = mHandler.obtainMessage();
		msg.what = messageId;
		msg.obj = result;
		mHandler.sendMessage(msg);

		return null;
	}
}
