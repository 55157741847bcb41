/*
 * Shows a list of events fetched from the server and opens the action of the one tapped. onCreate
 * sets up the title bar and binds the adapter to an empty eventList, then starts FecthEeven.
 * FecthEeven posts a showsite query with position "3" and the app's image type. When the parsed
 * list is not empty, it swaps that list into the adapter on the UI thread. Tapping a row runs the
 * bean's action and logs statistic "3402".
 */
package com.talrito.app.kid.gears.iask.event;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapters.ShowsiteAdatper;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iask2Bean.IaskActionBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

import java.util.ArrayList;

public class IAskEeventListActivity extends BaseScreen{
	ListView ls;
	
	ShowsiteAdatper adapter;
	LayoutInflater layout;
	ArrayList<IaskActionBean> eventList=new ArrayList<IaskActionBean>();
	private ManagerAsyncImageLoader mAsyncImageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The home button shows its pressed image, then goes to HomeActivity and closes this
		// screen.
		setTopTitle("活动",
				0, R.drawable.sna_home, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setBackgroundResource(R.drawable.sna_homepre);
						go(HomeActivity.class);
						finish();
					}
				}, 0, 0, null, R.drawable.diary_title_bg,
				false);
		setContent(R.layout.iask_event_list);
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		mAsyncImageLoader.setImg(300, 300);
		ls=(ListView) findViewById(R.id.iask_event_list);
		layout=getLayoutInflater();
		adapter=new ShowsiteAdatper(this);
		// The list shows nothing until the fetch swaps in a non-empty list.
		adapter.setGalleryList(eventList);
		ls.setAdapter(adapter);
		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				IaskActionBean bean = (IaskActionBean) adapter.getItem(position);
				goAction(bean.getAction(), bean);
				// 活动列表
				StatisticsDAO.insertDataByNumber(mContext, "3402");
			}
		});
		// Started after the adapter is attached so the result always has a view to update.
		new FecthEeven().execute();
	}
	@Override
	public void onBackPressed() {
		// Back always goes to HomeActivity through goAndFinish instead of the default back
		// behaviour.
		goAndFinish(HomeActivity.class, 100L);
	}
	class FecthEeven extends AsyncTask<Object, Object, Object>{

		@Override
		protected Object doInBackground(Object... params) {
			HttpResource hr= new HttpResource();
			String adata = "{\"QaShowsite\":{\"position\":\"3\",\"picType\":\""+KidApp.IMAGE_TYPE+"\"}}";
			HttpResult result = hr.post("/rest2/event/showsite", adata, GlobalContext.getDeviceID(), "json");
			// A null result or an empty parse leaves the current list in place. The adapter is
			// only touched through runOnUiThread because this code runs off the UI thread.
			if(result!=null){
				final ArrayList<IaskActionBean> tempeventList=IaskParseJson.parseAction(result.getResult());
				if(tempeventList.size()>0){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Replaces the field and the adapter's list together so the two stay
							// the same object.
							eventList=tempeventList;
							adapter.setGalleryList(eventList);
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
			return null;
		}
		
	}


}
