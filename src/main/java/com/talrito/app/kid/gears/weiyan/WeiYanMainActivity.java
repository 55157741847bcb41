/*
 * Shows one day's baby-care records (diaper, sleep, bottle, breast and complementary food) in a
 * list and lets the user pick a channel, view one record's details, step between days, start
 * timers, open WeiYanPickerActivity to add or edit, and delete a record on the server and then
 * locally. The fields channel, mid, curtime and conadapter are shared by the click handlers, the
 * list listeners and the message handlers, and each of them reads or rewrites them. onCreate must
 * bind views and build wyUntil and conadapter before onResume calls initLayout and init. A
 * background thread rotates a shortcut icon every five seconds through a handler, and goPage opens
 * whatever that icon currently stands for.
 */
package com.talrito.app.kid.gears.weiyan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.app.base.asnyctask.AsyncUpdateToServer;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.accountnew.KeepAccountNewActivity;
import com.talrito.app.kid.gears.diarynew.DiaryMainActivity;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.gears.ireader.YuerYouDaoListAct;
import com.talrito.app.kid.gears.survey.SurveyMainActivity;
import com.talrito.app.kid.gears.temperature.TemperatureNewActivity;
import com.talrito.app.kid.gears.vaccine.VaccineActivity;
import com.talrito.app.kid.medical.SearchDoctorHospital;
import com.talrito.app.kid.prefs.IAskMyActionPre;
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
import com.talrito.app.kid.util.BabyInfoUtil;
import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.kid.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/***
 * 
 * 单个模块
 *
 */
public class WeiYanMainActivity extends BaseScreen implements OnClickListener {
	// 各个通道的按钮
	private Button diaper, sleep, food, milk, fushi;
	// 喂奶闹钟
	private Button wy_alarm;
	// 三个通道的计时按钮
	private Button sleep_timer, bottle_timer, breast_timer;
	// wy_prompt 指引其他页面的按钮
	private ImageButton wy_prompt;
	// 五个通道详情 布局
	private RelativeLayout wy_layout_diaper, wy_layout_sleep, wy_layout_food,
			wy_layout_milk, wy_layout_fushi;
	// 详情文本
	private static TextView what_diaper;
	/**
	 * Detail labels for the selected record: initLayout blanks all of them and showContent fills
	 * only the ones for the current channel; what_fushitype and fushitype are bound to the same
	 * view id.
	 */
	private TextView what_colorshape, what_spill, what_time,
			what_sleeplong, what_sleeptime, what_foodtype, what_foodlong,
			what_foodwhether, what_foodtime, what_milklong, what_milktime,
			what_milkweather, what_fushidate, what_fushitype,fushitype,wheel_title;

	// 本地历史记录
	private ImageButton leftbut, rightbut;
	// 本地历史记录当前日期
	private TextView historycontent;
	// 按日期查询并排序记录数据
	private WeiYanUntil wyUntil;
	// 切换通道展示页面
	private LinearLayout wy_channel_topbg;
	// 1 换尿布 2 睡觉 3 奶瓶 4 母乳 5 辅食
	private int channel = 1;
	// 数据来源
	private String datasource;

	/**
	 * Order matters here: setContent must inflate wy_main before findViewByIds looks up views, and
	 * wyUntil and conadapter must exist before onResume runs init, which uses both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The home button opens HomeActivity and finishes this screen; the report button opens
		// WeiYanReportActivity without finishing, so going back returns here.
		setTopTitle(R.string.wy_main_title, 0, R.drawable.sna_home,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						go(HomeActivity.class);
						finish();

					}
				}, 0, R.drawable.but_report, new OnClickListener() {

					@Override
					public void onClick(View v) {
						//查看历史记录
						go(WeiYanReportActivity.class);
					}
				},R.drawable.title_bg_bule);
		setContent(R.layout.wy_main);
		
			// Optional starting channel; when the extra is absent or empty channel stays 1, and a
			// non-numeric value makes parseInt throw.
			String strtemp = getIntent().getStringExtra("sel_chanle");
		    if(strtemp!=null && strtemp.length()>0){
		    	channel=Integer.parseInt(strtemp);
		    }
		
		findViewByIds();

		wyUntil = new WeiYanUntil(mContext);
		// 更新宝宝名称
		babyInfo = BabyInfoUtil.updateBabyName(this);
		conadapter=new ContentAdapter();
		// Starts the icon-rotation loop; it stops once isFinishing is true or when onDestroy
		// interrupts it.
		thread=new Thread(new MThread());
		thread.start();
		// The picker's static handler is pointed at refreshData, so anything it posts reaches
		// showContent with msg.what as the channel number and msg.obj as the matching bean.
		WeiYanPickerActivity.mhandler=refreshData;
		// Kept for forwarding: every picker intent built in onClick copies this value when it is
		// non-null.
		datasource = getIntent().getStringExtra("data_source");
	}

	/**
	 * When a timer name is stored in prefs, reopens the picker on that timer's channel, then
	 * rebuilds the panel and today's list, and finally shows the stored record if one was pending.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		int tempid=0;
		if (MyPrefs.getTimer(mContext).length() > 0) {
			Intent t = new Intent(mContext, WeiYanPickerActivity.class);
			String str=MyPrefs.getTimer(mContext);
			int id=MyPrefs.getTimerMid(mContext);
			// The stored record id is consumed here, reset to 0, so the next resume does not
			// reopen the same record.
			if(id!=0){
				tempid=id;
				MyPrefs.setTimerMid(mContext, 0);
			}
			// For example "bottletimer" with a stored id of 7 sets channel 3, launches the picker
			// with channel 3, the timer name and mid 7, and later in this method shows bottle
			// record "7" through changlistbybean; a name that matches none of the three still
			// launches the picker, without channel or timer extras.
			if (str != null) {
				if (str.equals("sleeptimer")) {
					channel=2;
					t.putExtra("channel", 2);
					t.putExtra("timer", str);
					if(tempid!=0)
						t.putExtra("mid",tempid);
				} else if (str.equals("bottletimer")) {
					channel=3;
					t.putExtra("channel", 3);
					t.putExtra("timer", str);
					if(tempid!=0)
						t.putExtra("mid",tempid);
				} else if (str.equals("breasttimer")) {
					channel=4;
					t.putExtra("channel", 4);
					t.putExtra("timer", str);
					if(tempid!=0)
						t.putExtra("mid",tempid);
				}
				go(t);
			} else {
				WeiYanPickerActivity.booltimer = false;
			}
		}

      // 初始化显示 主页面的各个模块
		initLayout();
		//初始化当天的数据
		init(true);

		
		// Builds a minimal list bean holding only type and id, which is all changlistbybean reads.
		if(tempid!=0){
			WeiYanDataBean bean=new WeiYanDataBean();
			if(channel==2){
				bean.type="sleep";
			}
			else if(channel==3){
				bean.type="bottle";
			}
			else if(channel==4){
				bean.type="breast";
			}
			bean.id=tempid+"";
			changlistbybean(bean);
		}
	}
	
	 /**
	  * Reloads the list for the day of curtime; true resets curtime to now, false keeps the day
	  * being viewed, as netHandler does after a delete.
	  */
	 private void init(boolean changetime){
		 if(changetime){
			 curtime= System.currentTimeMillis();
		 }
		 // Must run before the adapter is refreshed, because it also sets ages, which getView
		 // writes into every row.
		 setHistoryContent(curtime);
			ArrayList<WeiYanDataBean> list=wyUntil.sortByTime(curtime,false);
			// A null or empty result hides the list and shows the empty note instead.
			if(list!=null && list.size()>0){
				contentlist.setVisibility(View.VISIBLE);
				wy_no_note.setVisibility(View.GONE);
				conadapter.setList(list);
				conadapter.notifyDataSetChanged();
				contentlist.setAdapter(conadapter); 
			}
			else{
				contentlist.setVisibility(View.GONE);
				wy_no_note.setVisibility(View.VISIBLE);
			}	 
	 }
	 
	 
	 /**
	  * Writes the header as the formatted date, a dash, then the baby's age on that date computed
	  * from the stored birth date.
	  */
	 private void setHistoryContent(long time){
		    String dateTime = CalendarUtil.getDateForLong(time);
			String birth=MyPrefs.getBabyBirth(this);
			ages=DateUtil.getBabyAge(birth, time);
			historycontent.setText(dateTime+" - "+ages);
	 }
	

	// 绑定id事件
	private void findViewByIds() {

		// Every button and panel below is routed to this activity's onClick, which switches on the
		// view id.
		sleep_timer = (Button) findViewById(R.id.wy_sleep_timer);
		bottle_timer = (Button) findViewById(R.id.wy_bottle_timer);
		breast_timer = (Button) findViewById(R.id.wy_breast_timer);
		wy_channel_topbg = (LinearLayout) findViewById(R.id.wy_channel_topbg);
		diaper = (Button) findViewById(R.id.diaper);
		sleep = (Button) findViewById(R.id.sleep);
		food = (Button) findViewById(R.id.food);
		milk = (Button) findViewById(R.id.milk);
		fushi = (Button) findViewById(R.id.fushi);
		wy_prompt = (ImageButton) findViewById(R.id.wy_prompt);
		wy_alarm = (Button) findViewById(R.id.wy_alarm);
		wy_layout_diaper = (RelativeLayout) findViewById(R.id.wy_layout_diaper);
		wy_layout_sleep = (RelativeLayout) findViewById(R.id.wy_layout_sleep);
		wy_layout_food = (RelativeLayout) findViewById(R.id.wy_layout_food);
		wy_layout_milk = (RelativeLayout) findViewById(R.id.wy_layout_milk);
		wy_layout_fushi = (RelativeLayout) findViewById(R.id.wy_layout_fushi);
		what_diaper = (TextView) findViewById(R.id.wy_what_diaper);
		what_colorshape = (TextView) findViewById(R.id.wy_what_colorshape);
		what_spill = (TextView) findViewById(R.id.wy_what_spill);
		what_time = (TextView) findViewById(R.id.wy_what_time);
		what_sleeplong = (TextView) findViewById(R.id.wy_what_sleeplong);
		what_sleeptime = (TextView) findViewById(R.id.wy_what_sleeptime);
		what_foodtype = (TextView) findViewById(R.id.wy_what_foodtype);
		what_foodlong = (TextView) findViewById(R.id.wy_what_foodlong);
		what_foodwhether = (TextView) findViewById(R.id.wy_what_foodwhether);
		what_foodtime = (TextView) findViewById(R.id.wy_what_foodtime);
		what_milklong = (TextView) findViewById(R.id.wy_what_milklong);
		what_milktime = (TextView) findViewById(R.id.wy_what_milktime);
		what_milkweather = (TextView) findViewById(R.id.wy_what_milkweather);
		what_fushidate = (TextView) findViewById(R.id.wy_what_fushidate);
		what_fushitype = (TextView) findViewById(R.id.wy_what_fushitype);
		// Same view id as what_fushitype, so both fields refer to one TextView.
		fushitype = (TextView) findViewById(R.id.wy_what_fushitype);
		leftbut = (ImageButton) findViewById(R.id.wy_main_history_leftbut);
		historycontent = (TextView) findViewById(R.id.wy_main_history_content);
		rightbut = (ImageButton) findViewById(R.id.wy_main_history_rightbut);
		contentlist=(ListView) findViewById(R.id.contentlist);
		wy_no_note=(TextView) findViewById(R.id.wy_no_note);
		

		wy_layout_diaper.setOnClickListener(this);
		wy_layout_sleep.setOnClickListener(this);
		wy_layout_food.setOnClickListener(this);
		wy_layout_milk.setOnClickListener(this);
		wy_layout_fushi.setOnClickListener(this);
		diaper.setOnClickListener(this);
		sleep.setOnClickListener(this);
		food.setOnClickListener(this);
		milk.setOnClickListener(this);
		fushi.setOnClickListener(this);
		rightbut.setOnClickListener(this);
		leftbut.setOnClickListener(this);
		wy_prompt.setOnClickListener(this);
		wy_alarm.setOnClickListener(this);
		sleep_timer.setOnClickListener(this);
		bottle_timer.setOnClickListener(this);
		breast_timer.setOnClickListener(this);
		
		 // A tap needs a non-empty logon value; without it the registration screen opens with
		 // request code 100, otherwise the tapped record's channel and details are shown.
		 contentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
		
				if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
					startActivityForResult(new Intent(mContext,
							IAskRegActivity.class), 100);
				} else {
					WeiYanDataBean bean=conadapter.getContent(position);
					changlistbybean(bean);
				}
				
			}
		});
		 
		 // Long press asks for confirmation and then sends a delete request; the local row is
		 // removed only when netHandler receives a success reply.
		 contentlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			// Holds the pressed row so the dialog's button callback, which runs later, can read
			// it.
			WeiYanDataBean bean=null;
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
					startActivityForResult(new Intent(mContext,
							IAskRegActivity.class), 100);
				} else {
					// Saved so netHandler can look the same row up again by position when the
					// server replies.
					curpos=position;
				    bean=conadapter.getContent(position);
				    Dialog dialog = new AlertDialog.Builder(WeiYanMainActivity.this)   
                    .setMessage("删除此条数据！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
                        
                        @Override  
                        public void onClick(DialogInterface dialog, int whichButton) { 
                        	String data;
                    		// Each branch sets mid and channel, shows a progress message and looks
                    		// up the record's serverid through the DAO for its type; a type
                    		// outside the five sends nothing.
                    		if (bean.type.equals("diaper")) {
                    			mid=Integer.valueOf(bean.id);
                    			channel=1;
                    			showProgress("正在处理中");
                    			// Each request is a JSON array holding one object, keyed by entity
                    			// name, with the record's serverid as clientId. The last argument to
                    			// execute is the channel number 1 to 5. netHandler treats any
                    			// message whose what is below 6 as a delete reply.
                    			data="[{\"UtilDiaper\":{\"clientId\":\""+new ChangeDiapersDAO(mContext).fetchOneData(bean.id).serverid+"\"}}]";
                    			new AsyncUpdateToServer().execute(netHandler, "/rest2/util/delete/diaper", data, 1);
                    		} else if (bean.type.equals("sleep")) {
                    			mid=Integer.valueOf(bean.id);
                    			channel=2;
                    			showProgress("正在处理中");
                    			data="[{\"UtilSleep\":{\"clientId\":\""+new BabySleepDAO(mContext).fetchOneData(bean.id).serverid+"\"}}]";
                    			new AsyncUpdateToServer().execute(netHandler, "/rest2/util/delete/sleep", data, 2);
                    		} else if (bean.type.equals("bottle")) {
                    			mid=Integer.valueOf(bean.id);
                    			channel=3;
                    			showProgress("正在处理中");
                    			data="[{\"UtilBottleFeeding\":{\"clientId\":\""+new BottleFeedDAO(mContext).fetchOneData(bean.id).serverid+"\"}}]";
                    			new AsyncUpdateToServer().execute(netHandler, "/rest2/util/delete/feedingbottle", data, 3);
                    		} else if (bean.type.equals("breast")) {
                    			mid=Integer.valueOf(bean.id);
                    			channel=4;
                    			showProgress("正在处理中");
                    			data="[{\"UtilBreastFeeding\":{\"clientId\":\""+new BreastFeedDAO(mContext).fetchOneData(bean.id).serverid+"\"}}]";
                    			new AsyncUpdateToServer().execute(netHandler, "/rest2/util/delete/breastmilk", data,4);
                    		} else if (bean.type.equals("food")) {
                    			mid=Integer.valueOf(bean.id);
                    			channel=5;
                    			showProgress("正在处理中");
                    			data="[{\"UtilFood\":{\"clientId\":\""+new ComplementaryFeedDAO(mContext).fetchOneData(bean.id).serverid+"\"}}]";
                    			new AsyncUpdateToServer().execute(netHandler, "/rest2/util/delete/foodsupp", data,5);
                    		}
                        	
                             // The dialog closes at once while the request continues; the progress
                             // message stays until netHandler schedules its removal.
                             dialog.dismiss();
                            dialog.cancel();  
                        }  
                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {               
                        @Override  
                        public void onClick(DialogInterface dialog, int whichButton) {  
                            dialog.cancel(); 
                            dialog.dismiss();
                               
                        }  
                    }).create();//创建对话框 

                   dialog.show();//显示对话框 
				}
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
	}
	 
	 /**
	  * Switches to the record's channel and shows its stored details: initLayout must run first
	  * because it blanks every label, then the row is read by id, the DAO closed and showContent
	  * fills the panel. A non-numeric id makes Integer.valueOf throw, and an unknown type changes
	  * nothing.
	  */
	 protected void changlistbybean(WeiYanDataBean bean){
			if (bean.type.equals("diaper")) {
				mid=Integer.valueOf(bean.id);
				channel=1;
				initLayout();
				ChangeDiapersDAO diaperDao=new ChangeDiapersDAO(mContext);
				ChangeDiapersBean diaperbean=diaperDao.fetchOneData(bean.id);
				diaperDao.close();
			  	showContent(diaperbean, channel);
			} else if (bean.type.equals("sleep")) {
				mid=Integer.valueOf(bean.id);
				channel=2;
				initLayout();
				BabySleepDAO sleepDao=new BabySleepDAO(mContext);
				BabySleepBean sleepbean=sleepDao.fetchOneData(bean.id);
				sleepDao.close();
			  	showContent(sleepbean, channel);
			} else if (bean.type.equals("bottle")) {
				mid=Integer.valueOf(bean.id);
				channel=3;
				initLayout();
				BottleFeedDAO bottleDao=new BottleFeedDAO(mContext);
				BottleFeedBean bottlebean=bottleDao.fetchOneData(bean.id);
				bottleDao.close();
			  	showContent(bottlebean, channel);
			} else if (bean.type.equals("breast")) {
				mid=Integer.valueOf(bean.id);
				channel=4;
				initLayout();
				BreastFeedDAO breastDao=new BreastFeedDAO(mContext);
				BreastFeedBean breastbean=breastDao.fetchOneData(bean.id);
				breastDao.close();
			  	showContent(breastbean, channel);
			} else if (bean.type.equals("food")) {
				mid=Integer.valueOf(bean.id);
				channel=5;
				initLayout();
				ComplementaryFeedDAO feeddao=new ComplementaryFeedDAO(mContext);
				ComplementaryFeedBean feedbean=feeddao.fetchOneData(bean.id);
				feeddao.close();
			  	showContent(feedbean, channel);
			}
		 
	 }

	/**
	 * Channel buttons only change what is shown; panel and timer taps need a logon and open the
	 * picker; the arrows move the viewed day.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.wy_prompt:
			goPage();
			break;

		case R.id.diaper:
			// Clearing mid means a later panel tap passes mid 0 to the picker instead of the id of
			// the previously selected record.
			mid=0;
			channel = 1;
			initLayout();
			break;

		case R.id.sleep:
			mid=0;
			channel = 2;
			initLayout();
			break;

		case R.id.food:
			mid=0;
			// The food button selects channel 3 and the milk button channel 4; initLayout maps
			// those numbers to their panels.
			channel = 3;
			initLayout();
			break;

		case R.id.milk:
			mid=0;
			channel = 4;
			initLayout();
			break;

		case R.id.fushi:
			mid=0;
			channel = 5;
			initLayout();
			break;

		/****** 各个通道的点击事件 ******/
		case R.id.wy_layout_diaper:
			// The five panel cases build the same intent: the current channel, the current mid (0
			// when no record is selected) and the optional data source.
			if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
				startActivityForResult(new Intent(mContext,
						IAskRegActivity.class), 100);
			} else {
				Intent intent = new Intent(mContext, WeiYanPickerActivity.class);
				intent.putExtra("channel", channel);
				intent.putExtra("mid", mid);
			    if (datasource != null) {
					intent.putExtra("data_source", datasource);
				}
				go(intent);
			}
			break;

		case R.id.wy_layout_sleep:
			if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
				startActivityForResult(new Intent(mContext,
						IAskRegActivity.class), 100);
			} else {
				Intent intent = new Intent(mContext, WeiYanPickerActivity.class);
				intent.putExtra("channel", channel);
				intent.putExtra("mid", mid);
			    if (datasource != null) {
					intent.putExtra("data_source", datasource);
				}
				go(intent);
			}
			break;

		case R.id.wy_layout_food:
			if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
				startActivityForResult(new Intent(mContext,
						IAskRegActivity.class), 100);
			} else {
				Intent intent = new Intent(mContext, WeiYanPickerActivity.class);
				intent.putExtra("channel", channel);
				intent.putExtra("mid", mid);
			    if (datasource != null) {
					intent.putExtra("data_source", datasource);
				
				}
				go(intent);
			}
			break;

		case R.id.wy_layout_milk:
			if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
				startActivityForResult(new Intent(mContext,
						IAskRegActivity.class), 100);
			} else {
				Intent intent = new Intent(mContext, WeiYanPickerActivity.class);
				intent.putExtra("channel", channel);
				intent.putExtra("mid", mid);
			    if (datasource != null) {
					intent.putExtra("data_source", datasource);
				}
				go(intent);
			}
			break;

		case R.id.wy_layout_fushi:
			if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
				startActivityForResult(new Intent(mContext,
						IAskRegActivity.class), 100);
			} else {
				Intent intent = new Intent(mContext, WeiYanPickerActivity.class);
				intent.putExtra("channel", channel);
				intent.putExtra("mid", mid);
			    if (datasource != null) {
					intent.putExtra("data_source", datasource);
				}
				go(intent);
			}
			break;

		/********** 三个通道的计时功能 **********/
		case R.id.wy_sleep_timer:
		// Besides opening the picker, the timer name is saved in prefs, so while it stays set each
		// onResume reopens the picker on the matching channel; this intent itself carries the
		// current channel value.
		if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
			startActivityForResult(new Intent(mContext,
					IAskRegActivity.class), 100);
		} else {
			Intent intent = new Intent(mContext, WeiYanPickerActivity.class);
			intent.putExtra("timer", "sleeptimer");
			intent.putExtra("channel", channel);
			intent.putExtra("mid", mid);
		    MyPrefs.setTimer(mContext,"sleeptimer");
		    if (datasource != null) {
				intent.putExtra("data_source", datasource);
			}
			go(intent); 
		}
			break;

		case R.id.wy_bottle_timer:
		if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
			startActivityForResult(new Intent(mContext,
					IAskRegActivity.class), 100);
		} else {
			Intent intent = new Intent(mContext, WeiYanPickerActivity.class);
			intent.putExtra("timer", "bottletimer");
			intent.putExtra("channel", channel);
			intent.putExtra("mid", mid);
		    MyPrefs.setTimer(mContext,"bottletimer");
		    if (datasource != null) {
				intent.putExtra("data_source", datasource);
			}
			go(intent);
		}

			break;

		case R.id.wy_breast_timer:
		if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
			startActivityForResult(new Intent(mContext,
					IAskRegActivity.class), 100);
		} else {
			Intent intent = new Intent(mContext, WeiYanPickerActivity.class);
			intent.putExtra("timer", "breasttimer");
			intent.putExtra("channel", channel);
			intent.putExtra("mid", mid);
		    MyPrefs.setTimer(mContext,"breasttimer");
		    if (datasource != null) {
				intent.putExtra("data_source", datasource);
			}
			go(intent);
		}
			break;

		case R.id.wy_alarm:
			// The feeding alarm opens without the logon check the other actions use.
			go(AlarmFeedMilk.class);
			break;

		/************本地历史记录切换*************/
		case R.id.wy_main_history_leftbut:
			  // Moves back one day (86,400,000 ms, 24 hours, keeping the time of day) only while
			  // the header lacks that text, then repeats init's list refresh without resetting
			  // curtime.
			  if(!historycontent.getText().toString().contains("宝宝出生了")){
				    curtime-=86400000;
				    setHistoryContent(curtime);
				    ArrayList<WeiYanDataBean> minlist=wyUntil.sortByTime(curtime,false);
				    if(minlist!=null && minlist.size()>0){
				    	contentlist.setVisibility(View.VISIBLE);
				    	wy_no_note.setVisibility(View.GONE);
				    	conadapter.setList(minlist);
						contentlist.setAdapter(conadapter); 
						conadapter.notifyDataSetChanged();
				    }
				    else{
				    	contentlist.setVisibility(View.GONE);
				    	wy_no_note.setVisibility(View.VISIBLE);
				    }

			  }
				break;
		case R.id.wy_main_history_rightbut:
			  // There is no upper bound, so the user can step into days after today, which
			  // normally show the empty note.
			  curtime+=86400000;
			  setHistoryContent(curtime);
			  ArrayList<WeiYanDataBean> maxlist=wyUntil.sortByTime(curtime,false);
			    if(maxlist!=null && maxlist.size()>0){
			    	contentlist.setVisibility(View.VISIBLE);
			    	wy_no_note.setVisibility(View.GONE);
			    	conadapter.setList(maxlist);
					contentlist.setAdapter(conadapter); 
					conadapter.notifyDataSetChanged();
			    }
			    else{
			    	contentlist.setVisibility(View.GONE);
			    	wy_no_note.setVisibility(View.VISIBLE);
			    }
			break;

		}

	}

	// 跳转不同的活动
	private void goPage() {
		// Opens the destination for the icon currently shown and finishes this screen; imgid
		// starts at jump_book, so before the first rotation message it opens the reading list, and
		// each of the ten icons in imggoother has a branch.
		if (imgid == R.drawable.jump_book) {
			// 推荐读物
			go(YuerYouDaoListAct.class);
			finish();
		} else if (imgid == R.drawable.jump_diary) {
			// 育儿日记
			go(DiaryMainActivity.class);
			finish();
		} else if (imgid == R.drawable.jump_doctor) {
			// 健康在线
			go(SearchDoctorHospital.class);
			finish();
		} else if (imgid == R.drawable.jump_iask) {
			// 我要提问
			go(IaskMainActivity.class);
			finish();
		} else if (imgid == R.drawable.jump_temperature) {
			// 体温照护
			go(TemperatureNewActivity.class);
			finish();
		} else if (imgid == R.drawable.jump_vaccine) {
			// 宝宝要接种
			go(VaccineActivity.class);
			finish();
		} else if (imgid == R.drawable.jump_headcir) {
			// 头围
			Intent t = new Intent(mContext, SurveyMainActivity.class);
			// The survey screen receives the measurement to open in its "sel_chanle" extra.
			t.putExtra("sel_chanle", "headsize");
			go(t);
			finish();
		} else if (imgid == R.drawable.jump_height) {
			// 身高
			Intent t = new Intent(mContext, SurveyMainActivity.class);
			t.putExtra("sel_chanle", "stature");
			go(t);
			finish();

		} else if (imgid == R.drawable.jump_weight) {
			// 体重
			Intent t = new Intent(mContext, SurveyMainActivity.class);
			t.putExtra("sel_chanle", "weight");
			go(t);
			finish();

		} else if (imgid == R.drawable.jump_account) {
			// 记账本
			go(KeepAccountNewActivity.class);
			finish();
		}
	}

	/****
	 * 
	 * 初始化状态 选择某一个通道时 改变显示的图标
	 * 
	 * * 1 换尿布 2 睡觉 3 奶瓶 4 母乳 5 辅食
	 * 
	 ****/
	public void initLayout() {
		// Hides all five panels and blanks every detail label before showing the one panel and top
		// background for channel; a value outside 1 to 5 leaves every panel hidden. Text colours
		// set by showContent are not reset here.
		wy_layout_diaper.setVisibility(View.GONE);
		wy_layout_sleep.setVisibility(View.GONE);
		wy_layout_food.setVisibility(View.GONE);
		wy_layout_milk.setVisibility(View.GONE);
		wy_layout_fushi.setVisibility(View.GONE);

		// 清空详情
		what_diaper.setText("");
		what_colorshape.setText("");
		what_spill.setText("");
		what_time.setText("");
		what_sleeplong.setText("");
		what_sleeptime.setText("");
		what_foodtype.setText("");
		what_foodlong.setText("");
		what_foodwhether.setText("");
		what_foodtime.setText("");
		what_milklong.setText("");
		what_milktime.setText("");
		what_milkweather.setText("");
		what_fushidate.setText("");
		what_fushitype.setText("");

		if (channel == 1) {
			wy_channel_topbg.setBackgroundResource(R.drawable.wy_main_diaper);
			wy_layout_diaper.setVisibility(View.VISIBLE);

		} else if (channel == 2) {
			wy_channel_topbg.setBackgroundResource(R.drawable.wy_main_sleep);
			wy_layout_sleep.setVisibility(View.VISIBLE);

		} else if (channel == 3) {
			wy_channel_topbg.setBackgroundResource(R.drawable.wy_main_bottle);
			// Channel 3 shows the wy_layout_food panel with the bottle background, and channel 4
			// shows wy_layout_milk.
			wy_layout_food.setVisibility(View.VISIBLE);

		} else if (channel == 4) {
			wy_channel_topbg.setBackgroundResource(R.drawable.wy_main_milk);
			wy_layout_milk.setVisibility(View.VISIBLE);

		} else if (channel == 5) {
			wy_channel_topbg.setBackgroundResource(R.drawable.wy_main_food);
			wy_layout_fushi.setVisibility(View.VISIBLE);

		}

	}

	// 五个通道的详情
	private ChangeDiapersBean diaperBean;
	/**
	 * Last bean shown for each channel, written only by showContent.
	 */
	private BabySleepBean sleepBean;
	private BottleFeedBean bottleBean;
	private BreastFeedBean breastBean;
	private ComplementaryFeedBean foodBean;
	
	/**
	 * Fills the current channel's labels from a bean whose class must match type, otherwise the
	 * cast throws; a null obj fails on the first field access. A label is set only when its field
	 * is non-blank or greater than zero, so otherwise it keeps the blank text initLayout left,
	 * which is why callers run initLayout first.
	 */
	public void showContent(Object obj, int type) {
		if (type == 1) {
			diaperBean = (ChangeDiapersBean) obj;
			if (diaperBean.type != null && !"".equals(diaperBean.type.trim())) {
				what_diaper.setText(diaperBean.type);
				what_diaper.setTextColor(Color.BLACK);
			}
			if (diaperBean.color != null) {
				// Colour and shape are joined with "、"; a null colour leaves the label as a single
				// space.
				what_colorshape.setText(diaperBean.color + "、"
						+ diaperBean.shape);
				what_colorshape.setTextColor(Color.BLACK);
			} else {
				what_colorshape.setText(" ");
			}
			if (diaperBean.overflow != null
					&& !"".equals(diaperBean.overflow.trim())) {
				what_spill.setText(diaperBean.overflow);
				what_spill.setTextColor(Color.BLACK);
			}

			if (diaperBean.time > 0) {
				what_time.setText(CalendarUtil.formatTime(diaperBean.time));
				what_time.setTextColor(Color.BLACK);
			}
		} else if (type == 2) {
			sleepBean = (BabySleepBean) obj;

			if (sleepBean.sleepLong != null
					&& !sleepBean.sleepLong.trim().equals("")) {
				what_sleeplong.setText(sleepBean.sleepLong);
				what_sleeplong.setTextColor(Color.BLACK);
			}
			if (sleepBean.sleepStart > 0) {
				what_sleeptime.setText(CalendarUtil
						.formatTime(sleepBean.sleepStart));
				what_sleeptime.setTextColor(Color.BLACK);
			}

		} else if (type == 3) {
			bottleBean = (BottleFeedBean) obj;
			if (bottleBean.type_capacity != null
					&& !"".equals(bottleBean.type_capacity.trim())) {

				what_foodtype.setText(bottleBean.type_capacity);
				what_foodtype.setTextColor(Color.BLACK);
			}
			if (bottleBean.drinkLong + "" != null) {
				// The number is shown with the minutes suffix, so 15 becomes "15分钟".
				String drinklong = bottleBean.drinkLong + "分钟";
				what_foodlong.setText(drinklong);
				what_foodlong.setTextColor(Color.BLACK);
			}
			if (bottleBean.isSpits != null
					&& !"".equals(bottleBean.isSpits.trim())) {
				String spit = "";
				// Bottle records treat only "false" as no spitting, while breast records below
				// treat only "no" that way; any other non-blank value counts as spitting.
				if (bottleBean.isSpits.equals("false")) {
					spit = "无吐奶";
				} else {
					spit = "有吐奶";
				}
				what_foodwhether.setText(spit);
				what_foodwhether.setTextColor(Color.BLACK);
			}
			if (bottleBean.drinkStart > 0) {

				what_foodtime.setText(CalendarUtil
						.formatTime(bottleBean.drinkStart));
				what_foodtime.setTextColor(Color.BLACK);

			}
		} else if (type == 4) {
			breastBean = (BreastFeedBean) obj;

			// Only one duration is shown: left if set, else right, else the combined value.
			if (breastBean.left_long != null) {
				what_milklong.setText(breastBean.left_long);
			} else if (breastBean.right_long != null) {
				what_milklong.setText(breastBean.right_long);
			} else if (breastBean.left_right_long != null) {
				what_milklong.setText(breastBean.left_right_long);
			}

			what_milklong.setTextColor(Color.BLACK);	
			if (breastBean.isSpits != null
					&& !"".equals(breastBean.isSpits.trim())) {
				String spit = "";
				if (breastBean.isSpits.equals("no")) {
					spit = "无吐奶";
				} else {
					spit = "有吐奶";
				}
				what_milkweather.setText(spit);
				what_milkweather.setTextColor(Color.BLACK);
			}

			if (breastBean.drinkStart > 0) {
				what_milktime.setText(CalendarUtil
						.formatTime(breastBean.drinkStart));
				what_milktime.setTextColor(Color.BLACK);
			}

		} else if (type == 5) {
			foodBean = (ComplementaryFeedBean) obj;
			// The record's time goes into the label named fushidate, formatted by
			// CalendarUtil.formatTime.
			if (foodBean.time > 0) {
				what_fushidate
						.setText(CalendarUtil.formatTime(foodBean.time));
				what_fushidate.setTextColor(Color.BLACK);
			}

			if (foodBean.food != null && !"".equals(foodBean.food.trim())) {
				what_fushitype.setText(foodBean.food);
				what_fushitype.setTextColor(Color.BLACK);
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Interrupting wakes MThread from its sleep, and its catch block returns, ending the loop.
		if (thread != null) {
			thread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// After the default back handling finishes this screen, HomeActivity is opened and the
		// adapter's list is emptied.
		super.onBackPressed();
		go(HomeActivity.class);
		finish();
		if(conadapter!=null)
			conadapter.clear();
	}

	/**
	 * babyInfo stores the result of BabyInfoUtil.updateBabyName; ages is set by setHistoryContent
	 * and reused for every list row.
	 */
	String[] babyInfo = null;
	String ages = null;
	boolean ishave = false;
	
	// 每5秒轮换一次其他页面入口的图标
	class MThread implements Runnable {
		int index = 0;

		@Override
		public void run() {
			while (!isFinishing()) {
				if (index < imggoother.length) {
					handler.sendEmptyMessage(imggoother[index++]);
				} else {
					index = 0;
				}
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}
	
	// 其他按钮对应的内容
		private int[] imggoother = { R.drawable.jump_book,
				R.drawable.jump_diary, R.drawable.jump_doctor,
				R.drawable.jump_iask, R.drawable.jump_temperature,
				R.drawable.jump_vaccine, R.drawable.jump_account,
				R.drawable.jump_headcir, R.drawable.jump_height,
				R.drawable.jump_weight };

		/**
		 * Same drawable as the first icon posted, so goPage and the button agree before any
		 * message arrives.
		 */
		private int imgid = R.drawable.jump_book;

		/**
		 * Updates the button image and imgid together, which keeps goPage's target equal to the
		 * icon on screen.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {

				imgid = msg.what;
				wy_prompt.setBackgroundResource(msg.what);

			};
		};

		Thread thread = null;
		/**
		 * Lets another screen push a bean into the detail panel: msg.what must be the channel
		 * number and msg.obj a bean of the matching class.
		 */
		Handler refreshData=new Handler(){
			public void handleMessage(android.os.Message msg) {
				  showContent(msg.obj, msg.what);
			};
		};
		
	
		private ListView contentlist;
		private int mid=0;
		private TextView wy_no_note;
		private long curtime;
		private ContentAdapter conadapter;
		
		/**
		 * Message code kept apart from channel numbers 1 to 5, so netHandler can tell a hide
		 * request from a delete reply.
		 */
		private final int HIDE_PROGEESS=11880;
		private int curpos=0;
		
		/**
		 * Receives delete replies keyed by channel, where obj equal to 1 means success, plus the
		 * delayed hide message it schedules itself. On success it removes the local row through
		 * the DAO for its type, resets mid, reloads the same day with init(false) and resets the
		 * panels; either outcome shows a message that is hidden 2000 ms later.
		 */
		Handler netHandler = new Handler() {
			public void handleMessage(Message msg) {
				
				if(msg.what==HIDE_PROGEESS){
					finishProgress();
				}
				else if(msg.what<6){
					boolean r=((Integer)msg.obj==1)?true:false;
					if(r){
						showProgress("删除成功");
						netHandler.sendEmptyMessageDelayed(HIDE_PROGEESS,2000);
						
						// The row is found again by curpos, so the adapter's list must still be
						// the one the long press indexed.
						WeiYanDataBean bean=conadapter.getContent(curpos);
						if (bean.type.equals("diaper")) {
							mid=Integer.valueOf(bean.id);
							channel=1;
							ChangeDiapersDAO diaperDao=new ChangeDiapersDAO(mContext);
							diaperDao.delData(bean.id);
							diaperDao.close();
						} else if (bean.type.equals("sleep")) {
							mid=Integer.valueOf(bean.id);
							channel=2;
							BabySleepDAO sleepDao=new BabySleepDAO(mContext);
							sleepDao.delData(bean.id);
							sleepDao.close();
					   	} else if (bean.type.equals("bottle")) {
					   		mid=Integer.valueOf(bean.id);
							channel=3;
							BottleFeedDAO bottleDao=new BottleFeedDAO(mContext);
							bottleDao.delData(bean.id);
							bottleDao.close();
						} else if (bean.type.equals("breast")) {
							mid=Integer.valueOf(bean.id);
							channel=4;
							BreastFeedDAO breastDao=new BreastFeedDAO(mContext);
							breastDao.delData(bean.id);
							breastDao.close();
						} else if (bean.type.equals("food")) {
							mid=Integer.valueOf(bean.id);
							channel=5;
							ComplementaryFeedDAO feeddao=new ComplementaryFeedDAO(mContext);
							feeddao.delData(bean.id);
							feeddao.close();
						}
						// mid is cleared so a later panel tap does not pass the deleted record's
						// id, and init(false) keeps the user on the viewed day.
						mid=0;
						init(false);
						initLayout();
						
					}
					else{
						showProgress("删除失败,请重试");
						netHandler.sendEmptyMessageDelayed(HIDE_PROGEESS,2000);
					}
				}
			}
		};

		/**
		 * Backs the day's list; getItem and getItemId return the position, so callers read beans
		 * through getContent.
		 */
		class ContentAdapter extends BaseAdapter{
			
			ArrayList<WeiYanDataBean> list=new ArrayList<WeiYanDataBean>();
			/**
			 * Scratch fields overwritten on each getView call; they hold no state between rows.
			 */
			ImageView image;
			TextView content;
			TextView age;
			TextView time;
			WeiYanDataBean bean=null;
			
			/**
			 * clear() empties the previous list object in place before the reference is replaced,
			 * so any other holder of that same ArrayList sees it emptied too.
			 */
			public void setList(ArrayList<WeiYanDataBean> list){
				clear();
				this.list=list;
			}
			
			public WeiYanDataBean getContent(int pos){
				return list.get(pos);
			}
			
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			
			/**
			 * Returns the index of the first row whose id equals the given one, or -1 when none
			 * does; id must be non-null.
			 */
			public int findPostionById(String id){
				if(list!=null){
					int size=list.size();
					for(int i=0;i<size;i++){
						if(id.equals(list.get(i).id)){
							return i;
						}
					}
				}
				return -1;
			}
			
			public void clear(){
				if(list!=null){
					list.clear();
				}
			}
			

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when one is given and inflates wy_main_list_item only
				// otherwise.
				if (convertView == null) {
					convertView = LinearLayout.inflate(mContext,R.layout.wy_main_list_item, null);
				}
				image=(ImageView)convertView.findViewById(R.id.wy_item_img);
				content=(TextView)convertView.findViewById(R.id.wy_item_content);
				age=(TextView)convertView.findViewById(R.id.wy_item_age);
				time=(TextView)convertView.findViewById(R.id.wy_item_time);
				bean=list.get(position);
				content.setText(bean.content);
				// Every row shows the same age, the one computed for the viewed day in
				// setHistoryContent.
				age.setText(ages);
				// bean.time is formatted as epoch milliseconds into year, month, day, hour and
				// minute.
				time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(bean.time));
				// The row icon is chosen by record type, the same five type strings used
				// throughout this class.
				if(bean.type.equals("diaper")){
					image.setBackgroundResource(R.drawable.wy_diaper_icon);
				}
				else if(bean.type.equals("sleep")){
					image.setBackgroundResource(R.drawable.wy_sleep_icon);
				}
				else if(bean.type.equals("bottle")){
					image.setBackgroundResource(R.drawable.wy_bottle_icon);
				}
				else if(bean.type.equals("breast")){
					image.setBackgroundResource(R.drawable.wy_milk_icon);
				}
				else if(bean.type.equals("food")){
					image.setBackgroundResource(R.drawable.wy_fushi_icon);
				}
				
				
				return convertView;
			}
			
		}
}
