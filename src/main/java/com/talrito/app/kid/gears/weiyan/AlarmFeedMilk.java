/*
 * Keeps a list of feeding-bottle reminder times in one SharedPreferences string and shows it in a
 * list. Picking a time on the hour/minute wheel adds an entry. Tapping a row or its toggle flips
 * that entry's on/off flag, and a long press deletes it after confirmation. Each change rewrites
 * the whole string and commits it. Entries are stored as concatenated "#time!flag" pieces;
 * loadData puts them into mData and MyBaseAdapter renders them.
 */
package com.talrito.app.kid.gears.weiyan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.views.MyWheelView;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

/**
 * @title 叮咛奶瓶提醒
 */
public class AlarmFeedMilk extends BaseScreen {
	public static final String TAG = "AlarmFeedMilk";

	private ListView mListView;
	private ArrayList<String> mData;
	private ChangerToggle mChangerToggle;
	private MyBaseAdapter mAdapter;
	/**
	 * Preferences file "AlarmFeedMilk"; it holds one key of the same name whose value is the whole
	 * reminder list.
	 */
	private SharedPreferences mPreferences;
	private MyWheelView wy_timer_wheel;
	//存放时间
	private String time = null;
	LinearLayout.LayoutParams paramsHour ;
	LinearLayout.LayoutParams paramsMinu ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.alarmfeedmilk_main);
		
		setTopTitle(R.string.feedingbottle_alarm_title, 
				R.string.back, R.drawable.back_but, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Disables the left title button before leaving, so a second tap cannot
						// start the main screen again.
						mLeft.setClickable(false);
						goBottleFeedActivith();
					}
				},
				0, R.drawable.diary_add, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (wy_timer_wheel.getVisibility() == View.VISIBLE) {
							wy_timer_wheel.setMyVisible();
						}
					}
				}, R.drawable.title_bg_bule);
		
		paramsHour = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 8);
		paramsMinu = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 8);
		init();
		
		StatisticsDAO.insertDataByNumber(this, "1301");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean boo = false;
		switch (keyCode) {
		// Back is fully handled here: the screen navigates away and false is returned instead of
		// calling super.
		case KeyEvent.KEYCODE_BACK:
			goBottleFeedActivith();
			break;
		default:
			boo = super.onKeyDown(keyCode, event);
			break;
		}
		return boo;
	}

	public void goBottleFeedActivith() {
		// Launches WeiYanMainActivity with the boolean extra "alarm" set to true, then finishes
		// this screen so it is not left beneath it.
		Intent intent = new Intent(AlarmFeedMilk.this , WeiYanMainActivity.class);
		intent.putExtra("alarm", true);
		go(intent);
		this.finish();
	}
	
	private void init() {
		wy_timer_wheel = (MyWheelView) findViewById(R.id.wy_timer_wheel);

		// Both wheels use Picker's cached arrays: hours "0".."23" and minutes "00".."59". On each
		// wheel, index i holds value i.
		wy_timer_wheel.setWheelView(100, 2, new LinearLayout.LayoutParams[]{paramsHour ,paramsMinu}, 2, Picker.getHour(), Picker.getMinute());

		wy_timer_wheel.setTitle("添加提醒时间");
		
		WheelView wheel = wy_timer_wheel.getWheelViewByIndex(0);
		CalendarUtil mCalendarUtil = new CalendarUtil();
		int[] data = mCalendarUtil.getCurrentTime();
		// Because index equals value on both wheels, the elements at indices 2 and 3 of
		// getCurrentTime() serve directly as positions that preselect the two wheels.
		wheel.setCurrentItem(data[2]);
		wheel = wy_timer_wheel.getWheelViewByIndex(1);
		wheel.setCurrentItem(data[3]);
		
		wy_timer_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				// Strips the unit labels and turns the comma into a colon, so an input such as
				// "8时,30分钟" becomes "8:30".
				time = data.replace("时", "").replace("分钟", "").replace(",", ":");
				
				SharedPreferences.Editor e = mPreferences.edit();
				// Appends the new entry, enabled by default, to the stored string; e.g.
				// "#7:00!false" plus 8:30 gives "#7:00!false#8:30!true". loadData then rebuilds
				// the list from it.
				e.putString("AlarmFeedMilk", mPreferences.getString(
						"AlarmFeedMilk", "")
						+ "#" + time + "!true");
				e.commit();
				loadData();
			}
		});
		// mPreferences is assigned after the wheel callback is registered but before that callback
		// can run. The adapter must exist before onStart calls loadData.
		mData = new ArrayList<String>();
		mChangerToggle = new ChangerToggle();
		mPreferences = this.getSharedPreferences("AlarmFeedMilk", MODE_PRIVATE);
		mListView = (ListView) findViewById(R.id.alarmfeedmilk_listview);
		mAdapter = new MyBaseAdapter();
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean cheched;
				ToggleButton toggleButton = (ToggleButton) view
						.findViewById(R.id.mListView_toggleButton);
				String string = mData.get(position);
				
				// The new state is the opposite of the stored flag, not of the toggle's current
				// look; e.g. "8:30!true" becomes checked false.
				if (string.endsWith("true")) {
					cheched = false;
				} else {
					cheched = true;
				}

				toggleButton.setChecked(cheched);
				changerList(position, cheched + "");
			}
		});

		// 长按listview中的某个item时调用触发弹出框
		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					// Kept in the listener so that the dialog's button callback, which runs later,
					// knows which row to delete.
					int pos; // listView中item的位置

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						pos = position;
						Dialog dialog = new AlertDialog.Builder(
								AlarmFeedMilk.this).setMessage("删除此条数据！")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										String string = "";
										// Removes the row and rebuilds the stored string from what
										// remains. An empty list stores "", which loadData reads
										// as no entries.
										mData.remove(pos);
										SharedPreferences.Editor e = mPreferences.edit();
										for(int i = 0 ; i < mData.size() ; i++){
											string += "#" + mData.get(i);
										}
										e.putString("AlarmFeedMilk", string);
										e.commit();
										loadData();
										
									}

								}).setNeutralButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

									}
								}).create();
						dialog.show();
						return true;
					}
				});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads from preferences on every start, so the list matches the stored string.
		loadData();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Reads mData through the outer field on every call, so it sees the new list each time
	 * loadData replaces it.
	 */
	class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(
					R.layout.alarmfeedmilk_item, null);
			// data[0] is the time text and data[1] the flag; an entry without "!" would make
			// data[1] throw.
			String[] data = mData.get(position).split("!");
			TextView textView = (TextView) view
					.findViewById(R.id.mListView_textView);
			ToggleButton toggleButton = (ToggleButton) view
					.findViewById(R.id.mListView_toggleButton);
			toggleButton.setTag(position);
			toggleButton.setOnCheckedChangeListener(mChangerToggle);
			String text = data[0];
			textView.setText(text);
			// Boolean.valueOf yields true only for "true" in any letter case; any other text
			// counts as off.
			boolean boo = Boolean.valueOf(data[1]);
			toggleButton.setChecked(boo);
			return view;
		}

	}

	class ChangerToggle implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			int position = (Integer) buttonView.getTag();
			changerList(position, isChecked + "");
		}
	}

	public static boolean getIsClick(String datas) {
		String[] data = datas.split("!");
		boolean boo = Boolean.valueOf(data[1]);
		return boo;
	}

	private void loadData() {
		String getData = mPreferences.getString("AlarmFeedMilk", null);
		mData = new ArrayList<String>();
		if (getData != null) {
			int j = 0;
			// Splitting "#7:00!true#8:30!false" on "#" gives a leading empty piece, which the
			// blank check skips, leaving two entries.
			String[] data = getData.split("#");
			if (data.length > 0) {
				for (int i = 0; i < data.length; i++) {
					if (data[i] != null && !"".equals(data[i].trim())) {
						mData.add(j, data[i]);
						j++;
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		}

	}

	private void changerList(int position, String boo) {
		// Keeps the time, replaces the flag and rewrites the full string; e.g. position 1 of
		// [7:00!true, 8:30!true] with "false" stores "#7:00!true#8:30!false". mData is changed in
		// place, so nothing is reloaded.
		String[] datas = mData.get(position).split("!");
		mData.remove(position);
		mData.add(position, datas[0] + "!" + boo);
		String string = "";
		SharedPreferences.Editor e = mPreferences.edit();
		for (int i = 0; i < mData.size(); i++) {
			String item = mData.get(i);
			string += "#" + item;
		}
		e.putString("AlarmFeedMilk", string);
		e.commit();
	}

}
