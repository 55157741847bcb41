/*
 * Shows a child's body-temperature records from a local table, newest first, and lets a logged-in
 * user add a reading with two wheel pickers (temperature, then measurement time) or delete one by
 * long press. Each add or delete is first sent to the server through AsyncUpdateToServer with
 * netHandler. The handler changes the local table only when the reply object is 1, then shows a
 * message and reloads the list two seconds later. The field bean carries the pending record from
 * the time picker's OK tap to the server reply, t_id carries the row picked for deletion, and
 * seltime carries the latest time-wheel selection. Users who are not logged in are sent to the
 * registration screen, and needRefresh makes the next onResume reload the list.
 */
package com.talrito.app.kid.gears.temperature;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.AsyncUpdateToServer;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.json.BabyEditInfo;
import com.talrito.app.kid.parser.DataPackageTools;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.sqlite.dbdao.TemperatureDAO;
import com.talrito.app.kid.util.BabyInfoUtil;
import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.views.MyWheelView;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import org.json.JSONException;

public class TemperatureNewActivity extends BaseScreen implements View.OnClickListener {

	private RelativeLayout layout_content;
	private TextView input_temperature;// 输入体温
	private TextView input_time;// 输入时间
	private Button draw_but;// 曲线图

	private ListView temperature_main_list;// 体温记录列表
	private ImageView temperature_img;// 体温记录列表图
	private MyWheelView mSurvey;
	private MyWheelView mDate;
	private TemperatureAdapter adapter;
	private String datasource;
	/**
	 * Two columns of the temperature wheel; UpdateSurvey adds the picked values, so "37度" with
	 * "0.5度" gives 37.5.
	 */
	private String[] temperature1 = { "35度", "36度", "37度", "38度", "39度", "40度",
			"41度", "42度" };
	private String[] temperature2 = { "0.0度", "0.1度", "0.2度", "0.3度", "0.4度",
			"0.5度", "0.6度", "0.7度", "0.8度", "0.9度" };
	private CalendarUtil mCalendarUtil;
	private String seltime;
	private LinearLayout mLayout;
	/**
	 * Message codes handled by netHandler; ADD_DATA and DEL_DATA are handed to AsyncUpdateToServer
	 * with each request, and their branches read msg.obj as an Integer result.
	 */
	private final int HIDE_PROGEESS = 11880;
	private final int HIDE_PROGEESS_OK = 118;
	private final int ADD_DATA = 20;
	private final int DEL_DATA = 30;
	BabyEditInfo babyinfo;

	/**
	 * Pending record built by the time picker's OK tap, inserted locally on a successful ADD_DATA
	 * reply and then set to null.
	 */
	TimeInfo bean;
	TemperatureDAO dao;
	Dialog dialog;
	/**
	 * Local row id of the long-pressed record, used by the DEL_DATA branch to delete the local
	 * row.
	 */
	String t_id = null;
	/**
	 * Starts true so the first onResume loads the list; set again before opening registration so
	 * the list reloads on return.
	 */
	private boolean needRefresh = true;

	Handler netHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HIDE_PROGEESS) {
				finishProgress();
			} else if (msg.what == HIDE_PROGEESS_OK) {
				finishProgress();
				init();
			} else if (msg.what == ADD_DATA) { // 插入数据
				// msg.obj must be an Integer here, otherwise the cast throws.
				int result = (Integer) msg.obj;
				if (result == 1) { // 保存成功
					showProgress("保存成功");
					// After two seconds HIDE_PROGEESS_OK hides the message and calls init, so the
					// newly inserted row shows in the list.
					netHandler.sendEmptyMessageDelayed(HIDE_PROGEESS_OK, 2000);
					TemperatureDAO dao = new TemperatureDAO(mContext,
							"temperature");
					// The local insert waits for a reply of 1, so rows are stored only after the
					// server accepts them.
					dao.insertSurvey(bean);
					dao.close();
					mSurvey.setMyGone();
					mDate.setMyGone();
					bean = null;
				} else { // 保存失败
					showProgress("保存失败，请重试");
					// On failure bean and both wheels stay as they are, so the user can tap OK
					// again.
					netHandler.sendEmptyMessageDelayed(HIDE_PROGEESS, 2000);
				}

			} else if (msg.what == DEL_DATA) { // 删除数据
				int result = (Integer) msg.obj;
				if (result == 1) { // 保存成功
					showProgress("保存成功");
					netHandler.sendEmptyMessageDelayed(HIDE_PROGEESS_OK, 2000);
					TemperatureDAO dao = new TemperatureDAO(mContext,
							"temperature");
					// The local row goes by t_id, while the server request used the item's
					// serverid.
					dao.deleteSurvey(t_id);
					dao.close();
					bean = null;
					// This is the dialog built by the long-press handler, which runs before any
					// DEL_DATA reply.
					dialog.dismiss();
					dialog.cancel();
					input_temperature.setText("输入体温");
					input_time.setText("输入时间");
				} else { // 保存失败
					showProgress("保存失败，请重试");
					netHandler.sendEmptyMessageDelayed(HIDE_PROGEESS, 2000);
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setTopTitle("体温计", 0, R.drawable.sna_home, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				go(HomeActivity.class);
				finish();
			}
		}, 0, 0, null, R.drawable.sna_title_bg);
		setContent(R.layout.temperature_main);

		// Passed to DataPackageTools.packageTemprature with each new record.
		datasource = getIntent().getStringExtra("data_source");
		String info = BabyInfoPrefs.getBabyInfo();
		try {
			// If parsing fails babyinfo stays null, and new records get a null age.
			babyinfo = new BabyEditInfo(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter = new TemperatureAdapter();
		findViewByIds();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needRefresh) {
			init();
			needRefresh = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null)
			adapter.clear();

	}

	private void init() {
		// Reads every stored row, sorts by update_time, and shows either the list or the
		// empty-state image.
		dao = new TemperatureDAO(mContext, "temperature");
		List<TimeInfo> list = dao.getAllRature();
		Comparator<TimeInfo> com = new Comparator<TimeInfo>() {
			@Override
			public int compare(TimeInfo s1, TimeInfo s2) { // 比较时间进行排序

				// update_time must be a number string or parseLong throws; the OK handler stores
				// it from DateUtil.getMills(d).
				long a = Long.parseLong(s1.getUpdate_time());
				long b = Long.parseLong(s2.getUpdate_time());

				// Descending order: with a=200 and b=100 it returns -1, so the later record comes
				// first.
				return a > b ? -1 : (a < b ? 1 : 0);
			}
		};
		Collections.sort(list, com);
		dao.close();
		if (list.size() > 0) {
			temperature_img.setVisibility(View.GONE);
			temperature_main_list.setVisibility(View.VISIBLE);
			// Also reloads the birthday the adapter uses for the age column.
			adapter.getList(list);
			temperature_main_list.setAdapter(adapter);
			adapter.notifyDataSetChanged();

		} else {

			temperature_img.setVisibility(View.VISIBLE);
			temperature_main_list.setVisibility(View.GONE);
		}
	}

	private void findViewByIds() {

		layout_content = (RelativeLayout) findViewById(R.id.layout_content);

		input_temperature = (TextView) findViewById(R.id.input_temperature);
		input_time = (TextView) findViewById(R.id.input_time);

		draw_but = (Button) findViewById(R.id.draw_but);

		temperature_main_list = (ListView) findViewById(R.id.temperature_main_list);
		temperature_main_list
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// A non-empty logon string counts as logged in.
						if (!(IAskMyActionPre.getLogOn(mContext).length() == 0)) {
							t_id = adapter.get_Id(position);
							dialog = new AlertDialog.Builder(
									TemperatureNewActivity.this)
									.setMessage("删除此条数据！")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													showProgress("正在保存");
													// The server delete names the record by the serverid
													// of the item at this position, sent as clientId.
													String data = "[{\"UtilTemperature\":{\"clientId\":\""
															+ adapter.list.get(position).serverid + "\"}}]";
													new AsyncUpdateToServer()
															.execute(
																	netHandler,
																	"/rest2/util/delete/bodytemp",
																	data,
																	DEL_DATA);

												}
											})
									.setNeutralButton(
											"取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													dialog.cancel();
													dialog.dismiss();
												}
											}).create();
							dialog.show();
						} else {
							Intent action = new Intent(mContext,
									IAskRegActivity.class);
							// Request code 100; needRefresh makes onResume rebuild the list once
							// the user returns.
							startActivityForResult(action, 100);
							needRefresh = true;
						}
						// Returning false leaves the long press unconsumed.
						return false;
					}

				});
		temperature_img = (ImageView) findViewById(R.id.temperature_img);

		mSurvey = (MyWheelView) findViewById(R.id.survey_wheel);
		mDate = (MyWheelView) findViewById(R.id.survey_wheel_time);

		mDate.setSlide(false); // 鍵盤不可滑動
		mSurvey.setSlide(false); // 鍵盤不可滑動

		mSurvey.setTitle("体温");
		mDate.setTitle("测量时间");
		mDate.setLastVi(); // 显示上一步
		// "Previous" on the time wheel hides it and brings the temperature wheel back.
		mDate.getWheelLastButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDate.setMyGone();
				mSurvey.setMyVisible();
			}
		});
		// 输入时间页取消操作
		mDate.findViewById(R.id.my_wheelview_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						input_temperature.setText("输入体温");
						input_time.setText("输入时间");
						mDate.setMyGone();
						mSurvey.setMyGone();
					}
				});
		// 输入体温页取消按钮
		mSurvey.findViewById(R.id.my_wheelview_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						input_temperature.setText("输入体温");
						input_time.setText("输入时间");
						mDate.setMyGone();
						mSurvey.setMyGone();
					}
				});
		// 体温成功按钮
		mDate.findViewById(R.id.my_wheelview_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// seltime is set by UpdateTime; it must hold a selection before the split
						// below.
						mDate.flashData(); // 手动刷新更改预知滑动数据源选项
						// seltime holds four comma-separated parts: year, month-day, hour and
						// minutes. The unit characters are stripped from their ends: one from year
						// and hour, two from minutes.
						String[] datas = seltime.split(",");
						String year = datas[0].substring(0,
								datas[0].length() - 1);
						String[] mf = CalendarUtil.getMonthAndDay(datas[1]);
						String month = mf[0];
						String day = mf[1];
						String hour = datas[2].substring(0,
								datas[2].length() - 1);
						String minutes = datas[3].substring(0,
								datas[3].length() - 2);

						// Only a time accepted by isCurrLater is saved; otherwise a toast reports
						// a wrong time.
						boolean surress = BabyInfoUtil.isCurrLater(year, month,
								day, hour, minutes);
						if (surress) {
							// Zero-pads month and day, so month "3" and day "7" give "-03-07"; t
							// is padded to two-digit hour and minute the same way.
							String d = year
									+ "-"
									+ (month.length() == 1 ? "0" : "")
									+ month
									+ "-"
									+ (day.length() == 1 ? "0" : "")
									+ day;
							String t = (hour.length() == 1 ? "0" : ""). concat(hour)
									.concat(":")
									.concat(minutes.length() == 1 ? "0" : "")
									.concat(minutes);
							input_time.setText(d + "  " + t);
							TemperatureDAO dao = new TemperatureDAO(mContext,
									"temperature");
						    bean = new TimeInfo();	
				            bean.setAge(babyinfo != null ? babyinfo.getBirthDate() : null);
							bean.setDate(d);
							bean.setTime(t);
							bean.setMeasurement(input_temperature.getText().toString());
							// update_time comes from the date alone, so readings with the same
							// date get the same value and compare equal in init's sort.
							bean.setUpdate_time(String.valueOf(DateUtil.getMills(d)));
							// The next local row id is used both as the record's serverid and as
							// the id packed into the request.
							int id = dao.fetchNextRowid();
							bean.serverid =""+id;
							dao.close();

							String tempdata = DataPackageTools
									.packageTemprature(bean, "" + id, datasource);
							new AsyncUpdateToServer().execute(netHandler,
									"/rest2/util/add/bodytemp", tempdata,
									ADD_DATA);
							// init runs as soon as the request is queued; the local row is
							// inserted only on a success reply, and the delayed reload then shows
							// it.
							init();
						} else {
							Toast.makeText(mContext, "您输入的时间有误",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		mDate.getWheelOkButton().setBackgroundResource(R.drawable.picker_finish);
		// The temperature wheel takes temperature1 and temperature2 as its columns, and
		// UpdateSurvey receives each selection.
		mSurvey.setWheelView(100, 2, null, 2, temperature1, temperature2);
		mSurvey.setOnWheelViewDataChanger(new UpdateSurvey());
		mCalendarUtil = new CalendarUtil(); // 时间加载
		// Weights 8, 7, 8 and 8 share the width between the year, month-day, hour and minute
		// columns.
		final LinearLayout.LayoutParams paramsYear = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 8);
		LinearLayout.LayoutParams paramsMonth = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 7);
		LinearLayout.LayoutParams paramsDay = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 8);
		LinearLayout.LayoutParams paramsHour = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 8);
		mDate.setWheelView(100, 4, new LinearLayout.LayoutParams[] { paramsYear,
				paramsMonth, paramsDay, paramsHour }, 2,
				TemperturePicker.getYear(mCalendarUtil), TemperturePicker
						.getMonthAndDay(mCalendarUtil,
								mCalendarUtil.currentYear), 
								TemperturePicker.getHour(), 
								TemperturePicker.getMinutes());
		mDate.setOnWheelViewDataChanger(new UpdateTime());
		mLayout = mDate.getWheelViewGroup();
		// Children 0 to 3 are the year, month-day, hour and minute wheels, in the order their data
		// was passed above.
		WheelView year = (WheelView) mLayout.getChildAt(0);
		// Year index 1 is the position the scroll listener answers with today's day of the year,
		// matching the month-day item chosen next.
		year.setCurrentItem(1);
		WheelView month = (WheelView) mLayout.getChildAt(1);
		// getCurrentDayOfYear is one-based and wheel items are zero-based, hence the minus one.
		month.setCurrentItem(mCalendarUtil.getCurrentDayOfYear() - 1);
		Date date = new Date();
		WheelView hour = (WheelView) mLayout.getChildAt(2);
		hour.setCurrentItem(date.getHours());
		WheelView minu = (WheelView) mLayout.getChildAt(3);
		minu.setCurrentItem(date.getMinutes());
		year.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Reads the first four characters of the picked year label as a number, then
				// rebuilds the month-day wheel for that year.
				int y = Integer.valueOf(TemperturePicker.getYear(mCalendarUtil)[wheel
						.getCurrentItem()].substring(0, 4));
				// 重新设置月份
				WheelView month = (WheelView) mLayout.getChildAt(1);
				month.setAdapter(new ArrayWheelAdapter<String>(
						TemperturePicker.getMonthAndDay(mCalendarUtil, y)));
				if (wheel.getCurrentItem() == 0) {
					// Year item 0 selects the item given by getDayInYear(y), item 1 today's item,
					// and any other year its first item.
					month.setCurrentItem(mCalendarUtil.getDayInYear(y) - 1);
				} else if (wheel.getCurrentItem() == 1) {
					month.setCurrentItem(mCalendarUtil.getCurrentDayOfYear() - 1);
				} else {
					month.setCurrentItem(0);
				}
			}
		});
		layout_content.setOnClickListener(this);
		draw_but.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_content:
			// The same logon check as the long press: a logged-in user gets the temperature wheel,
			// anyone else the registration screen.
			if (!(IAskMyActionPre.getLogOn(mContext).length() == 0)) {

				mSurvey.setMyVisible();
			} else {
				Intent action = new Intent(mContext, IAskRegActivity.class);
				startActivityForResult(action, 100);
				needRefresh = true;
			}
			break;
		case R.id.draw_but:
			go(TemperatureList.class);
			break;
		}
	}

	// Android 实体键操作
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean onclick = false;

		// Back first closes whichever wheel is showing, temperature before time, and returns
		// false. With neither showing it opens the home screen, finishes, and still falls through
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSurvey.getMyVisibility() == View.VISIBLE) {
				mSurvey.setMyGone();
				return onclick;
			} else if (mDate.getMyVisibility() == View.VISIBLE) {
				mDate.setMyGone();
				return onclick;
			} else {
				go(HomeActivity.class);
				finish();
			}

		}
		onclick = super.onKeyDown(keyCode, event);
		return onclick;
	}

	// 选中元素时间的回调类
	class UpdateTime implements MyWheelView.OnWheelViewDataChanger {
		@Override
		public void updataByChanger(String data) {
			if (data != null) {
				try {
					seltime = data;
				} catch (Exception e) {
					QLog.error(e.toString());
				}
			}
		}
	}

	// 选中元素体温的回调类
	class UpdateSurvey implements MyWheelView.OnWheelViewDataChanger {
		@Override
		public void updataByChanger(String data) {
			String survey_text = null;

			if (data != null) {
				String datas[] = data.split(",");
				if (datas != null && datas.length > 1) {
					float indexA = 0;
					for (String s : datas) { // 获取选择的度数相加
						if (s.endsWith("度")) {
							indexA += Float.valueOf(s
									.substring(0, s.length() - 1));
						}
					}
					survey_text = String.valueOf(indexA);
				}
			}
			if (survey_text != null) {
				input_temperature.setText(survey_text + "度");
				mDate.setMyVisible();
			}

		}
	}

	static final class ViewHolder {

		TextView time;
		TextView birth;
		TextView data;
	}
    
	/**
	 * Binds the sorted records to rows showing date and time, the child's age at that date, and
	 * the measurement.
	 */
	class TemperatureAdapter extends BaseAdapter {
		List<TimeInfo> list;
		ViewHolder holder;
		private String birthday;

		/**
		 * Must run before the adapter is attached, because getCount reads list; init calls it
		 * before setAdapter. If the baby info fails to parse, birthday keeps its previous value.
		 */
		public void getList(List<TimeInfo> list) {
			this.list = list;
			BabyInfoPrefs prefs = new BabyInfoPrefs(mContext);
			String info = prefs.getBabyInfo();
			try {
				BabyEditInfo	babyEdit = new BabyEditInfo(info);
				birthday = babyEdit.getBirthDate();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public int getCount() {

			return list.size();
		}

		public Object getItem(int position) {

			// Returns the position, not the record; callers reach records through list.
			return position;
		}

		public long getItemId(int position) {

			return position;
		}
        
		/**
		 * Local row id at this position, which the long press stores in t_id.
		 */
		public String get_Id(int position) {
			return list.get(position).get_id();
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			TimeInfo bean = (TimeInfo) list.get(position);
			// Inflates a row only when no recycled view is given; the ViewHolder in the tag saves
			// repeated findViewById calls.
			if (convertView == null) {
				convertView = RelativeLayout.inflate(mContext,
						R.layout.temperature_item, null);

				holder = new ViewHolder();
				holder.time = (TextView) convertView
						.findViewById(R.id.survey_item_time);
				holder.birth = (TextView) convertView
						.findViewById(R.id.survey_item_birth);
				holder.data = (TextView) convertView
						.findViewById(R.id.survey_item_data);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.time.setText(bean.getDate() + " " + bean.getTime());
			// Age comes from the saved birthday and the millisecond value of the record's date.
			holder.birth
					.setText(DateUtil.getBabyAge(birthday, 
							                     DateUtil.getMills(bean.getDate())));
			holder.data.setText(bean.getMeasurement());

			return convertView;
		}

		/**
		 * Empties the list init handed over; called from onDestroy.
		 */
		public void clear() {
			if (list != null)
				list.clear();
		}

	}

}
