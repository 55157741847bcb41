/*
 * Background service that shows download progress in a status bar notification. onCreate creates
 * the binder that onBind returns, and onStartCommand keeps the latest start id. The progress field
 * feeds both sendProgressMessage, which posts to downloadHandler, and showProgressNotification,
 * which redraws a single notification.
 */
package com.talrito.app.base.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.File;

public class DownloadAPK extends Service{

	/**
	 * Created in onCreate and handed to every client by onBind.
	 */
	private ServiceBinder binder;
	int startId;
	String apkUrl;
	String appName=null;
	String fileName=null;
	File apkFile;
	boolean isCanceled=false;
	boolean isActive=true;
	Thread downloadThread;
	NotificationManager notificationManager;
	NotificationCompat.Builder notificationBuilder=null;
	/**
	 * Percentage from 0 to 100, shown both as text and as the progress bar.
	 */
	int progress=0;
	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder=new ServiceBinder(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Keeps only the most recent start id; the start behaviour itself comes from super.
		this.startId=startId;
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * Both are built at field initialisation, and each is given this service.
	 */
	Runnable downloadRunnable=new DownloadRunnable(this);
	Handler downloadHandler=new DownloadHandler(this);

	final void sendProgressMessage() {
		Message message=downloadHandler.obtainMessage();
		message.what=2;
		message.arg1=progress;
		// Posts a message with what set to 2 to downloadHandler.
		downloadHandler.sendMessage(downloadHandler.obtainMessage(2));
	}

	public void showProgressNotification() {
		try {
			Intent intent=new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, Intent.FLAG_ACTIVITY_SINGLE_TOP);
			String str=appName;
			// A progress of 42 gives the text "42%".
			String title=progress+"%";
			int icon =this.getApplicationInfo().icon;

			// The manager and builder are created on the first call and reused, so later calls
			// only change the text and progress.
			if(notificationManager==null){
				notificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			}
			if(notificationBuilder==null){
				notificationBuilder=new NotificationCompat.Builder(this)
				.setSmallIcon(icon)
				.setContentTitle(str)
				.setContentText(title)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
			}
			notificationBuilder.setContentText(title);
			notificationBuilder.setProgress(100, progress, false);
			Notification notification=notificationBuilder.build();
			// The fixed id 0 makes each call replace the same notification rather than add a new
			// one.
			notificationManager.notify(0, notification);
		} catch (Exception e) {
			// Failures are printed and logged, never thrown to the caller.
			e.printStackTrace();
			Log.e("can not get the package info", e.getMessage());
		}
	}
}
