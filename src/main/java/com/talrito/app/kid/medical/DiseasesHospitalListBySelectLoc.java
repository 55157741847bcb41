/*
 * Lists hospitals that treat a disease near an address the user chose, both taken from the
 * "disease" and "address" extras. onCreate sets the top bar and list title, and init posts the
 * disease id and address to the server. Its callback parses hospitals into hospitalData and
 * attaches a fresh adapter. Unlike the current-location list, hospitals appear in server order
 * with no distance. Tapping a row opens DiseasesDoctorList with the hospital and disease, and
 * onNewIntent re-reads both extras and searches again.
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
import com.talrito.app.base.asnyctask.AsyncCommun;
import com.talrito.app.base.interfacedef.IDoStr;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Disea;
import com.talrito.app.kid.beans.Hospital;
import com.talrito.app.kid.parser.Parser;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;

import java.util.List;

public class DiseasesHospitalListBySelectLoc extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView hospitalList;
	private LayoutInflater inflater;
	private Disea disease;
	private String address;
	private HospitalAdapter hospitalAdapter;
	private List<Hospital> hospitalData;
	private TextView list_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		disease = (Disea) getIntent().getExtras().get("disease");
		address = getIntent().getExtras().getString("address");
		QLog.debug("oncreatSele中的疾病类型", disease.getName());
		setTopNav(disease.getName(), R.string.left_input_loc,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, R.string.left_search_doctor, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 进入搜索界面
						go(SearchDoctorHospital.class);
					}
				}, 0);
		setContent(R.layout.hosp_list_sel_loc);
		hospitalList = (ListView) findViewById(R.id.hosp_list);

		list_title = (TextView) findViewById(R.id.list_title);
		// Full-width commas in the address become slashes in the title, so "A，B" shows as "A/B".
		list_title.setText(address.replace("，", "/"));
		inflater = getLayoutInflater();
		// No adapter exists until the first response arrives, so the list stays empty until then.
		init();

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
		AsyncCommun httpTask = null;

		httpTask = new AsyncCommun(this, new IDoStr() {
			@Override
			public void load(String result) {
				QLog.debug("参数：", "{\"search\":{\"id\":\"" + disease.getId()
						+ "\"," + "\"address\":\"" + address + "\"}}");

				// A null or blank result keeps the previous hospitalData, which is still null if
				// no response has succeeded yet; the adapter is rebuilt either way.
				if (result != null && !result.trim().equals("")) {
					QLog.debug("疾病——医院——选择位置", result);
					Parser parse = new Parser();
					hospitalData = parse.getHospital(result);
				}
				// A new adapter is attached on every response instead of notifying an old one, so
				// the rows always reflect the current hospitalData.
				hospitalAdapter = new HospitalAdapter();

				hospitalList.setAdapter(hospitalAdapter);

			}
		});

		// Disease id 5 and address "X" give the body {"search":{"diseaseId":"5","address":"X"}}.
		httpTask.execute("/rest2/search-hospital/by-disea-addr",
				"{\"search\":{\"diseaseId\":\"" + disease.getId() + "\","
						+ "\"address\":\"" + address + "\"}}");

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The position indexes hospitalData directly because the adapter rows follow its order.
		bundle.putSerializable("hospital", hospitalData.get(position));
		bundle.putSerializable("disease", disease);
		go(DiseasesDoctorList.class, bundle);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		disease = (Disea) intent.getExtras().getSerializable("disease");
		address = intent.getExtras().getString("address");
		list_title.setText(address.replace("，", "/"));
		// Only the title is updated; the top-bar buttons set in onCreate keep their listeners.
		setTopNav(disease.getName());
		QLog.debug("onNewIntentSecl中的疾病类型", disease.getName());
		init();
	}

	class HospitalAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// no list yet when the first response was empty
			return hospitalData == null ? 0 : hospitalData.size();
		}

		@Override
		public Object getItem(int position) {
			return hospitalData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are unused, so clicks rely on position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when one is given and inflates a new one only when none
			// is.
			if (convertView == null) {
				// 新建
				convertView = inflater.inflate(
						R.layout.hospital_selectitem_list, null);
			}

			Hospital datas = hospitalData.get(position);
			TextView hospitalName = (TextView) convertView
					.findViewById(R.id.hospital_selelist_name);
			hospitalName.setText(datas.getName());
			TextView degree = (TextView) convertView
					.findViewById(R.id.hospital_degree);
			degree.setText(datas.getDegree());
			return convertView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records a usage count under this screen's code on every resume.
		StatisticsDAO.insertDataByNumber(this, "0618");
	}
}
