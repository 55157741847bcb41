/*
 * Records one baby-care entry through a chain of stacked MyWheelView pickers. The "channel" extra
 * picks the record kind: 1 ChangeDiapersBean, 2 BabySleepBean, 3 BottleFeedBean, 4 BreastFeedBean,
 * 5 ComplementaryFeedBean. Each wheel's change callback writes its selection into that bean.
 * onCreate loads the bean from its DAO when "mid" is non-zero, otherwise it starts a new one, and
 * then a per-channel setup method fills the wheels. Each OK button flushes its wheel and reveals
 * the next; the last step packages the bean and hands it to AsyncUpdateToServer for an add or
 * modify endpoint. mNethandler takes the result, writes the bean locally on success and closes the
 * screen; entries opened from a running timer keep Chronometer bases across visits in
 * SharedPreferences.
 */
package com.talrito.app.kid.gears.weiyan;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.AsyncUpdateToServer;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.temperature.TemperturePicker;
import com.talrito.app.kid.parser.DataPackageTools;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.bean.BabySleepBean;
import com.talrito.app.kid.sqlite.bean.BottleFeedBean;
import com.talrito.app.kid.sqlite.bean.BreastFeedBean;
import com.talrito.app.kid.sqlite.bean.ChangeDiapersBean;
import com.talrito.app.kid.sqlite.bean.ComplementaryFeedBean;
import com.talrito.app.kid.sqlite.dbdao.BabySleepDAO;
import com.talrito.app.kid.sqlite.dbdao.BottleFeedDAO;
import com.talrito.app.kid.sqlite.dbdao.BreastFeedDAO;
import com.talrito.app.kid.sqlite.dbdao.ChangeDiapersDAO;
import com.talrito.app.kid.sqlite.dbdao.ComplementaryFeedDAO;
import com.talrito.app.kid.util.BottleFeedPicker;
import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.views.MyWheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Wheel order per channel, as the OK buttons wire it: 1 goes type/color/shape, time, overflow; 2
 * goes duration, time; 3 goes duration, kind/volume, time, spitting; 4 goes duration, time,
 * spitting; 5 goes time, then a text box. Entering from a timer skips the duration wheel, because
 * the timer's OK button computes the duration and opens the second wheel directly.
 */
public class WeiYanPickerActivity extends BaseScreen implements OnClickListener{

	// 换尿布的记录的DAO
	private ChangeDiapersDAO diaperDao;
	// 睡眠记录的DAO
	private BabySleepDAO sleepDao;

	/**
	 * Assigned only in mNethandler after a successful save, which also closes them; the cancel
	 * path in onClick closes any that are still open.
	 */
	private BottleFeedDAO bottleDao;
	private BreastFeedDAO breastDao;
	private ComplementaryFeedDAO feeddao;

	// 换尿布的数据bean
	private ChangeDiapersBean diaperBean;
	// 睡眠记录的数据bean
	private BabySleepBean sleepBean;
	private BottleFeedBean bottleBean;
	private BreastFeedBean breastBean;
	private ComplementaryFeedBean foodBean;

	// 判断是跳转的哪个页面
	int channel = 1;

	/** 记录id，非0时为修改已有记录 */
	int mid = 0;
	/**
	 * Four stacked picker panels. The OK and "last" handlers keep one of them visible at a time by
	 * pairing setMyVisible with setMyGone.
	 */
	private MyWheelView wy_one_wheel;
	private MyWheelView wy_two_wheel;
	private MyWheelView wy_three_wheel;
	private MyWheelView wy_four_wheel;
	/**
	 * Column weights shared by the date/hour/minute wheels: 7 for the date column, 8 each for hour
	 * and minute.
	 */
	LinearLayout.LayoutParams paramsDate, paramsHour, paramsMinu;
	CalendarUtil mCalendarUtil;
	private LinearLayout wheel_view;
	private RelativeLayout wy_rela;
	private EditText wy_edit;
	private Button wy_button;

	/**
	 * Found inside each wheel panel under the same ids, so every panel's cancel button reaches
	 * onClick as my_wheelview_cancel and cannot be told apart there.
	 */
	Button one_ok, one_cancel;
	Button two_ok, two_cancel, two_last;
	Button three_ok, three_cancel, three_last;
	Button four_ok, four_cancel, four_last;

	/**
	 * Background of the single sleep/bottle timer; the breast timer hides it and uses the two side
	 * panels instead.
	 */
	private RelativeLayout wy_timerbglayout;

	private RelativeLayout wy_breast_leftlayout;
	private RelativeLayout wy_breast_rightlayout;
	private Chronometer chronometer_left;
	private Chronometer chronometer_right;

	private LinearLayout wy_breast_timer;
	/** 计时器，用于奶瓶喂养、睡眠 */
	private LinearLayout wy_timer_layout;
	private Chronometer chronometer;
	private Button wy_timer_cancel;
	private Button wy_timer_ok;

	/**
	 * Tag values for the breast side panels. controlTimer compares tags by reference, and that
	 * works because only these two constants are ever set as tags.
	 */
	private static final String TAG_START = "start";
	private static final String TAG_PAUSE = "pause";

	/**
	 * Static flag set when the screen opens on a running timer. backToHome saves timer state only
	 * while it is true; cancel, back and timer OK clear it.
	 */
	public static boolean booltimer = false;

	InputMethodManager imm;

	/**
	 * Duration in milliseconds, taken from the duration wheel or the timer. The start/end time
	 * wheels subtract it from an end time to derive the start.
	 */
	private long itemlong = 0;

	// 记录是由哪里进行的timer操作
	private String timertype = "";

	/** 数据来源 */
	private String datasource="";
	/**
	 * Reads the extras, binds views and then runs the setup method for the channel. The bean must
	 * exist before setup, since every wheel callback writes into it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channel = getIntent().getIntExtra("channel", 1);
		mid=getIntent().getIntExtra("mid", 0);
		setContentView(R.layout.wy_picker);
		findViewByIds();
		datasource=getIntent().getStringExtra("data_source");

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		mCalendarUtil = new CalendarUtil();
		paramsDate = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 7);
		paramsHour = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 8);
		paramsMinu = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 8);

		// A missing timer extra becomes empty, so the equals checks in the setup methods and
		// clearTimeAndState never run on null.
		timertype = getIntent().getStringExtra("timer");
		if (timertype == null) {
			timertype = "";
		}
		// timertype不为空表明是由计时器进入该界面的
		// mid不为0时修改已有记录: 从该记录开始, 保留其serverid和未重选的字段

		if (channel == 1) {
			diaperBean = mid != 0 ? new ChangeDiapersDAO(this).fetchOneData(mid + "") : new ChangeDiapersBean();
			setDiaperWheelView();// 尿布的WheelView显示
		} else if (channel == 2) {
			sleepBean = mid != 0 ? new BabySleepDAO(this).fetchOneData(mid + "") : new BabySleepBean();
			setSleepWheelView();// 睡眠的WheelView显示
		} else if (channel == 3) {
			bottleBean = mid != 0 ? new BottleFeedDAO(this).fetchOneData(mid + "") : new BottleFeedBean();
			setBottleWheelView();// 奶瓶的WheelView显示
		} else if (channel == 4) {
			breastBean = mid != 0 ? new BreastFeedDAO(this).fetchOneData(mid + "") : new BreastFeedBean();
			setBreastWheelView();// 母亲的WheelView显示
		} else if (channel == 5) {
			foodBean = mid != 0 ? new ComplementaryFeedDAO(this).fetchOneData(mid + "") : new ComplementaryFeedBean();
			setFoodWheelView();// 辅食的的WheelView显示
		}
	}

	/**
	 * Food has a single date/hour/minute wheel; its callback turns the selection into a timestamp
	 * in foodBean.time.
	 */
	private void setFoodWheelView() {
		wy_one_wheel.setMyVisible();
		wy_one_wheel.setWheelView(100, 3,
				new LinearLayout.LayoutParams[] { paramsDate, paramsHour, paramsMinu }, 2,
				TemperturePicker.getMonthAndDay(mCalendarUtil, mCalendarUtil.currentYear), TemperturePicker.getHour(),
				TemperturePicker.getMinutes());
		wy_one_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				String[] datas = data.split(",");
				String month, day;
				String date = datas[0];
				// The "今天" item stands for today and is replaced by today's month and day. Any
				// other item is split at 月, and the day part is stripped of 日.
				if (date.equals("今天")) {
					String[] str = new SimpleDateFormat("MM-dd").format(new Date()).split("-");
					month = str[0];
					day = str[1];
				} else {
					String[] str = date.split("月");
					month = str[0];
					day = str[1].replace("日", "");
				}

				// The hour item loses its last character and the minute item its last two before
				// both are handed to getLongByString.
				String hour = datas[1].substring(0, datas[1].length() - 1);
				String minute = datas[2].substring(0, datas[2].length() - 2);

				foodBean.time = mCalendarUtil.getLongByString(month, day, hour, minute);
			}
		});

		wy_one_wheel.getWheelViewByIndex(0);
		WheelView wheelView = wy_one_wheel.getWheelViewByIndex(0);
		// Presets today's date, then uses indexes 2 and 3 of getCurrentTime as the hour and minute
		// positions.
		wheelView.setCurrentItem(TemperturePicker.todayIndex);

		CalendarUtil calendarUtil = new CalendarUtil();
		int[] currentTime = calendarUtil.getCurrentTime();

		wheelView = wy_one_wheel.getWheelViewByIndex(1);
		wheelView.setCurrentItem(currentTime[2]);

		wheelView = wy_one_wheel.getWheelViewByIndex(2);
		wheelView.setCurrentItem(currentTime[3]);
		wy_one_wheel.setTitle("辅食时间");
	}

	/**
	 * When opened from the breast timer, restores both side timers from saved state; otherwise it
	 * shows the duration wheel. In either case it fills the duration, start/end time and spitting
	 * wheels.
	 */
	private void setBreastWheelView() {
		if (timertype.equals("breasttimer")) {
			wy_timer_layout.setVisibility(View.VISIBLE);
			wy_timerbglayout.setVisibility(View.GONE);
			wy_breast_timer.setVisibility(View.VISIBLE);
			String leftstate = getBreakState("milkstate", "left");
			String rightstate = getBreakState("milkstate", "right");
			String lefttip = getBreakLable("lable_left", "left");
			String righttip = getBreakLable("lable_right", "right");
			// The leave time is the wall-clock time saved by backToHome, or -1. The gap since then
			// is subtracted from running bases so time spent away still counts; resetting it to -1
			// stops the gap being added twice. Example: away for 5 minutes gives add = 300000.
			long leave = getLeaveTime();
			long add = 0;
			if (leave != -1) {
				add = System.currentTimeMillis() - leave;
				setLeaveTime(-1);
			}
			// A paused side is not started; it only shows the label saved on leaving.
			if (TAG_PAUSE.equals(leftstate)) {
				wy_breast_leftlayout.setTag(TAG_PAUSE);
				chronometer_left.setText(lefttip);
			}
			if (TAG_START.equals(leftstate)) {
				wy_breast_leftlayout.setTag(TAG_START);
				wy_breast_leftlayout.setBackgroundResource(R.drawable.wy_breast_open);
				// getSaveTime rebuilds a base that shows the elapsed time stored at leave, and
				// subtracting add extends it by the time spent away.
				chronometer_left.setBase(getSaveTime("left") - add);
				chronometer_left.start();
			}
			if (TAG_START.equals(rightstate)) {
				wy_breast_rightlayout.setTag(TAG_START);
				wy_breast_rightlayout.setBackgroundResource(R.drawable.wy_breast_open);
				chronometer_right.setBase(getSaveTime("right") - add);
				chronometer_right.start();
			}
			if (TAG_PAUSE.equals(rightstate)) {
				wy_breast_rightlayout.setTag(TAG_PAUSE);
				chronometer_right.setText(righttip);
			}
			booltimer = true;
		} else {
			wy_one_wheel.setMyVisible();
		}
		// Filled in both modes. In timer mode it stays hidden, and itemlong comes from the timer
		// instead.
		wy_one_wheel.setWheelView(100, 2, null, 2, WeiYanData.feedtype_time,
				WeiYanData.getDuration());
		wy_one_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				String[] datas = data.split(",");
				// 得到保持计时器设置得时间长短-分钟
				String slong = "";
				slong = datas[1];
				// The duration item ends in two unit characters, so "15分钟" gives 15 × 60 × 1000 =
				// 900000 ms. The raw text goes to whichever side field the first column names.
				itemlong = Long.parseLong(datas[1].substring(0, datas[1].length() - 2)) * 60 * 1000;
				if (data.contains("左侧时长")) {
					breastBean.left_long = slong;
				} else if (data.contains("右侧时长")) {
					breastBean.right_long = slong;
				} else if (data.contains("左+右时长")) {
					breastBean.left_right_long = slong;
				}
			}
		});
		wy_one_wheel.setTitle("母乳时长");

		String[] startorend = BottleFeedPicker.getStringDate(3);
		String[] date = BottleFeedPicker.getStringDate(4);
		String[] hour = BottleFeedPicker.getStringDate(5);
		String[] minute = BottleFeedPicker.getStringDate(7);
		LinearLayout.LayoutParams paramsStartOrEnd = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 7);
		LinearLayout.LayoutParams[] params = { paramsStartOrEnd, paramsDate, paramsHour, paramsMinu };
		wy_two_wheel.setWheelView(100, 4, params, 2, startorend, date, hour, minute);

		// BottleFeedPicker.getToday gives the index of today in the date column.
		int today = BottleFeedPicker.getToday();
		WheelView wheelView = wy_two_wheel.getWheelViewByIndex(1);
		wheelView.setCurrentItem(today);
		wy_two_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {

			@Override
			public void updataByChanger(String data) {
				String[] datas = data.split(",");

				String month, day;
				String date = datas[1];
				if (date.equals("今天")) {
					String[] str = new SimpleDateFormat("MM-dd").format(new Date()).split("-");
					month = str[0];
					day = str[1];
				} else {
					String[] str = date.split("月");
					month = str[0];
					day = str[1].replace("日", "");
				}

				String hour = datas[2];
				String minute = datas[3];

				// Choosing the start label stores only the start. Any other label counts as the
				// end, and the start is derived by subtracting itemlong, so the duration must be
				// set first. Example: an end of 10:30 with 15 minutes gives a start of 10:15.
				if ("开喝时间".equals(datas[0])) {
					breastBean.drinkStart = mCalendarUtil.getLongByString(month, day, hour, minute);
				} else {
					breastBean.drinkEnd = mCalendarUtil.getLongByString(month, day, hour, minute);
					breastBean.drinkStart = mCalendarUtil.getLongByString(month, day, hour, minute) - itemlong;
				}
			}
		});

		int[] currentTime = mCalendarUtil.getCurrentTime();
		wheelView = wy_two_wheel.getWheelViewByIndex(2);
		wheelView.setCurrentItem(currentTime[2]);
		wheelView = wy_two_wheel.getWheelViewByIndex(3);
		wheelView.setCurrentItem(currentTime[3]);
		wy_two_wheel.setLastVi();
		wy_two_wheel.setTitle("母乳时间");
		wy_three_wheel.setWheelView(100, 1, null, 2, new String[][] { { "无吐奶", "有吐奶" } });
		wy_three_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				if (data.equals("无吐奶")) {
					breastBean.isSpits = "no";
				} else if (data.equals("有吐奶")) {
					breastBean.isSpits = "yes";
				}
			}
		});
		wy_three_wheel.setTitle("是否吐奶");
	}

	/**
	 * When opened from the sleep timer, resumes the single chronometer; otherwise it shows the
	 * hours/minutes duration wheel. The second wheel picks start or end plus date and time, and
	 * its OK button submits.
	 */
	private void setSleepWheelView() {
		if (timertype.equals("sleeptimer")) {
			// 从计时器进入
			wy_timer_layout.setVisibility(View.VISIBLE);
			wy_timerbglayout.setBackgroundResource(R.drawable.wy_sleep_timer);
			long leave = getLeaveTime();
			long add = 0;
			if (leave != -1) {
				add = System.currentTimeMillis() - leave;
				setLeaveTime(-1);
			}
			// The sleep and bottle timers both restore from the "sleepandbottle" store.
			chronometer.setBase(getSaveTime("sleepandbottle") - add);
			chronometer.start();
			booltimer = true;
		} else {
			wy_one_wheel.setMyVisible();
		}
		wy_one_wheel.setWheelView(100, 2, null, 2, Picker.getHours(), Picker.getMinutes());
		wy_one_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				String[] datas = data.split(",");
				String slong = "";
				// An hour item of "0" means minutes only. Otherwise the hour item, minus two unit
				// characters, counts in hours. Example: "2小时" and "30分钟" give 7200000 + 1800000 =
				// 9000000 ms and the text "2小时30分钟".
				if (datas[0].equals("0")) {
					slong = datas[1];
					itemlong = Long.parseLong(datas[1].substring(0, datas[1].length() - 2)) * 60 * 1000;
				} else {
					slong = datas[0] + datas[1];
					itemlong = Long.parseLong(datas[0].substring(0, datas[0].length() - 2)) * 60 * 60 * 1000
							+ Long.parseLong(datas[1].substring(0, datas[1].length() - 2)) * 60 * 1000;
				}
				sleepBean.setSleepLong(slong);
			}
		});
		wy_one_wheel.setTitle("睡眠时长");

		LinearLayout.LayoutParams paramsYear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 7);
		wy_two_wheel
				.setWheelView(100, 4,
						new LinearLayout.LayoutParams[] { paramsYear, paramsDate, paramsHour, paramsMinu },
						2, WeiYanData.longWheelContent,
						TemperturePicker.getMonthAndDay(mCalendarUtil, mCalendarUtil.currentYear), Picker.getHour(),
						Picker.getMinute());
		LinearLayout mLayout = wy_two_wheel.getWheelViewGroup();

		WheelView dateView = (WheelView) mLayout.getChildAt(1);
		// The date column is indexed by the zero-based day of the year, so 1 February selects item
		// 31.
		dateView.setCurrentItem(mCalendarUtil.getCurrentDayOfYear() - 1);
		WheelView dateHourView = (WheelView) mLayout.getChildAt(2);
		WheelView dateMinuteView = (WheelView) mLayout.getChildAt(3);
		int[] currentTime = mCalendarUtil.getCurrentTime();
		dateHourView.setCurrentItem(currentTime[2]);
		dateMinuteView.setCurrentItem(currentTime[3]);
		// Sleep ends at this wheel, so its OK button shows the finish image.
		two_ok.setBackgroundResource(R.drawable.picker_finish);

		wy_two_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				String[] datas = data.split(",");
				String month, day;
				String date = datas[1];
				if (date.equals("今天")) {
					String[] str = new SimpleDateFormat("MM-dd").format(new Date()).split("-");
					month = str[0];
					day = str[1];
				} else {
					String[] str = date.split("月");
					month = str[0];
					day = str[1].replace("日", "");
				}
				String hour = datas[2];
				String minute = datas[3];

				// An end time sets sleepEnd and derives sleepStart by subtracting itemlong. A
				// start time sets only sleepStart.
				if ("入睡时间".equals(datas[0])) {
					sleepBean.sleepStart = mCalendarUtil.getLongByString(month, day, hour, minute);
				} else {
					sleepBean.sleepEnd = mCalendarUtil.getLongByString(month, day, hour, minute);
					sleepBean.sleepStart = mCalendarUtil.getLongByString(month, day, hour, minute) - itemlong;
				}
			}
		});
		wy_two_wheel.setTitle("睡眠时间");
	}

	// 换尿布的WheelView显示
	private void setDiaperWheelView() {
		wy_one_wheel.setMyVisible();
		// Color and shape start empty; ItemChange swaps in real lists once a type other than the
		// first is chosen.
		wy_one_wheel.setWheelView(100, 3, null, 2, WeiYanData.type, WeiYanData.empty, WeiYanData.empty);

		wy_one_wheel.getWheelViewByIndex(0).addChangingListener(new ItemChange());

		wy_one_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				String[] datas = data.split(",");
				// A multi-column result sets type, color and shape; a single field sets only the
				// type.
				if (datas.length > 1) {
					diaperBean.type = datas[0];
					diaperBean.color = datas[1];
					diaperBean.shape = datas[2];
				} else {
					diaperBean.type = datas[0];
				}
			}
		});
		wy_one_wheel.setTitle("设置尿布");
		wy_two_wheel.setWheelView(100, 3, new LinearLayout.LayoutParams[] { paramsDate, paramsHour, paramsMinu },
				2, TemperturePicker.getMonthAndDay(mCalendarUtil, mCalendarUtil.currentYear),
				TemperturePicker.getHour(), TemperturePicker.getMinutes());
		wy_two_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				// getTime parses the date/hour/minute text into a timestamp in the current year.
				diaperBean.time = getTime(data);
			}
		});

		wy_two_wheel.getWheelViewByIndex(0);

		wy_two_wheel.setTitle("换尿布时间");
		wy_three_wheel.setWheelView(100, 1, null, 2, new String[][] { { "无溢出", "有溢出" } });
		wy_three_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				// Overflow is stored as "否" or "是".
				if (data.contains("无溢出")) {
					diaperBean.overflow = "否";
				} else if (data.contains("有溢出")) {
					diaperBean.overflow = "是";
				}
			}
		});
		wy_three_wheel.setTitle("是否溢出");
	}

	/**
	 * Listens on the diaper type column. Index 0 empties the color and shape columns; any other
	 * index loads WeiYanData.color and WeiYanData.shape.
	 */
	class ItemChange implements OnWheelChangedListener {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			if (newValue == 0) {
				WheelView wheelView = wy_one_wheel.getWheelViewByIndex(1);
				wheelView.setAdapter(new ArrayWheelAdapter<String>(WeiYanData.empty));
				wheelView = wy_one_wheel.getWheelViewByIndex(2);
				wheelView.setAdapter(new ArrayWheelAdapter<String>(WeiYanData.empty));
			} else {
				WheelView wheelView = wy_one_wheel.getWheelViewByIndex(1);
				wheelView.setAdapter(new ArrayWheelAdapter<String>(WeiYanData.color));
				wheelView = wy_one_wheel.getWheelViewByIndex(2);
				wheelView.setAdapter(new ArrayWheelAdapter<String>(WeiYanData.shape));
			}

		}
	}

	/**
	 * When opened from the bottle timer, resumes the shared chronometer; otherwise it shows the
	 * duration wheel. Wheel two picks kind and volume, wheel three the start/end time and wheel
	 * four spitting.
	 */
	private void setBottleWheelView() {
		if (timertype.equals("bottletimer")) {
			// 从计时器进入
			wy_timer_layout.setVisibility(View.VISIBLE);
			long leave = getLeaveTime();
			long add = 0;
			if (leave != -1) {
				add = System.currentTimeMillis() - leave;
				setLeaveTime(-1);
			}
			chronometer.setBase(getSaveTime("sleepandbottle") - add);
			chronometer.start();
			booltimer = true;
		} else {
			wy_one_wheel.setMyVisible();
		}
		String[] type = BottleFeedPicker.getStringDate(0);
		String[] measure = BottleFeedPicker.getStringDate(1);
		wy_two_wheel.setWheelView(100, 2, null, 2, type, measure);
		wy_two_wheel.setTitle("种类/毫升");
		wy_two_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				String[] datas = data.split(",");
				// Stored as "kind/volume", joining the two columns with a slash.
				bottleBean.type_capacity = datas[0] + "/" + datas[1];
			}
		});

		String[] duration = BottleFeedPicker.getStringDate(2);
		wy_one_wheel.setWheelView(100, 1, null, 2, new String[][] { duration });
		wy_one_wheel.setTitle("喝的时长");
		wy_one_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				// drinkLong holds minutes: the duration item minus its two unit characters, so
				// "20分钟" gives 20.
				bottleBean.drinkLong = Long.valueOf(data.substring(0, data.length() - 2));
			}
		});

		wy_two_wheel.getWheelLastButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wy_two_wheel.setMyGone();
				wy_one_wheel.setMyVisible();
			}
		});

		String[] startorend = BottleFeedPicker.getStringDate(3);
		String[] date = BottleFeedPicker.getStringDate(4);
		String[] hour = BottleFeedPicker.getStringDate(5);
		String[] minute = BottleFeedPicker.getStringDate(7);
		LinearLayout.LayoutParams paramsStartOrEnd = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 7);

		LinearLayout.LayoutParams[] params = { paramsStartOrEnd, paramsDate, paramsHour, paramsMinu };

		wy_three_wheel.setWheelView(100, 4, params, 2, startorend, date, hour, minute);
		// Presets the time wheel to today and the current hour and minute.
		setDefTimeWheelView();

		wy_three_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {

				String[] datas = data.split(",");

				String month, day;
				String date = datas[1];
				if (date.equals("今天")) {
					String[] str = new SimpleDateFormat("MM-dd").format(new Date()).split("-");
					month = str[0];
					day = str[1];
				} else {
					String[] str = date.split("月");
					month = str[0];
					day = str[1].replace("日", "");
				}

				String hour = datas[2];
				String minute = datas[3];

				// An end time derives the start from drinkLong minutes: an end of 10:30 with 20
				// minutes gives a start of 10:10. A start time leaves drinkEnd untouched.
				if ("开喝时间".equals(datas[0])) {
					bottleBean.drinkStart = mCalendarUtil.getLongByString(month, day, hour, minute);

				} else {
					bottleBean.drinkEnd = mCalendarUtil.getLongByString(month, day, hour, minute);
					bottleBean.drinkStart = mCalendarUtil.getLongByString(month, day, hour, minute)
							- bottleBean.drinkLong * 60 * 1000;
				}
			}
		});
		wy_three_wheel.setTitle("喝的时间");
		wy_four_wheel.setWheelView(100, 1, null, 2, new String[][] { { "无吐奶", "有吐奶" } });
		wy_four_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				if (data.contains("无吐奶")) {
					bottleBean.isSpits = "false";
				} else if (data.contains("有吐奶")) {
					bottleBean.isSpits = "true";
				}
			}
		});
		wy_four_wheel.setTitle("是否吐奶");
	}

	/**
	 * Binds views and wires every step button. It must run after setContentView and before the
	 * setup methods, which use these fields.
	 */
	private void findViewByIds() {
		ImageButton gohome = (ImageButton) findViewById(R.id.gohome);
		gohome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving by the home button goes through backToHome, which saves timer state
				// rather than clearing it.
				backToHome();
			}
		});

		wy_timer_layout = (LinearLayout) findViewById(R.id.wy_timer_layout);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		wy_timer_cancel = (Button) findViewById(R.id.wy_timer_cancel);
		wy_timer_ok = (Button) findViewById(R.id.wy_timer_ok);

		wy_breast_timer = (LinearLayout) findViewById(R.id.wy_breast_timer);
		wy_timerbglayout = (RelativeLayout) findViewById(R.id.wy_timerbglayout);
		wy_breast_leftlayout = (RelativeLayout) findViewById(R.id.wy_breast_leftlayout);
		wy_breast_rightlayout = (RelativeLayout) findViewById(R.id.wy_breast_rightlayout);
		chronometer_right = (Chronometer) findViewById(R.id.chronometer_right);
		chronometer_left = (Chronometer) findViewById(R.id.chronometer_left);

		wy_timer_cancel.setOnClickListener(this);
		wy_timer_ok.setOnClickListener(this);

		wy_breast_leftlayout.setOnClickListener(this);
		wy_breast_rightlayout.setOnClickListener(this);

		wy_one_wheel = (MyWheelView) findViewById(R.id.wy_one_wheel);
		wy_two_wheel = (MyWheelView) findViewById(R.id.wy_two_wheel);
		wy_three_wheel = (MyWheelView) findViewById(R.id.wy_three_wheel);
		wy_four_wheel = (MyWheelView) findViewById(R.id.wy_four_wheel);
		one_ok = (Button) wy_one_wheel.findViewById(R.id.my_wheelview_ok);
		one_cancel = (Button) wy_one_wheel.findViewById(R.id.my_wheelview_cancel);
		wheel_view = (LinearLayout) wy_two_wheel.findViewById(R.id.wheel_view);

		two_ok = (Button) wy_two_wheel.findViewById(R.id.my_wheelview_ok);
		two_cancel = (Button) wy_two_wheel.findViewById(R.id.my_wheelview_cancel);
		two_last = (Button) wy_two_wheel.findViewById(R.id.my_wheelview_last);

		three_ok = (Button) wy_three_wheel.findViewById(R.id.my_wheelview_ok);
		three_cancel = (Button) wy_three_wheel.findViewById(R.id.my_wheelview_cancel);
		three_last = (Button) wy_three_wheel.findViewById(R.id.my_wheelview_last);

		four_ok = (Button) wy_four_wheel.findViewById(R.id.my_wheelview_ok);
		four_cancel = (Button) wy_four_wheel.findViewById(R.id.my_wheelview_cancel);
		four_last = (Button) wy_four_wheel.findViewById(R.id.my_wheelview_last);

		wy_rela = (RelativeLayout) findViewById(R.id.wy_rela);
		wy_edit = (EditText) findViewById(R.id.wy_edit);
		wy_button = (Button) findViewById(R.id.wy_button);

		// 辅食编辑框的按钮
		wy_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The food text must not be blank. An edit goes to the modify endpoint with the
				// record's serverid and no data source. A new record goes to the add endpoint with
				// the next local row id and the intent's data source.
				String food = wy_edit.getText().toString();
				if (food != null && !food.trim().equals("")) {
					foodBean.food = food;
					int id=0;
					String data;
					AsyncUpdateToServer task=new AsyncUpdateToServer();
					if(mid!=0){
						data = DataPackageTools.packageFoodsupp(foodBean, foodBean.serverid, "");
						task.execute(mNethandler,"/rest2/util/modify/foodsupp", data, channel);
					}else{
						ComplementaryFeedDAO fooddao = new ComplementaryFeedDAO(mContext);
						id = fooddao.fetchNextRowid();
						fooddao.close();
						data = DataPackageTools.packageFoodsupp(foodBean, ""+id, datasource);
						task.execute(mNethandler,"/rest2/util/add/foodsupp", data, channel);
					}
					
				} else {
					Toast.makeText(mContext, "内容不能为空！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		one_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flushes wheel one into its bean before moving on. Diaper then resets wheel two
				// to now, and food hides the wheels and shows the text box with the soft keyboard
				// toggled.
				wy_one_wheel.flashData();
				wy_one_wheel.setMyGone();
				wy_two_wheel.setMyVisible();
				two_last.setVisibility(View.VISIBLE);
				if (channel == 1) {
					initDateToDay();
				} else if (channel == 5) {
					wheel_view.setVisibility(View.GONE);
					// 辅食情况
					wy_rela.setVisibility(View.VISIBLE);
					wy_rela.requestFocus();
					imm.toggleSoftInput(0, 0);
				}
				getData();
			}
		});
		one_cancel.setOnClickListener(this);

		two_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sleep submits here. Diaper and breast move on to their last wheel with the
				// finish image, and bottle moves on to its time wheel.
				three_last.setVisibility(View.VISIBLE);
				wy_two_wheel.flashData();
				if (channel == 1) {
					wy_three_wheel.setMyVisible();
					wy_two_wheel.setMyGone();
					three_ok.setBackgroundResource(R.drawable.picker_finish);
				} else if (channel == 2) {
					String data;
					AsyncUpdateToServer task=new AsyncUpdateToServer();
					if(mid!=0){
						data = DataPackageTools.packageSleep(sleepBean,sleepBean.serverid+"" , "");
						task.execute(mNethandler,"/rest2/util/modify/sleep", data, channel);
					}else{
						BabySleepDAO sleepDao = new BabySleepDAO(mContext);
						int id = sleepDao.fetchNextRowid();
						sleepDao.close();
						data = DataPackageTools.packageSleep(sleepBean,""+id , datasource);
						task.execute(mNethandler,"/rest2/util/add/sleep", data, channel);
					}
		
				} else if (channel == 3) {
					wy_three_wheel.setMyVisible();
					wy_two_wheel.setMyGone();
				} else if (channel == 4) {
					wy_three_wheel.setMyVisible();
					wy_two_wheel.setMyGone();
					three_ok.setBackgroundResource(R.drawable.picker_finish);
				}
				getData();
			}
		});
		two_cancel.setOnClickListener(this);
		two_last.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wy_two_wheel.setMyGone();
				wy_one_wheel.setMyVisible();
			}
		});

		three_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Diaper and breast submit here and show progress; bottle moves on to the spitting
				// wheel.
				wy_three_wheel.flashData();
				if (channel == 1) {
					String data;
					AsyncUpdateToServer task=new AsyncUpdateToServer();
					if(mid!=0){
						data=DataPackageTools.packageDiapger(diaperBean, diaperBean.serverid, "");
						task.execute(mNethandler,"/rest2/util/modify/diaper", data, channel);
					}else{
						ChangeDiapersDAO diaperDao = new ChangeDiapersDAO(mContext);
						int id = diaperDao.fetchNextRowid();
						diaperDao.close();
						data=DataPackageTools.packageDiapger(diaperBean, ""+id, datasource);
						task.execute(mNethandler,"/rest2/util/add/diaper", data, channel);
					}
					showProgress("保存中");
					
				} else if (channel == 3) {
					four_last.setVisibility(View.VISIBLE);
					wy_three_wheel.setMyGone();
					wy_four_wheel.setMyVisible();
					four_ok.setBackgroundResource(R.drawable.picker_finish);
				} else if (channel == 4) {
					String data;
					AsyncUpdateToServer task=new AsyncUpdateToServer();
					if(mid!=0){
						data=DataPackageTools.packageBreastFeeding(breastBean, breastBean.serverid+"", "");
						task.execute(mNethandler,"/rest2/util/modify/breastmilk", data, channel);
					}else{
						BreastFeedDAO breastDao = new BreastFeedDAO(mContext);
						int id = breastDao.fetchNextRowid();
						breastDao.close();
						data=DataPackageTools.packageBreastFeeding(breastBean, ""+id, datasource);
						task.execute(mNethandler,"/rest2/util/add/breastmilk", data, channel);
					}
					showProgress("保存中");
				}
				getData();
			}
		});

		three_cancel.setOnClickListener(this);
		three_last.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wy_three_wheel.setMyGone();
				wy_two_wheel.setMyVisible();
			}
		});

		// 提交奶瓶喂养记录
		four_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Final bottle step: the edit or add choice depends on mid, as for the other
				// channels.
				wy_four_wheel.flashData();
				int id = 0;
				String data;
				AsyncUpdateToServer task=new AsyncUpdateToServer();
				if(mid!=0){
					data=DataPackageTools.packageBottle(bottleBean,bottleBean.serverid+"", "");
					task.execute(mNethandler,"/rest2/util/modify/feedingbottle", data, channel);
				}else{
					BottleFeedDAO bottleDao = new BottleFeedDAO(mContext);
					id = bottleDao.fetchNextRowid();
					bottleDao.close();
					data=DataPackageTools.packageBottle(bottleBean,id+"", datasource);
					task.execute(mNethandler,"/rest2/util/add/feedingbottle", data, channel);
				}
				showProgress("保存中");
				getData();
			}
		});
		four_last.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wy_four_wheel.setMyGone();
				wy_three_wheel.setMyVisible();
			}
		});

		four_cancel.setOnClickListener(this);
	}

	/**
	 * Opens the home screen and, while a timer runs, saves what resuming needs: each side's tag
	 * and label, chronometer bases as elapsed times, the wall-clock leave time and the record id.
	 * Paused sides are skipped, since controlTimer already saved their time when pausing.
	 */
	protected void backToHome() {
		go(HomeActivity.class);
		if (booltimer) {
			Object tag = wy_breast_leftlayout.getTag();
			// A side that was never tapped has no tag and is saved as empty.
			String lefttag = tag != null ? (String) tag : "";
			saveBreakState("milkstate", "left", lefttag);
			tag = wy_breast_rightlayout.getTag();
			String righttag = tag != null ? (String) tag : "";
			saveBreakState("milkstate", "right", righttag);
			saveTime("sleepandbottle", chronometer.getBase());
			if (!righttag.equals(TAG_PAUSE)) {
				saveTime("right", chronometer_right.getBase());
			}
			if (!lefttag.equals(TAG_PAUSE)) {
				saveTime("left", chronometer_left.getBase());
			}
			saveBreakLable("lable_left", "left", chronometer_left.getText().toString());
			saveBreakLable("lable_right", "right", chronometer_right.getText().toString());
			// Read back by the setup methods to add the time spent away to the running timers.
			setLeaveTime(System.currentTimeMillis());
			MyPrefs.setTimerMid(mContext, mid);
		}
	}

	private void initDateToDay() {
		// Resets diaper wheel two to today and the current hour and minute.
		WheelView wheelView = wy_two_wheel.getWheelViewByIndex(0);
		wheelView.setCurrentItem(TemperturePicker.todayIndex);

		CalendarUtil calendarUtil = new CalendarUtil();
		int[] currentTime = calendarUtil.getCurrentTime();

		wheelView = wy_two_wheel.getWheelViewByIndex(1);
		wheelView.setCurrentItem(currentTime[2]);

		wheelView = wy_two_wheel.getWheelViewByIndex(2);
		wheelView.setCurrentItem(currentTime[3]);
	}

	/**
	 * 得到时间，返回一个long型的值
	 * 
	 * @param dateText
	 *            12月31日,09点,09分
	 */
	private long getTime(String dateText) {
		// Prepends the current year so the split yields year, date, hour and minute. Example:
		// "12月31日,09点,09分" gives month 12, day 31, 9:09 this year, with seconds taken from now.
		// "今天" keeps today's month and day.
		Date date = new Date();
		String[] array = (date.getYear() + 1900 + "年," + dateText).split(",");
		Calendar cal = Calendar.getInstance();
		int year = Integer.parseInt(array[0].substring(0, 4));
		int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int second = cal.get(Calendar.SECOND);
		QLog.debug(TAG, "month===" + month + "day===" + day + "second==" + second);
		if (!array[1].equals("今天")) {
			month = getIntMonth(array[1]);
			day = getIntDay(array[1]);
		}
		hourOfDay = getInterValue(array[2]);
		minute = getInterValue(array[3]);
		// The Date constructor counts years from 1900 and months from 0, hence the offsets.
		Date d = new Date(year-1900, month - 1, day, hourOfDay, minute, second);
		return d.getTime();
	}

	/**
	 * Takes the text between 月 and the last character: "12月31日" gives 31.
	 */
	private int getIntDay(String monthday) {
		int index = monthday.indexOf("月");
		return Integer.parseInt(monthday.substring(index + 1, monthday.length() - 1));
	}

	/**
	 * Takes the text before 月: "12月31日" gives 12.
	 */
	private int getIntMonth(String monthday) {
		int index = monthday.indexOf("月");
		return Integer.parseInt(monthday.substring(0, index));
	}

	// 解析带中文单位的数字，如“09点”
	int getInterValue(String value) {
		// Collects characters below 256 and parses them once a wider character, such as a Chinese
		// unit, follows: "09点" gives 9. Text with no such character returns -1.
		int result = -1;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			if (value.charAt(i) < 256) {
				sb.append(value.charAt(i));
			} else {
				result = Integer.parseInt(sb.toString());
			}
		}
		return result;
	}

	private void setDefTimeWheelView() {
		// Presets the bottle time wheel: the date column to today, and hour and minute from
		// indexes 2 and 3 of getCurrentTime.
		int today = BottleFeedPicker.getToday();
		WheelView wheelView = wy_three_wheel.getWheelViewByIndex(1);
		wheelView.setCurrentItem(today);

		int[] currentTime = mCalendarUtil.getCurrentTime();

		wheelView = wy_three_wheel.getWheelViewByIndex(2);
		wheelView.setCurrentItem(currentTime[2]);

		wheelView = wy_three_wheel.getWheelViewByIndex(3);
		int minute = currentTime[3];
		wheelView.setCurrentItem(minute);
	}

	/**
	 * Handles the timer buttons, every wheel's cancel button and the two breast side panels.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// There is no break here, so timer cancel also runs the wheel-cancel path, which closes
		// the DAOs and finishes.
		case R.id.wy_timer_cancel:
			booltimer = false;
			clearTimeAndState();

		case R.id.my_wheelview_cancel:
			if (diaperDao != null && diaperDao.isOpen()) {
				diaperDao.close();
			}
			if (sleepDao != null && sleepDao.isOpen()) {
				sleepDao.close();
			}
			if (bottleDao != null && bottleDao.isOpen()) {
				bottleDao.close();
			}
			if (breastDao != null && breastDao.isOpen()) {
				breastDao.close();
			}
			if (feeddao != null && feeddao.isOpen()) {
				feeddao.close();
			}
			finish();

			break;
		case R.id.wy_timer_ok:
			// 计时结束
			booltimer = false;
			// Each side's mm:ss label counts whole minutes, rounded up by adding 1. Example: left
			// "03:20" and right "05:10" give 3 + 5 + 1 = 9, so left_right_long is "9分钟" and
			// itemlong is 540000. When only one side ran, only that side's length is set.
			if (channel == 4) {
				chronometer_left.stop();
				chronometer_right.stop();
				clearTime("left");
				clearTime("right");
				String lefttime = chronometer_left.getText().toString();
				String righttime = chronometer_right.getText().toString();
				String[] lefts = lefttime.split(":");
				String[] rights = righttime.split(":");
				if (lefttime.equals("00:00") || righttime.equals("00:00")) {
					if (!righttime.equals("00:00")) {
						int time = Integer.valueOf(rights[0]) + 1;
						breastBean.setRigh_long(time + "分钟");
						itemlong = time * 60 * 1000;
					} else if (!lefttime.equals("00:00")) {
						int time = Integer.valueOf(lefts[0]) + 1;
						breastBean.setLeft_long(time + "分钟");
						itemlong = time * 60 * 1000;
					}
				} else {
					int time = Integer.valueOf(rights[0]) + Integer.valueOf(lefts[0]) + 1;
					breastBean.setLeft_right_long(time + "分钟");
					itemlong = time * 60 * 1000;
				}
				// With both sides at zero nothing was timed, so the toast shows and the timer
				// panel stays open.
				if (lefttime.equals("00:00") && righttime.equals("00:00")) {
					Toast.makeText(mContext, "对不起，您没有计时！", Toast.LENGTH_LONG).show();
				} else {
					wy_timer_layout.setVisibility(View.GONE);
					wy_two_wheel.setMyVisible();
				}
			} else {
				chronometer.stop();
				// The label reads m:ss or h:mm:ss; three parts mean the hours come first.
				String[] times = chronometer.getText().toString().split(":");
				if (getIntent().getStringExtra("timer").equals("sleeptimer")) {
					clearTime("sleeptimer");
					int min = (times.length > 2 ? Integer.valueOf(times[0]) * 60 + Integer.valueOf(times[1])
							: Integer.valueOf(times[0])) + 1;
					String sleeplong = "";
					// min / 60 > 1 holds only from 120 minutes up. 150 gives "2小时30分钟", while 90
					// stays "90分钟".
					if (min / 60 > 1) {
						sleeplong = min / 60 + "小时" + (min - ((min / 60) * 60)) + "分钟";
					} else {
						sleeplong = min + "分钟";
					}
					sleepBean.setSleepLong(sleeplong);
					itemlong = min * 60 * 1000;
				} else if (getIntent().getStringExtra("timer").equals("bottletimer")) {
					// Bottle duration in minutes, rounded up by 1 like the sleep case.
					bottleBean.drinkLong = (times.length > 2 ? Integer.valueOf(times[0]) * 60 + Integer.valueOf(times[1])
							: Integer.valueOf(times[0])) + 1;
					clearTime("bottletimer");
				}
				wy_timer_layout.setVisibility(View.GONE);
				wy_two_wheel.setMyVisible();
			}
			getData();
			break;
		case R.id.wy_breast_leftlayout:
			// Tapping a side panel starts, pauses or switches that side's timer.
			controlTimer(wy_breast_leftlayout);
			break;
		case R.id.wy_breast_rightlayout:
			controlTimer(wy_breast_rightlayout);
			break;
		}
	}

	/**
	 * 清除一些必要的状态
	 */
	private void clearTimeAndState() {
		// Clears saved state for the current timer type so a later visit starts from zero. That
		// covers the MyPrefs timer and id, the stored elapsed times and, for breast feeding, both
		// side states and labels.
		MyPrefs.setTimer(mContext, "");
		MyPrefs.setTimerMid(mContext, 0);
		if (timertype.equals("sleeptimer")) {
			chronometer.stop();
			clearTime("sleepandbottle");
		} else if (timertype.equals("bottletimer")) {
			clearTime("sleepandbottle");
		} else if (timertype.equals("breasttimer")) {
			chronometer_right.stop();
			chronometer_left.stop();
			saveBreakState("milkstate", "right", "");
			saveBreakState("milkstate", "left", "");
			clearTime("right");
			clearTime("left");
			saveBreakLable("lable_left", "left", "00:00");
			saveBreakLable("lable_right", "right", "00:00");
		}
	}

	/**
	 * Starting one side pauses the other if it runs and saves that side's elapsed time. A paused
	 * side resumes from its saved time, and a side with no tag begins at zero. Tapping a running
	 * side pauses it and saves its time.
	 */
	private void controlTimer(RelativeLayout layout) {

		if (layout == wy_breast_leftlayout) {
			if (wy_breast_leftlayout.getTag() == null || wy_breast_leftlayout.getTag() == TAG_PAUSE) {
				if (wy_breast_leftlayout.getTag() == TAG_PAUSE) {
					chronometer_left.setBase(getSaveTime("left"));
				} else {
					chronometer_left.setBase(SystemClock.elapsedRealtime());
				}
				if (wy_breast_rightlayout.getTag() == TAG_START) {
					wy_breast_rightlayout.setTag(TAG_PAUSE);
					wy_breast_rightlayout.setBackgroundResource(R.drawable.wy_breast_close);
					chronometer_right.stop();
					saveTime("right", chronometer_right.getBase());
				}
				wy_breast_leftlayout.setTag(TAG_START);
				wy_breast_leftlayout.setBackgroundResource(R.drawable.wy_breast_open);
				// The right tag becomes pause even if it never ran. Its next start then reads the
				// saved time, and a stored 0 gives a base of now, i.e. zero.
				wy_breast_rightlayout.setTag(TAG_PAUSE);
				chronometer_left.start();
			} else if (wy_breast_leftlayout.getTag() == TAG_START) {
				wy_breast_leftlayout.setTag(TAG_PAUSE);
				wy_breast_leftlayout.setBackgroundResource(R.drawable.wy_breast_close);
				chronometer_left.stop();
				saveTime("left", chronometer_left.getBase());
			}
		} else {
			if (wy_breast_rightlayout.getTag() == null || wy_breast_rightlayout.getTag() == TAG_PAUSE) {
				if (wy_breast_rightlayout.getTag() == TAG_PAUSE) {
					chronometer_right.setBase(getSaveTime("right"));
				} else {
					chronometer_right.setBase(SystemClock.elapsedRealtime());
				}
				if (wy_breast_leftlayout.getTag() == TAG_START) {
					wy_breast_leftlayout.setTag(TAG_PAUSE);
					wy_breast_leftlayout.setBackgroundResource(R.drawable.wy_breast_close);
					chronometer_left.stop();
					saveTime("left", chronometer_left.getBase());
				}
				wy_breast_rightlayout.setTag(TAG_START);
				wy_breast_rightlayout.setBackgroundResource(R.drawable.wy_breast_open);
				chronometer_right.start();
			} else if (wy_breast_rightlayout.getTag() == TAG_START) {
				wy_breast_rightlayout.setTag(TAG_PAUSE);
				wy_breast_rightlayout.setBackgroundResource(R.drawable.wy_breast_close);
				chronometer_right.stop();
				saveTime("right", chronometer_right.getBase());
			}
		}
	}

	/**
	 * 当点击返回键的时候，清除一些必要的state
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back discards any running timer, unlike the home button, which saves it for resuming.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			booltimer = false;
			clearTimeAndState();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stores elapsed time (now minus base) instead of the base, so the value survives stopping and
	 * restarting. getSaveTime inverts it: 60000 stored gives a base of now − 60000, so the
	 * chronometer shows 01:00.
	 */
	public void saveTime(String name, long base) {
		SharedPreferences preferences = getSharedPreferences(name, MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putLong("time", SystemClock.elapsedRealtime() - base);
		editor.commit();
	}

	/**
	 * A missing or cleared value of 0 gives a base of now, so the chronometer shows 00:00.
	 */
	public long getSaveTime(String name) {
		SharedPreferences preferences = getSharedPreferences(name, MODE_PRIVATE);
		long time = SystemClock.elapsedRealtime() - preferences.getLong("time", 0);
		return time;
	}

	/**
	 * Zero is the value getSaveTime turns into a fresh base.
	 */
	public void clearTime(String name) {
		SharedPreferences preferences = getSharedPreferences(name, MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putLong("time", 0);
		editor.commit();
	}

	/**
	 * -1 marks that no leave is pending; setup methods reset it after using it.
	 */
	public void setLeaveTime(long time) {
		SharedPreferences preferences = getSharedPreferences("leavetime", MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putLong("time", time);
		editor.commit();
	}

	public long getLeaveTime() {
		SharedPreferences preferences = getSharedPreferences("leavetime", MODE_PRIVATE);
		return preferences.getLong("time", -1);
	}

	/**
	 * The state store holds TAG_START, TAG_PAUSE or empty for each side.
	 */
	public void saveBreakState(String name, String key, String value) {
		SharedPreferences preferences = getSharedPreferences(name, MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getBreakState(String name, String key) {
		SharedPreferences preferences = getSharedPreferences(name, MODE_PRIVATE);

		return preferences.getString(key, "");
	}

	/**
	 * Labels keep a paused side's shown text so it can be redisplayed without restarting.
	 */
	public void saveBreakLable(String name, String key, String value) {
		SharedPreferences preferences = getSharedPreferences(name, MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getBreakLable(String name, String key) {
		SharedPreferences preferences = getSharedPreferences(name, MODE_PRIVATE);
		return preferences.getString(key, "");
	}

	/**
	 * Posts the current channel's bean to the static mhandler with what set to the channel. It
	 * runs after every step and after a successful save, and mhandler is not assigned in this
	 * class.
	 */
	public void getData() {
		Message msg = mhandler.obtainMessage();
		msg.what = channel;

		if (channel == 1) {
			msg.obj = diaperBean;
		} else if (channel == 2) {
			msg.obj = sleepBean;
		} else if (channel == 3) {
			msg.obj = bottleBean;
		} else if (channel == 4) {
			msg.obj = breastBean;
		} else if (channel == 5) {
			msg.obj = foodBean;
		}
		mhandler.sendMessage(msg);
	}

	/**
	 * Takes upload results and its own delayed messages. An Integer result of 1 writes the bean
	 * locally, updated by mid or inserted with serverid set to the next row id, and HIDE_RPROCESS
	 * then closes the screen 2 seconds later. Any other result shows a retry message, and
	 * HIDE_RPROCESS_FAIL only hides progress so the user can submit again.
	 */
	public Handler mNethandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HIDE_RPROCESS) {
				finishProgress();
				clearTimeAndState();
				finish();
			}else if(msg.what == HIDE_RPROCESS_FAIL){
				finishProgress();
			}else if (msg.obj instanceof Integer) {
				int result=(Integer)msg.obj;
				if(result==1){
					showProgress("保存成功");
					mNethandler.sendEmptyMessageDelayed(HIDE_RPROCESS, 2000);
					 // msg.what is matched against the channel numbers to pick the table to write.
					 if (msg.what == 1) {
						 diaperDao = new ChangeDiapersDAO(mContext);
						 if(mid!=0){
							 diaperDao.updateData(String.valueOf(mid), diaperBean);
						 }else{
							 diaperBean.serverid=diaperDao.fetchNextRowid()+"";
							 diaperDao.insertData(diaperBean);
						 }
						diaperDao.close();
					} else if (msg.what == 2) {
						
						sleepDao = new BabySleepDAO(mContext);
						 if(mid!=0){
							 sleepDao.updateData(String.valueOf(mid), sleepBean);
						 }else{
							 sleepBean.serverid=""+sleepDao.fetchNextRowid();
							 sleepDao.insertData(sleepBean);
						 }
						
						sleepDao.close();
					} else if (msg.what == 3) {
						
						bottleDao = new BottleFeedDAO(mContext);
						 if(mid!=0){
							 bottleDao.updateData(String.valueOf(mid), bottleBean);
						 }else{
							 bottleBean.serverid=""+bottleDao.fetchNextRowid();
							 bottleDao.insertData(bottleBean);
						 }
						bottleDao.close();
					} else if (msg.what == 4) {
						
						breastDao = new BreastFeedDAO(mContext);
						 if(mid!=0){
							 breastDao.updateData(String.valueOf(mid), breastBean);
						 }else{
							 breastBean.serverid=""+breastDao.fetchNextRowid();
							 breastDao.insertData(breastBean);
						 }
						breastDao.close();
					} else if (msg.what == 5) {
						feeddao = new ComplementaryFeedDAO(mContext);
						 if(mid!=0){
							 feeddao.updateData(String.valueOf(mid), foodBean);
						 }else{
							 foodBean.serverid=""+feeddao.fetchNextRowid();
							 feeddao.insertData(foodBean);
						 }
						feeddao.close();
						// Food editing opened the soft keyboard, so it is toggled again after
						// saving.
						imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					}
					
					getData();
				}else{
					showProgress("保存失败，请重试");
					mNethandler.sendEmptyMessageDelayed(HIDE_RPROCESS_FAIL, 2000);
				}
			}
		}
	};
	
	/**
	 * Message codes distinct from channel numbers 1 to 5, which the same handler also tests in
	 * msg.what.
	 */
	private static final int HIDE_RPROCESS=99;
	/**请求失败*/
	private static final int HIDE_RPROCESS_FAIL = 110;
	
	/**
	 * Receives each step's bean from getData.
	 */
	public static Handler mhandler;
}
