/*
 * Shows one month's spending as an arc chart, with a percentage for each of ten categories. The
 * month arrives as the "time" intent extra and init() charts it. After that, the arrow buttons
 * (getLeftData and getRightData) and the year-month wheel all reload through fillData. The date
 * label in kam_middle_text also holds state: the arrows read the current month back out of it, so
 * every writer must keep its dotted "start-end" form. The fields data and allnum hold the last
 * loaded totals, and the chart's slice-click toast reads them later.
 */
package com.talrito.app.kid.gears.accountnew;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.temperature.TemperturePicker;
import com.talrito.app.kid.sqlite.bean.MotherAccountBean;
import com.talrito.app.kid.sqlite.dbdao.MotherAccountDAO;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.views.DrawArcControl;
import com.talrito.app.views.DrawArcView;
import com.talrito.app.views.MyWheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class KeepAccountChartNewActivity extends BaseScreen implements View.OnClickListener{
	
	FrameLayout ka_drawarc_month_frame;
	TextView kam_middle_text;
	ImageButton kam_left_but,kam_right_but;
	TextView kamonth_jiaoyu,kamonth_jiankang,kamonth_naifen,kamonth_niaobu,kamonth_yifu,kamonth_yinshi,kamonth_yule,kamonth_yongpin,kamonth_anquan,kamonth_qita;
	private MyWheelView monthpicker;
	/**
	 * Month reference from the launching intent, passed to DateUtil to get that month's first and
	 * last instants.
	 */
	private String curTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTopTitle("图表", 0, R.drawable.back_but, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(AccountListActivity.class);
			}
		}, 0, 0, null, R.drawable.diary_title_bg,false);
		this.setContent(R.layout.keepaccount_month_new);
		findViewByIds();
		// Read before init(), which needs it to build the first range.
		curTime = getIntent().getStringExtra("time");
		init();
		StatisticsDAO.insertDataByNumber(this, "0502");
		// init() has already registered a click listener on the label that uses monthpicker. That
		// listener runs only on a later tap, by which time this assignment has run.
		monthpicker = (MyWheelView) this.findViewById(R.id.account_selyearmonth);
		initYearMonthPicker();
	}
	
     private void initYearMonthPicker(){
    	 CalendarUtil mCalendarUtil = new CalendarUtil();
    	 // Layout weights 8 and 7 split the row between the year wheel and the month wheel.
    	 LinearLayout.LayoutParams paramsYear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 8f);
		 LinearLayout.LayoutParams paramsMonth = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 7f);
		 
		 monthpicker.setWheelView(100, 2, new LinearLayout.LayoutParams[]{paramsYear,paramsMonth}, 2,TemperturePicker.getYear(mCalendarUtil, 10), new String[]{"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"});
		 
		 monthpicker.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String datas) {
				// Each part carries a trailing unit character, e.g. month "3月" becomes "3"; the
				// year loses its last character in the same way.
				String[] data = datas.split(",");
                String year = data[0].substring(0, data[0].length()-1);
                String month = data[1].substring(0, data[1].length()-1);
                String lastday = ""+DateUtil.getDays(Integer.parseInt(year),Integer.parseInt(month));
                // The month is unpadded, e.g. "Y-3-1". fillData writes the range into the label as
                // "Y.3.1-Y.3.lastday", the form the arrow buttons split again.
                fillData(year+"-"+month+"-1",year+"-"+month+"-"+lastday);
			}
		});
	 } 
	
	/**
	 * A new view is built on each reload. Its listener reads the fields data and allnum when a
	 * slice is tapped, so the slice shows its share from the most recent load.
	 */
	private DrawArcView getNewDrawArc() {
		DrawArcView mDrawArcView;
		mDrawArcView = new DrawArcView(this,
				getResources().getDimension(R.dimen.ka_arcview_month_wid),
				getResources().getDimension(R.dimen.ka_arcview_month_hei));
		mDrawArcView.setBig(true);
		mDrawArcView
		.setOnClickInterval(new DrawArcControl.OnClickInterval() {
			public void clickInterval(int i) {
				String str3;
				 String type = KeepItem.sort[i];
				if (allnum == 0){
					str3 = "本月没有消费！";
				}else{
				    // e.g. data[i] = 25 with allnum = 200 gives the category name followed by
				    // 12.5%.
				    str3= type+"占"+String.format("%.1f", data[i]/allnum*100)+"%";
				}
				Toast.makeText(KeepAccountChartNewActivity.this, str3, 1000)
				.show();
			}
		});
		return mDrawArcView;
	}

	/**
	 * Per-category totals from fetchDataByGroup. Index i pairs with KeepItem.sort[i] in the toast
	 * and with the i-th category TextView.
	 */
	float[] data;
	/**
	 * Sum of data. Zero means no spending in the range, and it switches both the toast and the
	 * labels to their empty text.
	 */
	float allnum = 0;
	/**
	 * 添加画弧
	 */
	private void addDrawArc(DrawArcView mDrawArcView,float[] data) {
		// Clears the previous chart so the frame holds only one chart at a time.
		ka_drawarc_month_frame.removeAllViews();
		mDrawArcView.getControl().setUdata(data);
		ka_drawarc_month_frame.addView(mDrawArcView);
	}
	
	private void findViewByIds(){
		ka_drawarc_month_frame = (FrameLayout)findViewById(R.id.ka_drawarc_month_frame);
		kam_middle_text = (TextView) findViewById(R.id.kam_middle_text);
		kam_left_but = (ImageButton) findViewById(R.id.kam_left_but);
		kam_left_but.setOnClickListener(this);
		kam_right_but = (ImageButton) findViewById(R.id.kam_right_but);
		kam_right_but.setOnClickListener(this);
		kamonth_jiaoyu = (TextView)findViewById(R.id.kamonth_jiaoyu);
		kamonth_jiankang = (TextView)findViewById(R.id.kamonth_jiankang);
		kamonth_naifen = (TextView)findViewById(R.id.kamonth_naifen);
		kamonth_niaobu = (TextView)findViewById(R.id.kamonth_niaobu);
		kamonth_yifu = (TextView)findViewById(R.id.kamonth_yifu);
		kamonth_yinshi = (TextView)findViewById(R.id.kamonth_yinshi);
		kamonth_yule = (TextView)findViewById(R.id.kamonth_yule);
		kamonth_yongpin = (TextView)findViewById(R.id.kamonth_yongpin);
		kamonth_anquan = (TextView)findViewById(R.id.kamonth_anquan);
		kamonth_qita = (TextView)findViewById(R.id.kamonth_qita);
	}

	private void init(){
		
		MotherAccountDAO mad = new MotherAccountDAO(this);
		ArrayList<MotherAccountBean> dadata = new ArrayList<MotherAccountBean>();
		dadata = mad.fetchAllData();
		float pay = 0;
		for (int i = 0; i < dadata.size(); i++){
			pay+=dadata.get(i).pay_count;
		}
		DrawArcView arcView1 = getNewDrawArc();
		
		// The label has the form "yyyy.MM.dd-yyyy.MM.dd". getLeftData and getRightData parse it
		// back, so the dates must use '.' and a single '-' must separate them. The month's start
		// lies 1 ms before the 1st (the queries compare strictly), hence the +1.
		String contime = new SimpleDateFormat("yyyy.MM.dd").format(new Date(DateUtil.getMonthFirstDayMillis(curTime) + 1))+"-"+new SimpleDateFormat("yyyy.MM.dd").format(new Date(DateUtil.getMonthEndDayMillis(curTime)));
		kam_middle_text.setText(contime);
		// The query takes the raw month bounds, while the label shows the start shifted by 1 ms.
		data = mad.fetchDataByGroup(DateUtil.getMonthFirstDayMillis(curTime), DateUtil.getMonthEndDayMillis(curTime));

		addDrawArc(arcView1,data);
		
		String[] singlenum = new String[10];
        // Reset before summing because the field still holds the previous total.
        allnum = 0;
		for (int i = 0; i < data.length; i++)
		{
			allnum += data[i];
		}
		// Requires data to have at least ten entries, one per category TextView. With a zero total
		// no division happens and every label shows account_null. e.g. data 30 and 10 with the
		// rest 0 gives "75.0%", "25.0%" and "0.0%".
		if (allnum != 0){
			for (int i = 0; i < singlenum.length; i++){
				singlenum[i]=String.format("%.1f", data[i]/allnum*100)+"%";
			}
			kamonth_jiaoyu.setText(singlenum[0]);
			kamonth_jiankang.setText(singlenum[1]);
			kamonth_naifen.setText(singlenum[2]);
			kamonth_niaobu.setText(singlenum[3]);
			kamonth_yifu.setText(singlenum[4]);
			kamonth_yinshi.setText(singlenum[5]);
			kamonth_yule.setText(singlenum[6]);
			kamonth_yongpin.setText(singlenum[7]);
			kamonth_anquan.setText(singlenum[8]);
			kamonth_qita.setText(singlenum[9]);
		}else{
			kamonth_jiaoyu.setText(R.string.account_null);
			kamonth_jiankang.setText(R.string.account_null);
			kamonth_naifen.setText(R.string.account_null);
			kamonth_niaobu.setText(R.string.account_null);
			kamonth_yifu.setText(R.string.account_null);
			kamonth_yinshi.setText(R.string.account_null);
			kamonth_yule.setText(R.string.account_null);
			kamonth_yongpin.setText(R.string.account_null);
			kamonth_anquan.setText(R.string.account_null);
			kamonth_qita.setText(R.string.account_null);
		}
		// Closed after its two queries. fillData opens and closes its own DAO on each call.
		mad.close();
		kam_middle_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only opens the picker; onBackPressed hides it.
				if(monthpicker.getMyVisibility()==View.GONE){
					monthpicker.setMyVisible();		   
			   }
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kam_left_but:
			getLeftData();
			break;
		case R.id.kam_right_but:
			getRightData();
			break;
		default:
			break;
		}

	}
	/**
	 * 获得下一月的数据并刷新界面
	 */
	private void getRightData() {
		// Takes the start date from the label, e.g. "Y.3.1-Y.3.31" splits to "Y.3.1", which
		// becomes "Y-3-1" for DateUtil.
		String mindate = kam_middle_text.getText().toString().split("-")[0].replace('.', '-');
		String mincondate = DateUtil.getNextMonthFirst(mindate);
		String maxcondate = DateUtil.getNextMonthEnd(mindate);
		
		fillData(mincondate,maxcondate);
	}
	
	private void fillData(String mincondate,String maxcondate){

		// Written first so the label names the range being loaded; getLeftData and getRightData
		// read it back on the next tap.
		kam_middle_text.setText(mincondate.replace('-', '.') + "-" + maxcondate.replace('-', '.'));
		MotherAccountDAO mad = new MotherAccountDAO(this);

		// Bounds come from getMillsMin and getMillsMax on the day strings, whereas init() passes
		// month millis derived from curTime.
		data = mad.fetchDataByGroup(DateUtil.getMillsMin(mincondate),DateUtil.getMillsMax(maxcondate));
		
		DrawArcView arcView1 = getNewDrawArc();
		
		addDrawArc(arcView1,data);
		String[] singlenum = new String[10];
        allnum = 0;
		for (int i = 0; i < data.length; i++){
			allnum += data[i];
		}
		// Same percentage block as init(); the two must stay in step, since either may be the last
		// to set the labels.
		if (allnum != 0){
			for (int i = 0; i < singlenum.length; i++){
				singlenum[i]=String.format("%.1f", data[i]/allnum*100)+"%";
			}
			kamonth_jiaoyu.setText(singlenum[0]);
			kamonth_jiankang.setText(singlenum[1]);
			kamonth_naifen.setText(singlenum[2]);
			kamonth_niaobu.setText(singlenum[3]);
			kamonth_yifu.setText(singlenum[4]);
			kamonth_yinshi.setText(singlenum[5]);
			kamonth_yule.setText(singlenum[6]);
			kamonth_yongpin.setText(singlenum[7]);
			kamonth_anquan.setText(singlenum[8]);
			kamonth_qita.setText(singlenum[9]);
		}else{
			kamonth_jiaoyu.setText(R.string.account_null);
			kamonth_jiankang.setText(R.string.account_null);
			kamonth_naifen.setText(R.string.account_null);
			kamonth_niaobu.setText(R.string.account_null);
			kamonth_yifu.setText(R.string.account_null);
			kamonth_yinshi.setText(R.string.account_null);
			kamonth_yule.setText(R.string.account_null);
			kamonth_yongpin.setText(R.string.account_null);
			kamonth_anquan.setText(R.string.account_null);
			kamonth_qita.setText(R.string.account_null);
		}
		mad.close();
	}
	
	/**
	 * 获得上一月的数据并刷新界面
	 */
	private void getLeftData() {
		// Same label parsing as getRightData, then stepped one month back.
		String mindate = kam_middle_text.getText().toString().split("-")[0].replace('.', '-');
		
		String mincondate = DateUtil.getPreviousMonthFirst(mindate);
		String maxcondate = DateUtil.getPreviousMonthEnd(mindate);
		
		fillData(mincondate,maxcondate);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open picker; only a second press leaves for the account list.
		if(monthpicker.getMyVisibility()==View.VISIBLE){
			monthpicker.setMyGone();
		}else{
			goAndFinish(AccountListActivity.class,0);
		}
	}
}
