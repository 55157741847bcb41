/*
 * Shows a paged, pull-to-refresh list of users fetched from the attention idols endpoint, either
 * for the user id passed in the "userid" extra or, without one, from the base path. init wires the
 * list's refresh, more and item-click callbacks and then loads the first page. Each load goes
 * through initdata, which posts the request on a GuanzhuTask. Its onPostExecute merges the parsed
 * page into the shared guanzhulist and rebinds the adapter. The page field is shared: callbacks
 * change it before initdata, and onPostExecute reads it when the reply arrives.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapters.FansAdapter;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.FansBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.widget.RefreshListView;

import java.util.ArrayList;

public class GuanZhuActivity extends BaseScreen {


	private RefreshListView guanzhu_list;

	private FansAdapter guanzhuadpter;
	private ArrayList<FansBean> guanzhulist=new ArrayList<FansBean>();
	/**
	 * Clear interval for the accumulated list: onPostExecute clears it when page % num == 0, e.g.
	 * page 0 after a refresh.
	 */
	public static final int num=3;
	int page=1;
	int count=20;
	 private String uid=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTopTitle("关注", 0, R.drawable.back_but, new View.OnClickListener() {
			public void onClick(View v) {
				GuanZhuActivity.this.finish();
			}
		}, 0, R.drawable.iask_title, new View.OnClickListener() {
			public void onClick(View v) {
				go(IaskMainActivity.class);
				finish();
			}
		}, R.drawable.diary_title_bg, false);
		this.setContent(R.layout.guanzhuactivity_laytout);
		uid=this.getIntent().getStringExtra("userid");
		init();
	}

	public void init(){
		guanzhu_list=(RefreshListView) findViewById(R.id.guanzhu_list);
		guanzhuadpter=new FansAdapter(GuanZhuActivity.this);
		guanzhu_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at 0 rather than the initial 1. Since 0 % num is 0, the reply
				// replaces the accumulated list instead of appending to it.
				page=0;
				initdata();
			}
		});
		
		guanzhu_list.setMoreClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page++;
				initdata();
			}
		});
		guanzhu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//进入个人主页
				goPersonPage(guanzhuadpter.getItemId(position-guanzhu_list.getHeaderViewsCount())+"", "aa", false);
			}
		});
		initdata();
	}
	public void initdata(){
		hidErrorTip();
		// Request body: page 2 and count 20 give
		// {"baseRO":{"pageIndex":"2","count":"20","appType":"1"}}, so the numbers are sent as
		// strings.
		String data="{\"baseRO\":{\"pageIndex\":\""+page+"\",\"count\":\""+count+"\",\"appType\":\"1\"}}";
		String urlString = null;
		
		if(uid!=null){
			urlString="/rest2/attention/idols/"+uid;
		}else{
			urlString="/rest2/attention/idols";
		}
		new GuanzhuTask().execute(urlString,data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(guanzhulist != null)
		{
			guanzhulist.clear();
		}
	}
	class GuanzhuTask extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			HttpResource hr=new HttpResource();
			HttpResult result=hr.post(params[0], params[1],GlobalContext.getDeviceID(), "json");
			return result!=null?result.getResult():null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("321", "----------result----result:" + result);
			int index = 0;
			// A null reply, or one ending in an empty JSON array, leaves the list as it is but
			// still finishes the refresh below.
			if(result!=null&&!result.endsWith("[]")){
				ArrayList<FansBean> list=IaskParseJson.parseFansLB(result);
				
				if(page%num==0&&list.size()>0){
					guanzhulist.clear();
				}
				// Remembers the old last row so the view stays where the user was after a page is
				// appended. With 0 or 1 rows it stays at the top.
				if (guanzhulist.size() > 1) {
					index = guanzhulist.size() - 1;
				}
				// Appends only if the new page's last user differs from the current last one, so a
				// repeated reply for the same page is not added twice.
				if(guanzhulist.size() == 0 || !guanzhulist.get(guanzhulist.size() - 1).getUserId().equals(list.get(list.size() - 1).getUserId()))
				{
					for(FansBean obj:list){
						guanzhulist.add(obj);
					}
				}
				guanzhuadpter.setList(guanzhulist);
				guanzhuadpter.notifyDataSetChanged();
				guanzhu_list.setAdapter(guanzhuadpter);
				guanzhu_list.setSelection(index);
			}
			guanzhu_list.onRefreshComplete();
			
			guanzhu_list.setFecthMoreOk();
			// If the list is still empty after the reply, the more button is hidden and the empty
			// tip is shown.
			if(guanzhulist.size()>0){
				guanzhu_list.setMoreButtoIsGon(false);
			}else{
				guanzhu_list.setMoreButtoIsGon(true);
				showErrorTip("暂无关注", "");
			}
		}
	}
}
