/*
 * Refreshes the local account's chips and invitation figures from the server. It reads the stored
 * account to get its server id and posts that id to the qa green endpoint. It copies four fields
 * from the reply's "user" object into the account row, reloads that row into IaskMainActivity's
 * static current account and records the fetch time. Parse failures are only logged, and a null
 * reply skips the update, so no time is stored in either case.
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
import com.talrito.app.kid.sqlite.bean.IAskAccountBean;
import com.talrito.app.kid.sqlite.dbdao.IAaskAccountDAO;

import org.json.JSONObject;

public class AsyncFectchAccoun extends AsyncTask<Context, Void, Void> {

	@Override
	protected Void doInBackground(Context... arg0) {
		Context context = arg0[0];
		IAaskAccountDAO account1 = new IAaskAccountDAO( context);
		IAskAccountBean temp =  new IAskAccountBean();
		temp = account1.fetchAllData();
		account1.close();
		// The request body is built by concatenation; a serverid of 42 gives
		// {"qaUser":{"userid":"42"}}.
		String request = "{\"qaUser\":{\"userid\":\""+temp.serverid+"\"}}";
		HttpResource hr = new HttpResource();
		HttpResult result = hr.post("/rest2/qa/green", request, GlobalContext.getDeviceID(), "json");
		QLog.debug("AsyncFectchAccoun   AsyncFectchAccoun============", result==null?"result==null ":result.getResult());
		try {
			if (result!=null) {
				String result1 = result.getResult();
				JSONObject obj = new JSONObject(result1);
					JSONObject object = obj.getJSONObject("user");
				
				
				 // A second DAO is opened for the write because the first was closed after reading
				 // the id.
				 IAaskAccountDAO account = new IAaskAccountDAO( context);
					IAskAccountBean bean = account.fetchAllData();
					bean.chips = IAskParse.getJSString(object, "chips");
					bean.invitation = IAskParse.getJSString(object, "inviteCode");
					bean.inviteNum = IAskParse.getJSString(object, "inviteNum");
					bean.useNum = IAskParse.getJSString(object, "useNum");
					account.insertData(bean);
					// Re-reading after the insert makes the static current account match the
					// stored row.
					IaskMainActivity.curaccoun = account.fetchAllData();
					account.close();
				 // The time is stored only after a successful parse and save, so a failed attempt
				 // keeps the previous fetch time.
				 IAskMyActionPre.setFetchGreenTime(context, System.currentTimeMillis());
			}
		} catch (Exception e) {
			QLog.debug("AsyncFectchAccoun   procesMyGreen errrr======", e.toString());
		}
		
		return null;
	}
	
}
