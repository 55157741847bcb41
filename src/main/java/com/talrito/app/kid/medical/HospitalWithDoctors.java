/*
 * Lists a hospital's doctors grouped by department in an ExpandableListView. onCreate reads the
 * hospital, builds the top bar and adapter, then calls loadData. loadData fetches the doctors
 * asynchronously, replaces the depts field and notifies the adapter, which reads depts on every
 * call. Tapping a doctor opens ReservationSheet, and the right button opens the hospital info
 * screen. onNewIntent repeats the setup for a different hospital in the same instance.
 */
package com.talrito.app.kid.medical;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talrito.app.base.BaseActivity;
import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.AsyncCommun;
import com.talrito.app.base.interfacedef.IDoStr;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Doctor;
import com.talrito.app.kid.beans.Hospital;
import com.talrito.app.kid.parser.DoctorWithHosp;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.IsConnent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 医院的医生（按科室分组）。extras："hospital"（Hospital，必需），"toHospList"（来自搜索结果时为
 * SearchResultTab 的类名，左键回到搜索列表）。点医生进入预约表 ReservationSheet，右键进入医院信息。
 */
public class HospitalWithDoctors extends BaseActivity {

	private Hospital hospital;
	private ExpandableListView listview;
	/** 科室：id、name、doctors（List&lt;Doctor&gt;），由 DoctorWithHosp 解析 */
	private List<Map<String, Object>> depts = new ArrayList<Map<String, Object>>();
	private DeptAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras bundle and the "hospital" entry must be present; without them this line or
		// the next throws.
		hospital = (Hospital) getIntent().getExtras().getSerializable("hospital");
		setTopNav(hospital.getName(), leftName(getIntent()), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, R.string.right_HospitalWithDoctors, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入医院信息界面，有地图组件时带地图
				Bundle bundle = new Bundle();
				bundle.putSerializable("hospital", hospital);
				// The screen with a map is chosen only when the map add-on is available; otherwise
				// the screen without a map gets the same bundle.
				if (IsConnent.isMapAddOn()) {
					go(HospitalInfoTab.class, bundle);
				} else {
					go(HospitalInfoTabNoMap.class, bundle);
				}
			}
		}, 0);
		setContent(R.layout.hospital_with_doctors);
		listview = (ExpandableListView) findViewById(R.id.hospital_with_doclist);
		adapter = new DeptAdapter();
		listview.setAdapter(adapter);
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				Bundle bundle = new Bundle();
				// The chosen Doctor carries the section and hospital that loadData set, plus the
				// hospital name and notice passed separately.
				bundle.putSerializable("doctor", adapter.getChild(groupPosition, childPosition));
				bundle.putString("hospitalName", hospital.getName());
				bundle.putString("notice", hospital.getNotice());
				go(ReservationSheet.class, bundle);
				// Returning true marks the click as handled.
				return true;
			}
		});
		loadData();
	}

	/** 从搜索结果来时左键回搜索列表，否则回医院列表 */
	private int leftName(Intent intent) {
		// Any other value, or a missing extra, falls back to the hospital-list label.
		return SearchResultTab.class.getName().equals(intent.getStringExtra("toHospList"))
				? R.string.top_butt_searchlist : R.string.top_butt_hosplist;
	}

	private void loadData() {
		new AsyncCommun(this, new IDoStr() {
			@Override
			public void load(String result) {
				QLog.debug("HospitalWithDoctors>>>>result", result);
				// A null result leaves the current list as it was.
				if (result == null) {
					return;
				}
				List<Map<String, Object>> parsed = new DoctorWithHosp().getDoctor(result);
				// A null parse becomes an empty list, so the adapter never sees null.
				depts = parsed == null ? new ArrayList<Map<String, Object>>() : parsed;
				// 预约表显示医生的科室与医院
				for (int i = 0; i < depts.size(); i++) {
					// doctors(i) reads the new depts through the adapter, so these setters change
					// the same Doctor objects the list will show and pass on. A department without
					// a "doctors" entry yields a throwaway empty list.
					for (Doctor d : adapter.doctors(i)) {
						d.setSection((String) depts.get(i).get("name"));
						d.setHosp(hospital.getName());
					}
				}
				adapter.notifyDataSetChanged();
				// 只有一个科室时直接展开
				if (depts.size() == 1) {
					// With exactly one department it is expanded at once; with more, all stay
					// collapsed.
					listview.expandGroup(0);
				}
			}
		}).execute("/rest2/search-doctor/by-hospital", BuildParamUtils.getHospital(hospital.getId()));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		hospital = (Hospital) intent.getExtras().getSerializable("hospital");
		setTopNav(hospital.getName());
		setTopNav(leftName(intent), R.string.right_HospitalWithDoctors);
		// The old hospital's departments are cleared and the view refreshed before the new
		// request, so they are not shown while it loads.
		depts = new ArrayList<Map<String, Object>>();
		adapter.notifyDataSetChanged();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsDAO.insertDataByNumber(this, "0602");// 页面统计
	}

	/**
	 * Reads depts on every call rather than keeping its own copy, so notifyDataSetChanged is all
	 * that is needed after depts is replaced.
	 */
	class DeptAdapter extends BaseExpandableListAdapter {

		@SuppressWarnings("unchecked")
		List<Doctor> doctors(int group) {
			List<Doctor> list = (List<Doctor>) depts.get(group).get("doctors");
			// A missing "doctors" entry reads as an empty department with zero children.
			return list == null ? new ArrayList<Doctor>() : list;
		}

		@Override
		public int getGroupCount() {
			return depts.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return doctors(groupPosition).size();
		}

		@Override
		public Map<String, Object> getGroup(int groupPosition) {
			return depts.get(groupPosition);
		}

		@Override
		public Doctor getChild(int groupPosition, int childPosition) {
			return doctors(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions; hasStableIds returns false to match.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.hospital_with_office, parent, false);
			}
			((TextView) convertView.findViewById(R.id.doctors_text)).setText(
					getGroup(groupPosition).get("name") + "（" + getChildrenCount(groupPosition) + "）");
			// The tab view's selected state mirrors expansion, so its drawable can switch between
			// the two states.
			convertView.findViewById(R.id.doctors_tab).setSelected(isExpanded);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated only when no recycled view is offered; a recycled row is
				// refilled below.
				convertView = getLayoutInflater().inflate(R.layout.hospital_with_doctors_item, parent, false);
			}
			Doctor d = getChild(groupPosition, childPosition);
			((TextView) convertView.findViewById(R.id.doctor_name5_11)).setText(d.getName());
			((TextView) convertView.findViewById(R.id.doctor_job5_11)).setText(d.getPos());
			((TextView) convertView.findViewById(R.id.doctor_sccon5_11)).setText(d.getStrong());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
