/*
 * Receives JPush broadcasts and acts on two of them. When a notification arrives, its extras are
 * parsed as JSON and saved through DeviceUtil. When the user opens a notification, openTargetUrl
 * reads that saved JSON back, not the opened intent's extras, and starts a browser, the in-app web
 * view or a screen chosen by keywords in the url. Registration, custom message and rich push
 * callback actions are only logged.
 */
package com.talrito.app.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.talrito.app.kid.advert.AdverltWebView;
import com.talrito.app.kid.advert.AdvertListActivity;
import com.talrito.app.kid.circle.CircleTopicActivity;
import com.talrito.app.kid.circle.TopicAndResultActivity;
import com.talrito.app.kid.util.DeviceUtil;
import com.talrito.app.kid.doctor.DoctorInfoActivity;
import com.talrito.app.kid.doctor.DoctorOnlineListActivity;
import com.talrito.app.kid.doctor.ProblemDetailsAcivity;
import com.talrito.app.kid.doctor.ToAskDoctorActivity;
import com.talrito.app.kid.gears.ArticleWapActivity;
import com.talrito.app.kid.gears.TopicsSheetListActivity;
import com.talrito.app.kid.messagebox.OfficialMessageActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	/**
	 * The notification ID is stored as an int, so it is read with getInt; every other key is read
	 * with getString.
	 */
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	/**
	 * Any failure, including a missing key, returns "" instead of throwing.
	 */
	public static String getJsonString(JSONObject jsonObj,String key){
		String value = "";
		try{
			value=jsonObj.getString(key);
		}catch(Exception e){
		}
		return value;
	}
	/**
	 * Reassigned on each onReceive; openTargetUrl reads stored data and builds intents with it.
	 */
	private Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		this.context = context;
		Log.d("MyReceiver", "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {	// 注册编号
			Log.e("MyReceiver", "接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			Log.e("MyReceiver", "接收UnRegistration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("MyReceiver", "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			String data = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.d("MyReceiver", "接收到推送下来的自定义消息内容: " + data);
			// Strips backslashes before logging; the result is not used further.
			data = data == null ? null : data.replace("\\", "");
			Log.d("MyReceiver", "-----------------processPushData: " + data);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.e("MyReceiver", "接收到推送下来的通知");
			Log.e("MyReceiver", "接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
			processNotification(context,bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("MyReceiver", "用户点击打开了通知");
			try {
				// A stored value that is not valid JSON throws JSONException, which is printed
				// here.
				openTargetUrl(context);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("MyReceiver", "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else {
			Log.d("MyReceiver", "Unhandled intent - " + intent.getAction());
		}
	}
	private void processNotification(Context context,Bundle bundle){
		String notification_title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		String notification_content = bundle.getString(JPushInterface.EXTRA_ALERT);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// Only the extras string goes on to storage.
		this.saveNotificationExtra(extras);

	}
	private void saveNotificationExtra(String extras){
		JSONObject jsonData = null;
		try {
			// Parsing first means null or malformed extras throw and are swallowed, so nothing is
			// saved for them.
			jsonData = new JSONObject(extras);
			DeviceUtil.saveNotification(context,jsonData.toString());
		} catch (Exception e) {
		}
	}
	public void openTargetUrl(Context context) throws JSONException{
		// Reads what saveNotificationExtra stored; the context argument is used only to start
		// activities.
		String notic = DeviceUtil.getNotification(this.context);
		JSONObject noticjsonData = new JSONObject(notic);
		String url = getJsonString(noticjsonData,"url");
		String open_type = getJsonString(noticjsonData, "open_type");
		// getJsonString never returns null, so a missing or empty url returns without opening
		// anything.
		if(url==null||TextUtils.isEmpty(url)){
			return;
		}
		//1：APP内打开链接,2：APP外部的浏览器打开链接
		if(open_type.equals("2")){
			// open_type "2" opens the url in an external app via ACTION_VIEW; any other value,
			// including a missing one, stays inside the app.
			Intent intent=new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url=Uri.parse(url);
			intent.setData(content_url);
			// NEW_TASK is needed because the activity is started from a receiver's context, not
			// from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else {
			// Only URLs starting with "http:" or "https:" load in the in-app web view. Any other url
			// is parsed as an in-app route.
			if(url.startsWith("http:")||url.startsWith("https:")){
				Intent intent=new Intent(this.context,AdverltWebView.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("INTENT_URL",url+"");
				context.startActivity(intent);
			}else {
				String[] urllets = url.split("\\//")[1].split("\\/");
				Intent intent = null;
				// Keywords are matched anywhere in the whole url and tested in this order, so the
				// first match wins.
				if(url.contains("subject")){
					intent = new Intent(this.context, TopicAndResultActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("topic_id", urllets[2]);
					intent.putExtra("group_id", urllets[1]);
				}else if(url.contains("group")){
					intent = new Intent(this.context, CircleTopicActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("group_id", urllets[1]);
				}else if(url.contains("docask")){
					intent = new Intent(this.context, ToAskDoctorActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("campaign_id", urllets[1]);
				}else if(url.contains("docspec")){
					if (urllets.length==3) {
						intent = new Intent(this.context, ProblemDetailsAcivity.class);
						intent.putExtra("doctor_topici_dd", urllets[2]);
					}else {
						intent = new Intent(this.context,TopicsSheetListActivity.class);
						intent.putExtra("catalog_id", urllets[1]);
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}else if(url.contains("hotspec")){
					if (urllets.length==3) {
						intent = new Intent(this.context, TopicAndResultActivity.class);
						intent.putExtra("topic_id", urllets[2]);
						intent.putExtra("group_id", urllets[1]);
					}else {
						intent = new Intent(this.context,TopicsSheetListActivity.class);
						intent.putExtra("catalog_id", urllets[1]);
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}else if(url.contains("docintro")){
					intent = new Intent(this.context,DoctorInfoActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("doctor_id", urllets[1]);
				}else if(url.contains("docol")){
					intent = new Intent(this.context,DoctorOnlineListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}else if(url.contains("articles")){
					intent = new Intent(this.context,ArticleWapActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("article_id", urllets[1]);
				}else if(url.contains("activities")){
					intent = new Intent(this.context,AdvertListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}else if(url.contains("official")){		//系统消息
					intent = new Intent(this.context,OfficialMessageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The official route ignores the url segments and always passes type "2".
					intent.putExtra("message_type_id","2");
				}
				// A url that matches no keyword leaves intent null, so nothing is started.
				if(intent!=null) {
					context.startActivity(intent);
				}
			}
		}

	}
}
