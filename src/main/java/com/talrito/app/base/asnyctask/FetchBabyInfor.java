/*
 * Fetches the baby's information with a GET to /rest2/baby/getbaby, trying up to three times, and
 * passes the raw response text to a Handler.
 */
package com.talrito.app.base.asnyctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;

/**
 * 从服务器读取宝宝信息
 * 
 */
public class FetchBabyInfor extends AsyncTask<Object, Void, Void> {
	final String TAG = "FetchBabyInfor";

	@Override
	protected Void doInBackground(Object... key) {

		// The argument order differs from the other tasks here: the message id comes first, then
		// the Handler.
		int messageId = (Integer) key[0];
		Handler h = ((Handler) key[1]);

		String deviceid = GlobalContext.getDeviceID();
		String result = null;
		for (int i = 0; i < 3; i++) {
			try {
				HttpResult httpResult = new HttpResource().get("/rest2/baby/getbaby", deviceid, "json");
				if (httpResult != null) {
					result = httpResult.getResult();
					if (result != null) {
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// msg.obj is the body string, or null when all three attempts failed, so the receiver must
		// accept null.
		Message msg = h.obtainMessage();
		msg.what = messageId;
		msg.obj = result;
		h.sendMessage(msg);

		return null;
	}

}
