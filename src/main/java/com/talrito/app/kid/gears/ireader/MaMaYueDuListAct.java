/*
 * Lists articles of catalog 3 one month of the baby's age at a time, newest month first, using
 * 31-day months and 372-day years. onCreate maps babyDays to a month index and a day window, shows
 * that month from the local database, or fetches the window from the server when the database has
 * none. fetchMoreData steps back one month: first the database, then the server for the 31 days
 * before starday. onFectchData stores server results in the database and replaces or appends
 * adapter data. curMonth, starday and waitData carry the paging position between these calls.
 */
package com.talrito.app.kid.gears.ireader;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.sqlite.dbdao.YuerBaoDianDao;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

import java.util.ArrayList;

/**
 * 妈妈阅读二级目录界面
 * 
 */
public class MaMaYueDuListAct extends IReaderBaseListAct implements AdapterView.OnItemClickListener {

	/**
	 * Month index of the oldest month already shown; paging stops once it reaches 0.
	 */
	private int curMonth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		catalogId = 3;
		StatisticsDAO
		.insertDataByNumber(this,
				"0209");// 妈妈阅读
		setBackGroud(R.drawable.coment_back);
		setContent(R.layout.lm_qinzi_list);
		listwaitdata = (TextView) findViewById(R.id.list_waitdata);
		lv = (ListView)findViewById(R.id.dayreaer);
		// Example: babyDays "100" gives babyYear 0 and babyMonth 3; 100 % 31 is 7, so starday = 0
		// + 93 + 31 = 124, endday 124, starday then 94, curMonth 3.
		int realday = Integer.parseInt(babyDays);
		int babyYear = realday/372;//有多少年了？
		int babyMonth = (realday%372)/31;
		// An exact multiple of 31 counts as the last day of the month before: realday 93 gives
		// starday 93, babyMonth 2, so the window is days 63 to 93 and curMonth is 2.
		if(realday != 0 && realday %31 == 0){
			starday = babyYear * 372 + babyMonth * 31;
			babyMonth--;
		}else{
			starday = babyYear * 372 + babyMonth * 31 + 31;
		}
		int endday = starday;
		starday = starday - 30;
		// Keeps the window from starting before day 1; realday 0 gives the window 1 to 31 and
		// curMonth 0.
		if(starday <= 1){
			starday = 1;
		}
		
		curMonth =  babyYear * 12 + babyMonth;
		fistReques = BuildParamUtils.getAycFetch(catalogId, starday, endday);
		ArrayList<ArticleBean> item = YuerBaoDianDao.fetchDataByMonth(this, String.valueOf(catalogId),curMonth,"desc");
		if(item != null && item.size() != 0){ //数据库有数据
			listwaitdata.setVisibility(View.GONE);
			mAdapter.setData(item);
			// The rows come sorted "desc", so the last row is the oldest; its release date becomes
			// the boundary for the next server window.
			starday = Integer.parseInt(item.get(item.size()-1).releaseDate);
		}else{//数据库没数据 加载第一页
			// NORMAL_DATA makes onFectchData replace the adapter contents instead of appending.
			waitData = true;
			new AycFetchData().execute(fistReques,NORMAL_DATA,this,String.valueOf(catalogId));	
		}
		findViewById(R.id.listdatetip).setVisibility(View.GONE);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		ArticleBean item = (ArticleBean) mAdapter.getItem(position);
		Intent t = new Intent(this,YuerYouDaoDetailAct.class);
		t.putExtra("catalogId", catalogId);
		t.putExtra("releaseDate", item.releaseDate);
		t.putExtra("title", item.title);
		t.putExtra("describe", item.describe);
		startActivity(t);
	}
	
	@Override
	public View getListItemView(int position, View convertView,ViewGroup parent) {
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.lm_mama_item, null);
		}
		ArticleBean item = (ArticleBean) mAdapter.getItem(position);
		TextView tv = (TextView) convertView.findViewById(R.id.reader_title);
		tv.setText(item.title);
		TextView tv1 = (TextView) convertView.findViewById(R.id.reader_content);
		tv1.setText(item.describe);	
		ImageView imgv = (ImageView) convertView.findViewById(R.id.reader_image);
		// The picture is shown as the background, so the foreground is cleared to keep a recycled
		// row from drawing an old image over it.
		imgv.setImageDrawable(null);
		StringBuffer sb = new StringBuffer(GlobalContext.PROJECT_SERVER);
		sb.append("/").append(item.img);
		imgv.setTag(sb.toString());
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(sb.toString(), new ManagerAsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// Refreshes the whole list; getView runs again and this time finds the drawable in
				// the loader's cache.
				mAdapter.notifyDataSetChanged();
			}
		});
		if(cachedImage == null){
			imgv.setBackgroundResource(R.drawable.emptyicon);
		}else{
			imgv.setBackgroundDrawable(cachedImage);
		}
		return convertView;
	}

	@Override
	public void fetchMoreData() {
		if(curMonth > 0){
			// The database is tried first for the month before curMonth.
			ArrayList<ArticleBean> item = YuerBaoDianDao.fetchDataByMonth(this, String.valueOf(catalogId),curMonth-1,"desc");
			if(item != null && item.size() >0){
				mAdapter.appendData(item);
				comHanler.sendEmptyMessage(0);
				waitData = false;
				// Moves the boundary to the oldest loaded release date so a later server fetch
				// starts just before it.
				starday = Integer.parseInt(item.get(item.size()-1).releaseDate);
				curMonth--;
			}else{
				// The server window is the 31 days ending just before starday: starday 94 asks for
				// days 63 to 93.
				int endday = starday-1;
				starday = starday - 31;
				if(starday < 1){
					starday = 1;
				}
				new AycFetchData().execute(BuildParamUtils.getAycFetch(catalogId, starday, endday),PRE_DATA,this,String.valueOf(catalogId));
				waitData = true;
			}	
		}else{
			// At month 0 there is nothing older to load, so the waiting flag is cleared without a
			// request.
			waitData = false;
		}
	}
	
	@Override
	public void onFectchData(int type, String result) {
		// Message 1 reports a failed first load, message 2 a failed older page; message 0 follows
		// any parsed data.
		if (result == null) {
			if(type == NORMAL_DATA){
				comHanler.sendEmptyMessage(1);
			}else if (type == PRE_DATA){
				comHanler.sendEmptyMessage(2);
			}
		} else {
			// With false the parser reverses the server's order.
			ArrayList<ArticleBean> data = ParseAritcleBean.getYrydList(result,false);
			// Results are saved before the isFinishing check, so they are cached even when the
			// screen is closing.
			YuerBaoDianDao.insertDataByNumber(mContext, data, String.valueOf(catalogId));
			if(!isFinishing()){
				if(type == NORMAL_DATA){
					mAdapter.setData(data);
				}else if(type == PRE_DATA){
					mAdapter.appendData(data);
					// curMonth only decreases after an older page arrives; starday was already
					// moved back when the request was sent.
					curMonth--;
				}
				comHanler.sendEmptyMessage(0);
			}
		}
	}
	@Override
	public boolean hasMoreData() {
		return curMonth > 0;
	}

}
