/*
 * Lists market products for the baby's age and lets the user browse them by category, open a
 * product's detail page, or go to buy it. On start it derives a day count from the saved baby info
 * and requests the categories for it; when they arrive, the first category whose name contains
 * "全部" triggers the first product fetch, and picking another category from the drop-down panel
 * fetches that category's list. If no account name is saved yet, the account is fetched in the
 * background and stored in MyPrefs, which decides whether buying goes straight to
 * MarketBuyActivtiy or first to MarketAccountActivity.
 */
package com.talrito.app.kid.market;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.gears.iask2Bean.MarketBean;
import com.talrito.app.kid.gears.iask2Bean.MarketTypeBean;
import com.talrito.app.kid.gears.iasktwo.IaskPersonMainPageActivity;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.BabyInfoUtil;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.views.MyListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketListActivity extends BaseScreen implements View.OnClickListener {

	 protected ManagerAsyncImageLoader mAsyncImageLoader;
	 MyListView lstype;
	 LayoutInflater layoutinflater;
	 ListView ls;
	 /**
	  * Set only when the caller passed a userid extra; both the back key and the right title
	  * button use it to decide where to go on leaving.
	  */
	 private String curuserid;

	/**
	 * Drop-down panel holding the category list; toggled by the title button and hidden again
	 * after a category is picked.
	 */
	View poptitleAA;
	String days;
	private String[] babyInfo;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_list);
		findViewById(R.id.marketls_main_right).setOnClickListener(this);
		findViewById(R.id.marketls_title_xiala).setOnClickListener(this);
		curuserid = getIntent().getStringExtra("userid");
		poptitleAA = findViewById(R.id.marketls_title_popbk);
		ls = (ListView) findViewById(R.id.marketls_list);
		lstype = (MyListView) findViewById(R.id.marketType_list);
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		mAsyncImageLoader.setImg(10, 10);
		layoutinflater = LayoutInflater.from(mContext);
		// app 统计 进入市场
		StatisticsDAO.insertDataByNumber(mContext, "5000");
		babyInfo = BabyInfoUtil.updateBabyName(this);
		// babyInfo[1] is passed to DateUtil.getDays2, and the result becomes the last segment of
		// the category request path.
		days = DateUtil.getDays2(babyInfo[1]);
		// Fetches the account only when none is saved, so a name stored by an earlier bind or
		// fetch is not requested again.
		if (MyPrefs.getTaobaoName(mContext).length() == 0) {
			new FetchAccountTask().execute("/rest2/qa/info", "");
		}
		new FetchTypeTask().execute("/rest2/business/sort/" + days, "");

		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the bean from the adapter's mlist by position, because
				// MarketAdapter.getItem returns null.
				MarketBean bean = ((MarketAdapter) parent.getAdapter()).mlist.get(position);
				Intent intent = new Intent(mContext, MarketDetailActivity.class);
				intent.putExtra("bean", bean);
				go(intent);
			}
		});
		lstype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MarketTypeBean item = (MarketTypeBean) lstype.getAdapter()
						.getItem(position);
				// Each pick starts a new FetchListTask; its result replaces the product list's
				// adapter whenever it arrives.
				new FetchListTask().execute("/rest2/business/sortlist/" + item.id,
						"");
				lstype.setSelection(position);
				poptitleAA.setVisibility(View.GONE);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.marketls_main_right:
			// With a userid, that person's main page is started with it before this screen
			// finishes; without one the screen only finishes.
			if (curuserid != null) {
				Intent tt = new Intent(this, IaskPersonMainPageActivity.class);
				tt.putExtra("userid", curuserid);
				startActivity(tt);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.marketls_title_xiala:
			if (poptitleAA.getVisibility() == View.GONE) {
				lstype.setSelection(0);
				poptitleAA.setVisibility(View.VISIBLE);
			} else {
				poptitleAA.setVisibility(View.GONE);
			}
			break;

		}
	}

	class FetchAccountTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1],
					GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject retJs = new JSONObject(result);
				// Expects a user object holding taobaoid; an empty taobaoid stores nothing, so the
				// buy buttons keep routing through MarketAccountActivity.
				retJs = (JSONObject) retJs.get("user");
				String code = IaskParseJson.getString(retJs, "taobaoid");
				if (code.length() > 0)
					MyPrefs.setTaobaoName(mContext, code);

			} catch (Exception e) { // also no reply (a guest, or no network)
				e.printStackTrace();
			}

		}
	}

	class FetchTypeTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1],
					GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ArrayList<MarketTypeBean> list = IaskParseJson
					.parseMarketTypeList(result);
			// Only the first matching category is fetched; if none matches, the product list stays
			// empty until the user picks a category.
			for (MarketTypeBean item : list) {
				if (item.name.indexOf("全部") != -1) {
					new FetchListTask().execute("/rest2/business/sortlist/"
							+ item.id, "");
					break;
				}
			}
			TypeAdaper adp=new TypeAdaper();
			adp.setData(list);
			lstype.setAdapter(adp);
			lstype.setListViewHeightBasedOnChildren();
		}
	}

	class FetchListTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1],
					GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A new adapter per reply drops the previous list and its scroll position.
			ArrayList<MarketBean> list = IaskParseJson.parseMarketList(result);
			MarketAdapter adp = new MarketAdapter();
			adp.setData(list);
			ls.setAdapter(adp);
		}
	}

	/**
	 * Per-row view cache kept in the row's tag, so recycled rows skip findViewById.
	 */
	class ListItemHolder {
		ImageView img;
		ImageView buy;
	}

	/**
	 * Binds products to rows and also handles clicks on each row's image and buy button; mlist
	 * must be set through setData before the adapter is attached, as getCount reads its size.
	 */
	class MarketAdapter extends BaseAdapter implements View.OnClickListener {

		ArrayList<MarketBean> mlist;

		public void setData(ArrayList<MarketBean> plist) {
			mlist = plist;
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return mlist.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemHolder holder;
			if (convertView == null) {
				holder = new ListItemHolder();
				convertView = layoutinflater.inflate(
						R.layout.market_list_item, null);
				holder.img = (ImageView) convertView
						.findViewById(R.id.maket_list_img);
				holder.buy = (ImageView) convertView
						.findViewById(R.id.maket_list_img_buy);
				// Listeners are attached only when a row is first inflated, but the current bean
				// is put in both views' tags on every bind, so clicks on a recycled row see the
				// product it now shows.
				holder.img.setOnClickListener(this);
				holder.buy.setOnClickListener(this);
				convertView.setTag(holder);
			} else {
				holder = (ListItemHolder) convertView.getTag();
			}
			MarketBean bean = mlist.get(position);
			// When the loader calls back, notifyDataSetChanged redraws the whole list, so getView
			// runs again and asks the loader for the image once more.
			Drawable img = mAsyncImageLoader.loadDrawable(
					GlobalContext.PROJECT_SERVER + bean.img,
					new ManagerAsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							notifyDataSetChanged();
						}
					});
			if (img != null) {
				holder.img.setBackgroundDrawable(img);
			} else {
				// Clearing the background keeps a recycled row from showing the previous product's
				// image while this one's is not available.
				holder.img.setBackgroundDrawable(null);
			}
			holder.img.setTag(bean);
			holder.buy.setTag(bean);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.maket_list_img:
				MarketBean bean = (MarketBean) v.getTag();
				Intent intent = new Intent(mContext, MarketDetailActivity.class);
				intent.putExtra("bean", bean);
				go(intent);
				break;
			case R.id.maket_list_img_buy:
				bean = (MarketBean) v.getTag();
				// app 统计 会到淘宝下单
				StatisticsDAO.insertDataByNumber(mContext, bean.code);
				if (MyPrefs.getTaobaoName(mContext).length() > 0) {
					intent = new Intent(mContext, MarketBuyActivtiy.class);
					// app 统计 购买
					StatisticsDAO.insertDataByNumber(mContext, "5004");
					intent.putExtra("open_url", bean.payUrl);
					go(intent);
				} else {
					intent = new Intent(mContext, MarketAccountActivity.class);
					intent.putExtra("bean", bean);
					go(intent);
				}
				break;
			}
		}

	}
	

	 /**
	  * Category rows: a fresh view is inflated on every call, and the row at the list's selected
	  * position gets the highlighted background.
	  */
	 class TypeAdaper extends BaseAdapter{
		 ArrayList<MarketTypeBean> list;
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v=layoutinflater.inflate(R.layout.market_list_typeitem, null);
			TextView name=(TextView) v.findViewById(R.id.market_item_tip);
			 name.setText(list.get(position).name);
			 if(lstype.getSelectedItemPosition() ==position){
				 name.setBackgroundResource(R.drawable.title_popsel);
			 }else{
				 name.setBackgroundResource(R.drawable.market_ls_type_mid);
			 }
			return v;
		}
		public void setData(ArrayList<MarketTypeBean> plist){
			list=plist;
		}
		
	}
	 
	 

	@Override
	public void onBackPressed() {
		// Same exit as the right title button, so the back key also returns to the person's main
		// page when a userid was given.
		if (curuserid != null) {
			Intent tt = new Intent(this, IaskPersonMainPageActivity.class);
			tt.putExtra("userid", curuserid);
			startActivity(tt);
			finish();
		} else {
			finish();
		}
	}
}
