/*
 * Shows one doctor's profile page. onCreate reads doctor_id from the intent, and initViews looks
 * up the eight views and then requests /api/v1/doctors/profile/<id>. DoctorInfoCallback handles
 * the DoctorInfoBean response. bindDoctor copies the avatar, the name and six profile fields into
 * the views.
 */
package com.talrito.app.kid.doctor;

import android.os.Bundle;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.DoctorInfoBean;
import com.talrito.app.kid.beans.UserActorBean;
import com.talrito.app.kid.common.DataCacheFactory;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.widget.AsyncImageView;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

public class DoctorInfoActivity extends BaseScreen {

	private AsyncImageView doctorHead;

	private TextView doctorName;

	private TextView doctorPosition;

	private TextView doctorHospital;

	private TextView doctorAddress;

	private TextView doctorIntro;

	private TextView doctorSpecialty;

	private TextView doctorPersonalInfo;

	private String doctorId = "";

	UserActorBean doctor;
	
	private String tag = "DoctorInfoActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("专家坐诊", 0, R.drawable.back_bg, new DoctorInfoBackClickListener(
				this), 0, 0, null, R.drawable.title_bg,false);
		setContent(R.layout.doctorinfoactivity_xml);
		// A missing extra gives null, which loadDoctor turns into the path segment "null".
		doctorId = getIntent().getStringExtra("doctor_id");
		initViews();
	}

	public void initViews() {
		doctorHead = (AsyncImageView) findViewById(R.id.doctor_head);
		doctorName = (TextView) findViewById(R.id.doctor_name);
		doctorPosition = (TextView) findViewById(R.id.doctor_position);
		doctorHospital = (TextView) findViewById(R.id.doctor_hospital);
		doctorAddress = (TextView) findViewById(R.id.doctor_adrr);
		doctorIntro = (TextView) findViewById(R.id.doctor_jianjie);
		doctorSpecialty = (TextView) findViewById(R.id.doctor_zhuanye);
		doctorPersonalInfo = (TextView) findViewById(R.id.doctor_gerenxinxi);
		// The request is sent only after every view has been looked up, so bindDoctor has all its
		// targets.
		loadDoctor();
	}

	public void bindDoctor(UserActorBean doctor) {
		
		// Without avatar metadata, the image view keeps whatever the layout gives it.
		if (doctor.getAvatar_file_meta() != null) {
			String img_url = doctor.getAvatar_file_meta().getDownload_urls()
					.getBig().getUrl();
			doctorHead.loadImage(this.tag, img_url,DataCacheFactory.getDataCache(this));
		}
		doctorName.setText(doctor.getDisplay_name());
		// With no profile, only the name is set, and the six profile views keep their current
		// text.
		if (doctor.getProfile() != null) {
			doctorPosition.setText(doctor.getProfile().getTitle());
			// The mapping does not follow the view names: instruction goes to the hospital view,
			// department to the address view, and intro to the personal-info view.
			doctorHospital.setText(doctor.getProfile().getInstruction());
			doctorAddress.setText(doctor.getProfile().getDepartment());
			doctorIntro.setText(doctor.getProfile().getIntroduction());
			doctorSpecialty.setText(doctor.getProfile().getSpecialty());
			doctorPersonalInfo.setText(doctor.getProfile().getIntro());
		}
	}

	public void loadDoctor() {
		showProgress("正在加载中,请稍等...");
		String url = "/api/v1/doctors/profile/" + this.doctorId;
		// newRequest carries no query parameters; the id appears only in the path.
		ApiClient.execute(RequestBuilder.getInstance().newRequest(url),
				new DoctorInfoCallback(this), DoctorInfoBean.class);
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
