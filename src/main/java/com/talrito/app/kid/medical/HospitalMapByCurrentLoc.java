/*
 * Shows a map centred on the device's position and marks the hospitals the server returns for that
 * position. Location fixes arrive through updateLocation or onLocationChanged, and both go to
 * addLocation, which centres the map, stores the coordinates in bundle and queries the
 * by-currentloc endpoint. The response replaces the markers and is kept in mHospitals. Focusing a
 * marker opens a pop view titled with the hospital name, and tapping that pop view finds the
 * hospital by name and opens its doctors screen. The top-right button opens the list screen only
 * after a fix and a non-empty response.
 */
package com.talrito.app.kid.medical;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.OverlayItem;
import com.talrito.app.base.BaseMapActivity;
import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.AsyncCommun;
import com.talrito.app.base.interfacedef.IDoStr;
import com.talrito.app.base.interfacedef.UpdateLocation;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Hospital;
import com.talrito.app.kid.gears.BaseBDmapActivity;
import com.talrito.app.kid.parser.Parser;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.CurrentLocation;

import java.io.Serializable;
import java.util.List;

/***
 * 医院-根据当前位置  地图
 **/
public class HospitalMapByCurrentLoc extends BaseMapActivity implements UpdateLocation, View.OnClickListener, BaseBDmapActivity.BDOverlayFocusChangerListener ,
		LocationListener{
	/**
	 * Null until the first non-null fix. It then holds the latitude and longitude as strings, plus
	 * the parsed hospital list under "hospLists", for the list screen.
	 */
	private Bundle bundle;
	/**
	 * Latest parsed response, null before the first one arrives; both the list button and the
	 * pop-view click read it.
	 */
	private List<Hospital>mHospitals;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.createOverLayItemT(R.drawable.hospital_map);
		this.setTopNav(
				R.string.left_SearchLocationSelect,
				R.string.title_SearchLocationSelect,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				},
				R.string.top_butt_hosplist, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// A null bundle means no fix has been handled yet, so there is nothing to
						// list.
						if (bundle == null) {
							Toast.makeText(HospitalMapByCurrentLoc.this,
									R.string.mylocation_hint, Toast.LENGTH_SHORT)
									.show();
						} else {
							if (mHospitals != null && mHospitals.size() != 0) {
								go(HospitalListByCurrentLoc.class, "http://",
										bundle);
							} else {
								Toast.makeText(HospitalMapByCurrentLoc.this,
										R.string.mylocation_nohosp,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, 0);
		this.setBuiltInZoomControls(true);
		this.addPopView(R.layout.popview);
		this.addMyLocation(null);
		this.setFocusChangerListener(this);
		this.setLocationListener(this);
		popViewListener(R.id.popview, this);
		this.zoomTo(12);
		// Both calls take this activity, which implements UpdateLocation, so a fix can come back
		// through updateLocation.
		CurrentLocation.requestMyLocation(this);
		CurrentLocation.getMyLocation(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-centres on the last known location before asking for a fresh fix.
		centerTo(locationToGeoPoint(this.getLocation()));
		CurrentLocation.requestMyLocation(this);
		CurrentLocation.getMyLocation(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsDAO.insertDataByNumber(this,"0607");
	}

	/**
	 * Each non-null fix builds a new bundle, so the hospital list of an earlier fix is dropped
	 * until this fix's response arrives.
	 */
	private void addLocation(Location result){
		if(result != null){
			GeoPoint gp = locationToGeoPoint(result);
			this.centerTo(gp);
			this.addMyLocation(gp, "", "",getResources().getDrawable(R.drawable.hospital_map));
			bundle = new Bundle();
			// Concatenation turns the double into text, so 39.9 is stored as "39.9".
			bundle.putString("latitude", result.getLatitude()+"");
			bundle.putString("longitude", result.getLongitude()+"");
			new AsyncCommun(this, new IDoStr() {
						@Override
						public void load(String jsonStr) {
							QLog.debug("当前位置查询数据：","result: "+jsonStr);
							Parser p = new Parser();
							final List<Hospital>lists = p.getHospital(jsonStr);
							mHospitals = lists;
							bundle.putSerializable("hospLists",(Serializable)lists);
							// Markers of an earlier response are cleared first, so each hospital shows once.
							overlayItemClean();
							// Clearing the overlay also removed the user's own marker, so it is
							// put back at the fix point gp.
							addMyLocation(gp, "", "", getResources().getDrawable(R.drawable.hospital_map));
							for(int i=0;i<lists.size();i++){
								Hospital h = lists.get(i);
								String lat = h.getLatitude();
								String lng = h.getLongtitude();
								// Coordinates arrive as strings, and a non-numeric value makes
								// parseDouble throw. The name becomes the marker title, which
								// onClick later matches against mHospitals.
								overlayItemAdd(
										locationToGeoPoint(Double.parseDouble(lat),Double.parseDouble(lng)),
										h.getName(),//title
										h.getId(),//text
										getResources().getDrawable(R.drawable.map_location_24));
							}
							// Redraws the map once, after all markers are in place.
							postInvalidate();
						}
					}
			).execute(
						"/rest2/search-hospital/by-currentloc",
						BuildParamUtils.getLocation(
								result.getLatitude(),result.getLongitude()
						));
		}
	}

	@Override
	public void updateLocation(Location result) {
		if(result != null){
			addLocation(result);
		}
	}

	@Override
	public void onLocationChanged(Location result) {
		if(result != null){
			addLocation(result);
		}
	}

	@Override
	public void onClick(View v) {
		// The pop view carries only the name, so the hospital is the first entry in mHospitals
		// with an equal name. With two equal names, the first one wins.
		TextView t=((TextView)v.findViewById(R.id.pop_title));
		String hospital=t.getText().toString();
		Bundle bundle=new Bundle();
		Hospital hospitalData = null;
		if(this.mHospitals!=null && mHospitals.size()>0) {
			for(Hospital h : mHospitals) {
				if(hospital.equals(h.getName())) {
					hospitalData = h;
					break;
				}
			}
		}
		if(hospitalData!=null){
			bundle.putSerializable("hospital",  hospitalData);
			// Gives the doctors screen the fully qualified class name of the screen that opened
			// it.
			String toHospList = "com.talrito.app.kid.medical.HospitalMapByCurrentLoc";
			bundle.putString("toHospList", toHospList);
			go(HospitalWithDoctors.class, "http://",bundle);
		}
	}

	@Override
	public void onOverlayFocusChanger(OverlayItem newFocus) {
		// A null focus means no marker is selected, so the pop view is hidden.
		if(newFocus != null){
			GeoPoint gp = newFocus.getPoint();
			this.popShow(gp);
			this.popViewTitle(R.id.pop_title, newFocus.getTitle()==null?"":newFocus.getTitle());
		}else{
			this.popViewGone();
		}
	}
	
	private void popShow(GeoPoint gp){
		// Places the pop view at the marker point, moved 30 units up so it does not cover the
		// marker.
		this.popViewShow(gp, 0, -30);
	}
}
