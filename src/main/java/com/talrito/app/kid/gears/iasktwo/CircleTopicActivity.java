/*
 * Shows one question circle: a header with the circle's details and a join/leave button, above a
 * paged list of its questions that can be sorted, pulled to refresh and extended with a load-more
 * view. onCreate works out the group id `bid` from the intent and builds the views. onResume then
 * calls init, which starts CircleXQTask to fill the header and CircleQListTask to fetch a page of
 * questions. The request builders and the tasks share the fields `bid`, `page`, `order`,
 * `join_leave` and `beanlist`. The list task reads `page` only when its result arrives, so `page`
 * must be set before each request is started. TopicAdapter draws `beanlist`, which the list task
 * merges each page into.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.IaskCircleBean;
import com.talrito.app.kid.gears.iask2Bean.IaskPageBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.gears.iask2Bean.IaskQuestionBean;
import com.talrito.app.kid.prefs.CircleStatePrefs;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.views.FocusTextView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleTopicActivity extends BaseScreen implements View.OnClickListener{
	public static final int num = 3;
	private Button main_right;
	private Button title_xiala;
	private Button main_left;
	private TextView main_title;
	private LinearLayout title_popbk;
	private TextView sort_defult,sort_shuxu,sort_daoxu;
	private ImageView circle_topic_head;
	private FocusTextView circle_channel;
	private Button circle_input;
	private TextView quanzhu_name;
	private TextView huati_num;
	private TextView huifu_num;
	private Button circle_chengyuan;
	private Button circle_meitu;
	private RefreshListView circle_topic_list;
	ProgressBar progress;
	/**
	 * Starts as the circle passed in the intent. CircleXQTask replaces it with the parsed group
	 * details, and those details are what the member, picture and new-topic screens receive.
	 */
	IaskCircleBean mbean;
	IaskQuestionBean nbean;
	/**
	 * Group id used in every request path and body. If several extras are present, `iask_groupid`
	 * wins over `bean`, and `bean` wins over `cbean`.
	 */
	String bid;
	/**
	 * 1 means join and 2 means leave. It goes into the request path, and InOutCircleTask reads it
	 * again on completion to choose which result codes and messages apply.
	 */
	int join_leave = 1;
	/**
	 * Zero-based page sent as currentPage. CircleQListTask also reads it to decide whether the
	 * result replaces `beanlist` or is appended to it.
	 */
	int page = 0;
	/**
	 * Sort mode sent to the server: 0, 1 or 2, set by setSelect from the three dropdown entries.
	 */
	int order = 0;
	ArrayList<Object> beanlist = new ArrayList<Object>();
	/**
	 * True when the circle's nature is "4". findViewByIds then hides the member and picture
	 * buttons and the sort dropdown, and keeps order at 0.
	 */
	private boolean gone = false;
	/**
	 * Base path of the question list; `/` plus bid is appended to it. It switches to the `/4`
	 * variant when the `iask_zhuanti` extra is present.
	 */
	String mainurl = "/rest2/qa/qListNew/3";
	CircleStatePrefs circleState ;
	/**
	 * Starts true so that the first onResume loads data. onClick sets it again after opening
	 * IaskTopicActivity, so the screen reloads page 0 when the user returns.
	 */
	private boolean backtorefresh = true;//返回的时候是否刷新该页面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in rising priority: a question's channel id first, then the circle bean's id, then
		// an explicit `iask_groupid` string, each overwriting bid.
		if(getIntent().getSerializableExtra("cbean")!=null){
			nbean = (IaskQuestionBean) getIntent().getSerializableExtra("cbean");
			bid = nbean.getChannelId();
		}
		if(getIntent().getSerializableExtra("bean")!=null){
			mbean = (IaskCircleBean) getIntent().getSerializableExtra("bean");
			if("4".equals(mbean.getGreupNature())){
				gone = true;
			}
			bid = mbean.getId();
		}
		circleState  = new CircleStatePrefs(mContext);
		String grouid = getIntent().getStringExtra("iask_groupid");
		if(grouid != null && grouid.length()>0) bid = grouid;
		setContentView(R.layout.iask_circle_topic);
		 // Must run after the extras are read, because it checks `mbean` for the sort label and
		 // `gone` for hiding controls.
		 findViewByIds();
		 mAsyncImageLoader = new ManagerAsyncImageLoader();
		 // Positions count the header row. For that row the wrapping adapter returns null, so the
		 // null check turns a header tap into a no-op.
		 circle_topic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					IaskQuestionBean bean = (IaskQuestionBean) parent.getAdapter().getItem(position);
					if(bean == null) return;
					Intent intent = new Intent(mContext, TopicAndResultActivity.class);
					intent.putExtra("bean",bean);
					intent.putExtra("from","circle");
					startActivity(intent);
				}
			});
		 // Created here but attached to the list only when the first question page arrives.
		 adapter = new TopicAdapter();
		 String zhuanti = getIntent().getStringExtra("iask_zhuanti");
		 if(zhuanti != null && zhuanti.length()>0) {
			 mainurl = "/rest2/qa/qListNew/4";
			 mTitle.setText("专题");
		 }
		 // Stays visible until the first CircleQListTask result hides it.
		 progress.setVisibility(View.VISIBLE);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(backtorefresh){
			page = 0;
			init();
			backtorefresh = false;
		}
	}
	


	/**
	 * Sends two requests in parallel. The group-info body is quoted JSON, for example
	 * {"QaGroup":{"id":"12"}}. The question body has bare keys and values; for bid 12, order 0 and
	 * page 0 it is {qaQuestion:{order:0,groupid:12,currentPage:0}}. The same question body is
	 * built again in onRefresh, in the load-more branch of onClick and in setSelect, so any field
	 * change must be made in all four.
	 */
	private void init() {
		StringBuilder oData = new StringBuilder();
		oData.append("{\"QaGroup\":");
		oData.append("{\"id\":");
		oData.append("\"" + bid + "\"");
		oData.append("}}");
		new  CircleXQTask().execute("/rest2/group/query/groupInfo",oData.toString());
		StringBuilder vData = new StringBuilder();
		vData.append("{qaQuestion:{");
		vData.append("order:"+order+",");
		vData.append("groupid:"+bid+",");
		vData.append("currentPage:"+page);
		vData.append("}}");
		new  CircleQListTask().execute(mainurl+"/"+bid,vData.toString());
	}
	private void findViewByIds() {
		progress = (ProgressBar) findViewById(R.id.progress);
		main_right = (Button)findViewById(R.id.main_right);
		main_right.setOnClickListener(this);
		title_xiala = (Button)findViewById(R.id.title_xiala);
		title_xiala.setOnClickListener(this);
		main_left = (Button)findViewById(R.id.main_left);
		main_left.setOnClickListener(this);
		main_title = (TextView)findViewById(R.id.main_title);
		
		title_popbk = (LinearLayout)findViewById(R.id.title_popbk);
		sort_defult = (TextView)findViewById(R.id.sort_defult);
		sort_defult.setOnClickListener(this);
		sort_shuxu = (TextView)findViewById(R.id.sort_shuxu);
		sort_shuxu.setOnClickListener(this);
		sort_daoxu = (TextView)findViewById(R.id.sort_daoxu);
		sort_daoxu.setOnClickListener(this);
		// `mbean` is null when the screen was opened with only `cbean` or `iask_groupid`.
		// CircleXQTask applies the same label later, for nature "2" or "5".
		if(mbean != null){
			if("2".equals(mbean.getGreupNature())){
				sort_daoxu.setText("只看精华");
			}
			
		}
		View header = LayoutInflater.from(this).inflate(R.layout.iask2_circle_topic_header,null);
		circle_topic_head = (ImageView) header.findViewById(R.id.circle_topic_head);
		circle_channel = (FocusTextView) header.findViewById(R.id.circle_channel);
		circle_input = (Button) header.findViewById(R.id.circle_input);
		circle_input.setOnClickListener(this);
		quanzhu_name = (TextView) header.findViewById(R.id.quanzhu_name);
		huati_num = (TextView) header.findViewById(R.id.huati_num);
		huifu_num = (TextView) header.findViewById(R.id.huifu_num);
		circle_chengyuan = (Button) header.findViewById(R.id.circle_chengyuan);
		circle_chengyuan.setOnClickListener(this);
		circle_meitu = (Button) header.findViewById(R.id.circle_meitu);
		circle_meitu.setOnClickListener(this);
		// With the dropdown hidden, the list can only use the default order, so order is pinned to
		// 0.
		if(gone){
			circle_chengyuan.setVisibility(View.GONE);
			circle_meitu.setVisibility(View.GONE );
			main_title.setText("最新回复");
			title_xiala.setVisibility(View.GONE);
			order = 0;
		}
		
		circle_topic_list = (RefreshListView)findViewById(R.id.circle_topic_list);
		circle_topic_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				page = 0;
				StringBuilder vData = new StringBuilder();
				vData.append("{qaQuestion:{");
				vData.append("order:"+order+",");
				vData.append("groupid:"+bid+",");
				vData.append("currentPage:"+page);
				vData.append("}}");
				new  CircleQListTask().execute(mainurl+"/"+bid,vData.toString());
			}
		});
		// Load-more clicks come back to this activity's onClick, which handles them in the
		// `iask_root_loadmore` case.
		circle_topic_list.setMoreClick(this);
		// The header is added here, before CircleQListTask ever calls setAdapter.
		circle_topic_list.addHeaderView(header);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(beanlist!=null)
			beanlist.clear();
		QLog.debug(TAG, "DESTROY ...........");
		
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.circle_input:
				// A selected button means the user is a member, so a tap leaves; otherwise it
				// joins. For group 12, leaving posts to /rest2/user/group/2/12. The stored circle
				// state changes at once, but the button's selection changes only when the server
				// answers.
				if(v.isSelected()==true){
					join_leave = 2;
					new  InOutCircleTask().execute("/rest2/user/group/"+join_leave+"/"+bid);	
					circleState.setCircleState(bid, "false");
				}else{
					join_leave = 1;
					new  InOutCircleTask().execute("/rest2/user/group/"+join_leave+"/"+bid);
					circleState.setCircleState(bid, "true");
				}
				
				break;
			case R.id.circle_chengyuan:
				Intent intent = new Intent(mContext,MemberListActivity.class);
				intent.putExtra("bean", mbean);
				startActivity(intent);
				break;
			case R.id.circle_meitu:
				Intent mintent = new Intent(mContext,WatchPictureActivity.class);
				mintent.putExtra("bean", mbean);
				startActivity(mintent);
				break;
			case R.id.main_right:
				finish();
				break;
				
			case R.id.title_xiala:
				if(title_xiala.isSelected()==true){
					title_xiala.setSelected(false);
					title_popbk.setVisibility(View.GONE);
				}else{
					title_xiala.setSelected(true);
					title_popbk.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.main_left:
				// Only members may post. Opening the new-topic screen sets `backtorefresh`, so the
				// list reloads when the user returns.
				if(circle_input.isSelected()==true){
					Intent t = new Intent(mContext,IaskTopicActivity.class);
					t.putExtra("bean", mbean);
					t.putExtra("isnew", "bbb");
					startActivity(t);
					backtorefresh = true;
				}else{
					Toast.makeText(mContext, "请加入该圈子！", Toast.LENGTH_SHORT).show();
				}
				
				break;
			case R.id.sort_defult:
				setSelect(R.id.sort_defult);
				break;
			case R.id.sort_shuxu:
				setSelect(R.id.sort_shuxu);
				break;
			case R.id.sort_daoxu:
				setSelect(R.id.sort_daoxu);
				break;
			case R.id.iask_root_loadmore:
				// The page is increased before the request is sent, because CircleQListTask reads
				// this value to choose between replacing and appending rows.
				page = page + 1;
				StringBuilder struilder = new StringBuilder();
				struilder.append("{qaQuestion:{");
				struilder.append("order:"+order+",");
				struilder.append("groupid:"+bid+",");
				struilder.append("currentPage:"+page);
				struilder.append("}}");
				new CircleQListTask().execute(mainurl+"/"+bid,struilder.toString());//page只需一直的自增就是了
				break;
			default:break;
		}
	}

	/**
	 * Clears all three highlights, then marks the chosen entry and copies its text into the title.
	 * For example, sort_shuxu gives order 1, and the list is fetched again from page 0 and the
	 * dropdown is closed.
	 */
	private void setSelect(int id) {
		sort_defult.setBackgroundResource(0);
		sort_shuxu.setBackgroundResource(0);
		sort_daoxu.setBackgroundResource(0);
		if(id==R.id.sort_defult){
			order = 0;
			sort_defult.setBackgroundResource(R.drawable.title_popsel);
			main_title.setText(sort_defult.getText());
		}else if(id==R.id.sort_shuxu){
			order = 1;
			sort_shuxu.setBackgroundResource(R.drawable.title_popsel);
			main_title.setText(sort_shuxu.getText());
		}else if(id==R.id.sort_daoxu){
			order = 2;
			sort_daoxu.setBackgroundResource(R.drawable.title_popsel);
			main_title.setText(sort_daoxu.getText());
		}
		// A new sort starts again from page 0.
		page = 0;
		StringBuilder vData = new StringBuilder();
		vData.append("{qaQuestion:{");
		vData.append("order:"+order+",");
		vData.append("groupid:"+bid+",");
		vData.append("currentPage:"+page);
		vData.append("}}");
		new  CircleQListTask().execute(mainurl+"/"+bid,vData.toString());
		title_xiala.setSelected(false);
		title_popbk.setVisibility(View.GONE);
	}

	/**
	 * Caches one row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder{
		ImageView head,topline;
		TextView name,grade,content,xuanshang,channel,time,answer;
		ImageView zhiding,picture;
	}
	TopicAdapter adapter;
	/**
	 * Draws `beanlist` itself, not a copy, so the task's changes to that list show after
	 * notifyDataSetChanged. getCount is 0 until setList has been called.
	 */
	class TopicAdapter extends BaseAdapter implements View.OnClickListener{
		ArrayList<Object> list = null;
		public void setList(ArrayList<Object> newlist){
			this.list = newlist;
		}
		@Override
		public int getCount() {
			return list != null?list.size():0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every element of the list is treated as an IaskQuestionBean.
			IaskQuestionBean bean = (IaskQuestionBean) list.get(position);
			ViewHolder holder = null;
			final View scrollItemView = convertView;
			if (scrollItemView == null) {
				 convertView = RelativeLayout.inflate(mContext,R.layout.iask_new_item, null);
				// 获取holder
				holder = new ViewHolder();
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				// The listener is attached once, when the row is created. The bean stored in the
				// head's tag at the end of getView tells onClick which row was tapped.
				holder.head.setOnClickListener(this);
				holder.topline = (ImageView) convertView.findViewById(R.id.iask_diver_top);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.grade = (TextView) convertView.findViewById(R.id.grade);
				holder.zhiding = (ImageView) convertView.findViewById(R.id.iask_zhiding);
				holder.xuanshang = (TextView) convertView.findViewById(R.id.iask_xuanshang);
				holder.content = (TextView) convertView.findViewById(R.id.iask_content);
				holder.channel = (TextView) convertView.findViewById(R.id.iask_item_channel);
				holder.time = (TextView) convertView.findViewById(R.id.iask_item_time);
				holder.answer = (TextView) convertView.findViewById(R.id.iask_item_answer);
				holder.picture = (ImageView) convertView.findViewById(R.id.iask_item_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(position==0){
				holder.topline.setVisibility(View.GONE);
			}else{
				holder.topline.setVisibility(View.VISIBLE);
			}
			// Recycled rows may still show an earlier avatar, so the default background is set
			// first and replaced only when the loader returns an image.
			holder.head.setBackgroundResource(R.drawable.iask_newlist_headbg);
			if(bean.getImg()!=null){
				 Drawable drawable = getDrawable(holder.head,bean.getImg());
		         if(drawable != null){
		        	 		holder.head.setBackgroundDrawable(drawable);
		         }else{
		        	 	holder.head.setBackgroundResource(R.drawable.iask_newlist_headbg);
		         }
			}
			// Leading tabs are added to the text, one group for each visible badge: three tabs, or
			// four when SCREEN_TYPE is 2. A pinned question with a reward on screen type 2
			// therefore gets eight tabs.
			String kongge = "";
			holder.name.setText(bean.getUserName());
			holder.grade.setText(bean.getUserLevel());
			if(bean.getIsTop().equals("0")){
				holder.zhiding.setVisibility(View.GONE);
			}else{
				if(KidApp.SCREEN_TYPE == 2){
					kongge+="\t\t\t\t";
				}else{
					kongge+="\t\t\t";
				}
				
				holder.zhiding.setVisibility(View.VISIBLE);
			}
			if(bean.getPay()==null||bean.getPay().trim().equals("")){
				holder.xuanshang.setVisibility(View.GONE);
			}else{
				if(KidApp.SCREEN_TYPE == 2){
					kongge+="\t\t\t\t";
				}else{
					kongge+="\t\t\t";
				}
				holder.xuanshang.setVisibility(View.VISIBLE);
				holder.xuanshang.setText(bean.getPay());
			}
			String content = bean.getContent();
			// Drops a leading bracketed tag: "[tag]hello" becomes "hello". Text with no closing
			// bracket is kept whole.
			if(content.startsWith("[")){
				int index = content.indexOf("]");
				if(index!=-1) content = content.substring(index+1);
			}
			holder.content.setText(kongge+content);
			holder.channel.setText(DateUtil.getTipAge(bean.getAge()));
			// A blank ask date leaves the time view's text unchanged.
			if(bean.getAskDate()==null||"".equals(bean.getAskDate().trim())){
				
			}else{
				holder.time.setText(getMiddleDate(bean.getAskDate()));
			}
			holder.answer.setText(bean.getAnswerNum());
			if(bean.getIsPicture().equals("0")){
				holder.picture.setVisibility(View.GONE);
			}else{
				holder.picture.setVisibility(View.VISIBLE);
			}
			// Overwrites the URL tag that getDrawable set, so the head's click handler receives
			// the bean.
			holder.head.setTag(bean);
			return convertView;
		}
		/**
		 * Prefixes the server address and asks the loader for the image. When it returns null the
		 * caller shows the default background, and when the loader calls back,
		 * notifyDataSetChanged redraws the rows so getView asks again.
		 */
		public Drawable getDrawable(View view,String imageUrl){
			imageUrl = GlobalContext.PROJECT_SERVER + imageUrl;
	         view.setTag(imageUrl);
			 Drawable drawable = mAsyncImageLoader.loadDrawable(imageUrl, new ManagerAsyncImageLoader.ImageCallback() {
	             public void imageLoaded(Drawable imageDrawable, String imageUrl) {
	            	 notifyDataSetChanged();
	             }
			 });
	         if(drawable == null){
	             drawable = null;
	         }
	         return drawable;
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.head:
					IaskQuestionBean bean = (IaskQuestionBean) v.getTag();
					// The third argument is true only when the question's type is "5".
					goPersonPage(bean.getUserId(),bean.getUserName(),"5".equals(bean.getType()));
					break;
			}
		}
		
	}
	
	/**
	 * Expects the form year-month-day hour:minute:second. Spaces and colons become dashes before
	 * splitting, so index 0 is the year, 1 the month and 2 the day.
	 */
	public String getMiddleDate(String date){
		date = date.replace(" ", "-");
		date = date.replace(":", "-");
		String[] dates = date.split("-");
		Date d = new Date();
		String s = "";
		// A date outside the current year is shown in full as year, month and day, with no
		// relative time.
		if(!dates[0].equals(String.valueOf(d.getYear()+1900))){
			 s = dates[0]+"年"+dates[1]+"月"+dates[2]+"日";
		}else{
			//同年内进时间对比
			long time = System.currentTimeMillis();
			long difTime = time - DateUtil.getMillsForIW(date);
			// Whole units come from integer division and each test is strictly greater. A
			// 90-minute gap gives 5,400,000 ms, which shows as 1小时前. Exactly 24 hours is not over
			// the day limit, so it shows as 24小时前. A date in the future gives a negative gap and
			// falls through to 0秒前.
			if(difTime>24*60*60*1000){
				long day = difTime/(24*60*60*1000);
				s = day+"天前";
			}else if(difTime>60*60*1000){
				long hour = difTime/(60*60*1000);
				s = hour+"小时前";
			}else if(difTime>60*1000){
				long minute = difTime/(60*1000);
				s = minute+"分钟前";
			}else if(difTime>1000){
				long second = difTime/1000;
				s = second+"秒前";
			}else{
				s = "0秒前";
			}
		}
		return s;
	}
	/*************************************参加退出圈子**************************************/
	class InOutCircleTask extends AsyncTask<String, String, String>{
		  @Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			// Posts an empty body; the action and group id are carried in the path.
			HttpResult result = hr.post(params[0], "", GlobalContext.getDeviceID(), "json");
			return result!=null?result.getResult():null;
		}
		@Override
		protected void onPostExecute(String result) {
			// Skips all UI work if the activity is already closing.
			if(isFinishing()){
				return;
			}
			super.onPostExecute(result);
			if(result!=null){
				try {
					JSONObject o = new JSONObject(result);
					JSONObject cate = o.getJSONObject("groupResult");
					String code = cate.getString("code");
					// Reads `join_leave` as it is now, when the answer arrives. When joining, the
					// codes 1, -2, -3 and -4 all leave the button selected, each with its own
					// message. When leaving, 1 and -2 clear it. Any other code changes nothing and
					// shows no message.
					if(join_leave == 1){
						if(code.equals("1")){
							circle_input.setSelected(true);
							Toast.makeText(mContext, "加入圈子成功！", Toast.LENGTH_SHORT).show();
						}else if(code.equals("-2")){
							circle_input.setSelected(true);
							Toast.makeText(mContext, "已经在该圈子！", Toast.LENGTH_SHORT).show();
						}else if(code.equals("-3")){
							circle_input.setSelected(true);
							Toast.makeText(mContext, "没有圈子！", Toast.LENGTH_SHORT).show();
						}else if(code.equals("-4")){
							circle_input.setSelected(true);
							Toast.makeText(mContext, "没有权限！", Toast.LENGTH_SHORT).show();
						}
					}else{
						if(code.equals("1")){
							circle_input.setSelected(false);
							Toast.makeText(mContext, "退出圈子成功！", Toast.LENGTH_SHORT).show();
						}else if(code.equals("-2")){
							circle_input.setSelected(false);
							Toast.makeText(mContext, "不在该圈子！", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		
		}
	}
	
	/************************************圈子详情*************************************/
	class CircleXQTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1], GlobalContext.getDeviceID(), "json"); 
			return result!=null?result.getResult():null;
		}
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			if(isFinishing()){
				return;
			}
			if(result!=null){
				// The parsed details replace the circle passed in the intent.
				mbean = IaskParseJson.parseCircleXQ(result);
				if(mbean.getLogo()!=null){
					// This class's getDrawable registers an empty callback, so nothing here
					// redraws the header when an image arrives late. The image can only appear the
					// next time a groupInfo result comes in.
					Drawable drawable = getDrawable(circle_topic_head,mbean.getLogo());
			         if(drawable != null){
			        	 circle_topic_head.setBackgroundDrawable(drawable);
			         }else{
			        	 circle_topic_head.setBackgroundResource(R.drawable.circle_topic_head);
			         }
				}
				if(mbean.getName()!=null){
					circle_channel.setText(mbean.getName());
				}
				// Membership comes from the server each time the header loads, overriding the
				// button's previous state.
				if("true".equals(mbean.getCheckJoin())){
					circle_input.setSelected(true);
					
				}else{
					circle_input.setSelected(false);
				}
				if(mbean.getOwnerName()!=null){
					quanzhu_name.setText(mbean.getOwnerName());
				}
				if(mbean.getSubCount()!=null){
					huati_num.setText(mbean.getSubCount());
				}
				if(mbean.getReplyCount()!=null){
					huifu_num.setText(mbean.getReplyCount());
				}
				if(mbean.getMemberCount()!=null){
					// Counts are shown with a leading space after the buttons' icons.
					circle_chengyuan.setText(" "+mbean.getMemberCount());
				}
				if(mbean.getPictureCount()!=null){
					circle_meitu.setText(" "+mbean.getPictureCount());
				}
				if(mbean != null){
					if("2".equals(mbean.getGreupNature())||"5".equals(mbean.getGreupNature())){
						sort_daoxu.setText("只看精华");
					}
					
				}
			}
		}
		public Drawable getDrawable(View view,String imageUrl){
			imageUrl = GlobalContext.PROJECT_SERVER + imageUrl;
	         view.setTag(imageUrl);
			 Drawable drawable = mAsyncImageLoader.loadDrawable(imageUrl, new ManagerAsyncImageLoader.ImageCallback() {
	             public void imageLoaded(Drawable imageDrawable, String imageUrl) {
	            	
	             }
			 });
	         if(drawable == null){
	             drawable = null;
	         }
	         return drawable;
		}
	}
	protected ManagerAsyncImageLoader mAsyncImageLoader;
	/****************************************圈子导航栏话题列表数据展示************************/
	class CircleQListTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1], GlobalContext.getDeviceID(), "json");
			return result != null?result.getResult():null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(isFinishing()){
				return;
			}
			// Ends the pull-to-refresh state before checking the result, so a failed request also
			// stops the spinner.
			circle_topic_list.onRefreshComplete();//refresh recovery
			if(result==null){
				// A null result covers every failed request, not only an empty final page.
				Toast.makeText(mContext, "已经没有数据了！", Toast.LENGTH_SHORT).show();
			}else{
				IaskPageBean bean = IaskParseJson.parseQuestionPage(result);
				ArrayList<Object> list = bean.getJsonList();
				// Pages 0, 3, 6 and so on replace the list when they bring rows (page 0 even when
				// empty); the pages between are appended. So page 0 replaces, pages 1 and 2 append,
				// and page 3 replaces again.
				if((page%3)==0 && (page==0 || list.size()>0)){
					beanlist.clear();
				}
				// Scroll target after the update: the last row that was present before, or 0 when
				// there were fewer than two rows. With 20 rows it is 19; after a clear it is 0.
				int index = 0;
				if(beanlist.size()>1){
					index = beanlist.size()-1;
				}
				if(beanlist.size()==0){
					for(Object obj : list){
					beanlist.add(obj);
				}
					}else{
				// A page is appended only if it is non-empty and its last row's ask date differs
				// from the current last row's. A repeated page is therefore dropped.
				if(list.size()>0&&
						(!TextUtils.equals(((IaskQuestionBean)beanlist.get(beanlist.size()-1)).getAskDate(), ((IaskQuestionBean)list.get(list.size()-1)).getAskDate()))){
				for(Object obj : list){
					beanlist.add(obj);
				}
			    }
				}
				
				adapter.setList(beanlist);
				adapter.notifyDataSetChanged();
				// The adapter is set again on every result, and setSelection then restores the
				// scroll position computed above.
				circle_topic_list.setAdapter(adapter);
				circle_topic_list.setSelection(index);
				circle_topic_list.setFecthMoreOk();
				// Hides the load-more button on the last page. With 5 total pages it is hidden
				// from currentPage 4 onward, and with 0 total pages it is always hidden.
				if(bean.getCurrentPage() >= bean.getTotalPages() - 1){
	                circle_topic_list.setMoreButtoIsGon(true);
	            }else{
	            	circle_topic_list.setMoreButtoIsGon(false);
	            }
				
			}
			// Also runs after a null result, so the load-more view and the progress bar are reset
			// either way.
			circle_topic_list.setFecthMoreOk();
			progress.setVisibility(View.GONE);
		}
	}
}
