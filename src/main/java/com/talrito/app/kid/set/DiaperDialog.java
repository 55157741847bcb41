/*
 * Looks for headpic.jpg under AppConfig.imageDir off the main thread. If the file exists, it is
 * handed to MybabyActivity.uploadFile on the main thread.
 */
package com.talrito.app.kid.set;

import android.os.AsyncTask;
import com.talrito.app.config.AppConfig;
import java.io.File;

/** 后台找出已存的头像文件（headpic.jpg），有则上传 */
class DiaperDialog extends AsyncTask<Void, Void, File> {

	private final MybabyActivity activity;

	DiaperDialog(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected File doInBackground(Void... params) {
		File file = new File(AppConfig.imageDir + "/headpic.jpg");
		// Returning null signals that there is no file, so onPostExecute uploads nothing.
		return file.exists() ? file : null;
	}

	@Override
	protected void onPostExecute(File file) {
		if (file != null) {
			activity.uploadFile(file);
		}
	}
}
