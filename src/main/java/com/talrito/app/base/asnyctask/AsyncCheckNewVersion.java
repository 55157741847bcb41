/*
 * Waits two minutes, then reports this app's version code to the client-info endpoint. It stores
 * the update address, version string and description from the reply in update preferences. Each
 * field is read in its own try, so a missing key keeps its default: empty address and version, and
 * the built-in new-version text for the description. The parsed newVersion is only logged, and the
 * task returns null, so nothing is compared or shown here.
 */
package com.talrito.app.base.asnyctask;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.prefs.UpdatePrefs;
import com.talrito.app.kid.util.ResoureUtil;

import org.json.JSONObject;

public class AsyncCheckNewVersion extends AsyncTask<HomeActivity, Void, String> {


	@Override
	protected String doInBackground(HomeActivity... arg0) {
		
		// This is a 120000 ms delay before any network work; an interrupt just ends the wait
		// early.
		try{Thread.sleep(120000);}catch(Exception e){}
		
		HomeActivity home = arg0[0];
		
		HttpResource res = new HttpResource();
		
		int vercode = 0; 
		try {
			 // 16384 is passed as the flags argument of getPackageInfo; if the package lookup
			 // fails, vercode stays 0 and 0 is sent.
			 vercode = home.getPackageManager().getPackageInfo(home.getPackageName(), 16384).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String adata = BuildParamUtils.getVersionInfo(vercode);
		HttpResult hr =  res.post("/rest2/client/info/", adata, GlobalContext.getDeviceID(), "json");
		if (hr!=null) {
			String str = hr.getResult();
			QLog.debug("AsyncCheckNewVersion", "repose=="+str);
			String addr = "";
			String describe =ResoureUtil.getResoure().getString(R.string.find_new_version);; 
			try {
				JSONObject jsonObject = new JSONObject(str);
				
				String version = "";
				float newVersion = 0;
				try{
					// When the reply wraps its fields in ClientInfo the inner object is read;
					// otherwise the top-level object is read directly.
					jsonObject = jsonObject.getJSONObject("ClientInfo");
				}catch(Exception e){}
				try{
					addr = jsonObject.getString("address");
				}catch(Exception e){}
				try{
					describe = jsonObject.getString("describe");
				}catch(Exception e){}
				try{
					version = jsonObject.getString("version");
				}catch(Exception e){}
				try{
					newVersion = Float.parseFloat(version);
				}catch(Exception e){}
				// Preferences are written even when every field fell back to its default.
				UpdatePrefs.setLastUpdateInfo(home, addr, version, describe);
				QLog.debug("AsyncCheckNewVersion", "vercode=="+vercode+"newVersion=="+newVersion);
			} catch (Exception e) {
				QLog.debug("AsyncCheckNewVersion", "00"+e.toString());
			}
		}
		return null;
	}
	
}
