/*
 * Shows the signed-in user's own topics or own replies in a paged pull-to-refresh list, chosen by
 * the "type" intent extra. A fetch method builds a JSON body from a template with the current page
 * number and starts an HTTP request. The result comes back to MyTopicTag or MyReplyTag, which fill
 * or extend the matching adapter. The shared curpage field links the refresh, more-button, tab and
 * response code, because each response handler reads it to decide whether to replace or append
 * rows.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.ReplyBean;
import com.talrito.app.kid.beans.ReplyVOList;
import com.talrito.app.kid.beans.TopicBean;
import com.talrito.app.kid.beans.TopicVOList;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.StringUtils;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.net.manager.TaskManager;
import com.talrito.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class MyTopicAndReplyActivity extends BaseScreen implements View.OnClickListener{
	
	/**
	 * Intent extra key for the mode: 1 lists topics with two tabs, 2 lists replies, and any other
	 * value leaves the title blank and fetches nothing.
	 */
	static final String TYPE = "type";
	
	private int type;
	
	private TextView titlenum;
	
	/**
	 * One-based page index. Refresh and tab switches reset it to 1 and the more button increments
	 * it before fetching, so it always names the page whose response is pending.
	 */
	int curpage = 1;
	
	LayoutInflater mLayoutInflater;
	
	/**
	 * Most recent request, kept so the tags' refreshCancel can reach it.
	 */
	private HttpBaseRequest request;

	private View myaskdiv;
	
	RefreshListView mlistview;
	
	private View myaskimg;
	private View sameaskimg;

	/**
	 * JSON body template whose "aa" placeholder is replaced by the page number. For example,
	 * curpage 3 gives "pageIndex":"3". String.replace returns a new string, so the template itself
	 * stays reusable.
	 */
	String topicsend = "{\"topicVO\":{\"count\":\"20\",\"pageIndex\":\"aa\",\"appType\":\"1\"}}";
	
	String replysend = "{\"replyVO\":{\"count\":\"20\",\"pageIndex\":\"bb\",\"appType\":\"1\"}}";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayoutInflater = getLayoutInflater();
    	type = getIntent().getIntExtra(TYPE, 0);
    	setContentView(R.layout.toppic_or_reply);
    	
    	findViewById(R.id.personpage_market).setVisibility(View.INVISIBLE);
    	
    	titlenum = (TextView) findViewById(R.id.personpage_num);
    	//设置发言数
    	String number = getIntent().getStringExtra("number");
    	if (number !=null && number.length() >0) {
    		titlenum.setText(number);
		}else {
			titlenum.setText("");
		}
    	
		String tilte = "";
		
		mlistview = (RefreshListView) findViewById(R.id.toppic_reply_list);
		mlistview.setVisibility(View.VISIBLE);
		
		myaskdiv = findViewById(R.id.mytopic_saveask_div);
		myaskimg = findViewById(R.id.mytopic_myaskimg);
		sameaskimg = findViewById(R.id.mytopic_sameaskimg);
		// Topic mode starts with the "my ask" tab selected, so the first fetchTopic call uses the
		// topicInfo endpoint.
		if (type == 1) {
			tilte = "我的话题";
			myaskimg.setOnClickListener(this);
			sameaskimg.setOnClickListener(this);
			myaskdiv.setVisibility(View.VISIBLE);
			myaskimg.setSelected(true);
			
			fetchTopic();
			
		}else if(type == 2){
			tilte = "我的回复";
			
			fetchReply();
		}
		
		((TextView) findViewById(R.id.personpage_title)).setText(tilte);
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// RefreshListView positions include header rows, so the header count is subtracted
				// to get the adapter index. With one header, position 1 maps to item 0.
				int index = position - mlistview.getHeaderViewsCount();
				if (type == 1) {
					TopicBean tbenn=(TopicBean) topicadapgter.getItem(index);
					IaskMainActivity.goQuestionDetailAtMyTopic(MyTopicAndReplyActivity.this,tbenn,false);
				}else {
					ReplyBean rbenn=(ReplyBean) replyadapgter.getItem(index);
					IaskMainActivity.goQuestionDetailAtMyReply(MyTopicAndReplyActivity.this, rbenn,false);
				}
			}
		});
		mlistview.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A pull-to-refresh goes back to page 1, so the response replaces the list instead
				// of appending to it.
				curpage = 1;
				if (type == 1) {
					fetchTopic();
				}else if (type == 2) {
					fetchReply();
				}
			}
		});
		
		mlistview.setMoreClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The page is advanced before the fetch so the request body and the response
				// handler both see the new page.
				curpage++;
				
				if (type == 1) {
					fetchTopic();
				}else if (type == 2) {
					fetchReply();
				}
			}
		});
		
		findViewById(R.id.personpage_back).setOnClickListener(this);
	}

	/**
	 * Hides any earlier empty tip, requests the current page of replies and hands the parsed
	 * ReplyVOList to MyReplyTag.
	 */
	private void fetchReply() {
		hidErrorTip();
		mlistview.setVisibility(View.VISIBLE);
		String data = replysend;
		data = data.replace("bb", ""+curpage);
		request = Wxxr.getInstance().getJPTJlist("/rest2/reply/replyInfo", data, null);
		TaskManager.startHttpRequest(request, new MyReplyTag(),
				ReplyVOList.class);
	}
	
	private void fetchTopic() {
		
		hidErrorTip();
		mlistview.setVisibility(View.VISIBLE);
		String data = topicsend;
		data = topicsend.replace("aa", ""+curpage);
		request = Wxxr.getInstance().getJPTJlist("/rest2/topic/topicInfo", data, null);
		// The selected tab picks the endpoint. The "my ask" tab uses topicInfo, and the other tab
		// replaces the request with sameAskTopicInfo using the same body.
		if (myaskimg.isSelected()) {
			TaskManager.startHttpRequest(request, new MyTopicTag(),
					TopicVOList.class);
		}else {
			request = Wxxr.getInstance().getJPTJlist("/rest2/topic/sameAskTopicInfo", data, null);
			TaskManager.startHttpRequest(request, new MyTopicTag(),
					TopicVOList.class);
		}
	}

	@Override
    protected void onDestroy() {
		
		super.onDestroy();
		// Each adapter exists only after a response of its kind arrives, so either one may still
		// be null.
		if (topicadapgter != null) {
			topicadapgter.clearData();
		}
		if (replyadapgter != null) {
			replyadapgter.clearData();
		}
		
	}
	
	/**
	 * Strips a leading bracketed prefix through the first ']'. For example, "[tag]hi" becomes
	 * "hi", while "[tag" has no ']' and is returned unchanged. Callers pass only non-null content.
	 */
	String filterContent(String content) {
		if (content.startsWith("[")) {
			int index = content.indexOf("]");
			if ( index != -1) {
				content = content.substring(index+1);
			}
		}
		return content;
	}
	
	class MyTopicTag implements ITag {

		@Override
		public void refreshCancel() {
			request.isCancel();
		}

		@Override
		public boolean refreshError(DataParseError error) {
			
			// An error after page 1 is treated as the end of the data: it hides the more button
			// and shows a toast. An error on page 1 empties the adapter and shows the
			// empty-content tip.
			if (curpage != 1) {
				
				mlistview.setFecthMoreOk();
				mlistview.setMoreButtoIsGon(true);
				Toast.makeText(mContext, "已经没有更多问题了", Toast.LENGTH_LONG).show();
				
			}else {
				
				mlistview.onRefreshComplete();
				
				if (topicadapgter != null) {
					
					topicadapgter.clearData();
					topicadapgter.notifyDataSetChanged();
					
				}
				if (myaskimg.isSelected()) {
				}
				mlistview.setMoreButtoIsGon(true);
				showErrorTip("暂无内容", "");
				
			}
			
			return true;
		}

		@Override
		public void refreshUI(Object data, DataState state) {
			if (data instanceof TopicVOList) {
				int selection = 0;
				if (topicadapgter == null) {
					topicadapgter = new TopicAdatapr();
					mlistview.setAdapter(topicadapgter);
				}
				// Page 1 and every multiple of 3 replace the adapter's list, while other pages
				// append. Tracing pages 1, 2, 3, 4: rows are p1, then p1+p2, then only p3, then
				// p3+p4.
				if (curpage == 1 || curpage %3 == 0) {
					topicadapgter.setList(((TopicVOList) data).getList());
					mlistview.onRefreshComplete();
					mlistview.setFecthMoreOk();
					if (curpage == 1) {
						
						// Only a first-page load shows the more button again after an earlier
						// error hid it.
						mlistview.setMoreButtoIsGon(false);
						
					}
				}else {
					// When appending, the list scrolls to one past the first visible row. On a
					// replace, selection stays 0 and the list jumps to the top.
					selection = mlistview.getFirstVisiblePosition() + 1;
					topicadapgter.getList().addAll(((TopicVOList) data).getList());
					mlistview.setFecthMoreOk();
				}
				
				// In the "same ask" tab, each topic id of this page is passed to
				// MyPrefs.setQuestionVote.
				if (sameaskimg.isSelected()) {
					ArrayList<TopicBean> list = ((TopicVOList) data).getList();
					for (TopicBean topicBean : list) {
						MyPrefs.setQuestionVote(mContext, topicBean.getTopicId());
					}
				}
				
				topicadapgter.notifyDataSetChanged();
				mlistview.setSelection(selection);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.mytopic_myaskimg:
			//我的提问
			if (!myaskimg.isSelected()) {
				myaskimg.setSelected(true);
				sameaskimg.setSelected(false);
				curpage = 1;
				fetchTopic();
			}
			break;
			
		case R.id.mytopic_sameaskimg:
			//同问过
			if (!sameaskimg.isSelected()) {
				myaskimg.setSelected(false);
				sameaskimg.setSelected(true);
				curpage = 1;
				fetchTopic();
			}
			break;
			
		case R.id.personpage_back:
			finish();
			break;

		default:
			break;
		}
		
	}

	/**
	 * Handles reply responses the same way as MyTopicTag, except that an error on page 1 leaves
	 * the existing adapter rows in place.
	 */
	class MyReplyTag implements ITag {

		@Override
		public void refreshCancel() {
			request.isCancel();
		}

		@Override
		public boolean refreshError(DataParseError error) {
			
			if (curpage != 1) {
				
				mlistview.setFecthMoreOk();
				mlistview.setMoreButtoIsGon(true);
				Toast.makeText(mContext, "已经没有更多回复了", Toast.LENGTH_LONG).show();
			}else {

				mlistview.onRefreshComplete();
				showErrorTip("暂无内容", "");
			}
			

			return true;
		}

		@Override
		public void refreshUI(Object data, DataState state) {
			if (data instanceof ReplyVOList) {
				int selection = 0;
				if (replyadapgter == null) {
					replyadapgter = new ReplyAdatapr();
					mlistview.setAdapter(replyadapgter);
				}
				if (curpage == 1 || curpage %3 == 0) {
					replyadapgter.setList(((ReplyVOList) data).getList());
					mlistview.onRefreshComplete();
					mlistview.setFecthMoreOk();
					if (curpage==1) {
						mlistview.setMoreButtoIsGon(false);
					}
				}else {
					selection = mlistview.getFirstVisiblePosition() + 1;
					replyadapgter.getList().addAll(((ReplyVOList) data).getList());
					mlistview.setFecthMoreOk();
				}
				
				replyadapgter.notifyDataSetChanged();
				// The scroll position is set only after an append, so a replace keeps the current
				// scroll position.
				if (selection!=0) {
				mlistview.setSelection(selection);
				}
			}
		}
		
	}
	
	ReplyAdatapr replyadapgter;
	
	/**
	 * Adapter over the reply list. The list is null until the first setList, and getCount reports
	 * 0 until then.
	 */
	class ReplyAdatapr extends BaseAdapter {
		
		ArrayList<ReplyBean> list;
		
		/**
		 * Empties the previous list, then keeps a reference to the given list without copying it.
		 * Later appends made through getList therefore change this same list.
		 */
		public void setList(ArrayList<ReplyBean> plist) {
			if (list != null) {
				list.clear();
			}
			list = plist;
		}
		
		public void clearData() {
			if (list != null) {
				list.clear();
			}
		}
		
		public ArrayList<ReplyBean> getList() {
			return list;
		}
		@Override
		public int getCount() {

			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The reply id must be a numeric string, or Long.parseLong throws
			// NumberFormatException.
			return Long.parseLong(list.get(position).getReplyId());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder hold;
			// A row is inflated only when no recycled view is given. Its child views are cached in
			// a ViewHolder stored as the view's tag, so recycled rows skip the lookups.
			if (convertView == null) {
				convertView = MyTopicAndReplyActivity.this.mLayoutInflater.inflate(R.layout.my_topic_reply_item, null);
				hold = new ViewHolder();
				hold.content = (TextView) convertView.findViewById(R.id.my_topic_content);
				hold.group = (TextView) convertView.findViewById(R.id.my_topic_groupname);
				hold.time = (TextView) convertView.findViewById(R.id.my_topic_time);
				hold.number = (TextView) convertView.findViewById(R.id.my_topic_num);
				// Reply rows always show the like icon and hide the doctor-answer marker. Both are
				// set once at inflation because no bind step changes them.
				hold.number.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_ask, 0, 0, 0);
				hold.docanswer = convertView.findViewById(R.id.my_topic_doc_anser);
				hold.docanswer.setVisibility(View.GONE);
				
				convertView.setTag(hold);
			}else {
				hold = (ViewHolder) convertView.getTag();
			}
			
			ReplyBean bean = list.get(position);
			hold.content.setText(bean.getContents() ==null ? "" : filterContent(bean.getContents()));
			hold.group.setText(bean.getCircleName());
			hold.time.setText(DateUtil.getMiddleDate(bean.getReplyTime()));
			hold.number.setText(bean.getPraise() == null ? "" : bean.getPraise());
			
			return convertView;
		}
		
	}

	TopicAdatapr topicadapgter;
	
	class TopicAdatapr extends BaseAdapter {
		
		ArrayList<TopicBean> list;
		
		public void setList(ArrayList<TopicBean> plist) {
			if (list != null) {
				list.clear();
			}
			list = plist;
		}
		public void clearData() {
			if (list != null) {
				list.clear();
			}
		}
		
		public ArrayList<TopicBean> getList() {
			return list;
		}
		@Override
		public int getCount() {

			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return Long.parseLong(list.get(position).getTopicId());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder hold;
			if (convertView == null) {
				convertView = MyTopicAndReplyActivity.this.mLayoutInflater.inflate(R.layout.my_topic_reply_item, null);
				hold = new ViewHolder();
				hold.content = (TextView) convertView.findViewById(R.id.my_topic_content);
				hold.group = (TextView) convertView.findViewById(R.id.my_topic_groupname);
				hold.time = (TextView) convertView.findViewById(R.id.my_topic_time);
				hold.number = (TextView) convertView.findViewById(R.id.my_topic_num);
				hold.docanswer = convertView.findViewById(R.id.my_topic_doc_anser);
				
				convertView.setTag(hold);
			}else {
				hold = (ViewHolder) convertView.getTag();
			}
			
			TopicBean bean = list.get(position);
			hold.content.setText(bean.getContents() ==null ? "" : filterContent(bean.getContents()));
			
			// Topic type "4" shows the event name and other types show the circle name, each cut
			// by StringUtils.getLessString to a limit of 7.
			if (bean.getTopicType().equals("4")) {
				hold.group.setText(StringUtils.getLessString(bean.getEventName(), 7));
			}else {
				
				hold.group.setText(StringUtils.getLessString(bean.getCircleName(), 7));
				
			}
			
			hold.time.setText(DateUtil.getMiddleDate(bean.getSendTime()));
			hold.number.setText(bean.getReplyCount() == null ? "" : bean.getReplyCount());
			// The doctor-answer marker is shown unless the flag is "0". It is set on every bind
			// because a recycled row keeps its previous visibility.
			if (bean.getIsDoctorReply().equals("0")) {
				hold.docanswer.setVisibility(View.GONE);
			}else{
				hold.docanswer.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
	}
	
	/**
	 * Cached row views shared by both adapters, since both inflate the same item layout.
	 */
	class ViewHolder {
		TextView content;
		TextView group;
		TextView time;
		TextView number;
		View docanswer;
	}
}
