/*
 * Reports this install to the server with the device id and client version. It records the client
 * version as the install type when the reply text contains the character 1 anywhere. Every
 * failure, including a missing Context argument, is swallowed by the outer catch.
 */
package com.talrito.app.base.asnyctask;

import android.content.Context;
import android.os.AsyncTask;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.constant.KidConfig;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.prefs.UpdatePrefs;

public class AsyncInstalType extends AsyncTask<Context, Void, Void> {

	@Override
	protected Void doInBackground(Context... arg0) {
		try{
		Context context = arg0[0];
		
		HttpResource hr = new HttpResource();
		// The device id and version are inserted without quotes, so the body is valid JSON only
		// when both print as JSON values such as numbers.
		String data = "{\"installRP\":{\"deviceId\":"+GlobalContext.getDeviceID()+",\"version\":"+KidConfig.CLIENT_VERSION+"}}";
		
		HttpResult result0 = hr.post(KidConfig.INSTALL_TYPE, data,  GlobalContext.getDeviceID(), "json");
		QLog.debug("AsyncInstalType   ============", result0==null?"result==null ":result0.getResult());
		
		if (result0!=null) {
			try{
				// Any occurrence counts: a reply of "10" or one containing "code":1 matches just
				// as "1" does.
				if (result0.getResult().indexOf("1")!=-1) {
					UpdatePrefs.setInstallType(context,KidConfig.CLIENT_VERSION);
				}
			} catch (Exception e) {
				QLog.debug("AsyncInstalType   procesAutoLogon============", "aaaaaaaaaaaaaaaaaaaaaaaaaaa");
			}
		}
		}catch(Exception e){}
		
		return null;
	}
	
}
