/*
 * Posts feedback text to /rest2/tj/opinion. On HTTP 200, it clears the stored error-http
 * preference when the text contains "device".
 */
package com.talrito.app.base.asnyctask;

import android.os.AsyncTask;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.prefs.MyPrefs;

import java.net.HttpURLConnection;

public class AsyncSumbitIdear extends AsyncTask<String, Void, Void> {

	@Override
	protected Void doInBackground(String... params) {
		// Every exception is swallowed and nothing is reported back, so the caller cannot learn
		// the outcome.
		try {

			String data = params[0];
			HttpResource res = new HttpResource();
			String path = "/rest2/tj/opinion";
			HttpResult result = res.post(path, BuildParamUtils.getTongJi(data));
			if (result != null) {
				if (result.getStatus() == HttpURLConnection.HTTP_OK) {
					if (data.indexOf("device") != -1) {
						MyPrefs.setErrorHttp(GlobalContext.mContext, "");
					}
				}
			}

		} catch (Exception e) {

		}
		return null;
	}

}
