/*
 * Shows one doctor Q&A circle, taken from the IaskCircleBean in the launching intent's "bean"
 * extra. Background AsyncTasks fetch the circle's header info and a paged list of its questions,
 * then update the views when each reply arrives. The activity fields page, order and join_leave
 * are shared state: click handlers, pull-to-refresh and the sort popup change them and start
 * tasks, and the tasks read them back when replies come in. Question pages collect in beanlist,
 * which the inner adapter renders with two row layouts. Joining or leaving the circle updates the
 * button, a local preference and the server.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.IaskAnswerBean;
import com.talrito.app.kid.gears.iask2Bean.IaskCircleBean;
import com.talrito.app.kid.gears.iask2Bean.IaskPageBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.gears.iask2Bean.IaskQuestionBean;
import com.talrito.app.kid.prefs.CircleStatePrefs;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.widget.RefreshListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱问—医生圈子界面
 */
public class AskDocCircleActivity extends BaseScreen implements
		View.OnClickListener {

	TextView sort_defult, sort_shuxu, sort_daoxu,answer_num,quanzhu_name,circle_channel, title;
	Button xiala, left, right,circle_input,ask_doctuan;
	private LinearLayout title_popbk;
	ImageView circle_topic_head;
	RefreshListView doc_circle_list;

	ProgressBar progress;

	// 圈子简介
	IaskCircleBean bean;
	private ImageView iask_godoc;
	String bid;
	// 是否已经加入该圈子 1加入，2退出
	int join_leave = 1;
	// 页码,次数
	int page = 0;
	// 排序方式（0:默认；1：顺序；2：倒序）
	int order = 0;
	/**
	 * Rows collected across loaded pages. The adapter holds this same list, so clearing or
	 * appending here changes what the list shows on the next notify.
	 */
	ArrayList<Object> beanlist = new ArrayList<Object>();
	DocCircleAdapter adapter;
	protected ManagerAsyncImageLoader mAsyncImageLoader;
	CircleStatePrefs circleState;
	/**
	 * Used both as a path segment of the question-list URL and as the page modulus in
	 * CircleQListTask.
	 */
	public static final int num = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry an IaskCircleBean under "bean"; its id becomes bid, which every
		// request below uses.
		bean = (IaskCircleBean) getIntent().getSerializableExtra("bean");
		bid = bean.getId();
		setContentView(R.layout.iask2_docter_circle);
		circleState =new CircleStatePrefs(mContext);
		findViewByIds();
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		adapter = new DocCircleAdapter();
		progress.setVisibility(View.VISIBLE);
		// Runs after the views and adapter exist, because the tasks' result callbacks write to
		// both.
		init();
	}

	private void init() {
		// The two requests run in parallel. The header and the first page (order 0, page 0) fill
		// in independently as each reply arrives.
		String data = "{\"QaGroup\":{\"id\":\"" + bid + "\"}}";
		new CircleXQTask().execute("/rest2/group/query/groupInfo", data);

		String data2 = "{qaQuestion:{order:" + order + ",groupid:" + bid
				+ ",currentPage:" + page + "}}";
		new CircleQListTask().execute("/rest2/qa/qListNew/3/" + bid, data2);
	}

	private void findViewByIds() {
		iask_godoc = (ImageView) findViewById(R.id.iask_godoc);
		// The hint image shows only until it is tapped once. The tap records a point under
		// "iask_godoc" in CircleStatePrefs, so later visits leave it hidden.
		if (circleState.getCirclePoint("iask_godoc") == null){
			iask_godoc.setVisibility(View.VISIBLE);
			iask_godoc.setOnClickListener(this);
		}
		progress = (ProgressBar) findViewById(R.id.progress);
		
		// Header row with the circle logo, name, join button, owner and answer count; it is added
		// to the list at the end of this method.
		View header = LayoutInflater.from(mContext).inflate(R.layout.iask2_doctor_circle_header, null);
		circle_topic_head = (ImageView) header.findViewById(R.id.circle_topic_head);
		circle_channel = (TextView) header.findViewById(R.id.circle_channel);
		circle_input = (Button) header.findViewById(R.id.circle_input);
		circle_input.setOnClickListener(this);
		answer_num = (TextView) header.findViewById(R.id.answer_num);
		
		quanzhu_name =(TextView) header.findViewById(R.id.quanzhu_name);
		ask_doctuan =(Button)  header.findViewById(R.id.ask_doctuan);
		ask_doctuan.setOnClickListener(this);
		
		right = (Button) findViewById(R.id.main_right);
		right.setOnClickListener(this);
		title = (TextView) findViewById(R.id.main_title);
		xiala = (Button) findViewById(R.id.title_xiala);
		xiala.setOnClickListener(this);
		left = (Button) findViewById(R.id.main_left);
		left.setOnClickListener(this);
		title_popbk = (LinearLayout) findViewById(R.id.title_popbk);
		sort_defult = (TextView) findViewById(R.id.sort_defult);
		sort_defult.setOnClickListener(this);
		sort_shuxu = (TextView) findViewById(R.id.sort_shuxu);
		sort_shuxu.setOnClickListener(this);
		sort_daoxu = (TextView) findViewById(R.id.sort_daoxu);
		sort_daoxu.setOnClickListener(this);
		doc_circle_list = (RefreshListView) findViewById(R.id.doc_circle_list);
		// The list's load-more view calls back into this activity's onClick, handled under
		// iask_root_loadmore.
		doc_circle_list.setMoreClick(this);
		doc_circle_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 0 with the current sort order; page 0 makes the
				// reply replace beanlist.
				page = 0;
				String data2 = "{qaQuestion:{order:" + order + ",groupid:"
						+ bid + ",currentPage:" + page + "}}";
				new CircleQListTask().execute("/rest2/qa/qListNew/3/" + bid,
						data2);
			}
		});

		doc_circle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 are skipped. getItem subtracts one again, so a tap at position
				// 2 calls getItem(1) and reads list index 0.
				if (position > 1) {
					IaskQuestionBean bean = (IaskQuestionBean) adapter.getItem(position - 1);
					Intent intent = new Intent(mContext,
							DocQuestionXQActivity.class);
					intent.putExtra("bean", bean);
					startActivity(intent);
				}
			}
		});
		doc_circle_list.addHeaderView(header);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_input:
			// A selected button means joined, so a tap leaves (join_leave 2); otherwise it joins
			// (join_leave 1). The button and CircleStatePrefs change at once, before the server
			// answers. InOutCircleTask reads join_leave only when its reply arrives, to pick the
			// message.
			if (v.isSelected()) {
				join_leave = 2;
				new InOutCircleTask().execute("/rest2/user/group/"
						+ join_leave + "/" + bean.getId());
				v.setSelected(false);
				circleState.setCircleState(bean.getId(), "false");
			} else {
				join_leave = 1;
				new InOutCircleTask().execute("/rest2/user/group/"
						+ join_leave + "/" + bean.getId());
				circleState.setCircleState(bean.getId(), "true");
				v.setSelected(true);
			}
			break;
		case R.id.main_right:
			finish();
			break;
		case R.id.title_xiala:
			if (xiala.isSelected()) {
				xiala.setSelected(false);
				title_popbk.setVisibility(View.GONE);
			} else {
				xiala.setSelected(true);
				title_popbk.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.main_left:
			// The topic screen opens only while the join button is selected; otherwise a toast
			// asks the user to join the circle.
			if(circle_input.isSelected()){
				Intent t = new Intent(mContext, IaskTopicActivity.class);
				t.putExtra("bean", bean);
				t.putExtra("isnew", "bbb");
				startActivity(t);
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
		case R.id.iask_godoc:
			circleState.setCirclePoint("iask_godoc");
			iask_godoc.setVisibility(View.GONE);
			break;
		case R.id.ask_doctuan:
			Intent intent = new Intent(mContext, DocListActivity.class);
			intent.putExtra("bean", bean);
			startActivity(intent);
			break;
		case R.id.iask_root_loadmore:
			// Load-more advances one page with the current order. Whether the reply appends or
			// replaces depends on page modulo num in CircleQListTask.
			page ++;
			String data2 = "{qaQuestion:{order:" + order + ",groupid:"
					+ bid + ",currentPage:" + page + "}}";
			new CircleQListTask().execute("/rest2/qa/qListNew/3/" + bid, data2);

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Emptying beanlist also empties the adapter's list, since both refer to the same object.
		if (beanlist != null) {
			beanlist.clear();
		}
	}

	/**
	 * Clears all three highlights, then sets order, the title text and one highlight. It reloads
	 * from page 0 and closes the popup. An id other than the three sort views leaves order
	 * unchanged but still reloads.
	 */
	private void setSelect(int id) {
		progress.setVisibility(View.VISIBLE);
		sort_defult.setBackgroundResource(0);
		sort_shuxu.setBackgroundResource(0);
		sort_daoxu.setBackgroundResource(0);
		if (id == R.id.sort_defult) {
			order = 0;
			title.setText(sort_defult.getText());
			sort_defult.setBackgroundResource(R.drawable.title_popsel);
		} else if (id == R.id.sort_shuxu) {
			order = 1;
			title.setText(sort_shuxu.getText());
			sort_shuxu.setBackgroundResource(R.drawable.title_popsel);
		} else if (id == R.id.sort_daoxu) {
			order = 2;
			title.setText(sort_daoxu.getText());
			sort_daoxu.setBackgroundResource(R.drawable.title_popsel);
		}
		page = 0;
		String data2 = "{qaQuestion:{order:" + order + ",groupid:" + bid
				+ ",currentPage:" + page + "}}";
		// num is 3, so this is the same URL that init and the other reloads use.
		new CircleQListTask().execute("/rest2/qa/qListNew/" + num + "/" + bid,
				data2);

		xiala.setSelected(false);
		title_popbk.setVisibility(View.GONE);
	}

	// 加入退出圈子
	class InOutCircleTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			// The action (1 or 2) and the circle id travel in the URL path; the body is empty.
			HttpResult result = hr.post(params[0], "",
					GlobalContext.getDeviceID(), "json");
			return result != null ? result.getResult() : null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					JSONObject json2 = json.getJSONObject("groupResult");
					// Codes map to toasts separately for join and leave, and unlisted codes show
					// nothing. A null reply or malformed JSON only skips the toast; the button and
					// preference already changed in onClick stay as they are.
					String code = json2.getString("code");
					if (join_leave == 1) {
						if (code.equals("1")) {
							Toast.makeText(mContext, "加入圈子成功！",
									Toast.LENGTH_SHORT).show();
						} else if (code.equals("-2")) {
							Toast.makeText(mContext, "已经在该圈子！",
									Toast.LENGTH_SHORT).show();
						} else if (code.equals("-3")) {
							Toast.makeText(mContext, "没有圈子！",
									Toast.LENGTH_SHORT).show();
						} else if (code.equals("-4")) {
							Toast.makeText(mContext, "没有权限！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						if (code.equals("1")) {
							Toast.makeText(mContext, "退出圈子成功！",
									Toast.LENGTH_SHORT).show();
						} else if (code.equals("-2")) {
							Toast.makeText(mContext, "不在该圈子！",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	class CircleQListTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1],
					GlobalContext.getDeviceID(), "json");
			if (result != null) {
				return result.getResult();
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			int index = 0;
			IaskPageBean bean = IaskParseJson.parseQuestionPage(result);
			ArrayList<Object> list = bean.getJsonList();
			if (list != null) {
				// With num 3, pages 0, 3, 6 … clear beanlist when they bring rows, so a refresh or
				// a new sort starts fresh. Pages 1, 2, 4, 5 append. An empty page never clears.
				if ((page % num == 0 && list.size() > 0)) {
					beanlist.clear();
				}
				// On a later page this remembers the last old row, so the list scrolls there
				// instead of to the top. For example, with 10 rows held, index becomes 9.
				if (beanlist.size() > 1 && page > 0) {
					index = beanlist.size() - 1;
				}
				// Rows are appended only when nothing is held yet, or when the last incoming
				// askDate differs from the last held one. A page whose last row matches the
				// current tail is therefore dropped as a repeat, and an empty reply appends
				// nothing.
				if (beanlist.size() == 0
						|| (list.size() > 0 && !((IaskQuestionBean) beanlist
								.get(beanlist.size() - 1)).getAskDate()
								.equals(((IaskQuestionBean) list.get(list
										.size() - 1)).getAskDate()))) {
					for (Object o : list) {
						beanlist.add(o);
					}
				}
			}
			adapter.setList(beanlist);
			adapter.notifyDataSetChanged();
			// The adapter is re-attached on every reply. setSelection comes after it because
			// setting an adapter moves the list back to the top.
			doc_circle_list.setAdapter(adapter);
			doc_circle_list.onRefreshComplete();
			doc_circle_list.setSelection(index);
			// Ends both the refresh and the load-more states, even when the reply was empty, so
			// the list accepts the next request.
			doc_circle_list.setFecthMoreOk();
			progress.setVisibility(View.GONE);
		}
	}

	class CircleXQTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1],
					GlobalContext.getDeviceID(), "json");
			if (result != null) {
				return result.getResult();
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				IaskCircleBean bean = IaskParseJson.parseCircleXQ(result);
				// getDrawable returns only what the image loader hands back immediately, which may
				// be null.
				if (bean.getLogo() != null) {
					circle_topic_head.setImageDrawable(getDrawable(circle_topic_head,
							bean.getLogo()));
				}
				circle_channel.setText(bean.getName());
				// Only the exact string "true" marks the user as joined; null or any other value
				// leaves the button unselected.
				if (bean.getCheckJoin() != null
						&& bean.getCheckJoin().equals("true")) {
					circle_input.setSelected(true);
				} else {
					circle_input.setSelected(false);
				}
				if(bean.getOwnerName() != null){
					quanzhu_name.setText(bean.getOwnerName());
				}
				// An empty-string picture count shows zero answers. Any other picture count,
				// including null, shows the reply count instead.
				if(bean.getPictureCount() != null && bean.getPictureCount().equals("")){
					answer_num.setText("0个解答");
				}else{
					answer_num.setText(bean.getReplyCount()+"个解答");
				}
			}
		}

		public Drawable getDrawable(View view, String url) {
			url = GlobalContext.PROJECT_SERVER + url;
			// The full URL is stored as the view's tag. The callback below is empty, so this
			// header uses only an image the loader returns at once.
			view.setTag(url);
			Drawable cacheImage = mAsyncImageLoader.loadDrawable(url,
					new ManagerAsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
						}
					});
			if (cacheImage == null) {
				cacheImage = null;
			}
			return cacheImage;
		}
	}

	/**
	 * Renders beanlist, given through setList, as question rows. When a row's avatar is tapped, it
	 * opens that user's page using the user id stored in the avatar's tag.
	 */
	class DocCircleAdapter extends BaseAdapter implements View.OnClickListener {
		ArrayList<Object> list = null;

		public void setList(ArrayList<Object> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Indexes with position - 1, unlike getView, which uses position as is; the item click
			// handler relies on this offset.
			return getCount() != 0 ? list.get(position - 1)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Only types 1 and 2 are returned. A count of 3 keeps both below it, as ListView
			// requires each type to be less than the count.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			IaskQuestionBean bean = (IaskQuestionBean) list.get(position);
			// Type "5" questions use the single-post layout (type 1); every other type uses the
			// question-with-answer layout (type 2).
			return bean.getType().equals("5") ? 1 : 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder1 holder1 = null;
			ViewHolder2 holder2 = null;
			int type = getItemViewType(position);
			IaskQuestionBean bean = (IaskQuestionBean) list.get(position);
			// ListView hands back a recycled view only for the same view type, so its tag holds
			// the matching holder class.
			if (convertView == null) {
				if (type == 1) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.iask2_doc_item1, null);
					holder1 = new ViewHolder1();
					setView1(holder1, convertView);
					convertView.setTag(holder1);
				} else {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.iask2_doc_item2, null);
					holder2 = new ViewHolder2();
					setView2(holder2, convertView);
					convertView.setTag(holder2);
				}
			} else {
				if (type == 1) {
					holder1 = (ViewHolder1) convertView.getTag();
				} else {
					holder2 = (ViewHolder2) convertView.getTag();
				}
			}
			if (type == 1) {
				String content = bean.getContent();
				// Strips a leading bracketed prefix. In "[img]hello" the ']' is at 4, so
				// substring(5) gives "hello". Without a ']' the text stays whole.
				if (content.startsWith("[")) {
					int endfang = content.indexOf("]");
					if (endfang != -1) {
						content = content.substring(endfang + 1);
					}
				}
				// The poster's user id on the avatar is what the adapter's onClick passes on to
				// open their page.
				holder1.head.setTag(bean.getUserId());
				holder1.item_content.setText(content);
				// Only "0" hides the pin marker; any other value, including null, shows it.
				if ("0".equals(bean.getIsTop())) {
					holder1.item_zhiding.setVisibility(View.GONE);
				} else {
					holder1.item_zhiding.setVisibility(View.VISIBLE);
				}
				holder1.head.setImageDrawable(getDrawable(holder1.head,
						bean.getImg()));
				holder1.name.setText(bean.getUserName());
				holder1.item_time.setText(DateUtil.getMiddleDate(bean
						.getAskDate()));
				if (bean.getSameNum() != null) {
					holder1.item_collect.setText("收藏" + bean.getSameNum());
				} else {
					holder1.item_collect.setText("收藏0");
				}
			} else {
				String content = bean.getContent();
				if (content.startsWith("[")) {
					int endfang = content.indexOf("]");
					if (endfang != -1) {
						content = content.substring(endfang + 1);
					}
				}
				holder2.item_question_content.setText(content);
				IaskAnswerBean abean = null;
				if (bean.getAnswerList() != null
						&& bean.getAnswerList().size() > 0) {
					// Only the first answer is shown, and its author's avatar and name appear in
					// this row instead of the asker's.
					abean = (IaskAnswerBean) bean.getAnswerList().get(0);
					abean.getUserId();
					String acontent = abean.getContent();
					if (acontent.startsWith("[")) {
						int endfang = acontent.indexOf("]");
						if (endfang != -1) {
							acontent = acontent.substring(endfang + 1);
						}
					}
					holder2.item_answer_content.setText(acontent);
					holder2.head.setTag(abean.getUserId());
				} else {
					holder2.item_answer_content.setText("");
				}

				// With no answer, the avatar image and name are blanked so a recycled row does not
				// keep the previous author.
				if (abean != null) {
					holder2.head.setImageDrawable(getDrawable(holder2.head,
							abean.getImg()));
					holder2.name.setText(abean.getUserName());
				} else {
					holder2.head.setImageDrawable(null);
					holder2.name.setText("");
				}

				holder2.item_age.setText(DateUtil.getTipAge(bean.getAge()));
				// The time is written only when askDate is non-empty.
				if (bean.getAskDate() != null && !"".equals(bean.getAskDate())) {
					holder2.item_time.setText(DateUtil.getMiddleDate(bean
							.getAskDate()));
				}
				if (bean.getSameNum() != null) {
					holder2.item_collect.setText("收藏" + bean.getSameNum());
				} else {
					holder2.item_collect.setText("收藏0");
				}
			}
			return convertView;
		}

		public Drawable getDrawable(View view, String url) {
			url = GlobalContext.PROJECT_SERVER + url;
			Drawable cacheImage = mAsyncImageLoader.loadDrawable(url,
					new ManagerAsyncImageLoader.ImageCallback() {
						// 图片加载完成后刷新列表
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// Rebinding after a download makes getView run again, and the loader
							// then returns the cached drawable.
							notifyDataSetChanged();
						}
					});
			if (cacheImage == null) {
				cacheImage = null;
			}
			return cacheImage;
		}

		/**
		 * Finds the row's child views once per inflated layout and routes avatar taps to the
		 * adapter's onClick.
		 */
		public void setView1(ViewHolder1 holder, View view) {
			holder.item_content = (TextView) view
					.findViewById(R.id.item_content);
			holder.item_zhiding = (ImageView) view
					.findViewById(R.id.item_zhiding);
			holder.item_topic = (ImageView) view.findViewById(R.id.item_topic);
			holder.head = (ImageView) view.findViewById(R.id.head);
			holder.head.setOnClickListener(this);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.item_time = (TextView) view.findViewById(R.id.item_time);
			holder.item_collect = (TextView) view
					.findViewById(R.id.item_collect);
		}

		public void setView2(ViewHolder2 holder, View view) {
			holder.item_question_content = (TextView) view
					.findViewById(R.id.item_question_content);
			holder.item_answer_content = (TextView) view
					.findViewById(R.id.item_answer_content);
			holder.head = (ImageView) view.findViewById(R.id.head);
			holder.head.setOnClickListener(this);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.item_age = (TextView) view.findViewById(R.id.item_age);
			holder.item_time = (TextView) view.findViewById(R.id.item_time);
			holder.item_collect = (TextView) view
					.findViewById(R.id.item_collect);
		}

		@Override
		public void onClick(View v) {
			// Only avatars carrying a user id tag open a person page.
			if (v.getTag() != null) {
				goPersonPage((String) v.getTag(), "aa", true);
			}
		}
	}

	/**
	 * Holds the child views of one type-1 row, so getView doesn't search the layout each time it
	 * binds.
	 */
	class ViewHolder1 {
		TextView item_content;
		ImageView item_zhiding;
		ImageView item_topic;
		ImageView head;
		TextView name, item_time, item_collect;
	}

	/**
	 * Holds the child views of one type-2 row; the head and name belong to the answer's author.
	 */
	class ViewHolder2 {
		TextView item_question_content, item_answer_content;
		ImageView head;
		TextView name, item_age, item_time, item_collect;
	}
}
