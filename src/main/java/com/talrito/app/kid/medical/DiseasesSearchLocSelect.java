/*
 * Shows a Disea passed under "disease" as the title and lets the user pick a location with
 * MyWheelView. The pick appears as "/"-joined text in a field that cannot be typed into. Search
 * turns the "/" separators into full-width commas and starts DiseasesHospitalListBySelectLoc with
 * "address" and "disease", or shows a toast when nothing has been picked yet. onNewIntent swaps in
 * a new disease and title.
 */
package com.talrito.app.kid.medical;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talrito.app.base.BaseActivity;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Disea;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.views.MyWheelView;

public class DiseasesSearchLocSelect extends BaseActivity{
	private EditText location;
	private MyWheelView mMyWheelView;
	private Button search;
	private Disea disease;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disease=(Disea) getIntent().getExtras().get("disease");
		setTopNav(disease.getName(), R.string.left_disease_type, new View.OnClickListener() {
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
		setContent(R.layout.select_location);
		location=(EditText) findViewById(R.id.search_text);
		location.requestFocus();
		// TYPE_NULL keeps the soft keyboard from opening, so the field's text comes only from the
		// wheel callback.
		location.setInputType(InputType.TYPE_NULL);
		mMyWheelView=(MyWheelView) findViewById(R.id.select_location_layout);
		location.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mMyWheelView!=null){
					mMyWheelView.setMyVisible();
				}
			}
		});
		search=(Button) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String locationData=location.getText().toString();
				if(locationData!=null && !"".equals(locationData)){
					Bundle bundle=new Bundle();
					// For example, "A/B/C" is sent as "A，B，C".
					locationData=locationData.replace("/", "，");
					bundle.putString("address", locationData);
					bundle.putSerializable("disease", disease);
					go(DiseasesHospitalListBySelectLoc.class,bundle);
				}else{
					Toast.makeText(DiseasesSearchLocSelect.this, R.string.select_hine, Toast.LENGTH_SHORT).show();
				}
			}
		});
		mMyWheelView.setWheelView(0);
		mMyWheelView.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				// Only the part before the first "&#&" is used, and its comma-separated parts are
				// joined with "/". For example, "x,y&#&z" becomes "x/y".
				data=data.split("&#&")[0];
				String[] information=data.split(",");
				String result="";
				for(String val:information){
					if(!"".equals(result)){
						result+="/";
					}
					result+=val;
				}
				location.setText(result);
				// The caret is placed after the last character.
				location.setSelection(result.length());
			}
		});
		// The programmatic click runs the listener above, so the wheel is shown as soon as the
		// screen opens.
		location.performClick();
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		disease=(Disea) intent.getExtras().getSerializable("disease");
		setTopNav(disease.getName());
		QLog.debug("onNewIntentSecl中的疾病类型", disease.getName());
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsDAO.insertDataByNumber(this, "0617");
	}
}
