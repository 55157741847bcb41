/*
 * Shows a doctor's home page: a header with the doctor's avatar, name, title, department and
 * introduction, above a paged list of questions tied to that doctor. onCreate reads doctor_id,
 * sets the layout and calls initViews. initViews inflates the header, adds it to the list, wires
 * the click and paging listeners and requests the first page. DoctorQuestionsCallback receives the
 * response, and bindDoctor fills the header from a UserActorBean. Paging state lives in startId,
 * cursor and hasMore, declared below the methods.
 */
package com.talrito.app.kid.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.BreastMilkDialog;
import com.talrito.app.kid.beans.AskDoctorBeanListBean;
import com.talrito.app.kid.beans.UserActorBean;
import com.talrito.app.kid.common.DataCacheFactory;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.widget.AsyncImageView;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class DoctorOnlineActivity extends BaseScreen {

	private AsyncImageView doctorHead;

	private TextView doctorName;

	private TextView doctorPosition;

	private TextView doctorAddress;

	private TextView doctorIntro;

	private View headView = null;

	RefreshListView questionList;

	BreastMilkDialog adapter;

	String doctorId = "";

	private String tag = "DoctorOnlineActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("医生主页", 0, R.drawable.back_bg, new DoctorOnlineBackClickListener(
				this), 0, 0,null, R.drawable.title_bg,false);
		// Read before initViews so that loadQuestions sees it; a missing extra leaves it null.
		doctorId = getIntent().getStringExtra("doctor_id");
		setContent(R.layout.eventdetailactivity_xml);
		initViews();
	}

	public void initViews() {
		// Inflated with a null parent, so the root's layout parameters from the XML are not
		// applied by inflate itself.
		headView = LayoutInflater.from(mContext).inflate(
				R.layout.eventdetail_head, null);
		// Passes false here, where the campaign and clinic screens pass true.
		adapter = new BreastMilkDialog(DoctorOnlineActivity.this, false);
		doctorHead = (AsyncImageView) headView
				.findViewById(R.id.doctor_head);
		doctorName = (TextView) headView
				.findViewById(R.id.doctor_name);
		doctorPosition = (TextView) headView
				.findViewById(R.id.doctor_position);
		doctorAddress = (TextView) headView
				.findViewById(R.id.doctor_adrr);
		doctorIntro = (TextView) headView
				.findViewById(R.id.doctor_info);
		
		questionList = (RefreshListView) findViewById(R.id.ask_doctor_list);
		questionList.addHeaderView(headView);
		// The introduction text itself is clickable.
		doctorIntro.setOnClickListener(new DoctorIntroClickListener(this));
		findViewById(R.id.right_go).setOnClickListener(new RightGoClickListener(this));
		findViewById(R.id.ask_thedoctor).setOnClickListener(
				new DoctorAskClickListener(this));
		
		questionList.setonRefreshListener(new RefreshListener(this));
		questionList.setMoreClick(new DoctorQuestionMoreListener(this));
		questionList.setOnItemClickListener(new ItemClickListener(this));
		loadQuestions();
	}
	
	public void bindDoctor(UserActorBean doctor) {
		if (doctor.getAvatar_file_meta() != null) {
			String img_url = doctor.getAvatar_file_meta().getDownload_urls()
					.getBig().getUrl();
			doctorHead.loadImage(this.tag, img_url,DataCacheFactory.getDataCache(this));
		}
		doctorName.setText(doctor.getDisplay_name());
		if (doctor.getProfile() != null) {
			doctorPosition.setText(doctor.getProfile().getTitle());
			doctorAddress.setText(doctor.getProfile().getDepartment());
			doctorIntro.setText(doctor.getProfile().getIntroduction());
		}
	}

	public void loadQuestions() {
		showProgress("正在加载中,请稍等...");
		Map<String, String> params = new HashMap<String, String>();
		// The same doctor id fills both answer_actor_id and acquire_actor_id; for example, id "7"
		// at cursor 0 sends both ids as 7, start_id=0, cursor=0 and count=30.
		params.put("answer_actor_id", doctorId);
		params.put("acquire_actor_id", doctorId);
		params.put("start_id", String.valueOf(startId));
		params.put("cursor", String.valueOf(cursor));
		params.put("count", String.valueOf(pageCount));
		ApiClient.execute(RequestBuilder.getInstance().newParamRequest(
				"/api/v1/clinic/0/questions",
						params, ""), new DoctorQuestionsCallback(this),
				AskDoctorBeanListBean.class);
	}

	/**
	 * Field initializers run when the activity is constructed, so these defaults are in place
	 * before onCreate reaches loadQuestions, even though they are declared after it.
	 */
	boolean hasMore = true;

	/**
	 * Private and never reassigned in this class, so start_id is always 0.
	 */
	private int startId = 0;
	
	int cursor = 0;

	private int pageCount = 30;

	
	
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
