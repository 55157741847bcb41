/*
 * Works like the event-list fetch but for showsite position 1: the raw reply is cached as the home
 * event in preferences. Back on the UI thread, the HomeActivity is notified and the fetch time is
 * stored.
 */
package com.talrito.app.base.asnyctask;

import android.os.AsyncTask;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.prefs.MyPrefs;

public class AsyncFetchHomeAction extends AsyncTask<HomeActivity, Void, String> {

	HomeActivity home;
	@Override
	protected String doInBackground(HomeActivity... arg0) {
		home = arg0[0];
		HttpResource hr = new HttpResource();
		String adata = "{\"QaShowsite\":{\"position\":\"1\",\"picType\":\""+KidApp.IMAGE_TYPE+"\"}}";
		HttpResult result = hr.post("/rest2/event/showsite", adata, GlobalContext.getDeviceID(), "json");
		if (result!=null) {
			MyPrefs.setHomeEvent(GlobalContext.mContext, result.getResult());
		}
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		home.fetchActionOk();
		// The fetch time is saved even when the request failed, since onPostExecute runs
		// regardless.
		MyPrefs.setFetchActionTime(home, System.currentTimeMillis());
	}

}
