/*
 * checkUpdate sends the client version to the server on an AsyncTask, stores the returned address,
 * version and description through UpdatePrefs, and reports whether the server's version is higher.
 * Back on the main thread, it shows the update dialog when showDialog is set, or a toast when a
 * manual check finds nothing newer. The dialog reads its message from UpdatePrefs, so it depends
 * on the value stored during the check.
 */
package com.talrito.app.kid.util;

import org.json.JSONObject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.service.DownAPK;
import com.talrito.app.constant.KidConfig;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.prefs.UpdatePrefs;

/**
 * 检查新版本：向服务器报本版本号，记下返回的新版本信息；有新版本时弹出更新对话框
 * （忽略、立即更新——交给 DownAPK 下载）。手动检查时没有新版本提示“已经是最新了”。
 */
public class UpdateDialog {

	private final Activity activity;
	private boolean manual;

	public UpdateDialog(Activity activity) {
		this.activity = activity;
	}

	public void setManual(boolean manual) {
		this.manual = manual;
	}

	public void checkUpdate(final boolean showDialog) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// If CLIENT_VERSION can't be parsed, vercode stays 0, so any positive server
				// version counts as newer.
				int vercode = 0;
				try {
					vercode = Integer.parseInt(KidConfig.CLIENT_VERSION);
				} catch (Exception e) {
				}
				HttpResult hr = new HttpResource().post("/rest2/client/info/",
						"{\"versionInfo\":{\"version\":\"" + vercode + "\",\"type\":\"1\"}}",
						GlobalContext.getDeviceID(), "json");
				if (hr == null || hr.getResult() == null) {
					return false;
				}
				try {
					JSONObject json = new JSONObject(hr.getResult());
					// The info is accepted either wrapped in "ClientInfo" or at the top level of
					// the reply.
					JSONObject info = json.optJSONObject("ClientInfo");
					if (info == null) {
						info = json;
					}
					String version = info.optString("version", "");
					// The info is stored before the comparison, so the prefs hold the latest
					// server info even when no update is offered.
					UpdatePrefs.setLastUpdateInfo(activity, info.optString("address", ""), version,
							info.optString("describe", "发现新版本"));
					float newVersion = 0F;
					try {
						newVersion = Float.parseFloat(version);
					} catch (Exception e) {
					}
					// The comparison is float against int: a server "24" against a client 23 gives
					// 24.0 > 23. A version that can't be parsed gives 0, so no update is offered.
					return newVersion > vercode;
				} catch (Exception e) {
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean update) {
				// A finishing activity can no longer host a dialog or a toast, so the result is
				// dropped.
				if (activity.isFinishing()) {
					return;
				}
				if (update && showDialog) {
					show();
				} else if (!update && manual) {
					Toast.makeText(activity, "已经是最新了", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private void show() {
		// The dialog is not cancelable, so the user has to choose. Ignore records the current time
		// through setHomeTipTime, and update starts DownAPK.
		new AlertDialog.Builder(activity).setTitle(R.string.fordoctitle)
				.setMessage(UpdatePrefs.getDescribe(activity)).setCancelable(false)
				.setPositiveButton(R.string.update_ignore, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UpdatePrefs.setHomeTipTime(activity, System.currentTimeMillis());
						dialog.cancel();
					}
				}).setNegativeButton(R.string.update_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show();
						activity.startService(new Intent(activity, DownAPK.class));
					}
				}).show();
	}
}
