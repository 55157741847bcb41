/*
 * Fetches the event-list display data (showsite position 3, with the app's image type) and caches
 * the raw reply in preferences. It then tells the HomeActivity on the UI thread that the fetch
 * finished. The callback also runs when the request returned null, and the cached value is then
 * left untouched.
 */
package com.talrito.app.base.asnyctask;

import android.os.AsyncTask;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.prefs.MyPrefs;

public class AsyncFetchEventlistAction extends AsyncTask<HomeActivity, Void, String> {

	/**
	 * This is set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards.
	 */
	HomeActivity home;
	@Override
	protected String doInBackground(HomeActivity... arg0) {
		home = arg0[0];
		HttpResource hr = new HttpResource();
		String adata = "{\"QaShowsite\":{\"position\":\"3\",\"picType\":\""+KidApp.IMAGE_TYPE+"\"}}";
		HttpResult result = hr.post("/rest2/event/showsite", adata, GlobalContext.getDeviceID(), "json");
		if (result!=null) {
			MyPrefs.setEevntListEvent(GlobalContext.mContext, result.getResult());
		}
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		home.fetchActionOk();
	}

}
