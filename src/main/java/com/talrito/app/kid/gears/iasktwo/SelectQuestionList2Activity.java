/*
 * Shows a paged list of questions for one topic, whose group id and title arrive as intent extras.
 * Each page is fetched by FetchList, which posts a JSON body holding the group id and the current
 * page number. The page field is shared state: onCreate and pull-to-refresh set it to 0 and "load
 * more" increments it before a fetch. onPostExecute then reads it to decide between building a
 * fresh ListItemAdapter and appending to the existing one. Tapping a row opens
 * TopicAndResultActivity with that question bean. ListItemAdapter draws each question with one of
 * two layouts, chosen from the bean's type and doctor sign.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.IaskPageBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.gears.iask2Bean.IaskQuestionBean;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.widget.RefreshListView;

import java.util.ArrayList;

public class SelectQuestionList2Activity extends BaseScreen implements
		View.OnClickListener {
	/**
	 * Zero-based page number sent as currentPage; a value of 0 when a reply arrives makes
	 * onPostExecute replace the adapter instead of appending.
	 */
	private int page = 0;
	private RefreshListView ask_answer_list;
	public ListItemAdapter adaper;

	private IaskPageBean pagebean;
	String groupid;

	/** 图片加载 **/
	protected ManagerAsyncImageLoader mAsyncImageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		// Records a statistics entry through StatisticsDAO each time this screen is created.
		StatisticsDAO.insertDataByNumber(mContext, "2101");
		setTopTitle("专题", 0,R.drawable.back_but, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, R.drawable.iask_title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right title button jumps to IaskMainActivity through goAndFinish.
				goAndFinish(IaskMainActivity.class, 0L);
			}
		}, 0);
		setContent(R.layout.iask_selectquest_list);

		((TextView) findViewById(R.id.special_title))
				.setText(getIntent().getStringExtra("iask_zhuanti"));

		ask_answer_list = (RefreshListView) findViewById(R.id.i_ask_select_list);
		groupid = getIntent().getStringExtra("iask_groupid");

		// The body is built by string concatenation with groupid inserted as is: groupid "7" on
		// page 0 gives {"qaQuestion":{"selectionid":"7","currentPage":"0"}}, and a missing extra
		// becomes the text "null".
		String data="{\"qaQuestion\":{\"selectionid\":\""+groupid+"\",\"currentPage\":\""+page+"\"}}";
		new FetchList().execute("/rest2/qa/qListNew/4", data);
		// The progress dialog is closed by finishProgress in onPostExecute.
		showProgress("加载中...");
		
		// 项点击
		ask_answer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				IaskQuestionBean bean = (IaskQuestionBean) parent.getAdapter()
						.getItem(position);
				Intent intent = new Intent(mContext, TopicAndResultActivity.class);
				// putExtra with a bean compiles only because IaskQuestionBean is Serializable or
				// Parcelable.
				intent.putExtra("bean", bean);
				startActivity(intent);
			}
		});

		ask_answer_list.setMoreClick(this);
		ask_answer_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to 0 makes the reply rebuild the adapter, dropping the pages loaded so
				// far.
				page = 0;
				String data="{\"qaQuestion\":{\"selectionid\":\""+groupid+"\",\"currentPage\":\""+page+"\"}}";
				new FetchList().execute("/rest2/qa/qListNew/4" + "/" + groupid, data);
			}

		});

	}

	private void findViewByIds() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iask_root_loadmore:
			// The counter is advanced before the request so the reply is appended as the next
			// page.
			page++;
			String 	data="{\"qaQuestion\":{\"selectionid\":\""+groupid+"\",\"currentPage\":\""+page+"\"}}";
			new FetchList().execute("/rest2/qa/qListNew/4" + "/" + groupid, data);
			break;
		default:
			break;
		}
	}

	class FetchList extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			HttpResource hr = new HttpResource();
			HttpResult httpResult = hr.post(params[0], params[1],
					GlobalContext.getDeviceID(),"json");
			// A null HttpResult yields a null string, which is passed to the parser unchanged.
			if (httpResult != null) {
				result = httpResult.getResult();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Skips all view updates once the activity is finishing.
			if (!isFinishing()) {

				// Either the pull-down header or the footer may have started this fetch, so both
				// loading states are reset.
				ask_answer_list.onRefreshComplete();
				ask_answer_list.setFecthMoreOk();

				pagebean = IaskParseJson.parseQuestionPage(result);
				ArrayList<Object> goodlist = pagebean.getJsonList();

				// Page 0 gets a new adapter set on the list; later pages add to the existing list,
				// which therefore must already exist from an earlier page-0 load.
				if (page == 0) {
					adaper = new ListItemAdapter();
					adaper.setList(goodlist);
					ask_answer_list.setAdapter(adaper);
				} else {
					adaper.appendData(goodlist);
					adaper.notifyDataSetChanged();
				}

				// The "load more" footer is hidden when the server reports no next page.
				if (pagebean.isHasNextPage()) {
					ask_answer_list.setMoreButtoIsGon(false);
				} else {
					ask_answer_list.setMoreButtoIsGon(true);
				}
				finishProgress();
			}

		}
	}

	class ListItemAdapter extends BaseAdapter {
		ArrayList<Object> list = null;

		public void setList(ArrayList<Object> plist) {
			// Clears the old list object in place before switching to the new one.
			if (list != null)
				clearList();
			list = plist;
		}

		public void clearList() {
			if (list != null)
				list.clear();
		}

		public void appendData(ArrayList<Object> plist) {
			// Adds to the list given to setList, so setList must have run first.
			list.addAll(plist);
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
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
		public int getItemViewType(int position) {
			// Returns 1 for the doctor-style layout and 2 for the ordinary one. Type "5" gives 1
			// whatever the sign; type "3" with sign "-1" gives 1; type "3" with sign "0" gives 2.
			// Non-numeric text makes Integer.valueOf throw NumberFormatException.
			IaskQuestionBean bean = (IaskQuestionBean) list.get(position);
			int sign = Integer.valueOf(bean.getDoctorSign());
			if (Integer.valueOf(bean.getType()) == 5 || sign == -1)
				return 1;
			else
				return 2;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			int type = getItemViewType(position);// 获取这个条目的类型
			ViewHolder holder = null;
			DocViewHolder dholder = null;
			IaskQuestionBean bean = (IaskQuestionBean) list.get(position);

			// A new view is inflated on every call and contentView is ignored, so a row never
			// reuses a view built for the other layout.
			if (type == 1) {// doc
				contentView = RelativeLayout.inflate(mContext,
						R.layout.iask_new_itemdoc, null);
				dholder = new DocViewHolder();
				dholder.head = (ImageView) contentView.findViewById(R.id.head);
				dholder.name = (TextView) contentView.findViewById(R.id.name);
				dholder.zhiding = (ImageView) contentView
						.findViewById(R.id.item_zhiding);
				dholder.topic = (ImageView) contentView
						.findViewById(R.id.item_topic);
				dholder.content = (TextView) contentView
						.findViewById(R.id.item_content);
				dholder.channel = (TextView) contentView
						.findViewById(R.id.item_channel);
				dholder.time = (TextView) contentView
						.findViewById(R.id.item_time);
				dholder.collect = (TextView) contentView
						.findViewById(R.id.item_collect);
				contentView.setTag(dholder);
			} else {// 普通
				contentView = RelativeLayout.inflate(mContext,
						R.layout.iask_new_item, null);
				holder = new ViewHolder();
				holder.head = (ImageView) contentView.findViewById(R.id.head);
				holder.name = (TextView) contentView.findViewById(R.id.name);
				holder.grade = (TextView) contentView.findViewById(R.id.grade);
				holder.zhiding = (ImageView) contentView
						.findViewById(R.id.iask_zhiding);
				holder.xuanshang = (TextView) contentView
						.findViewById(R.id.iask_xuanshang);
				holder.content = (TextView) contentView
						.findViewById(R.id.iask_content);
				holder.channel = (TextView) contentView
						.findViewById(R.id.iask_item_channel);
				holder.time = (TextView) contentView
						.findViewById(R.id.iask_item_time);
				holder.answer = (TextView) contentView
						.findViewById(R.id.iask_item_answer);
				holder.picture = (ImageView) contentView
						.findViewById(R.id.iask_item_pic);
				contentView.setTag(holder);
			}

			if (type == 1) {
				dholder.head.setBackgroundDrawable(getDrawable(dholder.head,
						bean.getImg()));
				dholder.name.setText(bean.getUserName());
				String content = bean.getContent();
				// Drops a leading bracketed prefix: "[tag]text" becomes "text". Text with "[" but
				// no "]" is left unchanged.
				if (content.startsWith("[")) {// 服务内容
					int index = content.indexOf("]");
					if (index != -1) {
						content = content.substring(index + 1);
					}
				}
				dholder.content.setText(content);
				dholder.channel.setText(bean.getChannelName());
				dholder.time.setText(DateUtil.getMiddleDate(bean.getAskDate()));
				// The collect count is always shown as "0"; the bean provides no value for it
				// here.
				dholder.collect.setText("0");
			} else {
				// For an empty image the head view keeps the background from the inflated layout.
				if (bean.getImg() != null && !"".equals(bean.getImg())) {
					holder.head.setBackgroundDrawable(getDrawable(holder.head,
							bean.getImg()));
				}
				holder.name.setText(bean.getUserName());
				holder.grade.setText(bean.getUserLevel());
				String kongge = "";
				// A non-blank pay value shows the reward label and puts tabs before the content:
				// three tabs, or four when the pay text is longer than three characters ("100"
				// gives three, "1000" gives four).
				if (bean.getPay() != null && !"".equals(bean.getPay().trim())) {
					if (bean.getPay().length() > 3) {
						kongge += "\t";
					}
					kongge += "\t\t\t";
					holder.xuanshang.setVisibility(View.VISIBLE);
					holder.xuanshang.setText(bean.getPay());
				} else {
					holder.xuanshang.setVisibility(View.GONE);
				}
				String content = bean.getContent();
				if (content.startsWith("[")) {// 服务内容
					int index = content.indexOf("]");
					if (index != -1) {
						content = content.substring(index + 1);
					}
				}
				holder.content.setText(kongge + content);
				holder.channel.setText(bean.getChannelName());
				holder.time.setText(DateUtil.getMiddleDate(bean.getAskDate()));
				holder.answer.setText(bean.getAnswerNum());
				// Only the value "0" hides the picture marker; any other value shows it.
				if (bean.getIsPicture().equals("0")) {
					holder.picture.setVisibility(View.GONE);
				} else {
					holder.picture.setVisibility(View.VISIBLE);
				}
			}
			return contentView;
		}

		/**
		 * Prepends PROJECT_SERVER to the url without checking its form. It returns the cached
		 * drawable or null, and null clears the view's background. When the download finishes, the
		 * callback redraws the list so getView can pick up the cached image.
		 */
		public Drawable getDrawable(View view, String url) {
			Drawable cachedImage = null;
			url = GlobalContext.PROJECT_SERVER + url;
			cachedImage = mAsyncImageLoader.loadDrawable(url,
					new ManagerAsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							notifyDataSetChanged();
						}
					});
			if (cachedImage == null) {
				cachedImage = null;
			}
			return cachedImage;
		}
	}

	/**
	 * Views of the ordinary layout, iask_new_item.
	 */
	class ViewHolder {
		ImageView head;
		TextView name, grade, xuanshang;
		ImageView zhiding;
		TextView content, channel, time, answer;
		ImageView picture;
	}

	/**
	 * Views of the doctor-style layout, iask_new_itemdoc.
	 */
	class DocViewHolder {
		ImageView head;
		TextView name, channel, time, collect;
		ImageView zhiding;
		ImageView topic;
		TextView content;
	}
}
