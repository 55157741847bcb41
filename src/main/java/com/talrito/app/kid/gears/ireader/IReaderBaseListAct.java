/*
 * Provides an abstract base for dated article list screens, with subclasses supplying the row
 * views and the logic for loading more data. In onCreate it works out the baby's age in days from
 * stored baby info and creates the shared ItemAdapter. The handler comHanler takes codes 0 to 4
 * that refresh the adapter, report network errors and show or hide a "load more" footer. The
 * footer's views are taken from the last row in getView. On resume it retries a failed first
 * request, and on destroy or back it clears the article table, the WebView cache and the cached
 * bitmap files.
 */
package com.talrito.app.kid.gears.ireader;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CacheManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.json.BabyEditInfo;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.sqlite.dbdao.YuerBaoDianDao;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;

public abstract class IReaderBaseListAct extends BaseScreen implements IFGetData {

	protected ItemAdapter mAdapter;

	/** 婴儿天数 */
	protected String babyDays = "";

	protected TextView listwaitdata;
	/**
	 * The first request's argument is kept here so onResume can send it again after handler code 1
	 * marks it failed.
	 */
	protected String fistReques;
	protected boolean fistRequesFail;

	/** 0 正常数据， 1 往前， 2 往后 */
	public static int NORMAL_DATA = 0, PRE_DATA = 1, AFTER_DATA = 2;

	/**
	 * getView shows the load-more footer on the last row only when this is greater than 1.
	 */
	protected int starday = 0;

	/** 加载时显示等待 */
	protected boolean waitData = false;
	/** 分类id */
	protected int catalogId = -1;

	/**
	 * The footer views below stay null until getView binds the last row with starday > 1; after
	 * that the handler toggles them directly.
	 */
	protected ListView lv;
	protected View roottip;
	protected View rootpg;
	protected View rootbtn;
	/**
	 * Cleared when a touch scroll starts and set again when scrolling goes idle; the date tip is
	 * shown only while this is false.
	 */
	protected boolean scrollStop = true;

	/** 时间提示 */
	protected TextView pageTip;

	private GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		set_downbut.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.getLayoutParams();
		params.topMargin = 0;
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		layoutInflater = getLayoutInflater();
		// babyDays changes only when a non-empty birth date is stored; otherwise it stays "",
		// which turns off the scroll date tip in addDateTip.
		try {
			BabyEditInfo inforone = new BabyEditInfo(BabyInfoPrefs.getBabyInfo());
			if (inforone != null) {
				String birth_date = inforone.getBirthDate();
				QLog.debug("baby birthday：", "lfdjlafj" + birth_date);
				if (birth_date != null && !birth_date.equals("")) {
					babyDays = DateUtil.getDays2(birth_date);
					QLog.debug("IReaderBaseListAct baby days========", babyDays);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mAdapter = new ItemAdapter();

	}

	/**
	 * Runs from both onDestroy and onBackPressed, so the cached articles and images are removed
	 * each time the screen is left.
	 */
	private void clearCache() {
		YuerBaoDianDao.delAllData(this);
		clearWebView();
		clearBmpCache();
	}

	/** 删除缓存图片 */
	private void clearBmpCache() {
		// Each pass deletes only the files directly inside its directory. File.delete on the
		// non-empty big subdirectory in the first pass removes nothing, so the second pass is what
		// empties it.
		File dir = new File(Environment.getExternalStorageDirectory() + "/lmyr/bmpcache/");
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				file.delete();
			}
		}
		File bigDir = new File(Environment.getExternalStorageDirectory() + "/lmyr/bmpcache/big");
		if (bigDir.exists()) {
			File[] files = bigDir.listFiles();
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** 删除缓存2webview */
	@SuppressWarnings("deprecation")
	private void clearWebView() {

		// 删除CACHE目录的缓存数据
		File file = CacheManager.getCacheFileBaseDir();
		// Entries are deleted before the directory itself, because File.delete removes a directory
		// only when it is empty.
		if (file != null && file.exists() && file.isDirectory()) {
			for (File item : file.listFiles()) {
				item.delete();
			}
			file.delete();
		}
		// 删除数据库
		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared so that fetchMoreFail shows no toast while the screen is in the background.
		mVisible = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter list and the image cache are emptied off the UI thread, while clearCache
		// runs at once on the UI thread without waiting for that task.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if (mAdapter != null) {
					mAdapter.delData();
				}
				if (mAsyncImageLoader != null)
					mAsyncImageLoader.clearImage();
				return null;
			}
		}.execute();
		clearCache();

	}

	public abstract void fetchMoreData();

	@Override
	protected void onResume() {
		// Set before super.onResume so that anything running during resume already sees the screen
		// as visible.
		mVisible = true;
		super.onResume();
		// Sends the saved first request again as NORMAL_DATA, with this screen as the callback and
		// the category id as a string, and shows the loading text meanwhile.
		if (fistRequesFail) {
			listwaitdata.setText(R.string.loaddata);
			waitData = true;
			new AycFetchData().execute(fistReques, NORMAL_DATA, this, String.valueOf(catalogId));
			fistRequesFail = false;
		}
	}

	@Override
	public void setContent(int layout) {
		super.setContent(layout);
	}

	/**
	 * Message codes: 0 refreshes the list and hides the loading views, 1 reports a network error
	 * and marks the first request for a retry, 2 reports a failed load-more, 3 hides the footer
	 * and 4 shows it.
	 */
	Handler comHanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 刷新数据
			if (msg.what == 0) {
				mAdapter.notifyDataSetChanged();
				waitData = false;
				if (listwaitdata != null) {
					listwaitdata.setVisibility(View.GONE);
				}
				if (roottip != null) {
					roottip.setVisibility(View.GONE);
					rootpg.setVisibility(View.GONE);
					rootbtn.setVisibility(View.VISIBLE);
				}

			}
			// 网络有问题
			else if (msg.what == 1) {
				if (listwaitdata != null)
					listwaitdata.setText("网络有问题，请检查");
				fistRequesFail = true;
			}
			// 获取更多数据失败
			else if (msg.what == 2) {
				waitData = false;
				rootpg.setVisibility(View.GONE);
				rootbtn.setVisibility(View.VISIBLE);
				fetchMoreFail();
			}
			// 隐藏更多
			else if (msg.what == 3) {
				// Code 3 acts only when the footer is currently visible, so repeated hide messages
				// do nothing.
				if (roottip.getVisibility() == View.VISIBLE) {
					waitData = false;
					roottip.setVisibility(View.GONE);
					rootpg.setVisibility(View.GONE);
					rootbtn.setVisibility(View.VISIBLE);
				}
			}
			// 显示更多
			else if (msg.what == 4) {
				if (roottip.getVisibility() == View.GONE) {
					roottip.setVisibility(View.VISIBLE);
					rootpg.setVisibility(View.GONE);
					rootbtn.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	public abstract boolean hasMoreData();

	protected boolean mVisible;

	private void fetchMoreFail() {
		if (mVisible) {
			Toast.makeText(IReaderBaseListAct.this, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	public abstract View getListItemView(int pos, View v, ViewGroup g);

	/**
	 * releaseDate holds a day count, and each month is taken as 31 days; for example "100" gives
	 * 100/31 = 3, which becomes "3月-4月". Integer.parseInt throws on text that is not a number.
	 */
	public CharSequence getTip(String releaseDate) {
		int days = Integer.parseInt(releaseDate);
		int month = days / 31;
		StringBuffer sb = new StringBuffer();
		sb.append(month).append("月").append("-").append(month + 1).append("月");
		return sb.toString();
	}

	class ItemAdapter extends BaseAdapter {

		private ArrayList<ArticleBean> data = null;
		int prePos = 0;
		int curPos = 0;

		/**
		 * Holds the releaseDate of the first item in each batch given to setData or appendData, so
		 * isShowTime can tell subclasses which rows start a batch.
		 */
		HashMap<String, String> datetip = new HashMap<String, String>();

		Click click = new Click();

		/**
		 * The list passed in is stored as given, and later appends grow that same list. An empty
		 * array records no date tip.
		 */
		public void setData(ArrayList<ArticleBean> array) {
			if (array.size() > 0) {
				datetip.put(array.get(0).releaseDate, "");
			}
			data = array;
		}

		// 追加子元素
		public void appendData(ArrayList<ArticleBean> array) {
			// This needs setData to have been called first and a non-empty array. New items are
			// checked by id only against the items that were there before the call: with existing
			// ids [a,b] and incoming [b,c,c], the result is [a,b,c,c].
			datetip.put(array.get(0).releaseDate, "");
			int size = data.size();
			boolean find;
			for (ArticleBean articleBean : array) {
				find = false;
				for (int i = 0; i < size; i++) {
					if (data.get(i).id.equals(articleBean.id)) {
						find = true;
						break;
					}
				}
				if (!find) {
					data.add(articleBean);
				}
			}
		}

		public boolean isShowTime(String time) {
			return datetip.containsKey(time);
		}

		// 设置listview
		public void setDataLv(ListView plv) {
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data != null ? data.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; rows are found by the position tag, not by id.
			return 0;
		}

		/**
		 * The list is emptied and then dropped, so getCount returns 0 and getItem returns null
		 * afterwards.
		 */
		public void delData() {
			if (data != null) {
				int size = data.size();
				for (int i = 0; i < size; i++) {
					data.remove(0);
				}
				data = null;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The position stored as the tag is what Click uses to look up the row's ArticleBean.
			View v = getListItemView(position, convertView, parent);
			v.setTag(position);
			v.setOnClickListener(click);
			// On the last row the footer views are stored in the fields so comHanler can change
			// them later. Both click listeners start a fetch only while the progress view is
			// hidden, so extra taps during a load start no second fetch.
			if (position == data.size() - 1) {
				if (!waitData && starday > 1) {
					roottip = v.findViewById(R.id.load_more_data);
					roottip.setVisibility(View.VISIBLE);
					rootpg = v.findViewById(R.id.root_pg);
					rootbtn = v.findViewById(R.id.root_loadmore);
					roottip.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (rootpg.getVisibility() == View.GONE) {
								rootbtn.setVisibility(View.GONE);
								rootpg.setVisibility(View.VISIBLE);
								fetchMoreData();
							}
						}
					});
					v.findViewById(R.id.root_loadmore).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (rootpg.getVisibility() == View.GONE) {
								rootbtn.setVisibility(View.GONE);
								rootpg.setVisibility(View.VISIBLE);
								fetchMoreData();
							}
						}
					});
					roottip.setVisibility(View.VISIBLE);
					if (waitData) {
						rootpg.setVisibility(View.VISIBLE);
						rootbtn.setVisibility(View.GONE);
					} else {
						rootpg.setVisibility(View.GONE);
						rootbtn.setVisibility(View.VISIBLE);
					}

				}
			} else {
				// Rows other than the last hide the footer views, because a recycled convertView
				// may have been the last row before.
				v.findViewById(R.id.load_more_data).setVisibility(View.GONE);
				v.findViewById(R.id.root_pg).setVisibility(View.GONE);
				v.findViewById(R.id.root_loadmore).setVisibility(View.GONE);
			}
			return v;
		}
	}

	/**
	 * Opens the detail screen for the tapped row, passing the category id and the item's
	 * releaseDate, title and describe.
	 */
	class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ArticleBean item = (ArticleBean) mAdapter.getItem((Integer) v.getTag());
			Intent t = new Intent(IReaderBaseListAct.this, YuerYouDaoDetailAct.class);
			t.putExtra("catalogId", catalogId);
			t.putExtra("releaseDate", item.releaseDate);
			t.putExtra("title", item.title);
			t.putExtra("describe", item.describe);
			startActivity(t);
		}
	}

	protected LayoutInflater layoutInflater;
	protected ManagerAsyncImageLoader mAsyncImageLoader;

	/**
	 * Turns a day count into a calendar date: the article day falls babyDays minus releaseDate
	 * days before today. For example, babyDays "120" and releaseDate "100" give 20, so the result
	 * is the date 20 days ago as yyyy-MM-dd. Calendar normalises a day of month below 1 into
	 * earlier months.
	 */
	protected CharSequence getTip1(String releaseDate) {
		int days = Integer.parseInt(releaseDate);

		Calendar c = Calendar.getInstance();
		int tempdays = Integer.parseInt(babyDays);
		int day1 = tempdays - days;

		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) - day1);

		SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd");
		String date = simp.format(c.getTime());
		return date;

	}

	/**
	 * 添加onscoll提示时间
	 */
	public void addDateTip(ListView ls) {
		// The listener goes on the field lv, so lv must be set before this call; the ls argument
		// is not read.
		pageTip = (TextView) findViewById(R.id.listdatetip);
		pageTip.setVisibility(View.GONE);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A fling leaves scrollStop as it is, so the tip stays up while a touch scroll
				// turns into a fling and is hidden only when scrolling goes idle.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					pageTip.setVisibility(View.GONE);
					pageTip.postInvalidate();
					scrollStop = true;
				} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					scrollStop = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// The tip text follows the first visible item while scrolling; nothing happens
				// when the list is empty or babyDays is unknown.
				if (mAdapter.getCount() > 0 && !babyDays.equals("")) {
					ArticleBean bean1 = (ArticleBean) mAdapter.getItem(firstVisibleItem);
					pageTip.setText(getTip1(bean1.releaseDate));
					if (!scrollStop) {
						pageTip.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	public boolean atLastPosition() {
		// True when the last adapter row is the last row visible in lv.
		return mAdapter.getCount() - 1 == lv.getLastVisiblePosition();
	}

	public void hideMoreData() {
		comHanler.sendEmptyMessage(3);
	}

	public void showMoreData() {
		// The footer is shown only when the subclass reports more data; hiding it has no such
		// check.
		if (hasMoreData()) {
			comHanler.sendEmptyMessage(4);
		}
	}

	protected final int moveX = 200;

	protected void toRightAnimation() {
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	protected void toLeftAnimation() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onBackPressed() {
		// Sends the "exit" broadcast, goes to HomeActivity through goAndFinish, then clears the
		// caches.
		sendBroadcast(new Intent("exit"));
		goAndFinish(HomeActivity.class, 10L);
		clearCache();
	}

}
