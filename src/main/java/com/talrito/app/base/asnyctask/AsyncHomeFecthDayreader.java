/*
 * Waits 30 seconds, then asks the server for articles of type 1 released on a single day and hands
 * the reply to the HomeActivity. Afterwards, on the UI thread, it signals general fetch completion
 * and stores the fetch time.
 */
package com.talrito.app.base.asnyctask;

import android.os.AsyncTask;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.prefs.MyPrefs;

public class AsyncHomeFecthDayreader extends AsyncTask<Object, Void, String> {

	HomeActivity home;

	@Override
	protected String doInBackground(Object... params) {
		try{Thread.sleep(30000);}catch(Exception e){}
		// params[0] must be the HomeActivity and params[1] the day string, which is used as both
		// the release and end date; other types throw ClassCastException.
		home = (HomeActivity) params[0];
		String day = (String) params[1];
		String data = "{\"article\":{\"releaseDate\":\""+day+"\",\"endDate\":\""+day+"\",\"type\":\"1\"}}";
		HttpResource hr = new HttpResource();
		HttpResult result = hr.post("/rest2/cmsarticle/getDateArticle", data, GlobalContext.getDeviceID(), "json");
		if (result!=null) {
			QLog.debug("AsyncHomeFecthDayreader", result.getResult());
			// This call runs on the background thread, not the UI thread, and is skipped when the
			// request returned null.
			home.fetchDayreaderOk(result.getResult());
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		home.fetchActionOk();
		MyPrefs.setFetchActionTime(home, System.currentTimeMillis());
	}

}
