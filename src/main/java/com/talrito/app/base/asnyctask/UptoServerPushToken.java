/*
 * Background task that registers the device ID as a push token for a user, then records success in
 * MyPrefs. The execute arguments must be a Context followed by a user ID string. The reply's code
 * is read from a nested myResult object when one is present, and it decides which flag is set.
 */
package com.talrito.app.base.asnyctask;

import android.content.Context;
import android.os.AsyncTask;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.prefs.MyPrefs;

import org.json.JSONObject;

public class UptoServerPushToken extends AsyncTask<Object, Void, Void> {

	@Override
	protected Void doInBackground(Object... params) {
		Context home = (Context) params[0];
		String userid = (String) params[1];

		HttpResource res = new HttpResource();

		String request="{\"PushToken\":{\"token\":\""+GlobalContext.getDeviceID()+"\",\"userId\":\""+userid+"\",\"app\":\"1\"}}";

		String response = null;

		HttpResult hr = res.post("/rest2/user/saveToken", request,
				GlobalContext.getDeviceID(), "json");

		if (hr != null) {
			response = hr.getResult();
			QLog.debug("UptoServerPushToken", "repose==" + response);
			try {

				String code = "";

				JSONObject jsonObject = new JSONObject(response);

				try {

					jsonObject = jsonObject.getJSONObject("myResult");
				} catch (Exception e) {
				}

				try {

					code = jsonObject.getString("code");

				} catch (Exception e2) {
				}

				// A missing code stays empty, so parseInt throws into the outer catch. For
				// example, code "1" sets a flag and "0" sets none; an empty user ID selects the
				// install flag instead of the per-user one.
				if (Integer.parseInt(code) > 0) {
					if (userid.length() > 0) {
						MyPrefs.setSaveToken(home);
					} else {
						MyPrefs.setSaveTokenInstall(home);
					}
				}

			} catch (Exception ee) {
				QLog.debug("UptoServerPushToken", "00" + ee.toString());
			}
		}

		return null;
	}
}
