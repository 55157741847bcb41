/*
 * Shows a paged list of fans for the user id passed as the "userid" extra, or for the current
 * account when that extra is absent. initdata builds a JSON page request and runs FansTask, which
 * posts it off the UI thread and hands the reply to onPostExecute on the UI thread. onPostExecute
 * parses the reply into FansBean items, merges them into fansList, and rebinds the adapter.
 * Pull-to-refresh and the more button share the page counter: refresh sets it to 0 and more
 * increments it before each load.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.os.AsyncTask;
import android.os.Bundle;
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

public class FansActivity extends BaseScreen {
	private FansAdapter fansadpter;
	private ArrayList<FansBean>fansList=new ArrayList<FansBean>();
	int page=1;int count=20;
	private RefreshListView fans_list;
	public static final int num=3;
	private String uid=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("粉丝", 0, R.drawable.back_but, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, R.drawable.iask_title, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				go(IaskMainActivity.class);
				finish();
			}
		}, R.drawable.diary_title_bg,false);
		setContent(R.layout.fansactivity_layout);
		uid=getIntent().getStringExtra("userid");
		init();
	}
	
	public void init(){
		fans_list=(RefreshListView) findViewById(R.id.fans_list);
		fansadpter=new FansAdapter(this);
		fans_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Page 0 passes the page%num==0 test in onPostExecute, so a non-empty refresh
				// reply replaces the list instead of adding to it.
				page=0;
				initdata();
			}
		});
		fans_list.setMoreClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				page++;
				initdata();
			}
		});
		fans_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracting the header count turns the list row position into an adapter index;
				// the adapter's item id is passed on as the person id string.
				goPersonPage(fansadpter.getItemId(position-fans_list.getHeaderViewsCount())+"","aa",false);
			}
		});
		initdata();
	}
	
	public void initdata(){
		hidErrorTip();
		// With page 2 the body is {"baseRO":{"pageIndex":"2","count":"20","appType":"1"}}.
		String str="{\"baseRO\":{\"pageIndex\":\""+page+"\",\"count\":\""+count+"\",\"appType\":\"1\"}}";
		String urlString;
		if(uid!=null) {
			urlString="/rest2/attention/fans/"+uid;
		} else {
			urlString="/rest2/attention/fans";
		}
		new FansTask().execute(urlString,str);
	}
	
	class FansTask extends AsyncTask<String , String, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
            HttpResult result=hr.post(params[0], params[1], GlobalContext.getDeviceID(), "json");
            // A missing HTTP result becomes null, which onPostExecute treats like an empty page.
            return result!=null?result.getResult():null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A reply ending in "[]" counts as an empty page, so nothing is merged and only the
			// empty-state and refresh-end handling below runs.
			if(result!=null&&!result.endsWith("[]")){
				ArrayList<FansBean>list=IaskParseJson.parseFansLB(result);
				int index=0;
				// With num 3, pages 0, 3, 6 and so on clear the stored list before merging, and
				// only when the reply has items.
				if(page%num==0&&list.size()>0){
					fansList.clear();
				}
				// With more than one row already shown, the list is scrolled back to the old last
				// row after the new rows are added.
				if(fansList.size()>1) {
					index=fansList.size()-1;
				}
				// If the new page ends with the same user id as the stored list, it is taken as a
				// repeat and not appended again.
				if(fansList.size()==0||!fansList.get(fansList.size()-1).getUserId().equals(list.get(list.size()-1).getUserId())){
					for(FansBean obj:list){
						fansList.add(obj);
					}
				}
				fansadpter.setList(fansList);
				fansadpter.notifyDataSetChanged();
				fans_list.setAdapter(fansadpter);
				fans_list.setSelection(index);
				
			}
			// An empty list hides the more button and shows the no-fans tip; otherwise the button
			// stays available.
			if(fansList.size()>0){
				fans_list.setMoreButtoIsGon(false);
			}else{
				fans_list.setMoreButtoIsGon(true);
				showErrorTip("暂无粉丝","");
			}
			// Both loading states are ended whatever the reply was, so a failed load still stops
			// the spinners.
			fans_list.onRefreshComplete();
			fans_list.setFecthMoreOk();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(fansList!=null){
			fansList.clear();
		}
	}
}
