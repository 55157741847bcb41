/*
 * Uploads the locally collected statistics text as one JSON message. When the reply contains '1',
 * it records the upload time and deletes the record that was sent.
 */
package com.talrito.app.base.asnyctask;

import android.content.Context;
import android.os.AsyncTask;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.prefs.UpdatePrefs;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;

public class AsyncsSubmitTongjiData extends AsyncTask<Context, Void, Void> {

	@Override
	protected Void doInBackground(Context... arg0) {
		String[] result = StatisticsDAO.fetchAllData(arg0[0]);
		// Text shorter than five characters is not sent. result[1] identifies the record that is
		// deleted after a successful upload.
		if (result[0].length() >= 5) {
			try {
				HttpResource res = new HttpResource();

				// The text is placed between the quotes as it is, with no escaping. If the
				// response is null, the getResult call throws, and the exception is only logged.
				String requstData = "{\"TongJi\":{" + "\"message\":" + "\"" + result[0] + "\"" + "}}";
				HttpResult hr = res.post("/rest2/tj/pv", requstData, GlobalContext.getDeviceID(), "json");
				String reslut = hr.getResult();

				if (reslut != null) {

					if (reslut.contains("1")) {
						UpdatePrefs.setTongJiTime(arg0[0], System.currentTimeMillis());
						StatisticsDAO.deleteRecord(arg0[0], result[1]);
					}

				}
			} catch (Exception e) {
				QLog.error("AsyncsSubmitTongjiData", e.toString());
			}
		}

		return null;
	}
}
