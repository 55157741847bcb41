/*
 * After a 20-second delay, posts the baby's stored birthday and an ask date to the
 * latest-questions endpoint. The reply goes to HomeActivity.fetchIaskLatesOk on the worker thread.
 * onPostExecute then reports completion and records the fetch time.
 */
package com.talrito.app.base.asnyctask;

import android.os.AsyncTask;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.prefs.MyPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AsyncHomeFecthIaskLatest extends AsyncTask<HomeActivity, Void, String> {

	HomeActivity home;
	@Override
	protected String doInBackground(HomeActivity... arg0) {
		
		try{Thread.sleep(20000);}catch(Exception e){}
		
		String birthday = MyPrefs.getBabyBirth(arg0[0]);
		SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The ask date is ten minutes ahead of now in the device's default time zone; for example
		// 14:00:00 becomes 14:10:00.
		String time = simp.format(new Date(System.currentTimeMillis()+1000*60*10));
		String s = "{\"qaQuestion\":{\"askDate\":\""+time+"\",\"birthday\":\""+birthday+"\"}}";
		home = arg0[0];
		HttpResource hr = new HttpResource();
		HttpResult result = hr.post("/rest2/qa/idxQList", s, GlobalContext.getDeviceID(), "json");
		if (result!=null) {
			QLog.debug("1111111111", result.getResult());
			
			// This callback runs off the UI thread and only when a reply object came back.
			home.fetchIaskLatesOk(result.getResult());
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
