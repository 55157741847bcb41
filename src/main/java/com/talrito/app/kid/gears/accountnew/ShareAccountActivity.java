/*
 * A screen that lets the user pick a day, month or year and loads the expense records in that
 * period through MotherAccountDAO. It shows them in a list whose first row is a total, and returns
 * the chosen list to its caller. onCreate may restore an earlier period from the "account" and
 * "textlist" extras, then runs init, initByTime, initData, dataToBeanList and the adapter in that
 * order. The period toggles, previous/next buttons and wheel pickers each change curmills and call
 * initByTime again. Tapping a row's select button records that row index and opens a bottom dialog
 * whose OK callback returns beanList as "shareaccount".
 */
package com.talrito.app.kid.gears.accountnew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.ShareAccountBean;
import com.talrito.app.kid.gears.iasktwo.IaskTopicActivity;
import com.talrito.app.kid.gears.temperature.TemperturePicker;
import com.talrito.app.kid.sqlite.bean.MotherAccountBean;
import com.talrito.app.kid.sqlite.dbdao.MotherAccountDAO;
import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ShowDataDialog;
import com.talrito.app.views.IShareMenu;
import com.talrito.app.views.MyWheelView;
import com.talrito.app.views.MyWheelView.OnWheelViewDataChanger;
import com.talrito.app.views.ShareDataMenu;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ShareAccountActivity extends BaseScreen implements OnClickListener,IShareMenu{
	
	/**
	 * Mode constants; each built bean stores TIME_MODE+1 as its channel, so day is 1, month is 2
	 * and year is 3, which onCreate maps back when restoring.
	 */
	private final static int TIME_MODE_DAY=0;
	private final static int TIME_MODE_MONTH=1;
	private final static int TIME_MODE_YEAR=2;
	/**
	 * Static, so it is shared by every instance of this screen; onCreate resets it to day before
	 * reading the extras.
	 */
	static int TIME_MODE=TIME_MODE_DAY;
	
	
	/**
	 * Stored as strings in ShareAccountBean.type; bindData compares against "10" to decide whether
	 * a row draws as the total header.
	 */
	private final static int HEAD_TYPE=10;
	private final static int ITEM_TYPE=8;
	public static final int SHAREACCOUNT = 901;
	
	AccountAdapter adapter=null;
	MyWheelView daypicker,yearpicker,monthpicker;
	private ToggleButton byday,bymonth,byyear;
	private ListView account_list;
	private TextView top_account_time;
	private String account_time;
	/**
	 * Reference instant from which initByTime derives the whole period; every navigation path
	 * rewrites it and then calls initByTime.
	 */
	private long curmills=0;
	LayoutInflater layoutInflater;
	/**
	 * Rebuilt by dataToBeanList on each load; the last element's selectnumber doubles as the
	 * list-wide selected row index.
	 */
	ArrayList<ShareAccountBean> beanList=null;
	private boolean share = false;
	private ShowDataDialog  mShowDataDialog;//分享对话框
	/**
	 * True while restoring an edited selection, which stops init and selectChannel from replacing
	 * curmills with the current time; initByTime clears it after the first load.
	 */
	private boolean account = false;
	/**
	 * Fixed copy of the launch flag; only when true does bindData re-mark the selected row from
	 * the stored index.
	 */
	private boolean isedit = false;
	/**
	 * Last bean of the incoming list, kept because initData replaces beanList and the old
	 * selection index would otherwise be lost.
	 */
	private ShareAccountBean editBean = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("选择分享内容", 0, R.drawable.back_but, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, R.drawable.diary_title_bg, false);
		setContent(R.layout.share_motheraccount);
		findViewByIds();
		TIME_MODE=TIME_MODE_DAY;
		account =getIntent().getBooleanExtra("account", false);
		isedit = account;
		beanList=(ArrayList<ShareAccountBean>) getIntent().getSerializableExtra("textlist");
		if(!account)
			byday.setChecked(true);
		if(beanList != null){
			// Assumes a non-empty list; an empty "textlist" makes size()-1 equal -1 and get
			// throws.
			editBean = beanList.get(beanList.size()-1);
			// The label is parsed by fixed positions (year 0–3, month 5–6, day 8–9), which matches
			// initByTime's labels only when month and day have two digits.
			if(beanList.get(0).channel==1){
				TIME_MODE=TIME_MODE_DAY;
				byday.setChecked(true);
				top_account_time.setText(beanList.get(0).date);
				int year = Integer.parseInt(beanList.get(0).date.substring(0, 4));
				int month = Integer.parseInt(beanList.get(0).date.substring(5, 7));
				int day = Integer.parseInt(beanList.get(0).date.substring(8, 10));
				Date date = new Date();
				// The day is set to 1 before changing year and month so that a current
				// day-of-month such as 31 cannot roll into the next month; the real day is set
				// last.
				date.setDate(1);
				date.setYear(year - 1900);
				date.setMonth(month - 1);
				date.setDate(day);
				// new Date() starts at the current instant, so curmills keeps today's time of day
				// inside the restored date.
				curmills = date.getTime();
			}else if(beanList.get(0).channel==2){
				TIME_MODE=TIME_MODE_MONTH;
				bymonth.setChecked(true);
				top_account_time.setText(beanList.get(0).date);
				int year = Integer.parseInt(beanList.get(0).date.substring(0, 4));
				int month = Integer.parseInt(beanList.get(0).date.substring(5, 7));
				Date date = new Date();
				date.setDate(1);
				date.setYear(year - 1900);
				date.setMonth(month - 1);
				curmills = date.getTime();
			}else{

				TIME_MODE=TIME_MODE_YEAR;
				top_account_time.setText(beanList.get(0).date);
				int year = Integer.parseInt(beanList.get(0).date.substring(0, 4));
				Date date = new Date();
				// Only the year changes here; month and day stay at today's values, which is
				// enough for initByTime to pick the whole year.
				date.setYear(year - 1900);
				curmills = date.getTime();
				byyear.setChecked(true);

			}
		}
		
		// Builds the share dialog once: width 800 pixels, anchored to the bottom, with this
		// activity registered as its IShareMenu owner.
		mShowDataDialog = new ShowDataDialog(this , R.style.bubble_dialog); 
		mShowDataDialog.setView(null, 0, 0, 0, 0);
		Window dialogWindow = mShowDataDialog.getWindow();
		WindowManager.LayoutParams lp = mShowDataDialog.getWindow().getAttributes();
		lp.width = 800;    //宽度
		dialogWindow.setGravity(Gravity.BOTTOM);
		mShowDataDialog.getWindow().setAttributes(lp);
		mShowDataDialog.setMenuOwer(this);

		// Must follow the restore above, since init reads account and curmills and builds beanList
		// from them.
		init();
		// initData has replaced beanList, so the saved selection index is copied onto the new last
		// element, which bindData reads.
		if(editBean != null && beanList != null && !beanList.isEmpty()){
			beanList.get(beanList.size()-1).selectnumber = editBean.selectnumber;
		}
		initPicker();
	}
	
	ShareDataMenu menu;
	/**
	 * Wraps the menu view in a plain AlertDialog stored in the dialog field.
	 */
	public void initdialog(){
		AlertDialog.Builder b = new AlertDialog.Builder(ShareAccountActivity.this);
		dialog = b.create();
		dialog.setView(menu,0,0,0,0);
	}
	
	private void initPicker(){
		initDayPicker();
		initYearPicker();
		initYearMonthPicker();
	}
	AlertDialog dialog;
	private void init(){
		// Outside edit mode the first period shown contains the current moment.
		if(!account)
			curmills = System.currentTimeMillis();
		initByTime(TIME_MODE);
	}
	/**
	 * Splits curmills into year, month and day strings via DateUtil.getTime. It then writes the
	 * period label, computes the start and end millis for the mode and loads that range through
	 * initData. The label must be written before initData, because the beans copy their date from
	 * top_account_time.
	 */
	private void initByTime(int mode){
		// Cleared here so that any later period switch starts again from the current time.
		account = false;
		String[] times = DateUtil.getTime(curmills);
		String time,mdate;
		switch (mode) {
		case TIME_MODE_DAY:
			time = times[0]+"-"+times[1]+"-"+times[2];
			mdate=times[0]+"年"+times[1]+"月"+times[2] + "日";
			top_account_time.setText(mdate);
			account_time=mdate;
			initData(mode, DateUtil.getMillsMin(time), DateUtil.getMillsMax(time));
			break;
		case TIME_MODE_MONTH:
			time = times[0]+"-"+times[1]+"-"+times[2];
			mdate=times[0]+"年"+times[1]+"月";
			top_account_time.setText(mdate);
			account_time=mdate;
			initData(mode, DateUtil.getMonthFirstDayMillis(time), DateUtil.getMonthEndDayMillis(time));
			break;
		//按年查看
		case TIME_MODE_YEAR:
			mdate = times[0] + "年";
			// Passing the first and last calendar days into the month helpers yields a range that
			// spans the whole year.
			String start = times[0] + "-1-1";
			String end = times[0] + "-12-31";
			top_account_time.setText(mdate);
			account_time=mdate;
			initData(mode, DateUtil.getMonthFirstDayMillis(start), DateUtil.getMonthEndDayMillis(end));
			break;	
		}
	}
	/**
	 * Binds the views and click listeners; onCreate calls it before anything touches
	 * top_account_time or the toggles.
	 */
	private void findViewByIds(){
		layoutInflater =LayoutInflater.from(this);
		top_account_time=(TextView) findViewById(R.id.top_account_time);
		top_account_time.setOnClickListener(this);
		account_list=(ListView) findViewById(R.id.account_list);
		findViewById(R.id.account_pretime).setOnClickListener(this);
		findViewById(R.id.account_nexttime).setOnClickListener(this);
		byday=(ToggleButton) findViewById(R.id.account_byday);
		byday.setOnClickListener(this);
		bymonth=(ToggleButton) findViewById(R.id.account_bymonth);
		bymonth.setOnClickListener(this);
		
		byyear=(ToggleButton) findViewById(R.id.account_byyear);
		byyear.setOnClickListener(this);
		daypicker=(MyWheelView) findViewById(R.id.account_selday);
		yearpicker=(MyWheelView) findViewById(R.id.account_selyear);
		monthpicker=(MyWheelView) findViewById(R.id.account_selyearmonth);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_byday:
			selectChannel(v.getId());
			break;
		case R.id.account_bymonth:
			selectChannel(v.getId());
			break;
		case R.id.account_byyear:
			selectChannel(v.getId());
			break;
		// Navigation leaves edit mode before curmills is moved.
		case R.id.account_pretime:
			account = false;
			preTime();
			break;
		case R.id.account_nexttime:
			account = false;
			nextTime();
			break;
		case R.id.top_account_time:
			account = false;
			selectPicker();
			break;
		}
	}
	/**
	 * Shows only the wheel that matches the current mode, so the picked value always matches how
	 * initByTime reads curmills.
	 */
	private void selectPicker(){
		if(TIME_MODE==TIME_MODE_DAY){
			daypicker.setMyVisible();
		}else if(TIME_MODE==TIME_MODE_MONTH){
			monthpicker.setMyVisible();
		}else{
			yearpicker.setMyVisible();
		}
	}
	/**
	 * The three toggles act as one choice: the two not clicked are unchecked by hand, the mode is
	 * stored, and data reloads.
	 */
	private void selectChannel(int id) {
		// Outside edit mode, switching the period type jumps back to the current date.
		if(!account)
			curmills = System.currentTimeMillis();
		switch (id) {
		case R.id.account_byday:
			bymonth.setChecked(false);
			byyear.setChecked(false);
			TIME_MODE = TIME_MODE_DAY;
			initByTime(TIME_MODE);
			break;
		case R.id.account_bymonth:
			byday.setChecked(false);
			byyear.setChecked(false);
			TIME_MODE=TIME_MODE_MONTH;
			initByTime(TIME_MODE);
			break;
		case R.id.account_byyear:
			byday.setChecked(false);
			bymonth.setChecked(false);
			TIME_MODE = TIME_MODE_YEAR;
			initByTime(TIME_MODE);
			break;
		}
	}
	/**
	 * 初始化日
	 */
	private void initDayPicker() {
		// Hides any soft keyboard before the wheel appears.
		InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(top_account_time.getWindowToken(), 0);
		daypicker.setWheelView(1);
		daypicker.findViewById(R.id.my_wheelview_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				daypicker.setMyGone();
			}
		});
		daypicker.setOnWheelViewDataChanger(new OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				Log.e("picker_debug", "------data---------data:"+data);
				// The day wheel reports "year,month,day"; curmills becomes what getMaxMillisByDay
				// returns for those parts.
				String[] time = data.split(",");

				curmills = DateUtil.getMaxMillisByDay(time[0], time[1], time[2]);
				initByTime(TIME_MODE);
			}
		});
	}
	private void initYearPicker() {
		CalendarUtil mCalendarUtil = new CalendarUtil();
		LinearLayout.LayoutParams paramsYear=new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,8);
		yearpicker.setWheelView(100,1, new LinearLayout.LayoutParams[]{paramsYear},2,TemperturePicker.getYear(mCalendarUtil, 10));
		yearpicker.setOnWheelViewDataChanger(new OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {

				// Drops the last character of the year label, the same unit suffix the month
				// picker strips with replace, and keeps today's month and day.
				data = data.substring(0, data.length() - 1);
				Date date = new Date();
				curmills = DateUtil.getMaxMillisByDay(data, (date.getMonth()+1)+"", date.getDate()+"");
				initByTime(TIME_MODE);

			}
		});
	}
	private void initYearMonthPicker(){
		CalendarUtil mCalendarUtil = new CalendarUtil();
		LinearLayout.LayoutParams paramsYear=new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,8);
		LinearLayout.LayoutParams paramsMonth= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,7);
		monthpicker.setWheelView(100,2, new LinearLayout.LayoutParams[]{paramsYear,paramsMonth},2, TemperturePicker.getYear(mCalendarUtil, 10),new String[]{"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"});
		monthpicker.setOnWheelViewDataChanger(new OnWheelViewDataChanger() {
			@Override	
			public void updataByChanger(String datas) {
				String[] data = datas.split(",");
				Date date = new Date();
				// Strips the year and month suffixes from the two wheel values and keeps today's
				// day of the month.
				curmills = DateUtil.getMaxMillisByDay(data[0].replace("年", ""), data[1].replace("月", ""), date.getDate()+"");
				initByTime(TIME_MODE);
			}
		});
	}
	protected void preTime() {//前一页
		if(TIME_MODE==TIME_MODE_DAY){
			// One day is 86,400,000 ms, so stepping shifts curmills by exactly one day, time of
			// day included.
			curmills-=(1000*24*60*60);
			initByTime(TIME_MODE);
		}else if(TIME_MODE==TIME_MODE_MONTH){
			String[] day = DateUtil.getTime(curmills);
			int year = Integer.parseInt(day[0]);
			// Wraps January back to December of the previous year: month 1 becomes 0, which is
			// reset to 12 with the year reduced by one; the day string is kept.
			int month = Integer.parseInt(day[1])-1;
			if(month == 0){
				month = 12;
				year--;
			}
			curmills = DateUtil.getMaxMillisByDay(year+"", month + "", day[2]);
			initByTime(TIME_MODE);
		}else{
			String[] day = DateUtil.getTime(curmills);
			int year = Integer.parseInt(day[0])-1;
			int month = Integer.parseInt(day[1]);
			curmills = DateUtil.getMaxMillisByDay(year+"", month + "", day[2]);
			top_account_time.setText(year+"年");
			account_time = ""+year+month+day[2];
			initByTime(TIME_MODE);
		
		}
	}
	
	protected void nextTime() {//后一页
		if(TIME_MODE==TIME_MODE_DAY){
			curmills+=24*60*60*1000;
			initByTime(TIME_MODE);
		}else if (TIME_MODE == TIME_MODE_MONTH) {
			String[] day = DateUtil.getTime(curmills);
			int year = Integer.parseInt(day[0]);
			int month = Integer.parseInt(day[1])+1;
			// Wraps December forward: month 12 becomes 13, reset to 1 with the year increased by
			// one.
			if(month == 13){
				month = 1;
				year++;
			}
			curmills = DateUtil.getMaxMillisByDay(year+"", month + "", day[2]);
			top_account_time.setText(year+"年"+month+"月");
			account_time = ""+year+month+day[2];
			initByTime(TIME_MODE);
		}else if(TIME_MODE == TIME_MODE_YEAR){
			String[] day = DateUtil.getTime(curmills);
			int year = Integer.parseInt(day[0])+1;
			int month = Integer.parseInt(day[1]);
			curmills = DateUtil.getMaxMillisByDay(year+"", month + "", day[2]);
			top_account_time.setText(year+"年");
			account_time = ""+year+month+day[2];
			initByTime(TIME_MODE);
		}
	}
	
	/**
	 * 获取数据：按日取明细，按月/按年取分类汇总
	 * @param mode 模式
	 * @param start 时间开始
	 * @param end 时间结束
	 */
	private void initData(int mode,long start,long end){
		if(mode==0){
			MotherAccountDAO mad = new MotherAccountDAO(this);
			ArrayList<MotherAccountBean>  data = mad.fetchAllData(start,end);
			mad.close();
			// On no data the existing list is only cleared, so the adapter shows zero rows; if
			// beanList was never set, getCount returns 0 for null.
			if(data != null && !data.isEmpty()){
				dataToBeanList(data);
			}else if(beanList != null){
				beanList.clear();
			}
			if(adapter == null){
				adapter = new AccountAdapter();
			}
			adapter.setList(beanList);
			account_list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			return;

		}else{
			MotherAccountDAO daotemp=new MotherAccountDAO(mContext);
			HashMap<String, ArrayList<MotherAccountBean>> data=daotemp.fetchDataByGroupNew(start,end);
			daotemp.close();
			if(data != null && !data.isEmpty()){
				dataToBeanList(data);
			}else if(beanList != null){
				beanList.clear();
			}
			if(adapter == null){
				adapter = new AccountAdapter();
			}
			adapter.setList(beanList);
			account_list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			return;
		}


	}
	/**
	 * Builds one item row per record plus a total header inserted at index 0. Content is pay_item
	 * when pay_content is blank, otherwise "item>content", or content alone when pay_item is null.
	 * For example, item "Food" with content "milk" gives "Food>milk".
	 */
	private void dataToBeanList(ArrayList<MotherAccountBean>  list){
		beanList = new ArrayList<ShareAccountBean>();
		float allpay=0;
		if(list != null && list.size()>0){
			for(MotherAccountBean bean:list){
				ShareAccountBean sabean = new ShareAccountBean();
				sabean.id = bean.serverid;
				sabean.channel=TIME_MODE+1;
				// The date comes from the visible label, so it reflects whatever initByTime wrote
				// just before this load.
				sabean.date = top_account_time.getText().toString();
				String con="";
				if(bean.pay_content==null||"".equals(bean.pay_content.trim())){//无具体内容
					if(bean.pay_item!=null){
						con=bean.pay_item;
					}
				}else{
					con=bean.pay_content;
					if(bean.pay_item!=null){
						con = bean.pay_item+">"+con;
					}

				}
				sabean.content = con;
				sabean.pay =bean.pay_count;
				// Float sum; for example, rows of 12.5 and 7.25 give a header total of 19.75.
				allpay+=bean.pay_count;
				sabean.remark = bean.note;
				sabean.type = String.valueOf(ITEM_TYPE);
				beanList.add(sabean);
			}

			ShareAccountBean sabean = new ShareAccountBean();
			sabean.id = "0";
			sabean.channel=TIME_MODE+1;
			sabean.date = top_account_time.getText().toString();
			sabean.pay = allpay;
			sabean.type = String.valueOf(HEAD_TYPE);
			beanList.add(0, sabean);

		}
	}
	/**
	 * Walks KeepItem.sort in its fixed order and emits one summed row per category present in the
	 * map. The id is the category index + 1, so ids stay stable when categories are absent. For
	 * example, sums 10 at index 0 and 5 at index 2 give ids "1" and "3" and a header of 15. The
	 * header is added even when nothing matched.
	 */
	private void dataToBeanList(HashMap<String, ArrayList<MotherAccountBean>>  data){
		beanList = new ArrayList<ShareAccountBean>();
		float allpay=0;
		for(int i=0,size=KeepItem.sort.length;i<size;i++){
			float pay=0;
			ArrayList<MotherAccountBean> list = data.get(KeepItem.sort[i]);
			if(list != null){
				ShareAccountBean sabean = new ShareAccountBean();
				for(MotherAccountBean bean:list){
					pay+=bean.pay_count;
				}
				allpay+=pay;
				sabean.id = String.valueOf(i+1);
				sabean.channel=TIME_MODE+1;
				sabean.content = KeepItem.sort[i];
				sabean.pay = pay;
				sabean.date = top_account_time.getText().toString();
				sabean.type = String.valueOf(ITEM_TYPE);
				beanList.add(sabean);
			}
		}
		ShareAccountBean sabean = new ShareAccountBean();
		sabean.id = "0";
		sabean.channel=TIME_MODE+1;
		sabean.date = top_account_time.getText().toString();
		sabean.pay = allpay;
		sabean.type = String.valueOf(HEAD_TYPE);
		beanList.add(0, sabean);
	}
	@Override
	public void onBackPressed() {
		// A visibility value of 0 is View.VISIBLE; open pickers close first, year, then month,
		// then day, before the screen finishes.
		if(yearpicker.getMyVisibility()==0){
			yearpicker.setMyGone();
		}else if(monthpicker.getMyVisibility()==0){
			monthpicker.setMyGone();
		}else if(daypicker.getMyVisibility()==0){
			daypicker.setMyGone();
		}else{
			finish();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the adapter's list, which is the same object as beanList after setList.
		if(adapter!=null){
			adapter.clean();
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void processOK() {
		// Returns the whole current list, header included, as "shareaccount" with RESULT_OK; with
		// no list loaded it only shows a toast.
		Intent intent = new Intent(mContext,IaskTopicActivity.class);
			if(beanList!=null){
				intent.putExtra("shareaccount", beanList);
				setResult(RESULT_OK,intent);
				finish();
			}else{
				Toast.makeText(mContext, "请选择要分享的数据！", Toast.LENGTH_SHORT).show();
			}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen directly from onKeyDown.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}

		return false;
	}
	@Override
	public void processCancel() {
		// Unselects only the button of the holder bound most recently, then refreshes and closes
		// the dialog.
		adapter.setcheck();
		adapter.notifyDataSetChanged();
		mShowDataDialog.dismiss();
	}

	class AccountAdapter extends BaseAdapter implements OnClickListener{
		ArrayList<ShareAccountBean> list=null;
		/**
		 * Overwritten on every getView, so it always points to the last row bound.
		 */
		AccountViewHolder holder=null;
		private HashMap<Integer, String> checkPos = null;
		public AccountAdapter() {
			
		}
		public void setList(ArrayList<ShareAccountBean> list){
			this.list = list;
		}
		@Override
		public int getCount() {
			// Null-safe count, since initData may hand over a null list.
			return list==null?0:list.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from list in getView, so item lookup and ids are not used.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		public void setcheck(){
			holder.top_select.setSelected(false);
		}
		public void clean(){
			if(list!=null){
				list.clear();
			}
		}
		@Override
		public View getView(final int pos, View conView, ViewGroup parent) {
			final ShareAccountBean bean = list.get(pos);
			// Reset on every row bind; only a click on a select button sets it true.
			share = false;
			// Standard recycling: inflate and cache child views in the tag once, then reuse the
			// holder.
			if(conView==null){
				conView=layoutInflater.inflate(R.layout.account_listnew_item_share, null);
				holder =new AccountViewHolder();
				holder.top_header=(RelativeLayout) conView.findViewById(R.id.rl_top);
				holder.top_date=(TextView) conView.findViewById(R.id.account_iteme_top);
				holder.top_pay=(TextView) conView.findViewById(R.id.account_iteme_count);
				holder.top_select = (Button) conView.findViewById(R.id.check);
				holder.top_select.setOnClickListener(this);
				holder.content=(RelativeLayout) conView.findViewById(R.id.temprow1);
				holder.con_left=(TextView) conView.findViewById(R.id.account_listitemleft);
				holder.con_center=(TextView) conView.findViewById(R.id.account_listitemcenter);
				holder.con_right=(TextView) conView.findViewById(R.id.account_listitemright);
				holder.con_remark=(TextView) conView.findViewById(R.id.account_listitemleftremark);
				holder.account_list=(ListView) conView.findViewById(R.id.account_list);
				// The nested list in the row layout is always hidden here.
				holder.account_list.setVisibility(View.GONE);
				conView.setTag(holder);
			}else{
				holder=(AccountViewHolder) conView.getTag();
			}
			bindData(pos, holder, bean);
			return conView;
		}
		private void bindData(final int pos,AccountViewHolder holder,final ShareAccountBean bean){
			// Only position 0 with type "10" draws as the header; every other row shows the
			// content block.
			if(pos == 0 && bean.type.equals(String.valueOf(HEAD_TYPE))){
				holder.top_date.setText(bean.date);
				holder.top_pay.setText("支出:"+String.format("%.2f", bean.pay));
				holder.top_header.setVisibility(View.VISIBLE);
				holder.content.setVisibility(View.GONE);
			}else{
				// Day rows show the bare amount on the right; month and year rows show it in the
				// center with the 支出 prefix. Both use two decimals, so 12.5 prints as 12.50.
				if(bean.channel == 1){
					holder.con_right.setText(String.format("%.2f", bean.pay));
				}else{
					holder.con_center.setText("支出:"+String.format("%.2f", bean.pay));
				}
				holder.con_left.setText(bean.content);
				if(bean.remark == null || "".equals(bean.remark.trim())){
					holder.con_remark.setText("");
				}else{
					holder.con_remark.setText(bean.remark);
				}
				holder.content.setVisibility(View.VISIBLE);
				holder.top_header.setVisibility(View.GONE);
			}
			// The first row keeps its layout background, the last row gets the bottom drawable and
			// the rows in between get the middle one.
			if(pos==0){
				
			}else if(pos==getCount()-1){
				holder.content.setBackgroundResource(R.drawable.account_type_bot);
			}else{
				holder.content.setBackgroundResource(R.drawable.account_type_mid);
			}
			// Restores the selection marks in edit mode only, marking the row whose position
			// equals the stored index.
			if(isedit&&beanList!=null){
				if(beanList.get(beanList.size()-1).selectnumber == pos){
					holder.top_select.setSelected(true);
				}else{
					holder.top_select.setSelected(false);
				}
			}

			// The listener is replaced on every bind because rows are recycled. It must capture
			// this row's pos and bean. Selecting stores pos in bean.selectnumber and in the last
			// element's selectnumber, and opens the share dialog.
			holder.top_select.setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Deselecting does not reset selectnumber; only a new selection
							// overwrites the index.
							if(v.isSelected()){
								v.setSelected(false);
								share = false;
							}else{
								v.setSelected(true);
								share = true;
								bean.selectnumber = pos;
								beanList.get(beanList.size()-1).selectnumber = pos;
								mShowDataDialog.show();
								// In edit mode the dialog's confirm text is changed before it is
								// used.
								if(account){
									mShowDataDialog.setText("确认修改");
								}
							}
						}
					});

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.check:
				break;
			}
		}

	}
	/**
	 * Caches the row's child views, which getView keeps in the row's tag.
	 */
	class AccountViewHolder{
		RelativeLayout top_header;
		RelativeLayout content;
		TextView top_date,top_pay;
		Button top_select;
		TextView con_left,con_center,con_remark,con_right;
		ListView account_list;
	}
}
