/*
 * Lists doctors in a refreshable list. onCreate configures an xUtils BitmapUtils so that doctor
 * images show a default icon while loading and on failure. initViews then creates the empty
 * doctors list and the adapter, wires the click, refresh and more listeners, and requests
 * /api/v1/doctors. DoctorsCallback handles the DoctorsListBean response.
 */
package com.talrito.app.kid.doctor;

import android.os.Bundle;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.DoctorsListBean;
import com.talrito.app.kid.beans.UserActorBean;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import java.util.ArrayList;

public class DoctorListAcivity extends BaseScreen{
	
	RefreshListView doctorList;
	
	ListRefreshCallback adapter;
	
	ArrayList<UserActorBean> doctors;
	
	BitmapUtils imageLoader;
	
	private String tag = "DoctorListAcivity";
	
	int startId = 0;

	int pageCount = 20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("专家", 0, R.drawable.back_bg,
				new HeightWeightSaveCallback(this),
				0, 0, null, R.drawable.title_bg,false);
		setContent(R.layout.doctorlistacivity_xml);
		imageLoader = new BitmapUtils(this);
		// The same default doctor icon serves as both the loading and the failure placeholder.
		imageLoader.configDefaultLoadingImage(R.drawable.defualt_doctor_icon);
		imageLoader.configDefaultLoadFailedImage(R.drawable.defualt_doctor_icon);
		initViews();
	}
	
	public void initViews() {
		// Starts empty on every initViews call.
		doctors = new ArrayList<UserActorBean>();
		adapter = new ListRefreshCallback(this);
		doctorList = (RefreshListView) findViewById(R.id.doctor_list);
		doctorList.setOnItemClickListener(new HeightWeightDataCallback(this));
		doctorList.setonRefreshListener(new DatePickerChangeListener(this));
		doctorList.setMoreClick(new MoreClickListener(this));
		loadDoctors();
	}

	public void loadDoctors() {
		showProgress("正在加载中,请稍等...");
		String url = "/api/v1/doctors";
		// No paging parameters are sent; startId and pageCount are not added to this request.
		ApiClient.execute(RequestBuilder.getInstance().newRequest(url),
				new DoctorsCallback(this),
				DoctorsListBean.class);
	}
	
	
	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart(this.tag);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		PageTracker.getInstance().onPageEnd(this.tag);
		super.onPause();
	}
	
	
}
