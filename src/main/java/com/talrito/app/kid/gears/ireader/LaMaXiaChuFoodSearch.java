/*
 * Fetches a material list over HTTP on a background task, parses it into group names and per-group
 * child lists, and shows them in an expandable list once the main-thread handler gets the success
 * message. Tapping a non-blank child opens the result screen with that text, and expanding one
 * group collapses the others.
 */
package com.talrito.app.kid.gears.ireader;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;

import java.util.List;

public class LaMaXiaChuFoodSearch extends BaseScreen {
	ExpandableListView eListview;
	List<String> group = null;
	List<List<String>> child = null;
	TextView waitdata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopNav(R.string.food_search, 0, null, 0, null);
		setTopTitle(R.string.food_search, 0, R.drawable.back_but, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, 0);
		setContent(R.layout.lmxc_foodsearch);
		setBackGroud(R.drawable.coment_back);
		waitdata=(TextView) findViewById(R.id.waitdata);
		//得到数据
		init();
		// 找到ExpandableListView
		eListview = (ExpandableListView) findViewById(R.id.list);
		// 不显示分组指示图标
		eListview.setGroupIndicator(null);
		eListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				String item=child.get(groupPosition).get(childPosition);
				// Blank or whitespace-only items are ignored, so only real entries open the result
				// screen.
				if(item!=null && !"".equals(item.trim())){
					Intent intent =new Intent(mContext,LaMaXiaChuResultAct.class);
					intent.putExtra("item", item);
					go(intent);
				}
				// Returning false leaves the click unconsumed, so the list's default child-click
				// handling still runs.
				return false;
			}
		});
		eListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
		        // Collapsing every other group keeps at most one group open at a time.
		        for (int i = 0; i < group.size(); i++) {
		            if (groupPosition != i) {
		                eListview.collapseGroup(i);
		            }
		        }
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lists are cleared only if loading assigned them; a failed load leaves both null.
		if (group != null) group.clear();
		if (child!= null) child.clear();
	}


	private void init() {
		new AsyncTask<Object, Object, Object>() {
			protected Object doInBackground(Object... params) {
				try {
					HttpResource hr=new HttpResource();
					HttpResult result = hr.post("/rest2/cmsarticle/getMaterialList"," ");
					// A non-200 status or any thrown exception ends in message 1, the error text.
					if(result.getStatus()==200){
						String resultdata =result.getResult();
						group = ParseFoodData.getGroups(resultdata);
						child = ParseFoodData.getChilds(resultdata);
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1); 
				}
				return null;
			}
		}.execute();
	}
	Handler handler = new Handler() {
	    public void handleMessage(Message msg) {
	    	// The handler runs on the main thread after onCreate returns, so eListview is set
	    	// before the adapter is attached; the null check covers parsing that yields no lists.
	    	if (msg.what== 0) {
	    		if (group != null && child != null) {
	    			eListview.setAdapter(new FoodSearchAdapter(LaMaXiaChuFoodSearch.this, group, child));
	    			waitdata.setVisibility(View.GONE);
	    		}
	    	}else{
	    		waitdata.setText("网络有问题，请检查");
	    	}
	    }
	};

}
