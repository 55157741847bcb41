/*
 * Screen for adding or editing a doctor-visit record, with a date wheel, checks for required
 * fields, an upload to the server and a local SQLite write once the server reply arrives. A
 * serialized "kb" extra puts it in edit mode; without it a new record is created, tagged with the
 * "data_source" extra. The save button calls save(), which uses getContent() to validate and copy
 * the fields into the public strings, packages them and starts AsyncUpdateToServer with netHandler
 * and DATA_OK. On success, netHandler rebuilds the bean from those same strings, stores it through
 * FilesKBDAO, and after two seconds returns to FilesMainActivity with channel 1.
 */
package com.talrito.app.kid.medicalfiles;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.asnyctask.AsyncUpdateToServer;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.parser.DataPackageTools;
import com.talrito.app.kid.sqlite.bean.FilesKBBean;
import com.talrito.app.kid.sqlite.dbdao.FilesKBDAO;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ResoureUtil;
import com.talrito.app.views.MyWheelView;

public class FilesAddKBActivity extends BaseScreen implements View.OnClickListener, View.OnTouchListener{

	/**
	 * Message codes for netHandler. DATA_OK is handed to AsyncUpdateToServer, and its reply must
	 * carry an Integer in msg.obj, where 1 means success.
	 */
	private final int DATA_OK = 222;
	private final int HIDE_PROCESS = 444;
	private final int HIDE_PROCESS_FINISH = 5555;

	InputMethodManager imm;
	private EditText kb_state, kb_examine, kb_hospital, kb_room, kb_remark;
	private TextView kb_date;
	private TextView kb_state_text, kb_examine_text, kb_date_text, kb_hospital_text, kb_room_text;
	private MyWheelView wheel_date;
	ScrollView scrollview;
	
	/**
	 * getContent() fills these on each save attempt, and netHandler reads them again when the
	 * reply arrives.
	 */
	public String state, examine, date, hospital, room, remark;

	Handler netHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == HIDE_PROCESS) {
				finishProgress();
			} else if (msg.what == HIDE_PROCESS_FINISH) {
				finishProgress();
				finish();
				Intent t = new Intent(mContext,FilesMainActivity.class);
				t.putExtra("channel", 1);
				go(t);
			} else if (msg.what == DATA_OK) {
				// msg.obj must be an Integer here, or the cast throws ClassCastException.
				final int ok = (Integer) msg.obj;
				if (ok==1) {
					// 显示提示信息
					if (!isFinishing())
						showProgress("保存成功");
					// The finish message is only queued here; the database write below runs in
					// this same call, so it is done before that message is handled.
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS_FINISH, 2000);
						FilesKBDAO dao = new FilesKBDAO(mContext);
						FilesKBBean bean = new FilesKBBean();
						bean.setState(state);
						bean.setExamine(examine);
						bean.setTime(DateUtil.getMills(date));
						bean.setHospital(hospital);
						bean.setRoom(room);
						bean.setRemark(remark);
						// Edit mode keeps the server id and updates by rowid. Add mode derives the
						// id from fetchNextRowid() just as save() did, so the stored id matches
						// the uploaded one when no row was inserted in between.
						if (kbbean != null) {
							bean.serverid = kbbean.serverid;
							dao.updateData(kbbean.rowid, bean);
						} else {
							bean.serverid = ""+dao.fetchNextRowid();
							dao.insertData(bean);
						}
						dao.close();
				} else {
					// 显示错误提示信息
					if (!isFinishing())
		                 	showProgress("保存失败,请重试");
					// Re-enables save so the user can retry; HIDE_PROCESS only hides the progress
					// and keeps the screen open.
					mRight.setEnabled(true);
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS, 2000);
				}
			}
		};
	};

	/**
	 * Record being edited; null when adding.
	 */
	FilesKBBean kbbean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when there is no "kb" extra, which puts init(), save() and netHandler into add
		// mode.
		kbbean = (FilesKBBean) getIntent().getSerializableExtra("kb");
		setTopTitle("新增记录", 0, R.drawable.sna_hint_close,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						Intent t = new Intent(mContext,FilesMainActivity.class);
						t.putExtra("channel", 1);
						go(t);
					}

				}, 0, R.drawable.save_but, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Disabled so a second tap cannot send a duplicate upload; it is
						// re-enabled when validation or the upload fails.
						v.setEnabled(false);
						save();
					}
				}, R.drawable.sna_title_bg);
		// Replaces the empty default with the extra, or null when it is absent; only new records
		// send it.
		datasource = getIntent().getStringExtra("data_source");
		setContent(R.layout.fm_add_kanbing);
		findViewByIdsKB();
		init();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}
	
	private void init() {
		// In edit mode the form is prefilled from the stored record.
		if (kbbean != null) {
			mTitle.setText("修改记录");
			kb_state.setText(kbbean.getState());
			kb_examine.setText(kbbean.getExamine());
			kb_date.setText(kbbean.getTime());
			kb_hospital.setText(kbbean.getHospital());
			kb_room.setText(kbbean.getRoom());
			kb_remark.setText(kbbean.getRemark());
		}
	}

	/**
	 * 看病
	 */
	private void findViewByIdsKB() {
		scrollview = (ScrollView)findViewById(R.id.scrollview);
		kb_state = (EditText)findViewById(R.id.fm_kb_state);
		kb_examine = (EditText)findViewById(R.id.fm_kb_examine);
		kb_date = (TextView)findViewById(R.id.fm_kb_date);
		kb_hospital = (EditText)findViewById(R.id.fm_kb_hospital);
		kb_room = (EditText)findViewById(R.id.fm_kb_room);
		kb_remark = (EditText)findViewById(R.id.fm_kb_remark);
		
		kb_state_text = (TextView)findViewById(R.id.fm_kb_state_text);
		kb_examine_text = (TextView)findViewById(R.id.fm_kb_examine_text);
		kb_date_text = (TextView)findViewById(R.id.fm_kb_date_text);
		kb_hospital_text = (TextView)findViewById(R.id.fm_kb_hospital_text);
		kb_room_text = (TextView)findViewById(R.id.fm_kb_room_text);
		
		wheel_date = (MyWheelView)findViewById(R.id.wheel_date);
		wheel_date.setWheelView(1);
		wheel_date.setTitle("就诊日期");
		Button btn = (Button)wheel_date.findViewById(R.id.my_wheelview_ok);
		btn.setBackgroundResource(R.drawable.picker_finish);
		wheel_date.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				// The wheel reports the date with comma separators, e.g. "a,b,c", which is shown
				// as "a-b-c". A date that goData rejects leaves the old text in place.
				if (goData(data))
					kb_date.setText(data.replace(",","-"));
			}
		});
		
		
		kb_date.setOnClickListener(this);
		kb_state.setOnTouchListener(this);
		kb_examine.setOnTouchListener(this);
		kb_hospital.setOnTouchListener(this);
		kb_room.setOnTouchListener(this);
		kb_remark.setOnTouchListener(this);
	}
	
	/**
	 * Turns commas into dashes, parses the result with DateUtil.getMills and compares it with the
	 * current time. A future date shows a toast and returns false; today or earlier returns true.
	 */
	private boolean goData(String data) {
		boolean flag = true;
		String date = data.replace(",", "-");
		long select = DateUtil.getMills(date);
		long current = System.currentTimeMillis();
		if (select > current) {
			Toast.makeText(mContext, "记录日期不能大于当前日期！", Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_kb_date:
			// Hides the soft keyboard before showing the wheel so the keyboard does not cover it.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
			wheel_date.setMyVisible();
			break;
		default:
			break;
		}
	}
	
	String datasource = "";
	/**
	 * Only adding needs the DAO, to read the next rowid as the id. It is closed before the upload,
	 * and nothing is stored locally until netHandler gets a successful reply. Failed validation
	 * re-enables the save button and shows a toast.
	 */
	private void save() {
		if (getContent()) {
			FilesKBDAO dao = new FilesKBDAO(mContext);
				FilesKBBean bean = new FilesKBBean();
				bean.setState(state);
				bean.setExamine(examine);
				bean.setTime(DateUtil.getMills(date));
				bean.setHospital(hospital);
				bean.setRoom(room);
				bean.setRemark(remark);
				
				String id = "";
				if (kbbean != null) {
					id = kbbean.serverid;
				} else {
					id =""+dao.fetchNextRowid();
				}

				dao.close();
				
				if (kbbean != null) 
				{
					// Edits go to the modify endpoint with an empty data source; new records go to
					// the add endpoint with datasource.
					String data = DataPackageTools.packageSeeDoctor(bean, id,"");
					new AsyncUpdateToServer().execute(netHandler, "/rest2/util/modify/seedoctor", data, DATA_OK);
				}
				else 
				{
					String data = DataPackageTools.packageSeeDoctor(bean, id,datasource);
					new AsyncUpdateToServer().execute(netHandler, "/rest2/util/add/seedoctor", data, DATA_OK);
				}
			
		}
		else {
			mRight.setEnabled(true);
			Toast.makeText(mContext, "资料未填写完整", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Reads all six fields, then checks the five required ones without stopping at the first
	 * blank, so every missing label is marked. Remark is optional. A field that is empty or only
	 * whitespace turns its label red (-0x10000 is ARGB 0xFFFF0000, opaque red); a filled field
	 * gets its normal color back.
	 */
	private boolean getContent() {
		boolean temp = true;
		state = kb_state.getText().toString();
		examine = kb_examine.getText().toString();
		date = kb_date.getText().toString();
		hospital = kb_hospital.getText().toString();
		room = kb_room.getText().toString();
		remark = kb_remark.getText().toString();
		
		if (state == null || "".equals(state.trim())) {
			temp = false;
			kb_state_text.setTextColor(-0x10000);
		} else {
			kb_state_text.setTextColor(ResoureUtil.getResoure().getColor(R.color.filesadd));
		}
		
		if (examine == null || "".equals(examine.trim())) {
			temp = false;
			kb_examine_text.setTextColor(-0x10000);
		} else {
			kb_examine_text.setTextColor(ResoureUtil.getResoure().getColor(R.color.filesadd));
		}

		if (date == null || "".equals(date.trim())) {
			temp = false;
			kb_date_text.setTextColor(-0x10000);
		} else {
			kb_date_text.setTextColor(ResoureUtil.getResoure().getColor(R.color.filesadd));
		}
		
		if (hospital == null || "".equals(hospital.trim())) {
			temp = false;
			kb_hospital_text.setTextColor(-0x10000);
		}else {
			kb_hospital_text.setTextColor(ResoureUtil.getResoure().getColor(R.color.filesadd));
		}
		
		if (room == null || "".equals(room.trim())) {
			temp = false;
			kb_room_text.setTextColor(-0x10000);
		} else {
			kb_room_text.setTextColor(ResoureUtil.getResoure().getColor(R.color.filesadd));
		}
		
		return temp;
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the wheel if it is open; otherwise it leaves for FilesMainActivity
		// with channel 1, the same as the close button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wheel_date.getMyVisibility()==View.VISIBLE) {
				wheel_date.setMyGone();
			} else {
				finish();
				Intent t = new Intent(mContext,FilesMainActivity.class);
				t.putExtra("channel", 1);
				go(t);
			}
		}
		// Returns false for every key, including back.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching any text field closes the wheel. Returning false lets the touch still reach the
		// field so it can take focus.
		if (wheel_date.getMyVisibility()==View.VISIBLE) {
			wheel_date.setMyGone();
		}
		return false;
	}
}
