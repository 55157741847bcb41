/*
 * Runs a free-text search for both hospitals and doctors and shows the results in one list,
 * filtered by three toggle tabs. init clears both lists and sends the hospital query; only when
 * its answer arrives does it send the doctor query, so the empty-result panel is decided after
 * both lists are filled. IntroAdapter reads doctList and hospList directly and switches on
 * currButton (0 all, 1 doctors, 2 hospitals), which TabClickListener sets. onItemClick maps a
 * tapped position through the same mode to open the doctor booking sheet or the hospital detail
 * screen.
 */
package com.talrito.app.kid.medical;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talrito.app.base.BaseActivity;
import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.AsyncCommun;
import com.talrito.app.base.interfacedef.IDoStr;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Doctor;
import com.talrito.app.kid.beans.Hospital;
import com.talrito.app.kid.parser.Parser;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.ResoureUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/*
 * 医院与医生的查询结果列表
 */
public class SearchResultTab extends BaseActivity implements
		OnItemClickListener {
	private LayoutInflater inflater;
	private RelativeLayout search_result;
	private LinearLayout no_result;
	private TextView no_result_text;
	private ImageButton search;
	private EditText searchContent;
	private ToggleButton all, hospital, doctor;
	private ListView listview;
	private IntroAdapter introAdapter;
	private List<Doctor> doctList;
	private List<Hospital> hospList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN pans the window rather than resizing it when the keyboard opens over the
		// search box.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setTopNav(R.string.search, R.string.title_SearchLocationSelect,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, 0 , null, 0);
		setContent(R.layout.search_result_tab);
		doctList = new ArrayList<Doctor>();
		hospList = new ArrayList<Hospital>();
		// The launching intent must carry extras, since getExtras() is dereferenced directly; its
		// "name" value is the initial query.
		searchName = getIntent().getExtras().getString("name");
		findView();
		init();
		listview.setOnItemClickListener(this);
	}

	public void findView() {
		inflater = getLayoutInflater();
		introAdapter = new IntroAdapter();
		search_result = (RelativeLayout) findViewById(R.id.search_result);
		no_result = (LinearLayout) findViewById(R.id.no_result);
		no_result_text = (TextView) findViewById(R.id.no_result_text);
		search = (ImageButton) findViewById(R.id.search);
		searchContent = (EditText) findViewById(R.id.searchcont);
		searchContent.setText(searchName);
		searchContent.setOnFocusChangeListener(new OnFocusChangeListener() {
			// The hint is read once, when the listener is built, so it can be restored after focus
			// clears it.
			String hint = searchContent.getHint().toString();

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					searchContent.setHint(null);
				else
					searchContent.setHint(hint);
			}
		});
		all = (ToggleButton) findViewById(R.id.all);
		all.setOnClickListener(new TabClickListener());
		all.setChecked(true);
		hospital = (ToggleButton) findViewById(R.id.hospital);
		hospital.setOnClickListener(new TabClickListener());
		doctor = (ToggleButton) findViewById(R.id.doctor);
		doctor.setOnClickListener(new TabClickListener());
		listview = (ListView) findViewById(R.id.result);
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchName = searchContent.getText().toString();
				// Queries shorter than two characters are refused with a toast, and no request is
				// sent.
				if (searchName.length()<2) {
					Toast toast = Toast.makeText(SearchResultTab.this,
							ResoureUtil.getResoure().getString(R.string.input_more_two), Toast.LENGTH_SHORT);
					toast.show();
				} else {
					
					//收起软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
								searchContent.getWindowToken(), 0);
				
					// After a new search the view is reset to the combined tab by simulating a tap
					// on the all button.
					init();
					all.performClick();
				}
			}
		});

	}

	public void init() {
		// Old results are dropped and both panels hidden, so nothing from a previous query shows
		// while the new requests run.
		if (!doctList.isEmpty())
			doctList.clear();
		if (!hospList.isEmpty())
			hospList.clear();
		search_result.setVisibility(View.INVISIBLE);
		no_result.setVisibility(View.INVISIBLE);
		// Both requests post the same body, {"search":{"input":...}}, with the query escaped by
		// JSONObject.quote so quotes in it keep the JSON valid.
		new AsyncCommun(SearchResultTab.this, new IDoStr() {

			public void load(String result) {
				QLog.debug("searchTab返回数据结果", "result:" + result);
				if (result != null && !result.trim().equals("")) {
					Parser parser_hospital = new Parser();
					// The parsed list replaces hospList rather than filling it; the adapter picks
					// it up through the field on its next refresh.
					hospList = parser_hospital.getHospital(result);
					introAdapter.notifyDataSetChanged();
				}
						
				// The doctor request is started only inside the hospital callback, so the two
				// answers are always handled in that order.
				new AsyncCommun(
						SearchResultTab.this, new IDoStr() {

							public void load(String result) {
								
								if (result != null && !result.trim().equals("")) {
									Parser parser_doctor = new Parser();
									doctList = parser_doctor.getDoctor(result);
									introAdapter
											.notifyDataSetChanged();
									if (!search_result.isShown()) {
										search_result
												.setVisibility(View.VISIBLE);
										no_result
												.setVisibility(View.GONE);
									}
								}
		
								// Only when both lists are empty is the no-result panel shown,
								// with the query echoed in its message.
								if (doctList.isEmpty() && hospList.isEmpty()) {
									search_result.setVisibility(View.GONE);
									no_result.setVisibility(View.VISIBLE);
									no_result_text
											.setVisibility(View.VISIBLE);
									no_result_text
											.setText("抱歉没有找到与“"
													+ searchName
													+ "“相关的内容");
								}

							}

						}).execute("/rest2/search-doctor/by-input",
						"{\"search\":{\"input\":" + JSONObject.quote(searchName) + "}}");

			}

		}).execute("/rest2/search-hospital/by-input",
				"{\"search\":{\"input\":" + JSONObject.quote(searchName) + "}}");
		// The adapter is attached at once with the cleared lists, and each callback refreshes it
		// through notifyDataSetChanged.
		listview.setAdapter(introAdapter);
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Bundle bundle = new Bundle();
		// The tapped position is read in the adapter's current mode. In mode 0 doctors come first
		// and hospitals follow, so with 3 doctors and 2 hospitals, position 4 opens hospital 4 - 3
		// = 1.
		switch (introAdapter.getCurrButton()) {
		case 0:
			if (doctList.size() > arg2) {
				bundle.putSerializable("doctor", doctList.get(arg2));
				bundle.putString("hospitalName", doctList.get(arg2).getHosp());
				bundle.putString("notice", doctList.get(arg2).getHospNotice());
				// Only the combined tab adds left_butt to the booking sheet bundle.
				bundle.putString("left_butt", "search");
				bundle.putString("toHospList",
						"com.talrito.app.kid.medical.SearchResultTab");
				go(ReservationSheet.class, bundle);
			} else {
				bundle.putSerializable("hospital", hospList.get(arg2
						- doctList.size()));
				bundle.putString("toHospList",
						"com.talrito.app.kid.medical.SearchResultTab");
				go(HospitalWithDoctors.class, bundle);
			}
			break;
		case 1:
			bundle.putSerializable("doctor", doctList.get(arg2));
			bundle.putString("hospitalName", doctList.get(arg2).getHosp());
			bundle.putString("notice", doctList.get(arg2).getHospNotice());
			bundle.putString("toHospList",
					"com.talrito.app.kid.medical.SearchResultTab");
			go(ReservationSheet.class, bundle);
			break;
		case 2:
			bundle.putSerializable("hospital", hospList.get(arg2));
			bundle.putString("toHospList",
					"com.talrito.app.kid.medical.SearchResultTab");
			go(HospitalWithDoctors.class, bundle);
			break;
		}
	}

	class IntroAdapter extends BaseAdapter {

		private int docItem = R.layout.search_doc_item;
		private int hosItem = R.layout.search_hosp_item;
		/**
		 * Display mode: 0 lists doctors then hospitals, 1 doctors only, 2 hospitals only; any
		 * other value gives an empty list from getCount.
		 */
		private int currButton = 0;

		public void setCurrButton(int currButton) {
			this.currButton = currButton;
		}

		public int getCurrButton() {
			return currButton;
		}

		// 返回数据项数量
		public int getCount() {
			int size = 0;
			switch (currButton) {
			case 0:
				size = doctList.size() + hospList.size();
				break;
			case 1:
				size = doctList.size();
				break;
			case 2:
				size = hospList.size();
				break;
			}
			return size;
		}

		public Object getItem(int position) {
			Object obj = null;
			switch (currButton) {
			case 0:
				if (doctList.size() > position)
					obj = doctList.get(position);
				else
					obj = hospList.get(position - doctList.size());
				break;
			case 1:
				obj = doctList.get(position);
				break;
			case 2:
				obj = hospList.get(position);
				break;

			}
			return obj;
		}

		public long getItemId(int position) {
			// Every row reports id 0; rows are told apart by position instead, as onItemClick
			// does.
			return 0;
		}

		// 当前项的视图类型
		public int getItemViewType(int position) {
			// Type 0 means a doctor row and 1 a hospital row; getView uses it to pick the layout
			// to inflate.
			int type = 0;
			switch (currButton) {
			case 0:
				if (doctList.size() > position)
					type = 0;
				else
					type = 1;
				break;
			case 1:
				type = 0;
				break;
			case 2:
				type = 1;
				break;

			}
			return type;
		}

		// 视图数量
		public int getViewTypeCount() {
			// Two types are declared whatever the mode, so the ListView keeps separate recycled
			// views for doctor and hospital rows.
			int count = 2;
			switch (currButton) {
			case 0:
				count = 2;
				break;
			}
			return count;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			View view = convertView;
			// A recycled convertView is reused as is; the ListView hands back one of the same view
			// type, so it already has the needed layout.
			if (view == null) {
				if (type == 0)
					view = inflater.inflate(docItem, null);
				else
					view = inflater.inflate(hosItem, null);
			}
			switch (currButton) {
			case 0:
				if (doctList.size() > position)
					viewSetData(view, position, 0);
				else
					viewSetData(view, position - doctList.size(), 1);
				break;
			case 1:
				viewSetData(view, position, 0);
				break;
			case 2:
				viewSetData(view, position, 1);
				break;
			}
			return view;
		}

		private void viewSetData(View view, int position, int i) {
			// i chooses the row kind: 0 fills the four doctor text fields, and any other value
			// fills only the hospital name.
			if (i == 0) {
				TextView docName = (TextView) view.findViewById(R.id.doctname);
				TextView pos = (TextView) view.findViewById(R.id.pos);
				TextView doc_hosp = (TextView) view
						.findViewById(R.id.doc_hosp);
				TextView section = (TextView) view.findViewById(R.id.section);
				docName.setText(doctList.get(position).getName());
				pos.setText(doctList.get(position).getPos());
				doc_hosp.setText(doctList.get(position).getHosp());
				section.setText(doctList.get(position).getSection());
			} else {
				TextView hospname = (TextView) view.findViewById(R.id.hospname);
				hospname.setText(hospList.get(position).getName());
			}
		}

	}

	class TabClickListener implements OnClickListener {
		/**
		 * Each of the three tabs gets its own listener instance, and each loads the selected and
		 * unselected color lists when it is built.
		 */
		private ColorStateList down = getResources().getColorStateList(
				R.color.yuer_18_sel);
		private ColorStateList undown = getResources().getColorStateList(
				R.color.yuer_18_nosel);

		public void onClick(View v) {
			// All three tabs are unchecked and greyed first, then the tapped one is checked again.
			// This also undoes the toggle a ToggleButton makes on its own, so tapping the active
			// tab leaves it selected.
			all.setChecked(false);
			all.setTextColor(undown);
			hospital.setChecked(false);
			hospital.setTextColor(undown);
			doctor.setChecked(false);
			doctor.setTextColor(undown);
			if (introAdapter != null) {
				switch (v.getId()) {
				case R.id.all:
					introAdapter.setCurrButton(0);
					all.setTextColor(down);
					all.setChecked(true);
					break;
				case R.id.hospital:
					// The hospital tab maps to mode 2 and the doctor tab to mode 1, matching the
					// adapter's switch cases.
					introAdapter.setCurrButton(2);
					hospital.setChecked(true);
					hospital.setTextColor(down);
					break;
				case R.id.doctor:
					introAdapter.setCurrButton(1);
					doctor.setChecked(true);
					doctor.setTextColor(down);
					break;
				}
				// The refresh makes the list re-read counts and rows under the new mode.
				introAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * The current query is set in onCreate, by the search button and by onNewIntent. init reads it
	 * to build the request body and the no-result message.
	 */
	private String searchName;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the activity is brought back with a new intent, a "name" extra replaces the query
		// and the search runs again. Without extras, the previous query is searched again, and the
		// selected tab is left as it was.
		Bundle bundle = intent.getExtras();
		if (bundle != null)
			searchName = bundle.getString("name");
		if (searchName != null) {
			searchContent.setText(searchName);
			init();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A statistics entry is recorded under this screen's code each time it resumes.
		StatisticsDAO.insertDataByNumber(this, "0601");
	}
	
}
