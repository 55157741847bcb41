/*
 * Lists articles of catalog 4 a month of the baby's age at a time, newest first, with a date
 * header above rows where the adapter asks for one. onCreate maps babyDays to a month index and a
 * day window, shows that month from the local database, or requests the window from the server.
 * fetchMoreData walks back a month, trying the database before the server, and onFectchData adds
 * server results to the adapter and the database. curmonth, starday and waitData hold the paging
 * position between calls. Unlike the reading list, starday is rounded down to a multiple of 31
 * after loading from the database.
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
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.sqlite.dbdao.YuerBaoDianDao;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

import java.util.ArrayList;

/**
 * 亲子乐活二级界面
 * 
 */
public class QinZiLeHuoListAct extends IReaderBaseListAct implements
        AdapterView.OnItemClickListener {

	/**
	 * Month index of the oldest month shown; hasMoreData and fetchMoreData stop once it reaches 0.
	 */
	private int curmonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		catalogId = 4;
		StatisticsDAO.insertDataByNumber(this,
				"0208");// 亲子乐活
		// The title button goes to the home screen and closes this one.
		setTopTitle(R.string.yuer_baodian, 0, R.drawable.sna_home,
		        new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
				        go(HomeActivity.class);
				        finish();
			        }

		        }, 0, 0, null, R.drawable.diary_title_bg);
		setContent(R.layout.lm_qinzi_list);
		setBackGroud(R.drawable.coment_back);
		listwaitdata = (TextView) findViewById(R.id.list_waitdata);
		findViewById(R.id.listdatetip).setVisibility(View.GONE);
		lv = (ListView) findViewById(R.id.dayreaer);
		// Both are set here before the adapter is attached, because getListItemView uses them for
		// every row.
		layoutInflater = getLayoutInflater();
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		int realday = Integer.parseInt(babyDays);
		int babyYear = realday / 372;// 有多少年了？
		int babyMonth = (realday % 372) / 31;
		curmonth = babyYear * 12 + babyMonth;
		// Example: realday 62 gives babyMonth 2 and curmonth 2; as an exact multiple of 31 it
		// becomes starday 62 and curmonth 1, so the window is days 32 to 62.
		if (realday != 0 && realday % 31 == 0) {
			starday = babyYear * 372 + babyMonth * 31;
			curmonth--;
		} else {
			starday = babyYear * 372 + babyMonth * 31 + 31;
		}
		int endday = starday;
		starday = starday - 30;
		if (starday <= 1) {
			starday = 1;
		}
		fistReques = BuildParamUtils.getAycFetch(catalogId, starday, endday);
		ArrayList<ArticleBean> item = YuerBaoDianDao.fetchDataByMonth(this,
		        String.valueOf(catalogId), curmonth, "desc");
		if (item != null && item.size() != 0) { // 数据库有数据
			listwaitdata.setVisibility(View.GONE);
			mAdapter.setData(item);
			// Rounds the oldest release date down to a month start: 75 becomes 62, so the next
			// server window is days 31 to 61.
			starday = (Integer.parseInt(item.get(item.size() - 1).releaseDate)/31)*31;
		} else {// 数据库没数据 加载第一页
			waitData = true;
			new AycFetchData().execute(fistReques, NORMAL_DATA, this,
			        String.valueOf(catalogId));
		}
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		ArticleBean item = (ArticleBean) mAdapter.getItem(position);
		Intent t = new Intent(this, YuerYouDaoDetailAct.class);
		t.putExtra("catalogId", catalogId);
		t.putExtra("releaseDate", item.releaseDate);// 发布日期
		t.putExtra("title", item.title);
		t.putExtra("describe", item.describe);
		startActivity(t);
	}

	@Override
	public View getListItemView(int position, View convertView,
	        ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.lm_qinzi_item, null);
		}
		ArticleBean item = (ArticleBean) mAdapter.getItem(position);
		TextView tv0 = (TextView) convertView.findViewById(R.id.qinzi_date);
		// The header text comes from getTip and appears only where the adapter's isShowTime
		// accepts this release date.
		if (mAdapter.isShowTime(item.releaseDate)) {
			tv0.setVisibility(View.VISIBLE);
			tv0.setText(getTip(item.releaseDate));
		} else {
			tv0.setVisibility(View.GONE);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.reader_title);
		tv.setText(item.title);
		TextView tv1 = (TextView) convertView.findViewById(R.id.reader_content);
		tv1.setText(item.describe);
		ImageView imgv = (ImageView) convertView
		        .findViewById(R.id.reader_image);
		// Resetting the placeholder first keeps a recycled row from showing the previous article's
		// picture.
		imgv.setBackgroundResource(R.drawable.emptyicon);
		StringBuffer sb = new StringBuffer(GlobalContext.PROJECT_SERVER);
		sb.append("/").append(item.img);
		imgv.setTag(sb.toString());
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(sb.toString(),
		        new ManagerAsyncImageLoader.ImageCallback() {
			        @Override
			        public void imageLoaded(Drawable imageDrawable,
			                String imageUrl) {
				        // Refreshes the whole list, so the row picks the loaded drawable from the
				        // cache on its next getView.
				        mAdapter.notifyDataSetChanged();
			        }
		        });
		if (cachedImage == null) {
			imgv.setBackgroundResource(R.drawable.emptyicon);
		} else {
			imgv.setBackgroundDrawable(cachedImage);
		}
		return convertView;
	}

	@Override
	public void fetchMoreData() {
		if(curmonth > 0){
			// The month before curmonth is tried in the database before asking the server.
			ArrayList<ArticleBean> item = YuerBaoDianDao.fetchDataByMonth(this, String.valueOf(catalogId),curmonth-1,"desc");
			if(item != null && item.size() >0){
				mAdapter.appendData(item);
				comHanler.sendEmptyMessage(0);
				waitData = false;
				curmonth--;
				// Same rounding as in onCreate, so the server window stays aligned to 31-day
				// months.
				starday = (Integer.parseInt(item.get(item.size()-1).releaseDate)/31)*31;
			}else{
				// Example: starday 62 requests days 31 to 61 and leaves starday at 31.
				int endday = starday-1;
				starday = starday - 31;
				if(starday < 1){
					starday = 1;
				}
				new AycFetchData().execute(BuildParamUtils.getAycFetch(catalogId, starday, endday),PRE_DATA,this,String.valueOf(catalogId));
				waitData = true;
			}	
		}else{
			waitData = false;
		}
	}

	@Override
	public void onFectchData(int type, String result) {
		if (result == null) {
			if (type == NORMAL_DATA) {
				comHanler.sendEmptyMessage(1);
			} else if (type == PRE_DATA) {
				comHanler.sendEmptyMessage(2);
			}
		} else {
			// With false the parser reverses the server's order before it reaches the adapter.
			ArrayList<ArticleBean> data = ParseAritcleBean.getYrydList(result,false);
			if(type == NORMAL_DATA){
				mAdapter.setData(data);
			}else if(type == PRE_DATA){
				mAdapter.appendData(data);
				// curmonth only decreases once an older page arrives; a failed request leaves it
				// unchanged.
				curmonth--;
			}
			// Server results are cached after the adapter is updated, so the next visit can load
			// them from the database.
			YuerBaoDianDao.insertDataByNumber(mContext, data, String.valueOf(catalogId));
			comHanler.sendEmptyMessage(0);
		}
	}

	@Override
	public boolean hasMoreData() {
		// True while an older month exists to load, which in this class means curmonth is above 0.
		return curmonth>0;
	}
}
