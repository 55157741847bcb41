/*
 * Shows one hospital, received as the serializable "hospital" extra, in three tabs: an intro web
 * page, a route web page and a map with a marker at the hospital's coordinates. onCreate reads the
 * hospital, builds the top bar, wires the views, binds the two web views in id order and loads two
 * pages built from the hospital id, then centres the map at zoom 15 and adds the marker. The three
 * tab handlers share the down/up colour states, and each one makes exactly one of the three panes
 * visible. onNewIntent repeats the title, page, centre and marker steps for a newly delivered
 * hospital.
 */
package com.talrito.app.kid.medical;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrito.app.base.BaseWebReaderXMap;
import com.talrito.app.base.QLog;
import com.talrito.app.constant.Intro;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Hospital;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;

public class HospitalInfoTab extends BaseWebReaderXMap {
	private Button hos_introduce;// 信息简介及标题
	private Button hos_goto;// 路径导航
	private Button hos_map;// 所上地图
	private WebView mIntro;// 介绍
	private WebView mPath;//  路径
	private TextView hosp_name;// 标题
	/**
	 * down is the text colour of the selected tab button and up the colour of the unselected ones.
	 */
	private ColorStateList down, up;
	private Hospital hospital;
	private LinearLayout mInfo_tab;// 导航栏整体
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras with a "hospital" entry; getExtras() returns null when
		// there are none, and the dereference then throws NullPointerException.
		hospital = (Hospital) this.getIntent().getExtras()
				.getSerializable("hospital");
		// The left button closes this screen and the right one opens SearchDoctorHospital.
		setTopNav(hospital.getName(), R.string.top_butt_doclist,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}

				}, R.string.title_SearchLocationSelect, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						go(SearchDoctorHospital.class);
					}

				}, 0);
		findAllView();
		// The ids and URLs pair up by position: the /hp/ page goes into hospital_webview1 (mIntro)
		// and the /hbw/ page into hospital_webview2 (mPath).
		setWebViews(R.id.hospital_webview1, R.id.hospital_webview2);
		// 这里 的参数对应 loadURLs 中的参数顺序
		loadURLs(Intro.getIntroUri("/xywy/hp/{currentvo.id}.html", hospital.getId()),
				Intro.getIntroUri("/xywy/hbw/{currentvo.id}.html",
						hospital.getId()));
		
		setBuiltInZoomControls(true);
		zoomTo(15);
		// Latitude and longitude are stored as strings, so a null or non-numeric value throws here
		// before the marker is added.
		centerTo(locationToGeoPoint(Double.parseDouble(hospital.getLatitude()),
				Double.parseDouble(hospital.getLongtitude())));
		createOverLayItemT(R.drawable.map_location_24);
		addPopView(R.layout.popview);
		overlayItemAdd(locationToGeoPoint(
				Double.parseDouble(hospital.getLatitude()),
				Double.parseDouble(hospital.getLongtitude())),
				hospital.getName(), hospital.getId(),
				getResources().getDrawable(R.drawable.map_location_24));
	}

	/**
	 * Must run after hospital is set, because it reads the name. It leaves the screen on the intro
	 * tab: tab bar, intro page and title visible, and the map hidden.
	 */
	private void findAllView(){
		mInfo_tab = (LinearLayout) findViewById(R.id.info_tab);
		mInfo_tab.setVisibility(View.VISIBLE);
		mMapView.setVisibility(View.INVISIBLE);
		hos_introduce = (Button) findViewById(R.id.hos_introduce);
		hos_goto = (Button) findViewById(R.id.hos_goto);
		hos_map = (Button) findViewById(R.id.hos_map);
		mIntro = (WebView) findViewById(R.id.hospital_webview1);
		mIntro.setVisibility(View.VISIBLE);
		hosp_name = (TextView) findViewById(R.id.hosp_name);
		hosp_name.setVisibility(View.VISIBLE);
		hosp_name.setText(hospital.getName());
		mPath = (WebView) findViewById(R.id.hospital_webview2);
		down = getResources().getColorStateList(R.color.yuer_18_sel);
		up = getResources().getColorStateList(R.color.sub_ctop);
		hos_introduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting intro also shows the title, which the other two tabs hide with GONE so
				// it frees its space. The unselected panes use INVISIBLE and keep their layout
				// space.
				hos_introduce.setTextColor(down);
				hosp_name.setVisibility(View.VISIBLE);
				hos_introduce
						.setBackgroundResource(R.drawable.tab_collection_down);
				hos_goto.setTextColor(up);
				hos_goto.setBackgroundResource(R.drawable.tab_collection_up);
				hos_map.setTextColor(up);
				hos_map.setBackgroundResource(R.drawable.tab_collection_up);
				mIntro.setVisibility(View.VISIBLE);
				mPath.setVisibility(View.INVISIBLE);
				mMapView.setVisibility(View.INVISIBLE);
			}
		});
		hos_goto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hos_goto.setTextColor(down);
				hosp_name.setVisibility(View.GONE);
				hos_goto.setBackgroundResource(R.drawable.tab_collection_down);
				hos_introduce.setTextColor(up);
				hos_introduce.setBackgroundResource(R.drawable.tab_collection_up);
				hos_map.setTextColor(up);
				hos_map.setBackgroundResource(R.drawable.tab_collection_up);
				mIntro.setVisibility(View.INVISIBLE);
				mPath.setVisibility(View.VISIBLE);
				mMapView.setVisibility(View.INVISIBLE);
			}
		});
		hos_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hos_map.setTextColor(down);
				hosp_name.setVisibility(View.GONE);
				hos_map.setBackgroundResource(R.drawable.tab_collection_down);
				hos_introduce.setTextColor(up);
				hos_introduce.setBackgroundResource(R.drawable.tab_collection_up);
				hos_goto.setTextColor(up);
				hos_goto.setBackgroundResource(R.drawable.tab_collection_up);
				mIntro.setVisibility(View.INVISIBLE);
				mPath.setVisibility(View.INVISIBLE);
				mMapView.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * Records a statistics entry under code "0604" every time the screen becomes visible, so
	 * returning to it counts again.
	 */
	protected void onStart() {
		super.onStart();
		StatisticsDAO.insertDataByNumber(HospitalInfoTab.this, "0604");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the map popup whenever the screen leaves the foreground.
		popViewGone();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Reused instance: the map marker, map centre, titles and both web views follow the new
		// hospital.
		super.onNewIntent(intent);
		// Reads the same "hospital" key as onCreate, here through get(); a missing key gives null
		// and the next line throws.
		hospital = (Hospital) intent.getExtras().get("hospital");
		QLog.debug("HospDoc>>>>>>>>>Tit|le", hospital.getName());
		overlayItemAdd(locationToGeoPoint(
				Double.parseDouble(hospital.getLatitude()),
				Double.parseDouble(hospital.getLongtitude())),
				hospital.getName(), hospital.getId(),
				getResources().getDrawable(R.drawable.map_location_24));
		centerTo(locationToGeoPoint(
				Double.parseDouble(hospital.getLatitude()),
				Double.parseDouble(hospital.getLongtitude())));
		// Only the new name is passed to this one-argument setTopNav overload.
		setTopNav(hospital.getName());
		hosp_name.setText(hospital.getName());
		loadURLs(Intro.getIntroUri("/xywy/hp/{currentvo.id}.html", hospital.getId()),
				Intro.getIntroUri("/xywy/hbw/{currentvo.id}.html",
						hospital.getId()));
	}
}
