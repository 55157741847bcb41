/*
 * Shows the account book's spending for one month or one year, either as a flat list ordered by
 * time or as one row per spending category that can be expanded. Every control handler rewrites
 * curTime and the header labels, then calls intiData with a start and end in milliseconds.
 * intiData loads entries through MotherAccountDAO and hands them to one of two adapters that are
 * created once and reused; each expanded category row gets its own AccountType_ItemAdapter.
 * curTime is shared state that every handler reads by splitting it on '-', and each handler writes
 * it back as unpadded year-month-day.
 */
package com.talrito.app.kid.gears.accountnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.temperature.TemperturePicker;
import com.talrito.app.kid.sqlite.bean.MotherAccountBean;
import com.talrito.app.kid.sqlite.dbdao.MotherAccountDAO;
import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.views.MyWheelView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 类说明：账本列表页，有按月、年，按时间、类型查看账本信息
 */
public class AccountListActivity extends BaseScreen {

	SimpleDateFormat sm;
	private TextView topshowTime, leftaccountTime, accountTotal, byyear, bymonth, bytype, bytime;
	private ListView ls;
	LayoutInflater layoutInflater;
	AccountTypeListAdapter mTypeAdapter;
	AccountTimeListAdapter mTimeAdapter;

	private final int TIME_MODE_YEAR = 1;
	private final int TIME_MODE_MONTH = 2;
	/**
	 * Current span: TIME_MODE_MONTH (2, the default) or TIME_MODE_YEAR. The type adapter also
	 * reads this field to decide whether to add a chart row.
	 */
	int TIME_MODE = 2;

	private final int TYPE_MODE_TYPE = 1;
	private final int TYPE_MODE_TIME = 2;
	/**
	 * Current grouping: TYPE_MODE_TIME (2, the default) for the flat list, or TYPE_MODE_TYPE for
	 * the category rows.
	 */
	int TYPE_MODE = 2;

	/**
	 * Day being viewed, as "year-month-day" without zero padding. preTime and nextTime parse all
	 * three parts, so every writer must keep this shape.
	 */
	private String curTime = "";
	int curYear = 2013;
	int curMoth = 2;
	MyWheelView yearpicker, monthpicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back arrow clears the lists held by both adapters before switching to
		// KeepAccountNewActivity, the same as onBackPressed does.
		setTopTitle("报表", 0, R.drawable.back_but, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mTimeAdapter != null) {
					mTimeAdapter.clean();
				}
				if (mTypeAdapter != null) {
					mTypeAdapter.clean();
				}
				go(KeepAccountNewActivity.class);
				finish();
			}
		}, 0, 0, null, R.drawable.diary_title_bg, false);
		setContent(R.layout.account_listnew);
		sm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		topshowTime = (TextView) findViewById(R.id.top_account_time);
		leftaccountTime = (TextView) findViewById(R.id.account_showtime);
		accountTotal = (TextView) findViewById(R.id.account_showtotal);
		Date date = new Date();
		// Date.getYear counts from 1900 and getMonth from 0, so both are shifted. For example, a
		// getMonth of 0 becomes month 1.
		curTime = (date.getYear() + 1900) + "-" +  (date.getMonth() + 1) + "-" + date.getDate();
		topshowTime.setText((date.getYear() + 1900) + "年" + (date.getMonth() + 1) + "月");
		leftaccountTime.setText((date.getMonth() + 1) + "月");		
		ls = (ListView) findViewById(R.id.account_list);
		layoutInflater = LayoutInflater.from(this);
		findViewById(R.id.account_pretime).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				preTime();
			}
		});
		findViewById(R.id.account_nexttime).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nextTime();
			}
		});
		bymonth = (TextView) findViewById(R.id.account_bymonth);
		bymonth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bymonth.setBackgroundResource(R.drawable.account_bymonthpre);
				byyear.setBackgroundResource(R.drawable.account_byyear);
				TIME_MODE = TIME_MODE_MONTH;
				// Going back to month mode always jumps to today's month; it does not keep the
				// year that was being viewed.
				Date date = new Date();
				curTime = (date.getYear() + 1900) + "-" +  (date.getMonth() + 1) + "-" + date.getDate();
				topshowTime.setText((date.getYear() + 1900) + "年" + (date.getMonth() + 1) + "月");
				// The header text is rebuilt from the split curTime parts, which replaces the text
				// set just above.
				String[] data = curTime.split("-");
				topshowTime.setText(data[0] + "年" + data[1] + "月");
				leftaccountTime.setText(data[1] + "月");
				intiData(TIME_MODE, TYPE_MODE, DateUtil.getMonthFirstDayMillis(curTime), DateUtil.getMonthEndDayMillis(curTime));
			}
		});
		byyear = (TextView) findViewById(R.id.account_byyear);
		byyear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				byyear.setBackgroundResource(R.drawable.account_byyearpre);
				bymonth.setBackgroundResource(R.drawable.account_bymonth);
				TIME_MODE = TIME_MODE_YEAR;
				// Year mode keeps only the year of curTime. The January string is passed to the
				// month-start helper and the December string to the month-end helper, so the range
				// covers the whole year.
				String[] data = curTime.split("-");
				String start = data[0] + "-1-1";
				String end = data[0] + "-12-31";
				
				topshowTime.setText(data[0] + "年");
				leftaccountTime.setText(data[0] + "年");
				intiData(TIME_MODE, TYPE_MODE, DateUtil.getMonthFirstDayMillis(start), DateUtil.getMonthEndDayMillis(end));
			}
		});
		bytime = (TextView) findViewById(R.id.account_bytime);
		bytime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bytime.setBackgroundResource(R.drawable.account_bytimepre);
				bytype.setBackgroundResource(R.drawable.account_bytype);
				TYPE_MODE = TYPE_MODE_TIME;
				// Changing the grouping keeps the current span. The year range is recomputed here,
				// because intiData only receives milliseconds.
				if (TIME_MODE == TIME_MODE_YEAR) {
					String[] data = curTime.split("-");
					String start = data[0] + "-1-1";
					String end = data[0] + "-12-31";
					topshowTime.setText(data[0] + "年");
					leftaccountTime.setText(data[0] + "年");
					intiData(TIME_MODE, TYPE_MODE, DateUtil.getMonthFirstDayMillis(start), DateUtil.getMonthEndDayMillis(end));
				} else {
					intiData(TIME_MODE, TYPE_MODE, DateUtil.getMonthFirstDayMillis(curTime), DateUtil.getMonthEndDayMillis(curTime));
				}
			}
		});
		bytype = (TextView) findViewById(R.id.account_bytype);
		bytype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bytype.setBackgroundResource(R.drawable.account_bytypepre);
				bytime.setBackgroundResource(R.drawable.account_bytime);
				TYPE_MODE = TYPE_MODE_TYPE;
				if (TIME_MODE == TIME_MODE_YEAR) {
					String[] data = curTime.split("-");
					String start = data[0] + "-1-1";
					String end = data[0] + "-12-31";
					topshowTime.setText(data[0] + "年");
					leftaccountTime.setText(data[0] + "年");
					intiData(TIME_MODE, TYPE_MODE, DateUtil.getMonthFirstDayMillis(start), DateUtil.getMonthEndDayMillis(end));
				} else {
					intiData(TIME_MODE, TYPE_MODE, DateUtil.getMonthFirstDayMillis(curTime), DateUtil.getMonthEndDayMillis(curTime));
				}
			}
		});
		// First load uses the defaults: a flat time list for the current month.
		intiData(TIME_MODE, TYPE_MODE, DateUtil.getMonthFirstDayMillis(curTime), DateUtil.getMonthEndDayMillis(curTime));
		findViewById(R.id.top_account_time).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the header opens the picker that matches the current span.
				if (TIME_MODE == TIME_MODE_MONTH) {
					monthpicker.setMyVisible();
				} else {
					yearpicker.setMyVisible();
				}
			}
		});
		// The pickers are looked up after the header listener is set. This works because the
		// listener only reads them when clicked, after onCreate has finished.
		yearpicker = (MyWheelView) findViewById(R.id.account_selyear);
		monthpicker = (MyWheelView) findViewById(R.id.account_selyearmonth);
		initYearPicer();
		initYearMonthPicker();
	}
	
	private void initYearPicer() {
		CalendarUtil mCalendarUtil = new CalendarUtil();
		LayoutParams paramsYear = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 8);
		this.yearpicker.setWheelView(100,
				1,
				new LayoutParams[]{paramsYear},
				2,
				new Object[][] {TemperturePicker.getYear(mCalendarUtil, 10)});
		this.yearpicker.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				// The picker value ends in a one-character unit suffix, which is dropped to leave
				// the year number. curTime then becomes the first of January of that year.
				String year = data.substring(0, data.length() - 1);
				String start = year + "-1-1";
				String end = year + "-12-31";
				topshowTime.setText(year + "年");
				leftaccountTime.setText(year + "年");
				// Because curTime is stored as January 1, later stepping and mode switches start
				// from the chosen year.
				curTime = start;
				intiData(TIME_MODE, TYPE_MODE, DateUtil.getMonthFirstDayMillis(start), DateUtil.getMonthEndDayMillis(end));
			}
		});
	}
	
	private void initYearMonthPicker() {
		CalendarUtil mCalendarUtil = new CalendarUtil();
		LayoutParams paramsYear = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 8);
		LayoutParams paramsMonth = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 7);
		this.monthpicker.setWheelView(100, 2,
				new LayoutParams[]{paramsYear,paramsMonth},
				2, TemperturePicker.getYear(mCalendarUtil, 10),
				new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月",});
		this.monthpicker.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String datas) {
				// The value is the two wheel labels joined by a comma. The month label "3月" loses
				// its last character to give "3", and curTime becomes year-3-1.
				String[] data = datas.split(",");
				String year = data[0].substring(0, data[0].length() - 1);
				String month = data[1].substring(0, data[1].length() - 1);
				topshowTime.setText(data[0] + data[1]);
				leftaccountTime.setText(data[1]);
				curTime = year + "-" + month + "-1";
				intiData(TIME_MODE, TYPE_MODE, DateUtil.getMonthFirstDayMillis(curTime), DateUtil.getMonthEndDayMillis(curTime));
			}
		});
	}
	
	/**
	 * Month mode adds one month, with 12 rolling over to month 1 of the next year. Year mode adds
	 * one year and keeps the month and day.
	 */
	protected void nextTime() {
		if (TIME_MODE == TIME_MODE_MONTH) {
			String[] day = curTime.split("-");
			int year = Integer.parseInt(day[0]);
			int month = Integer.parseInt(day[1]);
			month++;
			if (month == 13) {
				month = 1;
				year++;
			}
			// The range comes from the next-month helpers applied to the old curTime, so it must
			// be computed before curTime is overwritten on the following line.
			long start = DateUtil.getNextMonthFirstDay(curTime);
			long end = DateUtil.getNextMonthEndDay(curTime);
			// The day part is carried over unchanged from the old curTime.
			curTime = year + "-" + month + "-" + day[2];
			topshowTime.setText(year + "年" + month + "月");
			leftaccountTime.setText(month + "月");
			intiData(TIME_MODE, TYPE_MODE, start, end);
		} else {
			String[] day = curTime.split("-");
			int year = Integer.parseInt(day[0]);
			int month = Integer.parseInt(day[1]);
			year++;
			String start = year + "-1-1";
			String end = year + "-12-31";
			curTime = year + "-" + month + "-" + day[2];
			topshowTime.setText(year + "年");
			leftaccountTime.setText(year + "年");
			intiData(TIME_MODE, TYPE_MODE, DateUtil.getMonthFirstDayMillis(start), DateUtil.getMonthEndDayMillis(end));
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open picker. The screen is left only when neither picker is
		// showing.
		if (this.yearpicker.getMyVisibility() == View.VISIBLE) {
			this.yearpicker.setMyGone();
			return;
		}
		if (this.monthpicker.getMyVisibility() == View.VISIBLE) {
			this.monthpicker.setMyGone();
			return;
		}
		if (mTimeAdapter != null) {
			mTimeAdapter.clean();
		}
		if (mTypeAdapter != null) {
			mTypeAdapter.clean();
		}
		goAndFinish(com.talrito.app.kid.gears.accountnew.KeepAccountNewActivity.class, 0);
	}

	/**
	 * Mirror of nextTime: month 1 steps back to month 12 of the previous year, and year mode
	 * subtracts one year.
	 */
	protected void preTime() {
		if (TIME_MODE == TIME_MODE_MONTH) {
			String[] day = curTime.split("-");
			int year = Integer.parseInt(day[0]);
			int month = Integer.parseInt(day[1]);
			month--;
			if (month == 0) {
				month = 12;
				year--;
			}
			// As in nextTime, the range is computed from curTime before it is rewritten.
			long start = DateUtil.getPreviousMonthFirstDay(curTime);
			long end = DateUtil.getPreviousMonthEndDay(curTime);
			// The start time is turned back into a Date only to log its month number.
			Date d = new Date();
			d.setTime(start);
			QLog.debug("month===================", "" + (d.getMonth() + 1));
			curTime = year + "-" + month + "-" + day[2];
			topshowTime.setText(year + "年" + month + "月");
			leftaccountTime.setText(month + "月");
			intiData(TIME_MODE, TYPE_MODE, start, end);
		} else {
			String[] day = curTime.split("-");
			int year = Integer.parseInt(day[0]);
			int month = Integer.parseInt(day[1]);
			year--;
			String start = year + "-1-1";
			String end = year + "-12-31";
			curTime = year + "-" + month + "-" + day[2];
			topshowTime.setText(year + "年");
			leftaccountTime.setText(year + "年");
			intiData(TIME_MODE, TYPE_MODE, DateUtil.getMonthFirstDayMillis(start), DateUtil.getMonthEndDayMillis(end));
		}
	}

	/**
	 * Only typeMode chooses the branch. The type adapter reads the TIME_MODE field itself when it
	 * counts its rows.
	 */
	protected void intiData(int timeMode, int typeMode, long start, long end) {
		if (typeMode == TYPE_MODE_TIME) {
			// A DAO is opened for each load and closed as soon as the rows are fetched.
			MotherAccountDAO dao = new MotherAccountDAO(mContext);
			ArrayList<MotherAccountBean> data = dao.fetchAllData(start, end);
			dao.close();
			// The adapter is created once per screen; setData replaces its data on each load.
			if (mTimeAdapter == null) {
				mTimeAdapter = new AccountTimeListAdapter();
			}
			mTimeAdapter.setData(data);
			// setAdapter is called every time because the ListView may currently hold the other
			// adapter.
			ls.setAdapter(mTimeAdapter);
			mTimeAdapter.notifyDataSetChanged();
			// In time mode the total is computed here. In type mode the adapter's setData writes
			// it instead.
			accountTotal.setText("" + String.format("%.2f", getCount(data)));
		} else if (typeMode == TYPE_MODE_TYPE) {
			MotherAccountDAO dao = new MotherAccountDAO(mContext);
			HashMap<String, ArrayList<MotherAccountBean>> data = dao.fetchDataByGroupNew(start, end);
			dao.close();
			if (mTypeAdapter == null) {
				mTypeAdapter = new AccountTypeListAdapter();
			}
			mTypeAdapter.setData(data);
			ls.setAdapter(mTypeAdapter);
		}
	}

	/**
	 * Adds up pay_count over the list as a float. An empty list gives 0, which is shown as "0.00".
	 */
	private float getCount(ArrayList<MotherAccountBean> data) {
		int size = data.size();
		float total = 0;
		for (int i = 0; i < size; i++) {
			total += data.get(i).pay_count;
		}
		return total;
	}

	/**
	 * Flat list of entries that shows a date header only above the first row of each day.
	 */
	class AccountTimeListAdapter extends BaseAdapter {
		ArrayList<MotherAccountBean> data;
		/**
		 * Maps a date label to the position, as a string, of the row that first showed that label.
		 */
		Hashtable<String, String> timepos = new Hashtable<String, String>();

		public void setData(ArrayList<MotherAccountBean> pdata) {
			data = pdata;
			// The header positions are cleared with each new data set so they are worked out again
			// from scratch.
			timepos.clear();
		}

		@Override
		public int getCount() {
			// Assumes setData has run; intiData always calls it right after creating the adapter.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * Empties the adapter's list in place.
		 */
		public void clean(){
			if (null != data)
				data.clear();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			if (convertView == null) {
				v = AccountListActivity.this.layoutInflater.inflate(R.layout.account_listnew_item, null);
			} else {
				v = convertView;
			}
			MotherAccountBean bean = data.get(position);
			TextView top = (TextView) v.findViewById(R.id.account_iteme_top);
			TextView left = (TextView) v.findViewById(R.id.account_listitemleft);
			TextView right = (TextView) v.findViewById(R.id.account_listitemright);
			TextView view = (TextView) v.findViewById(R.id.account_listitemcenter);
			TextView note = (TextView) v.findViewById(R.id.account_listitemnote);
			// For a four-digit year, the first five characters are the year and its 年, so
			// substring(5) leaves only the month and day.
			String year = getTime(bean.pay_time);
			// The first position drawn for a date claims its header. On later redraws only that
			// position shows the header, and every other row with the same date hides it.
			if (timepos.get(year) == null) {
				top.setVisibility(View.VISIBLE);
				top.setText(year.substring(5));
				timepos.put(year, "" + position);
			} else if (timepos.get(year).equals("" + position)) {
				top.setVisibility(View.VISIBLE);
				top.setText(year.substring(5));
			} else {
				top.setVisibility(View.GONE);
			}
			if (bean.pay_content != null && bean.pay_content.length() > 0) {
				left.setText(bean.pay_item + ">" + bean.pay_content);	
			} else {
				left.setText(bean.pay_item);
			}
			right.setText(String.format("%.2f", bean.pay_count));
			if (bean.note != null && bean.note.length() > 0) {
				note.setText(bean.note);
				note.setVisibility(View.VISIBLE);
			} else {
				note.setText("");
				note.setVisibility(View.GONE);
			}
			// The divider is switched on again because a reused view may come from the last row,
			// where it was hidden.
			v.findViewById(R.id.account_item_div).setVisibility(View.VISIBLE);
			// The first row gets the top header background. The last row gets the bottom
			// background, 24-pixel vertical padding and no divider. Middle rows reset both
			// backgrounds.
			if (position == 0) {
				top.setBackgroundResource(R.drawable.account_time_top);
			} else if (position == getCount() - 1) {
				View row1 = v.findViewById(R.id.temprow1);
				row1.setBackgroundResource(R.drawable.accont_item_bot);
				row1.setPadding((int) getResources().getDimension(R.dimen.account_time_last_left),
						24, (int) getResources().getDimension(R.dimen.account_time_last_left), 24);
				v.findViewById(R.id.account_item_div).setVisibility(View.GONE);
				v.setTag("aaa");
			} else if (position != 0){
				top.setBackgroundResource(R.drawable.account_time_mid);
				v.findViewById(R.id.temprow1).setBackgroundResource(R.drawable.account_item_bk);
				v.findViewById(R.id.account_item_div).setVisibility(View.VISIBLE);
			}
			return v;
		}

		private String getTime(long pay_time) {
			Date d = new Date(pay_time);
			return (d.getYear() + 1900) + "年" + (d.getMonth() + 1) +"月"+d.getDate() + "日";
		}
	}

	/**
	 * One row per category in KeepItem.sort order, including categories with no entries, followed
	 * in month mode by a row that opens the chart.
	 */
	class AccountTypeListAdapter extends BaseAdapter {
		HashMap<String, ArrayList<MotherAccountBean>> data;
		/**
		 * Categories whose row is expanded; only the presence of a key matters, not its value.
		 */
		Hashtable<String, String> typeopen = new Hashtable<String, String>();
		/**
		 * Formatted total for each category that has entries. Categories missing from this map
		 * show 0.00 and cannot be expanded.
		 */
		Hashtable<String, String> count = new Hashtable<String, String>();
		DecimalFormat df1 = new DecimalFormat("#0.##");

		int size = 0;
		OpenClick click = new OpenClick();
		CharClick charclick = new CharClick();
		boolean hasTubiao = false;

		public void setData(HashMap<String, ArrayList<MotherAccountBean>> pdata) {
			data = pdata;
			count.clear();
			// Reloading collapses every category.
			typeopen.clear();
			float total;
			// The row count comes from the category list, not from the number of entries.
			size = KeepItem.sort.length;
			int tempsize;
			float outtotal = 0;
			ArrayList<MotherAccountBean> temp;
			for (int i = 0; i < size; i++) {
				temp = data.get(KeepItem.sort[i]);
				if (temp != null) {
					tempsize = temp.size();
					total = 0;
					for (int j = 0; j < tempsize; j++) {
						total += temp.get(j).pay_count;
					}
					count.put(KeepItem.sort[i], String.format("%.2f", total));
					// 计算总的支出
					outtotal += total;
				}
			}
			// 设置总的支出
			accountTotal.setText("" + String.format("%.2f", outtotal * 1.0F));
		}

		@Override
		public int getCount() {
			// 按月查看时末尾多一行图表入口
			if (TIME_MODE == TIME_MODE_MONTH) {
				// hasTubiao is set here as a side effect. getItemViewType and getView read it
				// before calling getCount again, so they rely on the value from the latest
				// getCount call.
				hasTubiao = true;
				return size + 1;
			}
			hasTubiao = false;
			return size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void clean() {
			if (data != null) {
				data.clear();
			}
		}

		@Override
		public int getViewTypeCount() {
			// Two layouts, the chart row (type 0) and the category row (type 1), so a recycled
			// view is only reused for the same layout and the tag casts below hold.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (hasTubiao && position == getCount() - 1)
				return 0;
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			View v;
			CharHolder charhold = null;
			TypeHolder typehold = null;
			if (convertView == null) {
				if (type == 0) {// 图表行
					charhold = new CharHolder();
					v = layoutInflater.inflate(R.layout.account_item_type_char,
							null);
					v.setOnClickListener(charclick);
					v.findViewById(R.id.account_chart).setOnClickListener(
							charclick);
					charhold.v = v;
					charhold.btn = v.findViewById(R.id.account_chart);
					v.setTag(charhold);
				} else {
					typehold = new TypeHolder();
					v = layoutInflater.inflate(
							R.layout.account_listnew_item_bytype, null);
					typehold.temprow1 = v.findViewById(R.id.temprow1);
					typehold.left = (TextView) v
							.findViewById(R.id.account_listitemleft);
					typehold.right = (TextView) v
							.findViewById(R.id.account_listitemright);
					typehold.center = (TextView) v
							.findViewById(R.id.account_listitemcenter);
					typehold.listview = (ListView) v
							.findViewById(R.id.account_list);
					typehold.item = v;
					v.setTag(typehold);
				}
			} else {
				v = convertView;
				if (type == 0) {
					charhold = (CharHolder) v.getTag();
				} else {
					typehold = (TypeHolder) v.getTag();
				}
			}

			// The chart row needs no binding beyond the listeners set when it was inflated.
			if (!(hasTubiao && position == getCount() - 1)) {
				boolean islast = false;
				// The last category row is the final row, or the second-to-last row when the chart
				// row follows it.
				if (position == getCount() - 1
						|| (hasTubiao && position == getCount() - 2)) {
					islast = true;
				}

				if (islast) {
					typehold.temprow1
							.setBackgroundResource(R.drawable.account_type_bot);
				} else if (position == 0) {
					typehold.temprow1
							.setBackgroundResource(R.drawable.account_type_top);
				} else {
					typehold.temprow1
							.setBackgroundResource(R.drawable.account_type_mid);
				}

				// position indexes KeepItem.sort directly, which is valid because the chart row
				// lies just past the end of that array.
				typehold.left.setText(KeepItem.sort[position]);
				String countvalue = count.get(KeepItem.sort[position]);
				if (countvalue != null) {
					typehold.center.setText("支出 " + countvalue);
				} else {
					typehold.center.setText("支出 0.00");
				}
				// An expanded row shows its entries in a nested list with a new adapter on each
				// bind. From position 2 on, a row whose category above is also expanded uses a
				// different middle background.
				if (typeopen.get(KeepItem.sort[position]) != null) {
					typehold.listview.setVisibility(View.VISIBLE);
					typehold.right
							.setBackgroundResource(R.drawable.account_close);
					AccountType_ItemAdapter adaper = new AccountType_ItemAdapter();
					adaper.setData(data.get(KeepItem.sort[position]), islast);
					typehold.listview.setAdapter(adaper);
					if (position == 0) {
						typehold.temprow1
								.setBackgroundResource(R.drawable.account_type_open_top);
					} else if (position > 1
							&& typeopen.get(KeepItem.sort[position - 1]) != null) {
						typehold.temprow1
								.setBackgroundResource(R.drawable.account_mid_open1);
					} else {
						typehold.temprow1
								.setBackgroundResource(R.drawable.account_mid_open);
					}
				} else {
					typehold.right.setBackgroundResource(R.drawable.account_open);
					typehold.listview.setVisibility(View.GONE);
				}
				// The category name is stored under a resource-id key so that OpenClick can tell
				// which row was tapped.
				typehold.item.setTag(R.layout.account_listnew_item_bytype,
						KeepItem.sort[position]);
				typehold.item.setOnClickListener(click);
			}
			return v;
		}

		/**
		 * Toggles a category's expanded state, then redraws. Taps on categories with no entries
		 * are ignored.
		 */
		class OpenClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				if (count.get(v.getTag(R.layout.account_listnew_item_bytype)) != null) {
					if (typeopen.get(v.getTag(R.layout.account_listnew_item_bytype)) == null) {
						typeopen.put((String) v.getTag(R.layout.account_listnew_item_bytype), "fff");
					} else {
						typeopen.remove((String) v.getTag(R.layout.account_listnew_item_bytype));
					}
					notifyDataSetChanged();
				}
			}
		}

		/**
		 * Opens the chart screen, passing the viewed day under "time".
		 */
		class CharClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				Intent t = new Intent(AccountListActivity.this, KeepAccountChartNewActivity.class);
				t.putExtra("time", curTime);
				go(t);
			}
		}

		private String getTime(long pay_time) {
			Date d = new Date(pay_time);
			return (d.getYear() + 1900) + "年" + (d.getMonth() + 1)+"月"+d.getDate() + "日";
		}

	}

	/**
	 * Lists the entries of one category inside an expanded row.
	 */
	class AccountType_ItemAdapter extends BaseAdapter {

		ArrayList<MotherAccountBean> data;
		int size = 0;
		/**
		 * True when the parent row is the last category, so its final entry takes the bottom
		 * background.
		 */
		boolean is_end = false;

		public void setData(ArrayList<MotherAccountBean> pdata, boolean isEnd) {
			is_end = isEnd;
			data = pdata;

		}

		@Override
		public int getCount() {
			// Assumes setData has run; a category is only expanded when it has a total, which
			// means it has entries.
			return data.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			if (convertView == null) {
				v = layoutInflater.inflate(R.layout.account_type_item, null);
			} else {
				v = convertView;
			}
			MotherAccountBean bean = data.get(position);
			TextView left = (TextView) v
					.findViewById(R.id.account_listitemleft);
			TextView right = (TextView) v
					.findViewById(R.id.account_listitemright);
			TextView center = (TextView) v
					.findViewById(R.id.account_listitemcenter);
			TextView note = (TextView) v.findViewById(R.id.account_note);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String date = format.format(new Date(bean.pay_time));
			left.setText(date);
			if (bean.pay_content != null && bean.pay_content.length() > 0) {
				center.setText(bean.pay_item + ">" + bean.pay_content);	
			} else {
				center.setText(bean.pay_item);
			}
			right.setText(String.format("%.2f", bean.pay_count));
			// Only the last entry of the last category gets the bottom background; all others get
			// the plain item background.
			if (position + 1 == getCount() && is_end) {
				v.setBackgroundResource(R.drawable.account_type_bot);
			} else {
				v.setBackgroundResource(R.drawable.account_item_bk);
			}
			note.setText(bean.note != null ? bean.note : "");
			return v;
		}

	}

	/**
	 * Caches a category row's views in the row's tag so that binding a reused view skips the
	 * lookups.
	 */
	class TypeHolder {
		TextView left;
		TextView right;
		TextView center;
		ListView listview;
		View item;

		View temprow1;
	}

	/**
	 * Filled when the chart row is inflated; the tag it is stored in is what lets getView tell the
	 * chart row apart on reuse.
	 */
	class CharHolder {
		View btn;
		View v;
	}

}
