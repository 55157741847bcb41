/*
 * Lets the user pick a region from a wheel picker instead of typing, then searches hospitals for
 * it. The wheel callback fills the text box with slash-joined names and keeps the matching codes
 * in locationStr. When IsConnent.isMapAddOn() is true, the search button opens the map screen with
 * both values. Otherwise init posts the address to the by-address endpoint and opens the hospital
 * list screen with the parsed results.
 */
package com.talrito.app.kid.medical;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talrito.app.base.BaseActivity;
import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.AsyncCommun;
import com.talrito.app.base.interfacedef.IDoStr;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Hospital;
import com.talrito.app.kid.parser.Parser;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.views.MyWheelView;
import com.talrito.app.views.MyWheelView.OnWheelViewDataChanger;

import java.io.Serializable;
import java.util.List;

public class SearchLocationSelect extends BaseActivity {

	private EditText location;
	private MyWheelView mMyWheelView;
	private Button search;
	private String mAddress;
	private String locationStr = "";
	private List<Hospital> mHospitals;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopNav(R.string.left_SearchLocationSelect,
				R.string.title_SearchLocationSelect, new OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				}, 0, null, 0);
		setContent(R.layout.select_location);
		location = (EditText) findViewById(R.id.search_text);
		location.requestFocus();
		// With TYPE_NULL, tapping the field brings up no keyboard, so the wheel picker is the only
		// way to fill it; the click listener below shows the picker instead.
		location.setInputType(InputType.TYPE_NULL);// 阻止软键盘
		mMyWheelView = (MyWheelView) findViewById(R.id.select_location_layout);
		location.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mMyWheelView != null)
					mMyWheelView.setMyVisible();
			}
		});
		mMyWheelView.setWheelView(0);
		mMyWheelView
				.setOnWheelViewDataChanger(new OnWheelViewDataChanger() {

					@Override
					public void updataByChanger(String data) {

						QLog.debug("data", data);
						// The picker reports names and codes as two comma lists joined by "&#&".
						// The code list must have at least as many entries as the name list,
						// because each name index is looked up in it. For example, "A,B&#&11,1102"
						// shows "A/B" and sets locationStr to "11/1102".
						String[] datas = data.split("&#&");
						String[] contents = datas[0].split(",");
						String[] number = datas[1].split(",");
						// Both strings are rebuilt from scratch on every change, so only the
						// latest selection is kept.
						locationStr = "";
						String result = "";
						for (int i = 0; i < contents.length; i++) {
							if (!"".equals(result)) {
								result += "/";
								locationStr += "/";
							}
							result += contents[i];
							locationStr += number[i];
						}
						location.setText(result);
						location.setSelection(result.length());
					}
				});

		search = (Button) findViewById(R.id.search);
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String locationData = location.getText().toString();
				if (locationData != null && !"".equals(locationData))
					locationData = locationData.replace("/", "，");
				if (IsConnent.isMapAddOn()) {
					if (locationData != null && !"".equals(locationData)) {
						Bundle bundle = new Bundle();
						bundle.putString("address", locationData);
						bundle.putString("locationStr", locationStr);
						go(HospitalMapBySelectLoc.class,
								"http://", bundle);
					} else
						Toast.makeText(
								SearchLocationSelect.this,
								R.string.select_hine,
								Toast.LENGTH_SHORT).show();
				} else {
					init(locationData);
				}
			}
		});
		// Simulating a click opens the picker as soon as the screen appears.
		location.performClick();
	}

	private void init(String address) {
		// Repeating the address while its request is still running does nothing; mAddress is
		// cleared once the result arrives.
		if (address.equals(mAddress))
			return;
		// The callback reads mAddress rather than the parameter when it fills the bundle for the
		// list screen.
		mAddress = address;
		if (address != null) {
			QLog.debug("根据地址查数据：", "param:" + address);
			new AsyncCommun(this, new IDoStr() {
				public void load(String result) {
					QLog.debug("根据地址查数据：", "result:" + result);
					List<Hospital> hospitals = new Parser()
							.getHospital(result);
					mHospitals = hospitals;
					// Only a non-empty parsed list opens the list screen; a null or empty result
					// shows a hint toast and the user stays here.
					if (mHospitals != null && mHospitals.size() > 0) {
						Bundle bundle = new Bundle();
						bundle.putString("address", mAddress);
						bundle.putSerializable("hospList",
								(Serializable) mHospitals);
						go(HospitalListBySelectLoc.class,
								"http://", bundle);
					} else
						Toast.makeText(
								SearchLocationSelect.this,
								R.string.select_hine1,
								Toast.LENGTH_SHORT).show();
					mAddress = null;
				}
			}).execute(
					"/rest2/search-hospital/by-address",
					BuildParamUtils.getSearch(address));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A statistics entry is recorded under this screen's code each time it resumes.
		StatisticsDAO.insertDataByNumber(this, "0611");
	}
}
