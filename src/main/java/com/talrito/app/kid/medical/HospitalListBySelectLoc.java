/*
 * Lists the hospitals passed in the "hospList" extra under a title taken from the "address" extra,
 * with full-width commas shown as slashes. Tapping a row opens HospitalWithDoctors with that
 * hospital. onNewIntent swaps in a new list only when the delivered address differs from the
 * current one. The inner adapter reads the hospitalData field directly, so replacing the field and
 * re-setting the adapter refreshes the rows.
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
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Hospital;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.IsConnent;

import java.util.ArrayList;
import java.util.List;

public class HospitalListBySelectLoc extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private LayoutInflater inflater;
	private Bundle bundle;
	private ListView hospitalList;
	private List<Hospital> hospitalData;
	private HospitalAdapter hospitalAdapter;
	private TextView list_title;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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

		setContent(R.layout.hospital_list_by_select);
		init();
		// init has to run first, because it creates the adapter this line attaches.
		hospitalList.setAdapter(hospitalAdapter);
		hospitalList.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (hospitalData != null) {
			hospitalData.clear();
		}
	}

	private void init() {
		hospitalList = (ListView) findViewById(R.id.list_by_selloc);
		inflater = this.getLayoutInflater();
		list_title = (TextView) findViewById(R.id.hospital_by_selloc_address);

		bundle = getIntent().getExtras();
		// No sorting is applied; rows keep the order the list arrived in.
		hospitalData = (List<Hospital>) bundle.getSerializable("hospList");

		address = bundle.getString("address");
		// "address" must be present. Each full-width comma becomes a slash, so "A，B，C" is shown as
		// "A/B/C".
		list_title.setText(address.replace("，", "/"));
		hospitalAdapter = new HospitalAdapter();

	}

	class HospitalAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// A missing list shows zero rows instead of failing.
			return hospitalData == null ? 0 : hospitalData.size();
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
		public View getView(int position, View rowView, ViewGroup parent) {
			// Reuses a recycled row when one is offered; otherwise it inflates a new row without a
			// parent.
			if (rowView == null) {
				rowView = inflater.inflate(R.layout.hospital_selectitem_list,
						null);
			}
			Hospital consults = hospitalData.get(position);
			TextView hospitalName = (TextView) rowView
					.findViewById(R.id.hospital_selelist_name);
			hospitalName.setText(consults.getName());

			TextView degree = (TextView) rowView
					.findViewById(R.id.hospital_degree);
			degree.setText(consults.getDegree());

			return rowView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Bundle b = new Bundle();
		b.putSerializable("hospital", hospitalData.get(position));
		// Sends the tapped hospital under the "hospital" key, which HospitalWithDoctors reads.
		go(HospitalWithDoctors.class, b);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String add = bundle.getString("address");
			// The same address keeps the current list. When the new address is null, equals
			// returns false, so the list is still replaced but the title keeps the old address.
			if (!address.equals(add)) {
				hospitalData = (ArrayList<Hospital>) intent.getExtras()
						.getSerializable("hospList");
				if (add != null) {
					address = add;
				}
				list_title.setText(address.replace("，", "/"));
				// Attaching the same adapter again makes the list reread hospitalData from the
				// first row.
				hospitalList.setAdapter(hospitalAdapter);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Records a statistics entry under code "0613" on every resume.
		StatisticsDAO.insertDataByNumber(HospitalListBySelectLoc.this, "0613");
	}
}
