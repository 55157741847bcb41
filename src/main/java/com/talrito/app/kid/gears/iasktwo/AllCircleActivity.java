/*
 * Shows a paged, pull-to-refresh list of all circles from the server and lets the user open a
 * circle or join and leave it from each row. AllCircleTask posts a page request, merges the parsed
 * circles into numList and hands that list to AllCircleAdapter. The adapter draws the rows and
 * mirrors each circle's joined flag from CircleStatePrefs. A row's button starts InOutCircleTask,
 * which updates that stored flag from the server's code and redraws the list. The page field is
 * shared by the refresh, load-more and onStart paths, and every three pages the accumulated list
 * is replaced rather than extended.
 */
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.IaskCircleBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.prefs.CircleStatePrefs;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.widget.RefreshListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCircleActivity extends BaseScreen{
	
	/**
	 * Per-circle joined flags stored as "true"/"false" strings keyed by circle id; both tasks
	 * write them and the adapter reads them.
	 */
	private CircleStatePrefs circleState;
	/**
	 * Zero-based page number sent as pageNum; pull-to-refresh resets it to 0 and load-more
	 * increments it.
	 */
	private int page = 0;
	private RefreshListView allcircle_list;
	private AllCircleAdapter adapter;
	protected ManagerAsyncImageLoader mAsyncImageLoader;
	/**
	 * Page period for clearing: when page is a multiple of 3 (0, 3, 6...), a non-empty response
	 * replaces numList instead of being appended.
	 */
	public static final int num = 3;
	private ProgressBar progressbar;
	/**
	 * Rows currently shown; the adapter holds this same list object, so changes here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<IaskCircleBean> numList = new ArrayList<IaskCircleBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.iask_allcircle, 0, R.drawable.back_but,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						go(IaskMyCircleActivity.class);
						finish();
					}
				}, 0, R.drawable.search_cirle_sle, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						go(SearchCircleActivity.class);
					}
				}, R.drawable.diary_title_bg);
		setContent(R.layout.iask_allcircle);
		circleState = new CircleStatePrefs(mContext);
		setBackGroud(R.drawable.coment_back);
		allcircle_list = (RefreshListView)findViewById(R.id.allcircle_list);
		allcircle_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 0, which also makes the result replace the old rows
				// because 0 % num is 0.
				page = 0;
				String data = "{\"QaGroup\":{\"justMe\":\"false\",\"pageNum\":\""+page+"\"}}";
				new AllCircleTask().execute(new String[]{"/rest2/group/query/groupList",data});
			}
		});
		allcircle_list.setMoreClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page += 1;
				String data = "{\"QaGroup\":{\"justMe\":\"false\",\"pageNum\":\""+page+"\"}}";
				new AllCircleTask().execute(new String[]{"/rest2/group/query/groupList",data});
			}
		});
		progressbar = (ProgressBar)findViewById(R.id.progressbar);
		// Shown until the first AllCircleTask finishes; onPostExecute hides it on success and on
		// failure alike.
		progressbar.setVisibility(View.VISIBLE);
		
		adapter = new AllCircleAdapter();
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		allcircle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// getItem reads the entry one before position, so the click position is shifted
				// down by one to index numList.
				IaskCircleBean bean = (IaskCircleBean )adapter.getItem(position);
				Intent intent;
				// Only a nature of "3" opens AskDocCircleActivity; every other value, and null,
				// opens CircleTopicActivity.
				if(bean.getGreupNature()!=null){
					if(bean.getGreupNature().equals("4")){
						intent = new Intent(mContext, CircleTopicActivity.class);
					}else if(bean.getGreupNature().equals("3")){
						intent = new Intent(mContext, AskDocCircleActivity.class);
					}else if(bean.getGreupNature().equals("2")){
						intent = new Intent(mContext, CircleTopicActivity.class);
					}else if(bean.getGreupNature().equals("1")){
						intent = new Intent(mContext, CircleTopicActivity.class);
					}else{
						intent = new Intent(mContext, CircleTopicActivity.class);
					}
				}else{
					intent = new Intent(mContext, CircleTopicActivity.class);
				}
				intent.putExtra("bean", bean);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only on creation, so returning to this screen requests the
		// current page value again rather than page 0.
		init();
	}

	private void init() {
		String data = "{\"QaGroup\":{\"justMe\":\"false\",\"pageNum\":\""+page+"\"}}";
		new AllCircleTask().execute(new String[]{"/rest2/group/query/groupList",data});
	}
	class AllCircleTask extends AsyncTask<String,String,String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			// Blocking POST on the background thread; the device id comes from GlobalContext and
			// the body is the JSON string built by the caller.
			HttpResult result = hr.post(params[0],params[1], GlobalContext.getDeviceID(),"json");
			return result.getResult();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			allcircle_list.onRefreshComplete();
			// A null body, or one containing processResult -1, leaves the rows untouched and only
			// shows a toast.
			if(result!=null&&!result.contains("\"processResult\":-1")){
				ArrayList<IaskCircleBean> list = IaskParseJson.parseCircleLB(result);
				int index = 0;
				// Example: pages 1 and 2 append to page 0's rows; page 3 clears them first, so at
				// most three pages accumulate.
				if(page%num==0&&list.size()>0)
					numList.clear();
				// Computed before appending: with 20 rows already shown, index is 19, so after
				// page 1 is added the list scrolls to the last old row. After a clear the size is
				// 0 and no scroll happens.
				if(numList.size()>1)
					index = numList.size()-1;
				// skip appending when the last item is already in the list
				if(list.size()>0&&(numList.size()==0||!numList.get(numList.size()-1).getId().equals(list.get(list.size()-1).getId()))){
					for(IaskCircleBean obj:list){
						numList.add(obj);
					}
				}
				adapter.setList(numList);
				for (int i = 0, size = numList.size(); i < size; i++) {
					// Copies each row's joined flag from the server into the prefs, so the button
					// state in getView and the join/leave choice follow the latest list.
					circleState.setCircleState(numList.get(i).getId(), numList.get(i).getCheckJoin());
				}
				adapter.notifyDataSetChanged();
				// The adapter is attached here on every response; setSelection then moves to the
				// saved row when one was found.
				allcircle_list.setAdapter(adapter);
				if(index!=0)
					allcircle_list.setSelection(index);
			}else{
				Toast.makeText(mContext, "已经没有数据了！", Toast.LENGTH_SHORT).show();
			}
			// Both branches end here, so the spinner and the load-more footer are released even
			// when no data came back.
			progressbar.setVisibility(View.GONE);
			allcircle_list.setFecthMoreOk();
		}
	}
	class InOutCircleTask extends AsyncTask<String,String,String>{
		String type;
		String id;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			// type ("1" join, "2" leave) and id are kept for onPostExecute; AsyncTask makes fields
			// written here visible there.
			type = params[1];
			id = params[2];
			// The action and the circle id both travel in the path, so the body is empty.
			HttpResult result = hr.post(params[0],"", GlobalContext.getDeviceID(),"json");
			return result.getResult();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if(result!=null){
					JSONObject object = new JSONObject(result);
					// Expects {"groupResult":{"code":...}}; a missing key throws JSONException,
					// which is caught and only printed.
					String jsonObject = object.getJSONObject("groupResult").getString("code");
					if(type.equals("1")){
						if(jsonObject.equals("1")){
							Toast.makeText(mContext, "加入圈子成功！", Toast.LENGTH_SHORT).show();
							// On join, "-2" means already a member, so the flag is still set to
							// true; on leave, "-2" sets false the same way.
							circleState.setCircleState(id, "true");
						}else if(jsonObject.equals("-2")){
							Toast.makeText(mContext, "已经在该圈子！", Toast.LENGTH_SHORT).show();
							circleState.setCircleState(id, "true");
						}else if(jsonObject.equals("-3")){
							Toast.makeText(mContext, "没有圈子！", Toast.LENGTH_SHORT).show();
						}else if(jsonObject.equals("-4")){
							Toast.makeText(mContext, "没有权限！", Toast.LENGTH_SHORT).show();
						}
					}else{
						if(jsonObject.equals("1")){
							Toast.makeText(mContext, "退出圈子成功！", Toast.LENGTH_SHORT).show();
							circleState.setCircleState(id, "false");
						}else if(jsonObject.equals("-2")){
							Toast.makeText(mContext, "不在该圈子！", Toast.LENGTH_SHORT).show();
							circleState.setCircleState(id, "false");
						}
					}
					// Redraws the rows so each button's selected state follows the updated flag.
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	class ViewHolder{
		ImageView head;
		TextView topicnum;
		TextView channel;
		Button input;
		TextView content;
	}
	class AllCircleAdapter extends BaseAdapter{
		/**
		 * Set by setList to the same list object as numList.
		 */
		ArrayList<IaskCircleBean> list=null;
		IaskCircleBean bean=null;
		public void setList(ArrayList<IaskCircleBean> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position-1);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// bean is an adapter field overwritten on each call; the click listener below finds
			// its circle through the button tag instead.
			bean = list.get(position);
			ViewHolder holder;
			if(convertView==null){
				convertView = RelativeLayout.inflate(mContext, R.layout.iask_circle_item, null);
				holder = new ViewHolder();
				holder.head = (ImageView)convertView.findViewById(R.id.head);
				holder.topicnum = (TextView)convertView.findViewById(R.id.topicnum);
				holder.channel = (TextView)convertView.findViewById(R.id.channel);
				holder.input = (Button)convertView.findViewById(R.id.input);
				holder.content = (TextView)convertView.findViewById(R.id.content);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The position is stored on the button because convertView is reused across rows; the
			// listener reads it at click time to find its own circle.
			holder.input.setTag(position);
			holder.input.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer)v.getTag();
					IaskCircleBean cbean = list.get(pos);
					// 1 = join, 2 = leave
					if(!("true".equals(circleState.getCircleState(cbean.getId()))))
						new InOutCircleTask().execute(new String[]{"/rest2/user/group/"+1+"/"+cbean.getId(),"1",cbean.getId()});
					else
						new InOutCircleTask().execute(new String[]{"/rest2/user/group/"+2+"/"+cbean.getId(),"2",cbean.getId()});
				}
			});
			// Shows the loaded logo, or the default image while getDrawable returns null.
			if(bean.getLogo()!=null){
				Drawable drawable = getDrawable(holder.head, bean.getLogo());
				if(drawable!=null)
					holder.head.setBackgroundDrawable(drawable);
				else
					holder.head.setBackgroundResource(R.drawable.circle_default);
			}
			if(bean.getSubCount()!=null)
				holder.topicnum.setText(bean.getSubCount()+"个话题");
			else
				holder.topicnum.setText("0个话题");
			holder.channel.setText(bean.getName());
			if(bean.getContent()!=null)
				holder.content.setText(bean.getContent());
			else
				holder.content.setText("");
			if("true".equals(circleState.getCircleState(bean.getId())))
				holder.input.setSelected(true);
			else
				holder.input.setSelected(false);
			return convertView;
		}
		public Drawable getDrawable(View view,String url) {
			url = GlobalContext.PROJECT_SERVER + url;
			// The tag records which url this image view last asked for.
			view.setTag(url);
			Drawable cachedImage = mAsyncImageLoader.loadDrawable(
					url, new ManagerAsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
												String imageUrl) {
							// When a download finishes, the whole list is redrawn, so getView
							// calls getDrawable again for each visible row.
							notifyDataSetChanged();
						}
			});
			return cachedImage==null?null:cachedImage;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Same as the title back button: the back key returns to IaskMyCircleActivity and ends
		// this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			go(IaskMyCircleActivity.class);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the loaded rows when the screen is destroyed.
		if(numList!=null)
			numList.clear();
	}
}
