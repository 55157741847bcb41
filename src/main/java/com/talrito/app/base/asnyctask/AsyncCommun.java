/*
 * Runs one HTTP request in the background for a caller that supplies an IProgress for the progress
 * display and an IDoStr that receives the reply text. One parameter means a GET of that path, and
 * two mean a POST of the second to the path in the first. Three do nothing, and any other count
 * throws. Progress is shown through publishProgress before the request and finished in
 * onPostExecute, after which the loader gets the result. The type string, xml by default, is
 * passed to HttpResource and also decides whether a null result is delivered.
 */
package com.talrito.app.base.asnyctask;

import android.os.AsyncTask;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.base.interfacedef.IDoStr;
import com.talrito.app.base.interfacedef.IMyReader;
import com.talrito.app.base.interfacedef.IProgress;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;

import java.security.InvalidParameterException;

public class AsyncCommun extends AsyncTask<String, Void, String> {
	private IProgress mIProgress;
	private IDoStr mAsyncLoader;
	/**
	 * The constructor taking a type leaves this false, so that variant never shows progress.
	 */
	private boolean isShowProgress;
	private String type = "xml";
	public AsyncCommun(IProgress iProgress, IDoStr asyncLoader ){
		this.mIProgress = iProgress;
		this.mAsyncLoader = asyncLoader;
		isShowProgress = true;
	}

	public AsyncCommun(IProgress iProgress, IDoStr asyncLoader,String type ){
		this.mIProgress = iProgress;
		this.mAsyncLoader = asyncLoader;
		this.type = type;
	}
	public AsyncCommun(IProgress iProgress, IDoStr asyncLoader ,boolean isShowProgress){
		this.mIProgress = iProgress;
		this.mAsyncLoader = asyncLoader;
		this.isShowProgress = isShowProgress;
	}
	@Override
	protected String doInBackground(String... params) {
		
		// This is checked here rather than in the constructors, so a null argument fails on the
		// worker thread when the task runs.
		if(mIProgress == null || mAsyncLoader == null){
			throw new InvalidParameterException("IProgress & ILoader can't be NULL!");
		}
		
		if (isShowProgress) {
			publishProgress();
		}
		
		String result = null;
		String deviceid = GlobalContext.getDeviceID();
		
		HttpResource res = new HttpResource();
		
		switch(params.length){
		case 1:
			try {
				// Paths ending in /babyMedal switch this task to json for the rest of its run,
				// which also changes how onPostExecute treats a null result.
				if (params[0].endsWith("/babyMedal")) {
					type = "json";
				}
				HttpResult re = res.get(params[0], deviceid, type);
				// A null HttpResult throws here and is caught, leaving result null.
				result  = re.getResult();
			} catch (Exception e) {
				e.printStackTrace();
				QLog.debugStackTrace("AsyncCommun", e);
			}
			break;
		case 2:
			try {
				HttpResult re = null;
				 re = res.post(params[0], params[1], deviceid, type);
				result  = re.getResult();
				QLog.debug("AsyncCommun", "result:" + result);
			} catch (Exception e) {
				e.printStackTrace();
				QLog.debugStackTrace("AsyncCommun", e);
			}
			break;
		case 3:
			
			break;
		default:
			throw new InvalidParameterException("Use 1 params for get, 2 for post, others FAULT!");
		}
		
		return result;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		if (isShowProgress) {
			mIProgress.showProgress();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (isShowProgress) {			
			// For an IMyReader, progress is finished here only when the request failed; on success
			// it is not finished by this task.
			if (mIProgress instanceof IMyReader) {
				if (result == null) {
					mIProgress.finishProgress();
				}
			}else{
				mIProgress.finishProgress();
			}
		}
		// With json type the loader is called even with null, so it must handle a failed request;
		// other types skip the loader on null.
		if (type.equals("json")) {
			mAsyncLoader.load(result);
		}else if (result!=null) {
			mAsyncLoader.load(result);
		}
	}

}
