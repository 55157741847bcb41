/*
 * Builds a report of one baby's care records (diaper changes, sleep, bottle feeds, breast feeds,
 * complementary food) for a day, week or month, summed up per category. init works out the range
 * for the current type and shows it in the header, getData queries each DAO for that range and
 * appends one ReportBean per non-empty category to the shared list, and RepoertAdapter turns each
 * bean into a block of summary rows. The day/week/month toggles reload the current period, while
 * the arrow buttons move the period back or forward through flashHistory. The list must be emptied
 * before every reload, because getData only appends.
 */
package com.talrito.app.kid.gears.weiyan;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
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
import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.views.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the clicks of its own toggles, arrows and image through onClick. The title-bar buttons
 * get their own anonymous listeners.
 */
public class WeiYanReportActivity extends BaseScreen implements OnClickListener {
	RepoertAdapter reportAdapter;
	private TextView report_content;
	private ImageButton report_leftbut, report_rightbut;
	private ImageView report_img;
	private ToggleButton report_day_but, report_week_but, report_month_but;
	private ListView report_list;
	private static String LEFT = "left", RIGHT = "right";
	private TextView wy_no_note;
	/**
	 * Selects the range used by init and flashHistory: 1 is a day, 2 a week, 3 a month. Any other
	 * value matches no branch, so the list stays empty and the header text is not updated.
	 */
	private int type = 1; // 1:日 2:周 3:月
	/**
	 * Holds one ReportBean per category that has records. The adapter keeps a reference to this
	 * same ArrayList, so clearing or filling it here changes what the adapter shows.
	 */
	private ArrayList<ReportBean> list = null;
	/**
	 * Hold the current period between clicks: curtime for day mode, firstcurtime/endcurtime for
	 * the week bounds, and firstmonthtime/endmonthtime for the month bounds. flashHistory shifts
	 * day and week mode from these values.
	 */
	private long curtime, endcurtime, endmonthtime, firstcurtime, firstmonthtime;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The left title button goes back to the main screen and closes this one. The right title
		// button opens the drawing screen, the same target as report_img.
		setTopTitle("报告", 0, R.drawable.back_but,new OnClickListener() {
			@Override
			public void onClick(View v) {
				go(WeiYanMainActivity.class);
				finish();
			}
		}, 0,R.drawable.sna_pillar, new OnClickListener(){
			@Override
			public void onClick(View v) {
				go(WeiYanDrawActivity.class);
				
			}
		},R.drawable.title_bg_bule);
		setContent(R.layout.wy_report);
		
		// Must run before init, because init writes to report_content and showText changes the
		// visibility of wy_no_note.
		findViewByIds();
		
		init();
		
		// The adapter is created after init so that it is handed the already filled list for
		// today.
		reportAdapter = new RepoertAdapter();
		reportAdapter.setmList(list);
		report_list.setAdapter(reportAdapter);
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		// Replaces the list with a new, empty one. The adapter still points at the old list until
		// the caller passes this one in with setmList, which onClick and onCreate both do after
		// calling init.
		list = new ArrayList<ReportBean>();

		if(type==1){//日
			// Day mode always restarts from the current time. The date string is turned into that
			// day's lower and upper bounds with getMillsMin and getMillsMax, after its dots are
			// replaced by dashes.
			curtime = System.currentTimeMillis();
			String datatime = CalendarUtil.getDateForLong(curtime);
			report_content.setText(datatime);
			long minTime = DateUtil.getMillsMin(datatime.replace(".", "-")); // 当天最小时间
			long maxTime = DateUtil.getMillsMax(datatime.replace(".", "-")); // 当天最大时间
			getData(minTime, maxTime);
			
			showText();
		}else if(type==2){//周
			// Week mode starts from the current week's Monday and Sunday. These values are stored
			// so that the arrows can shift them by whole weeks.
			firstcurtime = DateUtil.getMondayOfWeek();
			endcurtime = DateUtil.getSundayOfWeek();
			String beforTime = CalendarUtil.getDateForLong(firstcurtime);
			String lastTime = CalendarUtil.getDateForLong(endcurtime);
			report_content.setText(beforTime + "-" + lastTime);
			getData(firstcurtime, endcurtime);
			
			showText();
		}else if(type==3){//月
			// Month mode starts from the current month's first and last day. Later month shifts
			// read the start date back from the header text rather than from these fields.
			firstmonthtime = DateUtil.getFirstDayForMonth();
			endmonthtime = DateUtil.getEndDayForMonth();
			String beforTime = CalendarUtil.getDateForLong(firstmonthtime);
			String lastTime = CalendarUtil.getDateForLong(endmonthtime);
			report_content.setText(beforTime + "-" + lastTime);
			getData(firstmonthtime, endmonthtime);
			
			showText();
		}
	}
	/**
	 * 显示TEXT
	 */
	private void showText(){
		// Shows the no-records note when no category returned data for the range.
		if(list.size() <= 0)
			wy_no_note.setVisibility(View.VISIBLE);
		else
			wy_no_note.setVisibility(View.GONE);
	}
	/**
	 * 获取数据
	 */
	private void getData(long minTime,long maxTime){
		//尿片数据
		ChangeDiapersDAO diaperDao = new ChangeDiapersDAO(mContext);
		// Each DAO is closed right after its query. A null or empty result adds nothing, so the
		// list holds at most five beans, always in the order diapers, sleep, bottle, breast, food.
		ArrayList<ChangeDiapersBean> diaperlist = diaperDao.findByDate(minTime, maxTime);
		diaperDao.close();
		if(diaperlist!=null && diaperlist.size()>0){
			ReportBean bean = new ReportBean();
			// The type tag is the exact string that getView compares against to pick a layout and
			// an icon. Changing it in one place breaks the match.
			bean.type = "ChangeDiapersDAO";
			bean.diaperList = diaperlist;
			list.add(bean);
		}
		//睡眠数据
		BabySleepDAO sleepDao = new BabySleepDAO(mContext);
		ArrayList<BabySleepBean> sleeplist = sleepDao.findByDate(minTime, maxTime);
		sleepDao.close();
		if(sleeplist!=null && sleeplist.size()>0){
			ReportBean bean = new ReportBean();
			bean.type = "BabySleepDAO";
			bean.sleepList = sleeplist;
			list.add(bean);
		}
		//瓶喂数据
		BottleFeedDAO bottleDao = new BottleFeedDAO(mContext);
		ArrayList<BottleFeedBean> bottlelist = bottleDao.findByDate(minTime, maxTime);
		bottleDao.close();
		if(bottlelist!=null && bottlelist.size()>0){
			ReportBean bean = new ReportBean();
			bean.type = "BottleFeedDAO";
			bean.bottleList = bottlelist;
			list.add(bean);
		}
		//母乳数据
		BreastFeedDAO breastDao = new BreastFeedDAO(mContext);
		ArrayList<BreastFeedBean> breastlist = breastDao.findByDate(minTime, maxTime);
		breastDao.close();
		if(breastlist!=null && breastlist.size()>0){
			ReportBean bean = new ReportBean();
			bean.type = "BreastFeedDAO";
			bean.breastList = breastlist;
			list.add(bean);
		}
		//辅食数据
		ComplementaryFeedDAO foodDao = new ComplementaryFeedDAO(mContext);
		ArrayList<ComplementaryFeedBean> foodlist = foodDao.findByDate(minTime, maxTime);
		foodDao.close();
		if(foodlist!=null && foodlist.size()>0){
			ReportBean bean = new ReportBean();
			bean.type = "ComplementaryFeedDAO";
			bean.foodlist = foodlist;
			list.add(bean);
		}
	}
	
	/**
	 * 找到View
	 */
	private void findViewByIds(){
		// Binds every control and registers this activity as the click handler for all six of
		// them.
		wy_no_note = (TextView) findViewById(R.id.wy_no_note);
		report_day_but = (ToggleButton) findViewById(R.id.wy_report_day_but);
		report_week_but = (ToggleButton) findViewById(R.id.wy_report_week_but);
		report_month_but = (ToggleButton) findViewById(R.id.wy_report_month_but);
		report_leftbut = (ImageButton) findViewById(R.id.wy_report_history_leftbut);
		report_rightbut = (ImageButton) findViewById(R.id.wy_report_history_rightbut);
		report_content = (TextView) findViewById(R.id.wy_report_history_content);
		report_list = (ListView) findViewById(R.id.wy_report_list);
		report_img = (ImageView) findViewById(R.id.wy_report_img);
		
		report_day_but.setOnClickListener(this);
		report_week_but.setOnClickListener(this);
		report_month_but.setOnClickListener(this);
		report_leftbut.setOnClickListener(this);
		report_rightbut.setOnClickListener(this);
		report_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tapping the image only opens another screen, so the current list is kept. Every other
		// button rebuilds the list, which must start empty because getData appends.
		if(v.getId() != R.id.wy_report_img)
			list.clear();
		// A new adapter is created on every click and attached to the ListView in each branch
		// after the list is refilled.
		reportAdapter= new RepoertAdapter();
		switch(v.getId()){
		case R.id.wy_report_day_but:
			type = 1;
			// Keeps exactly one of the three toggles checked, because a ToggleButton flips its own
			// state when clicked.
			setMyChecked(type);
			
			init();
			
			reportAdapter.setmList(list);
			report_list.setAdapter(reportAdapter);
			reportAdapter.notifyDataSetChanged();
			break;
		case R.id.wy_report_week_but:
			type = 2;
			setMyChecked(type);
			
		    init();
		    
			reportAdapter.setmList(list);
			report_list.setAdapter(reportAdapter);
			reportAdapter.notifyDataSetChanged();
			break;
		case R.id.wy_report_month_but:
			type = 3;
			setMyChecked(type);
			
			init();
			
			reportAdapter.setmList(list);
			report_list.setAdapter(reportAdapter);
			reportAdapter.notifyDataSetChanged();
			break;
		case R.id.wy_report_history_leftbut:
			// Shifts the period one step back and refills the list. showText is called here
			// because flashHistory does not call it, unlike init.
			flashHistory(LEFT);
			
			reportAdapter.setmList(list);
			report_list.setAdapter(reportAdapter);
			reportAdapter.notifyDataSetChanged();
			
			showText();
			break;
		case R.id.wy_report_history_rightbut:
			flashHistory(RIGHT);
			
			reportAdapter.setmList(list);
			report_list.setAdapter(reportAdapter);
			reportAdapter.notifyDataSetChanged();
			
			showText();
			break;
		case R.id.wy_report_img:
			go(WeiYanDrawActivity.class);
			break;
		}
	   
	}
	/**
	 * list刷新
	 */
	private void flashHistory(String direction){
		// Compares by reference, which works here because callers pass the LEFT and RIGHT
		// constants themselves.
		if(direction == LEFT){
			if(type==1){
				// Moves back exactly 86,400,000 ms (24 × 3600 × 1000). The time of day is kept,
				// and the new date's bounds are then recomputed from the formatted string.
				curtime = curtime-24 * 3600 * 1000;
				String last = CalendarUtil.getDateForLong(curtime);// 时间戳转换
				report_content.setText(last);
				long minTime = DateUtil.getMillsMin(last.replace(".", "-")); // 当天最小时间
				long maxTime = DateUtil.getMillsMax(last.replace(".", "-")); // 当天最大时间
				getData(minTime, maxTime);
			}else if(type==2){
				// A week is 604,800,000 ms, which still fits in the int multiplication. Both
				// bounds move by the same amount, so the range stays seven days apart.
				firstcurtime = firstcurtime-7*24 * 3600 * 1000;
				endcurtime = endcurtime-7*24 * 3600 * 1000;
				String beforTime = CalendarUtil.getDateForLong(firstcurtime);
				String lastTime = CalendarUtil.getDateForLong(endcurtime);
				report_content.setText(beforTime + "-" + lastTime);
				getData(firstcurtime, endcurtime);
			}else if(type==3){
				// The header reads "start-end", so the part before the first "-" is the start date
				// of the month being shown. This relies on the formatted date containing no "-"
				// itself.
				String lastdate = report_content.getText().toString();
				String[] times = lastdate.split("-");
				lastdate = times[0];
				// The previous month's first and last day are derived from that start date. The
				// new range is then written back to the header, ready for the next shift.
				firstmonthtime = DateUtil.getPreviousMonthFirstDay(lastdate);
				endmonthtime = DateUtil.getPreviousMonthEndDay(lastdate);
				String beforTime = CalendarUtil.getDateForLong(firstmonthtime);
				String lastTime = CalendarUtil.getDateForLong(endmonthtime);
				report_content.setText(beforTime + "-" + lastTime);
				getData(firstmonthtime, endmonthtime);
			}
		}else if(direction == RIGHT){
			if(type==1){
				// Mirror of the left branch: moves forward one day, one week, or to the next
				// month.
				curtime = curtime+24 * 3600 * 1000;
				String last = CalendarUtil.getDateForLong(curtime);// 时间戳转换
				report_content.setText(last);
				long minTime = DateUtil.getMillsMin(last.replace(".", "-")); // 当天最小时间
				long maxTime = DateUtil.getMillsMax(last.replace(".", "-")); // 当天最大时间
				getData(minTime, maxTime);
			}else if(type==2){
				firstcurtime = firstcurtime+7*24 * 3600 * 1000;
				endcurtime = endcurtime+7*24 * 3600 * 1000;
				String beforTime = CalendarUtil.getDateForLong(firstcurtime);
				String lastTime = CalendarUtil.getDateForLong(endcurtime);
				report_content.setText(beforTime + "-" + lastTime);
				getData(firstcurtime, endcurtime);
			}else if(type==3){
				String lastdate = report_content.getText().toString();
				String[] times = lastdate.split("-");
				lastdate = times[0];
				firstmonthtime = DateUtil.getNextMonthFirstDay(lastdate);
				endmonthtime = DateUtil.getNextMonthEndDay(lastdate);
				String beforTime = CalendarUtil.getDateForLong(firstmonthtime);
				String lastTime = CalendarUtil.getDateForLong(endmonthtime);
				report_content.setText(beforTime + "-" + lastTime);
				getData(firstmonthtime, endmonthtime);
			}
		}
	}
	/**
	 * 控制ToggleButton
	 */
	private void setMyChecked(int i){
		// Any value outside 1–3 leaves all three toggles unchanged.
		if(i==1){
			report_day_but.setChecked(true);
			report_week_but.setChecked(false);
			report_month_but.setChecked(false);
		}else if(i==2){
			report_day_but.setChecked(false);
			report_week_but.setChecked(true);
			report_month_but.setChecked(false);
		}else if(i==3){
			report_day_but.setChecked(false);
			report_week_but.setChecked(false);
			report_month_but.setChecked(true);
		}
	}
	
	/**
	 * Shows one row per ReportBean. It inflates a new item view for every call and does not reuse
	 * convertView.
	 */
	class RepoertAdapter extends BaseAdapter{
		private ArrayList<ReportBean> mlist;
		public void setmList(ArrayList<ReportBean> list) {
			mlist = list;
		}
		@Override
		public int getCount() {
			// mlist must have been set through setmList before the ListView asks for rows;
			// otherwise this dereferences null.
			return mlist.size();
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
		 * Shared across getView calls, but each call assigns and uses them only for the view it is
		 * building.
		 */
		private MyListView item_list;
		private ImageView item_img;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReportBean bean = mlist.get(position);
			
			View view = LinearLayout.inflate(mContext, R.layout.wy_report_list_item, null);
			item_img = (ImageView) view.findViewById(R.id.item_img);
			item_list = (MyListView) view.findViewById(R.id.wy_report_item_list);
			
			// Counts diaper entries per label and adds a row only for labels that occurred. Rows
			// come out in a fixed order, not in the order the entries were recorded.
			if(bean.type.equals("ChangeDiapersDAO")){//尿片
				boolean xif=false,bif=false,xbif=false;
				int xtemp=0,btemp=0,xbtemp=0;
				item_img.setImageResource(R.drawable.wy_report_diaper);
				ArrayList<ChangeDiapersBean> alist = bean.diaperList;
				List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
				for(ChangeDiapersBean diaperbean : alist){
					// The combined label is tested first because contains() on it would also match
					// each single label. Checking it later would count combined changes as the
					// single kind.
					if(diaperbean.type.contains("嘘嘘便便")){
						xbif = true;xbtemp++;
					}else if(diaperbean.type.contains("嘘嘘")){
						xif = true;xtemp++;
					}else if(diaperbean.type.contains("便便")){
						bif = true;btemp++;
					}
				}
				if(xif){
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", "嘘嘘");
					map.put("num", xtemp+"次");
					maplist.add(map);
				}
				if(bif){
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", "便便");
					map.put("num", btemp+"次");
					maplist.add(map);
				}
				if(xbif){
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", "嘘嘘便便");
					map.put("num", xbtemp+"次");
					maplist.add(map);
				}
				// The two keys map, in order, to the before and last text views of the row layout.
				item_list.setAdapter(new SimpleAdapter(mContext, maplist, R.layout.wy_report_i_item, new String[]{"type","num"}, 
						new int[]{R.id.before,R.id.last}));
			}else if(bean.type.equals("BabySleepDAO")){//睡眠
				item_img.setImageResource(R.drawable.wy_report_sleep);
				ArrayList<BabySleepBean> alist = bean.sleepList;
				List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
				long sleeplong = 0,time;
				String slong;
				// Sums sleep durations stored as text such as "1小时30分钟" (5,400,000 ms) or "20分钟"
				// (1,200,000 ms). Text that is not in either form makes Integer.valueOf throw.
				for(BabySleepBean sleepbean : alist){
					slong = sleepbean.sleepLong;
					if(slong.contains("小时")){
						String[] slongs = slong.split("小时");
						time = Integer.valueOf(slongs[0]).intValue()*60*60*1000+Integer.valueOf(slongs[1].replace("分钟", "")).intValue()*60*1000;
						sleeplong=sleeplong+time;
					}else{
						time = Integer.valueOf(slong.replace("分钟", "")).intValue()*60*1000;
						sleeplong=sleeplong+time;
					}
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("sleep", "睡眠");
				map.put("num", alist.size()+"次");
				// Splits the total back into hours and minutes. For 6,600,000 ms, integer division
				// gives 1 hour, the remainder 600,000 ms gives 10 minutes, and the row reads
				// "1小时10分钟". A single sleep row always appears, because this bean exists only when
				// the list is non-empty.
				map.put("time", sleeplong/(1000*60*60)+"小时"+(sleeplong - (sleeplong/(1000*60*60))*(1000*60*60))/(1000*60)+"分钟");
				maplist.add(map);
				item_list.setAdapter(new SimpleAdapter(mContext, maplist, R.layout.wy_report_i_item, new String[]{"sleep","num","time"}, 
						new int[]{R.id.before,R.id.middle,R.id.last}));
			}else if(bean.type.equals("BottleFeedDAO")){//瓶喂
				item_img.setImageResource(R.drawable.wy_report_bottle);
				ArrayList<BottleFeedBean> alist = bean.bottleList;
				List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
				int peimilk=0,momilk=0,niumilk=0,shui=0,guozhi=0,shucai=0,
						peinum=0,monum=0,niunum=0,shuinum=0,guonum=0,shucainum=0;
				
				for(BottleFeedBean feedBean : alist){
					// Each entry is "type/capacity", for example "配方奶/120ml". The first label that
					// datas[0] contains wins, and an entry matching none is ignored.
					String[] datas = feedBean.type_capacity.split("/");//type+"/"+capacity
					if(datas[0].contains("配方奶")){
						peimilk +=Integer.valueOf(datas[1].replace("ml", "")).intValue();
						peinum = peinum+1;
					}else if(datas[0].contains("母乳")){
						momilk +=Integer.valueOf(datas[1].replace("ml", "")).intValue();
						monum = monum+1;
					}else if(datas[0].contains("牛奶")){
						niumilk +=Integer.valueOf(datas[1].replace("ml", "")).intValue();
						niunum = niunum+1;
					}else if(datas[0].contains("果汁")){
						guozhi += Integer.valueOf(datas[1].replace("ml", "")).intValue();
						guonum = guonum+1;
					}else if(datas[0].contains("蔬菜汁")){
						shucai += Integer.valueOf(datas[1].replace("ml", "")).intValue();
						shucainum = shucainum+1;
					}else if(datas[0].contains("水")){
						shui += Integer.valueOf(datas[1].replace("ml", "")).intValue();
						shuinum = shuinum+1;
					}
				}
				// A row appears only when the summed volume is above zero, so entries recorded
				// with 0 ml are counted but never shown.
				if(peimilk>0){
					Map<String, String> map = new HashMap<String, String>();
					map.put("before", "配方奶");
					map.put("mid", peinum+"次");
					map.put("after", peimilk+"ml");
					maplist.add(map);
				}
				if(momilk>0){
					Map<String, String> map = new HashMap<String, String>();
					map.put("before", "母乳");
					map.put("mid", monum+"次");
					map.put("after", momilk+"ml");
					maplist.add(map);
				}
				if(niumilk>0){
					Map<String, String> map = new HashMap<String, String>();
					map.put("before", "牛奶");
					map.put("mid", niunum+"次");
					map.put("after", niumilk+"ml");
					maplist.add(map);
				}
				if(guozhi>0){
					Map<String, String> map = new HashMap<String, String>();
					map.put("before", "果汁");
					map.put("mid", guonum+"次");
					map.put("after", guozhi+"ml");
					maplist.add(map);
				}
				if(shucai>0){
					Map<String, String> map = new HashMap<String, String>();
					map.put("before", "蔬菜汁");
					map.put("mid", shucainum+"次");
					map.put("after", shucai+"ml");
					maplist.add(map);
				}
				if(shui>0){
					Map<String, String> map = new HashMap<String, String>();
					map.put("before", "水");
					map.put("mid", shuinum+"次");
					map.put("after", shui+"ml");
					maplist.add(map);
				}
				
				item_list.setAdapter(new SimpleAdapter(mContext, maplist, R.layout.wy_report_i_item, new String[]{"before","mid","after"}, 
						new int[]{R.id.before,R.id.middle,R.id.last}));
			}else if(bean.type.equals("BreastFeedDAO")){//母乳
				item_img.setImageResource(R.drawable.wy_report_milk);
				
				ArrayList<BreastFeedBean> alist = bean.breastList;
				List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
				int leftnum = 0, rightnum = 0, left_rightnum = 0;
				long leftlong = 0, rightlong = 0, left_rightlong = 0;
				// Only the first non-null duration of an entry is counted (left, then right, then
				// both sides). An entry with none of them adds nothing.
				for(BreastFeedBean feedBean : alist){
					if(feedBean.left_long!=null){
						leftlong = leftlong + Integer.valueOf(feedBean.left_long.replace("分钟", "")).intValue()*60*1000;
						leftnum = leftnum+1;
					}else if(feedBean.right_long!=null){
						rightlong = rightlong + Integer.valueOf(feedBean.right_long.replace("分钟", "")).intValue()*60*1000;
						rightnum = rightnum+1;
					}else if(feedBean.left_right_long!=null){
						left_rightlong = left_rightlong + Integer.valueOf(feedBean.left_right_long.replace("分钟", "")).intValue()*60*1000;
						left_rightnum = left_rightnum+1;
					}
				}
				if(leftnum>0){
					Map<String, String> map = new HashMap<String, String>();
					map.put("before", "左侧母乳");
					map.put("mid", leftnum+"次");
					// Durations were summed in milliseconds and are shown as whole minutes. For
					// example, 15 and 20 minutes make 2,100,000 ms, shown as "35分钟".
					map.put("after", leftlong/(1000*60)+"分钟");
					maplist.add(map);
				}
				if(rightnum>0){
					Map<String, String> map = new HashMap<String, String>();
					map.put("before", "右侧母乳");
					map.put("mid", rightnum+"次");
					map.put("after", rightlong/(1000*60)+"分钟");
					maplist.add(map);
				}
				if(left_rightnum>0){
					Map<String, String> map = new HashMap<String, String>();
					map.put("before", "左侧+右侧母乳");
					map.put("mid", left_rightnum+"次");
					map.put("after", left_rightlong/(1000*60)+"分钟");
					maplist.add(map);
				}
				item_list.setAdapter(new SimpleAdapter(mContext, maplist, R.layout.wy_report_i_item, new String[]{"before","mid","after"}, 
						new int[]{R.id.before,R.id.middle,R.id.last}));
			}else if(bean.type.equals("ComplementaryFeedDAO")){//辅食
				item_img.setImageResource(R.drawable.wy_report_fushi);
				ArrayList<ComplementaryFeedBean> foodlist = bean.foodlist;
				List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
				// Complementary food shows only a count of entries. The "mid" key is bound but
				// never put in the map, so the middle view gets no value from this row.
				if(foodlist.size()>0){
					Map<String, String> map = new HashMap<String, String>();
					map.put("before", "辅食");
					map.put("after", foodlist.size()+"次");
					maplist.add(map);
				}
				item_list.setAdapter(new SimpleAdapter(mContext, maplist, R.layout.wy_report_i_item, new String[]{"before","mid","after"}, 
						new int[]{R.id.before,R.id.middle,R.id.last}));
			}
			return view;
		}
		
	}
}
