/*
 * Shop data models build on this class. Each get or post call opens an HTTP connection on a new
 * background thread, sends the account's access token as a request header, and reads the reply
 * body whatever the status code. The body is parsed as a JSON object and handed, on the main
 * thread, to OnMessageResponse. That method passes it to every registered listener in the order
 * they were added. A failed connection or a body that is not a JSON object still reaches the
 * listeners, as a status object carrying an error description.
 */
package com.talrito.app.kid.ecmobile.models;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.androidquery.AQuery;

import com.talrito.app.kid.R;
import com.talrito.app.kid.ecmobile.comms.http.core.ResponseInfo;
import com.talrito.app.kid.ecmobile.network.ResponseListener;
import com.talrito.app.kid.util.AccountPrefs;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 商城数据模型的基类：带着登录的 access_token 请求商城接口，把 JSON 回复交给登记的监听者（主线程）
 */
public class BaseModel implements ResponseListener {

	protected Context mContext;
	protected String access_token;
	protected AQuery aq;
	private final List<ResponseListener> listeners = new ArrayList<ResponseListener>();

	public BaseModel(Context context) {
		mContext = context;
		// The token is read once, here, and every later request from this instance sends this
		// value.
		access_token = new AccountPrefs(context).getAccessToken();
		aq = new AQuery(context);
	}

	public void addResponseListener(ResponseListener listener) {
		// Adding the same listener twice is ignored, so it is called once per reply.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeResponseListener(ResponseListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jsonObject, ResponseInfo responseInfo) {
		// Iterating over a copy lets a listener remove itself, or add another, during the callback
		// without a ConcurrentModificationException.
		for (ResponseListener l : new ArrayList<ResponseListener>(listeners)) {
			l.OnMessageResponse(url, jsonObject, responseInfo);
		}
	}

	/** 后台 GET url（头 access_token），把回复的 JSON 对象交给 OnMessageResponse（网络不通或回复不是 JSON 对象时为一个失败状态） */
	protected void get(final String url) {
		post(url, null);
	}

	/** 同上；form 不为 null 时以表单 POST（form 为 a=1&b=2 形式） */
	protected void post(final String url, final String form) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If the connection or read throws, code stays 0 and body stays empty. That body
				// is not a JSON object, so the listeners get the error status.
				int code = 0;
				String body = "";
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					conn.setRequestProperty("access_token", access_token);
					if (form != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						conn.getOutputStream().write(form.getBytes("UTF-8"));
					}
					code = conn.getResponseCode();
					// A status of 400 or above is read from the error stream so the server's error
					// body still reaches the listeners. That stream can be null, which the check
					// below turns into an empty body.
					InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buf = new byte[4096];
						int n;
						while ((n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
						}
						in.close();
					}
					body = out.toString("UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				final ResponseInfo info = new ResponseInfo(code, body);
				JSONObject json;
				try {
					json = new JSONObject(body);
				} catch (Exception e) {
					// 不是 JSON 对象：监听者收到一个失败状态，照样得知失败
					json = new JSONObject(Collections.singletonMap("status", Collections.singletonMap("error_desc", mContext.getString(R.string.loading_data_failed))));
				}
				final JSONObject jo = json;
				if (jo != null) {
					// Listeners are called on the main thread, so they may update views directly.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							OnMessageResponse(url, jo, info);
						}
					});
				}
			}
		}).start();
	}
}
