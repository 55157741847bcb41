/*
 * Report screen with a day tab and a week tab, each with its own RefreshListView and adapter.
 * onCreate shows a cancelable loading dialog and requests page 0 of the day report, 20 rows per
 * page. Switching tabs swaps the title background, the tab text colors and the visible list. It
 * requests page 0 of the other tab's report only while that tab's adapter is still empty.
 * showingDay makes a tap on the tab already shown do nothing.
 */
package com.talrito.app.kid.fittool;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.talrito.network.api.ApiClient;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.DayReportAdapter;
import com.talrito.app.kid.adapter.WeekReportAdapter;
import com.talrito.app.kid.widget.RefreshListView;

public class FeedReportActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = FeedReportActivity.class.getSimpleName();
	RefreshListView dayListView;
	RefreshListView weekListView;
	DayReportAdapter dayAdapter;
	WeekReportAdapter weekAdapter;
	int dayPage = 0;
	int weekPage = 0;
	/**
	 * Rows asked for in each report request, used for both tabs.
	 */
	private int pageSize = 20;
	ProgressDialog loadingDialog;
	
	private View titleLayer;
	private TextView dayTab;
	private TextView weekTab;
	/**
	 * true while the day list is shown; it starts true because onCreate loads the day report
	 * first.
	 */
	private boolean showingDay = true;
	
	private DayTabCallback dayCallback;
	private DayLoadCallback weekCallback;
	
	private void initViews(){
		findViewById(R.id.btnBack).setOnClickListener(this);
		dayListView = (RefreshListView) findViewById(R.id.dayListView);
		dayListView.setAdapter(dayAdapter);
		weekListView = (RefreshListView) findViewById(R.id.weekListView);
		weekListView.setAdapter(weekAdapter);
		titleLayer = findViewById(R.id.layerTitle);
		dayTab = (TextView) findViewById(R.id.txtDay);
		dayTab.setOnClickListener(this);
		weekTab = (TextView) findViewById(R.id.txtWeek);
		weekTab.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.txtDay:
			if(!showingDay){
				if(dayAdapter.getCount() == 0){
					dayPage = 0 ;
					// An empty day adapter means no day data has arrived yet, so paging restarts
					// at 0 with a new DayTabCallback.
					ApiClient.getInstance().loadDayReport(dayPage,pageSize,new DayTabCallback(this));
				}
				titleLayer.setBackgroundResource(R.drawable.bg_day_week);
				dayTab.setTextColor(getResources().getColor(R.color.white));
				weekTab.setTextColor(getResources().getColor(R.color.orange));
				dayListView.setVisibility(View.VISIBLE);
				weekListView.setVisibility(View.GONE);
				showingDay = true;
			}
			break;
		case R.id.txtWeek:
			if(showingDay){
				if(weekAdapter.getCount() == 0){
					weekPage = 0 ;
					// The week request uses weekCallback, the DayLoadCallback created in onCreate.
					ApiClient.getInstance().loadWeekReport(weekPage,pageSize,weekCallback);
				}
				titleLayer.setBackgroundResource(R.drawable.bg_week_day);
				dayTab.setTextColor(getResources().getColor(R.color.orange));
				weekTab.setTextColor(getResources().getColor(R.color.white));
				dayListView.setVisibility(View.GONE);
				weekListView.setVisibility(View.VISIBLE);
				showingDay = false;
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feed_report);
		// The adapters must exist before initViews, because initViews hands them to setAdapter.
		dayAdapter = new  DayReportAdapter(this);
		weekAdapter = new WeekReportAdapter(this);
		initViews();
		dayCallback = new DayTabCallback(this);
		weekCallback = new DayLoadCallback(this);
		// The last true argument makes the dialog cancelable, so the user can dismiss it while the
		// request runs.
		loadingDialog = ProgressDialog.show(this, null, getString(R.string.loading_data), true, true);
		ApiClient.getInstance().loadDayReport(dayPage,pageSize,dayCallback);
	}
}
