/*
 * Screen for recording a child's height, weight and head circumference, one kind at a time, chosen
 * with three toggle buttons. The active kind is kept in `channel`; initLayout resets the input
 * labels, hides the other kinds' wheels and calls init, which reloads the list from that kind's
 * SurveyDAO table. Picking a number on a MyWheelCon wheel fills input_content, and picking a date
 * checks it against the birth date and sends an add request through AsyncUpdateToServer.
 * netHandler writes the row locally only after the reply reports success. A long press on a row
 * sends a delete request the same way, and netHandler removes the local row on success.
 */
package com.talrito.app.kid.gears.survey;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talrito.app.base.asnyctask.AsyncUpdateToServer;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.json.BabyEditInfo;
import com.talrito.app.kid.parser.DataPackageTools;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.sqlite.bean.SurveyInfoBean;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.sqlite.dbdao.SurveyDAO;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.views.MyWheelView;

import java.util.List;

import org.json.JSONException;

public class SurveyMainActivity extends BaseScreen implements View.OnClickListener {
	/**
	 * Each constant is used three ways: as a `channel` value, as the SurveyDAO table selector, and
	 * as the "tablename" extra passed to NewBezierActivity.
	 */
	public static final String SHENGAO = "stature";
	public static final String TIZHONG = "weight";
	public static final String TOUWEI = "headsize";
	/**
	 * The active kind. onCreate overwrites it from the "sel_chanle" extra and falls back to
	 * SHENGAO when that extra is absent.
	 */
	private String channel = SHENGAO;
	private SurveyAdapter adapter;
	private Button draw_but;
	private RelativeLayout layout_content;
	private TextView input_content, input_time;
	private ToggleButton main_shengao, main_tizhong, main_touwei;
	private MyWheelCon myWheelSG, myWheelTZ, myWheelTW;
	private ListView survey_main_list;
	private ImageView survey_img;
	/**
	 * Parsed from BabyInfoPrefs in onCreate. If parsing throws, it stays null and every date
	 * callback returns without saving.
	 */
	BabyEditInfo babyinfo;
	/**
	 * The local row id reserved by fetchNextRowid before an add request. It is sent as the client
	 * id, then copied into bean.serverid when the success reply arrives, so the date callback and
	 * netHandler share it and only the latest add is tracked.
	 */
	protected String serverid;
	/**
	 * DATA_DEL and DATA_ADD are handed to AsyncUpdateToServer and come back as msg.what, with
	 * msg.obj holding an Integer result where 1 means success. HIDE_PROCESS and
	 * HIDE_PROCESS_FINISH are delayed messages the handler sends to itself.
	 */
	private final int DATA_DEL = 222;
	private final int DATA_ADD = 333;
	private final int HIDE_PROCESS = 444;
	private final int HIDE_PROCESS_FINISH = 5555;
	/**
	 * delserverid is set on long press and read both by the confirm dialog and by the DATA_DEL
	 * branch. datasource is included in the packaged upload data.
	 */
	String delserverid, datasource = "";
	/**
	 * Kept as a field so the HIDE_PROCESS_FINISH branch can dismiss the delete dialog.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar's home button opens HomeActivity and finishes this screen.
		setTopTitle("身高•体重•头围", 0, R.drawable.sna_home, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(HomeActivity.class);
				finish();
			}
		}, 0, 0, null, R.drawable.sna_title_bg);
		setContent(R.layout.survey_main);
		// getStringExtra returns null when the extra is missing, which replaces the empty-string
		// default.
		datasource = getIntent().getStringExtra("data_source");

		// Must run before initWheel and initLayout, because both use the views looked up here.
		findViewByIds();
		adapter = new SurveyAdapter();
		String info = BabyInfoPrefs.getBabyInfo();
		try {
			babyinfo = new BabyEditInfo(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		channel = getIntent().getStringExtra("sel_chanle");
		if (channel == null) {
			channel = SHENGAO;
		}
		StatisticsDAO.insertDataByNumber(mContext, "3600");
		// Only builds the wheels. The list is first filled in onResume through initLayout.
		initWheel();
	}

	/**
	 * Starts true so the first onResume builds the layout. It is set true again whenever the login
	 * screen is opened, so the layout reloads on return.
	 */
	private boolean needRefresh = true;

	@Override
	protected void onResume() {
		super.onResume();
		if (needRefresh) {
			needRefresh = false;
			initLayout(channel);
		}
	}

	/**
	 * Loads every row of the current kind's table and closes the DAO before touching views. An
	 * empty result shows the survey_img placeholder instead of the list; otherwise the list goes
	 * to the adapter and the adapter is reattached.
	 */
	private void init() {
		SurveyDAO sgdao = null;
		if (channel.equals(SHENGAO)) {
			sgdao = new SurveyDAO(mContext, SHENGAO);
		} else if (channel.equals(TIZHONG)) {
			sgdao = new SurveyDAO(mContext, TIZHONG);
		} else if (channel.equals(TOUWEI)) {
			sgdao = new SurveyDAO(mContext, TOUWEI);
		}
		List<SurveyInfoBean> list = sgdao.getAllSurvey();
		sgdao.close();
		if (list.size() > 0) {
			survey_img.setVisibility(View.GONE);
			survey_main_list.setVisibility(View.VISIBLE);
			adapter.getList(list);
			survey_main_list.setAdapter(adapter);
		} else {
			survey_img.setVisibility(View.VISIBLE);
			survey_main_list.setVisibility(View.GONE);
		}
	}

	private void findViewByIds() {
		main_shengao = (ToggleButton) findViewById(R.id.main_shengao);
		main_tizhong = (ToggleButton) findViewById(R.id.main_tizhong);
		main_touwei = (ToggleButton) findViewById(R.id.main_touwei);
		layout_content = (RelativeLayout) findViewById(R.id.layout_content);
		input_content = (TextView) findViewById(R.id.input_content);
		input_time = (TextView) findViewById(R.id.input_time);
		draw_but = (Button) findViewById(R.id.draw_but);
		survey_main_list = (ListView) findViewById(R.id.survey_main_list);

		// An empty login value sends the user to IAskRegActivity with request code 100. Otherwise
		// a delete confirmation opens. The listener returns false, reporting the long click as not
		// consumed.
		survey_main_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
					startActivityForResult(new Intent(mContext, IAskRegActivity.class), 100);
					needRefresh = true;
				} else {
					// The row's id is captured now, by position in the adapter's current list,
					// because the dialog callback runs later.
					delserverid = adapter.get_id(position);
					dialog = new AlertDialog.Builder(SurveyMainActivity.this).setMessage("删除此条数据！").setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							if (channel == SHENGAO) {
								showProgress("正在保存");
								// Builds a one-element JSON array that wraps the row id under the
								// record type's key, e.g. id "7" gives
								// [{"UtilHeight":{"clientId":"7"}}]. The reply comes back to
								// netHandler as DATA_DEL.
								String data = "[{\"UtilHeight\":{\"clientId\":\"" + delserverid + "\"}}]";
								new AsyncUpdateToServer().execute(netHandler, "/rest2/util/delete/height", data, DATA_DEL);
							} else if (channel == TIZHONG) {
								showProgress("正在保存");
								String data = "[{\"UtilWeight\":{\"clientId\":\"" + delserverid + "\"}}]";
								new AsyncUpdateToServer().execute(netHandler, "/rest2/util/delete/weight", data, DATA_DEL);

							} else if (channel == TOUWEI) {
								showProgress("正在保存");
								String data = "[{\"UtilHead\":{\"clientId\":\"" + delserverid + "\"}}]";
								new AsyncUpdateToServer().execute(netHandler, "/rest2/util/delete/headcircum", data, DATA_DEL);

							}
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
							dialog.dismiss();
						}
					}).create();
					dialog.show();
				}
				return false;
			}
		});
		survey_img = (ImageView) findViewById(R.id.survey_img);
		main_shengao.setOnClickListener(this);
		main_tizhong.setOnClickListener(this);
		main_touwei.setOnClickListener(this);
		layout_content.setOnClickListener(this);
		draw_but.setOnClickListener(this);
	}

	/**
	 * Each wheel gets three value columns from string arrays and two unit labels. Its number
	 * callback formats input_content, and its date callback validates the date and uploads a
	 * record.
	 */
	public void initWheel() {
		Resources resources = getResources();
		String[] metersg = resources.getStringArray(R.array.sg_data_meter);
		String[] cm10sg = resources.getStringArray(R.array.sg_data_10cm);
		String[] cmsg = resources.getStringArray(R.array.sg_data_cm);
		String[][] datasg = { metersg, cm10sg, cmsg };
		String[] dataUnitsg = { "m", "cm" };
		myWheelSG = new MyWheelCon(findViewById(R.id.sna_main_shengao), datasg, dataUnitsg);
		myWheelSG.setNumTitle("测量身高");
		myWheelSG.setNumDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				MyWheelCon.setGoneTools(myWheelSG.getmDate(), myWheelSG.getmNum());
				// The wheel reports its columns as comma-separated text, and only exactly three
				// parts are used. For height the first column is multiplied by 100, so "1,20,5"
				// gives 1*100+20+5 = 125.0, shown as "125.0cm".
				String[] datas = data.split(",");
				if (datas.length == 3) {
					float weight1 = Float.valueOf(datas[0]);
					float weight2 = Float.valueOf(datas[1]);
					float weight3 = Float.valueOf(datas[2]);
					String result = String.valueOf((weight1 * 100 + weight2 + weight3));
					input_content.setText(result + "cm");
					input_content.setTextColor(Color.BLACK);
				}
			}
		});
		myWheelSG.setDateDataChanger(new MyWheelView.OnWheelViewDataChanger() {

			@Override
			public void updataByChanger(String data) {
				// Without parsed baby info there is no birth date to check against, so nothing is
				// saved.
				if (babyinfo == null) {
					return;
				}
				// The date columns are joined with hyphens to form the string passed to
				// disDateString and DateUtil.getMills.
				String time = data.replace(",", "-");
				// A result of 0 accepts the date and uploads. Results 1 and 2 reject it with a
				// toast and call setIsGone(false) so the wheel stays open for another try.
				int result = MyWheelCon.disDateString(babyinfo.getBirthDate(), time);
				switch (result) {
				case 0:
					showProgress("正在保存");
					input_time.setText(time);
					input_time.setTextColor(Color.BLACK);
					SurveyDAO dao = new SurveyDAO(mContext, SHENGAO);
					// The next local row id is reserved before the upload so the same id can be
					// stored locally once the server accepts it.
					serverid = dao.fetchNextRowid() + "";
					dao.close();
					SurveyInfoBean bean = new SurveyInfoBean();
					bean.setAge(babyinfo.getBirthDate());
					bean.setDate(time);
					// The displayed text is stored as-is, with its unit suffix, e.g. "125.0cm".
					bean.setSurvey(input_content.getText().toString());
					bean.setUpdate_time(String.valueOf(DateUtil.getMills(time)));
					// Nothing is inserted locally here; the DATA_ADD branch of netHandler does
					// that after a successful reply.
					new AsyncUpdateToServer().execute(netHandler, "/rest2/util/add/height", DataPackageTools.packageHeight(bean, serverid, datasource), DATA_ADD);
					break;
				case 1:
					myWheelSG.setIsGone(false);
					Toast.makeText(mContext, R.string.survey_date, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					myWheelSG.setIsGone(false);
					Toast.makeText(mContext, "测量日期不能大于当前日期", Toast.LENGTH_SHORT).show();
					break;
				}

			}
		});
		String[] metertz = resources.getStringArray(R.array.weight1);

		String[] cm10tz = resources.getStringArray(R.array.weight2);
		String[] cmtz = resources.getStringArray(R.array.weight3);
		String[][] datatz = { metertz, cm10tz, cmtz };
		String[] dataUnittz = { "kg", "kg" };
		myWheelTZ = new MyWheelCon(findViewById(R.id.sna_main_tizhong), datatz, dataUnittz);
		myWheelTZ.setNumTitle("测量体重");
		myWheelTZ.setNumDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				MyWheelCon.setGoneTools(myWheelTZ.getmDate(), myWheelTZ.getmNum());
				String[] datas = data.split(",");
				if (datas.length == 3) {
					float weight1 = Float.valueOf(datas[0]);
					float weight2 = Float.valueOf(datas[1]);
					float weight3 = Float.valueOf(datas[2]);
					// Weight columns are summed without scaling, so "2,0.5,0" gives 2.5, shown as
					// "2.5kg".
					String result = String.valueOf((weight1 + weight2 + weight3));
					input_content.setText(result + "kg");
					input_content.setTextColor(Color.BLACK);
				}
			}
		});
		myWheelTZ.setDateDataChanger(new MyWheelView.OnWheelViewDataChanger() {

			@Override
			public void updataByChanger(String data) {
				if (babyinfo == null) {
					return;
				}
				String time = data.replace(",", "-");
				int result = MyWheelCon.disDateString(babyinfo.getBirthDate(), time);
				switch (result) {
				case 0:
					showProgress("正在保存");
					input_time.setText(time);
					input_time.setTextColor(Color.BLACK);
					SurveyDAO dao = new SurveyDAO(mContext, TIZHONG);
					serverid = dao.fetchNextRowid() + "";
					dao.close();
					SurveyInfoBean bean = new SurveyInfoBean();
					bean.setAge(babyinfo.getBirthDate());
					bean.setDate(time);
					bean.setSurvey(input_content.getText().toString());
					bean.setUpdate_time(String.valueOf(DateUtil.getMills(time)));
					new AsyncUpdateToServer().execute(netHandler, "/rest2/util/add/weight", DataPackageTools.packageWeight(bean, serverid, datasource), DATA_ADD, datasource);
					break;
				case 1:
					myWheelTZ.setIsGone(false);
					Toast.makeText(mContext, R.string.survey_date, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					myWheelTZ.setIsGone(false);
					Toast.makeText(mContext, "测量日期不能大于当前日期", Toast.LENGTH_SHORT).show();
					break;
				}

			}
		});

		String[] metertw = resources.getStringArray(R.array.headsize1);
		String[] cm10tw = resources.getStringArray(R.array.headsize2);
		String[] cmtw = resources.getStringArray(R.array.headsize3);
		String[][] datatw = { metertw, cm10tw, cmtw };
		String[] dataUnittw = { "cm", "cm" };
		myWheelTW = new MyWheelCon(findViewById(R.id.sna_main_touwei), datatw, dataUnittw);
		myWheelTW.setNumTitle("测量头围");
		myWheelTW.setNumDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				MyWheelCon.setGoneTools(myWheelTW.getmDate(), myWheelTW.getmNum());
				String[] datas = data.split(",");
				if (datas.length == 3) {
					float weight1 = Float.valueOf(datas[0]);
					float weight2 = Float.valueOf(datas[1]);
					float weight3 = Float.valueOf(datas[2]);
					// Head size is also a plain sum of the three columns, with "cm" appended.
					String result = String.valueOf((weight1 + weight2 + weight3));
					input_content.setText(result + "cm");
					input_content.setTextColor(Color.BLACK);
				}
			}
		});
		myWheelTW.setDateDataChanger(new MyWheelView.OnWheelViewDataChanger() {

			@Override
			public void updataByChanger(String data) {
				if (babyinfo == null) {
					return;
				}
				String time = data.replace(",", "-");
				int result = MyWheelCon.disDateString(babyinfo.getBirthDate(), time);
				switch (result) {
				case 0:
					showProgress("正在保存");
					input_time.setText(time);
					input_time.setTextColor(Color.BLACK);
					SurveyDAO dao = new SurveyDAO(mContext, TOUWEI);
					serverid = dao.fetchNextRowid() + "";
					dao.close();
					SurveyInfoBean bean = new SurveyInfoBean();
					bean.setAge(babyinfo.getBirthDate());
					bean.setDate(time);
					bean.setSurvey(input_content.getText().toString());
					bean.setUpdate_time(String.valueOf(DateUtil.getMills(time)));
					new AsyncUpdateToServer().execute(netHandler, "/rest2/util/add/headcircum", DataPackageTools.packageHead(bean, serverid, datasource), DATA_ADD);
					break;
				case 1:
					myWheelTW.setIsGone(false);
					Toast.makeText(mContext, R.string.survey_date, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					myWheelTW.setIsGone(false);
					Toast.makeText(mContext, "测量日期不能大于当前日期", Toast.LENGTH_SHORT).show();
					break;
				}

			}
		});
	}

	/**
	 * The toggles switch kinds through initLayout. layout_content opens the current kind's number
	 * wheel after the same login check used for long press, and draw_but logs a statistics event
	 * and opens the chart for the current kind.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_shengao:
			initLayout(SHENGAO);
			break;
		case R.id.main_tizhong:
			initLayout(TIZHONG);
			break;
		case R.id.main_touwei:
			initLayout(TOUWEI);
			break;
		case R.id.layout_content:
			if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
				startActivityForResult(new Intent(mContext, IAskRegActivity.class), 100);
				needRefresh = true;
			} else {
				if (channel == SHENGAO) {
					myWheelSG.mNum.setMyVisible(); // 调用 自己封装控件中的 显示方法
					myWheelTZ.setAllGone();
					myWheelTW.setAllGone();

				} else if (channel == TIZHONG) {
					myWheelTZ.mNum.setMyVisible();
					myWheelSG.setAllGone();
					myWheelTW.setAllGone();
				} else if (channel == TOUWEI) {
					myWheelTW.mNum.setMyVisible();
					myWheelSG.setAllGone();
					myWheelTZ.setAllGone();
				}
			}
			break;
		case R.id.draw_but:
			if (channel == SHENGAO) {
				StatisticsDAO.insertDataByNumber(mContext, "0802");// 0802身高检测--统计点击次数
				Intent intent = new Intent(mContext, NewBezierActivity.class);
				intent.putExtra("tablename", SHENGAO);
				startActivity(intent);
			} else if (channel == TIZHONG) {
				StatisticsDAO.insertDataByNumber(mContext, "0902");// 0902体重检测--统计点击次数
				Intent intent = new Intent(mContext, NewBezierActivity.class);
				intent.putExtra("tablename", TIZHONG);
				startActivity(intent);
			} else if (channel == TOUWEI) {
				StatisticsDAO.insertDataByNumber(mContext, "1002");// 1002头围检测--统计点击次数
				Intent intent = new Intent(mContext, NewBezierActivity.class);
				intent.putExtra("tablename", TOUWEI);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called on the first resume, on toggle clicks and after a successful delete. It checks only
	 * the chosen toggle, resets both labels to gray placeholders, and hides the other two kinds'
	 * wheels. The current kind's wheel is left as it is. Finally init reloads the list.
	 */
	private void initLayout(String id) {
		main_shengao.setChecked(false);
		main_tizhong.setChecked(false);
		main_touwei.setChecked(false);
		if (id.equals(SHENGAO)) {
			channel = SHENGAO;
			input_content.setText("输入身高");
			input_time.setText("输入时间");
			main_shengao.setChecked(true);
			myWheelTZ.setAllGone();
			myWheelTW.setAllGone();
		} else if (id.equals(TIZHONG)) {
			channel = TIZHONG;
			input_content.setText("输入体重");
			input_time.setText("输入时间");
			main_tizhong.setChecked(true);
			myWheelSG.setAllGone();
			myWheelTW.setAllGone();
		} else if (id.equals(TOUWEI)) {
			channel = TOUWEI;
			input_content.setText("输入头围");
			input_time.setText("输入时间");
			main_touwei.setChecked(true);
			myWheelSG.setAllGone();
			myWheelTZ.setAllGone();
		}
		input_content.setTextColor(getResources().getColor(R.color.iskgray));
		input_time.setTextColor(getResources().getColor(R.color.iskgray));
		init();
	}

	/**
	 * The back key first closes whichever wheel has a visible number or date part, checked in the
	 * order height, head, weight. Only when none is open does it clear the adapter and return to
	 * HomeActivity. The method always returns false.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			if (myWheelSG.mNum.getMyVisibility() == View.VISIBLE || myWheelSG.mDate.getMyVisibility() == View.VISIBLE) {
				myWheelSG.setAllGone();
			} else if (myWheelTW.mNum.getMyVisibility() == View.VISIBLE || myWheelTW.mDate.getMyVisibility() == View.VISIBLE) {
				myWheelTW.setAllGone();
			} else if (myWheelTZ.mNum.getMyVisibility() == View.VISIBLE || myWheelTZ.mDate.getMyVisibility() == View.VISIBLE) {
				myWheelTZ.setAllGone();
			} else {
				if (adapter != null) {
					adapter.clear();
				}
				go(HomeActivity.class);
				finish();

			}
		}
		return false;
	}

	/**
	 * Caches a row's three TextViews so recycled rows skip findViewById.
	 */
	static final class ViewHolder {
		TextView time, birth, data;
	}

	/**
	 * Rows come from the list handed to getList. Each row shows the measurement date, the child's
	 * age at that date, and the stored value text.
	 */
	class SurveyAdapter extends BaseAdapter {
		List<SurveyInfoBean> list;
		String birthday;
		ViewHolder holder;

		/**
		 * Empties the previous list object before replacing it, and rereads the birth date from
		 * BabyInfoPrefs on every call. If parsing fails, birthday keeps its earlier value.
		 */
		public void getList(List<SurveyInfoBean> list) {
			if (this.list != null) {
				this.list.clear();
			}
			this.list = list;
			new BabyInfoPrefs(mContext);
			String text = BabyInfoPrefs.getBabyInfo();
			try {
				BabyEditInfo info = new BabyEditInfo(text);
				birthday = info.getBirthDate();
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			// Assumes getList has already run, since the list starts null.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean; callers use get_id to reach the row's
			// data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public String get_id(int position) {
			// Returns the bean's serverid, which is the id sent as clientId in delete requests.
			return list.get(position).serverid;
		}

		public void clear() {
			if (list != null) {
				this.list.clear();
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SurveyInfoBean bean = list.get(position);
			if (convertView == null) {
				// A row view is inflated only when no recycled view is offered.
				convertView = RelativeLayout.inflate(mContext, R.layout.survey_item, null);
				holder = new ViewHolder();
				holder.time = (TextView) convertView.findViewById(R.id.survey_item_time);
				holder.birth = (TextView) convertView.findViewById(R.id.survey_item_birth);
				holder.data = (TextView) convertView.findViewById(R.id.survey_item_data);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.time.setText(bean.getDate());
			// The age is computed from the cached birthday and the measurement date converted to
			// milliseconds.
			holder.birth.setText(DateUtil.getBabyAge(birthday, DateUtil.getMills(bean.getDate())));
			holder.data.setText(bean.getSurvey());

			return convertView;
		}
	}

	// 用于异步传递网络消息的Handler
	Handler netHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// HIDE_PROCESS only closes the progress display after a failure. HIDE_PROCESS_FINISH
			// also reloads the list and dismisses the delete dialog.
			if (msg.what == HIDE_PROCESS) {
				finishProgress();
			} else if (msg.what == HIDE_PROCESS_FINISH) {
				finishProgress();
				init();
				if (dialog != null) {
					dialog.dismiss();
					dialog.cancel();
				}

			} else if (msg.what == DATA_DEL) {
				// The result is unboxed from msg.obj. On success the finish message is queued 3
				// seconds ahead, the local row is deleted from the current kind's table, and
				// initLayout refreshes the screen.
				if ((Integer) msg.obj == 1) {
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS_FINISH, 3 * 1000);
					showProgress("保存成功");
					if (channel == SHENGAO) {
						SurveyDAO sgdao = new SurveyDAO(mContext, SHENGAO);// 获取数据库操作对象
						sgdao.deleteSurvey(delserverid);
						sgdao.close();
					} else if (channel == TIZHONG) {
						SurveyDAO sgdao = new SurveyDAO(mContext, TIZHONG);// 获取数据库操作对象
						sgdao.deleteSurvey(delserverid);
						sgdao.close();
					} else if (channel == TOUWEI) {
						SurveyDAO sgdao = new SurveyDAO(mContext, TOUWEI);// 获取数据库操作对象
						sgdao.deleteSurvey(delserverid);
						sgdao.close();
					}
					initLayout(channel);
				} else {
					// On failure a retry message is shown for 2 seconds before HIDE_PROCESS closes
					// it.
					showProgress("保存失败,请重试");
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS, 2 * 1000);
				}
			} else if (msg.what == DATA_ADD) {
				// The bean sent with the request is not kept, so a new one is rebuilt from the
				// displayed date and value plus the shared serverid before the local insert.
				if ((Integer) msg.obj == 1) {
					showProgress("保存成功");
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS_FINISH, 3 * 1000);
					String time = input_time.getText().toString();
					SurveyInfoBean bean = new SurveyInfoBean();
					bean.setAge(babyinfo.getBirthDate());
					bean.setDate(time);
					bean.setSurvey(input_content.getText().toString());
					bean.serverid = serverid;
					bean.setUpdate_time(String.valueOf(DateUtil.getMills(time)));
					SurveyDAO sgdao = null;
					if (channel == SHENGAO) {// 判断保存到哪个表
						sgdao = new SurveyDAO(mContext, SHENGAO);
						myWheelSG.setIsGone(true);// 保存成功关闭滚轮
					} else if (channel == TIZHONG) {
						sgdao = new SurveyDAO(mContext, TIZHONG);
						myWheelTZ.setIsGone(true);
					} else if (channel == TOUWEI) {
						sgdao = new SurveyDAO(mContext, TOUWEI);
						myWheelTW.setIsGone(true);
					}
					sgdao.insertSurvey(bean);
					sgdao.close();
					// init hands a fresh list to the adapter before notifyDataSetChanged redraws
					// the rows.
					init();
					adapter.notifyDataSetChanged();
				} else if ((Integer) msg.obj == HttpResult.FOUCE_LOGOUT) {
					relogon();
				} else {
					showProgress("保存失败,请重试");
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS, 2 * 1000);
				}
			}
		};
	};
}
