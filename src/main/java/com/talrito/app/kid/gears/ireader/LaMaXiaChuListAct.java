/*
 * Shows articles of catalog 5 as a list with one row per month, each row a grid of that month's
 * articles. The list starts at the month that contains the baby's age in days and pages backwards.
 * onCreate fills allData and allmonths from the months cached by YuerBaoDianDao, and only fetches
 * over the network when nothing is cached. fetchPreData requests the previous 31-day window;
 * onFectchData parses the reply, stores it, appends it to allData and posts to mHandler, which
 * refreshes XiaChuItemAdapter. starday, waitData and atMonthOne are shared state: waitData blocks
 * a second request while one is pending, and atMonthOne hides the load-more footer once day 1 is
 * reached.
 */
package com.talrito.app.kid.gears.ireader;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.sqlite.dbdao.YuerBaoDianDao;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class LaMaXiaChuListAct extends IReaderBaseListAct
		implements
			AdapterView.OnItemClickListener,
			IFProceData,
			View.OnClickListener {
	private Button food_search;
	private Button food_collect;
	/**
	 * Month numbers that run parallel to allData, one per loaded batch: either cached month keys
	 * from the database or, for fetched batches, the first releaseDate divided by 31.
	 */
	Vector<String> allmonths = new Vector<String>();

	/**
	 * Set once the first month has been reached; the last row then shows no load-more footer.
	 */
	boolean atMonthOne = false;

	private XiaChuItemAdapter myAdapter;

	imgOnClick lister;

	/**
	 * One article list per row; the list adapter's count and each row's grid both come from here.
	 */
	Vector<ArrayList<ArticleBean>> allData = new Vector<ArrayList<ArticleBean>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Catalog id 5 keys both the database queries and the network requests.
		catalogId = 5;
		StatisticsDAO.insertDataByNumber(this, "0205");
		setBackGroud(R.drawable.coment_back);
		setContent(R.layout.lm_xiachu_list);
		listwaitdata = (TextView) findViewById(R.id.list_waitdata);
		lister = new imgOnClick();
		lv = (ListView) findViewById(R.id.dayreaer);
		myAdapter = new XiaChuItemAdapter(this, this);
		// round the baby's age down to the first day of its month (31-day months, 372-day years)
		int years = Integer.parseInt(babyDays) / 372;
		// For example, babyDays 100 gives years 0, month 3 and starday 93, and the first fetch asks for
		// days 93 to 123. babyDays 400 gives 372. Under 31 days yields 0, which is clamped to 1
		// below. A non-numeric babyDays throws NumberFormatException.
		int month = (Integer.parseInt(babyDays) % 372) / 31;
		starday = years * 372 + month * 31;
		if (starday == 0) {
			starday = 1;
			atMonthOne = true;
		}
		lv.setAdapter(myAdapter);
		// The first request covers a 31-day window, from starday to starday + 30.
		fistReques = BuildParamUtils.getAycFetch(catalogId, starday, starday
				+ 30);
		String[] months = YuerBaoDianDao.fetchDataMonths(this, String
				.valueOf(catalogId));
		if (months != null) {
			int leng = months.length;
			for (int i = 0; i < leng; i++) {
				ArrayList<ArticleBean> item = YuerBaoDianDao.fetchDataByMonth(
						this, String.valueOf(catalogId), Integer
								.parseInt(months[i]), "");
				if (item != null && item.size() > 0) {
					allData.add(item);
					allmonths.add(months[i]);
					// starday ends as the releaseDate of the last article in the last non-empty
					// cached month, so the next fetchPreData steps back from there. A date of 32
					// marks the first month as reached but keeps starday, and any date up to 31
					// snaps starday to 1.
					starday = Integer.parseInt(item.get(item.size() - 1).releaseDate);
					if(starday == 32){
						atMonthOne = true;
					} else if (starday <= 31) {
						starday = 1;
						atMonthOne = true;
					}
					QLog.debug("LaMaXiaChuListAct oncreate startday===",starday+"");
				}
			}
		}

		// With cached rows the waiting text is hidden at once. Otherwise waitData is set before
		// the request, so the footer shows progress and fetchPreData does not start a second
		// request.
		if (allmonths.size() != 0) {
			listwaitdata.setVisibility(View.GONE);
		} else {
			waitData = true;
			new AycFetchData().execute(fistReques, NORMAL_DATA, this, String
					.valueOf(catalogId));
		}
		findViewByIds();
	}

	private void findViewByIds() {
		food_search = (Button) this.findViewById(R.id.food_search);
		food_search.setOnClickListener(this);

		food_collect = (Button) this.findViewById(R.id.food_collect);
		food_collect.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Object tagp = view.getTag();
		View itemlayout = (View) view.getParent();

		Object tag = itemlayout.getTag();

		ArticleBean item = (ArticleBean) myAdapter.getItem(position);

		// The clicked article's date, title and description are passed to the detail screen.
		Intent newin = new Intent(LaMaXiaChuListAct.this,
				YuerYouDaoDetailAct.class);
		newin.putExtra("catalogId", catalogId);
		newin.putExtra("releaseDate", item.releaseDate);
		newin.putExtra("title", item.title);
		newin.putExtra("describe", item.describe);
		LaMaXiaChuListAct.this.startActivity(newin);
	}

	@Override
	public View getListItemView(int Position, View contentView, ViewGroup arg2) {
		return contentView;
	}
	

	/**
	 * The image is tagged with its full URL so the async callback can find it again with
	 * lv.findViewWithTag. If the view has since been rebound to another URL, the lookup returns
	 * null and the late image is dropped. The parent is tagged with realPos, which imgOnClick
	 * reads back.
	 */
	public void bindData(ImageView conver_image, String conver_imagehref,
			TextView conver_desc, String describe, int realPos) {
		conver_desc.setText(describe);
		StringBuffer sb = new StringBuffer(GlobalContext.PROJECT_SERVER); //获得图片地址
		sb.append("/").append(conver_imagehref);
		conver_image.setTag(sb.toString());
		((ViewGroup) conver_image.getParent()).setTag(realPos);
		conver_image.setOnClickListener(lister);
		Drawable iconDrawable = mAsyncImageLoader.loadDrawable(sb.toString(),
				new ManagerAsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						ImageView imageViewByTag = (ImageView) lv
								.findViewWithTag(imageUrl);// 从lv中根据url获得对应Imageview
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
							imageViewByTag.invalidate();
						}
					}

				});
		// A non-null return is used as the background at once, without waiting for the callback.
		if (iconDrawable != null) {
			conver_image.setBackgroundDrawable(iconDrawable);
		}
	}

	@Override
	public void fetchMoreData() {
		fetchPreData();
	}

	@Override
	public void onFectchData(int whichOne, String data) {
		// A null reply means the request failed. Message 1 reports it in the waiting text for the
		// first load; message 2 restores the footer button and shows a toast for a previous-month
		// load.
		if (data == null) {
			if (whichOne == NORMAL_DATA) {
				mHandler.sendEmptyMessage(1);
			} else if (whichOne == PRE_DATA) {
				mHandler.sendEmptyMessage(2);
			}
		} else {
			if (data != null && data.length() != 0) {

				ArrayList<ArticleBean> itemdata = ParseAritcleBean
						.getYrydList(data, true);
				// An empty parsed list adds no row but still sends message 0, which clears
				// waitData and resets the footer.
				if (itemdata.size() > 0) {
					YuerBaoDianDao.insertDataByNumber(mContext, itemdata, ""
							+ catalogId);
					allData.add(itemdata);
					// For example, a batch whose first releaseDate is 62 is recorded as month 2.
					allmonths.add(String.valueOf(Integer
							.parseInt(itemdata.get(0).releaseDate)
							/ 31));

				}

			}
			mHandler.sendEmptyMessage(0);
		}

	}

	@Override
	public void fetchAfterData() {
	}

	@Override
	public void fetchPreData() {
		// waitData prevents overlapping requests; mHandler messages 0 and 2 clear it.
		if (!waitData) {
			// step back to the previous month
			int curMonth = starday / 31 - 1;
			starday = curMonth * 31;
			if (starday <= 1) {
				atMonthOne = true;
				starday = 1;
			}

			int end = starday + 30;

			new AycFetchData().execute(BuildParamUtils.getAycFetch(catalogId,
					starday, end), PRE_DATA, this, String.valueOf(catalogId));
			waitData = true;
		}

	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// A recycled row keeps its inflated layout and grid; only the text and the grid data are
		// rebound.
		if (convertView == null) {
			v = getLayoutInflater().inflate(R.layout.lm_xiachu_item, null);
		} else {
			v = convertView;
		}
		TextView date_time = (TextView) v.findViewById(R.id.date_tip);

		GridView dayword = (GridView) v.findViewById(R.id.day_grid);

		date_time.setText(getTip(allData.get(position).get(0).releaseDate));

		GridAdapter mA;
		// A recycled row already has a GridAdapter, so its data is swapped instead of creating a
		// new adapter.
		if (dayword.getAdapter() != null) {
			mA = (GridAdapter) dayword.getAdapter();
			mA.setData(allData.get(position));
		} else {
			mA = new GridAdapter(this, allData.get(position));
		}
		dayword.setAdapter(mA);
		dayword
				.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});
		dayword.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each grid cell opens the detail screen for its own article, which is looked up
				// from the grid's adapter by cell position.
				Intent intent = new Intent(LaMaXiaChuListAct.this,
						YuerYouDaoDetailAct.class);
				intent.putExtra("title", ((ArticleBean) ((GridView) parent)
						.getAdapter().getItem(position)).title);
				intent.putExtra("catalogId", catalogId);
				intent.putExtra("releaseDate", ((ArticleBean) ((GridView) parent)
						.getAdapter().getItem(position)).releaseDate);

				startActivity(intent);
			}

		});
		return v;
	}

	/**
	 * The row count comes from allData. The data list held here is what getItem reads, and
	 * setData, appendData and insertData pad it with empty ArticleBean entries to a multiple of 3.
	 */
	class XiaChuItemAdapter extends BaseAdapter {
		private ArrayList<ArticleBean> data = null;
		int prePos = 0;
		int maxPos = 0;
		int month = 0;
		int recCount = 0;
		/**
		 * Once data holds more than this many entries, appendData stops growing the list and
		 * overwrites its tail instead.
		 */
		int maxsize = 40;

		private boolean needToTop = false;
		HashMap<String, String> datetip = new HashMap<String, String>();
		IReaderBaseListAct mCurActivtiy;

		public void setData(ArrayList<ArticleBean> data) {
			this.data = data;
			// pad with empty beans so the item count is a multiple of 3
			int mode = (this.data.size() % 3);
			// For example, 4 articles give mode 1, recCount 2 and two blank beans, making 6
			// entries.
			recCount = this.data.size() / 3 + (mode == 0 ? 0 : 1);
			if (mode == 1) {
				this.data.add(new ArticleBean());
				this.data.add(new ArticleBean());
			} else if (mode == 2) {
				this.data.add(new ArticleBean());
			}
			// The first releaseDate of each batch is recorded so isShowTimeSection can tell where
			// a month starts.
			datetip.put(data.get(0).releaseDate, "");
		}

		public void appendData(ArrayList<ArticleBean> data) {

			int mode = (data.size() % 3);
			int temprecCount = data.size() / 3 + (mode == 0 ? 0 : 1);
			datetip.put(data.get(0).releaseDate, "");
			QLog.debug("99999 put", data.get(0).releaseDate);
			final int itemsize = data.size();
			// Past the size limit the list keeps its length: appendAtLast drops the oldest
			// entries, and needToTop makes handler message 0 scroll back to the first row.
			if (this.data.size() > maxsize) {
				recCount = this.data.size();
				this.needToTop = true;
				QLog.debug("too  big==============================", "too big");
				appendAtLast(this.data, data);

			} else {
				recCount += temprecCount;

				for (int i = 0; i < itemsize; i++) {
					this.data.add(data.get(i));
				}
				if (mode == 1) {
					this.data.add(new ArticleBean());
					this.data.add(new ArticleBean());
				} else if (mode == 2) {
					this.data.add(new ArticleBean());
				}

			}

		}

		public boolean isNeedToTop() {
			return needToTop;
		}

		public void setNeedToTop(boolean needToTop) {
			this.needToTop = needToTop;
		}

		public void insertData(ArrayList<ArticleBean> data) {

			// The padding is added to the caller's list before copying. Each entry is then
			// inserted at index 0 in turn, so the batch ends up ahead of the existing entries in
			// reverse order.
			int mode = (data.size() % 3);
			int temprecCount = data.size() / 3 + (mode == 0 ? 0 : 1);
			recCount += temprecCount;

			if (mode == 1) {
				data.add(new ArticleBean());
				data.add(new ArticleBean());
			} else if (mode == 2) {
				data.add(new ArticleBean());
			}
			datetip.put(data.get(0).releaseDate, "");
			final int size = data.size();
			for (int j = 0; j < size; j++) {
				this.data.add(0, data.get(j));
			}
		}

		XiaChuItemAdapter(IReaderBaseListAct activity, IFProceData callback) {
			mCurActivtiy = activity;
		}

		@Override
		public int getCount() {
			return allData.size();
		}

		public void delData() {
			if (data != null) {
				data.clear();
				data = null;
			}
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end return null instead of throwing.
			return position >= data.size() ? null : data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// maxPos records the highest position ever shown.
			if (position > maxPos) {
				maxPos = position;
			}
			View v = getMyView(position, convertView, parent);
			// the last row shows the "load more" footer unless the first month is reached
			if (position == (getCount() - 1) && !atMonthOne) {
				roottip = v.findViewById(R.id.load_more_data);
				roottip.setVisibility(View.VISIBLE);

				rootpg = v.findViewById(R.id.root_pg);
				rootbtn = v.findViewById(R.id.root_loadmore);
				roottip.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both click targets start a fetch only while the progress bar is hidden,
						// so repeated taps send a single request.
						if (rootpg.getVisibility() == View.GONE) {
							rootbtn.setVisibility(View.GONE);
							rootpg.setVisibility(View.VISIBLE);
							fetchMoreData();
						}
					}

				});
				v.findViewById(R.id.root_loadmore).setOnClickListener(
						new android.view.View.OnClickListener() {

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
				// The footer shows progress while a request is pending, and the load-more button
				// otherwise.
				if (waitData) {
					rootpg.setVisibility(View.VISIBLE);
					rootbtn.setVisibility(View.GONE);
				} else {
					rootpg.setVisibility(View.GONE);
					rootbtn.setVisibility(View.VISIBLE);
				}
			}else{
				// Rows other than the last hide the footer, because a recycled view may still show
				// it from an earlier last row.
				v.findViewById(R.id.load_more_data).setVisibility(View.GONE);
				v.findViewById(R.id.root_pg).setVisibility(View.GONE);
				v.findViewById(R.id.root_loadmore).setVisibility(View.GONE);
			}
			return v;
		}

		public boolean isShowTimeSection(String str) {
			return datetip.containsKey(str);
		}
		
		// shift the old items forward and overwrite the tail with the new ones
		private void appendAtLast(ArrayList<ArticleBean> old,
				ArrayList<ArticleBean> last) {
			// For example, with 6 old entries and 3 new ones, start is 3: entries 3 to 5 move to 0
			// to 2 and the new items fill 3 to 5. The size stays 6 and the oldest entries are
			// dropped.
			final int newsize = last.size();
			final int oldsize = (int) old.size();
			int start = old.size() - newsize;

			for (int i = 0; i < start; i++) {
				old.set(i, old.get(newsize + i));
			}
			for (int i = start, j = 0; i < oldsize; i++, j++) {
				old.set(i, last.get(j));
			}

		}

	}

	/**
	 * Reads the row position that bindData stored on the image's parent and opens the detail
	 * screen for that article.
	 */
	class imgOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int realpos = (Integer) ((ViewGroup) v.getParent()).getTag();
			ArticleBean item = (ArticleBean) myAdapter.getItem(realpos);
			Intent showDetailIntent = new Intent(mContext,
					YuerYouDaoDetailAct.class);
			showDetailIntent.putExtra("catalogId", catalogId);
			showDetailIntent.putExtra("releaseDate", item.releaseDate);
			LaMaXiaChuListAct.this.startActivity(showDetailIntent);
		}

	}

	/**
	 * Backs one row's grid with the list it is given, holding that same list rather than a copy,
	 * so clearData empties the caller's list too.
	 */
	public class GridAdapter extends BaseAdapter {
		public Context mContext;
		private ArrayList<ArticleBean> mData;
		public String[] mnameIds;
		public boolean icon = false;

		public GridAdapter(Context _Context) {
			mContext = _Context;

		}

		public GridAdapter(Context _Context, ArrayList<ArticleBean> data) {
			mContext = _Context;
			mData = data;

		}

		public void setData(ArrayList<ArticleBean> data) {
			this.mData = null;
			this.mData = data;
		}

		public void clearData() {
			if (mData != null) {
				mData.clear();
			}
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, final ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.lama_shoucangitem, null);
				imageView = (ImageView) convertView
						.findViewById(R.id.shoucang_photo_pic);
			} else {
				imageView = (ImageView) convertView
						.findViewById(R.id.shoucang_photo_pic);
			}

			ArticleBean item = mData.get(position);
			((TextView) convertView.findViewById(R.id.reader_title))
					.setText(item.title);
			StringBuffer sb = new StringBuffer(GlobalContext.PROJECT_SERVER);
			sb.append("/").append(item.img);
			imageView.setTag(sb.toString());
			// The image is cleared first so a recycled cell doesn't keep the previous article's
			// picture while the new one loads.
			imageView.setImageDrawable(null);
			Drawable iconDrawable = mAsyncImageLoader.loadDrawable(sb
					.toString(), new ManagerAsyncImageLoader.ImageCallback() {

				@Override
				public void imageLoaded(Drawable imageDrawable,
						String imageUrl) {
					// The callback searches the whole outer list for the URL tag, which reaches
					// the image views inside every row's grid.
					ImageView imageViewByTag = (ImageView) lv
							.findViewWithTag(imageUrl);// 从lv中根据url获得对应Imageview
					if (imageViewByTag != null) {
						imageViewByTag.setImageDrawable(imageDrawable);
					}
				}
			});

			if (iconDrawable != null) {
				imageView.setBackgroundDrawable(iconDrawable);
			}
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.food_search :
				this.go(LaMaXiaChuFoodSearch.class);
				break;
			case R.id.food_collect :
				this.go(LaMaShouCangAct.class);
				break;
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The adapter's list and allData are cleared on a separate thread after the activity has
		// been destroyed.
		new Thread() {
			public void run() {
				if (myAdapter != null) {
					myAdapter.delData();
				}

				if (allData != null) {
					allData.clear();
				}
			}
		}.start();

	}

	@Override
	public boolean hasMoreData() {
		// starday is 1 only once the first month has been reached, either at start-up or through
		// fetchPreData.
		return starday != 1;
	}

	String Tag = "LaMaXiaChuListAct";

	@Override
	public void showMoreData() {
		// The footer is shown again only while earlier months remain.
		if (hasMoreData()) {
			this.mHandler.sendEmptyMessage(4);
		}

	}

	@Override
	public void hideMoreData() {
		this.mHandler.sendEmptyMessage(3);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Message 0 refreshes the list after a fetch, 1 and 2 report failures, 3 hides the load-more
	 * footer and 4 shows it. Created in a field initializer, the handler runs its messages on the
	 * thread that constructs the activity.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				myAdapter.notifyDataSetChanged();
				// After appendAtLast has overwritten entries, the list jumps back to the first
				// row.
				if (myAdapter.isNeedToTop()) {
					myAdapter.setNeedToTop(false);
					lv.setSelection(0);
				}
				waitData = false;
				if (roottip != null) {
					roottip.setVisibility(View.GONE);
					rootpg.setVisibility(View.GONE);
					rootbtn.setVisibility(View.VISIBLE);
				}
				if (listwaitdata != null) {
					listwaitdata.setVisibility(View.GONE);
				}
			} else if (msg.what == 1) {
				if (listwaitdata != null) {
					listwaitdata.setText("网络有问题，请检查");
				}
			} else if (msg.what == 2) {
				waitData = false;
				rootpg.setVisibility(View.GONE);
				rootbtn.setVisibility(View.VISIBLE);
				Toast.makeText(LaMaXiaChuListAct.this, "网络错误，请检查", Toast.LENGTH_SHORT)
						.show();

			} else if (msg.what == 4) {
				// Showing and hiding act only on a change of state, and both leave the progress
				// bar hidden and the button visible.
				if (roottip.getVisibility() == View.GONE) {
					roottip.setVisibility(View.VISIBLE);
					rootpg.setVisibility(View.GONE);
					rootbtn.setVisibility(View.VISIBLE);
				}
		
				
			} else if (msg.what == 3) {
				if (roottip.getVisibility() == View.VISIBLE) {
					roottip.setVisibility(View.GONE);
					rootpg.setVisibility(View.GONE);
					rootbtn.setVisibility(View.VISIBLE);
				}
			}
		}

	};

}
