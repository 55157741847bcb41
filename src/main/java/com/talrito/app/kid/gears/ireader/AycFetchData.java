package com.talrito.app.kid.gears.ireader;

import android.os.AsyncTask;

import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;

/**
 * params must be, in order: the request body String, an Integer type, the IFGetData callback, and
 * the catalog id String. A wrong type or a short array is caught and only logged.
 */
public class AycFetchData extends AsyncTask<Object, Object, Object>{
	IFGetData pback;
	int type;
	boolean fetched;
	@Override
	protected Object doInBackground(Object... params) {
	 try{
		 String data=(String)params[0];
		 type = (Integer)params[1];
		 pback = (IFGetData)params[2];
		 String id = (String)params[3];
		 HttpResource hr = new HttpResource();
      	 HttpResult  result = hr.post("/rest2/cmsarticle/getCatalogArticle/"+id,data);
      	 fetched = true;
      	 return result == null ? null : result.getResult();
	 }catch (Exception ee) {
		 QLog.debug("AycFetchData======================", ee.toString());
		ee.printStackTrace();
	 }
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The callback runs on the UI thread, since it fills the list's adapter, and gets null
		// when there was no HttpResult.
		if (fetched && pback != null) {
			pback.onFectchData(type, (String) result);
		}
	}

}
