/*
 * Lists the hospitals passed in "hospLists", nearest first, measured from the point given by the
 * "longitude" and "latitude" string extras. Each hospital's distance in metres is truncated to an
 * int and stored as a string. sortList then parses it back to order the list. The inner adapter
 * reads the shared hospitalData field on every call. onNewIntent recomputes the distances and
 * re-sorts in place when a new list arrives.
 */
package com.talrito.app.kid.medical;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.base.BaseActivity;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Hospital;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.CurrentLocation;
import com.talrito.app.kid.util.IsConnent;

import java.util.ArrayList;
import java.util.List;

public class HospitalListByCurrentLoc extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private LayoutInflater inflater;
	private Bundle bundle;
	private ListView hosp_list;
	private List<Hospital> hospitalData;
	private HosByCurAdapter hosByCurAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the map add-on the left button closes the screen. Without it, the left button gets
		// id 0 and no listener. The right button opens SearchDoctorHospital in both cases.
		if (IsConnent.isMapAddOn()) {
			setTopNav(R.string.left_SearchLocationSelect,
					R.string.left_HospitalListBySelect, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}

					}, R.string.right_HospitalListBySelect,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							go(SearchDoctorHospital.class);
						}

					}, 0);
		} else {
			setTopNav(R.string.left_SearchLocationSelect, 0, null,
					R.string.right_HospitalListBySelect, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							go(SearchDoctorHospital.class);
						}

					}, 0);
		}

		setContent(R.layout.hosp_list_curr_loc_1);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (hospitalData != null) {
			hospitalData.clear();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		boolean repeat = false;
		Bundle b = intent.getExtras();
		if (b != null) {
			// The list is replaced when the intent brings a new one. Otherwise the current list
			// and order stay.
			repeat = b.containsKey("hospLists");
		}
		if (repeat) {
			b = intent.getExtras();
			// The field is replaced, not copied into. Because the adapter reads hospitalData
			// directly, notifyDataSetChanged is enough to show the new list.
			hospitalData = (List<Hospital>) b.getSerializable("hospLists");
			for (Hospital h : hospitalData) {
				// Both points are passed longitude first. The int cast truncates, so 1234.9 m is
				// stored as "1234".
				h.setDistance(""
						+ (int) CurrentLocation
								.calculateDistanceMeters(Double
										.parseDouble(b
												.getString("longitude")), Double
										.parseDouble(b
												.getString("latitude")), Double
										.parseDouble(h.getLongtitude()), Double
										.parseDouble(h.getLatitude())));
			}
			sortList();
			hosByCurAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Scrolls back to the first, nearest row every time the screen resumes.
		hosp_list.setSelection(0);
		StatisticsDAO.insertDataByNumber(HospitalListByCurrentLoc.this,
				"0608");
	}

	private void init() {

		hosp_list = (ListView) findViewById(R.id.hosp_list);

		bundle = getIntent().getExtras();
		inflater = this.getLayoutInflater();

		hospitalData = new ArrayList<Hospital>();
		// The empty list is replaced at once by the extra. "hospLists" must be present, or the
		// loop below throws. Its stored list must also be an ArrayList for this cast to succeed.
		hospitalData = (ArrayList<Hospital>) bundle.getSerializable("hospLists");

		for (Hospital h : hospitalData) {
			h.setDistance(""
					+ (int) CurrentLocation.calculateDistanceMeters(
							Double.parseDouble(bundle.getString("longitude")),
							Double.parseDouble(bundle.getString("latitude")),
							Double.parseDouble(h.getLongtitude()),
							Double.parseDouble(h.getLatitude())));
		}
		sortList();
		hosByCurAdapter = new HosByCurAdapter();
		hosp_list.setOnItemClickListener(this);

		hosp_list.setAdapter(hosByCurAdapter);
	}

	class HosByCurAdapter extends BaseAdapter {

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

			// Every row reports id 0, so item clicks rely on position.
			return 0;
		}

		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
			// Reuses a recycled row when one is offered; otherwise it inflates a new row without a
			// parent.
			if (rowView == null) {
				rowView = inflater.inflate(
						R.layout.hospital_currentitem_list, null);
			}
			Hospital datas = hospitalData.get(position);
			TextView hospitalName = (TextView) rowView
					.findViewById(R.id.hospital_curlist_name);
			TextView hospitalDistance = (TextView) rowView
					.findViewById(R.id.hospital_curlist_distance);
			hospitalName.setText(datas.getName());
			QLog.info("" + datas.getDistance());
			// Shows the stored whole-metre string with a metres suffix, for example "850米".
			hospitalDistance.setText(datas.getDistance() + "米");
			TextView degree = (TextView) rowView
					.findViewById(R.id.hospital_degree);
			degree.setText(datas.getDegree());
			return rowView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle b = new Bundle();
		b.putSerializable("hospital", hospitalData.get(position));
		go(HospitalWithDoctors.class, b);
	}

	// 按距离从近到远对查询出来的医院进行排序
	void sortList() {
		if (hospitalData == null || hospitalData.size() == 0) {
			return;
		}
		for (int i = 0; i < hospitalData.size(); i++) {
			Hospital tmp = new Hospital();
			for (int j = i + 1; j < hospitalData.size(); j++) {
				if (Integer.parseInt(hospitalData.get(i).getDistance()) > Integer
						.parseInt(hospitalData.get(j).getDistance())) {
					tmp = hospitalData.get(i);
					hospitalData.set(i, hospitalData.get(j));
					hospitalData.set(j, tmp);
				}
			}
		}

	}
}
