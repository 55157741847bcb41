/*
 * Runs the home search screen: a text search, a search by doctor, and a search for hospitals by
 * location. The hospital button toggles an animated location panel, and every show or hide of that
 * panel goes through setVisible. The panel also hides when it loses focus or the back key is
 * pressed. Choosing "my location" either opens a map screen or asks CurrentLocation for a fix, and
 * the updateLocation callback then queries nearby hospitals and opens the result list.
 */
package com.talrito.app.kid.medical;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrito.app.base.BaseActivity;
import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.AsyncCommun;
import com.talrito.app.base.interfacedef.IDoStr;
import com.talrito.app.base.interfacedef.UpdateLocation;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Hospital;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.parser.Parser;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.CurrentLocation;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.ResoureUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 首页搜索列表
 * 
 */
public class SearchDoctorHospital extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, UpdateLocation {

	/** 搜索 */
	private ImageButton mSearch;
	/** 按医院搜索 */
	private Button mSearch_Hospital;
	/** 按医生搜索 */
	private Button mSearch_Doctor;

	/** 按照我的位置搜索 */
	private Button mByMyLocation;
	/** 按照选择的位置搜索 */
	private Button mBySelectLocation;
	/** 取消 */
	private Button mCancel;
	/** 地点选择 */
	private LinearLayout mLocationSelect;
	/** 搜索内容 */
	private EditText mSearchContent;

	/**
	 * Last nearby-hospital result; it is also put into the Bundle under "hospLists" before it is
	 * checked for emptiness.
	 */
	private List<Hospital> mHospitals;
	private Bundle bundle;
	private InputMethodManager imm;
	/**
	 * Panel animations, loaded lazily on the first call to setVisible.
	 */
	private Animation push_in;
	private Animation push_out;
	/**
	 * Hospital-button backgrounds: pressDra while the panel is open, nopressDra when setVisible
	 * hides it.
	 */
	private Drawable pressDra;
	private Drawable nopressDra;
	/**
	 * A shared non-cancelable alert builder. Only a title and message are set per use before
	 * create().
	 */
	private AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setTopNav(R.string.title_SearchLocationSelect, R.string.history,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						go(HomeActivity.class);
						finish();
					}
				}, 0, null,0);
		// The layout has to be set before findAllViewAndSetListener looks up its views.
		setContent(R.layout.search_doctor_hospital);
		findAllViewAndSetListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mLocationSelect.clearAnimation();
	}

	private void findAllViewAndSetListener() {

		mSearch = (ImageButton) findViewById(R.id.search1_14_18);
		mSearch.setOnClickListener(this);

		mSearch_Hospital = (Button) findViewById(R.id.search_hospita1_14_18);
		mSearch_Hospital.setOnClickListener(this);

		mSearch_Doctor = (Button) findViewById(R.id.search_doctor1_14_18);
		mSearch_Doctor.setOnClickListener(this);

		pressDra = getResources().getDrawable(
				R.drawable.search_doctor_hospital_31_press);
		nopressDra = getResources().getDrawable(
				R.drawable.search_doctor_hospital_31);

		mSearchContent = (EditText) findViewById(R.id.edit1_14_18);
		mSearchContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			// Reads the original hint once, when the listener is built. The hint is cleared on
			// focus and restored on blur.
			String hint = mSearchContent.getHint().toString();

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mSearchContent.setHint(null);
				} else {
					mSearchContent.setHint(hint);
				}
			}
		});

		mLocationSelect = (LinearLayout) findViewById(R.id.location_select);
		// The panel must be focusable in touch mode so that onFocusChange can hide it when focus
		// moves away.
		mLocationSelect.setFocusable(true);
		mLocationSelect.setFocusableInTouchMode(true);
		mLocationSelect.setOnFocusChangeListener(this);

		mByMyLocation = (Button) mLocationSelect
				.findViewById(R.id.by_my_location);
		mByMyLocation.setOnClickListener(this);

		mBySelectLocation = (Button) mLocationSelect
				.findViewById(R.id.by_select_location);
		mBySelectLocation.setOnClickListener(this);

		mCancel = (Button) mLocationSelect.findViewById(R.id.by_cancel_location);
		mCancel.setOnClickListener(this);

		builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.alert_dialog_icon)
				.setCancelable(false)
				.setNegativeButton(R.string.alert_butt,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the panel is visible only hides the panel and returns without calling super,
		// so the activity stays. Otherwise it opens HomeActivity, finishes, and still passes the
		// key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mLocationSelect.getVisibility() == View.VISIBLE) {
				setVisible(View.INVISIBLE);
				return false;
			} else {
				go(HomeActivity.class);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.by_my_location:
			// A location search needs either GPS or a network connection; with neither, the alert
			// is shown instead. The panel is hidden in every case.
			if (IsConnent.isOpenGPS(this) || IsConnent.isConnect(this)) {
				if (IsConnent.isMapAddOn()) {// 有地图组件时显示地图
					go(HospitalMapByCurrentLoc.class);
				} else {
					// Without the map add-on, this asks CurrentLocation for a location; the result
					// is handled in updateLocation.
					CurrentLocation.requestMyLocation(this);
					CurrentLocation.getMyLocation(this);
				}
			} else {
				builder.setTitle(R.string.gps_title).setMessage(
						R.string.gps_content);
				AlertDialog alert = builder.create();
				alert.show();
			}
			setVisible(View.INVISIBLE);
			break;
		case R.id.by_select_location:
			go(SearchLocationSelect.class);
			setVisible(View.INVISIBLE);
			break;
		case R.id.by_cancel_location:
			setVisible(View.INVISIBLE);
			break;
		case R.id.search1_14_18:
			String searchName = mSearchContent.getText().toString();
			// Queries shorter than two characters only show a toast. Longer ones hide the keyboard
			// and open SearchResultTab with the text under "name".
			if (searchName.length() < 2) {
				Toast toast = Toast.makeText(this, ResoureUtil.getResoure()
						.getString(R.string.input_more_two), Toast.LENGTH_SHORT);
				toast.show();
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("name", searchName);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏软键盘
				imm.hideSoftInputFromWindow(mSearchContent.getWindowToken(), 0);
				go(SearchResultTab.class, "http://", bundle);
			}
			break;
		case R.id.search_hospita1_14_18:
			if (imm == null) {
				imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			// When the input method is active, this hides the keyboard and blocks for 300 ms
			// before the panel is toggled.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(mSearchContent.getWindowToken(), 0);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Toggles the panel. When it opens, the panel takes focus so that a later loss of
			// focus closes it, and the button shows its pressed background.
			if (mLocationSelect.getVisibility() == View.INVISIBLE) {
				setVisible(View.VISIBLE);

				mLocationSelect.requestFocus();
				v.setBackgroundDrawable(pressDra);
			} else {
				setVisible(View.INVISIBLE);
			}
			break;
		case R.id.search_doctor1_14_18:
			go(DiseasesList.class);
			setVisible(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean isFocused) {
		if (!isFocused) {
			setVisible(View.INVISIBLE);
		}
	}

	/**
	 * Acts only when the requested state differs from the current one, so a repeated call does
	 * nothing and does not replay the animation. Hiding also puts the hospital button's normal
	 * background back.
	 */
	public void setVisible(int vis) {
		// 设置所做的动画效果
		if (push_in == null || push_out == null) {
			push_in = AnimationUtils.loadAnimation(this, R.anim.push_in);
			push_out = AnimationUtils.loadAnimation(this, R.anim.push_out);
		}

		if (vis == View.VISIBLE
				&& mLocationSelect.getVisibility() == View.INVISIBLE) {
			mLocationSelect.setVisibility(View.VISIBLE);
			mLocationSelect.startAnimation(push_in);
		} else if (vis == View.INVISIBLE
				&& mLocationSelect.getVisibility() == View.VISIBLE) {
			mLocationSelect.setVisibility(View.INVISIBLE);
			mLocationSelect.startAnimation(push_out);
			mSearch_Hospital.setBackgroundDrawable(nopressDra);
		}

	}

	/**
	 * A null location is ignored. Otherwise the coordinates are stored as strings for the next
	 * screen, and the by-currentloc endpoint is queried with the same values.
	 */
	private void addLocation(Location myLocation) {
		if (myLocation != null) {
			bundle = new Bundle();
			bundle.putString("latitude", "" + myLocation.getLatitude());
			bundle.putString("longitude", "" + myLocation.getLongitude());

			// 异步获取更新数据
			AsyncCommun comm = new AsyncCommun(this, new IDoStr() {

				public void load(String results) {
					QLog.debug("当前位置查询数据：", "result: " + results);
					List<Hospital> hospitals = new Parser().getHospital(results);
					mHospitals = hospitals;
					bundle.putSerializable("hospLists",
							(Serializable) mHospitals);
					// An empty or unparsed result shows a toast and stays on this screen instead
					// of opening the list.
					if (mHospitals == null || mHospitals.size() == 0) {
						Toast.makeText(SearchDoctorHospital.this,
								R.string.mylocation_nohosp, Toast.LENGTH_SHORT)
								.show();
						return;
					}
					go(HospitalListByCurrentLoc.class, "http://", bundle);
				}
			});

			comm.execute(new String[] {
					"/rest2/search-hospital/by-currentloc",
					BuildParamUtils.getLocation(myLocation.getLatitude(),
							myLocation.getLongitude()) });
		}
	}

	@Override
	public void updateLocation(Location result) {
		// The first non-null fix unregisters this callback and the listener, so a single result
		// triggers one search.
		if (result != null) {
			CurrentLocation.removeUpdateLocation(this);
			CurrentLocation.removeUpdatesListener();
			addLocation(result);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records a page-statistics entry each time the screen resumes.
		StatisticsDAO.insertDataByNumber(this, "0600");// 页面统计
	}

}
