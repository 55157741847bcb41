/*
 * Service that downloads an APK on a worker thread and offers it for install. onCreate picks the
 * stored update URL, or the fixed default, and starts downloadFile, which streams the body to disk
 * and reports each stage as a message code to a Handler. The handler builds and updates a progress
 * notification and resets the shared size counters on error or success. On success it also checks
 * the archive's signatures before opening the package installer and stopping the service.
 */
package com.talrito.app.base.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.prefs.UpdatePrefs;
import com.talrito.app.kid.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class DownAPK extends Service {

	/**
	 * Message codes posted by downloadFile and switched on by the handler. PREPARE is always
	 * posted before any WORK or OK, so the notification exists when those arrive.
	 */
	private static final int DOWNLOAD_PREPARE = 0, DOWNLOAD_WORK = 1,
			DOWNLOAD_OK = 2, DOWNLOAD_ERROR = 3;
	NotificationManager mNotifiManager;
	private Notification notification;
	private final int DownApk = 100;
	private boolean downloadOk = false;
	private String TAG = "DownAPK";
	private String url="http://service.example/lmyr/go.do?url=http%3A%2F%2Fyr.example%2Ffiles%2Flmyr.apk&type=3";
	private String apkPath;
	private String filePath;

	/**
	 * Counters written by the download thread and read by the handler; both are zeroed when a
	 * download ends or fails.
	 */
	int fileSize = 0, downloadSize = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// The address the version check stored (/rest2/client/info/) is downloaded; the fixed one
		// only when none is stored.
		if (UpdatePrefs.getUpdateUrl(this).length() > 0) url = UpdatePrefs.getUpdateUrl(this);
		filePath = FileUtil.getPath(this, url);
		QLog.debug(TAG,filePath);
		// Network and file I/O block, so they run off the main thread.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				downloadFile();
			}
		});
		thread.start();
		if(downloadOk){
			installApk(apkPath);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// the manager only exists once a download has started
		if (mNotifiManager != null) {
			mNotifiManager.cancel(DownApk);
		}
		this.stopSelf();
	}

	private void downloadFile() {
		try {
			URL u = new URL(url);
			URLConnection conn = u.openConnection();
			InputStream is = conn.getInputStream();
			fileSize=conn.getContentLength();
			QLog.debug(TAG, String.valueOf(fileSize));
			// Rejects an unknown (-1) or zero Content-Length, since the progress percentage later
			// divides by fileSize.
			if (fileSize < 1) {
				sendMessage(DOWNLOAD_ERROR);
			} else {
				if(is!=null){
					sendMessage(DOWNLOAD_PREPARE);
					FileOutputStream fos = new FileOutputStream(filePath);
					byte[] bytes = new byte[1024];
					int len = -1;
					// Copies in 1 KB chunks and posts one WORK message per chunk. For example, a
					// 2,048,000-byte body yields at least 2,000 messages, because a read may
					// return fewer bytes.
					while ((len = is.read(bytes)) != -1) {
						fos.write(bytes, 0, len);
						fos.flush();
						downloadSize += len;
						sendMessage(DOWNLOAD_WORK);
					}
					sendMessage(DOWNLOAD_OK);
					is.close();
					fos.close();
				}else{
					sendMessage(DOWNLOAD_ERROR);
				}

			}
		} catch (Exception e) {
			sendMessage(DOWNLOAD_ERROR);
			e.printStackTrace();
		}
	}

	//返回下载的文件路径
	public String getFilePath(){
		return filePath;
		
	}
	
	private void sendMessage(int i) {
		Message msg = new Message();
		msg.what = i;
		handler.sendMessage(msg);
	}

	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that creates the
	 * service, the main thread. Notifications and toasts are handled there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DOWNLOAD_PREPARE:
				int icon = R.drawable.icon;
			      String tickerText = "辣妈育儿新版本下载中……";
				mNotifiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notification = new Notification(icon, tickerText,
						System.currentTimeMillis());
				PendingIntent contentIntent = PendingIntent
						.getActivity(DownAPK.this, 0, new Intent(),
								PendingIntent.FLAG_UPDATE_CURRENT);
				RemoteViews contentView = new RemoteViews(getPackageName(),
						R.layout.download_notifi);
				notification.contentView = contentView;
				notification.contentView.setProgressBar(R.id.pb, fileSize, 0,
						false);
				notification.contentIntent = contentIntent;
				mNotifiManager.notify(DownApk, notification);
				break;
			case DOWNLOAD_WORK:
				// Refreshes only when the clock reading is a multiple of 100 ms, which throttles
				// notification updates to a fraction of the chunks.
				if (System.currentTimeMillis() % 100 == 0) {
					QLog.debug(TAG, "已经下载:" + downloadSize);
					notification.contentView.setProgressBar(R.id.pb, fileSize,
							downloadSize, false);
					// The long product avoids int overflow, since 30,000,000 bytes times 100
					// exceeds Integer.MAX_VALUE. For example, 500,000 of 2,000,000 bytes gives 50.
					int percent = (int) (downloadSize * 100L / fileSize);
					notification.contentView.setTextViewText(R.id.downing, "已下载："
							+ percent + "%");
					mNotifiManager.notify(DownApk, notification);
				}
				break;
			case DOWNLOAD_ERROR:
				downloadSize = 0;
				fileSize = 0;
				Toast.makeText(DownAPK.this, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			case DOWNLOAD_OK:
				downloadOk = true;
				downloadSize = 0;
				fileSize = 0;
				mNotifiManager.cancel(DownApk);
				Toast.makeText(DownAPK.this, "下载成功", Toast.LENGTH_SHORT).show();
				installApk(filePath);
				stopSelf();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Returns on a null path, and deletes an archive whose signatures differ from the installed
	 * app's before any installer sees it.
	 */
	private void installApk(String filename) {
		if (filename == null) {
			return;
		}
		File file = new File(filename);
		if (!hasSameSigner(filename)) {
			QLog.debug(TAG, "apk signature mismatch");
			file.delete();
			return;
		}
		Intent intent = new Intent();
		// A Service context has no task of its own, so starting an activity from it requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);
	}

	/**
	 * True only when the archive has signatures and the installed package's signature array equals
	 * them element by element, in the same order. Any exception counts as a mismatch.
	 */
	private boolean hasSameSigner(String filename) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(filename,
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Plain Binder that leaves every transaction to default handling; onBind returns it, so
	 * clients can bind but get no custom calls.
	 */
	private final IBinder mBinder = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			return super.onTransact(code, data, reply, flags);
		}
	};
}
