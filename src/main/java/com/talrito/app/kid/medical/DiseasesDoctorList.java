/*
 * Lists the doctors of one hospital who treat one disease, both passed as serializable extras
 * "hospital" and "disease". onCreate builds the top bar and list, and init posts a JSON search to
 * the server; its callback parses the doctors into docList and a parallel list of row maps bound
 * to the row layout. Tapping a row opens ReservationSheet with that doctor, the hospital name and
 * its notice, and the right top button opens hospital details. onNewIntent reuses the activity for
 * a new pair and searches again.
 */
package com.talrito.app.kid.medical;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrito.app.base.BaseActivity;
import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.AsyncCommun;
import com.talrito.app.base.interfacedef.IDoStr;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Disea;
import com.talrito.app.kid.beans.Doctor;
import com.talrito.app.kid.beans.Hospital;
import com.talrito.app.kid.parser.Parser;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.ResoureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiseasesDoctorList extends BaseActivity {

	private ListView listview;
	/**
	 * Holds the doctors in the same order as the adapter's rows, so the click handler can index it
	 * by row position; each response replaces it.
	 */
	private List<Doctor> docList = new ArrayList<Doctor>();
	private List<HashMap<String, Object>> data;
	private SimpleAdapter adapter;
	private Hospital hospital;
	private Disea disease;
	private TextView list_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		hospital=(Hospital) getIntent().getExtras().get("hospital");
		disease=(Disea)getIntent().getExtras().get("disease");

		setTopNav(hospital.getName(), R.string.top_butt_hosplist, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
			}, R.string.right_HospitalWithDoctors, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//进入医院信息界面
				Bundle bundle=new Bundle();
				bundle.putSerializable("hospital", hospital);
				// Chooses the hospital info screen with or without a map depending on what
				// IsConnent.isMapAddOn reports.
				if(IsConnent.isMapAddOn()){
					go(HospitalInfoTab.class,bundle);
				}else{
					go(HospitalInfoTabNoMap.class,bundle);
				}
			}
		}, 0);
		
		
		setContent(R.layout.dise_doc_list);
		listview = (ListView) findViewById(R.id.hosp_list);
		list_title = (TextView)findViewById(R.id.list_title);
		list_title.setText(disease.getName()+ResoureUtil.getResoure().getString(R.string.professional));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle=new Bundle();
				// The position maps straight into docList because data was built from docList in
				// the same order.
				Doctor doctorClicked = docList.get(position);			
				bundle.putSerializable("doctor",doctorClicked);
				bundle.putString("hospitalName", hospital.getName());
				bundle.putString("notice",hospital.getNotice());
				go(ReservationSheet.class,bundle);		
			}
		});
		init();
	}
	
	public void init() {
		AsyncCommun listTask;
		listTask = new AsyncCommun(this, new IDoStr() {
			@Override
			public void load(String result) {
				QLog.debug("DiseasesDoctorList>>>>result", result);
				// A null result leaves the previous list and adapter in place.
				if (result == null) {
					return;
				}
				Parser parse = new Parser();
				docList = parse.getDoctor(result);
				data = new ArrayList<HashMap<String, Object>>();
				for (Doctor d : docList) {
					// Each row map carries five keys, but the adapter below shows only name, pos
					// and section.
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("id", d.getId());
					item.put("name", d.getName());
					item.put("hosp", d.getHosp());
					item.put("pos", d.getPos());
					item.put("section", d.getSection());
					data.add(item);
				}

				if (result != null) {
					adapter = new SimpleAdapter(DiseasesDoctorList.this, data,
							R.layout.doc_item, new String[] { "name", "pos",
									"section" }, new int[] { R.id.doctname,R.id.pos,
									R.id.section });
					listview.setAdapter(adapter);
				}
			}
		});
		// The body is built by string concatenation; for example disease id 12 and hospital id 7
		// give {"search":{"disid":"12","hospid":"7"}}.
		listTask.execute(
				"/rest2/search-doctor/by-disea-hosp",
				"{\"search\":{\"disid\":\"" + disease.getId()
						+ "\",\"hospid\":\"" + hospital.getId() + "\"}}");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		hospital=(Hospital) intent.getExtras().get("hospital");
		// Only the title text is refreshed here. The top-bar listeners set in onCreate read the
		// hospital field when clicked, so they pick up the new hospital.
		setTopNav(hospital.getName());
		disease=(Disea)intent.getExtras().get("disease");
		list_title.setText(disease.getName()+ResoureUtil.getResoure().getString(R.string.professional));
		init();
	}
	 @Override
	protected void onResume() {
		super.onResume();
		// Records a usage count under this screen's code on every resume, not only on first
		// creation.
		StatisticsDAO.insertDataByNumber(this, "0616");
		
	}
}
