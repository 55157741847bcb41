/*
 * Lists feeding reminders kept as a JSON array under the key "notify" in the private preferences
 * file "notifyList". onCreate loads the list and gives that same list object to the adapter, so
 * adding to notifyList and calling notifyDataSetChanged updates the screen. The add panel reads
 * three wheels to build a reminder for today at the chosen time and saves it at once. The back
 * button saves as well. A long press stores the row in selectedNotify and opens dialog 1, whose
 * listeners handle deletion.
 */
package com.talrito.app.kid.fittool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.NotifyListAdapter;
import com.talrito.app.kid.beans.FeedNotifyBean;
import com.talrito.app.kid.widget.RefreshListView;
import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FeedNotifyActivity extends BaseActivity implements OnClickListener,
		OnItemLongClickListener {

	private static final String TAG = FeedNotifyActivity.class.getSimpleName();
	private RefreshListView listView;
	private View addPagePanel;
	private View crossButton;
	private View rightButton;
	//时,分,上/下午
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private WheelView amPmWheel;
	
	//需要长按删除的记录
	FeedNotifyBean selectedNotify;
	//提醒列表
	List<FeedNotifyBean> notifyList;
	NotifyListAdapter adapter ;
	
	/**
	 * 读取定时提醒列表.
	 */
	private List<FeedNotifyBean> loadNotifies( ) {
		List<FeedNotifyBean> beans;
		SharedPreferences preferences = getSharedPreferences("notifyList", Context.MODE_PRIVATE);
		String json = preferences.getString("notify", "");
		// With nothing stored yet, the screen starts from an empty list.
		if( TextUtils.isEmpty(json) ){
			beans = new ArrayList<FeedNotifyBean>();
		}else{
			Gson gson = new GsonBuilder().create();
			// Gson needs the full generic list type, which comes from NotifyListTypeToken, to
			// build FeedNotifyBean elements.
			beans = gson.fromJson(json, new NotifyListTypeToken(this).getType());
		}
		return beans;
	}
	
	/**
	 * 保存定时提醒列表.
	 */
	private void saveNotifies( List<FeedNotifyBean> list ){
		// A null list is not written, so the previously stored JSON stays in place.
		if(list == null ){
			return;
		}
		Gson gson = new GsonBuilder().create();
		String json = gson.toJson(list);
		SharedPreferences preferences = getSharedPreferences("notifyList", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("notify", json);
		// commit writes synchronously, so the data is stored before finish() runs on the back
		// button.
		editor.commit();
	}
	
	private void initViews(){
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnAdd).setOnClickListener(this);
		listView = (RefreshListView) findViewById(R.id.listView);
		addPagePanel = findViewById(R.id.layerAddPage);
		crossButton = findViewById(R.id.btnCross);
		crossButton.setOnClickListener(this);
		rightButton = findViewById(R.id.btnRight);
		rightButton.setOnClickListener(this);
		amPmWheel = (WheelView) findViewById(R.id.wheelView1);
		// Index 0 is the morning entry, which buildNotifyFromPickers relies on.
		String[] items = new String[]{"上午", "下午"};
		amPmWheel.setAdapter(new ArrayWheelAdapter<String>(items));
		hourWheel = (WheelView) findViewById(R.id.wheelView2);
		// Wheel indices 0 to 11 stand for hours 1 to 12, so the chosen hour is the index plus one.
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(1, 12);
		hourWheel.setAdapter(hourAdapter);
		minuteWheel = (WheelView) findViewById(R.id.wheelView3);
		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(0, 59);
		minuteWheel.setAdapter(minuteAdapter);
	}
	
	private FeedNotifyBean buildNotifyFromPickers( ){
		int amPmIndex = amPmWheel.getCurrentItem();
		int hourIndex = hourWheel.getCurrentItem();
		int minuteIndex = minuteWheel.getCurrentItem();
		// Starts from the current moment, so the date is today and the seconds and milliseconds
		// are kept from now.
		Calendar calendar = Calendar.getInstance();
		//上午
		if( amPmIndex == 0 ){
			// Morning index 0 gives hour 1, and index 11 gives hour 12.
			calendar.set(Calendar.HOUR_OF_DAY, hourIndex + 1);
			calendar.set(Calendar.MINUTE, minuteIndex);
		}
		//下午
		else{
			// Afternoon index 0 gives 13. Index 11 gives 24, which is wrapped to 0 on the same
			// day.
			int hour = hourIndex + 1 + 12;
			if( hour == 24 ){
				hour = 0;
			}
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minuteIndex);
		}
		FeedNotifyBean bean = new FeedNotifyBean();
		bean.setTime(calendar.getTimeInMillis());
		bean.setNotify(true);
		return bean;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			saveNotifies(notifyList);
			finish();
			break;
		case R.id.btnAdd:
			addPagePanel.setVisibility(View.VISIBLE);
			// The list is disabled while the add panel covers it.
			listView.setEnabled(false);
			break;
		case R.id.btnCross:
			// Closing with the cross discards the wheel values and saves nothing.
			addPagePanel.setVisibility(View.GONE);
			listView.setEnabled(true);
			break;
		case R.id.btnRight:
			addPagePanel.setVisibility(View.GONE);
			FeedNotifyBean bean = buildNotifyFromPickers();
			notifyList.add(bean);
			adapter.notifyDataSetChanged();
			saveNotifies(notifyList);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feed_notify);
		initViews();
		notifyList = loadNotifies();
		adapter = new NotifyListAdapter(this, notifyList);
		listView.setAdapter(adapter);
		listView.setMoreButtoIsGon(true);
		listView.setOnItemLongClickListener(this);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:	//删除
			dialog = new AlertDialog.Builder(this).setMessage("是否删除?")
					.setPositiveButton("确定", new ConfirmDeleteListener(this))
					.setNegativeButton("取消", new CancelDeleteListener(this)).create();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position is shifted down by one before it indexes the adapter, so list row 1 maps to
		// adapter item 0.
		selectedNotify = (FeedNotifyBean) adapter.getItem(position - 1);
		// Dialog 1 is built by onCreateDialog with the confirm and cancel delete listeners.
		showDialog(1);
		return false;
	}

}
