/*
 * Shows on a map the hospitals the server finds for an address passed in the intent extras. init
 * sends the address to the by-address endpoint only when it differs from the last one. The
 * response replaces the markers and mHospitals, then centres the map on the average hospital
 * position, or on a table entry chosen by locationStr when no hospital is found. onResume
 * re-centres on the stored centre, and onNewIntent runs init again for a new address. Marker
 * focus, the pop-view click and the list button work as on the current-location map.
 */
package com.talrito.app.kid.medical;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.OverlayItem;
import com.talrito.app.base.BaseMapActivity;
import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.AsyncCommun;
import com.talrito.app.base.interfacedef.IDoStr;
import com.talrito.app.constant.CountryLocation;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Hospital;
import com.talrito.app.kid.gears.BaseBDmapActivity;
import com.talrito.app.kid.parser.Parser;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;

import java.io.Serializable;
import java.util.List;

/**
 * 医院-通过选择地点，列表的地图
 */
public class HospitalMapBySelectLoc extends BaseMapActivity implements View.OnClickListener, BaseBDmapActivity.BDOverlayFocusChangerListener {
	/**
	 * Address of the last query, null until init first runs; it is also passed to the list screen.
	 */
	private String mAddress;
	private List<Hospital> mHospitals;
	/**
	 * Slash-separated pair of indices into CountryLocation.countiesLocation, used only when a
	 * search returns no hospitals.
	 */
	private String locationStr;
	/**
	 * Map centre in degrees. Both values stay 0 until the first response, and onResume skips
	 * re-centring while either is 0.
	 */
	private double  centerLng, centerLat;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTopNav(R.string.left_SearchLocationSelect,
				R.string.infoadd,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				},
				R.string.top_butt_hosplist, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Only a non-empty result is listed; otherwise a hint is shown.
						if (mHospitals != null && mHospitals.size() > 0) {
							Bundle b = new Bundle();
							b.putString("address", mAddress);
							b.putSerializable("hospList",
									(Serializable) mHospitals);
							go(HospitalListBySelectLoc.class, "http://", b);
						} else {
							Toast.makeText(HospitalMapBySelectLoc.this,
									R.string.select_hine1, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, 0);
		this.setBuiltInZoomControls(true);
		this.createOverLayItemT(R.drawable.map_location_24);
		this.addPopView(R.layout.popview);
		this.addMyLocation(null);
		this.setFocusChangerListener(this);
		popViewListener(R.id.popview, this);
		// getString is called on getExtras() directly, so this screen must be started with extras.
		String address = this.getIntent().getExtras().getString("address");
		locationStr = this.getIntent().getExtras().getString("locationStr");
		this.init(address);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (centerLat != 0 && centerLng != 0) {
			// Degrees times 1E6, truncated to whole microdegrees, so 39.915 becomes 39915000.
			centerTo(new GeoPoint((int) (centerLat * 1E6), (int) (centerLng * 1E6)));
			this.zoomTo(12);
		}
		StatisticsDAO.insertDataByNumber(this,"0612");
	}
	
	private void init(String address){
		// A repeated address skips the request, so the current markers and centre stay.
		if (!address.equals(mAddress)) {
			mAddress = address;
			if(mAddress != null){
				QLog.debug("根据地址查数据：","param:"+mAddress);
				new AsyncCommun(this, new IDoStr() {
					@Override
					public void load(String result) {
						QLog.debug("根据地址查数据：","result:"+result);
						Parser p = new Parser();
						List<Hospital> hospLists = p.getHospital(result);
						//计算条目的中心经纬度
						double allLat = 0, allLng = 0;
						mHospitals = hospLists;
						// Markers of an earlier address are cleared first, so the map shows only mHospitals.
						overlayItemClean();
						for (int i = 0; i < hospLists.size(); i++) {
							Hospital h = hospLists.get(i);
							String lat = h.getLatitude();
							String lng = h.getLongtitude();
							// Running sums for the average position computed after the loop.
							allLat += Double.parseDouble(lat);
							allLng += Double.parseDouble(lng);
							overlayItemAdd(
									locationToGeoPoint(
											Double.parseDouble(lat),
											Double.parseDouble(lng)),
									h.getName(),//title
									h.getId(),//text
									getResources().getDrawable(R.drawable.map_location_24));
							// Redraws once, after the last marker; an empty list skips this
							// redraw.
							if (i == hospLists.size() - 1) {
								postInvalidate();
							}
						}					
						if(hospLists.size() != 0 ) {
							// Plain arithmetic mean, so hospitals at latitudes 30.0 and 30.2 give
							// a centre latitude of 30.1.
							centerLat = allLat / hospLists.size();
							QLog.debug("centerLat", String.valueOf(centerLat));
							centerLng = allLng / hospLists.size();
							QLog.debug("centerLng", String.valueOf(centerLng));
						} else {
							// A locationStr of "3/5" reads countiesLocation[3][5]. Its first entry
							// is taken as latitude and its second as longitude.
							String locationArray[] = locationStr.split("/");
							if (locationArray.length != 0) {
								String str[] = CountryLocation.countiesLocation[Integer.parseInt(locationArray[0])][Integer.parseInt(locationArray[1])];
								centerLat = Double.parseDouble(str[0]);
								centerLng = Double.parseDouble(str[1]);
							}
						}
						// Runs for both an empty and a non-empty list, so the table fallback also
						// moves the map.
						centerTo(new GeoPoint((int) (centerLat * 1E6), (int) (centerLng * 1E6)));
						zoomTo(12);
					}
				}).execute("/rest2/search-hospital/by-address",BuildParamUtils.getSearch(address));
			}
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			Bundle b = intent.getExtras();
			if(b != null){
				String address = b.getString("address");
				if(!mAddress.equals(address)){
					init(address);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The hospital is the first entry in mHospitals whose name equals the pop-view title.
		TextView t = ((TextView) v.findViewById(R.id.pop_title));
		String hospital = t.getText().toString();
		Bundle b = new Bundle();
		Hospital hospitalData = null;
		if(mHospitals != null && mHospitals.size() > 0) {
			for(Hospital h : mHospitals) {
				if(hospital.equals(h.getName())) {
					hospitalData = h;
					break;
				}
			}
		}
		if(hospitalData != null){
			b.putSerializable("hospital", hospitalData);
			// No "toHospList" extra is set here, unlike on the current-location map.
			go(HospitalWithDoctors.class, "http://", b);
		}
	}

	@Override
	public void onOverlayFocusChanger(OverlayItem newFocus) {
		// A null focus hides the pop view.
		if(newFocus != null){
			GeoPoint gp = newFocus.getPoint();
			this.popShow(gp);
			this.popViewTitle(R.id.pop_title, newFocus.getTitle()==null?"":newFocus.getTitle());
		}else{
			this.popViewGone();
		}
	}
	
	private void popShow(GeoPoint gp){
		this.popViewShow(gp, 0, -30);
	}

}
