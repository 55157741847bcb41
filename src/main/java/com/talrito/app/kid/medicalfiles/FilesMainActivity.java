/*
 * Shows one of three locally stored record lists, picked by the channel field (1, 2 or 3, each
 * with its own DAO, bean type, adapter and edit screen), and switched with three toggle buttons.
 * Each reload reads every row from the channel's DAO into its adapter, or shows the add hint when
 * there are none. Tapping a row or the add area opens the matching edit screen and finishes this
 * one. A long press deletes the row on the server first and from the local database only after
 * netHandler gets a success reply; all three actions need a non-empty logon value.
 */
package com.talrito.app.kid.medicalfiles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talrito.app.base.asnyctask.AsyncUpdateToServer;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.sqlite.bean.FilesFYBean;
import com.talrito.app.kid.sqlite.bean.FilesGMBean;
import com.talrito.app.kid.sqlite.bean.FilesKBBean;
import com.talrito.app.kid.sqlite.dbdao.FilesFYDAO;
import com.talrito.app.kid.sqlite.dbdao.FilesGMDAO;
import com.talrito.app.kid.sqlite.dbdao.FilesKBDAO;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;

import java.util.ArrayList;

/**
 *
 * medical files 电子病历主路由界面
 *
 */
public class FilesMainActivity extends BaseScreen implements
		View.OnClickListener {
	private ToggleButton fm_kanbing;
	private ToggleButton fm_fuyao;
	private ToggleButton fm_guomin;
	private RelativeLayout fm_main_add;
	private ImageView fm_remain_add;
	// 不同频道数据适配器
	private FilesKBAdapter kbadapter;
	private FilesFYAdapter fyadapter;
	private FilesGMAdapter gmadapter;
	private ListView fm_main_list;

	// 看病病例
	private FilesKBBean kbbean;
	private FilesFYBean fybean;
	private FilesGMBean gmbean;
	// 根据频道显示对应列表
	private int channel = 1;
	/**
	 * Message codes for netHandler. DEL_DATA is passed to AsyncUpdateToServer so the delete reply
	 * comes back under it, while the other two are posted only by netHandler itself, 2000 ms after
	 * a reply.
	 */
	final int DEL_DATA = 100;
	final int HIDE_PROCESS = 110;
	final int HIDE_PROCESS_FINISH = 120;
	/**
	 * Row position of the last long press. It is kept in a field because both the confirm button
	 * and the later DEL_DATA reply need it after onItemLongClick has returned.
	 */
	int curPostion = 0;
	/**
	 * Delete confirmation dialog, dismissed by netHandler once the local delete is done.
	 */
	Dialog dialog;

	Handler netHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HIDE_PROCESS) {
				finishProgress();
			} else if (msg.what == HIDE_PROCESS_FINISH) {
				finishProgress();
				init();
			} else if (msg.what == DEL_DATA) {
				// 从服务器删除成功,从本地删除
				if ((Integer) msg.obj == 1) {
					showProgress("保存成功");
					// HIDE_PROCESS_FINISH arrives 2000 ms later, hides the progress and reloads
					// the list once more.
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS_FINISH, 2000);
					// The rowid is read before init() runs, because init() hands the adapter a
					// fresh list and clears the old one, so curPostion would stop pointing at the
					// deleted row. For example, with curPostion 2 on channel 2, the third
					// medication bean's rowid is deleted locally, while the server request used
					// its serverid.
					String rowid = "";
					if (channel == 1) {
						rowid = kbadapter.getRowId(curPostion).getRowid();
					} else if (channel == 2) {
						rowid = fyadapter.getRowId(curPostion).getRowid();
					} else if (channel == 3) {
						rowid = gmadapter.getRowId(curPostion).getRowid();
					}
					if (channel == 1) {
						FilesKBDAO dao = new FilesKBDAO(mContext);
						dao.delData(rowid);
						dao.close();
					} else if (channel == 2) {
						FilesFYDAO dao = new FilesFYDAO(mContext);
						dao.delData(rowid);
						dao.close();
					} else if (channel == 3) {
						FilesGMDAO dao = new FilesGMDAO(mContext);
						dao.delData(rowid);
						dao.close();
					}
					// Reloads so the deleted row disappears, or so the add hint shows if it was
					// the last one.
					init();
					dialog.dismiss();
					dialog.cancel();
				} else {
					showProgress("保存失败，请重试");
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS, 2000);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar's home button opens HomeActivity and closes this screen.
		setTopTitle("电子病历", 0, R.drawable.sna_home, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(HomeActivity.class);
				finish();
			}

		}, 0, 0, null, R.drawable.sna_title_bg);
		setContent(R.layout.fm_files_main);
		findViewByIds();
		// The adapters are created once and kept for the activity's life; each reload only swaps
		// their list.
		kbadapter = new FilesKBAdapter();
		fyadapter = new FilesFYAdapter();
		gmadapter = new FilesGMAdapter();
		// The starting channel comes from the caller's "channel" extra and is 1 when the extra is
		// absent. The list itself is loaded later, in onResume.
		channel = getIntent().getIntExtra("channel", 1);
		StatisticsDAO.insertDataByNumber(mContext, "3700");
	}

	private void findViewByIds() {
		fm_kanbing = (ToggleButton) findViewById(R.id.fm_kanbing);
		fm_fuyao = (ToggleButton) findViewById(R.id.fm_fuyao);
		fm_guomin = (ToggleButton) findViewById(R.id.fm_guomin);
		fm_main_add = (RelativeLayout) findViewById(R.id.fm_main_add);
		fm_remain_add = (ImageView) findViewById(R.id.fm_remain_add);
		fm_main_list = (ListView) findViewById(R.id.fm_main_list);
		fm_main_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An empty logon value counts as not logged in. The registration screen is then
				// opened with request code 100, and nothing else happens.
				if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
					startActivityForResult(new Intent(mContext, IAskRegActivity.class), 100);
				} else {
					// Passes the tapped bean to the current channel's edit screen under the key
					// "kb", "fy" or "gm", then finishes this activity.
					if (channel == 1) {
						Intent intent = new Intent(mContext, FilesAddKBActivity.class);
						intent.putExtra("kb", kbadapter.getRowId(position));
						startActivity(intent);
						finish();
					} else if (channel == 2) {
						Intent intent = new Intent(mContext, FilesAddFYActivity.class);
						intent.putExtra("fy", fyadapter.getRowId(position));
						startActivity(intent);
						finish();
					} else if (channel == 3) {
						Intent intent = new Intent(mContext, FilesAddGMActivity.class);
						intent.putExtra("gm", gmadapter.getRowId(position));
						startActivity(intent);
						finish();
					}
				}
			}
		});
		fm_main_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			String rowid;

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
					startActivityForResult(new Intent(mContext, IAskRegActivity.class), 100);
				} else {
					// The position is saved before the dialog is built, since the confirm callback
					// and netHandler read it later.
					curPostion = position;
					dialog = new AlertDialog.Builder(FilesMainActivity.this).setMessage("删除此条数据！")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									// Nothing changes locally here; the progress stays up until
									// netHandler handles the DEL_DATA reply.
									showProgress("正在删除，请稍等");
									String rowid, data;
									if (channel == 1) {
										rowid = kbadapter.getRowId(curPostion).serverid;
										// The server identifies the record by the client id it
										// was added with (serverid); each channel has its own wrapper name
										// and delete path, and the reply comes back to netHandler
										// as DEL_DATA.
										data = "[{\"UtilSeeDoctor\":{\"clientId\":\"" + rowid + "\"}}]";
										new AsyncUpdateToServer().execute(netHandler, "/rest2/util/delete/seedoctor", data, DEL_DATA);
									} else if (channel == 2) {
										rowid = fyadapter.getRowId(curPostion).serverid;
										data = "[{\"UtilTakeMedicine\":{\"clientId\":\"" + rowid + "\"}}]";
										new AsyncUpdateToServer().execute(netHandler, "/rest2/util/delete/medication", data, DEL_DATA);
									} else if (channel == 3) {
										rowid = gmadapter.getRowId(curPostion).serverid;
										data = "[{\"UtilAllergy\":{\"clientId\":\"" + rowid + "\"}}]";
										new AsyncUpdateToServer().execute(netHandler, "/rest2/util/delete/allergy", data, DEL_DATA);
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
				// Returning true consumes the long press, so onItemClick does not also fire for
				// it.
				return true;
			}
		});

		fm_kanbing.setOnClickListener(this);
		fm_fuyao.setOnClickListener(this);
		fm_guomin.setOnClickListener(this);
		fm_main_add.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the current channel every time the screen comes back to the front, for example
		// after the registration screen closes.
		init();
	}

	/**
	 * Reloads whichever channel is current. Any value other than 1, 2 or 3 leaves the list
	 * untouched.
	 */
	private void init() {
		// 设置数据实时更新显示
		if (channel == 1) {
			processChanle1();
		} else if (channel == 2) {
			processChanle2();
		} else if (channel == 3) {
			processChanle3();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A toggle tap always reloads its channel, even if that channel is already shown.
		// initLayout then re-checks the toggle, so tapping it cannot switch it off.
		case R.id.fm_kanbing:// 频道1,就医病例
			processChanle1();
			break;
		case R.id.fm_fuyao:// 频道2 在服用药
			processChanle2();
			break;
		case R.id.fm_guomin:// 频道3  过敏药物
			processChanle3();
			break;
		case R.id.fm_main_add:
			if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
				startActivityForResult(new Intent(mContext, IAskRegActivity.class), 100);
			} else {
				if (channel == 1) {
					// The add area opens the current channel's edit screen with no bean extra,
					// then finishes this activity.
					Intent intent = new Intent(this, FilesAddKBActivity.class);
					startActivity(intent);
					finish();
				} else if (channel == 2) {
					Intent intent = new Intent(this, FilesAddFYActivity.class);
					startActivity(intent);
					finish();
				} else if (channel == 3) {
					Intent intent = new Intent(this, FilesAddGMActivity.class);
					startActivity(intent);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Switches to channel 3. Its rows are read in full and the DAO is closed before they are used;
	 * an empty result hides the list and shows fm_remain_add instead.
	 */
	private void processChanle3() {
		// 当前处于第三频道即 过敏药物
		channel = 3;
		initLayout();
		FilesGMDAO gmdao = new FilesGMDAO(mContext);
		ArrayList<FilesGMBean> gmlist = gmdao.fetchAllData();
		gmdao.close();
		if (gmlist.size() > 0) {
			fm_remain_add.setVisibility(View.GONE);
			fm_main_list.setVisibility(View.VISIBLE);
			gmadapter.getList(gmlist);
			// setAdapter is called on every reload, even when this adapter is already attached,
			// which makes the ListView rebuild its rows from the new list.
			fm_main_list.setAdapter(gmadapter);
		} else {
			fm_remain_add.setVisibility(View.VISIBLE);
			fm_main_list.setVisibility(View.GONE);
		}
	}

	/**
	 * Same flow as processChanle3, for channel 2 with the FY DAO and adapter.
	 */
	private void processChanle2() {
		// 当前在第二频道，即在服用药
		channel = 2;
		initLayout();
		FilesFYDAO fydao = new FilesFYDAO(mContext);
		ArrayList<FilesFYBean> fylist = fydao.fetchAllData();
		fydao.close();
		if (fylist.size() > 0) {
			fm_remain_add.setVisibility(View.GONE);
			fm_main_list.setVisibility(View.VISIBLE);
			fyadapter.getList(fylist);
			fm_main_list.setAdapter(fyadapter);
		} else {
			fm_remain_add.setVisibility(View.VISIBLE);
			fm_main_list.setVisibility(View.GONE);
		}
	}

	/**
	 * Same flow as processChanle3, for channel 1 with the KB DAO and adapter.
	 */
	private void processChanle1() {
		// 当前在第一频道，即看病病例
		channel = 1;
		initLayout();
		FilesKBDAO kbdao = new FilesKBDAO(mContext);
		ArrayList<FilesKBBean> list = kbdao.fetchAllData();
		kbdao.close();
		if (list.size() > 0) {
			fm_remain_add.setVisibility(View.GONE);
			fm_main_list.setVisibility(View.VISIBLE);
			kbadapter.getList(list);
			fm_main_list.setAdapter(kbadapter);
		} else {
			fm_remain_add.setVisibility(View.VISIBLE);
			fm_main_list.setVisibility(View.GONE);
		}
	}

	// 初始化频道按钮的状态
	private void initLayout() {
		// All three toggles are cleared first, so only the one for the current channel ends up
		// checked, and none is checked for any other value.
		fm_kanbing.setChecked(false);
		fm_fuyao.setChecked(false);
		fm_guomin.setChecked(false);
		if (channel == 1) {
			fm_kanbing.setChecked(true);
		} else if (channel == 2) {
			fm_fuyao.setChecked(true);
		} else if (channel == 3) {
			fm_guomin.setChecked(true);
		}
	}

	// 设置返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears all three adapter lists, opens HomeActivity and finishes this activity. The
		// event is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			kbadapter.clear();
			fyadapter.clear();
			gmadapter.clear();
			go(HomeActivity.class);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 过敏药物适配器
	class FilesGMAdapter extends BaseAdapter {
		/**
		 * The list last given through getList. It is null until the first load, and getCount reads
		 * it directly, so the adapter must be attached only after getList.
		 */
		ArrayList<FilesGMBean> list;

		/**
		 * Clears the previous list before keeping the new one. The new list object itself is
		 * stored, so a later clear() also empties the caller's list.
		 */
		public void getList(ArrayList<FilesGMBean> list) {
			if (this.list != null) {
				this.list.clear();
			}
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		public void clear() {
			if (list != null) {
				list.clear();
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a bean; getRowId returns the bean at that
			// position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public FilesGMBean getRowId(int position) {
			return list.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reused row views are rebound in full below, so every text is reset for the new
			// position.
			if (convertView == null) {
				convertView = LinearLayout.inflate(mContext, R.layout.files_gm_item, null);
			}
			// gmbean ends up holding the bean of the last row drawn.
			gmbean = list.get(position);
			TextView allergy = (TextView) convertView.findViewById(R.id.item_allergy);
			allergy.setText(gmbean.getAllergy());
			TextView type = (TextView) convertView.findViewById(R.id.item_type);
			type.setText(gmbean.getType());
			TextView time = (TextView) convertView.findViewById(R.id.item_time);
			time.setText(gmbean.getTime());
			return convertView;
		}

	}

	// 在服用药适配器
	class FilesFYAdapter extends BaseAdapter {
		ArrayList<FilesFYBean> list;

		public void getList(ArrayList<FilesFYBean> list) {
			if (this.list != null) {
				this.list.clear();
			}
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public FilesFYBean getRowId(int position) {
			return list.get(position);
		}

		public void clear() {
			if (list != null) {
				list.clear();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LinearLayout.inflate(mContext, R.layout.files_fy_item, null);
			}
			fybean = list.get(position);
			// 药品名称
			TextView drugname = (TextView) convertView.findViewById(R.id.item_name);
			drugname.setText(fybean.getName());
			// 治疗建议
			TextView drugdisease = (TextView) convertView.findViewById(R.id.item_disease);
			drugdisease.setText(fybean.getDisease());
			// 开始结束时间
			TextView drugtime = (TextView) convertView.findViewById(R.id.item_time);
			// Shows the start and end values joined by a spaced double dash.
			drugtime.setText(fybean.getStarttime() + "  --  " + fybean.getEndtime());
			return convertView;
		}

	}

	// 看病病例适配器
	class FilesKBAdapter extends BaseAdapter {
		ArrayList<FilesKBBean> list;

		public void getList(ArrayList<FilesKBBean> list) {
			if (this.list != null) {
				this.list.clear();
			}
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		public void clear() {
			if (list != null) {
				list.clear();
			}
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public FilesKBBean getRowId(int position) {
			return list.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LinearLayout.inflate(mContext, R.layout.files_kb_item, null);
			}
			// The item_disease view shows the bean's getExamine() value.
			TextView distance = (TextView) convertView.findViewById(R.id.item_disease);
			TextView hospital = (TextView) convertView.findViewById(R.id.item_hospital);
			TextView room = (TextView) convertView.findViewById(R.id.item_room);
			TextView time = (TextView) convertView.findViewById(R.id.item_time);
			kbbean = list.get(position);
			distance.setText(kbbean.getExamine());
			hospital.setText(kbbean.getHospital());
			room.setText(kbbean.getRoom());
			time.setText(kbbean.getTime());
			return convertView;
		}

	}

}
