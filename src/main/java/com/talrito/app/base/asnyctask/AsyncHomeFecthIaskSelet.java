/*
 * After a 10-second delay, fetches the first page of the new question list, with order, group and
 * page all 0. The reply goes to HomeActivity.fetchSelectOk from the worker thread. The UI-thread
 * completion step then notifies the activity and stores the fetch time, even when the request
 * returned null.
 */
package com.talrito.app.base.asnyctask;

import android.os.AsyncTask;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.prefs.MyPrefs;

public class AsyncHomeFecthIaskSelet extends AsyncTask<HomeActivity, Void, String> {

	HomeActivity home;
	@Override
	protected String doInBackground(HomeActivity... arg0) {
		
		try{Thread.sleep(10000);}catch(Exception e){}
		
		home = arg0[0];
		HttpResource hr = new HttpResource();
		String qdata = "{\"qaQuestion\":{\"order\":\"0\",\"groupid\":\"0\",\"currentPage\":\"0\"}}";
		HttpResult result = hr.post("/rest2/qa/qListNew/1", qdata,  GlobalContext.getDeviceID(), "json");
		if (result!=null) {
			QLog.debug("2222222222222222", result.getResult());
			// This runs off the UI thread, and nothing is delivered when result is null.
			home.fetchSelectOk(result.getResult());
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
