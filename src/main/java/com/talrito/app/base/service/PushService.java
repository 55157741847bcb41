/*
 * Runs an Android background service whose own thread polls the server about once a minute and
 * turns the replies into status-bar notifications. onCreate starts the loop. While the device is
 * online, each pass may check for a client update, a lottery result, the rotating push feed,
 * pending local events, event reminders and broadcast messages, and each is gated by its own hour
 * window or a last-run time kept in fields or preferences. Push replies pass through
 * processPushData, which picks a target screen from the reply's action and posts a notification
 * built by getNotify. Preferences keep the feed's rotation position and the ids already announced,
 * so those are not shown again.
 */
package com.talrito.app.base.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.PushMessageList;
import com.talrito.app.base.QLog;
import com.talrito.app.base.UITools;
import com.talrito.app.base.asnyctask.AsyncAutoLogon;
import com.talrito.app.base.asnyctask.AsyncStratClient;
import com.talrito.app.constant.KidConfig;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iask.event.IAskEeventListActivity;
import com.talrito.app.kid.gears.iask.event.IAskEventInforActivity;
import com.talrito.app.kid.gears.iask.event.PushMessageActvity;
import com.talrito.app.kid.gears.iasktwo.DocQuestionXQActivity;
import com.talrito.app.kid.gears.iasktwo.IAskParse;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMyMessageAcivity;
import com.talrito.app.kid.gears.iasktwo.SelectQuestionList2Activity;
import com.talrito.app.kid.gears.iasktwo.TopicAndResultActivity;
import com.talrito.app.kid.gears.ireader.ArticleBean;
import com.talrito.app.kid.gears.ireader.ParseAritcleBean;
import com.talrito.app.kid.gears.ireader.YuerYouDaoDetailAct;
import com.talrito.app.kid.gears.set.SetNew;
import com.talrito.app.kid.gears.survey.SurveyMainActivity;
import com.talrito.app.kid.gears.vaccine.VaccineActivity;
import com.talrito.app.kid.json.BabyEditInfo;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.prefs.HomeFetchDataPre;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.prefs.PushMessagePre;
import com.talrito.app.kid.prefs.StartClientPre;
import com.talrito.app.kid.prefs.UpdatePrefs;
import com.talrito.app.kid.sqlite.bean.IAakEventBean;
import com.talrito.app.kid.sqlite.bean.IAskAccountBean;
import com.talrito.app.kid.sqlite.dbdao.IAaskAccountDAO;
import com.talrito.app.kid.sqlite.dbdao.IAaskEventDAO;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.ResoureUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends MyService {

	/**
	 * PUSH_IM is the endpoint for every getHttpResource call. Each TYPE code keys a last-fetch
	 * time in PushMessagePre and the stored rotation position, and the matching STRING is the POST
	 * body that asks for that kind.
	 */
	static final String PUSH_IM = KidConfig.FETCH_PUSH_MESSAGE;
	static final String PUSH_IREADER_TYPE = "2";
	static final String PUSH_IM_TYPE = "1";
	static final String PUSH_YIMIAO_TYPE = "3";
	static final String PUSH_SHENGAO_TYPE = "4";
	static final String PUSH_OTHER_TYPE = "100";
	static final String PUSH_UPDATE_TYPE = "9999";
	static final String PUSH_MSGLIST_TYPE = "1001";
	static final String PUSH_ZHT_TYPE = "1002";

	/**
	 * Each body is a pushMsgRo object whose action matches one branch of processPushData, with fg
	 * "1".
	 */
	static final String PUSH_IM_POST_STRING = "{\"pushMsgRo\":{\"action\":\"tool://topic\",\"fg\":\"1\"}}";
	static final String PUSH_IREADER_STRING = "{\"pushMsgRo\":{\"action\":\"tool://article\",\"fg\":\"1\"}}";
	static final String PUSH_YIMIAO_STRING = "{\"pushMsgRo\":{\"action\":\"tool://vaccine/add\",\"fg\":\"1\"}}";
	static final String PUSH_SHENGAO_STRING = "{\"pushMsgRo\":{\"action\":\"tool://height/add\",\"fg\":\"1\"}}";
	static final String PUSH_OTHER_STRING = "{\"pushMsgRo\":{\"action\":\"tool://events\",\"fg\":\"1\"}}";
	static final String PUSH_UPDATE_STRING = "{\"pushMsgRo\":{\"action\":\"tool://updateclient\",\"fg\":\"1\"}}";
	static final String PUSH_MSGLIST_STRING = "{\"pushMsgRo\":{\"action\":\"tool://msglist\",\"fg\":\"1\"}}";
	static final String PUSH_ZHT_STRING = "{\"pushMsgRo\":{\"action\":\"tool://zht\",\"fg\":\"1\"}}";

	/**
	 * Times in milliseconds of the last update check, event and message fetch, and lottery
	 * request. Because they start at 0, the first online pass runs all three.
	 */
	long updatime = 0;
	long pushupdatime = 0;
	long logonluck = 0;

	/**
	 * Minimum one-hour gaps between the runs timed by the fields above.
	 */
	long UPTIME_PERID = 60 * 60 * 1000;
	long UPTIME_PUSH_PERID = 60 * 60 * 1000;
	long UPTIME_GETREG_LUCKY = 60 * 60 * 1000;

	long PUSH_IM_TIME = 10 * 60 * 1000;
	long PUSH_IREADER_TIME = 4 * 60 * 1000;
	long PUSH_YIMIAO_TIME = 6 * 60 * 1000;
	long PUSH_SHENGAO_TIME = 8 * 60 * 1000;
	long PUSH_OTHER_TIME = 10 * 60 * 1000;
	long PUSH_UPDATE_TIME = 12 * 60 * 1000;

	/**
	 * Calling Looper.prepare throws if the calling thread already has a Looper, and the empty
	 * catch absorbs that. The worker thread is started as a plain thread and runs until it is
	 * interrupted during its offline sleep.
	 */
	@Override
	public void onCreate() {
		QLog.info("PushService onCreate");
		super.onCreate();
		UITools.init(this);
		UITools.registerTimeTick(this);
		try {
			Looper.prepare();
		} catch (Exception ee) {

		}
		new Thread() {
			@Override
			public void run() {

				// The inner loop ends as soon as a check finds no connection; the outer loop
				// checks again a minute later, so polling resumes when the network is back.
				for (;;) {
				while (IsConnent.isConnect(GlobalContext.mContext)) {
					QLog.debug("PushService", "has net bbbbbbbbbbbbbbbbb");
					Date d = new Date();
					// hour is getHours() + 1, so it ranges from 1 to 24. The 6..22 window
					// therefore covers local 05:00 to 21:59. At 21:30 hour is 22 and the check
					// runs; at 22:05 hour is 23 and it is skipped.
					int hour = d.getHours() + 1;

					if (IsConnent.isConnect(GlobalContext.mContext)) {
						if (hour >= 6 && hour <= 22) {
							// updatime moves forward even when a logged-on user skips
							// requestUpdate, so the check waits a full hour rather than being
							// retried on the next minute.
							if (System.currentTimeMillis() - updatime > UPTIME_PERID) {
								if (IAskMyActionPre.getLogOn(GlobalContext.mContext).length() == 0) {
									requestUpdate();
								}

								updatime = System.currentTimeMillis();
							}
						}
					}
					if (IsConnent.isConnect(GlobalContext.mContext)) {
						// With the +1 shift, the lottery window is local 07:00 to 21:59.
						if (hour >= 8 && hour <= 22) {
							if (System.currentTimeMillis() - logonluck > UPTIME_GETREG_LUCKY) {
								requestLogonLuck();
								logonluck = System.currentTimeMillis();
							}
						}
					}
					// These two run on every online pass. requestPushNew is limited only by the
					// per-type times in getHttpResource, and processAction by its minute test.
					requestPushNew();
					processAction(GlobalContext.mContext);
					// Event reminders and broadcast messages are fetched together, at most once an
					// hour.
					if (System.currentTimeMillis() - pushupdatime > UPTIME_PUSH_PERID) {
						requestActionPushMessage();
						requestPushMessage();
						pushupdatime = System.currentTimeMillis();
					}

					try {
						// The one-minute sleep paces the online loop. Here an interruption is only
						// printed and polling goes on, while an interruption during the offline
						// sleep ends the thread.
						Thread.sleep(60000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				QLog.debug("PushService", "no net aaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				try {
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					return;
				}
				}
			}
		}.start();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Does nothing unless a start-client marker is stored and the device is online. It then reads
	 * the account row, closing the DAO before testing it, and launches AsyncStratClient only when
	 * the account has a non-empty server id.
	 */
	private void updateStartClient() {
		if (StartClientPre.getStartClient(GlobalContext.mContext).length() == 0)
			return;
		if (IsConnent.isConnect(GlobalContext.mContext)) {
			IAaskAccountDAO dao = new IAaskAccountDAO(GlobalContext.mContext);
			IAskAccountBean bean = dao.fetchAllData();
			dao.close();
			if (bean.serverid != null && bean.serverid.length() > 0) {
				new AsyncStratClient().execute(new Context[] { getBaseContext() });
			}
		}
	}

	/**
	 * Starts AsyncAutoLogon only when the logon flag and the saved logon string are both non-empty
	 * and the time since the last logon exceeds the stored cookie lifetime.
	 */
	private void procesAutoLogon(Context mContext) {
		if (IAskMyActionPre.getLogOn(mContext).length() > 0 && MyPrefs.getLogonString(mContext).length() > 0) {
			if (System.currentTimeMillis() - MyPrefs.getLastLogonTime(mContext) > MyPrefs
					.getLogoncookietime(mContext)) {
				new AsyncAutoLogon().execute(new Context[] { mContext });
			}
		}

	}

	/**
	 * Fetches the article list for a single day, since releaseDate and endDate are both set to
	 * params[0]. It caches the raw reply in HomeFetchDataPre under that day number and the
	 * "home_reader" key. params[0] must be a numeric string, or Integer.parseInt throws.
	 */
	class Dayreader extends AsyncTask<Object, Void, String> {

		@Override
		protected String doInBackground(Object... params) {
			final String day = (String) params[0];
			String url = "/rest2/cmsarticle/getDateArticle";
			String data = "{\"article\":{\"releaseDate\":\"" + day + "\",\"endDate\":\"" + day + "\",\"type\":\"1\"}}";
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(url, data, GlobalContext.getDeviceID(), "json");
			if (result != null) {
				QLog.debug("AsyncHomeFecthDayreader", result.getResult());
				HomeFetchDataPre.setData(GlobalContext.mContext, Integer.parseInt(day), "home_reader",
						result.getResult());
			}
			return "";
		}

	}

	String push = null;

	  /**
	   * For a logged-in user, advances the feed rotation by one step each call. It reads the
	   * stored type, requests the next kind and saves that type. For example, a stored "2" causes
	   * the vaccine body to be sent with type "3", and "3" is stored. The topic and message-list
	   * kinds are then requested on every call. Any exception stops the remaining requests in this
	   * call and is only logged.
	   */
	  private void requestPushNew() {
	  try{
	  QLog.debug("PushService", "start ................");
	  String result;
	  QLog.debug("PushService", "start 1111111111111");
	  HttpResult hr = null;
         if (MyPrefs.getLogonString(GlobalContext.mContext).length() != 0) {
             String type = PushMessagePre.getPushType(GlobalContext.mContext);
             // getNextType is a pure lookup, so its three calls here return the same pair.
             hr = getHttpResource(PUSH_IM, getNextType(type)[1], PUSH_IM_TIME, getNextType(type)[0]);
              PushMessagePre.putPushType(GlobalContext.mContext,getNextType(type)[1]);
          }
	  if (hr != null) { result = hr.getResult(); processPushData(result); }
	  //获取话题，
	  String topicResult = getHttpResource(PUSH_IM, PUSH_IM_TYPE, PUSH_IM_TIME,PUSH_IM_POST_STRING).getResult(); 
	  processPushData(topicResult);
	  //获取消息
	  String msgListResult = getHttpResource(PUSH_IM, PUSH_MSGLIST_TYPE, PUSH_IM_TIME,PUSH_MSGLIST_STRING).getResult();
	   processPushData(msgListResult);
	  
	  }catch( Exception e) { 
	  QLog.debug("push serverce ", e.toString()); }
	  }

	/**
	 * Returns {body, type} for the step after type in the cycle 2 → 3 → 4 → 100 → 9999 → 1002 → 2.
	 * Any other value, including an empty one, restarts the cycle at "2".
	 */
	private String[] getNextType(String type) {
		String[] typeurl = null;
		if (type.equals(PUSH_IREADER_TYPE)) {
			typeurl = new String[] { PUSH_YIMIAO_STRING, PUSH_YIMIAO_TYPE };
		} else if (type.equals(PUSH_YIMIAO_TYPE)) {
			typeurl = new String[] { PUSH_SHENGAO_STRING, PUSH_SHENGAO_TYPE };
		} else if (type.equals(PUSH_SHENGAO_TYPE)) {
			typeurl = new String[] { PUSH_OTHER_STRING, PUSH_OTHER_TYPE };
		} else if (type.equals(PUSH_OTHER_TYPE)) {
			typeurl = new String[] { PUSH_UPDATE_STRING, PUSH_UPDATE_TYPE };
		} else if (type.equals(PUSH_UPDATE_TYPE)) {
			typeurl = new String[] { PUSH_ZHT_STRING, PUSH_ZHT_TYPE };
		} else if (type.equals(PUSH_ZHT_TYPE)) {
			typeurl = new String[] { PUSH_IREADER_STRING, PUSH_IREADER_TYPE };
		} else {
			typeurl = new String[] { PUSH_IREADER_STRING, PUSH_IREADER_TYPE };

		}
		return typeurl;
	}

	/**
	 * Posts only when the stored last time for this type is earlier than now, and then records now
	 * as the new last time. Otherwise no request is made and null is returned.
	 */
	private HttpResult getHttpResource(String pushUrl, String pushImType, long pushTime, String data) {
		HttpResource res;
		HttpResult hr = null;
		long curtime = System.currentTimeMillis();
		if (curtime - PushMessagePre.getPushLastTimeByType(GlobalContext.mContext, pushImType) > 0) {
			res = new HttpResource();
			hr = res.post(pushUrl, data);
			PushMessagePre.putPushLastTimeByType(GlobalContext.mContext, pushImType, curtime);
		}
		return hr;
	}

	/**
	 * Expects one push object with top-level action, fg, title, pushId, params (a nested JSON
	 * string) and abs.alert. An empty reply is ignored. Any parse or lookup failure is logged and
	 * the message is dropped.
	 */
	private void processPushData(String pushData) {
		try{
			QLog.debug("requestPushNew=========", pushData);
		if(pushData.length()>0) {
			JSONObject obj = new JSONObject(pushData);
			// abs is read as a string and parsed again. If it is not valid JSON, the constructor
			// throws and the whole reply goes to the catch.
			JSONObject abs = new JSONObject(IAskParse.getJSString(obj, "abs"));
			String action = IAskParse.getJSString(obj, "action");
			String fg = IAskParse.getJSString(obj, "fg");
			String pushId = IAskParse.getJSString(obj, "pushId");
			String title = IAskParse.getJSString(obj, "title");
			String alert = IAskParse.getJSString(abs, "alert");
			String params = IAskParse.getJSString(obj, "params");
			JSONObject paramsobj = null;
			String recordId = "";
			String type = "";
			String tiltle = "";
			String newVersion = "";
			String catalogId = "";
			if (params.length() > 0) {
				paramsobj = new JSONObject(params);
				recordId = IAskParse.getJSString(paramsobj, "recordId");
				type = IAskParse.getJSString(paramsobj, "type");
				tiltle = IAskParse.getJSString(paramsobj, "title");
				newVersion = IAskParse.getJSString(paramsobj, "version");
				catalogId = IAskParse.getJSString(paramsobj, "catalogId");
			}

			Notification notify = null;
			Context mContext = this.getApplicationContext();
			// The server's pushId is replaced by the current milliseconds mod 1000, so
			// notification ids fall between 10000 and 10999. At a time ending in ...457 ms the id
			// is 10457. If two ids collide, the later notification replaces the earlier one.
			pushId = "" + (System.currentTimeMillis() % 1000);
			boolean attop = KidApp.isTopActivity(mContext);

			// fg "1" is always shown, fg "2" only when the app is not at the top, and any other fg
			// value shows nothing. For example, fg "2" arriving while the user is in the app is
			// dropped.
			boolean process = ("1".equals(fg) || (!attop && "2".equals(fg)));
			if (process) {
				// catalogId comes from params and goes through Integer.parseInt. If it is empty or
				// not numeric, parsing throws and the notification is not posted.
				if (action.equals("tool://article")) {
					notify = getNotify(title);
					ArticleBean bean = new ArticleBean();
					if (paramsobj != null) {
						bean.catalogId = "2";
						bean.id = recordId;
						bean.url = IAskParse.getJSString(paramsobj, "url");
					}
					notify = UITools.setLatestEventInfo(notify,
							mContext,
							"辣妈育儿提醒",
							alert,
							PendingIntent.getActivity(mContext, 10000 + Integer.parseInt(pushId),
									new Intent(mContext, YuerYouDaoDetailAct.class).putExtra("catalogId", Integer.parseInt(catalogId))
											.putExtra("seach", "true").putExtra("title", tiltle).putExtra("bean", bean)
											.putExtra("backtohome", true), 0));

				} else if (attop && action.equals("tool://topic")) {
					// Topics need attop, and fg "2" needs the app not at top, so topics appear
					// only with fg "1". params type "2" opens DocQuestionXQActivity and any other
					// type opens TopicAndResultActivity, in both cases with recordId as hostid.
					notify = getNotify(title);
					if (type.equalsIgnoreCase("2")) {
						notify = UITools.setLatestEventInfo(notify,
								mContext,
								title,
								alert,
								PendingIntent.getActivity(
										mContext,
										10000 + Integer.parseInt(pushId),
										new Intent(mContext, DocQuestionXQActivity.class).putExtra("hostid", recordId)
												.putExtra("hosttype", "1").putExtra("backtohome", true), 0));
					} else {
						notify = UITools.setLatestEventInfo(notify,
								mContext,
								title,
								alert,
								PendingIntent.getActivity(
										mContext,
										10000 + Integer.parseInt(pushId),
										new Intent(mContext, TopicAndResultActivity.class)
												.putExtra("hostid", recordId).putExtra("hosttype", "1")
												.putExtra("backtohome", true), 0));
					}
				} else if (action.equals("tool://msglist")) {
					// The message-list, events, height and vaccine branches use request code 0 and
					// carry only the backtohome extra. The one article branch opens the detail
					// screen with the parsed bean.
					notify = getNotify(title);
					notify = UITools.setLatestEventInfo(notify,
							mContext,
							title,
							alert,
							PendingIntent.getActivity(mContext, 0,
									new Intent(mContext, IaskMyMessageAcivity.class).putExtra("backtohome", true), 0));
				} else if (action.equals("tool://events")) {
					notify = getNotify(title);
					notify = UITools.setLatestEventInfo(notify,
							mContext,
							title,
							alert,
							PendingIntent.getActivity(mContext, 0,
									new Intent(mContext, IAskEeventListActivity.class).putExtra("backtohome", true),
									0));
				} else if (action.equals("tool://height/add")) {
					notify = getNotify(title);
					notify = UITools.setLatestEventInfo(notify,
							mContext,
							title,
							alert,
							PendingIntent.getActivity(
									mContext,
									0,
									new Intent(mContext, SurveyMainActivity.class).putExtra("sel_chanle", "stature")
											.putExtra("backtohome", true), 0));
				} else if (action.equals("tool://vaccine/add")) {
					notify = getNotify(title);
					notify = UITools.setLatestEventInfo(notify,
							mContext,
							title,
							alert,
							PendingIntent.getActivity(mContext, 0,
									new Intent(mContext, VaccineActivity.class).putExtra("backtohome", true), 0));
				} else if (action.equals("tool://zht")) {
					String name = IAskParse.getJSString(paramsobj, "name");
					notify = getNotify(title);
					notify = UITools.setLatestEventInfo(notify,
							mContext,
							title,
							alert,
							PendingIntent.getActivity(
									mContext,
									10000 + Integer.parseInt(pushId),
									new Intent(mContext, SelectQuestionList2Activity.class)
											.putExtra("iask_zhuanti", name).putExtra("iask_groupid", recordId)
											.putExtra("backtohome", true), 0));
				} else if (action.equals("tool://updateclient")) {
					// The update notification is shown before the version is parsed. If params
					// lacks version or state, Float.parseFloat throws after the notification
					// appears, and the preferences set after that point are left unchanged.
					UITools.showNotification(this.getResources().getString(R.string.update_notify_title), title,
							SetNew.class, Uri.parse(""), 1);
					UpdatePrefs.setPushVersion(PushService.this, Float.parseFloat(newVersion));
					float ups = Float.parseFloat(IAskParse.getJSString(paramsobj, "state"));
					UpdatePrefs.setForceUpdate(PushService.this, ups);
					UpdatePrefs.setHomeTipTime(PushService.this, 0);
				}
				// No notification is posted for an unknown action, for the update action (which
				// shows its own notification) or for a topic when the app is not at the top.
				if (notify != null) {
					NotificationManager mNotifyManager = (NotificationManager) mContext
							.getSystemService(Context.NOTIFICATION_SERVICE);
					mNotifyManager.notify(10000 + Integer.parseInt(pushId), notify);
				}
			}
			}
		}catch(Exception err){
			QLog.debug("processPushData err======",err.toString());
		}

	}

	/**
	 * Builds an auto-cancel notification and applies the stored push setting. A setting containing
	 * "1#" adds the sound, and one containing "#1" vibrates at once, when the notification is
	 * built rather than when it is posted. For example, "1#0" gives sound only and "0#1" gives
	 * vibration only. The pattern waits 0 ms, then buzzes 100, pauses 200, buzzes 300, pauses 100
	 * and buzzes 1000 ms, and the repeat index -1 plays it once.
	 */
	private Notification getNotify(String title) {
		int icon = R.drawable.icon;
		CharSequence tickerText = title;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		if (PushMessagePre.getputPushSetting(GlobalContext.mContext).indexOf("1#") != -1) {
			notification.sound = Uri.parse("android.resource://com.talrito.app.kid/2131034112");

		}

		if (PushMessagePre.getputPushSetting(GlobalContext.mContext).indexOf("#1") != -1) {
			Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			long[] pattern = { 0, 100, 200, 300, 100, 1000 };
			vib.vibrate(pattern, -1);
		}
		return notification;
	}

	/**
	 * Acts only in minutes divisible by 3, which is roughly every third pass of the minute loop.
	 * Only the first event returned is announced. The fixed id 0x1c8 makes a newer reminder
	 * replace the previous one, and FLAG_UPDATE_CURRENT updates the stored intent's extras so a
	 * click opens the latest event id.
	 */
	private void processAction(Context mContext) {
		Date now = new Date();
		if (now.getMinutes() % 3 == 0) {
			IAaskEventDAO dao = new IAaskEventDAO(mContext);
			ArrayList<IAakEventBean> list = dao.fetchAllNotifyEvent();
			dao.close();
			if (list.size() > 0) {
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(ns);
				int icon = R.drawable.icon;
				CharSequence tickerText = "辣妈育儿活动提醒";
				long when = System.currentTimeMillis();
				Notification notification = new Notification(icon, tickerText, when);
				notification.sound = Uri.parse("android.resource://com.talrito.app.kid/2131034112");
				CharSequence contentText = list.get(0).name + "快要开始了,请及时进入";
				Intent notificationIntent = new Intent(mContext, IAskEventInforActivity.class).putExtra("eventid",
						list.get(0).id).putExtra("from", "notify");
				PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification = UITools.setLatestEventInfo(notification, mContext, list.get(0).name + "快要开始了", contentText, contentIntent);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotificationManager.notify(0x1c8, notification);
			}
		}
	}

	/**
	 * Works out the baby's day index from the stored birth date. It fetches that day's articles if
	 * none are cached, then posts at most one daily tip per index. A JSON failure while reading
	 * the baby info ends the method with no tip.
	 */
	protected void requestDayReader() {
		int starday = 0;
		boolean needtip = true;
		String babyDays = "";
		try {
			BabyEditInfo inforone = new BabyEditInfo(BabyInfoPrefs.getBabyInfo());
			if (inforone != null) {
				String birth_date = "";
				birth_date = inforone.getBirthDate();
				if (birth_date != null && !birth_date.equals("")) {
					babyDays = DateUtil.getDays2(birth_date);
					QLog.debug("Home  baby days========", babyDays);

				}
				if (babyDays != null && babyDays.length() > 0) {
					int realday = Integer.parseInt(babyDays);
					// Both branches rebuild realday, because 372 is 12 × 31. For example, 400
					// gives 1×372 + 0×31 + 28 = 400. The clamp then maps 0 or negative ages to 1.
					int babyYear = realday / 372;
					int babyMonth = realday % 372 / 31;
					if (realday == 0 || (realday % 31) != 0) {
						starday = babyYear * 372 + babyMonth * 31 + realday % 31;
					} else {
						starday = babyYear * 372 + babyMonth * 31;
					}
					starday = starday <= 1 ? 1 : starday;
					String data = HomeFetchDataPre.getData(GlobalContext.mContext, starday, "home_reader");
					// A cached string under 10 characters counts as missing. Dayreader runs
					// asynchronously, so this call's check below still sees the old cache, and a
					// fresh fetch only produces a tip on a later call.
					if (IsConnent.isConnect(GlobalContext.mContext) && data.length() < 10) {
						try {
							// Looper.prepare throws if this thread already has a Looper; that
							// exception is caught and logged.
							Looper.prepare();
						} catch (Exception ee) {
							QLog.debug("PushService", "aaaaaaaaaaaaaabbbbbbbbbbbbbbbbbb");
						}
						new Dayreader().execute(starday + "");

					}

				}
			}
		} catch (JSONException e1) {

			e1.printStackTrace();
			needtip = false;

		}

		if (!needtip) {
			String old = "";
			QLog.debug("eeeeeeeeeeeeeeeeeeeeeeeeee", old + starday);
			return;
		}
		int hour = new Date().getHours() + 1;

		// Skips when the stored enter-home value equals this index, and outside hour 10..21, which
		// is local 09:00 to 20:59.
		if (!MyPrefs.getEnterHome(GlobalContext.mContext).equals(starday + "") && hour > 9 && hour < 22) {
			String data = HomeFetchDataPre.getData(GlobalContext.mContext, starday, "home_reader");
			// A stored day-read tip equal to the index means the tip for this day was already
			// posted.
			if (!MyPrefs.getDayReadtip(GlobalContext.mContext).equals(starday + "") && data.length() > 10) {
				ArrayList<ArticleBean> dayreader = ParseAritcleBean.getYrydList(data, true);
				String tip = "";

				ArticleBean sel = null;
				int type = 2;
				// Catalogs are tried in the order "2", "3", "4", "5". Within a catalog, later
				// matches overwrite earlier ones, so the last article wins, using its describe or
				// else its title. If that last article has neither, the next catalog is tried even
				// when an earlier article had text.
				if (dayreader.size() > 0) {

					int size = dayreader.size();
					for (int i = 0; i < size; i++) {
						if ("2".equals(dayreader.get(i).catalogId)) {
							sel = dayreader.get(i);
							type = 2;
							tip = dayreader.get(i).describe;
							String id = dayreader.get(i).id;
							if (tip == null || tip.length() == 0) {
								tip = dayreader.get(i).title;

							}
						}

					}
					if (tip == null || tip.length() == 0) {
						for (int i = 0; i < size; i++) {
							if ("3".equals(dayreader.get(i).catalogId)) {
								sel = dayreader.get(i);
								type = 3;
								tip = dayreader.get(i).describe;
								String id = dayreader.get(i).id;
								if (tip == null || tip.length() == 0) {
									tip = dayreader.get(i).title;

								}
							}

						}
					}
					if (tip == null || tip.length() == 0) {
						for (int i = 0; i < size; i++) {
							if ("4".equals(dayreader.get(i).catalogId)) {
								sel = dayreader.get(i);
								tip = dayreader.get(i).describe;
								type = 4;
								String id = dayreader.get(i).id;
								if (tip == null || tip.length() == 0) {
									tip = dayreader.get(i).title;

								}
							}

						}
					}
					if (tip == null || tip.length() == 0) {
						for (int i = 0; i < size; i++) {
							if ("5".equals(dayreader.get(i).catalogId)) {
								sel = dayreader.get(i);
								tip = dayreader.get(i).describe;
								String id = dayreader.get(i).id;
								if (tip == null || tip.length() == 0) {
									tip = dayreader.get(i).title;

								}
							}

						}
					}
					if (tip == null || tip.length() == 0) {
						return;
					}
					// The index is recorded before the notification is posted, so the tip is
					// posted at most once per day index. The fixed id 666 with FLAG_UPDATE_CURRENT
					// replaces any earlier tip.
					MyPrefs.setDayReadtip(GlobalContext.mContext, starday + "");
					int icon = R.drawable.icon;
					CharSequence tickerText = "辣妈育儿提醒";
					long when = System.currentTimeMillis();
					Notification notification = new Notification(icon, tickerText, when);
					notification.sound = Uri.parse("android.resource://com.talrito.app.kid/2131034112");
					CharSequence contentText = tip;
					Context mContext = this.getApplicationContext();
					Intent notificationIntent = new Intent(mContext, YuerYouDaoDetailAct.class)
							.putExtra("catalogId", type).putExtra("releaseDate", sel.releaseDate)
							.putExtra("seach", "true").putExtra("homeday", starday + "").putExtra("backtohome", true)
							.putExtra("bean", sel);
					PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification = UITools.setLatestEventInfo(notification, mContext, "辣妈育儿提醒", contentText, contentIntent);
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					NotificationManager mNotifyManager = (NotificationManager) mContext
							.getSystemService(Context.NOTIFICATION_SERVICE);
					mNotifyManager.notify(666, notification);

				}
			}
		}

	}

	/**
	 * Needs the static current account with a server id, and a lottery event id stored for that
	 * user that has not been marked ended. It posts the request and saves the returned code and
	 * lotteryInfo, which defaults to "a" if absent. Codes -2, -3 or any positive value mark the
	 * event ended. Other codes leave it to be tried again in the next hourly slot. Every exception
	 * is swallowed.
	 */
	private void requestLogonLuck() {
		try {
			Context context = this.getApplicationContext();
			if (IaskMainActivity.curaccoun == null || IaskMainActivity.curaccoun.serverid == null
					|| IaskMainActivity.curaccoun.serverid.length() == 0)
				return;
			String user = IaskMainActivity.curaccoun.serverid;
			String eventid = IAskMyActionPre.getJoinLogonLuck(context, IaskMainActivity.curaccoun.serverid);
			String timeout = IAskMyActionPre.getLogonEventOut(context, eventid);

			if (eventid.length() <= 0 || timeout.length() != 0)
				return;

			HttpResource res = new HttpResource();

			String data = " {\"userEvent\":{\"userid\":\"" + user + "\",\"eventid\":\"" + eventid + "\"}}";
			HttpResult hr = res.post("/rest2/event/lottery", data, GlobalContext.getDeviceID(), "json");
			if (hr != null) {
				String result = hr.getResult();
				QLog.debug("requestLogonLucky=========", result);
				JSONObject obj = new JSONObject(result);
				obj = obj.getJSONObject("myResult");
				String code = obj.getString("code");
				String lotteryInfo = "a";
				try {
					lotteryInfo = obj.getString("lotteryInfo");
				} catch (Exception eee) {

				}

				int codeint = Integer.parseInt(code);
				IAskMyActionPre.setLucyEventID(context, eventid, code, lotteryInfo);

				if (codeint == -2 || codeint == -3 || codeint > 0) {
					// 设置已经停止摇奖
					IAskMyActionPre.setLogonEventOut(context, eventid);
				}

			}
		} catch (Exception ee) {

		}
	}

	/**
	 * Sends an empty POST and expects a JSON array of {event:{...}} items. Each item has its own
	 * try, so a bad item skips only itself. s_date is parsed only so that a malformed date throws
	 * and drops the item.
	 */
	private void requestActionPushMessage() {
		try {
			HttpResource res = new HttpResource();
			HttpResult hr = res.post("/rest2/event/remind", "", GlobalContext.getDeviceID(), "json");
			if (hr != null) {
				String result = hr.getResult();
				QLog.debug("requestActionPushMessage=========", result);
				JSONArray array = new JSONArray(result);
				int size = array.length();
				for (int i = 0; i < size; i++) {
					try {
						JSONObject obj = (JSONObject) array.get(i);
						obj = obj.getJSONObject("event");
						String content = obj.getString("remind");
						String s_date = obj.getString("s_date");
						String type = obj.getString("type");
						String version = obj.getString("version");
						String endday = obj.getString("e_date");
						String id = obj.getString("id");
						(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(s_date);
						Date end = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(endday);
						// 阻止活动时间到过
						Date now = new Date();
						// This check uses the raw getHours(), without +1, so reminders post only
						// from local 09:00 to 21:59.
						if (now.getHours() < 9 || now.getHours() > 21)
							continue;
						if (System.currentTimeMillis() < end.getTime()) {
							// 阻止重复通知消息
							if (IAskMyActionPre.getTipMessageID(this.getApplicationContext(), id).length() == 0) {
								int icon = R.drawable.icon;
								long when = System.currentTimeMillis();
								Notification notification = new Notification(icon, "辣妈育儿提醒", when);
								notification.sound = Uri.parse("android.resource://com.talrito.app.kid/2131034112");
								Context mContext = this.getApplicationContext();
								notification = UITools.setLatestEventInfo(notification,
										mContext,
										"辣妈育儿提醒",
										content,
										PendingIntent.getActivity(mContext, (int) now.getTime(),
												new Intent(mContext, PushMessageActvity.class).putExtra("content",
														content).putExtra("type", type).putExtra("version", version)
														.putExtra("id", id), 0));
								notification.flags = Notification.FLAG_AUTO_CANCEL;
								NotificationManager mNotifyManager = (NotificationManager) mContext
										.getSystemService(Context.NOTIFICATION_SERVICE);
								// The milliseconds time cast to int wraps but still changes with
								// time, so each reminder gets its own notification slot and
								// request code.
								mNotifyManager.notify((int) now.getTime(), notification);
								IAskMyActionPre.setTipMessageID(this.getApplicationContext(), id);
							}
						}
					} catch (Exception ee) {
						ee.printStackTrace();
						QLog.debug("process push action err", ee.toString());
					}
				}
			}
		} catch (Exception ee) {
		}

	}
	/**
	 * The reply may be wrapped under "message-tooldatalist"; if that key is missing, the top level
	 * is used. "tooldatalist" is read as an array first and as a single object if that fails. An
	 * exception thrown mid-array sends control to the single-object attempt, so the remaining
	 * items are skipped.
	 */
	private void requestPushMessage() {
		try{
			HttpResource res = new HttpResource();
			HttpResult hr = res.get("/rest2/message/info", GlobalContext.getDeviceID(), "json");
			if(hr!=null){
				String result = hr.getResult();
				QLog.debug("requestPushMessage=========", result);
				JSONObject jsonObject = new JSONObject(result);
				try{
					jsonObject = jsonObject.getJSONObject("message-tooldatalist");
				}catch(Exception e){
					
				}
				try{
					JSONArray jarray = jsonObject.getJSONArray("tooldatalist");
			        int leng = jarray.length();
					for(int i = 0;i<leng;i++){
						JSONObject item = jarray.getJSONObject(i);
						processPushMessage(item);
					}
				}catch(Exception e){
					try{
						JSONObject	item = jsonObject.getJSONObject("tooldatalist");
						processPushMessage(item);
					}catch(Exception e2){
						
					}
					
				}
			}
		}catch(Exception e){
			
		}
	}
	/**
	 * A notification is shown only when addPushData returns true for this id and message. The id
	 * must be an integer, because it also serves as the notification id.
	 */
	private void processPushMessage(JSONObject item){
		try {
			String id = item.getString("id");
			String msg = item.getString("message");
			boolean isnew = PushMessagePre.addPushData(this.getApplicationContext(), id, msg);
			if(isnew){
				QLog.debug("requestPushMessage",msg);
				UITools.showPushMessageNotification(this.getResources().getString(R.string.pushmsgtitle),msg , PushMessageList.class, id, Integer.parseInt(id));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the installed versionCode, which stays 0 if the lookup fails, and posts it. It then
	 * reads address, describe and version, each optional with a default, from the reply or from
	 * its ClientInfo wrapper. Any failure in the request itself lands in the outer catch.
	 */
	protected void requestUpdate() {
		try {
			HttpResource res = new HttpResource();
			int vercode = 0;
			try {
				vercode = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			HttpResult hr = res.post("/rest2/client/info/", BuildParamUtils.getVersionInfo(vercode),
					GlobalContext.getDeviceID(), "json");
			String response = hr.getResult();
			QLog.debug("AsyncCheckNewVersion", "repose==" + response);
			String addr = "";
			String describe = ResoureUtil.getResoure().getString(R.string.find_new_version);
			String version = "";
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
			} catch (Exception eee) {
				QLog.debug("AsyncCheckNewVersion", "00" + eee.toString());
				return;
			}
			try {
				jsonObject = jsonObject.getJSONObject("ClientInfo");
			} catch (Exception e) {
			}

			try {
				addr = jsonObject.getString("address");
			} catch (Exception e) {
			}
			try {
				describe = jsonObject.getString("describe");
			} catch (Exception e) {
			}
			try {
				version = jsonObject.getString("version");
			} catch (Exception e) {
			}
			float newVersion = 0f;

			try {
				newVersion = Float.parseFloat(version);
			} catch (Exception e) {
			}
			try {
				// The last update info is stored on every successful parse. A notification appears
				// only when the server version is above both the installed code and the last
				// announced version. For example, with code 41, server "42" and last announced 41,
				// it notifies and stores 42, and the next hour 42 > 42 is false, so it stays
				// silent.
				UpdatePrefs.setLastUpdateInfo(PushService.this, addr, version, describe);
				QLog.debug("AsyncCheckNewVersion", "vercode==" + vercode + "newVersion==" + newVersion);
				if (newVersion > vercode && newVersion > UpdatePrefs.getPushVersion(PushService.this)) {

					// 点击通知进入这个意图
					UITools.showNotification(this.getResources().getString(R.string.update_notify_title), describe,
							SetNew.class, Uri.parse(addr), 1);
					UpdatePrefs.setPushVersion(PushService.this, newVersion);
					UpdatePrefs.setHomeTipTime(PushService.this, 0);

				}
			} catch (Exception ee) {
				QLog.debug("AsyncCheckNewVersion", "00" + ee.toString());
			}
		} catch (Exception ee) {
			QLog.debug("AsyncCheckNewVersion", "11" + ee.toString());
		}

	}
}
