package com.talrito.app.kid.gears.iasktwo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iask2Bean.IaskCircleBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.prefs.CircleStatePrefs;
import com.talrito.app.kid.prefs.GroupStatePref;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.views.FocusTextView;
import com.talrito.app.views.IaskMenuBarView;

import java.util.ArrayList;

public class IaskMyCircleActivity extends BaseScreen implements View.OnClickListener {

	/**
	 * Zero-based page index sent as pageNum. Pull-to-refresh resets it to 0, and load-more
	 * increments it.
	 */
	private int page = 0;

	ListAdapter adapter;

	CircleStatePrefs circlePrefs;

	protected ManagerAsyncImageLoader mAsyncImageLoader;
	private RefreshListView circle_list;
	ProgressBar progressbar;
	ArrayList<IaskCircleBean> numList = new ArrayList<IaskCircleBean>();
	/**
	 * The list restarts on every page that is a multiple of this value. With 3, pages 0, 3 and 6
	 * clear the list, while pages 1 and 2 append.
	 */
	public static final int num = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.iask_circle_title, 0, R.drawable.sna_home, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						go(HomeActivity.class);
						finish();
					}
				}, R.string.iask_allcircle, R.drawable.right_button,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						go(AllCircleActivity.class);
						finish();
					}
				}, R.drawable.diary_title_bg);
		setContent(R.layout.iask_circle);
		setBackGroud(R.drawable.coment_back);
		circlePrefs = new CircleStatePrefs(this);
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		findViewByIds();
		adapter = new ListAdapter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QLog.debug(TAG, " DESTROY .................");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, using the current page rather than page 0, so returning from a
		// circle refetches the badges.
		init();
		((IaskMenuBarView) findViewById(R.id.iask_menu_bar)).setSelectedID(R.id.bar_mycircle);
	}
	
	private void init(){
		hidErrorTip();
		String url = "/rest2/group/query/groupList";
		// pageNum is sent as a string, e.g. page 2 gives "pageNum":"2".
		String params = "{\"QaGroup\":{\"justMe\":\"true\",\"pageNum\":\""+page+"\"}}";
		progressbar.setVisibility(View.VISIBLE);
		new CircleListTask().execute(url, params);
	}

	private void findViewByIds() {
		circle_list = (RefreshListView) findViewById(R.id.iask_circle_list);
		circle_list.setMoreClick(this);
		circle_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 0;
				init();
			}
		});
		circle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// The group's current change count is stored before opening it, so the unread
					// badge for it drops to zero on return.
					IaskCircleBean bean = (IaskCircleBean) adapter.getItem(position);
					if (bean.getGreupNature() != null) {
						//存一个群组的状态，方便提示增量
						GroupStatePref.setGroupState(mContext, bean.getId(), bean.getChangedata());
						// Only nature "3" opens AskDocCircleActivity. Every other nature, and a
						// null one, opens CircleTopicActivity.
						if (bean.getGreupNature().equals("4")) {
							Intent intent = new Intent(IaskMyCircleActivity.this,
									CircleTopicActivity.class);
							intent.putExtra("bean",
									(IaskCircleBean) adapter.getItem(position));
							startActivity(intent);
						} else if (bean.getGreupNature().equals("3")) {
							Intent intent = new Intent(IaskMyCircleActivity.this,
									AskDocCircleActivity.class);
							intent.putExtra("bean",
									(IaskCircleBean) adapter.getItem(position));
							startActivity(intent);
						} else if (bean.getGreupNature().equals("2")) {
							Intent intent = new Intent(IaskMyCircleActivity.this,
									CircleTopicActivity.class);
							intent.putExtra("bean",
									(IaskCircleBean) adapter.getItem(position));
							startActivity(intent);
						} else if (bean.getGreupNature().equals("1")) {
							Intent intent = new Intent(IaskMyCircleActivity.this,
									CircleTopicActivity.class);
							intent.putExtra("bean",
									(IaskCircleBean) adapter.getItem(position));
							startActivity(intent);
						} else {
							Intent intent = new Intent(IaskMyCircleActivity.this,
									CircleTopicActivity.class);
							intent.putExtra("bean",
									(IaskCircleBean) adapter.getItem(position));
							startActivity(intent);
						}
					}else {
						Intent intent = new Intent(IaskMyCircleActivity.this,
								CircleTopicActivity.class);
						intent.putExtra("bean",
								(IaskCircleBean) adapter.getItem(position));
						startActivity(intent);
					}
				
			}
		});
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		IaskMenuBarView v = (IaskMenuBarView) findViewById(R.id.iask_menu_bar);
		v.setBaseScreen(this);
		v.setSelectedID(R.id.bar_mycircle);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iask_root_loadmore:
			page++;
			String url = "/rest2/group/query/groupList";
			String params = "{\"QaGroup\":{\"justMe\":\"true\",\"pageNum\":\""+page+"\"}}";
			new CircleListTask().execute(url, params);
			break;
		default:
			break;
		}
	}

	class CircleListTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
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
			circle_list.onRefreshComplete();
			// A response counts as a failure when it is null or its text contains
			// "processResult":-1.
			if (result != null && result.contains("\"processResult\":-1") == false) {
				int index = 0;
				ArrayList<IaskCircleBean> list = IaskParseJson.parseCircleLB(result);
				// An empty page never clears the list, even on a multiple of num.
				if( page % num == 0 && list.size() > 0){
					numList.clear();
				}
				// After the reload, the list scrolls back to the last previously shown item.
				if(numList.size()>1) //有数据从末端reload数据
					index = numList.size() - 1;
				//判断是否内容物有变化，
				if( numList.size() == 0 || !numList.get(numList.size()-1).getId().equals( list.get(list.size()-1).getId()) )
					for(IaskCircleBean obj : list)
						numList.add(obj);
				adapter.setList(numList);
				for(int i =0;i<numList.size();i++){
					// Every circle shown is marked in circlePrefs, not only the newly added ones.
					circlePrefs.setCircleState(numList.get(i).getId(), "true");
				}
				adapter.notifyDataSetChanged();
				circle_list.setAdapter(adapter);
				circle_list.setSelection(index);
				
				// Only a successful first page shows the load-more footer.
				if( page == 0 )
					circle_list.setMoreButtoIsGon(false);//只初始化一次
			}else {//如果第一遍获取完事就返回数据失败，则过后按钮等都不会存在。
				// A failure on page 0 empties the list and shows the no-circles tip. On later
				// pages it only hides the footer and reports the end of the data.
				if( page == 0 ){
					numList.clear();
					adapter.setList(numList);
					adapter.notifyDataSetChanged();
					circle_list.setAdapter(adapter);
					circle_list.setSelection(0);
					
					circle_list.setMoreButtoIsGon(true);//只初始化一次,gone 掉foot view
					showErrorTip("暂无圈子", "点击全部圈子，进行添加");
				}else{
					circle_list.setMoreButtoIsGon(true);
					Toast.makeText(mContext, "已经没有数据了！", Toast.LENGTH_SHORT).show();
				}
			}
			progressbar.setVisibility(View.GONE);
			// Called after every response, success or failure, so load-more can fire again.
			circle_list.setFecthMoreOk();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			go(HomeActivity.class);
			finish();
		}
		// After navigating home and finishing, the key is still passed to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	class ViewHolder {
		FocusTextView channel;
		ImageView head;
		TextView personnum;
		TextView topicnum;
	}

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Maps a row position to list index position-1, while getView uses position directly.
			// The item click handler passes its row position here.
			return list.get(position-1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		IaskCircleBean bean = null;
		ArrayList<IaskCircleBean> list = null;
		public void setList(ArrayList<IaskCircleBean> list) {
			this.list = list;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = RelativeLayout.inflate(mContext,
						R.layout.iask_mycircle_item, null);
				holder = new ViewHolder();
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.topicnum = (TextView) convertView.findViewById(R.id.topicnum);
				holder.channel = (FocusTextView) convertView.findViewById(R.id.channel);
				holder.personnum = (TextView) convertView.findViewById(R.id.personnum);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bean = (IaskCircleBean) list.get(position);
			// A null logo leaves the head background untouched.
			if (bean.getLogo() != null) {
				Drawable imagedrawable_friend = getDrawable(holder.head,
						bean.getLogo());
				if (imagedrawable_friend != null) {
					holder.head.setBackgroundDrawable(imagedrawable_friend);
				} else {
					holder.head.setBackgroundResource(R.drawable.circle_default);
				}
			}
			// A null or blank subCount shows as zero topics.
			if( bean.getSubCount() == null || "".equals(bean.getSubCount().trim()))
				holder.topicnum.setText("0个话题");
			else
				holder.topicnum.setText(bean.getSubCount()+"个话题");
			holder.channel.setText(bean.getName());
			
			// Badge = current change count minus the stored count, e.g. "12" vs "9" shows 3. An
			// unparsable value counts as 0, and a result of zero or less hides the badge.
			if(!GroupStatePref.getGroupState(bean.getId(), mContext).equals(bean.getChangedata())){
				int now = 0;
				int old = 0;
				try {
					now = Integer.parseInt( bean.getChangedata() );
				}catch (Exception e) {
				}
				try {
					old = Integer.parseInt(GroupStatePref.getGroupState(bean.getId(),mContext));
				} catch (Exception e) {
				}
				int chanage = now - old;
				if(  chanage > 0 ){
					holder.personnum.setVisibility(View.VISIBLE);
					holder.personnum.setText( ""+chanage );
				}else{
					holder.personnum.setVisibility(View.GONE);
				}
			}else{
				holder.personnum.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		public Drawable getDrawable(View view, String url) {
			// The logo is a path relative to PROJECT_SERVER. The view is tagged with the full URL.
			url = GlobalContext.PROJECT_SERVER + url;
			view.setTag(url);
			// On a cache miss this returns null and the default image shows. The callback then
			// redraws the whole list once the image arrives.
			Drawable cachedImage = mAsyncImageLoader.loadDrawable(url,
					new ManagerAsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							notifyDataSetChanged();
						}
					});
			if (cachedImage == null)
				cachedImage = null;
			return cachedImage;
		}
	}
}
