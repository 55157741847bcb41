/*
 * Lists hospitals that treat a given disease, nearest first, using the device's current location.
 * onCreate reads the "disease" extra and wires navigation, and init requests a location fix. Each
 * fix reaches updateLocation, either directly or through onLocationChanged, and updateLocation
 * posts the disease id and coordinates to the server. The response is parsed into hospitalData,
 * and each hospital gets a straight-line distance in whole meters. The list is then sorted
 * ascending, the adapter is refreshed and location updates are removed. Tapping a row opens
 * DiseasesDoctorList for that hospital and disease, and showProgress and finishProgress manage one
 * loading dialog.
 */
package com.talrito.app.kid.medical;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.LocationListener;
import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.AsyncCommun;
import com.talrito.app.base.interfacedef.IDoStr;
import com.talrito.app.base.interfacedef.IProgress;
import com.talrito.app.base.interfacedef.UpdateLocation;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Disea;
import com.talrito.app.kid.beans.Hospital;
import com.talrito.app.kid.gears.BlankBaseMapActivity;
import com.talrito.app.kid.parser.Parser;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.CurrentLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiseasesHospitalListByCurrentLoc extends BlankBaseMapActivity
		implements UpdateLocation, AdapterView.OnItemClickListener,IProgress,LocationListener {
	private ListView hospitalList;
	private LayoutInflater inflater;
	private Disea disease;
	private HospitalAdapter hospitalAdapter;
	/**
	 * Shared by the adapter, the click handler and sortList; each successful response replaces the
	 * list object, so the adapter always reads the field.
	 */
	private List<Hospital> hospitalData;

	private ProgressDialog mProgressDialog;

	/**
	 * Kept as strings because they are only spliced into the JSON request body and log line.
	 */
	private String latitude;
	private String longtitude;
	
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base class's onCreate runs, so it is already in place
		// during that setup.
		setContentView(R.layout.hosp_list_curr_loc);
		super.onCreate(savedInstanceState);
		bundle=getIntent().getExtras();
		disease=(Disea)bundle.getSerializable("disease");
		String diseName=disease.getName();
		QLog.debug("oncreatCurr中的疾病类型", disease.getName());

		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back explicitly starts DiseasesList and then finishes, rather than only
				// finishing.
				startActivity(new Intent(DiseasesHospitalListByCurrentLoc.this,
						DiseasesList.class));
				finish();
			}
		});
		findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DiseasesHospitalListByCurrentLoc.this,
						SearchDoctorHospital.class));
				
			}
		});
		((TextView)findViewById(R.id.title)).setText(diseName);
		// init must run before the adapter is attached, because it looks up hospitalList and
		// creates the empty hospitalData that getCount reads.
		init();
		hospitalAdapter = new HospitalAdapter();
		hospitalList.setAdapter(hospitalAdapter);
		hospitalList.setOnItemClickListener(this);
		// Registers this activity so onLocationChanged receives fixes and forwards non-null ones
		// to updateLocation.
		setLocationListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (hospitalData != null) {
			hospitalData.clear();
		}
		if (mProgressDialog != null) {
			mProgressDialog.hide();
			mProgressDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws rows from whatever hospitalData currently holds, for example after returning
		// from the doctor list.
		hospitalAdapter.notifyDataSetChanged();
		StatisticsDAO.insertDataByNumber(this, "0615");
		
	}

	private void init() {
		hospitalList = (ListView) findViewById(R.id.hosp_list);
		inflater = getLayoutInflater();
		hospitalData = new ArrayList<Hospital>();

		// Asks for a fix and then for the current location, passing this activity, which
		// implements UpdateLocation.
		CurrentLocation.requestMyLocation(this);
		CurrentLocation.getMyLocation(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// Row positions follow the sorted hospitalData, so the tapped row and the passed hospital
		// match.
		bundle.putSerializable("hospital", hospitalData.get(position));
		bundle.putSerializable("disease", disease);
		Intent t=new Intent(DiseasesHospitalListByCurrentLoc.this,
				DiseasesDoctorList.class);
		t.putExtras(bundle);
		startActivity(t);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		Bundle extras=intent.getExtras();
		// Only a new intent carrying a "disease" extra switches the disease and asks for the
		// location again; otherwise the current list stays.
		if(extras!=null){
		Serializable dis=intent.getExtras().getSerializable("disease");
			if(dis!=null){
				disease=(Disea)dis;
				QLog.debug("onNewIntentCurr中的疾病类型", disease.getName());
				CurrentLocation.getMyLocation(this);
			}
		}
	}

	@Override
	public void updateLocation(final Location location) {

		// A null fix sends no request.
		if (location != null) {
			latitude = String.valueOf(location.getLatitude());
			longtitude = String.valueOf(location.getLongitude());

			QLog.debug("参数：","{\"search\":{\"id\":\""
							+ disease.getId()
							+ "\","+"\"latitude\":\""+latitude+"\"," +"\"longtitude\":\""+longtitude
							+"\"}}");

			AsyncCommun httpTask = null;

			httpTask = new AsyncCommun(this, new IDoStr() {

				@Override
				public void load(String result) {
					// An empty or blank response keeps the old list and leaves location listening
					// active, so a later fix can retry.
					if (result == null || result.trim().equals("")) {
						return;
					} else {
						QLog.debug("疾病——医院——当前位置", result);
						Parser parse = new Parser();
						hospitalData = parse.getHospital(result);
						for (Hospital datas : hospitalData) {
							// calculateDistanceMeters takes longitude before latitude for both
							// points. The result is truncated to int and stored as a string, so
							// 1234.8 becomes "1234", which sortList parses back; a non-numeric
							// hospital coordinate makes parseDouble throw.
							datas.setDistance("" + (int) CurrentLocation.calculateDistanceMeters(location.getLongitude(),
									location.getLatitude(), Double.parseDouble(datas.getLongtitude()), Double.parseDouble(datas.getLatitude())));
						}
						sortList();
						hospitalAdapter.notifyDataSetChanged();
						// Both location hooks are removed only after a non-empty response, so one
						// good result stops further requests.
						CurrentLocation.removeUpdateLocation(DiseasesHospitalListByCurrentLoc.this);
						CurrentLocation.removeUpdatesListener();
					}

				}

			});
			// For disease id 3 at 39.9, 116.4 the body is
			// {"search":{"diseaseId":"3","latitude":"39.9","longtitude":"116.4"}}.
			httpTask.execute("/rest2/search-hospital/by-disease-currentloc",
					"{\"search\":{\"diseaseId\":\"" + disease.getId()
							+ "\",\"latitude\":\"" + latitude + "\","
							+ "\"longtitude\":\"" + longtitude
							+ "\"}}");
		}

	}

	/**
	 * Reads hospitalData directly on every call. getItemId is always 0, so clicks rely on
	 * position, not id.
	 */
	class HospitalAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return hospitalData.size();
		}

		@Override
		public Object getItem(int position) {
			return hospitalData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when one is given and inflates a new one only when none
			// is.
			if (convertView == null) {
				// 新建
				convertView = inflater.inflate(
						R.layout.hospital_currentitem_list, null);
			}

			Hospital datas = hospitalData.get(position);
			TextView hospitalName = (TextView) convertView
					.findViewById(R.id.hospital_curlist_name);
			TextView distance = (TextView) convertView
					.findViewById(R.id.hospital_curlist_distance);
			TextView degree = (TextView) convertView
					.findViewById(R.id.hospital_degree);
			degree.setText(datas.getDegree());
			hospitalName.setText(datas.getName());
			// Appends the meter suffix, so a distance of "1234" shows as "1234米".
			distance.setText(datas.getDistance() + "米");
			return convertView;
		}

	}

	/**
	 * Sorts hospitalData ascending by distance in place. For each i, any later entry with a
	 * smaller parsed distance is swapped into slot i, so slot i ends with the smallest remaining
	 * value. For distances 300, 120, 500, pass i=0 swaps in 120, giving 120, 300, 500, and later
	 * passes make no swaps. Distances must be integer strings, as updateLocation writes them, and
	 * the passes take O(n²) comparisons.
	 */
	void sortList() {
		if(hospitalData != null && hospitalData.size() != 0){
			
			for(int i=0;i<hospitalData.size();i++){
				Hospital temp= new Hospital();
				for(int j=i+1;j<hospitalData.size();j++){
					if(Integer.parseInt(hospitalData.get(i).getDistance()) > Integer.parseInt(hospitalData.get(j).getDistance())){
						temp = hospitalData.get(i);
						hospitalData.set(i, hospitalData.get(j));
						hospitalData.set(j, temp);
					}
				}
			}
			
		}
	}
	@Override
	public void showProgress() {
		// Shows the dialog only while the activity has a window. The first call creates it with
		// the long loading text, and later calls reuse it with a shorter message.
		if (mProgressDialog == null && getWindow() != null) {
			mProgressDialog = ProgressDialog.show(this, "","加载中，请稍等", true,
					false);
		} else if (getWindow() != null) {
			mProgressDialog.setMessage("加载中。。。");
			mProgressDialog.show();
		}
	}


	@Override
	public void finishProgress() {
		// Hides rather than dismisses, so showProgress can show the same dialog object again.
		if (mProgressDialog != null) {
			mProgressDialog.hide();
		}
	}

	@Override
	public void onLocationChanged(Location arg0) {
		// Null fixes are dropped here as well as in updateLocation.
		if(arg0!=null){
		updateLocation(arg0);
		}
	}
}
