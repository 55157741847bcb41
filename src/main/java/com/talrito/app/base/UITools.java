/*
 * Static helpers that build Intents and start activities or services, plus a section for
 * notifications and dialogs. That section keeps the context given to init along with a
 * NotificationManager and one shared AlertDialog.Builder. init must run before any notification,
 * cancel or dialog call. Dialogs also need that context to be an Activity.
 */
package com.talrito.app.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.FeedBottleAlarmReceiver;

import java.util.Timer;
import java.util.TimerTask;

public class UITools {
	/**
	 * Notification id that cancelPushNotification removes.
	 */
	public static final int DAY_READ_ID = 0;
	public static final int UPDATE_ID = 1;
	// start a activity 
	public static void startActivityByClick(int id, final Activity from, final Class<?> to){
		// The id must exist in from's current layout, or findViewById returns null and the call
		// throws; the target starts on every click.
		from.findViewById(id)
			.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					from.startActivity(new Intent(from,to));
				}
			});
	}
	
	public static void startActivityByClick(int id, final Activity from, final Class<?> to, final Uri uri){
		from.findViewById(id)
			.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					from.startActivity(new Intent(from,to).setData(uri));
				}
			});
	}
	
	public static void startActivity(Context from, Class<?> to){
		from.startActivity(new Intent(from,to));
	}
	
	public static void startActivity(Context from, Class<?> to, Uri uri){
		from.startActivity(new Intent(from,to).setData(uri));
	}

	public static void startActivityDelayedAndFinishTheOld(final Activity from, final Class<?> to, long delay ){
		Timer timer = new Timer();
		// The task runs on the Timer's own thread after delay milliseconds, and from is finished
		// only after the new activity has been requested.
		timer.schedule(new TimerTask() {
			public void run() {
				from.startActivity(new Intent(from,to));
				from.finish();
			}
		}, delay);
	}

	public static void startActivityAndReorder2Front(Context from, Intent intent){
		// setFlags replaces any flags already on the caller's intent and changes that intent
		// object itself.
		from.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}
	public static void startActivityAndReorder2Front(Context from, Class<?> to){
		from.startActivity(new Intent(from,to).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}
	public static void startActivityAndReorder2Front(Context from, Class<?> to, Uri uri){
		from.startActivity(new Intent(from,to).setData(uri).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}
	public static void startActivityAndReorder2Front(Context from, Class<?> to,String name,int value){
		from.startActivity(new Intent(from,to).putExtra(name, value).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}
	public static void startActivityData(Context from, Class<?> to, Uri uri,Bundle datas){
		Intent i = new Intent();
		i.setData(uri).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtras(datas);
		i.setClass(from, to);

		from.startActivity(i);
	}
	public static void startActivity(Context from, Class<?> to, String[][] extras){
		Intent i = new Intent(from, to);

		// Each inner array is a key-value pair, index 0 the key and 1 the value, so {{"id","7"}}
		// adds extra id="7"; an inner array shorter than two throws
		// ArrayIndexOutOfBoundsException.
		for (String[] extra : extras) {
			i.putExtra(extra[0], extra[1]);
		}

		from.startActivity(i);
	}
	
	public static void startService(Context from, Class<?> to){		
		
		QLog.debug("start service: "+to.toString());
		
		from.startService(new Intent(from,to));
	}
	

	/*
	 * Begin: Notification
	 */
	private static Context mContext; // context passed to init, Activity or Service
	private static NotificationManager mNotifyManager;
	private static AlertDialog.Builder mDialogBuilder;

	public static void registerTimeTick(Context from){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		// Each call registers a new FeedBottleAlarmReceiver for the once-a-minute ACTION_TIME_TICK
		// broadcast.
		from.registerReceiver(new FeedBottleAlarmReceiver(), filter);
	}
	
	/**
	 * Resetting the builder makes the next dialog use the new context. The NotificationManager is
	 * fetched only on the first init and then kept.
	 */
	public static void init(Context context) {
		mContext = context;
		mDialogBuilder = null;
		if (mNotifyManager == null) {
			mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}
	/**
	 * Notification.setLatestEventInfo 的替代：用 Notification.Builder 以原通知的图标、提示文字、时间
	 * 加上标题、内容和点击意图重建通知，并带上原通知的声音、振动和标志。
	 */
	public static Notification setLatestEventInfo(Notification old, Context context, CharSequence title,
			CharSequence text, PendingIntent intent) {
		Notification n = new Notification.Builder(context).setSmallIcon(old.icon).setTicker(old.tickerText)
				.setWhen(old.when).setContentTitle(title).setContentText(text).setContentIntent(intent).build();
		n.sound = old.sound;
		n.vibrate = old.vibrate;
		n.defaults = old.defaults;
		// OR keeps the flags the builder set and adds the old notification's.
		n.flags |= old.flags;
		return n;
	}

	// 注意，通知的是startActivity
	public static void showNotification(String title,String text,Class<?> to,Uri uri,int notifyid) {
		// The constructor only supplies the icon, ticker (the title) and time that
		// setLatestEventInfo copies.
		Notification n = new Notification(R.drawable.icon, title, System.currentTimeMillis());
		
		// With request code 0 and flags 0, an existing PendingIntent for the same class and uri is
		// reused as it stands.
		n = setLatestEventInfo(n, mContext, title, text,
				PendingIntent.getActivity(mContext, 0, new Intent(mContext, to).setData(uri).putExtra("push", true), 0));

		// Plain assignment drops the flags merged above and leaves only auto-cancel.
		n.flags = Notification.FLAG_AUTO_CANCEL;

		// Posting again with the same notifyid replaces the earlier notification.
		mNotifyManager.notify(notifyid, n);
	}
	public static void showPushMessageNotification(String title,String text,Class<?> to,String msgid,int notifyid) {
		Notification n = new Notification(R.drawable.icon, title, System.currentTimeMillis());	
		n = setLatestEventInfo(n, mContext, title, text,
				PendingIntent.getActivity(mContext, notifyid, new Intent(mContext, to).putExtra("msgid", msgid), 0));
		n.flags = Notification.FLAG_AUTO_CANCEL; //点击自动取消通知
		mNotifyManager.notify(notifyid, n);
	}
	
	public static void cancelPushNotification(){
		// Notifications posted under any other id stay.
		mNotifyManager.cancel(DAY_READ_ID);
	}
	
	/**
	 * 在UI线程中显示确认对话框
	 * @param msg 对话框内容
	 * @param ok 确定按钮事件
	 * @param cancel 取消
	 */
	public static void showConfirmDialogOnUIThread(final int msg,final DialogInterface.OnClickListener ok,
			final DialogInterface.OnClickListener cancel){
		((Activity)(mContext)).runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// mContext must be an Activity here or the cast fails. The builder is made once
				// per init and reused, so each call overwrites its message and buttons.
				if (mDialogBuilder == null) {
					mDialogBuilder = new AlertDialog.Builder(mContext);
				}
				
				mDialogBuilder.setMessage(msg)
						.setPositiveButton(R.string.ok, ok).setNegativeButton(R.string.cancel, cancel).create().show();
			}});
	}
	
	public static void showDialog2SetupNetwork(final int msg){
		// With any other context, nothing is shown.
		if(mContext instanceof android.app.Activity){
			final Activity ac=(Activity)mContext;
			ac.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// The builder is shared with the confirm dialog, so the setCancelable(false)
					// set here also applies to a later confirm dialog until init resets the
					// builder.
					if (mDialogBuilder == null) {
						mDialogBuilder = new AlertDialog.Builder(mContext);
					}		
					mDialogBuilder.setMessage(msg)
							.setPositiveButton(R.string.network_setup, new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Opens the system wireless settings screen by explicit
									// package and class name.
									ac.startActivity(new Intent()
										.setClassName("com.android.settings", "com.android.settings.WirelessSettings"));
								}})
							.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ac.finish();
							}})
							.setCancelable(false)
							.create()
							.show();
				}				
			});			
		}
	}
	
	/**
	 * True only when the context from the last init is a Service.
	 */
	public static boolean isServiceRunMeNow(){
		return  mContext instanceof Service;
	}
	/*
	 * End: Notification
	 */
}
