/*
 * Shows the baby's temperature records as a chart in landscape or as a list in portrait. onCreate
 * requests landscape and then builds the UI for the current orientation, logging a different
 * statistics code for each. onStart reloads the baby's name, birth date and sex from prefs and
 * reloads all records from TemperatureDAO. The records are sorted newest first by this class's
 * compare and handed to the chart when it exists. In chart mode, Back opens
 * TemperatureNewActivity.
 */
package com.talrito.app.kid.gears.temperature;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.ibaby.IbabyActivity;
import com.talrito.app.kid.json.BabyEditInfo;
import com.talrito.app.kid.json.BabyInfo;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.sqlite.dbdao.TemperatureDAO;
import com.talrito.app.kid.sqlite.dbinterface.IRatureDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

public class TemperatureList extends BaseScreen implements Comparator<TimeInfo> {

	private IRatureDao ratureDao;
	protected List<TimeInfo> mDatas;
	private BaseAdapter mAdapter;
	private ListView mListView;
	private AlertDialog mDeleteDialog;
	private TemperatureView tempView;
	private ImageButton mImaButt;
	/**
	 * True when the chart view is shown, false for the list layout.
	 */
	private Boolean isImage;
	protected String def_babyName = "宝宝";
	protected String baby_name;
	protected String baby_sex;
	protected String baby_age;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requesting landscape can recreate the activity. Each creation builds its UI from the
		// orientation in effect at that time.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			StatisticsDAO.insertDataByNumber(TemperatureList.this,"0702");
			TemperatureData mData = new TemperatureData();
			tempView = new TemperatureView(this, mData);
			tempView.setOnTouchListener(tempView);
			// TemperatureView serves as its own touch listener and as a Runnable started on a
			// separate thread.
			Thread t = new Thread(tempView);
			t.start();
			setContentView(tempView);
			isImage = true;
	
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			StatisticsDAO.insertDataByNumber(TemperatureList.this,"0701");
			setContent(R.layout.survey_list);
			isImage = false;
		}
		mHolder.setBackgroundResource(R.color.coment_back_new);
		init();
	}

	/**
	 * The values come in the order name, baby_age, sex. updateBabyName fills baby_age with the
	 * birth date.
	 */
	public String[] getBabyInfo() {
		return new String[] { baby_name, baby_age, baby_sex };
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In chart mode the default back handling is skipped: the screen opens
		// TemperatureNewActivity and finishes.
		if(keyCode == KeyEvent.KEYCODE_BACK && isImage){
			go(TemperatureNewActivity.class);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * An empty name falls back to 宝宝, and sex true maps to 男. With no stored info the user is sent
	 * to IbabyActivity to enter it, and this screen finishes.
	 */
	public void updateBabyName() {
		new BabyInfoPrefs(this);
		String json = BabyInfoPrefs.getBabyInfo();
		if (json != null) {
			BabyEditInfo inforone;
			try {
				inforone = new BabyEditInfo(json);
				if (inforone != null) {
					baby_name = inforone.getName();
					if ("".equals(baby_name)) {
						baby_name = def_babyName;
					}
					baby_age = inforone.getBirthDate();
					baby_sex = inforone.isSex() ? "男" : "女";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// 如果没有宝宝信息，跳转到ibaby页面去编辑宝宝信息
			Toast.makeText(this, R.string.ibaby_intro,Toast.LENGTH_SHORT).show();
			go(IbabyActivity.class);
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The chart is reset and given this activity before loadDataSync delivers fresh data.
		if (tempView != null) {
			tempView.setView(null, null);
			tempView.invalidate();
			tempView.set(this);
		}
		// Runs again on every start, so changes to the baby info made on another screen show on
		// return.
		updateBabyName();
		loadDataSync();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (tempView != null) {
			tempView.setUpdate();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (tempView != null) {
			tempView.clean();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDatas != null)
			mDatas.clear();
	}

	private void init() {
		updateBabyName();
		ratureDao = new TemperatureDAO(this, "temperature");
		if (isImage) {
		}
	}

	/**
	 * Sorts in descending order of update_time. lhs 100 and rhs 200 give 1, so 200 sorts first;
	 * equal times give 0.
	 */
	@Override
	public int compare(TimeInfo lhs, TimeInfo rhs) {
		long l = Long.parseLong(lhs.getUpdate_time());
		long r = Long.parseLong(rhs.getUpdate_time());
		return r > l ? 1 : (r < l ? -1 : 0);
	}

	class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mListView.findViewById(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.time_list_item, null);
			}
			TimeInfo timeInfo = mDatas.get(position);
			TextView text1 = (TextView) convertView
					.findViewById(R.id.survey_list_itemtext1);
			String measurement = timeInfo.getMeasurement();
			String measStr = "";
			// The measurement ends with one unit character, which is stripped before the value is
			// parsed as a float.
			measurement = measurement.substring(0, measurement.length() - 1);
			float mea = Float.valueOf(measurement);
			// The bands are: below 37.5 normal, 37.5 up to 38 low fever, 38 up to 39 moderate
			// fever, and 39 or more high fever. For example, 38.2 gives 中热.
			if (mea < 37.5) {
				measStr = "正常";
			} else if (mea >= 37.5 && mea < 38) {
				measStr = "低热";
			} else if (mea >= 38 && mea < 39) {
				measStr = "中热";
			} else if (mea >= 39) {
				measStr = "高热";
			}
			measurement = measurement + "℃";
			text1.setText(baby_name + "体温：" + measurement + "   " + measStr);
			TextView text2 = (TextView) convertView
					.findViewById(R.id.survey_list_itemtext2);
			// Gives the age on the record date, computed from the stored birth date, with the
			// character 又 removed.
			String baby_age = BabyInfo.getBabyAge(
					TemperatureList.this.baby_age, timeInfo.getDate());
			baby_age = baby_age.replace("又", "");
			text2.setText(baby_age + " " + timeInfo.getDate() + " "
					+ timeInfo.getTime());
			return convertView;
		}

	}

	/**
	 * Reads and sorts on the calling thread. The sorted list goes straight to the chart, and it is
	 * copied into mDatas only when that list exists.
	 */
	protected void loadDataSync() {
		List<TimeInfo> temp = ratureDao.getAllRature();
		Collections.sort(temp, this);
		if (temp != null) {
			if (mDatas != null) {
				mDatas.clear();
				mDatas.addAll(temp);
			}
			if (!isImage) {

			}
			if (!isImage && mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			if (tempView != null) {
				tempView.setDatas(temp);
			}
		}
	}

	/**
	 * Deletes the record whose _id is the first argument, off the UI thread. Null or empty ids are
	 * skipped.
	 */
	class DelDataAsync extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String _id = params[0];
			if (_id != null && !"".equals(_id)) {
				ratureDao.deleteSurvey(_id);
			}
			return null;
		}
	}

}
