/*
 * Logs the stored account in again in the background, with a Context as the task's single
 * argument. It posts the saved logon string to the login endpoint and reads the "user" object of
 * the JSON reply. On a positive "code" it refreshes the local account row and the static current
 * account, then stores the session lifetime and the logon time in preferences. A code equal to
 * HttpResult.FOUCE_LOGOUT clears the stored logon value instead. Parse and lookup failures are
 * caught and only logged, and the task returns nothing either way.
 */
package com.talrito.app.base.asnyctask;

import android.content.Context;
import android.os.AsyncTask;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.gears.iasktwo.IAskParse;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.bean.IAskAccountBean;
import com.talrito.app.kid.sqlite.dbdao.IAaskAccountDAO;

import org.json.JSONObject;

public class AsyncAutoLogon extends AsyncTask<Context, Void, Void> {

	@Override
	protected Void doInBackground(Context... arg0) {
		Context context = arg0[0];
		HttpResource hr = new HttpResource();
		String data = MyPrefs.getLogonString(context);
		HttpResult result0 = hr.post("/rest2/user/login/0", data,  GlobalContext.getDeviceID(), "json");
		QLog.debug("AsyncAutoLogon   procesAutoLogon============", result0==null?"result==null ":result0.getResult());
		try {
			if (result0!=null) {
				String result1 = result0.getResult();
				JSONObject obj = new JSONObject(result1);
				JSONObject result = (JSONObject) obj.get("user");
				String code = IAskParse.getJSString(result, "code");
				int statecode = Integer.parseInt(code);
				// Any positive code counts as success; zero and negative codes other than the
				// forced-logout value leave everything unchanged.
				if (statecode>0) {
					// save account
					IAaskAccountDAO account = new IAaskAccountDAO( context);
					IAskAccountBean bean = account.fetchAllData();
					bean.chips = IAskParse.getJSString(result, "chips");
					bean.invitation = IAskParse.getJSString(result, "inviteCode");
					bean.inviteNum = IAskParse.getJSString(result, "inviteNum");
					bean.useNum = IAskParse.getJSString(result, "useNum");
					bean.lv = IAskParse.getJSString(result, "lv");
					account.insertData(bean);
					// The row is read back after insertData, so the static current account holds
					// the stored values rather than the edited bean.
					IaskMainActivity.curaccoun = account.fetchAllData();
					account.close();
					String time = IAskParse.getJSString(result, "sTimeout");
					if (time.length() > 0) {
						// The server timeout is treated as minutes: two are subtracted, the result
						// is floored at four, then converted to milliseconds. For example "30"
						// gives 28 minutes, 1680000 ms, and "5" gives 3, raised to 4, 240000 ms.
						long timel = Long.parseLong(time) - 2;
						if (timel < 4) {
							timel = 4;
						}
						MyPrefs.setLogoncookietime(context,timel * 60 * 1000);
					}
					MyPrefs.setLastLogonTime(context, System.currentTimeMillis());
				}else if (statecode == HttpResult.FOUCE_LOGOUT) {
					IAskMyActionPre.seLonOn(context,"");
				}
			}
		} catch (Exception e) {
			// A missing "user" key, a non-numeric code or a bad timeout ends up here and only logs
			// a fixed marker.
			QLog.debug("AsyncAutoLogon   procesAutoLogon============", "aaaaaaaaaaaaaaaaaaaaaaaaaaa");
		}
		return null;
	}
	
}
