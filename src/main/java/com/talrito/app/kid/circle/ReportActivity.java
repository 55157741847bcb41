/*
 * Report screen where the user flags a group item for one or more reasons and sends them. The
 * group, item id and item type come from intent extras read in onCreate. Each reason button
 * toggles its selected state and adds or removes its own label in selectedReasons, in click order.
 * The confirm button sends only when at least one reason is chosen; submitReport then posts the
 * comma-joined labels to the group's informs endpoint.
 */
package com.talrito.app.kid.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.app.kid.gears.BaseScreen;
import net.client.http.request.ApiRequest;

import java.util.ArrayList;

import oauth.signpost.http.HttpParameters;

public class ReportActivity extends BaseScreen implements View.OnClickListener {
	private RelativeLayout layout;
	private Button rsgjButton; // 人身攻击
	private Button eysrButton; // 恶意损人
	private Button mgxxButton; // 敏感信息
	private Button sqButton; // 色情
	private Button eyggButton; // 恶意广告
	private Button qtButton; // 其他
	private Button deleteButton;
	/**
	 * All three are intent extras and go into the request URL and parameters as read.
	 */
	private String groupId, reportId, reportType;

	/**
	 * Holds button labels, not ids, so the text shown on the buttons is what the server receives.
	 */
	private ArrayList<String> selectedReasons = new ArrayList<String>();

	private void submitReport() {
		// For labels "A" then "B" the buffer becomes "A,B"; one label stays as is.
		StringBuffer buffer = new StringBuffer();
		if (selectedReasons.size() > 1) {
			buffer.append(selectedReasons.get(0));
			for (int i = 1; i < selectedReasons.size(); i++) {
				buffer.append(",").append(selectedReasons.get(i));
			}
		} else if (selectedReasons.size() == 1) {
			buffer.append(selectedReasons.get(0));
		}
		showProgress("正在发送请稍等...");
		String requestURL = "/api/v1/groups/"+groupId+"/informs";
		HttpParameters params = new HttpParameters();
		// reportId and reportType identify the reported item; groupId scopes the URL.
		params.put("item_id", reportId);
		params.put("item_type", reportType);
		// 选中的举报类别，以逗号间隔
		params.put("item_category", buffer.toString());
		ApiRequest request = RequestBuilder.getInstance().buildPost(requestURL, params, null);
		ApiClient.send(request, new ReportCallback(this), ResetPasswordBean.class);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iask_close:
			finish();
			break;
		case R.id.report_rsgj:
			// The button's selected state and list membership always change together, so
			// remove(String) finds the label added on the earlier click.
			if(rsgjButton.isSelected()){
				rsgjButton.setSelected(false);
				selectedReasons.remove(rsgjButton.getText().toString());
			} else {
				rsgjButton.setSelected(true);
				selectedReasons.add(rsgjButton.getText().toString());
			}
			break;
		case R.id.report_mgxx:
			if(mgxxButton.isSelected()){
				mgxxButton.setSelected(false);
				selectedReasons.remove(mgxxButton.getText().toString());
			} else {
				mgxxButton.setSelected(true);
				selectedReasons.add(mgxxButton.getText().toString());
			}
			break;
		case R.id.report_eysr:
			if(eysrButton.isSelected()){
				eysrButton.setSelected(false);
				selectedReasons.remove(eysrButton.getText().toString());
			} else {
				eysrButton.setSelected(true);
				selectedReasons.add(eysrButton.getText().toString());
			}
			break;
		case R.id.report_sq:
			if(sqButton.isSelected()){
				sqButton.setSelected(false);
				selectedReasons.remove(sqButton.getText().toString());
			} else {
				sqButton.setSelected(true);
				selectedReasons.add(sqButton.getText().toString());
			}
			break;
		case R.id.report_eygg:
			if(eyggButton.isSelected()){
				eyggButton.setSelected(false);
				selectedReasons.remove(eyggButton.getText().toString());
			} else {
				eyggButton.setSelected(true);
				selectedReasons.add(eyggButton.getText().toString());
			}
			break;
		case R.id.report_qt:
			if(qtButton.isSelected()){
				qtButton.setSelected(false);
				selectedReasons.remove(qtButton.getText().toString());
			} else {
				qtButton.setSelected(true);
				selectedReasons.add(qtButton.getText().toString());
			}
			break;
		case R.id.report_sure:
			// With no reason chosen a toast asks for one and nothing is sent.
			if(selectedReasons.size()>0){
				submitReport();
			} else {
				Toast.makeText(mContext, "请选择举报内容", Toast.LENGTH_SHORT).show();
			}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ias2_report);
		groupId = this.getIntent().getStringExtra("group_id");
		reportId = this.getIntent().getStringExtra("report_id");
		reportType = this.getIntent().getStringExtra("report_type");
		findViewById(R.id.report_sure).setOnClickListener(this);
		rsgjButton = (Button) findViewById(R.id.report_rsgj);
		rsgjButton.setOnClickListener(this);
		eysrButton = (Button) findViewById(R.id.report_eysr);
		eysrButton.setOnClickListener(this);
		mgxxButton = (Button) findViewById(R.id.report_mgxx);
		mgxxButton.setOnClickListener(this);
		sqButton = (Button) findViewById(R.id.report_sq);
		sqButton.setOnClickListener(this);
		eyggButton = (Button) findViewById(R.id.report_eygg);
		eyggButton.setOnClickListener(this);
		qtButton = (Button) findViewById(R.id.report_qt);
		qtButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.report_delete);
		// Registered with this listener, but onClick has no case for its id, so a click does
		// nothing.
		deleteButton.setOnClickListener(this);
		// The close control ends the screen without sending.
		findViewById(R.id.iask_close).setOnClickListener(this);

		layout = (RelativeLayout) findViewById(R.id.layout);
	}
}
