/*
 * Shows one question-and-answer event: the stored event is read by id from the local database and
 * drawn at once, then the server is asked for its details and the handler redraws and saves them
 * when they arrive. The id comes from the intent or, failing that, from the static notifyeventid.
 * Opening from a notification marks the stored reminder as "2". The reminder switch is compared
 * with its opening value on back and written only if it changed. A share menu builds Weibo or SMS
 * text from the event and its first doctor.
 */
package com.talrito.app.kid.gears.iask.event;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.ShareWeiBo;
import com.talrito.app.kid.gears.iasktwo.IAskAycTask;
import com.talrito.app.kid.gears.iasktwo.IAskParse;
import com.talrito.app.kid.sqlite.bean.IAakEventBean;
import com.talrito.app.kid.sqlite.bean.IAskDoctorBean;
import com.talrito.app.kid.sqlite.bean.Infor;
import com.talrito.app.kid.sqlite.dbdao.IAaskEventDAO;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

import java.util.ArrayList;

public class IAskEventInforActivity extends BaseScreen implements View.OnClickListener {

	/**
	 * Fallback event id used when the intent carries none; it is cleared once read and whenever
	 * the reminder is saved.
	 */
	public static String notifyeventid = null;
	/**
	 * Message code that tags the detail reply; the handler acts only on this code with an
	 * IAakEventBean payload.
	 */
	public static int EVENT_DETAIL = 0X1C4;
	private LayoutInflater layoutIn;
	private IAakEventBean eventbean;
	private String eventid;
	private String initOpen; //初始提醒状态

	private LinearLayout share_menu;
	private TextView title;
	private TextView starttime;
	private TextView endtime;
	private LinearLayout infors;
	private ToggleButton opennitify;
	private ManagerAsyncImageLoader mAsyncImageLoader;

	private View topImageView;
	private Animation push_in;
	private Animation push_out;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iask_eventinfor);

		// The intent extra wins over notifyeventid.
		eventid = getIntent().getStringExtra("eventid");
		layoutIn = getLayoutInflater();

		if (eventid == null) {
			eventid = notifyeventid;
		}
		IAaskEventDAO dao = new IAaskEventDAO(mContext);
		// Marked before fetchOneEvent runs, so initOpen can pick up the new value.
		if (getIntent().getStringExtra("from") != null || notifyeventid != null) {
			dao.updateEventNotify(eventid, "2");
			notifyeventid = null;
		}

		eventbean = dao.fetchOneEvent(eventid);
		dao.close();
		// With no stored event, initOpen stays null, so onBackPressed always finds "0" or "1"
		// different and writes it.
		if (eventbean != null) {
			initOpen = eventbean.notify;
		}

		this.title = (TextView) findViewById(R.id.iask_eventinfor_eventname);
		this.starttime = (TextView) findViewById(R.id.iask_eventinfor_startime);
		this.endtime = (TextView) findViewById(R.id.iask_eventinfor_endtime);
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		mAsyncImageLoader.setImg(300, 300);
		topImageView = findViewById(R.id.iask_event_infor_img);
		infors = (LinearLayout) findViewById(R.id.iask_event_infor_detail);
		opennitify = (ToggleButton) findViewById(R.id.iask_envet_opennotify);

		// noevent tells the handler to insert the downloaded event rather than only update it.
		if (eventbean != null && eventbean.id != null) {
			initBeanUI();
		} else {
			noevent = true;
		}
		// Runs whether or not a local copy exists; the reply reaches mhandler under EVENT_DETAIL.
		new IAskAycTask().execute("/rest2/event/detail/" + eventid, "",
				mhandler, EVENT_DETAIL, mContext);

		share_menu = (LinearLayout) findViewById(R.id.menu2);
		findViewById(R.id.dayreader_share).setOnClickListener(this);

		findViewById(R.id.share_WeiBo).setOnClickListener(this);
		findViewById(R.id.share_WeiBo).setVisibility(View.VISIBLE);

		Button share_SMS = (Button) findViewById(R.id.share_SMS);
		share_SMS.setText(R.string.share_shortsms);
		share_SMS.setOnClickListener(this);
		// Only Weibo, SMS and cancel stay in the share menu.
		findViewById(R.id.share_EMAIL).setVisibility(View.GONE);
		findViewById(R.id.share_CANCEL).setOnClickListener(this);

	}

	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == EVENT_DETAIL && msg.obj instanceof IAakEventBean) {
				// The server knows no reminder: the stored switch is kept.
				if (eventbean != null)
					((IAakEventBean) msg.obj).notify = eventbean.notify;
				// The server copy replaces the local bean from here on, for sharing and saving
				// alike.
				eventbean = (IAakEventBean) msg.obj;
				IAaskEventDAO dao = new IAaskEventDAO(mContext);
				// Inserts a row first when none existed, so updateEventDetail has one to change.
				if (noevent)
					dao.insertOneListData(eventbean);

				initBeanUI();
				dao.updateEventDetail(eventbean.id, eventbean);
				dao.close();

				// initBeanUI has just built these rows; trimming back to two children and adding
				// them again leaves the same rows on screen.
				ArrayList<Infor> list = IAskParse
						.parserInforlist(eventbean.infor);
				if (list.size() > 0) {
					int count = infors.getChildCount();
					// The first two children are fixed; only rows appended after them are removed,
					// last one first.
					if (count > 2) {
						for (int i = 0; i < count - 2; i++) {
							infors.removeViewAt(infors.getChildCount() - 1);
						}
					}
					int size = list.size();
					for (int i = 0; i < size; i++) {
						View v = layoutIn.inflate(
								R.layout.iask_event_infor_item, null);

						((TextView) v
								.findViewById(R.id.iask_eventinfor_title))
								.setText(list.get(i).title);
						((TextView) v
								.findViewById(R.id.iask_eventinfor_content))
								.setText(list.get(i).content);
						infors.addView(v);
					}
				}
			}
		};
	};

	private boolean noevent = false;;

	/**
	 * Fills the header image, times, title, switch and info rows from eventbean; eventbean must be
	 * non-null with non-null dates, state, notify and infor.
	 */
	private void initBeanUI() {
		String url = GlobalContext.PROJECT_SERVER + eventbean.background;
		topImageView.setTag(url);
		// A drawable returned here is set at once; otherwise the callback sets it when loading
		// ends.
		Drawable pic = mAsyncImageLoader.loadDrawable(url,
				new ManagerAsyncImageLoader.ImageCallback() {

					@SuppressWarnings("deprecation")
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						topImageView.setBackgroundDrawable(imageDrawable);
					}
				});
		if (pic != null) {
			topImageView.setBackgroundDrawable(pic);
		}

		// Both dates must have at least 16 characters or substring throws; only the first 16 are
		// shown.
		endtime.setText(eventbean.e_date.substring(0, 16));
		starttime.setText(eventbean.s_date.substring(0, 16));
		title.setText(eventbean.name);

		// For states "1" and "2" the switch is locked; nothing here enables it again.
		if (eventbean.state.equals("2") || eventbean.state.equals("1")) {
			opennitify.setEnabled(false);
		}
		// Only "1" counts as on, so "0", "2" or any other value shows the switch off.
		if (eventbean.notify.equals("1")) {
			opennitify.setChecked(true);
		} else {
			opennitify.setChecked(false);
		}
		int count = infors.getChildCount();
		if (count > 2) {
			for (int i = 0; i < count - 2; i++) {
				infors.removeViewAt(infors.getChildCount() - 1);
			}
		}
		ArrayList<Infor> list = IAskParse.parserInforlist(eventbean.infor);
		if (list.size() > 0) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				View v = layoutIn.inflate(R.layout.iask_event_infor_item, null);

				((TextView) v.findViewById(R.id.iask_eventinfor_title))
						.setText(list.get(i).title);
				((TextView) v.findViewById(R.id.iask_eventinfor_content))
						.setText(list.get(i).content);
				infors.addView(v);
			}
		}
	}

	@Override
	public void onBackPressed() {

		String noity;
		// Converts the switch into the stored form, "1" on and "0" off.
		if (opennitify.isChecked()) {
			noity = "1";
		} else {
			noity = "0";
		}
		// If opening from a notification left initOpen at "2", this compares unequal with either
		// value, so the stored "2" is overwritten.
		if (!noity.equals(initOpen)) {
			if (noity.equals("1")) {
				IAaskEventDAO dao = new IAaskEventDAO(mContext);
				dao.updateEventNotify(eventid, "1");
				notifyeventid=null;
				dao.close();
				// A statistics entry is recorded only when the reminder is switched on.
				StatisticsDAO.insertDataByNumber(mContext, "3410");

			} else {
				IAaskEventDAO dao = new IAaskEventDAO(mContext);
				dao.updateEventNotify(eventid, "0");
				notifyeventid=null;
				dao.close();
			}
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dayreader_share:
			// 分享按钮
			if (share_menu.getVisibility() != View.VISIBLE) {
				setVisible(View.VISIBLE);
			}
			break;
		case R.id.share_WeiBo:
			setVisible(View.INVISIBLE);

			if (IsConnent.isConnect(IAskEventInforActivity.this)) {
				Intent t = new Intent(IAskEventInforActivity.this,
						ShareWeiBo.class);

				StringBuffer sb1 = new StringBuffer(
						"辣妈i问有专家在线哦，免费回答你的问题！ ");
				// The doctor string is parsed only when longer than 10 characters; otherwise the
				// existing doctorList is used and must not be null.
				if (eventbean.doctor != null && eventbean.doctor.length() > 10) {
					eventbean.doctorList = IAskParse
							.parserDoclist(eventbean.doctor);
				}
				if (eventbean.doctorList.size() > 0) {
					IAskDoctorBean bean = eventbean.doctorList.get(0);
					sb1.append(" 本期嘉宾：").append(bean.name).append("(")
							.append(bean.hospital).append(",")
							.append(bean.title).append(")");
				}
				sb1.append(" 问答主题：").append(eventbean.name);
				// The start keeps its first 16 characters but the end only characters 10 to 15,
				// dropping its first 10, so a shared date is not repeated.
				sb1.append(" 活动时间：").append(eventbean.s_date.subSequence(0, 16))
						.append("-").append(eventbean.e_date.substring(10, 16))
						.append("\n http://share.example");

				t.putExtra("share_tip", sb1.toString());
				startActivity(t);
			} else {
				Toast.makeText(IAskEventInforActivity.this,
						"没有网络，请设置你的手机网络！", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.share_SMS:
			setVisible(View.INVISIBLE);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			StringBuffer sb = new StringBuffer("辣妈i问有专家在线哦，免费回答你的问题！ ");
			// Same text as the Weibo branch, but without a space before the guest and topic
			// labels.
			if (eventbean.doctor != null && eventbean.doctor.length() > 10) {
				eventbean.doctorList = IAskParse
						.parserDoclist(eventbean.doctor);
			}
			if (eventbean.doctorList.size() > 0) {
				IAskDoctorBean bean = eventbean.doctorList.get(0);
				sb.append("本期嘉宾：").append(bean.name).append("(")
						.append(bean.hospital).append(",").append(bean.title)
						.append(")");
			}
			sb.append("问答主题：").append(eventbean.name);
			sb.append("活动时间：").append(eventbean.s_date.subSequence(0, 16))
					.append("-").append(eventbean.e_date.substring(10, 16))
					.append("\n http://share.example");
			intent.putExtra("sms_body", sb.toString());
			// This MIME type hands the body in sms_body to the phone's messaging app.
			intent.setType("vnd.android-dir/mms-sms");

			IAskEventInforActivity.this.startActivity(intent);
			break;
		case R.id.share_CANCEL:
			setVisible(View.INVISIBLE);
			break;
		}

	}

	/**
	 * Shows or hides the share menu with a slide animation.
	 */
	private void setVisible(int visible) {
		// Both animations are loaded once, on first use.
		if (push_in == null || push_out == null) {
			push_in = AnimationUtils.loadAnimation(this, R.anim.push_in);
			push_out = AnimationUtils.loadAnimation(this, R.anim.push_out);
		}

		// Changes happen only between INVISIBLE and VISIBLE; repeated or GONE requests do nothing,
		// so an animation never replays on an already shown menu.
		if (visible == View.VISIBLE && share_menu.getVisibility() == View.INVISIBLE) {
			share_menu.setVisibility(View.VISIBLE);
			share_menu.startAnimation(push_in);
		} else if (visible == View.INVISIBLE
				&& share_menu.getVisibility() == View.VISIBLE) {
			share_menu.setVisibility(View.INVISIBLE);
			share_menu.startAnimation(push_out);
		}
	}
}
