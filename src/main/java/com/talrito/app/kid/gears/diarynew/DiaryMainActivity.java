/*
 * Shows the baby diary as a list with one row per calendar day, running from today back to the
 * birth date. Entries come from a server query and from the local diary table. On start the
 * activity asks for registration if there is no login. It also runs two one-time migrations on the
 * local table. addDATA builds the day buckets in alllist, indexed by alllistpos. SearchDiary then
 * posts a JSON query. Its result lands in arry, and initdata either fills the buckets (dodate) or
 * rebuilds them from the results only (seardate, filter mode). Adding a photo goes through pick or
 * capture, then crop, then DiaryEditActivity.
 */
package com.talrito.app.kid.gears.diarynew;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.prefs.ExportFootToDiary;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.sqlite.bean.AttachmentBean;
import com.talrito.app.kid.sqlite.bean.BabyFootBean;
import com.talrito.app.kid.sqlite.bean.MotherDiaryBean;
import com.talrito.app.kid.sqlite.bean.MotherNewDiaryBean;
import com.talrito.app.kid.sqlite.dbdao.BabyFootDAO;
import com.talrito.app.kid.sqlite.dbdao.MotherDiaryDAO;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.BabyInfoUtil;
import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.FileUtil;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.widget.RefreshListView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class DiaryMainActivity extends BaseScreen implements
		android.view.View.OnClickListener {

	private RelativeLayout mViewBg;
	private Button gohome;
	private Button golabel;
	private RefreshListView diary_main_list;

	private PopupWindow m_popupWindow;
	private ListView mListView;
	private String baby_age;

	private DiaryItemAdapter mDiaryPhotoAdapter;

	private static final int datenumber = 30;
	/**
	 * Indexes 0-4 are type codes sent to the server, and 5-10 are per-year age labels. Index 11 is
	 * stored as the type of entries imported from foot records and is used to filter them.
	 */
	static final String[] dTypestr = { "0", "1", "2", "3", "4", "0-1岁","1-2岁","2-3岁","3-4岁","4-5岁","5-6岁", "00x1" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.diary_main_new);
		StatisticsDAO.insertDataByNumber(this, "0300");
		// Kept so that the crop result in onActivityResult can forward it to DiaryEditActivity.
		datasource = getIntent().getStringExtra("data_source");
		if (!IsConnent.isConnect(mContext)) {
			Toast.makeText(mContext, "没有网络，请设置你的手机网络！", Toast.LENGTH_LONG)
					.show();
		} else {
			// Element [1] is later split on "-" into year, month and day by addDATA, and sent as
			// the query start date by getDate.
			baby_age = BabyInfoUtil.updateBabyName(this)[1];
			// An empty login string skips init here and opens registration. onResume then calls
			// init because diary_main_list is still null.
			if (IAskMyActionPre.getLogOn(this).length() == 0) {
				this.startActivityForResult(new Intent(this,
						IAskRegActivity.class), 100);

			} else {
				init();
				// The foot-record import runs once; the stored flag stops it from running again.
				if (!ExportFootToDiary.getExportFootToDiary(this)) {
					updateFromFoot();
					ExportFootToDiary.setExportFootToDiary(this, true);
				}
				// The photo split runs in the background. divdiary makes onResume skip loading
				// until ChangePhotoToOne has built the list itself.
				if (!ExportFootToDiary.getDivDiaryPhoneToOney(this)) {
					this.showProgress("数据处理中...");
					divdiary = true;
					new ChangePhotoToOne().execute();
				} else {
					addDATA(baby_age);
					getList();
					QLog.error("diarylog", "----------------babyage:"
							+ baby_age);
				}
			}
		}
	}

	/**
	 * Each stored entry that has photos becomes one new entry per photo, with the same content and
	 * type and time + 1, and the original row is deleted. For example, an entry with 3 photos
	 * becomes 3 one-photo entries. Entries without photos stay as they are.
	 */
	private void divphontesToOne() {
		MotherDiaryDAO diary = new MotherDiaryDAO(mContext);
		ArrayList<MotherDiaryBean> list = diary.fetchAllData();
		int size = list.size();

		for (int i = 0; i < size; i++) {
			MotherDiaryBean item = list.get(i);
			if (item.photos.size() > 0) {
				int tsize = item.photos.size();
				for (int j = 0; j < tsize; j++) {
					MotherDiaryBean newitem = new MotherDiaryBean();
					newitem.content = item.content;
					newitem.time = item.time + 1;
					newitem.weaher = item.weaher;

					newitem.photos = new ArrayList<AttachmentBean>();
					newitem.photos.add(item.photos.get(j));
					diary.insertData(newitem);
				}
				diary.delData(item.rowid);
			}
		}
		diary.close();
	}

	/**
	 * Copies every foot record into the diary table. The content is the note, or a fixed prefix
	 * plus the address when the note is empty. The type is dTypestr[11], and a type-2 attachment
	 * is added only when a photo URL is present.
	 */
	private void updateFromFoot() {
		BabyFootDAO dao = new BabyFootDAO(mContext);

		ArrayList<BabyFootBean> list = dao.fetchAllData();

		// The records are already in memory, so the foot DAO is closed before any diary inserts.
		dao.close();
		int size = list.size();
		MotherDiaryDAO diary = new MotherDiaryDAO(mContext);
		for (int i = 0; i < size; i++) {
			BabyFootBean bean = list.get(i);
			MotherDiaryBean dirayitem = new MotherDiaryBean();
			if (bean.note != null && bean.note.length() > 0) {
				dirayitem.content = bean.note;
			} else {
				dirayitem.content = "我在" + bean.adress;
			}

			dirayitem.weaher = dTypestr[11];
			dirayitem.time = bean.time;
			dirayitem.haveMap = false;

			if (bean.photourl != null && bean.photourl.length() > 0) {
				dirayitem.photos = new ArrayList<AttachmentBean>();
				AttachmentBean att = new AttachmentBean();
				att.type = 2;
				att.url = bean.photourl;
				dirayitem.photos.add(att);
			}
			Log.e("123", "---------insertData-------weaher:" + dirayitem.weaher);
			diary.insertData(dirayitem);

			dirayitem.photos = null;
			dirayitem.weaher = null;
		}
		diary.close();
	}

	/**
	 * The popup is focusable (last argument true) and opens 10 px below the anchor view.
	 */
	public void initPopupWindow(View view, ListView listview) {

		m_popupWindow = new PopupWindow(listview, (int) getResources()
				.getDimension(R.dimen.diary_pop_width),
				(int) getResources().getDimension(R.dimen.diary_pop_hight),
				true);
		// A background drawable is set because on older platform versions a popup without one does
		// not close on an outside touch or the back key.
		m_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		m_popupWindow.showAsDropDown(view, 0, 10);

	}

	/**
	 * Back always returns to the home screen, empties the day buckets and consumes the key; other
	 * keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			go(HomeActivity.class);
			this.finish();
			alllist.clear();
			alllistpos.clear();
		} else
			result = super.onKeyDown(keyCode, event);

		return result;
	}

	private TextView pageTip;

	/**
	 * Builds the filter popup from the baby's age at the current time and wires the buttons. It
	 * also sets up the scroll date tip, pull-to-refresh and the "more" handler. When views are
	 * missing it is run from onResume.
	 */
	private void init() {

		pageTip = (TextView) findViewById(R.id.list_datetip);
		pageTip.setVisibility(View.GONE);
		mListView = new ListView(this);
		int age = DiaryUtil.getBabyAge(BabyInfoUtil.updateBabyName(this)[1],
				System.currentTimeMillis());
		DiaryTypeAdapter mDiaryTypeAdapter = new DiaryTypeAdapter(this,
				DiaryUtil.initTypeData(age, true));
		mListView.setAdapter(mDiaryTypeAdapter);
		mListView.setCacheColorHint(0);
		mListView.setDividerHeight(0);
		mListView.setBackgroundResource(R.drawable.popdow_bg);
		// Each pick clears the buckets before starting a new query. SearchDiary delivers its
		// result later on the UI thread, so the synchronous addDATA calls here finish first. Cases
		// other than 0 set isSearch after execute, yet before the result arrives, so initdata
		// takes the search branch.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				showProgress();
				isCickMore = false;
				alllist.clear();
				alllistpos.clear();
				// Position 0 shows everything. Positions 1-4 filter by type code. Position 5
				// filters by the foot-import type. Positions 6-11 pass arg2 - 1, i.e. 5-10, to
				// getAgeList; for example position 6 asks for birth up to the first birthday.
				switch (arg2) {
				// getList sets isSearch back to false, so this case rebuilds the full calendar.
				case 0:
					getList();
					addDATA(baby_age);
					break;
				case 1:
				case 2:
				case 3:
				case 4:
					getList(dTypestr[arg2]);
					addDATA(baby_age);
					isSearch = true;
					break;
				// Unlike the other filter cases, no calendar is built here; seardate rebuilds the
				// rows from the results only.
				case 5:
					getList(dTypestr[11]);
					isSearch = true;
					break;
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
					addDATA(baby_age);
					getAgeList(arg2 - 1);
					isSearch = true;
					break;
				default:
					break;
				}

				// Dismissed after every pick, including positions that match no case.
				m_popupWindow.dismiss();
			}
		});
		mViewBg = (RelativeLayout) findViewById(R.id.diary_main_bg);

		gohome = (Button) findViewById(R.id.diary_main_gohome);
		gohome.setOnClickListener(this);
		golabel = (Button) findViewById(R.id.diary_main_golabel);
		golabel.setOnClickListener(this);
		diary_main_list = (RefreshListView) findViewById(R.id.diary_main_list);
		// Shows, in pageTip, the value DateUtil.getBabyAge gives for the date of the first visible
		// row. The tip becomes visible only during a touch scroll.
		diary_main_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (alllist.size() == 0) {
					return;
				}
				// datetime has the unpadded form year-month-day, so splitting on a space and then
				// on "-" gives the three numbers.
				String[] time1 = alllist.get(firstVisibleItem).datetime
						.split(" ");
				String[] time = time1[0].split("-");

				// The day is set to 1 before the month changes. Otherwise, on the 31st, moving to
				// a 30-day month would roll over into the following month.
				Date now = new Date();
				now.setDate(1);
				now.setYear(Integer.parseInt(time[0]) - 1900);
				now.setMonth(Integer.parseInt(time[1]) - 1);
				now.setDate(Integer.parseInt(time[2]));

				if (!scrollStop) {
					pageTip.setVisibility(View.VISIBLE);
				}
				pageTip.setText(DateUtil.getBabyAge(baby_age,
						now.getTime()));
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Idle hides the tip and sets scrollStop. A touch scroll clears scrollStop. A
				// fling leaves the flag as it was.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					pageTip.setVisibility(View.GONE);
					pageTip.postInvalidate();
					scrollStop = true;
				} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					scrollStop = false;
				}
			}
		});

		diary_main_list.setDividerHeight(0);
		diary_main_list.setMoreClick(this);
		diary_main_list.setMoreButtoIsGon(true);
		// Refresh resets to page 0. In filter mode no request is made and the spinner is only
		// stopped.
		diary_main_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			public void onRefresh() {
				isCickMore = true;
				page = 0;

				if (isSearch) {
					diary_main_list.onRefreshComplete();
				} else {
					getMorList(page + "");
				}
			}
		});
		// Each tap advances page. getMorList appends any page above 0 to arry.
		diary_main_list.setMoreClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isCickMore = true;
				page++;
				if (isSearch) {
					diary_main_list.onRefreshComplete();
				} else {
					getMorList(page + "");
				}

			}
		});
	}

	/**
	 * Left unchanged in this class.
	 */
	private boolean isTakeNewPhoto = true;
	/**
	 * The last server result. Refresh and "more" loads keep it when the server returns nothing.
	 */
	private ArrayList<MotherNewDiaryBean> arry = null;
	int page = 0;
	/**
	 * True when the load came from refresh or "more"; an empty reply then leaves arry as it was.
	 */
	private Boolean isCickMore = false;
	/**
	 * Static, so its value is shared by every instance of this activity.
	 */
	private static Boolean isSearch = false;
	/**
	 * Set by doPhotograph and doSelectPhoto. After a camera result it chooses takeimageUri over
	 * the adapter's imageUri.
	 */
	private Boolean isAddOne = false;

	/**
	 * One DiaryBean per day, newest first in calendar mode.
	 */
	private ArrayList<DiaryBean> alllist = new ArrayList<DiaryBean>();
	/**
	 * Maps a zero-padded year-month-day key to that day's index in alllist. Lookups use the first
	 * 10 characters of an entry's time.
	 */
	private Hashtable<String, Integer> alllistpos = new Hashtable<String, Integer>();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDiaryPhotoAdapter != null) {
			mDiaryPhotoAdapter.ClearCache();
		}
		if (alllist != null) {

			alllist.clear();
		}
		if (alllistpos != null) {
			alllistpos.clear();
		}
	}

	/**
	 * Runs after every query. In filter mode a null result hides the list and shows the empty
	 * background; seardate(null) only empties the buckets. Every other path creates a new adapter
	 * over alllist.
	 */
	public void initdata() {

		QLog.error("diarylog",
				"----------arry--not null---------");
		if (isSearch) {
			if (arry == null) {
				mViewBg.setBackgroundResource(R.drawable.diar_index_bg);
				diary_main_list.setVisibility(View.GONE);
				seardate(arry);
			} else {
				seardate(arry);
				mDiaryPhotoAdapter = new DiaryItemAdapter(DiaryMainActivity.this,
						alllist);
				diary_main_list.setVisibility(View.VISIBLE);
				diary_main_list.setAdapter(mDiaryPhotoAdapter);
				mViewBg.setBackgroundColor(Color.WHITE);
			}

		} else {
			Log.e("diarylog", "------------getList()---2-");
			dodate(arry);
			mDiaryPhotoAdapter = new DiaryItemAdapter(DiaryMainActivity.this,
					alllist);
			diary_main_list.setVisibility(View.VISIBLE);
			diary_main_list.setAdapter(mDiaryPhotoAdapter);
			mViewBg.setBackgroundColor(Color.WHITE);
		}

	}

	/**
	 * Turns local diary rows into entries marked isold "yes" and adds each one to its day bucket.
	 * addDATA must have run first, because rows whose day has no bucket are dropped.
	 */
	private void loadolddata() {
		MotherDiaryDAO bs = new MotherDiaryDAO(this);
		ArrayList<MotherDiaryBean> arry = bs.fetchAllData(true);
		bs.close();

		int size = arry.size();
		for (int i = 0; i < size; i++) {
			MotherDiaryBean item = arry.get(i);
			MotherNewDiaryBean bean = new MotherNewDiaryBean();
			bean.id = item.rowid;
			bean.time = DateUtil.getDateData2(item.time);
			bean.isold = "yes";
			bean.type = item.weaher;
			bean.content = item.content;
			Log.e("123", "----------1----loadolddata---bean.type:" + bean.type);
			// A missing type falls back to dTypestr[0].
			if (bean.type == null) {
				bean.type = dTypestr[0];
				Log.e("123", "----------3---loadolddata---bean.type:" + bean.type);
			}
			// Only a one-photo row carries a photo URL. Other rows get type dTypestr[0] unless
			// they hold the foot-import type.
			if (item.photos.size() == 1) {
				QLog.error("------------------bean.time:"
						+ bean.time);
				bean.photos = item.photos.get(0).url;
			} else {
				if (!bean.type.equals(dTypestr[11])) {
					bean.type = dTypestr[0];
					Log.e("123", "----------2---loadolddata---bean.type:" + bean.type);
				}

			}
			// The key works only if getDateData2 puts a zero-padded year-month-day in the first 10
			// characters, matching timetag.
			String key = bean.time.substring(0, 10);
			if (alllistpos.get(key) == null) {
				continue;
			}
			DiaryBean tbean = alllist.get(alllistpos.get(key));
			if (tbean.list == null) {
				tbean.list = new ArrayList<MotherNewDiaryBean>();

			}
			tbean.list.add(bean);
		}
	}

	/**
	 * 100 is the gallery pick and 200 the camera capture; both lead to the crop request 300. The
	 * crop result is saved to a file and opened in DiaryEditActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 100:
			if (data != null && resultCode == RESULT_OK) {
				takeimageUri = data.getData();

				startPhotoZoom(takeimageUri);
				photuri = takeimageUri;
			}
			isAddOne = false;

			break;
		// The camera wrote to the file URI given in the intent, so that URI is cropped instead of
		// any returned data.
		case 200:

			if (resultCode == RESULT_OK) {
				if (isAddOne) {
					startPhotoZoom(takeimageUri);
					photuri = takeimageUri;
				} else {
					startPhotoZoom(mDiaryPhotoAdapter.imageUri);
					photuri = mDiaryPhotoAdapter.imageUri;
				}
			}
			isAddOne = false;

			break;
		// The cropped bitmap comes back under "data" because startPhotoZoom asks for return-data.
		// If saving throws, "path" is sent as an empty string.
		case 300:
			QLog.error("diarycrop", "---------------300");
			if (null != data) {
				QLog.error("diarycrop",
						"---------------null!=data---");
				Intent intent = new Intent(this, DiaryEditActivity.class);
				intent.putExtras(data.getExtras());
				Bundle extras = data.getExtras();

				// The buckets are emptied so that onResume rebuilds them after editing.
				if (extras != null) {
					Bitmap bitmap = extras.getParcelable("data");
					String photopath = "";
					try {
						photopath = DiaryUtil.saveFile(bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
					intent.putExtra("path", photopath);

				}
				if (datasource != null) {
					intent.putExtra("data_source", datasource);
				}
				this.startActivity(intent);
				alllist.clear();
				alllistpos.clear();
			}

			break;
		}
	}

	public Uri takeimageUri;
	private Uri photuri;
/**
 * True only while ChangePhotoToOne runs, and reset by onStop. onResume skips loading while it is
 * set.
 */
private boolean divdiary=false;
	String datasource = "";

	/**
	 * The dialog's three buttons also route here, so those cases rely on showDialog having set
	 * dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both paths go home and finish; the buckets are emptied only when no scroll is running.
		case R.id.diary_main_gohome:
			if (scrollStop) {

				go(HomeActivity.class);
				this.finish();
				alllist.clear();
				alllistpos.clear();
			}
			go(HomeActivity.class);
			this.finish();
			break;
		case R.id.diary_main_golabel:

			initPopupWindow(golabel, mListView);

			break;
		case R.id.diary_main_add:
			showDialog();
			break;
		case R.id.pic_photograph:
			doPhotograph();

			dialog.dismiss();
			break;
		case R.id.pic_selectfile:
			doSelectPhoto();
			dialog.dismiss();
			break;
		case R.id.pic_picturecancel:
			dialog.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 286x286. The result returns with
	 * request code 300.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 286);
		intent.putExtra("outputY", 286);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		this.startActivityForResult(intent, 300);

	}

	/**
	 * Reloads on every resume unless the split migration is running. Buckets are cleared first so
	 * that addDATA does not add duplicate days.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!IsConnent.isConnect(mContext)) {
			Toast.makeText(mContext, "没有网络，请设置你的手机网络！", Toast.LENGTH_LONG)
					.show();
		} else {
			if(!divdiary){
				if (diary_main_list == null) {
					init();
				}
				alllist.clear();
				alllistpos.clear();
				addDATA(baby_age);
				getList();
			}
		}

	}

	/**
	 * Clearing the flag means the next resume reloads the list.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		divdiary=false;
	}

	private boolean scrollStop = true;

	/**
	 * Walks backwards from today to the birth date and adds one bucket per day. For example, born
	 * on the 28th of month 2 of the current year and today the 2nd of month 3, it adds 3-2, 3-1,
	 * then the last day of month 2 down to 28. A birth string without three numeric parts makes
	 * the parsing throw.
	 */
	private void addDATA(String pbirthday) {
		/** 获得婴儿出生日期 */
		String[] births = pbirthday.split("-");

		int birthyear = Integer.parseInt(births[0]);
		int birthmonth = Integer.parseInt(births[1]);
		int birthday = Integer.parseInt(births[2]);

		Date d = new Date();
		int nowyear = d.getYear() + 1900;
		int nowmonth = d.getMonth() + 1;
		int nowdate = d.getDate();

		List<Bitmap> photoList = new ArrayList<Bitmap>();
		// If the birth year is after the current year, no days are added.
		for (int year = nowyear; year >= birthyear; year--) {
			int endmonth = 1;
			if (year == birthyear) {
				endmonth = birthmonth;
			}
			int startmonth;
			if (nowyear == year) {
				startmonth = nowmonth;
			} else {
				startmonth = 12;
			}
			for (int month = startmonth; month >= endmonth; month--) {
				// getMonthDay is passed month - 1, so it receives a zero-based month.
				int starddays = CalendarUtil.getMonthDay(year, month - 1);
				if (year == nowyear && month == nowmonth) {
					starddays = nowdate;

				}
				int enday = 1;
				if (birthyear == year && month == birthmonth) {
					enday = birthday;
				}
				for (int j = starddays; j >= enday; j--) {
					DiaryBean bean = new DiaryBean();
					bean.tip = year + "年" + month + "月" + j + "日";
					bean.datetime = year + "-" + month + "-" + j;
					// timetag pads month and day, so month 3 day 2 gives "-03-02", while datetime
					// keeps "-3-2".
					bean.timetag = year + "-" + (month > 9 ? month : "0" + month) + "-"
							+ (j > 9 ? j : "0" + j);
					alllist.add(bean);
					alllistpos.put(bean.timetag, alllist.size() - 1);
				}

			}

		}
	}

	/**
	 * Returns the media store DATA column of the first row the query returns for the URI.
	 */
	public String uilToString(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		@SuppressWarnings("unused")
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		String path = img_path;
		return path;
	}

	/**
	 * Builds the query body: the birth date at midnight as startTime, the current time as endTime,
	 * plus the type and page. For example, type "1" and page "0" give diaryType "1" and pageNum
	 * "0". Values are appended as they are.
	 */
	public String getDate(String diaryType, String pageNum) {

		Date now = new Date();

		SimpleDateFormat forma = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String str = forma.format(now);

		StringBuffer sb = new StringBuffer();

		sb.append("{\"UtilDiary\":{\"startTime\":\"")
				.append(baby_age)
				.append(" 00:00:00\",\"endTime\":\"")
				.append(str)
				.append("\",\"diaryType\":\"")
				.append(diaryType)
				.append("\",\"pageNum\":\"")
				.append(pageNum)
				.append("\"}}");

		return sb.toString();
	}

	/**
	 * A date-range variant: both bounds are day strings with " 00:00:00" added, and diaryType is
	 * empty.
	 */
	public String getDate(String startTime, String endTime, String pageNum) {

		Date now = new Date();

		SimpleDateFormat forma = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String str = forma.format(now);

		StringBuffer sb = new StringBuffer();

		sb.append("{\"UtilDiary\":{\"startTime\":\"")
				.append(startTime)
				.append(" 00:00:00\",\"endTime\":\"")
				.append(endTime)
				.append( " 00:00:00\",\"diaryType\":\"")
				.append("")
				.append("\",\"pageNum\":\"")
				.append(pageNum)
				.append("\"}}");

		return sb.toString();
	}

	/**
	 * params[0] is the path and params[1] the JSON body. It is posted with the device ID, and the
	 * result is handed to initdata on the UI thread.
	 */
	class SearchDiary extends AsyncTask<String, String, String> {

		/**
		 * Set only by getMorList for pages above 0, so the page is added to arry instead of
		 * replacing it.
		 */
		private boolean appendPage = false;

		@Override
		protected String doInBackground(String... params) {
			String[] p = params;
			HttpResource hr = new HttpResource();
			QLog.error("diarylog",
					"--------search diary result---------canshu:"
							+ p[1]);
			HttpResult result = hr.post(p[0], p[1],
					GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			diary_main_list.onRefreshComplete();
			QLog.error("diarylog",
			"--------search diary result---------result:"+result);
			// A null reply, or one containing "nullValue", counts as no data.
			if (result != null && !result.contains("nullValue")) {

				ArrayList<MotherNewDiaryBean> pageArry = DiaryJson.searchDiary(result);
				if (appendPage && arry != null) {
					arry.addAll(pageArry);
				} else {
					arry = pageArry;
				}
				QLog.error(
								"diarylog",
								"--------search diary result---------arry:"
										+ arry.size());

			} else {
				// A plain load with no data sets arry to null, so calendar mode shows only local
				// entries.
				if (!isCickMore) {
					QLog.error("diarylog",
							"--------search diary result---------isCickMore--");
					arry = null;
				}

			}

			finishProgress();
			// initdata runs before setFecthMoreOk, so the list is filled before the "more" state
			// resets.
			initdata();
			diary_main_list.setFecthMoreOk();
		}
	}

	public void getList(String diaryType) {
		new SearchDiary().execute("/rest2/util/query/diary", getDate(diaryType, "0"));
	}

	/**
	 * Adds a to the year only; the month and day text is kept unchanged, whatever its padding.
	 */
	public String toaddyear(String s, int a) {
		String[] time = s.split("-");
		int year = Integer.parseInt(time[0]);
		year += a;
		String s2 = year + "-" + time[1] + "-" + time[2];
		return s2;

	}

	/**
	 * Age k covers birth + (k-5) years up to birth + (k-4) years, so 5 is birth to the first
	 * birthday and 10 is the fifth to the sixth. Other values send no request.
	 */
	public void getAgeList(int age) {
		switch (age) {
		case 5:
			Log.e("diarylog",
					"--------------toaddyear:" + toaddyear(baby_age, 1) + "--baby_age:" + baby_age);
			new SearchDiary().execute("/rest2/util/query/diary",
					getDate(baby_age, toaddyear(baby_age, 1), "0"));
			break;
		case 6:
			new SearchDiary().execute("/rest2/util/query/diary",
					getDate(toaddyear(baby_age, 1), toaddyear(baby_age, 2), "0"));
			break;
		case 7:
			new SearchDiary().execute("/rest2/util/query/diary",
					getDate(toaddyear(baby_age, 2), toaddyear(baby_age, 3), "0"));
			break;
		case 8:
			new SearchDiary().execute("/rest2/util/query/diary",
					getDate(toaddyear(baby_age, 3), toaddyear(baby_age, 4), "0"));
			break;
		case 9:
			new SearchDiary().execute("/rest2/util/query/diary",
					getDate(toaddyear(baby_age, 4), toaddyear(baby_age, 5), "0"));
			break;
		case 10:
			new SearchDiary().execute("/rest2/util/query/diary",
					getDate(toaddyear(baby_age, 5), toaddyear(baby_age, 6), "0"));
			break;
		}
	}

	public void getList() {
		Log.e("diarylog", "------------getList()----");
		showProgress();
		new SearchDiary().execute("/rest2/util/query/diary", getDate("0",
				"0"));
		// Cleared after execute but before the result arrives, so initdata takes the calendar
		// branch.
		isSearch = false;
	}

	/**
	 * Page "0" replaces arry, and any other page is appended to it.
	 */
	public void getMorList(String pageNum) {
		SearchDiary task = new SearchDiary();
		task.appendPage = !"0".equals(pageNum);
		task.execute("/rest2/util/query/diary", getDate("0",
				pageNum));
	}

	/**
	 * Drops the calendar and rebuilds alllist from the results only, in result order. The first
	 * entry for a day creates its bucket, and later entries for the same key join it.
	 */
	public void seardate(ArrayList<MotherNewDiaryBean> bean) {
		int allsize = alllist.size();
		for (int i = 0; i < allsize; i++) {
			if (alllist.get(i).list != null) {
				alllist.get(i).list.clear();
			}
		}
		// The index is cleared together with the list so that old positions cannot point into the
		// rebuilt list.
		alllistpos.clear();
		alllist.clear();
		if (bean != null) {
			int size = bean.size();
			for (int i = 0; i < size; i++) {
				MotherNewDiaryBean item = bean.get(i);
				String key = item.time.substring(0, 10);
				DiaryBean tbean;
				boolean isnew = false;
				if (alllistpos.containsKey(key)) {
					tbean = alllist.get(alllistpos.get(key));
				} else {
					isnew = true;
					tbean = new DiaryBean();

					String[] date = key.split("-");
					tbean.tip = date[0] + "年" + date[1] + "月" + date[2] + "日";
					tbean.datetime = date[0] + "-" + date[1] + "-" + date[2];
				}
				if (tbean.list == null) {
					tbean.list = new ArrayList<MotherNewDiaryBean>();

				}
				tbean.list.add(item);
				if (isnew) {
					alllist.add(tbean);
					alllistpos.put(key, alllist.size() - 1);
				}
			}
		}
	}

	/**
	 * Keeps the calendar days and empties each bucket. It then adds local entries, then server
	 * entries; days with no bucket are skipped.
	 */
	public void dodate(ArrayList<MotherNewDiaryBean> bean) {
		final int allsize = alllist.size();
		for (int i = 0; i < allsize; i++) {

			DiaryBean tbean = alllist.get(i);
			if (tbean.list != null) {

				tbean.list.clear();

			}
		}
		loadolddata();
		if (bean != null) {
			int size = bean.size();
			for (int i = 0; i < size; i++) {
				MotherNewDiaryBean item = bean.get(i);
				String key = item.time.substring(0, 10);
				DiaryBean tbean;
				if (alllistpos.get(key) != null) {
					tbean = alllist.get(alllistpos.get(key));
				} else {
					continue;
				}
				if (tbean.list == null) {
					tbean.list = new ArrayList<MotherNewDiaryBean>();

				}
				tbean.list.add(item);
			}
		}
	}

	/**
	 * Set by showDialog; onClick dismisses it after any of its buttons.
	 */
	private Dialog dialog;

	/**
	 * The dialog spans the display width and sits at the bottom. Its buttons use this activity as
	 * listener.
	 */
	public void showDialog() {

		dialog = new Dialog(DiaryMainActivity.this, R.style.bubble_dialog);
		// 在dialog外边是否可以点击
		dialog.setCanceledOnTouchOutside(true);
		// 获取Dialog对应的Window
		final Window dialogWindow = dialog.getWindow();

		WindowManager manager = getWindowManager();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();

		dialogWindow.setGravity(Gravity.BOTTOM);
		params.width = manager.getDefaultDisplay().getWidth();
		dialogWindow.setAttributes(params);

		dialog.setContentView(R.layout.diarydialog);
		dialog.show();

		dialog.findViewById(R.id.pic_photograph).setOnClickListener(this);
		dialog.findViewById(R.id.pic_selectfile).setOnClickListener(this);
		dialog.findViewById(R.id.pic_picturecancel).setOnClickListener(this);
	}

	protected void doPhotograph() {
		isAddOne = true;
		String[] dir = FileUtil
				.getImagePath(this, "/lmyr/photos/diary/");

		// dir[0] + dir[1] comes from FileUtil.getImagePath. The same URI is cropped when request
		// 200 returns.
		takeimageUri = Uri.parse("file://" + dir[0] + dir[1]);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, takeimageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		this.startActivityForResult(intent, 200);
	}

	/**
	 * Reuses request code 100, which onActivityResult handles as a gallery pick.
	 */
	public void doSelectPhoto() {
		isAddOne = true;
		Intent intent = new Intent();

		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, 100);

	}

	/**
	 * Splits the photo entries off the UI thread and saves the flag so the split runs once.
	 * Afterwards, on the UI thread, it builds the days, runs init and starts the load.
	 */
	class ChangePhotoToOne extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			divphontesToOne();
			ExportFootToDiary.setDivDiaryPhoneToOney(mContext, true);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			finishProgress();
			addDATA(baby_age);
			init();
			getList();
		}
	}
}
