/*
 * Shows a form for adding a medication record, or for editing the one passed in the "fy" intent
 * extra, and saves it first to the server and then to the local table. onCreate builds the title
 * bar, binds the views, wires the two date wheels and fills the form from the extra. The save
 * button runs save(), which checks the fields through getContent(), packages them and posts them
 * with netHandler as the reply target. On success, netHandler rebuilds the record from the same
 * fields getContent() stored, then updates or inserts it locally, so those fields must stay
 * unchanged between the post and the reply. Back presses and touches on the text fields close any
 * open wheel first.
 */
package com.talrito.app.kid.medicalfiles;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.asnyctask.AsyncUpdateToServer;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.parser.DataPackageTools;
import com.talrito.app.kid.sqlite.bean.FilesFYBean;
import com.talrito.app.kid.sqlite.dbdao.FilesFYDAO;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ResoureUtil;
import com.talrito.app.views.MyWheelView;

public class FilesAddFYActivity extends BaseScreen implements View.OnClickListener, View.OnTouchListener {
	private EditText fy_name, fy_dosage, fy_number, fy_disease, fy_hospital,
			fy_room, fy_remark;
	private TextView fy_starttime, fy_endtime, fy_name_text, fy_dosage_text,
			fy_number_text, fy_starttime_text, fy_endtime_text,
			fy_disease_text, fy_time_text;
	private String name, dosage, number, disease, hospital, room, remark,
			starttime, endtime;

	/**
	 * Record being edited; null means a new record, and that choice decides the title, the server
	 * endpoint, the id sent and whether the local row is updated or inserted.
	 */
	private FilesFYBean fybean;
	private MyWheelView wheel_startdate;
	private MyWheelView wheel_enddate;

	/**
	 * Message codes for netHandler: DATA_OK goes out with the upload and comes back with the
	 * result, while both HIDE codes are posted by netHandler itself two seconds later to close the
	 * progress notice.
	 */
	private final int DATA_OK = 222;
	private final int HIDE_PROCESS = 444;
	private final int HIDE_PROCESS_FINISH = 5555;

	InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		fybean = (FilesFYBean) getIntent().getSerializableExtra("fy");
		// The left button leaves to FilesMainActivity with channel 2, the same exit the back key
		// and a successful save take. The right button disables itself before save() so a second
		// tap cannot post twice; every failure path in save() and netHandler enables it again
		// through mRight.
		setTopTitle("新增记录", 0, R.drawable.sna_hint_close,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						Intent t = new Intent(mContext,
								FilesMainActivity.class);
						t.putExtra("channel", 2);
						go(t);
					}
				}, 0, R.drawable.save_but, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setEnabled(false);
						save();
					}
				},R.drawable.sna_title_bg);
				setContent(R.layout.fm_add_fuyao);
		// Sent to the server only for new records; edits send an empty source instead.
		datasource = getIntent().getStringExtra("data_source");
		findViewByIdsFY();
		init();

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void init() {
		if (fybean != null) {
			mTitle.setText("修改记录");
			fy_name.setText(fybean.getName());
			fy_dosage.setText(fybean.getDosage());
			fy_number.setText(fybean.getNumber());
			fy_disease.setText(fybean.getDisease());
			fy_starttime.setText(fybean.getStarttime());
			fy_endtime.setText(fybean.getEndtime());
			fy_hospital.setText(fybean.getHospital());
			fy_room.setText(fybean.getRoom());
			fy_remark.setText(fybean.getRemark());

			// Only in edit mode are the time labels set to the filled colour, since a new record's
			// times stay empty until picked.
			fy_endtime_text.setTextColor(ResoureUtil.getResoure().getColor(
					R.color.filesstime));
			fy_starttime_text.setTextColor(ResoureUtil.getResoure().getColor(
					R.color.filesstime));
		}
	}

	private void findViewByIdsFY() {
		fy_name = (EditText) findViewById(R.id.fm_fy_name);
		fy_dosage = (EditText) findViewById(R.id.fm_fy_dosage);
		fy_number = (EditText) findViewById(R.id.fm_fy_number);
		fy_disease = (EditText) findViewById(R.id.fm_fy_disease);
		fy_starttime = (TextView) findViewById(R.id.fm_fy_starttime);
		fy_endtime = (TextView) findViewById(R.id.fm_fy_endtime);
		fy_hospital = (EditText) findViewById(R.id.fm_fy_hospital);
		fy_room = (EditText) findViewById(R.id.fm_fy_room);
		fy_remark = (EditText) findViewById(R.id.fm_fy_remark);

		fy_name_text = (TextView) findViewById(R.id.fm_fy_name_text);
		fy_dosage_text = (TextView) findViewById(R.id.fm_fy_dosage_text);
		fy_number_text = (TextView) findViewById(R.id.fm_fy_number_text);
		fy_disease_text = (TextView) findViewById(R.id.fm_fy_disease_text);
		fy_time_text = (TextView) findViewById(R.id.fm_fy_time_text);
		fy_starttime_text = (TextView) findViewById(R.id.fm_fy_starttime_text);
		fy_endtime_text = (TextView) findViewById(R.id.fm_fy_endtime_text);

		wheel_startdate = (MyWheelView) findViewById(R.id.wheel_startdate);
		wheel_enddate = (MyWheelView) findViewById(R.id.wheel_enddate);
		wheel_startdate.setWheelView(21);
		wheel_startdate.setTitle("开始服用时间");
		wheel_startdate.findViewById(R.id.my_wheelview_ok).setBackgroundResource(R.drawable.picker_finish);

		wheel_startdate
				.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
					@Override
					public void updataByChanger(String data) {
						// The wheel reports comma-separated parts; the first five are shown as
						// year-month-day hour:minute. Choosing a start opens the end wheel at
						// once, leading the user through both times.
						String[] datas = data.split(",");
						fy_starttime.setText(datas[0] + "-" + datas[1] + "-"
								+ datas[2] + " " + datas[3] + ":" + datas[4]);
						fy_starttime_text.setTextColor(ResoureUtil.getResoure()
								.getColor(R.color.filesstime));
						wheel_enddate.setMyVisible();
					}
				});
		wheel_enddate.setTimeAfterNow(true);
		wheel_enddate.setWheelView(21);
		wheel_enddate.setTitle("结束服用时间");
		wheel_enddate.findViewById(R.id.my_wheelview_ok).setBackgroundResource(R.drawable.picker_finish);
		wheel_enddate.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				String[] datas = data.split(",");
				fy_endtime.setText(datas[0] + "-" + datas[1] + "-" + datas[2]
						+ " " + datas[3] + ":" + datas[4]);
				fy_endtime_text.setTextColor(ResoureUtil.getResoure().getColor(
						R.color.filesstime));
			}
		});
		fy_starttime.setOnClickListener(this);
		fy_endtime.setOnClickListener(this);

		// Touching any text field closes an open wheel through onTouch.
		fy_name.setOnTouchListener(this);
		fy_dosage.setOnTouchListener(this);
		fy_number.setOnTouchListener(this);
		fy_disease.setOnTouchListener(this);
		fy_hospital.setOnTouchListener(this);
		fy_room.setOnTouchListener(this);
		fy_remark.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_fy_starttime:
			// The keyboard is hidden before the wheel appears so the two do not overlap; the
			// window token comes from the view that currently has focus.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			wheel_startdate.setMyVisible();
			break;
		case R.id.fm_fy_endtime:
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			wheel_enddate.setMyVisible();
			break;

		default:
			break;
		}
	}

	private void save() {
		// Both times are turned into milliseconds before the check, and equal times pass. Only a
		// start strictly later than the end is rejected, which shows a notice and enables the save
		// button again.
		if (getContent()) {
			FilesFYBean bean = new FilesFYBean();
			bean.setStarttime(DateUtil.getMillsForFY(starttime));
			bean.setEndtime(DateUtil.getMillsForFY(endtime));
			if (bean.starttime > bean.endtime) {
				Toast.makeText(mContext, "起始时间应小于结束时间！", Toast.LENGTH_LONG).show();
				mRight.setEnabled(true);
			}else{
				bean.setHospital(hospital);
				bean.setRoom(room);
				bean.setRemark(remark);

				bean.setName(name);
				bean.setDosage(dosage);
				bean.setDisease(disease);
				bean.setNumber(number);

				FilesFYDAO dao = new FilesFYDAO(mContext);

				int id;
				// An edit reuses the stored server id, while a new record sends the next local row
				// id as its id. The DAO is closed right after this read, before any network work
				// starts.
				if (fybean != null) {
					id = Integer.parseInt(fybean.serverid);
				} else {
					id = dao.fetchNextRowid();
				}
				dao.close();
				// Edits post to the modify endpoint with an empty data source, and new records
				// post to the add endpoint with the source from the intent. Both reply through
				// netHandler with DATA_OK.
				if (fybean != null) {
					String data = DataPackageTools.packageMedication(bean,
							id + "","");
					new AsyncUpdateToServer().execute(
							netHandler,
							"/rest2/util/modify/medication", data,
							DATA_OK);
				}else{
					String data = DataPackageTools.packageMedication(bean,
							id + "", datasource);
					new AsyncUpdateToServer().execute(
							netHandler,
							"/rest2/util/add/medication", data,
							DATA_OK);
				}
			}

		} else {
			mRight.setEnabled(true);
			Toast.makeText(mContext, "资料未填写完整", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Starts empty and is overwritten in onCreate with the intent extra, which is null when that
	 * extra is absent.
	 */
	private String datasource = "";

	/**
	 * Copies every field into the activity's string fields and colours each required label either
	 * red or normal. All checks run without stopping at the first failure, so every missing item
	 * is marked in one pass. Hospital, room and remark are optional. An unpicked time reads as
	 * empty text, so leaving either time blank turns the shared time label red.
	 */
	private boolean getContent() {

		boolean temp = true;

		name = fy_name.getText().toString();
		dosage = fy_dosage.getText().toString();
		number = fy_number.getText().toString();
		disease = fy_disease.getText().toString();

		// "yyyy-MM-dd HH:mm" becomes the comma-separated form DateUtil expects
		starttime = fy_starttime.getText().toString().replace("-", ",")
				.replace(" ", ",").replace(":", ",");
		endtime = fy_endtime.getText().toString().replace("-", ",")
				.replace(" ", ",").replace(":", ",");

		hospital = fy_hospital.getText().toString();
		room = fy_room.getText().toString();
		remark = fy_remark.getText().toString();

		if (name != null && !"".equals(name.trim())) {
			fy_name_text.setTextColor(ResoureUtil.getResoure().getColor(
					R.color.filesadd));
		} else {
			fy_name_text.setTextColor(Color.RED);
			temp = false;
		}
		if (dosage != null && !"".equals(dosage.trim())) {
			fy_dosage_text.setTextColor(ResoureUtil.getResoure().getColor(
					R.color.filesadd));
		} else {
			fy_dosage_text.setTextColor(Color.RED);
			temp = false;
		}
		if (number != null && !"".equals(number.trim())) {
			fy_number_text.setTextColor(ResoureUtil.getResoure().getColor(
					R.color.filesadd));
		} else {
			fy_number_text.setTextColor(Color.RED);
			temp = false;
		}
		if (disease != null && !"".equals(disease.trim())) {
			fy_disease_text.setTextColor(ResoureUtil.getResoure().getColor(
					R.color.filesadd));
		} else {
			fy_disease_text.setTextColor(Color.RED);
			temp = false;
		}
		if (starttime != null && !"".equals(starttime.trim())
				&& endtime != null && !"".equals(endtime.trim())) {
			fy_time_text.setTextColor(ResoureUtil.getResoure().getColor(
					R.color.filesadd));
		} else {
			fy_time_text.setTextColor(Color.RED);
			temp = false;
		}
		return temp;
	}

	/**
	 * Built with no looper argument, it runs messages on the thread that created the activity, the
	 * main thread, so it can touch views.
	 */
	Handler netHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HIDE_PROCESS) {
				finishProgress();
			} else if (msg.what == HIDE_PROCESS_FINISH) {
				finishProgress();
				finish();
				Intent t = new Intent(mContext, FilesMainActivity.class);
				t.putExtra("channel", 2);
				go(t);
			} else if (msg.what == DATA_OK) {
				// A result of 1 counts as success. A notice shows, a finish message is queued for
				// two seconds later, and the record is written locally from the fields captured
				// during validation. Edits keep their server id, while new records take the next
				// row id. Any other value shows a retry notice, enables save again and hides the
				// notice after two seconds.
				if ((Integer) msg.obj == 1) {
					if (!isFinishing())
						showProgress("保存成功");
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS_FINISH, 2000);
					FilesFYBean bean = new FilesFYBean();
					bean.setStarttime(DateUtil.getMillsForFY(starttime));
					bean.setEndtime(DateUtil.getMillsForFY(endtime));
					bean.setHospital(hospital);
					bean.setRoom(room);
					bean.setRemark(remark);

					bean.setName(name);
					bean.setDosage(dosage);
					bean.setDisease(disease);
					bean.setNumber(number);

					FilesFYDAO dao = new FilesFYDAO(mContext);
					if (fybean != null) {
						bean.serverid = fybean.serverid;
						dao.updateData(fybean.getRowid(), bean);
					} else {
						bean.serverid = dao.fetchNextRowid() + "";
						dao.insertData(bean);
					}
					dao.close();
				} else {
					if (!isFinishing())
						showProgress("保存失败,请重试");
					mRight.setEnabled(true);
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS, 2000);
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the start wheel first, then the end wheel. Only when neither wheel is open
		// does it leave to the main files list with channel 2.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wheel_startdate.getMyVisibility() == View.VISIBLE) {
				wheel_startdate.setMyGone();
			} else if (wheel_enddate.getMyVisibility() == View.VISIBLE) {
				wheel_enddate.setMyGone();
			} else {
				finish();
				Intent t = new Intent(mContext, FilesMainActivity.class);
				t.putExtra("channel", 2);
				go(t);
			}
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch closes both wheels; returning false lets the text field handle the event as
		// usual, so it still gets focus and the keyboard.
		if (wheel_startdate.getMyVisibility() == View.VISIBLE) {
			wheel_startdate.setMyGone();
		}
		if (wheel_enddate.getMyVisibility() == View.VISIBLE) {
			wheel_enddate.setMyGone();
		}
		return false;
	}

}
