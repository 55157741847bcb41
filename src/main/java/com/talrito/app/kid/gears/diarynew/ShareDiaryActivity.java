/*
 * Lets the user pick diary entries to add to a share list that arrives in the intent extra
 * "imglist", and returns the edited list as the activity result. onCreate marks which diary items
 * are already in that list in slediary. It then builds the type-filter list and starts a
 * SearchDiary query. The query's result is grouped by day in dodate and shown through
 * DiaryItemAdapter. On confirm, processOK swaps every diary entry (type "6") in the list for beans
 * built from the adapter's checked keys. alllist and alllistpos are filled together by dodate and
 * cleared together on finish.
 */
package com.talrito.app.kid.gears.diarynew;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.ShareImageBean;
import com.talrito.app.kid.sqlite.bean.MotherNewDiaryBean;
import com.talrito.app.kid.util.BabyInfoUtil;
import com.talrito.app.views.IShareMenu;
import com.talrito.app.views.ShareDataMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

public class ShareDiaryActivity extends BaseScreen implements IShareMenu, View.OnClickListener {
	
	/**
	 * Maps a type-list position to the diaryType sent to the server; position 0 has no name and
	 * means all types. processOK maps back with index minus one, so "一家亲" at 4 becomes diarytype
	 * "3".
	 */
	static final String[] dTypestr={"","宝宝第一次","宝宝卖萌","成长点滴","一家亲"};

	private Button addBt;
	private Uri photuri;
	private boolean isTakeNewPhoto = true;
	public static int SHARE_DIARY = 2013;

	private ArrayList<MotherNewDiaryBean> arry = null;
	private ListView diary_main_list;
	private Button gohome;
	private String baby_age; // 宝宝出生日期
	private Button golabel;
	private LinearLayout main_label;
	private DiaryItemAdapter mDiaryPhotoAdapter;
	private ListView mListView;
	private RelativeLayout mViewBg;
	private PopupWindow m_popupWindow;
	
	ShareDataMenu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_main_share);
		// The caller must supply this extra, because findSelDiary walks it at once.
		list=(ArrayList<ShareImageBean>) this.getIntent().getSerializableExtra("imglist");
		// Must run before any search result arrives, since initdata hands slediary to the adapter
		// it builds.
		findSelDiary(list);
		init();
		getList();
	}
	
	


	/**
	 * Shows listView below v, 250 wide and hight tall, and focusable; the background drawable lets
	 * a touch outside close it.
	 */
	public void initPopupWindow(View v, ListView listView, int hight) {
		
		m_popupWindow = new PopupWindow(listView, 250,
				hight, true);
		m_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		m_popupWindow.showAsDropDown(v, 0, 0);
	}
	Hashtable<String, String> slediary=new Hashtable<String, String>();
    ArrayList<ShareImageBean> list;
   /**
    * Diary entries (type "6") are keyed by id and all others by "other"+index, so every entry
    * takes a key. findItemByid turns "other" keys into null. Example: [type "1", type "6" id "42"]
    * gives keys "other0" and "42".
    */
   private void findSelDiary(ArrayList<ShareImageBean> list2){
	   for(int i=0;i<list2.size();i++)
	     if(list2.get(i).type.equals("6"))
	       slediary.put(list2.get(i).id, "");
	     else slediary.put("other"+i, "");
   }


	/**
	 * 初始化
	 */
	private void init() {
		
		
		
		// Built in code rather than from the layout; it is the type list that initPopupWindow
		// shows.
		mListView = new ListView(this);
		menu=(ShareDataMenu) findViewById(R.id.sharedata_menu);
		menu.setMenuOwer(this);
		findViewById(R.id.type_all).setOnClickListener(this);
		findViewById(R.id.type_babye1).setOnClickListener(this);
		findViewById(R.id.type_babye2).setOnClickListener(this);
		
		findViewById(R.id.type_babye3).setOnClickListener(this);
		 findViewById(R.id.type_babye4).setOnClickListener(this);

		// The age runs from the baby's stored date to now and decides which rows initTypeData
		// builds.
		int age = DiaryUtil.getBabyAge(
				BabyInfoUtil.updateBabyName(this)[1],
				System.currentTimeMillis());

		DiaryTypeAdapter mDiaryTypeAdapter = new DiaryTypeAdapter(this,
				DiaryUtil.initTypeData(age,true));
		mListView.setAdapter(mDiaryTypeAdapter);
		mListView.setCacheColorHint(0);
		mListView.setDividerHeight(0);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are assumed to line up with dTypestr, which has five entries. Row
				// 0 sends diaryType "0" and row 3 sends dTypestr[3].
				if (position == 0) {
					getList();
				} else {
					getList(dTypestr[position]);
				}
				// m_popupWindow is set only in initPopupWindow, so that must have run before a row
				// can be tapped.
				m_popupWindow.dismiss();
			}
		});

		mViewBg = (RelativeLayout) findViewById(R.id.diary_main_bg);
		gohome = (Button) findViewById(R.id.diary_main_gohome);
		gohome.setOnClickListener(this);
		golabel = (Button) findViewById(R.id.diary_main_golabel);
		golabel.setOnClickListener(this);
		main_label = (LinearLayout) findViewById(R.id.diary_main_label);
		diary_main_list = (ListView) findViewById(R.id.diary_main_list);
		diary_main_list.setDividerHeight(0);
		addBt = (Button) findViewById(R.id.diary_main_add);
		addBt.setOnClickListener(this);

	}

	public void initdata() {
		// arry has just been replaced by onPostExecute. Each result builds a new adapter, or hides
		// the list and shows the empty-state background when nothing came back.
		if (arry.size() > 0) {
			Log.e("diarylog", "----------arry--not null---------");
			dodate(arry);
			mDiaryPhotoAdapter = new DiaryItemAdapter(this, alllist,slediary,true);
			diary_main_list.setVisibility(View.VISIBLE);
			diary_main_list.setAdapter(mDiaryPhotoAdapter);

			diary_main_list.postInvalidate();
			mViewBg.setBackgroundColor(0xffffffff);
		} else {
			Log.e("diarylog", "----------arry--null---------");
			mViewBg.setBackgroundResource(R.drawable.diar_index_bg);
			diary_main_list.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		if (mDiaryPhotoAdapter != null) {
			mDiaryPhotoAdapter.ClearCache();
		}
		super.onStop();
	}

	@Override
	public void processOK() {
		if(mDiaryPhotoAdapter!=null){
			// Keys have the same form as in slediary: a diary id or an "other" placeholder.
			Hashtable<String, String> map=mDiaryPhotoAdapter.getCheck();
			QLog.error("ShareDiaryActivity", "-------map size:"+ map.size());
			// Runs backwards so that removing an element does not shift the next one to be
			// checked.
			for(int i=list.size()-1; i>-1; i--)
				if(list.get(i).type.equals("6")) list.remove(i);
			for(String key:map.keySet()){
				MotherNewDiaryBean bean=findItemByid(key);
				if(bean!=null){
				ShareImageBean tempbean= new ShareImageBean();
				tempbean.type = "6";
				tempbean.conetent = bean.content;
				int index = 0;
				// The last match wins. With no match index stays 0, the same value a "宝宝第一次" match
				// gives; an empty type matches index 0 and gives -1.
				for (int i = 0, size = dTypestr.length; i < size; i++) {
					if (dTypestr[i].equals(bean.type)) {
						index = i-1;
					}
				}
				tempbean.diarytype = index + "";
				tempbean.diarytime =bean.time;
				tempbean.bigimgpath = bean.photos;
				tempbean.smallimgpath = bean.sImageUrl;
				tempbean.id = bean.id;
				list.add(tempbean);
				}
			}
		}
		// finish does not return early, so the clears below still run after the result is set.
		Intent t = new Intent();
		QLog.error("ShareDiaryActivity", "-------list size:"+ list.size());
		t.putExtra("imglist",list);
		setResult(RESULT_OK, t);
		finish();
		alllist.clear();
		alllistpos.clear();
	}
	private MotherNewDiaryBean findItemByid(String id){
		// Placeholder keys never map to a diary; other keys are found by a linear search over the
		// last search result.
		if(id.startsWith("other")) return null;
		else{
			for(int i=0,size=arry.size();i<size;i++)
				if(arry.get(i).id.equals(id)) return arry.get(i);
			return null;
		}
	}

	@Override
	public void processCancel() {
		finish();
		alllist.clear();
		alllistpos.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.diary_main_gohome: {
			finish();
		}
			break;
		case R.id.diary_main_golabel: {
			// processOK sets RESULT_OK with the updated list before the activity closes.
			processOK();
			finish();
		}
			break;
		case R.id.diary_main_add: {
			Intent intent = new Intent(this, DiaryEditActivity.class);
			startActivity(intent);
		}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the query body from the stored birth date at midnight up to now, for example
	 * startTime "2012-05-01 00:00:00" and endTime the current "yyyy-MM-dd HH:mm:ss".
	 */
	public String getDate(String diaryType) {

		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = sdf.format(now);
		baby_age = BabyInfoUtil.updateBabyName(this)[1];
		Log.e("diarylog", "----------------getDate---str:" + str);
		StringBuffer sb = new StringBuffer();

		sb.append("{\"UtilDiary\":{\"startTime\":\"").append(baby_age)
				.append(" 00:00:00\",\"endTime\":\"").append(str)
				.append("\",\"diaryType\":\"").append(diaryType).append("\"}}");
		return sb.toString();

	}

	public void getList(String diaryType) {
		new SearchDiary().execute("/rest2/util/query/diary",
				getDate(diaryType));
	}
	
	/**
	 * Type "0" stands for all diary types, matching row 0 of the type list.
	 */
	public void getList() {
		new SearchDiary().execute("/rest2/util/query/diary",
				getDate("0"));
	}


	/**
	 * Posts params[0] as the path and params[1] as the JSON body with the device id off the UI
	 * thread; onPostExecute parses the result and refreshes the list on the UI thread. Each
	 * getList call starts its own task.
	 */
	class SearchDiary extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			HttpResource hr = new HttpResource();
			Log.e("diarylog", "--------search diary result---------canshu:"
					+ params[1]);
			HttpResult result = hr.post(params[0], params[1],
					GlobalContext.getDeviceID(), "json");

			return result.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.e("diarylog", "--------search diary result---------result:"
					+ result);
			arry = DiaryJson.searchDiary(result);
			Log.e("diarylog", "--------search diary result---------arry:"
					+ arry.size());
			initdata();
		}

	}

	private Hashtable<String,Integer> alllistpos=new Hashtable<String,Integer>();
	/**
	 * Empties each group's list but keeps the groups and their positions, so groups from an
	 * earlier query stay with no items. Entries whose photos is null or "null" are skipped. A time
	 * of "2013-06-15 08:30:00" gives key "2013-06-15", tip "2013年06月15日" and datetime
	 * "2013-06-15". Groups keep first-seen order.
	 */
	public void dodate(ArrayList<MotherNewDiaryBean> bean) {
		int allsize=alllist.size();
		for(int i=0;i<allsize;i++){
			if(alllist.get(i).list!=null)
				alllist.get(i).list.clear();
		}
		DiaryBean tbean;
		for (int i = 0, size = bean.size(); i < size; i++) {
			MotherNewDiaryBean item = bean.get(i);
			if(item.photos==null||item.photos.equals("null")) continue;
			String key = item.time.substring(0, 10);
			boolean isnew=false;
			if (alllistpos.containsKey(key)) {
				tbean = alllist.get(alllistpos.get(key));
			}else{
				isnew=true;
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
				// Records the new group's index so later entries of the same day join it.
				alllistpos.put(key, alllist.size()-1);
			}
		}
	}
	/**
	 * The same list object is handed to each new DiaryItemAdapter.
	 */
	private ArrayList<DiaryBean> alllist=new ArrayList<DiaryBean>();
	
  
}
