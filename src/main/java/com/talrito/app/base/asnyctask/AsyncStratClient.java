/*
 * Tells the server that the client has started, identifying the user by the stored account's
 * server id. When the reply contains a '1', it clears the start-client preference.
 */
package com.talrito.app.base.asnyctask;

import android.content.Context;
import android.os.AsyncTask;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.constant.KidConfig;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.prefs.StartClientPre;
import com.talrito.app.kid.sqlite.bean.IAskAccountBean;
import com.talrito.app.kid.sqlite.dbdao.IAaskAccountDAO;

public class AsyncStratClient extends AsyncTask<Context, Void, Void> {

	@Override
	protected Void doInBackground(Context... arg0) {
		Context con = arg0[0];
		HttpResource hr = new HttpResource();
		// Reads the stored account through GlobalContext.mContext, not through the Context passed
		// in.
		IAaskAccountDAO accoundDao = new IAaskAccountDAO(GlobalContext.mContext);
		IAskAccountBean bean = accoundDao.fetchAllData();
		accoundDao.close();
		// serverid is placed into the JSON without quotes, so it is sent as a bare value.
		String data = "\t{\"startRP\":{\"userId\":" + bean.serverid + "}}";
		HttpResult result0 = hr.post(KidConfig.START_CLIENT,
				data, GlobalContext.getDeviceID(), "json");

		QLog.debug("AsyncStratClient   ============", (result0 == null ? "result==null "
				: result0.getResult()));

		try {
			if (result0 != null) {
				// Any '1' character counts as success, so a body of 1 and a body containing 10
				// both clear the preference. A null body throws here; the exception is caught and
				// the preference stays unchanged.
				if (result0.getResult().indexOf("1") != -1) {
					// ok
					StartClientPre.setStartClient(con, "");
				}
			}
		} catch (Exception e) {
			QLog.debug("AsyncStratClient   ============", "aaaaaaaaaaaaaaaaaaaaaaaaaaa");
		}

		return null;
	}

}
