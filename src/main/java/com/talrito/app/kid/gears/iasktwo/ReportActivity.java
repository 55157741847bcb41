/*
 * Shows a report screen for one question or answer, identified by the "askid" extra, and posts the
 * chosen report reasons to the server. onCreate reads the extras and picks one of two modes: a
 * delete-request mode when "self" is non-empty, or a mode offering six reason toggles. Each button
 * press flips a selection flag for askid and the button's selected state. The confirm button
 * collects the flags into a code list and starts ReportTask, which posts it off the UI thread and
 * closes the screen once a parsable reply arrives.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 发现举报界面
 */
public class ReportActivity extends BaseScreen implements View.OnClickListener{

	private Button report_rsgj;
	private Button report_eysr;
	private Button report_mgxx;
	private Button report_sq;
	private Button report_eygg;
	private Button report_qt;
	private Button report_delete;

	private RelativeLayout layout;

	/**
	 * Each table is used as a flag: it holds at most one entry, keyed by askid, and its presence
	 * means the matching reason is selected. Hashtable rejects a null key with
	 * NullPointerException, so askid must be present in the intent.
	 */
	Hashtable<String,String> open_report_rsgj = new Hashtable<String,String>();
	Hashtable<String,String> open_report_eysr = new Hashtable<String,String>();
	Hashtable<String,String> open_report_mgxx = new Hashtable<String,String>();
	Hashtable<String,String> open_report_sq = new Hashtable<String,String>();
	Hashtable<String,String> open_report_eygg = new Hashtable<String,String>();
	Hashtable<String,String> open_report_qt = new Hashtable<String,String>();
	Hashtable<String,String> open_report_delete = new Hashtable<String,String>();
	/**
	 * Filled from intent extras in onCreate; "self" and "isask" are dereferenced there and in
	 * onClick, so a caller must supply both.
	 */
	String self = "";
	String askid = "";
	String isask = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ias2_report);
		findViewById(R.id.report_sure).setOnClickListener(this);

		askid = getIntent().getStringExtra("askid");
		self = getIntent().getStringExtra("self");
		isask = getIntent().getStringExtra("isask");

		report_rsgj = (Button) findViewById(R.id.report_rsgj);
		report_rsgj.setOnClickListener(this);
		report_eysr = (Button) findViewById(R.id.report_eysr);
		report_eysr.setOnClickListener(this);
		report_mgxx = (Button) findViewById(R.id.report_mgxx);
		report_mgxx.setOnClickListener(this);
		report_sq = (Button) findViewById(R.id.report_sq);
		report_sq.setOnClickListener(this);
		report_eygg = (Button) findViewById(R.id.report_eygg);
		report_eygg.setOnClickListener(this);
		report_qt = (Button) findViewById(R.id.report_qt);
		report_qt.setOnClickListener(this);
		report_delete = (Button) findViewById(R.id.report_delete);
		report_delete.setOnClickListener(this);

		findViewById(R.id.iask_close).setOnClickListener(this);
		layout = (RelativeLayout) findViewById(R.id.layout);

		// In delete mode the delete flag is set up front, so confirming right away sends "7,"
		// without the user touching anything. INVISIBLE rather than GONE keeps the hidden reason
		// buttons' space in the layout.
		if(self.length() > 0){
			report_delete.setVisibility(View.VISIBLE);
			open_report_delete.put(askid, "申请删除");
			report_delete.setSelected(true);
			report_rsgj.setVisibility(View.INVISIBLE);
			report_eysr.setVisibility(View.INVISIBLE);
			report_mgxx.setVisibility(View.INVISIBLE);
			report_sq.setVisibility(View.INVISIBLE);
			report_eygg.setVisibility(View.INVISIBLE);
			report_qt.setVisibility(View.INVISIBLE);
		}else{
			// Reason mode: the delete button is removed from the layout entirely, so code 7 can
			// only be sent in delete mode.
			layout.setVisibility(View.VISIBLE);
			report_delete.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iask_close:{
				finish();
				break;
			}
		// Every toggle case follows the same pattern: if the flag exists it is removed and the
		// button deselected, otherwise the flag is added and the button selected. The stored label
		// text is never read back; only key presence matters.
		case R.id.report_rsgj:{
			if (open_report_rsgj.containsKey(askid)) {
				open_report_rsgj.remove(askid);
				report_rsgj.setSelected(false);
			}else{
				report_rsgj.setSelected(true);
				open_report_rsgj.put(askid, "人身攻击");
			}
			break;
		}
		case R.id.report_mgxx:{
			if (open_report_mgxx.containsKey(askid)) {
				open_report_mgxx.remove(askid);
				report_mgxx.setSelected(false);
			}else{
				open_report_mgxx.put(askid, "敏感信息");
				report_mgxx.setSelected(true);
			}
			break;
		}
		case R.id.report_eysr:{
			if (open_report_eysr.containsKey(askid)) {
				open_report_eysr.remove(askid);
				report_eysr.setSelected(false);
			}else{
				open_report_eysr.put(askid, "恶意骚扰");
				report_eysr.setSelected(true);
			}
			break;
		}
		case R.id.report_sq:{
			if (open_report_sq.containsKey(askid)) {
				open_report_sq.remove(askid);
				report_sq.setSelected(false);
			}else{
				report_sq.setSelected(true);
				open_report_sq.put(askid, "色情");
			}
			break;
		}
		case R.id.report_eygg:{
			if (open_report_eygg.containsKey(askid)) {
				open_report_eygg.remove(askid);
				report_eygg.setSelected(false);
			}else{
				open_report_eygg.put(askid, "恶意广告");
				report_eygg.setSelected(true);
			}
			break;
		}
		case R.id.report_qt:{
			if (open_report_qt.containsKey(askid)) {
				open_report_qt.remove(askid);
				report_qt.setSelected(false);
			}else{
				open_report_qt.put(askid, "其他");
				report_qt.setSelected(true);
			}
			break;
		}
		case R.id.report_sure:{
			// Codes are appended in a fixed order whatever the click order, each followed by a
			// comma. For example, selecting the reasons whose buttons are report_sq and then
			// report_rsgj gives "1,4,", trailing comma included.
			String type = "";
			if (open_report_rsgj.containsKey(askid)) {
				type += "1,";
			}
			if (open_report_mgxx.containsKey(askid)) {
				type += "2,";
			}
			if (open_report_eysr.containsKey(askid)) {
				type += "3,";
			}
			if (open_report_sq.containsKey(askid)) {
				type += "4,";
			}
			if (open_report_eygg.containsKey(askid)) {
				type += "5,";
			}
			if (open_report_qt.containsKey(askid)) {
				type += "6,";
			}
			if (open_report_delete.containsKey(askid)) {
				type += "7,";
			}
			// With no flag set the user gets a hint toast and no request is sent; the screen stays
			// open.
			if(type.length() == 0){
				Toast.makeText(mContext, "请选择举报内容", Toast.LENGTH_LONG).show();
				break;
			}
			// The two branches build the same body and differ only in qaType: "1" when isask is
			// exactly "true", "2" for any other value.
			if(isask.equals("true")){
				String data = "{\"CircleReport\":{"+"\"qaId\":\""+askid+"\",\"qaType\":\"1\",\"reportType\":\""+type+"\""+"}}";
				new ReportTask().execute("/rest2/group/add/report",data, "praise");
			}else{
				String data = "{\"CircleReport\":{"+"\"qaId\":\""+askid+"\",\"qaType\":\"2\",\"reportType\":\""+type+"\""+"}}";
				new ReportTask().execute("/rest2/group/add/report",data, "praise");
			}
			break;
		}
		case R.id.report_delete:{
			if (open_report_delete.containsKey(askid)) {
				open_report_delete.remove(askid);
				report_delete.setSelected(false);
			}else{
				open_report_delete.put(askid, "申请删除");
				report_delete.setSelected(true);
			}
			break;
		}
	}
}
	/**
	 * Runs the network post on a background thread and handles the reply on the UI thread, where
	 * it can show toasts and finish the activity.
	 */
	class ReportTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// params[0] is the REST path and params[1] the JSON body; any further arguments are
			// ignored here.
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1], GlobalContext.getDeviceID(),"json");
			return result.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The response is expected to look like {"CircleReport":{"processResult":...}},
				// and only "1" counts as success. The screen closes after either toast. A body
				// that fails to parse leaves it open and shows the failure message.
				JSONObject jsonObject = (JSONObject) new JSONObject(
						result).get("CircleReport");
				String code = jsonObject.getString("processResult");
				if("1".equals(code)){
					Toast.makeText(mContext, "举报成功！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, "举报出现异常，请联系客服！", Toast.LENGTH_SHORT).show();
				}
				finish();
			} catch (Exception e) {
				Toast.makeText(mContext, "举报出现异常，请联系客服！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
