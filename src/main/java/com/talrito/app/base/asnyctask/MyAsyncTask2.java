/*
 * Shows a screen's progress indicator on the UI thread and ends it in onPostExecute;
 * doInBackground only triggers the show.
 */
package com.talrito.app.base.asnyctask;

import android.os.AsyncTask;

import com.talrito.app.base.interfacedef.IMyReader;
import com.talrito.app.kid.gears.BaseScreen;

public class MyAsyncTask2 extends AsyncTask<BaseScreen, Void, String> {

	BaseScreen mBaseScreen;

	@Override
	protected String doInBackground(BaseScreen... key) {
		mBaseScreen = key[0];
		publishProgress();
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		mBaseScreen.showProgress();
	}

	@Override
	protected void onPostExecute(String result) {
		// doInBackground always returns null, so reader screens also end their progress here.
		if (mBaseScreen instanceof IMyReader) { // 阅读器窗口只在结果为空时结束进度
			if (result == null)
				mBaseScreen.finishProgress();
		} else {
			mBaseScreen.finishProgress();
		}
	}

}
