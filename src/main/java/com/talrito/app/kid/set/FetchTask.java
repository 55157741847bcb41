/*
 * Reloads the baby profile for the signed-in account. The saved login is read on a background
 * thread. Then, on the UI thread, its actor id is passed to ProfileService with an
 * ActorFetchCallback bound to the same MybabyActivity.
 */
package com.talrito.app.kid.set;

import android.os.AsyncTask;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.app.service.ProfileService;

/** 重新取宝宝资料（已登录时） */
class FetchTask extends AsyncTask<Void, Void, RegisterPhonebean> {

	private final MybabyActivity activity;

	FetchTask(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected RegisterPhonebean doInBackground(Void... params) {
		// Runs off the UI thread because getLoginInfo reads SharedPreferences.
		return AccountPrefs.getLoginInfo(activity);
	}

	@Override
	protected void onPostExecute(RegisterPhonebean account) {
		// Nothing is requested when no one is logged in (getLoginInfo gives null) or no actor id
		// is stored, so the screen keeps what it already shows.
		if (account != null && account.getActor_id() != null) {
			ProfileService.getInstance().fetchBabyProfile(account.getActor_id(), new ActorFetchCallback(activity));
		}
	}
}
