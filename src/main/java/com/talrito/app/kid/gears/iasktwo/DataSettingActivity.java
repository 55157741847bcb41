/*
 * Shows six toggle switches for per-tool privacy flags, loads their state from the server when the
 * screen opens, and posts the toggled state back when the user leaves through the title-bar back
 * button. init binds the toggles and starts GetDataSetting. DataJson parses that task's response
 * into the shared bean field, and setData copies it onto the toggles. Any toggle click sets
 * isedit, and the back handler calls editData only when isedit is true and bean is loaded.
 * editData copies the toggles into bean and starts EditDataSetting. Flags travel as the strings
 * "1" for on and "0" for off.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ToggleButton;

import android.util.Log;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class DataSettingActivity extends BaseScreen implements OnClickListener {
	private ToggleButton tb1, tb2, tb3, tb4, tb5, tb6;
	/**
	 * Holds the settings read from the server. It stays null until GetDataSetting receives a
	 * non-null response, and editData writes into it, so it must be loaded before any edit is
	 * sent.
	 */
	private DataBean bean;
	/**
	 * Set by the first toggle click and never reset; it decides whether leaving the screen sends
	 * an update.
	 */
	private Boolean isedit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("数据设置", 0, R.drawable.back_but, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bean check keeps editData from writing into a null bean while the fetch has
				// not returned.
				if (isedit && bean != null) {
					showProgress();
					editData();
				}
				// finish runs right after the update task starts, whether or not an update was
				// sent; EditDataSetting handles the server's answer later.
				finish();
			}
		}, 0, 0, null, R.drawable.diary_title_bg, false);

		setContent(R.layout.datasettingactivity_layout);
		init();

	}

	public void init() {

		tb1 = (ToggleButton) findViewById(R.id.tb1);
		tb2 = (ToggleButton) findViewById(R.id.tb2);
		tb3 = (ToggleButton) findViewById(R.id.tb3);
		tb4 = (ToggleButton) findViewById(R.id.tb4);
		tb5 = (ToggleButton) findViewById(R.id.tb5);
		tb6 = (ToggleButton) findViewById(R.id.tb6);
		findViewById(R.id.tb1).setOnClickListener(this);
		findViewById(R.id.tb2).setOnClickListener(this);
		findViewById(R.id.tb3).setOnClickListener(this);
		findViewById(R.id.tb4).setOnClickListener(this);
		findViewById(R.id.tb5).setOnClickListener(this);
		findViewById(R.id.tb6).setOnClickListener(this);
		// Runs after the six toggles are bound, because setData writes the fetched result onto
		// them.
		getData();
	}

	public void setData(DataBean bean) {
		setTb(tb1, bean.heightWeight);
		setTb(tb2, bean.feed);
		setTb(tb3, bean.diary);
		setTb(tb4, bean.accounts);
		setTb(tb5, bean.temperature);
		setTb(tb6, bean.casehistory);
	}

	public void getData() {
		showProgress();
		// doInBackground reads the request path from the first parameter and the body from the
		// second; this request sends an empty body.
		new GetDataSetting().execute("/rest2/tool/getPrivacy", "");
	}

	public void editData() {
		bean.heightWeight = isClicked(tb1);
		bean.feed = isClicked(tb2);
		bean.diary = isClicked(tb3);
		bean.accounts = isClicked(tb4);
		bean.temperature = isClicked(tb5);
		bean.casehistory = isClicked(tb6);

		// The JSON is built by hand, with each "0" or "1" inserted without quotes. With tb1 on and
		// the rest off, the body reads
		// {"userToolPrivacyRO":{"heightWeight":1,"feed":0,...,"casehistory":0}}.
		String data = "{" + "\"userToolPrivacyRO\":" + "{"
				+ "\"heightWeight\":" + bean.heightWeight + "," + "\"feed\":"
				+ bean.feed + "," + "\"diary\":" + bean.diary + ","
				+ "\"accounts\":" + bean.accounts + "," + "\"temperature\":"
				+ bean.temperature + "," + "\"casehistory\":"
				+ bean.casehistory + "}" + "}";
		new EditDataSetting().execute("/rest2/tool/setPrivacy", data);

		Log.e("789", "---ero--data:" + data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb1:
		case R.id.tb2:
		case R.id.tb3:
		case R.id.tb4:
		case R.id.tb5:
		case R.id.tb6:
			isedit = true;
			break;
		}
	}

	/**
	 * Maps a toggle to its wire value: checked gives "1", unchecked gives "0".
	 */
	public String isClicked(ToggleButton tb) {
		String status = "0";
		if (tb.isChecked()) {
			status = "1";
		}
		return status;

	}

	/**
	 * Only the exact string "1" checks the toggle; null, "", "0" and any other value uncheck it.
	 */
	public void setTb(ToggleButton tb, String string) {
		if ("1".equals(string)) {
			tb.setChecked(true);
		} else {
			tb.setChecked(false);
		}

	}

	/**
	 * Reads the object under "userToolPrivacyVO" into a new DataBean. Each key is looked up only
	 * when its name appears somewhere in the raw text, and fields that are not read stay null,
	 * which setTb shows as off. On a JSONException, the returned bean keeps whatever fields were
	 * set before the failure.
	 */
	public DataBean DataJson(String data) {
		DataBean bean = new DataBean();

		try {
			JSONObject json = new JSONObject(data);
			json = json.getJSONObject("userToolPrivacyVO");
			String jsonStr = json.toString();
			if (data.contains("heightWeight")) {
				bean.heightWeight = getString(json, "heightWeight");
			}

			if (data.contains("feed")) {
				bean.feed = getString(json, "feed");
			}

			if (data.contains("diary")) {
				bean.diary = getString(json, "diary");
			}
			if (data.contains("accounts")) {
				bean.accounts = getString(json, "accounts");
			}

			if (data.contains("temperature")) {
				bean.temperature = getString(json, "temperature");
			}
			if (data.contains("casehistory")) {
				bean.casehistory = getString(json, "casehistory");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return bean;
	}

	/**
	 * Returns the key's value as a string, or an empty string when the key is missing or any
	 * exception is thrown.
	 */
	public static String getString(JSONObject obj, String key) {
		String reuslt = "";
		try {
			reuslt = obj.getString(key);
		} catch (Exception e) {
		}
		return reuslt;
	}

	// 得到数据设置

	class GetDataSetting extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			// Runs on a worker thread. It posts params[1] to the path in params[0] with the device
			// ID and returns null when the call gives no result.
			HttpResult result = hr.post(params[0], params[1],
					GlobalContext.getDeviceID(), "json");
			if (result != null) {
				return result.getResult();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				bean = DataJson(result);
			}
			Log.e("789", "---getdata--result:" + result);
			
			// If the first fetch returned null, bean stays null, so the toggles keep their layout
			// state and finishProgress is not called from here.
			if (bean != null) {
				
				setData(bean);
				finishProgress();
			}

		
		}

	}

	// 修改数据设置

	class EditDataSetting extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1],
					GlobalContext.getDeviceID(), "json");
			if (result != null) {
				return result.getResult();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject json = null;

					json = new JSONObject(result);
					// Success is read from "code" inside "privacyResultVO". A "1" hides the
					// progress indicator and closes the screen; any other value closes the screen
					// without calling finishProgress.
					json = json.getJSONObject("privacyResultVO");
					if (result.contains("code")) {
						String code = getString(json, "code");
						if (code.equals("1")) {
							finishProgress();
							finish();
							Log.e("789", "---sucess--result:" + result);
						} else {
							Log.e("789", "---ero--result:" + result);
							finish();
						}
					
				
			}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Holds the six flags, each "1", "0", an empty string, or null when the value was not
	 * received.
	 */
	class DataBean {
		String heightWeight;
		String feed;
		String diary;
		String accounts;
		String temperature;
		String casehistory;
	}
}
