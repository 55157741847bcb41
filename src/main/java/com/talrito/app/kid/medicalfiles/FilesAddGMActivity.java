/*
 * Lets the user add a new allergy record, or edit one passed in the intent under "gm", then saves
 * it to the server and to local storage. Type, date and degree are chosen from wheel pickers, and
 * only one picker shows at a time. The other fields are typed, and touching one of them hides any
 * open picker. save() checks the form and sends a packaged record through an async task that
 * reports back to netHandler as DATA_OK. After a success, netHandler writes the local row and, 2
 * seconds later, closes the screen and opens FilesMainActivity with channel 3, as the close and
 * back buttons also do.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.asnyctask.AsyncUpdateToServer;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.parser.DataPackageTools;
import com.talrito.app.kid.sqlite.bean.FilesGMBean;
import com.talrito.app.kid.sqlite.dbdao.FilesGMDAO;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ResoureUtil;
import com.talrito.app.views.MyWheelView;
import com.talrito.app.views.MyWheelView.OnWheelViewDataChanger;

/**
 * Listens for clicks on the three picker-backed text views and for touches on the four typed
 * fields.
 */
public class FilesAddGMActivity extends BaseScreen implements OnClickListener, OnTouchListener {
	private EditText gm_allergy;
	private TextView gm_type;
	private TextView gm_time;
	private TextView gm_degree;
	private EditText gm_hospital;
	private EditText gm_room;
	private EditText gm_remark;

	private TextView gm_allergy_text;
	private TextView gm_type_text;
	private TextView gm_time_text;

	private MyWheelView wheel_type;
	private MyWheelView wheel_date;
	private MyWheelView wheel_degree;
	/**
	 * Given to wheel_type as its only column; the chosen string is copied into gm_type as is, so
	 * the record stores the text and not an index.
	 */
	private String[] datatype = { "动物过敏", "植物过敏", "化学过敏", "环境过敏", "食物过敏", "皮肤过敏", "昆虫过敏" };
	private String[] datadegree = { "轻度", "中度", "重度" };

	/** Handler 消息标识符 */
	private final int DATA_OK = 222;
	/**
	 * handleMessage dispatches on msg.what, so these values must differ from DATA_OK and from each
	 * other. HIDE_PROCESS only dismisses the progress after a failure; HIDE_PROCESS_FINISH also
	 * leaves the screen.
	 */
	private final int HIDE_PROCESS = 444;
	private final int HIDE_PROCESS_FINISH = 5555;

	/**
	 * A snapshot of the form taken by getContent(); netHandler builds the local row from these
	 * fields, not from the views, so it matches what was sent.
	 */
	private String allergy;
	private String type;
	private String time;
	private String degree;
	private String hospital;
	private String room;
	private String remark;
	/**
	 * Null means add mode, non-null means edit mode. It decides the title, the prefilled fields,
	 * the endpoint, the id sent and whether the local row is inserted or updated.
	 */
	private FilesGMBean gmbean;

	/**
	 * Saving has two stages. Local storage is written only after the server replies with 1 in
	 * msg.obj. Any other reply stores nothing, turns the save button back on and hides the failure
	 * message after 2 seconds.
	 */
	Handler netHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HIDE_PROCESS) {
				finishProgress();
			} else if (msg.what == HIDE_PROCESS_FINISH) {
				finishProgress();
				finish();
				Intent i = new Intent(mContext, FilesMainActivity.class);
				i.putExtra("channel", 3);
				go(i);
			} else if (msg.what == DATA_OK) {
				// Any reply value other than 1 is treated as a failure.
				if ((Integer) msg.obj == 1) {
					if (!isFinishing()) {
						showProgress("保存成功");
					}
					// Only the screen change waits 2 seconds; the local write below runs at once.
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS_FINISH, 2000);
					FilesGMDAO dao = new FilesGMDAO(mContext);
					FilesGMBean bean = new FilesGMBean();
					bean.setAllergy(allergy);
					bean.setDegree(degree);
					bean.setHospital(hospital);
					bean.setRemark(remark);
					bean.setRoom(room);
					bean.setType(type);
					bean.setTime(DateUtil.getMills(time));
					// An edit keeps the original server id and updates by the local row id. A new
					// record takes its serverid from fetchNextRowid, the same call save() used to
					// choose the id it sent.
					if (gmbean != null) {
						bean.serverid = gmbean.serverid;
						dao.updateData(gmbean.getRowid(), bean);
					} else {
						bean.serverid = "" + dao.fetchNextRowid();
						dao.insertData(bean);
					}
					dao.close();
				} else {
					if (!isFinishing()) {
						showProgress("保存失败,请重试");
					}
					mRight.setEnabled(true);
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS, 2000);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the "gm" extra is absent, gmbean stays null and the screen works in add mode.
		gmbean = (FilesGMBean) getIntent().getSerializableExtra("gm");
		setTopTitle("新增记录", 0, R.drawable.sna_hint_close, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(mContext, FilesMainActivity.class);
				i.putExtra("channel", 3);
				go(i);
			}
		}, 0, R.drawable.save_but, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The save button is disabled to stop double submission. It is turned back on when
				// validation fails or the server does not accept the save.
				v.setEnabled(false);
				save();
			}
		}, R.drawable.sna_title_bg);
		setContent(R.layout.fm_add_guomin);
		// datasource is sent only with new records; edits send an empty string in its place.
		datasource = getIntent().getStringExtra("data_source");
		findViewByIdsGM();
		init();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void init() {
		// In edit mode the stored time is shown as text, and save() turns it back into
		// milliseconds with DateUtil.getMills.
		if (gmbean != null) {
			mTitle.setText("修改记录");
			gm_allergy.setText(gmbean.getAllergy());
			gm_type.setText(gmbean.getType());
			gm_time.setText(gmbean.getTime());
			gm_degree.setText(gmbean.getDegree());
			gm_hospital.setText(gmbean.getHospital());
			gm_room.setText(gmbean.getRoom());
			gm_remark.setText(gmbean.getRemark());
		}
	}

	private void findViewByIdsGM() {
		gm_allergy = (EditText) findViewById(R.id.fm_gm_allergy);
		gm_type = (TextView) findViewById(R.id.fm_gm_type);
		gm_time = (TextView) findViewById(R.id.fm_gm_time);
		gm_degree = (TextView) findViewById(R.id.fm_gm_degree);
		gm_hospital = (EditText) findViewById(R.id.fm_gm_hospital);
		gm_room = (EditText) findViewById(R.id.fm_gm_room);
		gm_remark = (EditText) findViewById(R.id.fm_gm_remark);
		gm_allergy_text = (TextView) findViewById(R.id.fm_gm_allergy_text);
		gm_type_text = (TextView) findViewById(R.id.fm_gm_type_text);
		gm_time_text = (TextView) findViewById(R.id.fm_gm_time_text);
		wheel_type = (MyWheelView) findViewById(R.id.wheel_type);// 类型
		wheel_type.setTitle("过敏类别");
		Button btnok2 = (Button) wheel_type.findViewById(R.id.my_wheelview_ok);
		btnok2.setBackgroundResource(R.drawable.picker_finish);
		// The type array is wrapped as a single column of an Object[][].
		wheel_type.setWheelView(100, 1, null, 2, new Object[][] { datatype });
		wheel_type.setOnWheelViewDataChanger(new OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				gm_type.setText(data);
			}
		});
		wheel_degree = (MyWheelView) findViewById(R.id.wheel_degree);// 程度
		wheel_degree.setTitle("严重程度");
		Button btnok3 = (Button) wheel_degree.findViewById(R.id.my_wheelview_ok);
		btnok3.setBackgroundResource(R.drawable.picker_finish);
		wheel_degree.setWheelView(100, 1, null, 2, new Object[][] { datadegree });
		wheel_degree.setOnWheelViewDataChanger(new OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				gm_degree.setText(data);
			}
		});
		wheel_date = (MyWheelView) findViewById(R.id.wheel_date);// 日期
		wheel_date.setWheelView(1);
		wheel_date.setTitle("过敏时间");
		Button btnok = (Button) wheel_date.findViewById(R.id.my_wheelview_ok);
		btnok.setBackgroundResource(R.drawable.picker_finish);
		wheel_date.setOnWheelViewDataChanger(new OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				// The picker joins the date parts with commas. These become dashes for both the
				// future check and the shown text. A rejected date leaves the previous text in
				// place.
				if (goData(data)) {
					gm_time.setText(data.replace(",", "-"));
				}
			}
		});

		gm_type.setOnClickListener(this);
		gm_time.setOnClickListener(this);
		gm_degree.setOnClickListener(this);
		gm_allergy.setOnTouchListener(this);
		gm_hospital.setOnTouchListener(this);
		gm_room.setOnTouchListener(this);
		gm_remark.setOnTouchListener(this);
	}

	/**
	 * 不能选择当前的时间之后的时间
	 */
	private boolean goData(String data) {
		boolean temp = true;
		String date = data.replace(",", "-");
		long select = DateUtil.getMills(date);
		long current = System.currentTimeMillis();
		if (select > current) {
			temp = false;
			Toast.makeText(mContext, "记录日期不能大于当前日期！", Toast.LENGTH_LONG).show();
		}
		return temp;
	}

	InputMethodManager imm;
	private String datasource = "";

	/**
	 * Takes a view id. It shows the picker for that view, hides the other two and then hides the
	 * soft keyboard so it does not cover the picker.
	 */
	private void controlImm(int v) {
		if (v == R.id.fm_gm_type) {
			wheel_type.setMyVisible();
			if (wheel_date.getMyVisibility() == View.VISIBLE) {
				wheel_date.setMyGone();
			}
			if (wheel_degree.getMyVisibility() == View.VISIBLE) {
				wheel_degree.setMyGone();
			}
		} else if (v == R.id.fm_gm_time) {
			wheel_date.setMyVisible();
			if (wheel_type.getMyVisibility() == View.VISIBLE) {
				wheel_type.setMyGone();
			}
			if (wheel_degree.getMyVisibility() == View.VISIBLE) {
				wheel_degree.setMyGone();
			}
		} else if (v == R.id.fm_gm_degree) {
			wheel_degree.setMyVisible();
			if (wheel_date.getMyVisibility() == View.VISIBLE) {
				wheel_date.setMyGone();
			}
			if (wheel_type.getMyVisibility() == View.VISIBLE) {
				wheel_type.setMyGone();
			}
		}
		if (imm.isActive()) {
			// The window token comes from whichever view currently has focus.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Does nothing but re-enable the button and warn unless getContent() passes. In edit mode the
	 * id sent is the record's serverid; for a new record it is the next local row id. The DAO is
	 * closed before the network call, and the reply comes back to netHandler as DATA_OK.
	 */
	private void save() {
		if (getContent()) {
			FilesGMDAO dao = new FilesGMDAO(mContext);
			FilesGMBean bean = new FilesGMBean();
			bean.setAllergy(allergy);
			bean.setDegree(degree);
			bean.setHospital(hospital);
			bean.setRemark(remark);
			bean.setRoom(room);
			bean.setType(type);
			bean.setTime(DateUtil.getMills(time));
			int id;
			if (gmbean != null) {
				// parseInt throws NumberFormatException if serverid is not a whole number.
				id = Integer.parseInt(gmbean.serverid);
			} else {
				id = dao.fetchNextRowid();
			}
			dao.close();
			if (gmbean != null) {
				String data = DataPackageTools.packageAllergy(bean, id + "", "");
				new AsyncUpdateToServer().execute(netHandler, "/rest2/util/modify/allergy", data, DATA_OK);
			} else {
				String data = DataPackageTools.packageAllergy(bean, id + "", datasource);
				new AsyncUpdateToServer().execute(netHandler, "/rest2/util/add/allergy", data, DATA_OK);
			}
		} else {
			mRight.setEnabled(true);
			Toast.makeText(mContext, "资料未填写完整", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Copies every field, then checks only allergy, type and time. A blank or whitespace-only
	 * value fails. All three are checked, not just the first failure, so each missing label turns
	 * red at once and each filled one goes back to the normal color. Hospital, room and remark are
	 * optional.
	 */
	private boolean getContent() {
		boolean temp = true;
		allergy = gm_allergy.getText().toString();
		type = gm_type.getText().toString();
		time = gm_time.getText().toString();
		degree = gm_degree.getText().toString();
		hospital = gm_hospital.getText().toString();
		room = gm_room.getText().toString();
		remark = gm_remark.getText().toString();
		if (allergy == null || "".equals(allergy.trim())) {
			gm_allergy_text.setTextColor(Color.RED);
			temp = false;
		} else {
			gm_allergy_text.setTextColor(ResoureUtil.getResoure().getColor(R.color.filesadd));
		}
		if (type == null || "".equals(type.trim())) {
			gm_type_text.setTextColor(Color.RED);
			temp = false;
		} else {
			gm_type_text.setTextColor(ResoureUtil.getResoure().getColor(R.color.filesadd));
		}
		if (time == null || "".equals(time.trim())) {
			gm_time_text.setTextColor(Color.RED);
			temp = false;
		} else {
			gm_time_text.setTextColor(ResoureUtil.getResoure().getColor(R.color.filesadd));
		}
		return temp;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the first visible picker in the order type, date, degree. Only when none is
		// open does it leave for the main screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wheel_type.getMyVisibility() == View.VISIBLE) {
				wheel_type.setMyGone();
			} else if (wheel_date.getMyVisibility() == View.VISIBLE) {
				wheel_date.setMyGone();
			} else if (wheel_degree.getMyVisibility() == View.VISIBLE) {
				wheel_degree.setMyGone();
			} else {
				finish();
				Intent i = new Intent(mContext, FilesMainActivity.class);
				i.putExtra("channel", 3);
				go(i);
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// All three cases pass their own id to controlImm; clicks from any other id are ignored.
		switch (v.getId()) {
		case R.id.fm_gm_type:
			controlImm(v.getId());
			break;
		case R.id.fm_gm_time:
			controlImm(v.getId());
			break;
		case R.id.fm_gm_degree:
			controlImm(v.getId());
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touch still reaches the EditText, which can then take focus and
		// bring up the keyboard.
		if (wheel_type.getMyVisibility() == View.VISIBLE) {
			wheel_type.setMyGone();
		}
		if (wheel_date.getMyVisibility() == View.VISIBLE) {
			wheel_date.setMyGone();
		}
		if (wheel_degree.getMyVisibility() == View.VISIBLE) {
			wheel_degree.setMyGone();
		}
		return false;
	}
}
