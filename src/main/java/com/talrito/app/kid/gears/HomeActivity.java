/*
 * Drives the app's home screen. onCreate restores login state, asks for the baby's birthday when
 * no name is saved, and turns the baby's age in days into starday, the key for home content cached
 * per day. Network tasks run only for keys whose cache is short. Their callbacks store results and
 * post FILL_HOME to mHandler, whose fillHomeData rebuilds the ListItemObj pages that ImaAdapter
 * shows in the Gallery, with one dot per page in action_dir. mHandler also advances the carousel
 * every five seconds, while TouchListener and ItemOnClick turn taps and swipes into navigation.
 */
package com.talrito.app.kid.gears;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.base.UITools;
import com.talrito.app.base.asnyctask.AsyncCheckNewVersion;
import com.talrito.app.base.asnyctask.AsyncFetchEventlistAction;
import com.talrito.app.base.asnyctask.AsyncFetchHomeAction;
import com.talrito.app.base.asnyctask.AsyncHomeFecthDayreader;
import com.talrito.app.base.asnyctask.AsyncHomeFecthIaskLatest;
import com.talrito.app.base.asnyctask.AsyncHomeFecthIaskSelet;
import com.talrito.app.base.asnyctask.AsyncUpdateToServer;
import com.talrito.app.base.service.DownAPK;
import com.talrito.app.base.service.PushService;
import com.talrito.app.http.HttpResource;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.accountnew.KeepAccountNewActivity;
import com.talrito.app.kid.gears.diarynew.DiaryMainActivity;
import com.talrito.app.kid.gears.iask.event.IAskEeventListActivity;
import com.talrito.app.kid.gears.iask.event.IAskEventDetailActivity;
import com.talrito.app.kid.gears.iask.event.IAskEventInforActivity;
import com.talrito.app.kid.gears.iask.event.IAskEventRegActivity;
import com.talrito.app.kid.gears.iask2Bean.IaskActionBean;
import com.talrito.app.kid.gears.iask2Bean.IaskPageBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.gears.iask2Bean.IaskQuestionBean;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.gears.ibaby.IbabyActivity;
import com.talrito.app.kid.gears.ireader.ArticleBean;
import com.talrito.app.kid.gears.ireader.CommunicationActivity;
import com.talrito.app.kid.gears.ireader.ParseAritcleBean;
import com.talrito.app.kid.gears.ireader.YuerYouDaoDetailAct;
import com.talrito.app.kid.gears.ireader.YuerYouDaoListAct;
import com.talrito.app.kid.gears.set.SetNew;
import com.talrito.app.kid.gears.survey.SurveyMainActivity;
import com.talrito.app.kid.gears.temperature.TemperatureNewActivity;
import com.talrito.app.kid.gears.vaccine.VaccineActivity;
import com.talrito.app.kid.gears.weiyan.WeiYanMainActivity;
import com.talrito.app.kid.json.BabyEditInfo;
import com.talrito.app.kid.medical.SearchDoctorHospital;
import com.talrito.app.kid.medicalfiles.FilesMainActivity;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.prefs.HomeFetchDataPre;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.prefs.UpdatePrefs;
import com.talrito.app.kid.sqlite.bean.IAakEventBean;
import com.talrito.app.kid.sqlite.dbdao.IAaskAccountDAO;
import com.talrito.app.kid.sqlite.dbdao.IAaskEventDAO;
import com.talrito.app.kid.sqlite.dbdao.RecordDAO;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.sqlite.dbinterface.IRecordDAO;
import com.talrito.app.kid.util.DataEncryption;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.FileHelper;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.ResoureUtil;
import com.talrito.app.views.HealthToolView;
import com.talrito.app.views.LiftToolView;
import com.talrito.app.views.QuickInputPanle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Implements the click and focus listeners itself: onClick handles the quick-entry button and
 * panel ids by switch, and onFocusChange hides the record panels when focus leaves.
 */
public class HomeActivity extends BaseScreen implements OnClickListener,
		OnFocusChangeListener {

	private static final String TAG = HomeActivity.class.getSimpleName();
	private LinearLayout layout_recvoice;
	private LinearLayout layout_record_photo;
	private Button photograph_but; // 拍照
	private Button to_record;
	private Button album_but; // 相册
	LinearLayout action_dir;
	private Button to_bbyl; // 宝宝有礼
	private Button cencel_but;
	private Button record_cencel;
	QuickInputPanle quickPanle;
	/**
	 * Carousel auto-advance interval: 1000 × 5 = 5000 ms between REFRESH_SEL messages.
	 */
	private final static int REFRESH_TIME = 1000 * 5;
	public final static int DATE_PICKER_ID = 2;
	Gallery gallery;
	private LinearLayout layout_jiankang;
	public LinearLayout layout_life;
	View reg_action;
	public final static int SHOW_LUCK = 4;
	ImaAdapter listadapter;
	private SharedPreferences signSharePre;
	/**
	 * Private message codes for mHandler; 111 and 112 lie outside the 100–104 range that
	 * handleMessage treats as save results.
	 */
	private static final int FILL_HOME = 111;
	private static final int REFRESH_SEL = 112;
	/**
	 * Resource ids used as View.setTag keys, since the keyed setTag requires a resource id.
	 * BEAN_TAG holds the bean a row stands for, and INDEX_TAG holds its statistics code such as
	 * "0009".
	 */
	private int BEAN_TAG = R.string.home_bean_tag;
	private int INDEX_TAG = R.string.home_index_tag;
	private LayoutInflater layinflater;
	HashMap<Integer, ImageView> drawableCache = new HashMap<Integer, ImageView>();
	private ManagerAsyncImageLoader mAsyncImageLoader;
	/**
	 * Set when the stored event-list JSON parses to at least one action; onResume then gives the
	 * event entry its tip background.
	 */
	private boolean hasevent = false;
	private ArrayList<IaskQuestionBean> iaskList = new ArrayList<IaskQuestionBean>();
	private ArrayList<ArticleBean> dayreader = new ArrayList<ArticleBean>();
	/**
	 * Baby's age in days, at least 1 once computed; it keys the per-day home cache that
	 * fetchHomeData and fillHomeData read and that the fetch callbacks write.
	 */
	private int starday;
	private Animation push_in, push_out;
	/**
	 * Pages the carousel shows. fillHomeData replaces this list on each run, so ImaAdapter keeps
	 * its own reference, swapped in by setData.
	 */
	ArrayList<ListItemObj> fetchAllEvent = new ArrayList<ListItemObj>();
	private String babyDays;
	public static int REG_EVENT_ID = 1;
	static boolean loction = false;
	public static boolean changetonet = false;
	public ImageView sleep_alarm;

	/**
	 * Fallback carousel images used when fewer than two content pages exist;
	 * ItemOnClick.processLocalImg matches each id again to pick a destination.
	 */
	private int[] home_itmes_res = { R.drawable.home_item_sg,
			R.drawable.home_item_diary, R.drawable.home_item_reader,
			R.drawable.home_itme_hospital };

	/**
	 * Created during field setup on the main thread, so its messages run there; network callbacks
	 * post here instead of touching views. Every branch is skipped once the activity is finishing.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				if (msg.what == FILL_HOME) {
					fillHomeData();
				} else if (msg.what == REFRESH_SEL) {
					if (!isFinishing()) {
						// Wraps to the first page after the last: with 4 pages and page 3
						// selected, sel becomes 4 and is reset to 0. The message re-posts itself,
						// so each call to fetchHomeData leaves one advance loop running.
						int size = gallery.getAdapter().getCount();
						int sel = gallery.getSelectedItemPosition();
						sel++;
						if (sel >= size) {
							sel = 0;
						}
						gallery.setSelection(sel);
						mHandler.sendEmptyMessageDelayed(REFRESH_SEL,
								REFRESH_TIME);
					}
				} else if (msg.what > 99 && msg.what < 105) {

					// Codes 100–104 are the what values given to submitData. This branch expects
					// msg.obj to be an Integer: 1 means saved and lets the quick-input panel
					// finish that entry, and any other value shows a save-failed toast.
					if (((Integer) msg.obj).intValue() == 1) {

						quickPanle.submitOK(msg.what);
					} else {
						Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		};
	};
	/**
	 * Counts reports from the two question fetches, latest and selection. It is never reset, so
	 * from the second report on, every report refills the home screen.
	 */
	private int fetchIaskState = 0;
	/**
	 * Built in onCreate and used by onResume to register homePressReceiver, so onCreate must run
	 * first.
	 */
	IntentFilter homeFilter = null;

	/**
	 * Created on first use and reused. The container is emptied when hidden, so the same view can
	 * be added again without still having a parent.
	 */
	private HealthToolView healthToolView = null;
	private LiftToolView liftToolView = null;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_new);
		setBackGroudColor(0xffffff);

		// Puts the saved session cookie into the shared HTTP state before onCreate starts any
		// network task.
		HttpResource.jsession = MyPrefs.getCook(mContext);

		// Loads the stored account only while the static curaccoun is null, so later instances in
		// the same process skip the database read.
		if (IaskMainActivity.curaccoun == null) { // 数据初始化

			IAaskAccountDAO dao = new IAaskAccountDAO(this);
			IaskMainActivity.curaccoun = dao.fetchAllData();
			dao.close();

			// With no saved logon string but a stored username, rebuilds the logon JSON from the
			// local account, with the password as an MD5 string. Its shape is
			// {"user":{"username":"…","pwd":"…","appType":"1","authCode2":""}}.
			if (MyPrefs.getLogonString(mContext).length() == 0) { // 如果未登录
				// / 如果 当前已经有注册过的 帐号
				if (IaskMainActivity.curaccoun.username != null
						&& IaskMainActivity.curaccoun.username.length() > 0) {

					StringBuffer sb = new StringBuffer();
					sb.append("{\"user\":{\"username\":\"")
							.append(IaskMainActivity.curaccoun.username)
							.append("\",");
					try {
						sb.append("\"pwd\":\"").append(
								DataEncryption
										.getMD5Str(IaskMainActivity.curaccoun.pass))
								.append("\",");
					} catch (Exception e) {
						e.printStackTrace();
					}
					sb.append("\"appType\":\"1\",");
					String authCode2 = "";
					sb.append("\"authCode2\":\"").append(authCode2)
							.append("\"}}");
					MyPrefs.setLogonString(mContext, sb.toString());
				}
			}
		}

		// Kept for ImaAdapter, which inflates every page and row through it.
		layinflater = getLayoutInflater();

		mAsyncImageLoader = new ManagerAsyncImageLoader();
		mAsyncImageLoader.setImg(11, 11);

		// Binds views and creates listadapter first, because fetchHomeData, called later in
		// onCreate, runs fillHomeData, which uses listadapter and action_dir.
		findViewByIds3();
		checkNewClient();
		// Unpacks the bundled raw archive into the reader's local folder on every start; a failure
		// is only logged and the screen still opens.
		try {
			FileHelper.UnZipFolder(R.raw.ymt, FileHelper.IREADER_YMT_PAHT,
					getResources());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Copies name and birth date from the stored baby JSON into MyPrefs, which the name check
		// just below reads.
		initBabyAndStarService();

		String obj = MyPrefs.getBabyName(this);
		// No saved name means no baby profile yet. The birthday dialog opens, and its OK button
		// leads to savababyInfor, which computes starday and fetches the home data.
		if (obj == null || obj.length() == 0) { // 未登记宝宝信息
			showDialog(DATE_PICKER_ID);
		} else {

			// Only for a logged-in user: the sync screen opens while no first-in marker for
			// SyncDataActivity has been stored.
			if (MyPrefs.getLogonString(mContext).length() > 0) {
				// 判断是否是首次 进入 同步数据界面
				if (MyPrefs.getFirstIn(mContext, SyncDataActivity.class
						.getSimpleName()).length() == 0) {
					Intent isyncIntent = new Intent(mContext,
							SyncDataActivity.class);
					startActivity(isyncIntent);
				}
			}
		}
		// The age in days comes from DateUtil.getDays2 on the stored birth date. If the JSON
		// cannot be parsed, babyDays falls back to "1". With no birth date it stays null, so the
		// block below is skipped and starday keeps 0.
		try {
			BabyEditInfo inforone = new BabyEditInfo(
					BabyInfoPrefs.getBabyInfo());
			if (inforone != null) {
				String birth_date = inforone.getBirthDate();
				if (birth_date != null && !birth_date.equals("")) {
					babyDays = DateUtil.getDays2(birth_date);

					QLog.debug("Home  baby days========", babyDays);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			babyDays = "1";// 默认为 1天;
		}

		if (babyDays != null) {

			// The year and month split adds back up to the raw count. For 400 days, babyYear is 1,
			// babyMonth is 28 / 31 = 0 and 400 % 31 is 28, so starday is 372 + 0 + 28 = 400. Exact
			// multiples of 31 reach the same total through the first branch; for example, 62 gives
			// 0 + 2 × 31 = 62.
			int realday = Integer.parseInt(babyDays) ;

			int babyYear = realday / 372;
			int babyMonth = ((realday % 372) / 31);

			if (realday != 0 && realday % 31 == 0) {
				starday = babyYear * 372 + babyMonth * 31;
			} else {
				starday = babyYear * 372 + babyMonth * 31 + realday % 31;
			}
			// A count of 0 becomes 1, so a computed starday is never below 1.
			if (starday <= 1) {
				starday = 1;
			}
			QLog.debug(TAG, starday + "");
			MyPrefs.setEnterHome(this, starday+"");
			fetchHomeData();

		}
		// Runs even when babyDays was null, in which case it stores "0".
		MyPrefs.setDayReadtip(GlobalContext.mContext, starday+"");

		// Matches the system broadcast sent when system dialogs close, which homePressReceiver
		// inspects for the Home key.
		homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		
		if (IsConnent.isConnect(GlobalContext.mContext)
				&& UpdatePrefs.getUpdateUrl(mContext).length() == 0  ) {
		}

	}

	/**
	 * Rebuilds the carousel from cached JSON in a fixed order: home events, then the day-reader
	 * group, then the three-question group. With fewer than two pages, everything is replaced by
	 * the local images. It then draws one dot per page with the first highlighted, keeping the dot
	 * count equal to the adapter count that ItemListener relies on.
	 */
	private synchronized void fillHomeData() {
		// 获取宝贝见面 event
		if (fetchAllEvent != null) {
			fetchAllEvent.clear();
		}
		if (iaskList != null) {
			iaskList.clear();
		}
		// The old lists are cleared first, so the adapter sees an empty list until setData below
		// swaps in the new one.
		fetchAllEvent = new ArrayList<ListItemObj>();
		iaskList = new ArrayList<IaskQuestionBean>();
		
		// Each parsed home action becomes its own carousel page of type "event".
		ArrayList<IaskActionBean> list = IaskParseJson
				.parseAction(MyPrefs.getHomeEvent( this));
		if (list.size() > 0) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				ListItemObj item = new ListItemObj();
				item.type = "event";
				item.items = list.get(i);
				fetchAllEvent.add(item);
			}
		}

		// The event list is parsed only to set hasevent; its items are not shown in the carousel.
		ArrayList<IaskActionBean> list0 = IaskParseJson
				.parseAction(MyPrefs.getEevntListEvent( this));
		if (list0.size() > 0) {
			hasevent = true;
		}
		list0.clear();

		// 今日推荐头条 获取数据

		String data = HomeFetchDataPre.getData(mContext,starday,
				"home_reader");

		// Cached strings of 10 characters or fewer count as absent, so an empty cache adds no
		// page.
		if (data.length() > 10) {
			// All parsed articles go into one "dayreader" page; getDayreaderView later picks rows
			// from it by catalog.
			dayreader = ParseAritcleBean.getYrydList(data, true);
			if (dayreader.size() > 0) {

				ListItemObj item = new ListItemObj();
				item.type = "dayreader";
				item.items = ( dayreader);
				fetchAllEvent.add(item);
			}
		}

		// 加载精选数据

		data = HomeFetchDataPre.getData(mContext,starday,
				"home_selet_2");

		if (data.length() > 10) {

			IaskPageBean bean = IaskParseJson.parseQuestionPage(data);
			ArrayList<Object> goodlist = bean.getJsonList();
			// Takes the first three questions, and only when the page holds more than three; with
			// three or fewer, no question page is added.
			if (goodlist != null && goodlist.size() > 3) {
				for (int i = 0; i < 3; i++) {
					iaskList.add((IaskQuestionBean) goodlist.get(i));
				}
			}
		}
		if (iaskList.size() > 0) {
			ListItemObj item = new ListItemObj();
			item.type = "iask";
			item.items = iaskList;
			fetchAllEvent.add(item);
		}

		// 如果还是少于两个 数据 加载本地的内容
		if (fetchAllEvent.size() < 2) {
			fetchAllEvent = new ArrayList<ListItemObj>();
			int size = home_itmes_res.length;
			for (int i = 0; i < size; i++) {
				ListItemObj item = new ListItemObj();
				item.type = "local";
				item.items = home_itmes_res[i];
				fetchAllEvent.add(0, item);
			}
		}

		// setData only swaps the reference, so notifyDataSetChanged is needed for the Gallery to
		// redraw.
		listadapter.setData(fetchAllEvent);
		listadapter.notifyDataSetChanged();
		action_dir.removeAllViews();
		int size = fetchAllEvent.size();
		// Dots are 20 × 20; the first is drawn with baix and the rest with bais, the same pair
		// ItemListener switches between on selection.
		LayoutParams lp = new LayoutParams(20, 20);
		for (int i = 0; i < size; i++) {

			ImageView im = new ImageView(mContext);
			if (i == 0) {
				im.setImageResource(R.drawable.baix);
			} else {
				im.setImageResource(R.drawable.bais);

			}
			im.setScaleType(ScaleType.CENTER);
			action_dir.addView(im, lp);
		}

	}

	/**
	 * Starts a network fetch for each of the three per-day cache keys whose cached text is shorter
	 * than 10 characters, so a day already cached causes no request. It then draws whatever is
	 * cached. fetchDayreaderOk, fetchIaskLatesOk and fetchSelectOk store results under the same
	 * starday key and post a redraw.
	 */
	private void fetchHomeData() {
		String data = HomeFetchDataPre.getData(mContext,starday,
				"home_reader");
		if (IsConnent.isConnect(mContext) && data.length() < 10) {
			// Thread-pool executors let the three fetches run side by side.
			new AsyncHomeFecthDayreader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this , starday+"");
		}

		data = HomeFetchDataPre.getData(mContext,starday,
				"home_last");
		if (IsConnent.isConnect(mContext) && data.length() < 10) {
			new AsyncHomeFecthIaskLatest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
		}

		data = HomeFetchDataPre.getData(mContext,starday,
				"home_selet_2");
		if (IsConnent.isConnect(mContext) && data.length() < 10) {
			new AsyncHomeFecthIaskSelet().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
		}

		// 一定时间 更新 一次
		if (IsConnent.isConnect(mContext)
				&& (System.currentTimeMillis() - MyPrefs
						.getFetchActionTime(this)) > 60000) {
			new AsyncFetchHomeAction().execute(this);
			new AsyncFetchEventlistAction().execute(this);
		}

		// Starts the five-second carousel advance; each call to this method starts another such
		// loop.
		mHandler.sendEmptyMessageDelayed(REFRESH_SEL, REFRESH_TIME);

		// Draws cached content right away; fetched data replaces it when a callback posts
		// FILL_HOME.
		fillHomeData();
	}

	/**
	 * Binds the home views and installs the click routing. Navigation branches first call
	 * isBabyInforNotReady, which opens the baby-profile screen instead when no profile exists.
	 * Most branches finish this activity after opening their target.
	 */
	private void findViewByIds3() {

		quickPanle = (QuickInputPanle) findViewById(R.id.home_quick);
		quickPanle.setDonext(this);

		// Only the quick button uses the activity's own onClick; the ids below use the local home
		// listener.
		findViewById(R.id.quick).setOnClickListener(this);
		layout_jiankang = ((LinearLayout) findViewById(R.id.home_jiankang_div));

		layout_life = ((LinearLayout) findViewById(R.id.home_life_div));

		gallery = (Gallery) findViewById(R.id.home_action_list);
		action_dir = (LinearLayout) findViewById(R.id.home_action_scroll);
		// The adapter starts on the still-empty fetchAllEvent; fillHomeData later swaps in the
		// real list.
		listadapter = new ImaAdapter(fetchAllEvent);
		gallery.setAdapter(listadapter);
		gallery.setOnItemSelectedListener(new ItemListener());

		OnClickListener home = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();

				if (id == R.id.home_yrdiv) {
					// 判断宝贝信息是否录入

					if (!isBabyInforNotReady()) {
						go(CommunicationActivity.class);
						finish();
					}

				} else if (id == R.id.home_iask) {
					if (!isBabyInforNotReady()) {
						go(IaskMainActivity.class);
						finish();

					}

				}else if(id == R.id.home_jiankang_div){
					// Tapping the open overlay closes it. Emptying it lets the cached tool view be
					// added again next time, since a view that already has a parent cannot be
					// added a second time.
					layout_jiankang.removeAllViews();
					layout_jiankang.setVisibility(View.GONE );
				}else if(id == R.id.home_life_div){
					layout_life.setVisibility(View.GONE );
					layout_life.removeAllViews();
				} else if(id == R.id.home_life){
					// The tool view is created once and reused on later openings.
					if(liftToolView == null){
						liftToolView = new LiftToolView(HomeActivity.this);
					}

					layout_life.setVisibility(View.VISIBLE );
					layout_life.addView(liftToolView);
					
				} else if(id == R.id.home_jiankang){
					if(healthToolView == null){
						healthToolView = new HealthToolView(HomeActivity.this);
					}

					layout_jiankang.setVisibility(View.VISIBLE );
					layout_jiankang.addView(healthToolView);
					
				}  else if (id == R.id.home_eventdiv) {

					if (!isBabyInforNotReady()) {

						go(IAskEeventListActivity.class);
						finish();
						// Counts this entry under statistics code "3401" after the list screen is
						// opened.
						StatisticsDAO.insertDataByNumber(mContext, "3401");
					}
				} else if (id == R.id.app_set){
					
					if (!isBabyInforNotReady()) {
						go(SetNew.class);
						finish();
					}
				}

			}
		};

		layout_jiankang.setOnClickListener(home);
		layout_life.setOnClickListener(home);
		
		findViewById(R.id.app_set).setOnClickListener(home);
		findViewById(R.id.home_life).setOnClickListener(home);
		findViewById(R.id.home_jiankang).setOnClickListener(home);
		
		View v = findViewById(R.id.home_iask);
		v.setOnClickListener(home);
		findViewById(R.id.home_yrdiv).setOnClickListener(home);
		findViewById(R.id.home_eventdiv).setOnClickListener(home);

		findViewById(R.id.home_jiankang).setOnClickListener(home);

		findViewById(R.id.home_life).setOnClickListener(home);

		// Routes file, account and diary entries. Account opens only while MyPrefs.getUpFailPos is
		// 0; otherwise the sync-failure dialog is shown. The diary also requires checkLogon to
		// pass.
		OnClickListener mhome = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();

				if (id == R.id.home_iask) {

					if (!isBabyInforNotReady()) {
						go(FilesMainActivity.class);
						finish();
					}

				} else if (id == R.id.home_sel_account) {
					if (!isBabyInforNotReady()) {
						if (MyPrefs.getUpFailPos(mContext)!=0) {
							showUpdataDiag(false);
						} else {
							go(KeepAccountNewActivity.class);
							finish();
						}
					}

				} else if (id == R.id.home_sel_diary) {
					if (!isBabyInforNotReady()) {
						// 判断是否已经登录 否则进入登录
						if (checkLogon()) {
							go(DiaryMainActivity.class);
							finish();
						}
					}
				}

			}
		};


		// Routes health-tool entries. Temperature, weight and weiyan first check
		// MyPrefs.getUpFailPos and show the sync dialog while it is non-zero. Unlike the others,
		// the weiyan branch neither checks the baby profile nor finishes this activity.
		OnClickListener jiankang = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.home_sel_doctor) {
					if (!isBabyInforNotReady()) {
						forDoctor();
					}
				} else if (id == R.id.home_sel_vaccine) {
					if (!isBabyInforNotReady()) {
						go(VaccineActivity.class);
						finish();
					}
				} else if (id == R.id.home_sel_temrature) {
					if (!isBabyInforNotReady()) {
						if (MyPrefs.getUpFailPos(mContext)!=0) {
							showUpdataDiag(false);
						} else {
							go(TemperatureNewActivity.class);
							finish();
						}
					}
				} else if (id == R.id.home_sel_height) {
					if (!isBabyInforNotReady()) {
						go(FilesMainActivity.class);
						finish();
					}
				} else if (id == R.id.home_sel_weight) {
					if (!isBabyInforNotReady()) {
						if (MyPrefs.getUpFailPos(mContext) != 0) {
							showUpdataDiag(false);
						} else {
							go(SurveyMainActivity.class);
							finish();
						}
					}
				} else if (id == R.id.home_sel_headsize) {
					if (!isBabyInforNotReady()) {
						go(WeiYanMainActivity.class);
						finish();
					}
				}else if(id == R.id.home_sel_zhan2){
					layout_jiankang.setVisibility(View.GONE);
					layout_jiankang.removeAllViews();
					
				}else if(id == R.id.home_sel_weiyan){
					if (MyPrefs.getUpFailPos(mContext)!=0) {
						showUpdataDiag(false);
					} else {
						go(WeiYanMainActivity.class);
						StatisticsDAO.insertDataByNumber(mContext, "3500");
					}
				}

			}
		};

	}

	/**
	 * Checks for a new version at most once a day: the task starts only when online and after more
	 * than 1000 × 60 × 60 × 24 = 86,400,000 ms. The time is saved as soon as the task starts, so a
	 * failed check still waits a full day.
	 */
	private void checkNewClient() {
		if (IsConnent.isConnect(mContext)
				&& (System.currentTimeMillis() - UpdatePrefs
						.getLastUpdateTime(this)) > 1000 * 60 * 60 * 24) {
			new AsyncCheckNewVersion().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this,null,null);
			UpdatePrefs.putLastUpdateTime(this);
		}
	}

	/**
	 * Opens the sign preferences used by forDoctor, initialises UITools, mirrors the stored baby
	 * JSON into MyPrefs, and starts PushService from a one-shot Timer 100 ms later.
	 */
	private void initBabyAndStarService() {
		signSharePre = getSharedPreferences("sign", 0);
		UITools.init(this);


		String babyInone = BabyInfoPrefs.getBabyInfo();
		if (babyInone != null) {
			BabyEditInfo infor;
			try {
				// On a parse failure the error is logged and MyPrefs is left unchanged.
				infor = new BabyEditInfo(babyInone);
				MyPrefs.setBabyBirth(this, infor.getBirthDate());
				MyPrefs.setBabyName(this, infor.getName());

			} catch (JSONException e) {
				QLog.error("HomeNew", "宝宝信息解析错误");
			}

		}

		// The Timer thread calls this activity's class-taking startService after the 100 ms delay.
		TimerTask task = new TimerTask() {
			public void run() {
				startService(PushService.class);
			}
		};
		Timer timer = new Timer();
		timer.schedule(task, 100);

	}

	/**
	 * Refreshes the tip backgrounds and the update prompt each time the screen returns, and
	 * registers homePressReceiver, which onPause removes again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsDAO.insertDataByNumber(this, "0000");
		long noreadArticles = 0;
		String lastday = MyPrefs.getLastReadDay(this);
		String noReadLongs = MyPrefs.getNoReadArticle(this);
		// Unread articles are stored joined by "##": "a##b##c" splits into 3 entries.
		if (noReadLongs != null && !noReadLongs.equals("")) {
			noreadArticles = noReadLongs.split("##").length;
		}
		// On first run, seeds the last-read day with DateUtil.nextday for today in yyyy-MM-dd, so
		// the unread-day count below has a starting point.
		if (lastday == null || lastday.equals("")) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			Calendar nextDaty = DateUtil.nextday(cal, false);
			lastday = formatter.format(nextDaty.getTime());
			MyPrefs.setLastReadDay(this, lastday);
		}

		// Any unread day or article gives the reader entry its tip background; otherwise the
		// background is made transparent.
		long dayreads = DateUtil.getNotReadDay(lastday) + noreadArticles;
		if (dayreads > 0) {
			findViewById(R.id.home_yrdiv).setBackgroundResource(
					R.drawable.home_yrtip);
		} else {
			findViewById(R.id.home_yrdiv).setBackgroundResource(
					android.R.color.transparent);
		}
		if (hasevent) {
			findViewById(R.id.home_eventdiv).setBackgroundResource(
					R.drawable.home_yrtip);
		} else {
			findViewById(R.id.home_eventdiv).setBackgroundResource(
					android.R.color.transparent);
		}

		// The update fields are static, so a pending update dialog shows again on each resume
		// until the user taps update.
		checkUpdateTip();
		if (update_url != null) {
			showUpdateDialog();
		}
		
		registerReceiver(homePressReceiver, homeFilter);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering a receiver that is not registered throws; the error is only logged.
		if(homePressReceiver!=null){
			try{
			     this.unregisterReceiver(homePressReceiver);
			}
			catch(Exception e){
			     QLog.error(TAG, "unregisterReceiver homePressReceiver failure :" + e.getCause());
			}
		    
		}
		
	}

	/**
	 * Non-cancelable prompt whose only button opens SyncDataActivity; the entry points above show
	 * it while MyPrefs.getUpFailPos is non-zero.
	 */
	public void showUpdataDiag(boolean forceUpdate) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("同步数据失败，需要继续同步")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent isyncIntent = new Intent(mContext,
										SyncDataActivity.class);
								startActivity(isyncIntent);
							}
						}).setCancelable(false).show();
	}

	/**
	 * Static, so a pending update found by checkUpdateTip is shared by every instance of this
	 * screen; only the update-now button clears it.
	 */
	private static String update_describe = null;
	private static String update_url = null;

	/**
	 * The dialog can close only through the update-now button, which starts the DownAPK service
	 * and clears the pending update.
	 */
	private void showUpdateDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.fordoctitle)
				.setMessage(update_describe)
				.setCancelable(false)
				.setNegativeButton(R.string.update_now,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Toast.makeText(HomeActivity.this, "升级开始啦",
										Toast.LENGTH_LONG).show();
								startService(new Intent(HomeActivity.this,
										DownAPK.class));
								
								update_describe = null;
								update_url = null;
								dialog.cancel();

							}
						}).show();
	}

	/**
	 * Copies the pending update text and URL from UpdatePrefs only while isHomeNeedTip is true;
	 * otherwise the static fields keep their values.
	 */
	private void checkUpdateTip() {
		if (UpdatePrefs.isHomeNeedTip(mContext)) {
			update_describe = UpdatePrefs.getDescribe(mContext);
			update_url = UpdatePrefs.getUpdateUrl(mContext);
		}
	}

	/**
	 * Posts FILL_HOME so fillHomeData runs on the main thread; it does nothing once the activity
	 * is finishing.
	 */
	public void fetchActionOk() {
		if (!isFinishing()) {
			mHandler.sendEmptyMessage(FILL_HOME);
		}
	}

	/**
	 * Handles the ids dispatched to the activity itself; the quick button slides the quick-input
	 * panel in with the push_down_in animation.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.set_upbut:
			this.finish();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
			break;
		case R.id.quick:
			quickPanle.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_down_in));
			quickPanle.setVisibility(View.VISIBLE);
			break;
		case R.id.home_actopen:

			openRegDiv();
			break;
		case R.id.home_actclose:
			reg_action.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_down_out));
			reg_action.setVisibility(View.GONE);
			break;
		case R.id.cencel:
			setInvisible();
			break;

		case R.id.to_bbyl: {
			if (!isBabyInforNotReady()) {
				// Keeps the recording database in step with the voice folder. The folder is
				// created if missing, and when the record count differs from the file count,
				// addFileRecords is called.
				IRecordDAO dao = new RecordDAO(this);
				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/lmyr/record/voice");

				if (!file.exists()) {

					file.mkdirs();
				} else {
					if (dao.findAll().size() != file.list().length) {
						dao.addFileRecords();
					}
				}
			}
			break;

		}
		case R.id.record_cencel:
			setInvisible();
			break;

		}

	}

	/**
	 * Replaces the carousel with the locally stored home events. Each event becomes an "event"
	 * page, and the adapter is set again so the Gallery rebinds. One unselected dot is drawn per
	 * event, so ItemListener finds a dot for each position.
	 */
	private void openRegDiv() {
		reg_action.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_down_in));
		reg_action.setVisibility(View.VISIBLE);
		// 获取当前的 所有事件
		IAaskEventDAO dao1 = new IAaskEventDAO(this);
		ArrayList<IAakEventBean> list = dao1.fetchHomeEvent();

		ArrayList<ListItemObj> obj = new ArrayList<ListItemObj>();
		int size0 = list.size();
		for (int i = 0; i < size0; i++) {
			ListItemObj item = new ListItemObj();
			item.type = "event";
			item.items = list.get(i);
			obj.add(item);

		}

		listadapter.setData(obj);
		gallery.setAdapter(listadapter);
		dao1.close();
		action_dir.removeAllViews();
		int size = list.size();
		LayoutParams lp = new LayoutParams(20, 20);
		for (int i = 0; i < size; i++) {

			ImageView im = new ImageView(mContext);
			im.setImageResource(R.drawable.bais);

			im.setScaleType(ScaleType.CENTER);
			action_dir.addView(im, lp);
		}
	}

	/**
	 * Shows the doctor-search disclaimer once. Accepting stores signshare = true in the sign
	 * preferences, and later calls open SearchDoctorHospital directly.
	 */
	public void forDoctor() {
		if (signSharePre.getBoolean("signshare", false)) {
			go(SearchDoctorHospital.class);
			finish();
		} else {
			new AlertDialog.Builder(this)
					.setTitle(R.string.fordoctitle)
					.setMessage(R.string.fordocdisclaimer)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									signSharePre.edit()
											.putBoolean("signshare", true)
											.commit();
									go(SearchDoctorHospital.class);
									finish();

								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
								}
							}).show();
		}
	}

	/**
	 * Loads the push animations on first use, then hides whichever record panel is visible, using
	 * INVISIBLE so the panel keeps its place in the layout.
	 */
	private void setInvisible() {
		if (push_in == null || push_out == null) {
			push_in = AnimationUtils.loadAnimation(this, R.anim.push_in);
			push_out = AnimationUtils.loadAnimation(this, R.anim.push_out);
		}
		if (layout_recvoice.getVisibility() == View.VISIBLE) {
			layout_recvoice.setVisibility(View.INVISIBLE);
			layout_recvoice.startAnimation(push_out);
		}

		if (layout_record_photo.getVisibility() == View.VISIBLE) {
			layout_record_photo.setVisibility(View.INVISIBLE);
			layout_record_photo.setAnimation(push_out);
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			setInvisible();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key asks for confirmation, then brings up the launcher and ends the whole
		// process with System.exit(0). Returning true stops the default menu handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定退出?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									Intent intent = new Intent(
											Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_HOME);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);

									System.exit(0);

								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();

								}
							}).show();
			return true;

		}
		// Back closes an open record panel first and consumes the key; otherwise the default
		// handling leads to onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (layout_recvoice != null
					&& layout_recvoice.isShown() == true) {
				setInvisible();
				return true;
			} else if (layout_record_photo != null
					&& layout_record_photo.isShown() == true) {
				setInvisible();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back closes one layer at a time: health tools, then life tools, then the quick-input panel.
	 * Only when all are closed does it clear the carousel data, broadcast "exit", show the
	 * launcher and end the process.
	 */
	@Override
	public void onBackPressed() {
		
		if(layout_jiankang.getVisibility() == View.VISIBLE){
			layout_jiankang.setVisibility(View.GONE);
			layout_jiankang.removeAllViews();
			
		}else if(layout_life.getVisibility() == View.VISIBLE){
			layout_life.setVisibility(View.GONE);
			layout_life.removeAllViews();
			
		}
		else  if (quickPanle.getVisibility()==View.VISIBLE) {
			quickPanle.setVisibility(View.GONE);
		} else {
			// 释放内存
			if (listadapter != null) {
				// Empties the adapter's current list in place before the process exits.
				listadapter.clearData();
			}

			Intent i = new Intent("exit");
			sendBroadcast(i);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		}
	}

	/**
	 * When no baby info is stored, opens IbabyActivity, finishes this screen and returns true;
	 * callers go on to their target only on false.
	 */
	public boolean isBabyInforNotReady() {
		if (BabyInfoPrefs.getBabyInfo() == null) {
			go(IbabyActivity.class);
			finish();
			return true;
		}
		return false;
	}

	/**
	 * The picked birthday as year-month-day without zero padding, for example …-5-7. It stays null
	 * until a valid date is chosen; in that case the dialog's OK button uses today.
	 */
	String date = null;
	/**
	 * Snapshot of the time this activity was constructed; every date check compares against it,
	 * not the current time.
	 */
	Calendar cal = Calendar.getInstance();
	String birth_date = null;

	protected boolean savebaby = true;
	/**
	 * Makes the same checks as the picker's change listener below. A valid date is saved only
	 * while MyPrefs.getShowHomeNew is still empty, a flag that savababyInfor sets.
	 */
	DatePickerDialog.OnDateSetListener dateSetLitener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;
			// Rejects future dates and ages of seven years or more. byear is the whole-year
			// difference, and the month and day checks settle the edge years. With byear 0, a
			// later month, or the same month and a later day, is in the future. With byear 6, an
			// earlier month, or the same month and an earlier day, is past the limit. For example,
			// with current month index 4, year minus 6 is rejected with month 3 and accepted with
			// month 5.
			int byear = cal.get(Calendar.YEAR) - year;
			if (year > cal.get(Calendar.YEAR)) {
				Toast.makeText(
						HomeActivity.this,
						ResoureUtil.getResoure().getString(
								R.string.day_after_now), Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (byear > 6) {

				Toast.makeText(
						HomeActivity.this,
						ResoureUtil.getResoure().getString(
								R.string.input_less_7), Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				if (byear == 0) {
					if (monthOfYear > cal.get(Calendar.MONTH)) {
						Toast.makeText(
								HomeActivity.this,
								ResoureUtil.getResoure().getString(
										R.string.day_after_now),
								Toast.LENGTH_SHORT).show();
						return;
					} else if (monthOfYear == cal.get(Calendar.MONTH)) {

						if (dayOfMonth > cal.get(Calendar.DAY_OF_MONTH)) {
							Toast.makeText(
									HomeActivity.this,
									ResoureUtil.getResoure().getString(
											R.string.day_after_now),
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
				} else if (byear == 6) {
					if (monthOfYear < cal.get(Calendar.MONTH)) {
						Toast.makeText(
								HomeActivity.this,
								ResoureUtil.getResoure().getString(
										R.string.input_less_7),
								Toast.LENGTH_SHORT).show();
						return;
					} else if (monthOfYear == cal.get(Calendar.MONTH)) {
						if (dayOfMonth < cal.get(Calendar.DAY_OF_MONTH)) {
							Toast.makeText(
									HomeActivity.this,
									ResoureUtil.getResoure().getString(
											R.string.input_less_7),
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
			}
			// DatePicker months are zero-based, hence mMonth + 1.
			date = year + "-" + (mMonth + 1) + "-" + mDay;
			if(MyPrefs.getShowHomeNew(GlobalContext.mContext).length() ==0 ){
				savababyInfor();
			}
		}
	};;

	String babyname = null;
	String babybrithday = null;

	/**
	 * Builds the birthday picker for DATE_PICKER_ID and the lottery-result dialog for SHOW_LUCK;
	 * any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == DATE_PICKER_ID) {
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			// Starts the picker on a stored year-month-day birth_date when one is set, converting
			// its 1-based month to the picker's zero-based index; otherwise the picker starts on
			// today's date.
			if (birth_date != null && !birth_date.equals("")) {
				String[] date = birth_date.split("-");
				if (date != null && date.length != 0) {
					year = Integer.parseInt(date[0]);
					month = Integer.parseInt(date[1]);
					day = Integer.parseInt(date[2]);
					month -= 1;
				}
			}
			QLog.verbose(year + "-" + month + "-" + day);

			View v = LayoutInflater.from(this).inflate(
					R.layout.home_setbaybirth, null);
			DatePicker datePicker = (DatePicker) v
					.findViewById(R.id.home_datePicker);
			// Validates each spin like dateSetLitener. An invalid date only shows a toast and
			// leaves date at the last valid pick.
			datePicker.init(year, month, day,
					new DatePicker.OnDateChangedListener() {

						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							int mMonth = monthOfYear;
							int mDay = dayOfMonth;
							int byear = cal.get(Calendar.YEAR) - year;
							if (year > cal.get(Calendar.YEAR)) {
								Toast.makeText(
										HomeActivity.this,
										ResoureUtil
												.getResoure()
												.getString(
														R.string.day_after_now),
										Toast.LENGTH_SHORT).show();
								return;
							} else if (byear > 6) {

								Toast.makeText(
										HomeActivity.this,
										ResoureUtil
												.getResoure()
												.getString(
														R.string.input_less_7),
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								if (byear == 0) {
									if (monthOfYear > cal.get(Calendar.MONTH)) {
										Toast.makeText(
												HomeActivity.this,
												ResoureUtil
														.getResoure()
														.getString(
																R.string.day_after_now),
												Toast.LENGTH_SHORT).show();
										return;
									} else if (monthOfYear == cal
											.get(Calendar.MONTH)) {

										if (dayOfMonth > cal
												.get(Calendar.DAY_OF_MONTH)) {
											Toast.makeText(
													HomeActivity.this,
													ResoureUtil
															.getResoure()
															.getString(
																	R.string.day_after_now),
													Toast.LENGTH_SHORT).show();
											return;
										}
									}
								} else if (byear == 6) {
									if (monthOfYear < cal.get(Calendar.MONTH)) {
										Toast.makeText(
												HomeActivity.this,
												ResoureUtil
														.getResoure()
														.getString(
																R.string.input_less_7),
												Toast.LENGTH_SHORT).show();
										return;
									} else if (monthOfYear == cal
											.get(Calendar.MONTH)) {
										if (dayOfMonth < cal
												.get(Calendar.DAY_OF_MONTH)) {
											Toast.makeText(
													HomeActivity.this,
													ResoureUtil
															.getResoure()
															.getString(
																	R.string.input_less_7),
													Toast.LENGTH_SHORT).show();
											return;
										}
									}
								}
							}
							date = year + "-" + (mMonth + 1) + "-" + mDay;
						}
					});
			// Non-cancelable, so the dialog closes only through its OK button.
			dialog = new AlertDialog.Builder(this).setTitle("设置宝宝生日")
					.setView(v).setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirming without moving the picker leaves date null, so today's
							// date in yyyy-MM-dd is saved instead.
							if (date == null) {
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd");
								date = format.format(new Date());
							}

							savababyInfor();

						}
					}).create();

			savebaby = false;
		} else if (SHOW_LUCK == id) {
			// Looks up the lottery result for the event the current account joined. The stored
			// text is split on '#' into the event id and the prize level.
			String eventid = IAskMyActionPre.getJoinLogonLuck(mContext,IaskMainActivity.curaccoun.serverid);
			String luck = IAskMyActionPre.getLucyEventID(mContext, eventid);
			// Text of two characters or fewer means there is no result, and dialog stays null.
			if (luck.length() > 2) {
				final String[] d = luck.split("#");
				String tip = "恭喜您获得了" + d[1] + "等奖";
				// "-3" marks no prize; any other level is shown in the congratulation text.
				if (d[1].equals("-3")) {
					tip = "您在抽奖活动中，没有中奖";
				}
				
				dialog = new AlertDialog.Builder(HomeActivity.this).setMessage(tip).setPositiveButton("查看", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						Intent t=new Intent(mContext,IAskEventRegActivity.class);
						t.putExtra("eventid", d[0]);
						startActivity(t);
						// Both buttons clear the stored result for this event id; "查看" also opens
						// the event's registration screen.
						IAskMyActionPre.setLucyEventID(mContext, d[0], "", "");
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						IAskMyActionPre.setLucyEventID(mContext, d[0], "", "");
						dialog.dismiss();
					}
				}).setCancelable(false).create();
				
			}
		}
		return dialog;
	}

	/**
	 * Saves the chosen birthday, then re-reads it to compute babyDays and starday as onCreate
	 * does. It stores starday, fetches the home data for that day and opens IAskRegActivity.
	 * complete must run first, because the re-read comes from the BabyInfoPrefs it updates.
	 */
	protected void savababyInfor() {
		MyPrefs.setShowHomeNew( mContext);
		complete("宝宝", date);
		
		try {
			BabyEditInfo inforone = new BabyEditInfo(
					BabyInfoPrefs.getBabyInfo());
			if (inforone != null) {
				String birth_date = inforone.getBirthDate();
				if (birth_date != null && !birth_date.equals("")) {
					babyDays = DateUtil.getDays2(birth_date);
				}
			}
		} catch (JSONException e) {
			// On a parse failure, babyDays keeps its previous value.
			e.printStackTrace();
		}

		// Same as onCreate: because 372 is 12 × 31, starday is the raw day count (at least 1), so
		// the home data is cached under the same key on the first run and on later starts.
		int realday = Integer.parseInt(babyDays);

		int babyYear = realday / 372;
		int babyMonth = ((realday % 372) / 31);

		if (realday != 0 && realday % 31 == 0) {
			starday = babyYear * 372 + babyMonth * 31;
		} else {
			starday = babyYear * 372 + babyMonth * 31 + realday % 31;
		}
		if (starday <= 1) {
			starday = 1;
		}

		MyPrefs.setEnterHome(mContext,starday+"");

		fetchHomeData();
		Intent t = new Intent(mContext, IAskRegActivity.class);
		startActivity(t);
	}

	/**
	 * Writes name and birthday to MyPrefs, and as {"BabyInfoExt":{"birthDate":"…","name":"…"}} to
	 * BabyInfoPrefs, then sets the baby info version to 1.
	 */
	private void complete(String text1, String text2) {
		babyname = text1;
		babybrithday = text2;

		String param = "{\"BabyInfoExt\":{\"birthDate\":\"" + text2
				+ "\",\"name\":\"" + text1 + "\"}}";
		MyPrefs.setBabyName(this, babyname);
		MyPrefs.setBabyBirth(this, babybrithday);
		BabyInfoPrefs.update(param);
		
		MyPrefs.setBabyInforVersion( mContext,1);
		QLog.debug(TAG + "保存宝宝信息",  param);
	}

	/**
	 * Stores the day-reader JSON under starday and posts FILL_HOME, so the redraw runs on the main
	 * thread.
	 */
	public void fetchDayreaderOk(String result) {
		HomeFetchDataPre.setData(mContext,starday,
				"home_reader",result);
		mHandler.sendEmptyMessage(FILL_HOME);
	}

	/**
	 * Stores the latest-question JSON. It shares fetchIaskState with fetchSelectOk, so the redraw
	 * waits for both: the first report makes the count 1, and the second makes it 2 and posts
	 * FILL_HOME.
	 */
	public void fetchIaskLatesOk(String result) {
		HomeFetchDataPre.setData(	mContext, starday,
				"home_last", result);
		fetchIaskState++;
		if (fetchIaskState > 1) {

			mHandler.sendEmptyMessage(FILL_HOME);
		}
	}

	/**
	 * Stores the selection page that fillHomeData reads for the question group, then counts toward
	 * the shared redraw trigger.
	 */
	public void fetchSelectOk(String result) {
		HomeFetchDataPre.setData(	mContext,starday,
				"home_selet_2",  result);
		fetchIaskState++;
		if (fetchIaskState > 1) {

			mHandler.sendEmptyMessage(FILL_HOME);
		}
	}

	/**
	 * Passes mHandler and the what code to AsyncUpdateToServer; handleMessage treats codes 100–104
	 * as save results.
	 */
	public void submitData(final String data, final String url, final int what) {
		new AsyncUpdateToServer().execute(mHandler,url, data,what);
	}

	/**
	 * Turns ListItemObj pages into Gallery views. Each page builds its own view tree from its
	 * type, and the rows inside carry BEAN_TAG and INDEX_TAG so ItemOnClick can act on them. Every
	 * call inflates new views; convertView is passed along but not reused.
	 */
	public class ImaAdapter extends BaseAdapter {

		private ArrayList<ListItemObj> fetchAllEvent;

		ItemOnClick itemonclick;
		TouchListener touch;

		/**
		 * Icon and title lookups keyed by reader catalogId "2" to "5".
		 */
		Hashtable<String, Integer> lefticontable = new Hashtable<String, Integer>();
		Hashtable<String, Integer> righticontable = new Hashtable<String, Integer>();
		Hashtable<String, String> name = new Hashtable<String, String>();
		/**
		 * Display order of the reader catalogs. A catalog's index here also picks its statistics
		 * code, from 0 → "0009" to 3 → "0012".
		 */
		String[] lefticons = { "2", "5", "4", "3" };
		String[] right = { "2", "5", "4", "3" };

		public ImaAdapter(ArrayList<ListItemObj> events) {
			fetchAllEvent = events;

			itemonclick = new ItemOnClick();
			touch = new TouchListener();
			
			lefticontable.put("2", R.drawable.home_item_yr_left);
			lefticontable.put("3", R.drawable.home_item_reader_lef);
			lefticontable.put("4", R.drawable.home_item_qinzi_lef);
			lefticontable.put("5", R.drawable.home_item_xiachu_left);

			righticontable.put("2", R.drawable.home_item_yr_right);
			righticontable.put("3", R.drawable.home_item_reader_right);
			righticontable.put("4", R.drawable.home_item_qinzi_right);
			righticontable.put("5", R.drawable.home_item_xiachu_right);

			name.put("2", "育儿有道");
			name.put("3", "麻麻悦读");
			name.put("4", "亲子乐活");
			name.put("5", "辣妈下厨");
		}

		public int getCount() {
			return fetchAllEvent.size();
		}

		public Object getItem(int position) {
			return fetchAllEvent.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Empties the list the adapter holds in place; the list object itself stays referenced.
		 */
		public void clearData() {
			if (fetchAllEvent != null) {
				fetchAllEvent.clear();
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (position > getCount()) {
				return new TextView(mContext);
			}

			View v = null;

			// Pages holding an IaskActionBean become event views whatever their type string. The
			// rest are chosen by type, and any other type is drawn as the day-reader group.
			ListItemObj obj = fetchAllEvent.get(position);
			if (obj.items instanceof IaskActionBean) {
				IaskActionBean bean = (IaskActionBean) obj.items;
				v = getEeventView(convertView, bean);
				v.setTag(BEAN_TAG, bean);
				v.setOnClickListener(itemonclick);
				v.setOnTouchListener(touch);
			} else if (obj.type.equals("iask")) {// 问答
				v = getIaskView(convertView, obj.items);
			} else if (obj.type.equals("local")) {
				v = getLocalView(convertView, obj.items);

			} else {// 日阅读
				v = getDayreaderView(convertView, obj.items);

			}

			return v;
		}

		/**
		 * A local page carries a drawable id, which becomes the image background and the BEAN_TAG
		 * that processLocalImg maps to a screen.
		 */
		private View getLocalView(View convertView, Object items) {
			View view = layinflater.inflate(R.layout.home_local_item, null);
			ImageView img = (ImageView) view.findViewById(R.id.home_local_img);
			img.setBackgroundResource((Integer) items);
			img.setTag(BEAN_TAG, items);
			img.setOnClickListener(itemonclick);
			img.setOnTouchListener(touch);
			return view;
		}

		/**
		 * Picks one of three layouts from the day of the month: day % 3 gives 0 or 1 for text rows
		 * starting with the left or right style, and 2 for the four-image grid. The grid needs all
		 * four catalogs, so if any is missing the layout falls back to 0. For example, on day 14,
		 * 14 % 3 = 2 gives the grid only if catalogs 2, 5, 4 and 3 are all present.
		 */
		private View getDayreaderView(View convertView, Object items) {
			// 获取当前天 进行 四个排序 如果当前四个 图标都存在 根据天[date % 3 ] 进行UI的定位
			@SuppressWarnings("unchecked")
			ArrayList<ArticleBean> list = (ArrayList<ArticleBean>) items;

			LinearLayout out = new LinearLayout(mContext);
			out.setOrientation(LinearLayout.VERTICAL);

			Date data = new Date();
			int type = data.getDate() % 3;
			int tempsize = 0;
			int size = lefticons.length;
			for(int i=0;i<size;i++){
				if(findBean(lefticons[i], list)!=-1){
					tempsize ++;
				}
			}
			if(tempsize !=4){
				type =0;
			}
			if (type == 0) {
				get4readItem2(out, list, 2);
			} else if (type == 1) {
				get4readItem2(out, list,1);
			} else if (type == 2) {
				// 只有 图片的类型

				get4readItem3(out, list);

			}
			return out;

		}

		/**
		 * Called only when all four catalogs exist, so no findBean here returns -1. The first
		 * article gets the title and large icon, and the other three only images, each tagged with
		 * its statistics code.
		 */
		private void get4readItem3(LinearLayout out, ArrayList<ArticleBean> list) {
			ArticleBean bean = list.get(findBean(lefticons[0], list));
			ArticleBean bean1 = list.get(findBean(lefticons[1], list));
			ArticleBean bean2 = list.get(findBean(lefticons[2], list));
			ArticleBean bean3 = list.get(findBean(lefticons[3], list));

			View v = layinflater.inflate(R.layout.home_reader_item3, null);
			String url = GlobalContext.PROJECT_SERVER + bean.img;
			ImageView img = (ImageView) v.findViewById(R.id.home_reader_icon);
			fetchImage(url, img);

			TextView tile = (TextView) v.findViewById(R.id.home_reader_title);
			tile.setText(bean.title);
			// A title containing 您的宝宝 loses its first four characters and keeps the tip marker
			// visible; other titles hide the marker.
			if (bean.title.indexOf("您的宝宝") > -1) {
				tile.setText(bean.title.substring(4));
			} else {
				v.findViewById(R.id.home_ireader_tip).setVisibility(View.GONE);
			}
			setLisner(tile, bean, this.touch,"0009");
			setLisner(img, bean, this.touch,"0009");
			setLisner(v.findViewById(R.id.line1), bean, this.touch  ,"0009");
			
			

			url = GlobalContext.PROJECT_SERVER + bean1.img;
			ImageView img1 = (ImageView) v.findViewById(R.id.home_reader_icon1);
			fetchImage(url, img1);
			setLisner(img1, bean1, this.touch,"0010");
			
			


			url = GlobalContext.PROJECT_SERVER + bean2.img;
			ImageView img2 = (ImageView) v.findViewById(R.id.home_reader_icon2);
			fetchImage(url, img2);
			setLisner(img2, bean2, this.touch,"0011");
			
			

			url = GlobalContext.PROJECT_SERVER + bean3.img;
			ImageView img3 = (ImageView) v.findViewById(R.id.home_reader_icon3);
			fetchImage(url, img3);

			setLisner(img3, bean3, this.touch,"0012");
			
			
			out.addView(v);
		}

		/**
		 * Tags a view with its statistics code and article, and attaches the shared touch and
		 * click listeners.
		 */
		private void setLisner(View tile, ArticleBean bean,TouchListener touchListener,String tag) {
			tile.setTag(INDEX_TAG, tag);
			tile.setTag(BEAN_TAG, bean);
			tile.setOnTouchListener(touch);
			tile.setOnClickListener(itemonclick);
		}

		/**
		 * Tags the ImageView with its URL so the asynchronous callback can find it in the Gallery
		 * with findViewWithTag; if the view is no longer there, the image is dropped. A cached
		 * image comes back at once and is set directly. The plain tag slot is separate from the
		 * BEAN_TAG and INDEX_TAG keyed tags.
		 */
		private void fetchImage(String url, ImageView img) {

			img.setTag(url);

			Drawable pic = mAsyncImageLoader.loadDrawable(url,
					new ManagerAsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (gallery != null && imageDrawable != null) {
								if (gallery.findViewWithTag(imageUrl) != null) {
									ImageView imageViewByTag = (ImageView) gallery
											.findViewWithTag(imageUrl);
									imageViewByTag
											.setImageDrawable(imageDrawable);
								}
							}
						}
					});

			// 如果缓存里面有直接 加载

			if (pic != null) {
				img.setImageDrawable(pic);
			}
		}

		/**
		 * Adds one text row per catalog present, in lefticons order. count rises only for rows
		 * shown, so even counts use the left-icon layout and odd counts the right-icon one. For
		 * example, with pcount 2 and only catalogs 2 and 4 present, catalog 2 gets count 2 (left),
		 * catalog 5 is skipped, and catalog 4 gets count 3 (right).
		 */
		private void get4readItem2(LinearLayout out,
				ArrayList<ArticleBean> list, int pcount) {

			int count = pcount;
			int size = lefticons.length;
			for (int i = 0; i < size; i++) {
				String key = lefticons[i];
				int index = findBean(key, list);
				if (index == -1) {
					continue;
				}
				View v;
				if (count % 2 == 0) {
					v = layinflater.inflate(R.layout.home_reader_item1, null);

				} else {
					v = layinflater.inflate(R.layout.home_reader_item1_1, null);
				}

				ArticleBean bean = list.get(index);

				ImageView img = (ImageView) v.findViewById(R.id.home_reader_icon);
				if (count % 2 != 0) {

					img.setImageResource(righticontable.get(key));
				} else {
					img.setImageResource(lefticontable.get(key));
				}

				((TextView) v.findViewById(R.id.home_reader_title))
						.setText(bean.title);
				((TextView) v.findViewById(R.id.home_reader_describe))
						.setText(bean.describe);
				v.setTag(BEAN_TAG, bean);
				// The code depends on the catalog's position in lefticons, not on the row number,
				// so a skipped catalog does not shift the codes.
				if (i == 0) {
					v.setTag(INDEX_TAG, "0009");
				} else if (i == 1) {
					v.setTag(INDEX_TAG, "0010");
				} else if (i == 2) {
					v.setTag(INDEX_TAG, "0011");
				} else if (i == 3) {
					v.setTag(INDEX_TAG, "0012");
				}
				v.setOnTouchListener(touch);
				v.setOnClickListener(itemonclick);
				out.addView(v);
				count++;
			}
		}

		/**
		 * Linear search returning the index of the first article whose catalogId matches, or -1.
		 */
		private int findBean(String catalogId, ArrayList<ArticleBean> list) {
			int size =  list.size();
			for(int i=0;i<size;i++){
				if(list.get(i).catalogId.equals(catalogId)){
					return i;
				}
			}

			return -1;
		}

		/**
		 * Builds one row per question with avatar, name, region, answer count and doctor badge,
		 * giving rows statistics codes "0006" to "0008" by position. With two or three questions,
		 * an extra row with a hidden icon is appended.
		 */
		private View getIaskView(View convertView, Object items) {
			LinearLayout out = new LinearLayout(mContext);
			out.setOrientation(LinearLayout.VERTICAL);

			@SuppressWarnings("unchecked")
			ArrayList<IaskQuestionBean> list = (ArrayList<IaskQuestionBean>) items;
			int size = list.size();
			for (int i = 0; i < size; i++) {

				View v = layinflater.inflate(
						R.layout.home_question_list_item, null);
				IaskQuestionBean bean = list.get(i);
				String userimgurl = bean.getImg();

				if (userimgurl != null && userimgurl.length() > 0) {
					String url = GlobalContext.PROJECT_SERVER + userimgurl;
					ImageView img = (ImageView) v
							.findViewById(R.id.home_i_ask_person_head);
					img.setTag(url);

					Drawable pic = mAsyncImageLoader.loadDrawable(url,
							new ManagerAsyncImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(
										Drawable imageDrawable, String imageUrl) {
									if (gallery != null && imageDrawable != null) {
										if (gallery.findViewWithTag(imageUrl) != null) {
											ImageView imageViewByTag = (ImageView) gallery
													.findViewWithTag(imageUrl);
											imageViewByTag
													.setImageDrawable(imageDrawable);
										}
									}
								}
							});

					// 如果缓存里面有直接 加载

					if (pic != null) {
						img.setImageDrawable(pic);
					}

				}
				((TextView) v.findViewById(R.id.home_i_ask_person_name))
						.setText(bean.getUserName());
				((TextView) v.findViewById(R.id.home_i_ask_person_mark))
						.setText("");
				((TextView) v.findViewById(R.id.home_i_ask_address))
						.setText(bean.getRegion());

				String content = bean.getContent();
				// Strips a leading bracketed label: "[tag]question" becomes "question". Without a
				// closing bracket the text is kept as it is.
				if (content.startsWith("[")) {
					int index = content.indexOf("]");
					if (index != -1) {
						content = content.substring(index + 1);
					}
				}

				((TextView) v.findViewById(R.id.home_i_ask_answernum))
						.setText(bean.getAnswerNum());
				v.findViewById(R.id.home_type_tip).setVisibility(View.GONE);
				((TextView) v.findViewById(R.id.home_i_ask_question))
						.setText(content);


				// The doctor badge shows only when the doctor sign is exactly "1".
				if ("1".equals(bean.getDoctorSign())) {
					v.findViewById(R.id.home_i_ask_answer_doctor)
							.setVisibility(View.VISIBLE);
				} else {
					v.findViewById(R.id.home_i_ask_answer_doctor)
							.setVisibility(View.GONE);
				}
				v.setTag(BEAN_TAG, bean);
				if (i == 0) {
					v.setTag(INDEX_TAG, "0006");
				} else if (i == 1) {
					v.setTag(INDEX_TAG, "0007");
				} else if (i == 2) {
					v.setTag(INDEX_TAG, "0008");
				}
				out.addView(v);
				v.setOnTouchListener(touch);
				v.setOnClickListener(itemonclick);
			}

			if (size == 2) {
				View v = layinflater.inflate(R.layout.home_reader_item1_1, null);
				v.findViewById(R.id.home_reader_icon).setVisibility(View.INVISIBLE);
				out.addView(v);
			}
			if (size == 3) {
				View v = layinflater.inflate(R.layout.home_reader_item1_1, null);
				v.findViewById(R.id.home_reader_icon).setVisibility(View.INVISIBLE);
				out.addView(v);
			}

			return out;

		}

		/**
		 * Type "2" actions get the text layout with title, content and a small image; any other
		 * type gets the full-image layout. Images go into the view background, both from the cache
		 * and from the asynchronous callback.
		 */
		private View getEeventView(View convertView, IaskActionBean bean) {

			View iv = null;
			if (bean.getType().equals("2")) {

				iv = layinflater.inflate(R.layout.home_event_item, null);
				TextView tip = (TextView) iv
						.findViewById(R.id.home_event_gallery_question);
				TextView content = (TextView) iv
						.findViewById(R.id.home_event_gallery_answer);
				tip.setText(bean.getTitle());
				content.setText(bean.getContent());
				String url = GlobalContext.PROJECT_SERVER + bean.getImage();
				ImageView img = (ImageView) iv
						.findViewById(R.id.home_event_gallery_img);
				img.setTag(url);
				img.setTag(BEAN_TAG, bean);
				Drawable pic = mAsyncImageLoader.loadDrawable(url,
						new ManagerAsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								if (gallery != null && imageDrawable != null) {
									if (gallery.findViewWithTag(imageUrl) != null) {
										ImageView imageViewByTag = (ImageView) gallery
												.findViewWithTag(imageUrl);
										imageViewByTag
												.setBackgroundDrawable(imageDrawable);
									}
								}
							}
						});

				// 如果缓存里面有直接 加载

				if (pic != null) {
					img.setBackgroundDrawable(pic);
				}
			} else {
				iv = LayoutInflater.from(GlobalContext.mContext).inflate(
						R.layout.home_event_item2, null);
				ImageView img = (ImageView) iv
						.findViewById(R.id.home_event_gallery_bigimg);
				String url = GlobalContext.PROJECT_SERVER + bean.getImage();
				img.setTag(url);
				img.setTag(BEAN_TAG, bean);
				Drawable pic = mAsyncImageLoader.loadDrawable(url,
						new ManagerAsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								if (gallery != null && imageDrawable != null) {
									if (gallery.findViewWithTag(imageUrl) != null) {
										ImageView imageViewByTag = (ImageView) gallery
												.findViewWithTag(imageUrl);
										imageViewByTag
												.setBackgroundDrawable(imageDrawable);
									}
								}
							}
						});

				// 如果缓存里面有直接 加载

				if (pic != null) {
					img.setBackgroundDrawable(pic);
				}
				// The final setTag(bean) overwrites the URL in the row's plain tag slot. The inner
				// ImageView keeps its URL tag, so the loader callback still reaches the image.
				iv.setTag(url);
				iv.setTag(BEAN_TAG, bean);

				iv.setTag(bean);

			}
			return iv;
		}

		/**
		 * Only swaps the list; callers must call notifyDataSetChanged or set the adapter again to
		 * redraw.
		 */
		public void setData(ArrayList<ListItemObj> events) {

			fetchAllEvent = events;

		}

	}

	/**
	 * Handles taps on carousel rows. It logs the INDEX_TAG statistics code when one is present,
	 * then dispatches on the class of the BEAN_TAG object; a view with neither tag does nothing.
	 */
	class ItemOnClick implements OnClickListener {

		@Override
		public void onClick(View v) {

			Object tag = v.getTag(BEAN_TAG);
			Object tagindex = v.getTag(INDEX_TAG);
			if (tagindex instanceof String) {
				StatisticsDAO.insertDataByNumber(mContext, (String) tagindex);
			}
			if (tag instanceof IaskActionBean) {
				IaskActionBean bean = (IaskActionBean) tag;
				processAction(bean);
			} else if (tag instanceof IAakEventBean) {
				IAakEventBean bean = (IAakEventBean) tag;

				processEvent(bean);

			} else if (tag instanceof IaskQuestionBean) {
				IaskQuestionBean bean = (IaskQuestionBean) tag;

				processIask(bean);
			} else if (tag instanceof ArticleBean) {
				ArticleBean bean = (ArticleBean) tag;

				processReader(bean);
			} else if (tag instanceof Integer) {

				int id = (Integer) tag;
				processLocalImg(id);

			}

		}

		private void processAction(IaskActionBean tag) {
			goAction(tag.getAction(), tag);
		}

		/**
		 * Each fallback image maps to the screen it shows; the hospital image goes through the
		 * disclaimer in forDoctor.
		 */
		private void processLocalImg(Integer tag) {
			int id = (Integer) tag;
			if (id == R.drawable.home_item_diary) {
				goAndFinish(DiaryMainActivity.class, 0);
			} else if (id == R.drawable.home_item_sg) {
				goAndFinish(SurveyMainActivity.class, 0);
			} else if (id == R.drawable.home_item_reader) {
				goAndFinish(YuerYouDaoListAct.class, 0);
			} else if (id == R.drawable.home_itme_hospital) {
				forDoctor();
			}
		}

		/**
		 * Opens the article detail with the catalog id parsed to an int, the release date, the
		 * search flag "true" and the bean itself.
		 */
		private void processReader(ArticleBean tag) {
			Intent t = new Intent(HomeActivity.this, YuerYouDaoDetailAct.class);
			t.putExtra("catalogId", Integer.parseInt(tag.catalogId));
			t.putExtra("releaseDate", tag.releaseDate);
			t.putExtra("seach", "true");
			t.putExtra("bean", tag);
			startActivity(t);
		}

		private void processIask(IaskQuestionBean bean) {
			IaskMainActivity.goQuestionDetail(HomeActivity.this, bean,false);

		}

		/**
		 * Type "2" events open registration. Type "1" events open the info screen while state is
		 * "0" and the detail screen otherwise. Each is logged under its statistics code, and any
		 * other type asks the user to upgrade the client.
		 */
		private void processEvent(IAakEventBean bean) {

			if (bean.type.equals("2")) {
				if (bean.state.equals("0")) {
					Intent t = new Intent(mContext, IAskEventRegActivity.class);
					t.putExtra("eventid", String.valueOf(bean.id));
					startActivity(t);
					StatisticsDAO.insertDataByNumber(mContext, "3403");
				} else {
					Intent t = new Intent(mContext, IAskEventRegActivity.class);
					t.putExtra("eventid", String.valueOf(bean.id));
					startActivity(t);
					StatisticsDAO.insertDataByNumber(mContext, "3403");
				}
			} else if (bean.type.equals("1")) {
				if (bean.state.equals("0")) {
					Intent t = new Intent(mContext, IAskEventInforActivity.class);
					t.putExtra("eventid", String.valueOf(bean.id));
					startActivity(t);
					StatisticsDAO.insertDataByNumber(mContext, "3405");
				} else {
					Intent t = new Intent(mContext, IAskEventDetailActivity.class);
					t.putExtra("eventid", String.valueOf(bean.id));
					startActivity(t);
					StatisticsDAO.insertDataByNumber(mContext, "3405");
				}
			} else {
				Toast.makeText(mContext, "请升级客户端", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Highlights the dot at the selected position and resets the rest. It needs a dot for every
	 * adapter position, which fillHomeData and openRegDiv both draw.
	 */
	class ItemListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

			int size = action_dir.getChildCount();

			ImageView im = (ImageView) action_dir.getChildAt(pos);
			im.setImageResource(R.drawable.baix);

			for (int i = 0; i < size; i++) {

				if (i != pos) {

					im = (ImageView) action_dir.getChildAt(i);
					im.setImageResource(R.drawable.bais);
				}
			}

		}

		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	/**
	 * One carousel page. type is "event", "dayreader", "iask" or "local", and items holds,
	 * respectively, an event bean, an ArrayList of ArticleBean, an ArrayList of IaskQuestionBean,
	 * or an Integer drawable id.
	 */
	class ListItemObj {
		String type;
		Object items;

	}

	/**
	 * Lets rows inside the Gallery act as swipe or tap targets. Down is forwarded to the Gallery,
	 * and horizontal movement beyond min_move marks a swipe. On release, a swipe moves the
	 * selection by one, and a touch without a swipe is treated as a click through a new
	 * ItemOnClick.
	 */
	public class TouchListener implements OnTouchListener {
		private float downx;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean ret = false;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downx = event.getX();
				this.movedleft = false;
				this.movedright = false;
				gallery.onTouchEvent(event);
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// For example, a down at x = 100 and a move to x = 130 exceeds 20 px, so movedleft
				// is set and the release selects the previous page; a move to x = 70 sets
				// movedright instead.
				if (event.getX() - downx > min_move) {
					movedleft = true;
				} else if (downx - event.getX() > min_move) {
					movedright = true;
				}
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (movedleft) {
					// Stops at the ends: there is no step before page 0 or past the last adapter
					// page.
					if ((gallery.getSelectedItemPosition() - 1) > -1) {
						gallery.setSelection(gallery.getSelectedItemPosition() - 1);
					}
				} else if (movedright) {
					if (listadapter.getCount() > gallery
							.getSelectedItemPosition() + 1) {
						gallery.setSelection(gallery.getSelectedItemPosition() + 1);
					}
				} else {
					ItemOnClick l = new ItemOnClick();
					l.onClick(v);
				}
				// Only the release is consumed; down and move return false.
				ret = true;
			}

			return ret;
		}

		private float min_move = 20;
		private boolean movedleft;
		private boolean movedright;
	}

	/**
	 * Empties the carousel lists when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (fetchAllEvent!=null) {
			fetchAllEvent.clear();
		}
		if (iaskList!=null) {
			iaskList.clear();
		}
		
	}
	
	
	 /**
	  * The system sends ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" when Home is pressed,
	  * and this receiver then ends the process. It is registered only between onResume and
	  * onPause.
	  */
	 private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
		    final String SYSTEM_DIALOG_REASON_KEY = "reason";
		    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        String action = intent.getAction();
		        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
		                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
		                if (reason != null) {
		                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
		                        	QLog.debug("HOME=============", "out out out............");
		                        	System.exit(0);
		                        }
		                }
		        }
		    }
		};
}
