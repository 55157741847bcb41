/*
 * Shows one question with its paged answers, and lets the signed-in user reply, quote an answer,
 * vote the same question, praise, report, send gifts and share. On the first resume, and on any
 * resume after a screen that sets backtorefresh, a ResultTask starts: init loads by question id,
 * order and page, while initFromPicture loads by hostid and hosttype. The task parses the page,
 * clears or appends answers in numList, binds that list to TopicResultAdapter and refills the
 * header through setQuesData. State is shared through page, order, hostid/hosttype, numList and
 * curselanswerBean. curselanswerBean is set by a row's reply action and read by the send button.
 * Question and answer content may start with a bracketed block. procesShareDataDiv splits that
 * block into text, image, account and weiyang lists.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.base.interfacedef.IClearData;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapters.ShowAccountAdapter;
import com.talrito.app.kid.adapters.ShowWeiYangAdapter;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.ShareWeiBo;
import com.talrito.app.kid.gears.iask2Bean.DataTool;
import com.talrito.app.kid.gears.iask2Bean.IaskAnswerBean;
import com.talrito.app.kid.gears.iask2Bean.IaskCircleBean;
import com.talrito.app.kid.gears.iask2Bean.IaskPageBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.gears.iask2Bean.IaskQuestionBean;
import com.talrito.app.kid.gears.iask2Bean.ShareFeedBean;
import com.talrito.app.kid.image.ImageLoader;
import com.talrito.app.kid.image.ImageOptions;
import com.talrito.app.kid.prefs.CircleStatePrefs;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.IaskLikeNumberPre;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.WeiXinUtil;
import com.talrito.app.kid.widget.AsyncImageView;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.views.ResizeLayout;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题详情和回答列表
 * 
 */
public class TopicAndResultActivity extends BaseScreen implements View.OnClickListener {

	/**
	 * Starts as the intent's bean and is replaced by the server copy in ResultTask.onPostExecute
	 * whenever the page holds a question, so click handlers that fire before the first load see
	 * the intent's data.
	 */
	IaskQuestionBean questbean;
	/**
	 * Remembers whether the circle hint was dismissed, under the key "iask_gocircle".
	 */
	CircleStatePrefs circlePrefs;

	private RefreshListView topic_result_list;
	private LayoutInflater layouttools;
	/**
	 * A new task is created for every load, because an AsyncTask instance can run only once.
	 */
	private ResultTask resultTask;

	/**
	 * The answer picked with a row's reply action; when set, the send button quotes it, and the
	 * resize listener in onCreate clears it when the root grows by more than 200 px.
	 */
	private IaskAnswerBean curselanswerBean;
	private EditText iask_answer_input;
	private ImageButton iask_answer_add, iask_answer_send;
	protected ManagerAsyncImageLoader mAsyncImageLoader,
			mAsyncImageLoaderTooldata;
	// title layout
	private View iasklayout_menu;
	private LinearLayout circle_linearlayout_tip;
	/**
	 * ResultTask clears numList when page % num == 0 and the page holds answers, so pages 0, 3 and
	 * 6 start a fresh list while pages 1, 2, 4 and 5 append; for example page 1 gives 1 % 3 = 1
	 * and is appended.
	 */
	public static final int num = 3;
	private Button main_left;
	private Button main_right;
	private TextView main_title;
	private Button title_xiala;
	private TextView sort_defult, sort_shuxu, sort_daoxu;
	private LinearLayout title_popbk;

	TopicResultAdapter trAdapter;
	View header = null;
	ImageView head;
	TextView name, grade, address, age, point;
	Button tquestion;
	TextView mcontent, time;
	ImageView picture, iask_reg_close, iask_gocircle, iask_godiandian;
	LinearLayout user_tool;
	ListView tool_list;
	ListView user_img_list;
	Button tool_but;
	RelativeLayout choose, layout;
	TextView choose_report, choose_share, choose_praise, choose_answer,choose_gift;
	ProgressBar progressbar;
	InputMethodManager imm;

	String mtype = "";
	/**
	 * Zero-based page index sent as currentPage; pull-to-refresh resets it to 0, load more adds 1,
	 * and a hosttype "2" load replaces it with the server's page.
	 */
	int page = 0;
	ResizeLayout root;
	
	private TextView head_channel,head_topicnum;
	/**
	 * Filled from the intent; when both are non-null at resume, the load uses the picture-detail
	 * URL instead of the question URL; refresh and load more set both to "".
	 */
	private String hostid,hosttype;
	/**
	 * Maps an old-format quote key such as "{R:12}" to the answer found for it; findTextInAnswer
	 * only adds entries, so a key that has been found is not searched again.
	 */
	public Hashtable<String, IaskAnswerBean> reanswer = new Hashtable<String, IaskAnswerBean>();

	String sharecontent = "";
	/**
	 * Answers gathered across pages; this same list instance is handed to the adapter on every
	 * load.
	 */
	ArrayList<IaskAnswerBean> numList = new ArrayList<IaskAnswerBean>();

	// 正序和倒序
	int order = 0;
	/**
	 * A quoted answer's text is cut to this many characters before it is embedded in a reply.
	 */
	private int MAX_RECONTENT = 100;
	/**
	 * Starts true so that the first onResume loads; it is set back to true before the circle topic
	 * or add-answer screens open, so that returning reloads the page.
	 */
	private boolean backtorefresh = true;
	private final String tagActivity = getClass().getSimpleName();
	/**
	 * "circle" means the screen was opened from a circle, which hides the bottom circle tip.
	 */
	private String from = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // gift is a field initializer, so it already exists before onCreate runs; its 80x80 size
		 // applies to every gift image in the answer rows.
		 gift.setHeight(80);
		 gift.setWidth(80);
		circlePrefs = new CircleStatePrefs(mContext);
		questbean = (IaskQuestionBean) getIntent().getSerializableExtra("bean");
		from = getIntent().getStringExtra("from");
		setContentView(R.layout.iask_topicandresult);
		// The share menu is toggled by setVisible; the share_EMAIL button is handled in onClick by
		// the WeiXinUtil web share, not by mail.
		iasklayout_menu = findViewById(R.id.iask_sharemenu);
		findViewById(R.id.share_WeiBo).setVisibility(View.VISIBLE);
		findViewById(R.id.share_WeiBo).setOnClickListener(this);
		findViewById(R.id.share_SMS).setOnClickListener(this);
		findViewById(R.id.share_EMAIL).setOnClickListener(this);
		findViewById(R.id.share_CANCEL).setOnClickListener(this);
		findViewByIds();
		// The spinner stays up until ResultTask.onPostExecute hides it.
		progressbar.setVisibility(View.VISIBLE);
		// 来自圈子界面，就隐藏底部图标
		if ("circle".equals(from)) {
			circle_linearlayout_tip.setVisibility(View.GONE);
			// Channel "5" hides the sort dropdown; ResultTask repeats this check once the server's
			// bean arrives.
			if("5".equals(questbean.getChannelId())){
				title_xiala.setVisibility(View.GONE);
			}
		}else {
			// The hint shows only until it is tapped once, because the tap stores the key in
			// circlePrefs.
			if (circlePrefs.getCirclePoint("iask_gocircle") == null) {
				iask_gocircle.setVisibility(View.VISIBLE);
			}
		}
		
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		// Clears the new loader's image cache before the first header or row image is requested.
		mAsyncImageLoader.clearImage();
		mAsyncImageLoaderTooldata = new ManagerAsyncImageLoader();
		trAdapter = new TopicResultAdapter();

				
		hostid = getIntent().getStringExtra("hostid");
		hosttype = getIntent().getStringExtra("hosttype");

		main_title.requestFocus();
		layouttools = LayoutInflater.from(this);
		root = (ResizeLayout) findViewById(R.id.iask_main_root);
		// A height gain of more than 200 px is read as the soft keyboard closing; the selected
		// quote and the typed text are dropped. For example, oldh 700 and h 1200 gives a gain of
		// 500, so both are cleared.
		root.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				if (h >= oldh && h - oldh > 200) {
					curselanswerBean = null;
					iask_answer_input.setText("");
				}
			}
		});

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen's TAG with ImageLoader; onStop pauses loading under the same TAG.
		ImageLoader.getInstance().setCurrentActivity(TAG);
		// Loads only when flagged, so an ordinary return from another screen keeps the list and
		// scroll position as they were.
		if (backtorefresh) {
			if(getIntent().getStringExtra("hostid")!=null&&getIntent().getStringExtra("hosttype")!=null){
				hostid = getIntent().getStringExtra("hostid");
				hosttype = getIntent().getStringExtra("hosttype");
				// No header text is set on this path until ResultTask has a bean; it calls
				// initQuestion (order is still 0) and setQuesData.
				initFromPicture(hostid, hosttype);
			}else{
				// The header is filled at once from the intent bean, then filled again with the
				// server copy when the load finishes.
				initQuestion();
				init(questbean.getId());
				setQuesData(questbean);
			}
			backtorefresh = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		ImageLoader.getInstance().pause(TAG);
	}

	/**
	 * Sets the reply-count title, the channel name and the topic count; a null topic count shows
	 * as "0".
	 */
	private void initQuestion() {
		initTitle();
		head_channel.setText(questbean.getChannelName());
		
		if(questbean.getSubCount()!=null){
			head_topicnum.setText(questbean.getSubCount()+"个话题");
		}else{
			head_topicnum.setText("0"+"个话题");
		}
	}
	
	/**
	 * Uses "0" when there is no bean or no answer count, so the title always reads as a count.
	 */
	private void initTitle() {
		String title = "0";
		if (questbean != null && questbean.getAnswerNum() != null) {
			title = questbean.getAnswerNum();
		}
		main_title.setText(title + "个回复");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any send-progress dialog left open by a pending SendTopicTask.
		finishProgress();
		if (numList != null) {
			numList.clear();
		}
		if (mAsyncImageLoader != null) {
			mAsyncImageLoader.clearImage();
		}
		if (mAsyncImageLoaderTooldata != null) {
			mAsyncImageLoaderTooldata.clearImage();
		}
		// Walks only the child views the list currently has attached, that is the header and
		// visible rows, and empties the nested adapters through IClearData.
		int size = topic_result_list.getChildCount();
		for (int i = 0; i < size; i++) {
			View v = (View) topic_result_list.getChildAt(i);
			ListView tempdata = (ListView) v.findViewById(R.id.user_tool_list);
			ListView templist = (ListView) v.findViewById(R.id.user_img_list);
			ListView tempdata1 = (ListView) v.findViewById(R.id.user_tool_list);
			ListView templist1 = (ListView) v.findViewById(R.id.user_img_list);
			if (tempdata != null && tempdata.getAdapter() != null) {
				((IClearData) tempdata.getAdapter()).clearData();
			}
			if (templist != null && templist.getAdapter() != null) {
				((IClearData) templist.getAdapter()).clearData();
			}
			if (tempdata1 != null && tempdata1.getAdapter() != null) {
				((IClearData) tempdata1.getAdapter()).clearData();
			}
			if (templist1 != null && templist1.getAdapter() != null) {
				((IClearData) templist1.getAdapter()).clearData();
			}
		}
	}

	/**
	 * Changes the menu only from the opposite state: a VISIBLE request on a menu that is GONE does
	 * nothing, and so does INVISIBLE on a menu that is already invisible.
	 */
	private void setVisible(int visible) {
		if (visible == View.VISIBLE && iasklayout_menu.getVisibility() == View.INVISIBLE) {
			iasklayout_menu.setVisibility(View.VISIBLE);
		} else if (visible == View.INVISIBLE && iasklayout_menu.getVisibility() == View.VISIBLE) {
			iasklayout_menu.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Example body for id 42, order 0 and page 1:
	 * {"qaQuestion":{"id":"42","order":"0","currentPage":"1"}}, posted to
	 * /rest2/qa/questionTerminal/42.
	 */
	private void init(String id) {
		resultTask = new ResultTask();
		String data = "{\"qaQuestion\":{\"id\":\"" + id + "\",\"order\":\""
				+ order + "\",\"currentPage\":\"" + page + "\"}}";
		resultTask
				.execute(new String[] { "/rest2/qa/questionTerminal/" + id, data });
	}

	/**
	 * The picture path sends an empty body, because the host id and type travel in the URL.
	 */
	private void initFromPicture(String hostid,String hosttype) {
		resultTask = new ResultTask();
    	String url = "/rest2/qa/ptQDetail/" + hostid + "/"
				+hosttype;
		resultTask
				.execute(new String[] { url, "" });
	}

	/**
	 * Looks up the screen views and the question header; the header is added to the list, so list
	 * positions are one ahead of numList indexes.
	 */
	private void findViewByIds() {

		iask_gocircle = (ImageView) findViewById(R.id.iask_gocircle);
		iask_gocircle.setOnClickListener(this);
		iask_godiandian = (ImageView) findViewById(R.id.iask_godiandian);
		iask_godiandian.setOnClickListener(this);

		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		// title bar
		main_right = (Button) findViewById(R.id.main_right);
		main_right.setOnClickListener(this);
		main_title = (TextView) findViewById(R.id.main_title);
		main_left = (Button) findViewById(R.id.main_left);
		main_left.setOnClickListener(this);
		// title popwindow
		title_xiala = (Button) findViewById(R.id.title_xiala);
		title_xiala.setOnClickListener(this);
		title_popbk = (LinearLayout) findViewById(R.id.title_popbk);
		sort_defult = (TextView) findViewById(R.id.sort_defult);
		sort_defult.setOnClickListener(this);
		sort_shuxu = (TextView) findViewById(R.id.sort_shuxu);
		sort_shuxu.setOnClickListener(this);
		sort_daoxu = (TextView) findViewById(R.id.sort_daoxu);
		sort_daoxu.setOnClickListener(this);
		circle_linearlayout_tip = (LinearLayout) findViewById(R.id.circle_linearlayout_tip);
		circle_linearlayout_tip.setOnClickListener(this);
		
		head_channel = (TextView) findViewById(R.id.head_channel);
		head_topicnum = (TextView) findViewById(R.id.head_topicnum);
		topic_result_list = (RefreshListView) findViewById(R.id.topic_result_list);
		// 点击更多
		topic_result_list.setMoreClick(this);
		topic_result_list
				.setonRefreshListener(new RefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Page 0 makes ResultTask clear numList, because 0 % 3 == 0, so the
						// refresh replaces the list instead of appending to it.
						page = 0;
						// "2".equals("") is false, so ResultTask no longer jumps to the picture's
						// answer or takes its page from the server.
						hostid = "";
						hosttype = "";
						init(questbean.getId());
					}
				});

		iask_answer_input = (EditText) findViewById(R.id.iask_answer_input);
		iask_answer_input.setOnClickListener(this);
		iask_answer_add = (ImageButton) findViewById(R.id.iask_answer_add);
		iask_answer_add.setOnClickListener(this);
		iask_answer_send = (ImageButton) findViewById(R.id.iask_answer_send);
		iask_answer_send.setOnClickListener(this);

		// The header is inflated with no parent and kept in fields, so setQuesData can refill it
		// on every load.
		header = LayoutInflater.from(mContext).inflate(
				R.layout.iask_topic_item, null);
		head = (ImageView) header.findViewById(R.id.user_head);
		head.setOnClickListener(this);

		name = (TextView) header.findViewById(R.id.user_name);
		grade = (TextView) header.findViewById(R.id.user_grade);
		address = (TextView) header.findViewById(R.id.user_address);

		age = (TextView) header.findViewById(R.id.user_age);
		tquestion = (Button) header.findViewById(R.id.user_tquestion);
		tquestion.setOnClickListener(this);
		// 悬赏
		point = (TextView) header.findViewById(R.id.user_point);
		// 内容
		mcontent = (TextView) header.findViewById(R.id.user_content);
		// 图片
		picture = (ImageView) header.findViewById(R.id.user_picture);
		// 时间
		time = (TextView) header.findViewById(R.id.user_time);
		// 操作按钮
		tool_but = (Button) header.findViewById(R.id.user_tool_but);
		tool_but.setOnClickListener(this);

		user_tool = (LinearLayout) header.findViewById(R.id.topic_user_tool);

		tool_list = (ListView) header.findViewById(R.id.user_tool_list);

		user_img_list = (ListView) header.findViewById(R.id.user_img_list);

		choose = ((RelativeLayout) header.findViewById(R.id.user_choose));
		choose_report = (TextView) header.findViewById(R.id.user_choose_report);
		choose_report.setOnClickListener(this);
		choose_share = (TextView) header.findViewById(R.id.user_choose_share);
		choose_share.setOnClickListener(this);
		choose_praise = (TextView) header.findViewById(R.id.user_choose_praise);
		choose_praise.setOnClickListener(this);
		choose_gift = (TextView) header.findViewById(R.id.user_choose_gift);
		choose_gift.setOnClickListener(this);
		choose_answer = (TextView) header.findViewById(R.id.user_choose_answer);
		choose_answer.setOnClickListener(this);

		// The header is added here, before ResultTask first calls setAdapter.
		topic_result_list.addHeaderView(header);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_right:
			// Goes to IaskMainActivity and closes this screen.
			go(IaskMainActivity.class);
			this.finish();
			break;
		case R.id.title_xiala:
			if (title_xiala.isSelected()) {
				title_xiala.setSelected(false);
				title_popbk.setVisibility(View.GONE);
			} else {
				title_xiala.setSelected(true);
				title_popbk.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.main_left:
			finish();
			break;
		case R.id.sort_defult:
			selectSort(R.id.sort_defult);
			break;
		case R.id.sort_shuxu:
			selectSort(R.id.sort_shuxu);
			break;
		case R.id.sort_daoxu:
			selectSort(R.id.sort_daoxu);
			break;
		case R.id.user_tool_but:
			// Opens or closes the header's action panel, and only after checkLogon succeeds.
			if (!checkLogon()) {
				return;
			} else {
				if (choose.getVisibility() == View.VISIBLE) {
					choose.setVisibility(View.GONE);
				} else {
					choose.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.user_choose_report:
			if (checkLogon()) {
				// Reports the question with isask "true"; self is "true" only when the current
				// account wrote the question.
				Intent t = new Intent(mContext, ReportActivity.class);
				t.putExtra("askid", questbean.getId());
				t.putExtra("isask", "true");
				t.putExtra("self", "");
				if (IaskMainActivity.curaccoun.serverid.equals(questbean.getUserId())) {
					t.putExtra("self", "true");
				}
				startActivityForResult(t, 2655);
			}
			break;
		case R.id.user_choose_share:
			setVisible(View.VISIBLE);
			break;
		case R.id.user_choose_gift:
			// Gift type 1 means the question is the target; answer rows send type 2.
			if (!IaskMainActivity.curaccoun.serverid.equals(questbean.getUserId())) {
				Bundle b=new Bundle();
				b.putSerializable("question_answer_bean", questbean);
				b.putInt("type", 1);
				startSendGiftsActivity(b);
			}else{
				Toast.makeText(mContext, "不能给自己送礼！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.user_head:
				// The third argument is true only when the question's type is "5".
				goPersonPage(questbean.getUserId(),questbean.getUserName(), "5".equals(questbean.getType()));
			break;
		case R.id.iask_root_loadmore:
			// Asks for the next page; clearing hostid and hosttype stops ResultTask from taking
			// its page from the server or jumping to the picture's answer.
			page = page + 1;
			hostid="";
			hosttype = "";
			init(questbean.getId());
			break;
		case R.id.user_tquestion:
			
			if (checkLogon()) {
				// A selected button means this device already voted, so nothing is sent; your own
				// question is refused with a toast.
				if (v.isSelected()) {
				}else{
					if (!checkLogon()) {
						return;
					}else{
						if (IaskMainActivity.curaccoun.serverid.equals(questbean.getUserId())) {
							Toast.makeText(mContext, "不能同问自己的问题！", Toast.LENGTH_SHORT).show();
						}else{
							new TQuestionTask()
							.execute(new String[] {
									"/rest2/vote/addVote",
									BuildParamUtils.getVote(questbean.getUserId(),
											questbean.getId()) });
						}
					}
				}
			}
			break;
		case R.id.circle_linearlayout_tip:
			if (checkLogon()) {
					// Marks a reload, so the count and list refresh when the circle topic screen
					// returns.
					Intent intent = new Intent(mContext, CircleTopicActivity.class);
					intent.putExtra("cbean", questbean);
					startActivity(intent);
					backtorefresh = true;
			}
			break;
		case R.id.iask_answer_input:
			// Tapping the input only runs checkLogon; the text box itself is left as is.
			checkLogon();
			break;
		case R.id.iask_answer_add:
			if (!checkLogon()) {
				return;
			} else {
				// Hands the draft text, the quoted answer if any, the question id and a circle
				// bean built from the question's channel to IaskTopicActivity.
				Intent t = new Intent(mContext, IaskTopicActivity.class);
				if (curselanswerBean != null) {
					t.putExtra("ansbean", curselanswerBean);
				}
				t.putExtra("contentpre", iask_answer_input.getText().toString());
				t.putExtra("askid", questbean.getId());
				IaskCircleBean temp = new IaskCircleBean();
				temp.setName(questbean.getChannelName());
				temp.setId(questbean.getChannelId());
				t.putExtra("bean", temp);
				hideKeyBorad(iask_answer_input);
				startActivity(t);
				backtorefresh = true;
			}
			break;
		case R.id.iask_answer_send:
			
			if (!checkLogon()) {
				return;
			} else {
				// 去提交回复
				if (iask_answer_input.getText().toString().trim().length() == 0) {
					Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
					return;
				}

				// The qaAnswer JSON is built by hand; only the user text and the quoted fields go
				// through escapeJson.
				StringBuffer sb = new StringBuffer();
				sb.append("{\"qaAnswer\":{\"userid\":\"")
						.append(IaskMainActivity.curaccoun.serverid + "\",");
				sb.append("\"questionid\":\"").append(questbean.getId())
						.append("\",");
				// 选中的答案
				String content = escapeJson(iask_answer_input.getText().toString());
				if (curselanswerBean != null) {
					String ans = curselanswerBean.getContent();
					if (ans.length() > 30) {
						ans.substring(0, 30);
					}
					
					//该段逻辑是为了复制答案时去掉[]
					String tempcontent = curselanswerBean.getContent();
					if(tempcontent.startsWith("[")){
						tempcontent = tempcontent.substring(tempcontent.indexOf("]")+1);
					}
					
					if (tempcontent.length() > MAX_RECONTENT) {
						tempcontent = tempcontent.substring(0, MAX_RECONTENT);
					}

					// The quote is JSON text held inside the outer "content" string, so its quotes
					// appear as \" and its user name and text are escaped twice. For example, a"b
					// becomes a\"b for the inner JSON, then a\\\"b for the outer string.
					content = "[{\\\"t\\\":\\\"0\\\",\\\"u\\\":\\\""
							+ escapeJson(escapeJson(curselanswerBean.getUserName()))
							+ "\\\",\\\"c\\\":\\\""
							+ escapeJson(escapeJson(tempcontent))
							+ "\\\","
							+ "\\\"d\\\":\\\""
							+ curselanswerBean.getUserId()
							+ "\\\""
							+ ",\\\"id\\\":\\\""
							+ curselanswerBean.getId()
							+ "\\\"}]"
							+ content;
					// Also sends the quoted answer's id as reAnswerid, alongside the inline quote.
					sb.append("\"reAnswerid\":\"")
							.append(curselanswerBean.getId() + "\",");
				}
				sb.append("\"content\":\"").append(content).append("\",");
				sb.append("\"type\":\"1\",");
				sb.append("\"captcha\":\"yzm\",");
				sb.append("\"isAnonymity\":\"1\"}}");

				// The dialog stays until SendTopicTask.onPostExecute calls finishProgress.
				showProgress("发送中，请稍等...");
				new SendTopicTask().execute(new String[] { "/rest2/qa/answer",
						sb.toString() });
			}
			break;
		case R.id.iask_gocircle:
			// Saves the dismissal, so onCreate no longer shows this hint, and shows the second
			// hint in its place.
			circlePrefs.setCirclePoint("iask_gocircle");
			iask_gocircle.setVisibility(View.GONE);
			iask_godiandian.setVisibility(View.VISIBLE);
			break;
		case R.id.iask_godiandian:
			iask_godiandian.setVisibility(View.GONE);
			break;
		case R.id.share_WeiBo:
			setVisible(View.INVISIBLE);
			// Opens ShareWeiBo only when IsConnent reports a network; otherwise it shows a toast.
			if (IsConnent.isConnect(this)) {
				initWeiBo();
			} else {
				Toast.makeText(this, "没有网络，请设置你的手机网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.share_SMS:
			setVisible(View.INVISIBLE);
			// Hands the share text to the SMS app through ACTION_VIEW with the mms-sms type and an
			// sms_body extra.
			Intent intent1 = new Intent(Intent.ACTION_VIEW);
			sharecontent = "我在辣妈育儿，快来围观吧！" + mcontent.getText().toString() + "，【苹果、安卓手机免费下载】http://share.example/?a=yq";
			intent1.putExtra("sms_body", sharecontent);
			intent1.setType("vnd.android-dir/mms-sms");
			startActivity(intent1);
			break;
		case R.id.share_EMAIL:
			IWXAPI api = WeiXinUtil.getWXAPIFactoryAndReg(TopicAndResultActivity.this);
			// A supported-API value of 0 is taken to mean that the client is not installed; the
			// menu is hidden in either case.
			int apiId = api.getWXAppSupportAPI();
			if (apiId != 0) {
				WeiXinUtil weixin = new WeiXinUtil(this, api);
				sharecontent = "我在辣妈育儿，快来围观吧！" + mcontent.getText().toString() + "，【苹果、安卓手机免费下载】http://share.example/?a=yq";
				weixin.shareWXWeb(("快来围观吧"),sharecontent,"http://share.example/","");
			} else {
				Toast.makeText(mContext, "您还没有安装微信客户端！", Toast.LENGTH_SHORT).show();
			}

			setVisible(View.INVISIBLE);
			break;
		case R.id.share_CANCEL:
			setVisible(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * JSONObject.quote returns the string wrapped in quotes with its specials escaped, and the
	 * substring removes the two outer quotes; for example a"b becomes a\"b. A null input gives
	 * null.
	 */
	private static String escapeJson(String s) {
		if (s == null) {
			return null;
		}
		String q = JSONObject.quote(s);
		return q.substring(1, q.length() - 1);
	}

	/**
	 * Forwards the gift bundle, if any, to SendGifisActivty.
	 */
	private void startSendGiftsActivity(Bundle b){

		Intent intent = new Intent(TopicAndResultActivity.this,SendGifisActivty.class);
		if(b!=null){
			intent.putExtras(b);
		}
	startActivity(intent);
	
	}
	
	/**
	 * Any exception thrown while starting the share screen is printed and not rethrown.
	 */
	private void initWeiBo() {
		try {
			Intent t = new Intent(TopicAndResultActivity.this, ShareWeiBo.class);
			sharecontent = "我在辣妈育儿，快来围观吧！" + mcontent.getText().toString() + "，【苹果、安卓手机免费下载】http://share.example/?a=yq";
			t.putExtra("share_tip", sharecontent);
			startActivity(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Clears all three highlights, marks the chosen option, sets order and reloads. page is not
	 * reset, so the current page number is sent with the new order. The popup is closed
	 * afterwards.
	 */
	private void selectSort(int id) {
		sort_defult.setBackgroundResource(0);
		sort_shuxu.setBackgroundResource(0);
		sort_daoxu.setBackgroundResource(0);
		if (id == R.id.sort_defult) {
			sort_defult.setBackgroundResource(R.drawable.title_popsel);
			order = 0;
			// Order 0 shows the reply count in the title; the other orders show the option's own
			// label.
			initTitle();
			init(questbean.getId());
		} else if (id == R.id.sort_shuxu) {
			sort_shuxu.setBackgroundResource(R.drawable.title_popsel);
			order = 1;
			main_title.setText(sort_shuxu.getText());
			init(questbean.getId());
		} else if (id == R.id.sort_daoxu) {
			sort_daoxu.setBackgroundResource(R.drawable.title_popsel);
			order = 2;
			main_title.setText(sort_daoxu.getText());
			init(questbean.getId());
		}
		title_xiala.setSelected(false);
		title_popbk.setVisibility(View.GONE);
	}

	/**
	 * params[0] is the path and params[1] is the body; the response string goes to onPostExecute
	 * on the UI thread.
	 */
	class ResultTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1], GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			QLog.debug(TAG, "get detail==" + result);
			// The first item in the page's list is the question; it carries that page's answers.
			IaskPageBean pageBean = IaskParseJson.parseQuestionPage(result);
			ArrayList<Object> questionList = pageBean.getJsonList();
			if (questionList != null && questionList.size() > 0) {
				questbean = (IaskQuestionBean) questionList.get(0);
				ArrayList<IaskAnswerBean> answerList = questbean.getAnswerList();
				// Clears only on pages divisible by num, and only when answers arrived, so an
				// empty page keeps the answers already shown.
				if (answerList != null && page % num == 0
						&& answerList.size() > 0) {
					numList.clear();
				}

				// The scroll target is position numList.size() - 1; with the header at position 0,
				// 10 old answers give position 9, which is the ninth answer.
				int index = 0;
				if (numList.size() > 1) {
					index = numList.size() - 1;
				}
				
				// Compares the last held answer id with the last new one. If a page repeats the
				// answers already shown, for example after load more runs past the end, nothing is
				// appended.
				String oldid = "";
				String newid = "";
				if (numList.size() > 0) {
					oldid = numList.get(numList.size()-1).getId();
				}
				if (answerList != null && answerList.size() > 0) {
					newid = answerList.get(answerList.size() - 1).getId();
				}
				boolean hasnew = false;
				if (answerList != null&&answerList.size() > 0&&!newid.equals(oldid)) {
					hasnew = true;
				}
				// Appends when the list is empty or the page brought a new last answer.
				if (answerList != null&& (numList.size()==0||hasnew)) {
					for (IaskAnswerBean obj : answerList) {
						numList.add(obj);
					}
				}
				
				
				
				if("5".equals(questbean.getChannelId())){
					title_xiala.setVisibility(View.GONE);
				}
				
				// 类型为4时隐藏操作按钮和回复栏
				if ("4".equals(questbean.getType())) {
					trAdapter.setHideToolView(true);
					title_xiala.setVisibility(View.GONE);
					iask_gocircle.setVisibility(View.GONE);
					tool_but.setVisibility(View.GONE);
					tquestion.setVisibility(View.GONE);
					circle_linearlayout_tip.setVisibility(View.GONE);
					findViewById(R.id.reply_relativelayout).setVisibility(View.GONE);
				}
				String name = questbean.getChannelName();
				// Only relabels the three options for these two channels; the order values 0, 1
				// and 2 sent to the server stay the same.
				if (name != null&&(name.equals("情感私语圈")||name.equals("来晒照片吧"))) {
					sort_defult.setText("顺序查看");
					sort_shuxu.setText("倒序查看");
					sort_daoxu.setText("只看楼主");
				}
				
				// The same numList is bound again, and the adapter is set again, after every load.
				trAdapter.setList(numList);
				topic_result_list.setAdapter(trAdapter);
				
				topic_result_list.setSelection(index);
				
				int i;
				// An answerid other than "-1" names an answer to jump to; i + 1 skips the header
				// row.
				if (!questbean.answerid.equals("-1")) {
					String id = questbean.answerid;
					int size = answerList.size();
					for (i = 0; i < size; i++) {
						if (answerList.get(i).getId().equals(id)) {
							topic_result_list.setSelection(i + 1);
							break;
						}
					}
				}
				
				if (hostid != null&&hosttype!=null) {
					// Picture loads with hosttype "2" take the page number from the server and
					// scroll to the host answer, using the header count as the offset.
					if("2".equals(hosttype)){
						String id = hostid;
						page = pageBean.getCurrentPage();
						int size = answerList.size();
						for (i = 0; i < size; i++) {
							if (answerList.get(i).getId().equals(id)) {
								topic_result_list.setSelection(i + topic_result_list.getHeaderViewsCount());
								break;
							}
						}
					}
				}
				
			}
			// Only the default order rewrites the title and channel header; sorted views keep the
			// option label in the title.
			if (order == 0) {
				if (questbean != null) {
					initQuestion();

				}
			}
			// setQuesData does nothing for a null bean, so a failed parse leaves the header as it
			// was.
			setQuesData(questbean);
			
			head.postInvalidate();
			topic_result_list.onRefreshComplete();
			progressbar.setVisibility(View.GONE);
			topic_result_list.setFecthMoreOk();

			// Pages are zero-based; with 4 total pages, current page 3 hides the more button and
			// page 2 shows it.
			if (pageBean.getCurrentPage() == pageBean.getTotalPages() - 1) {
				topic_result_list.setMoreButtoIsGon(true);
			} else {
				topic_result_list.setMoreButtoIsGon(false);
			}
			// questbean is only replaced when the page holds a question, so the deleted toast
			// fires only when no bean was ever set.
			if(questbean==null){
				Toast.makeText(mContext, "话题已经被删除", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	/**
	 * Returns the cached drawable, or null while loading; when the image arrives, the callback
	 * sets it on the header avatar unless the activity is finishing.
	 */
	public Drawable getDrawable0(final View view, String url) {
		url = GlobalContext.PROJECT_SERVER + url;
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(url,
				new ManagerAsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
											String imageUrl) {
						if(!TopicAndResultActivity.this.isFinishing()){
						head.setBackgroundDrawable(imageDrawable);
						view.getRootView().invalidate();
						}
					}

				});
		if (cachedImage == null) {
			cachedImage = null;
		}
		return cachedImage;
	}

	/**
	 * Parses the bracketed block into DataTool items: types 1-4 go to the text list and 5-6 to the
	 * image list, while the account and weiyang lists are parsed from the same content on their
	 * own. Lists with no items are hidden.
	 */
	public void procesShareDataDiv(ListView accountlist, ListView weiyanglist,ListView textls,
			ListView imgls,String content) {
		ArrayList<DataTool> templist = IAskParse.parseToolData(content);
		ArrayList<DataTool> textlist = findTextData(templist);
		ArrayList<DataTool> imglist = findImgData(templist);		
		ArrayList<DataTool> account_list;
		ArrayList<ShareFeedBean> weiyang_list;		
		account_list = IAskParse.getAccountList(content);
		weiyang_list = IAskParse.getWeiYangList(content);
		// findTextData and findImgData copied the items into new lists, so clearing templist
		// leaves both filtered lists intact.
		templist.clear();
		DataToolAdapter ad;
		OldDataImageAdapter img;
		
		if (textlist.size()>0) {
			textls.setVisibility(View.VISIBLE);
			// Reuses the list's DataToolAdapter when it has one; any other adapter type is
			// replaced.
			if (textls.getAdapter() == null) {
				ad = new DataToolAdapter();
			} else {
				if (textls.getAdapter() instanceof DataToolAdapter) {
					ad = (DataToolAdapter) textls.getAdapter();
				} else {
					ad = new DataToolAdapter();
				}
			}
			ad.setData(textlist);
			textls.setAdapter(ad);
		}else {
			textls.setVisibility(View.GONE);
		}
			
		if (imglist.size() > 0) {
			if (imgls.getAdapter() == null) {
				img = new OldDataImageAdapter(TopicAndResultActivity.this, mAsyncImageLoaderTooldata, layouttools, TAG);
			} else {				
				// A list that already has an adapter is cast to OldDataImageAdapter and emptied
				// before the new items are set.
				img =(OldDataImageAdapter) imgls.getAdapter();
				img.clearData();
			}
			img.setData(imglist);
			// Sets the image list to the fixed share-image width from KidApp before it is shown.
			imgls.getLayoutParams().width = KidApp.share_data_oneimg_wid_big;
			imgls.setVisibility(View.VISIBLE);
			imgls.setAdapter(img);
		}else {
			imgls.setVisibility(View.GONE);
		}
		
		// The account and weiyang lists get a new adapter on every call.
		if (account_list!=null&&account_list.size()>0) {
			ShowAccountAdapter adapter = new ShowAccountAdapter(TopicAndResultActivity.this);
			adapter.setList(account_list);
			accountlist.setAdapter(adapter);
			accountlist.setVisibility(View.VISIBLE);
		}else {
			accountlist.setVisibility(View.GONE);
		}
		
		
		
		if (weiyang_list!=null&&weiyang_list.size()>0) {
			ShowWeiYangAdapter adapter = new ShowWeiYangAdapter(TopicAndResultActivity.this);
			adapter.setList(weiyang_list);
			weiyanglist.setAdapter(adapter);
			weiyanglist.setVisibility(View.VISIBLE);
		}else {
			weiyanglist.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Fills the question header from bean; a null bean leaves every view as it was.
	 */
	public void setQuesData(IaskQuestionBean bean) {
		if (bean != null) {
			// The tab prefix goes before the content when a reward is shown. Pay "1000" on
			// SCREEN_TYPE 2 gives 1 + 4 = 5 tabs; pay "50" on another screen type gives 3.
			String kongge = "";
			// A blank image path leaves the avatar as it was; otherwise a cached image or the
			// default picture is used until the loader's callback runs.
			if (bean.getImg() != null && !"".equals(bean.getImg().trim())) {
				head.setVisibility(View.VISIBLE);
				Drawable drawable = getDrawable0(head, bean.getImg());
				if (drawable != null) {
					head.setBackgroundDrawable(drawable);
				} else {
					head.setBackgroundResource(R.drawable.iask_head_picture);
				}
			}
			age.setText(DateUtil.getTipAge(bean.getAge()));
			time.setText(DateUtil.getMiddleDate(bean.getAskDate()));
			name.setText(bean.getUserName());
			grade.setText(bean.getUserLevel());
			if (bean.getRegion() != null) {
				address.setText(bean.getRegion());
			}

			// The voted state comes from the locally stored vote, so it survives reloads without a
			// server field.
			if (MyPrefs.getQuestionVote(mContext, bean.getId()) != null) {
				tquestion.setSelected(true);
				tquestion.setTextColor(getResources().getColor(R.color.tquestion));
				tquestion.setText("已同问" + bean.getSameNum());
			} else {
				tquestion.setSelected(false);
				tquestion.setText("同问" + bean.getSameNum());
			}
			
			

			if (!bean.getIsPicture().equals("0")) {
				picture.setBackgroundDrawable(null);
			}
			if (bean.getPay() != null && !"".equals(bean.getPay().trim())) {
				point.setVisibility(View.VISIBLE);
				point.setText(bean.getPay());
				if (bean.getPay() != null&&bean.getPay().length() > 3) {
					kongge += "\t";
				}
				if (KidApp.SCREEN_TYPE == 2) {
					kongge += "\t\t\t\t";
				} else {
					kongge += "\t\t\t";
				}
			} else {
				point.setVisibility(View.GONE);
			}
			String content = bean.getContent();
			// For example, "[{...}]Hi" sends "[{...}]" to procesShareDataDiv and shows "Hi";
			// content with "[" but no "]" is shown whole and the tool area is hidden.
			if (content.startsWith("[")) {
				int index = content.indexOf("]");
				if (index != -1) {
					user_tool.setVisibility(View.VISIBLE);
					ListView data = (ListView)user_tool.findViewById(R.id.user_tool_list);
					ListView weiyang = (ListView)user_tool.findViewById(R.id.user_weiyang_list);
					ListView account = (ListView)user_tool.findViewById(R.id.user_accountnew_list);
					ListView img = (ListView)user_tool.findViewById(R.id.user_img_list);
					procesShareDataDiv(account,weiyang,data,img, content.substring(0,index+1));

					content = content.substring(index + 1);

				} else {
					user_tool.setVisibility(View.GONE);
				}
			} else {
				user_tool.setVisibility(View.GONE);
			}
			mcontent.setText(kongge+content);
		}
	}

	/**
	 * Keeps the items of type "5" or "6", in their original order.
	 */
	private ArrayList<DataTool> findImgData(ArrayList<DataTool> templist) {
		ArrayList<DataTool> temp = new ArrayList<DataTool>();
		int size = templist.size();
		for (int i = 0; i < size; i++) {
			if (templist.get(i).type.equals("5")||templist.get(i).type.equals("6")) {
				temp.add(templist.get(i));
			}
		}
		return temp;
	}	


	/**
	 * Keeps the items of type "1" to "4", in their original order.
	 */
	private ArrayList<DataTool> findTextData(ArrayList<DataTool> templist) {
		ArrayList<DataTool> temp = new ArrayList<DataTool>();
		int size = templist.size();
		for (int i = 0; i < size; i++) {
			if (templist.get(i).type.equals("1")||templist.get(i).type.equals("2")||templist.get(i).type.equals("3")
				||templist.get(i).type.equals("4")) {
				temp.add(templist.get(i));
			}
		}
		return temp;
	}
	
	/**
	 * Returns the first item of type "0", or null when there is none.
	 */
	private DataTool findReanserData(ArrayList<DataTool> templist) {
		int size = templist.size();
		for (int i = 0; i < size; i++) {
			if (templist.get(i).type.equals("0")) {
				return templist.get(i);
			}
		}
		return null;
	}
	
	
	/**
	 * Returns the first item of type "20", or null when there is none.
	 */
	private DataTool findGiftData(ArrayList<DataTool> templist) {
		int size = templist.size();
		for (int i = 0; i < size; i++) {
			if (templist.get(i).type.equals("20")) {
				return templist.get(i);
			}
		}
		return null;
	}

	// 文字类分享数据列表
	class DataToolAdapter extends BaseAdapter implements IClearData {
		ArrayList<DataTool> toollist;

		public void setData(ArrayList<DataTool> pp) {
			toollist = pp;
		}

		@Override
		public int getCount() {
			// procesShareDataDiv always calls setData before setAdapter, so the list is set by the
			// time the ListView asks for a count.
			return toollist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataToolHolder holer;
			// A recycled row keeps its holder in the view tag, so the lookups run only once per
			// inflated row.
			if (convertView == null) {
				convertView = layouttools.inflate(R.layout.sharetool_iteml, null);
				holer = new DataToolHolder();
				holer.tip = (TextView) convertView.findViewById(R.id.sharedata_tip);
				holer.type = (ImageView) convertView.findViewById(R.id.sharedata_type);
				convertView.setTag(holer);
			} else {
				holer = (DataToolHolder) convertView.getTag();
			}
			DataTool bean = toollist.get(position);
			holer.tip.setText(bean.tip);
			setImage(holer, bean);
			// Even positions use one color and odd positions the other.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(getResources().getColor(R.color.iask_tooltext_color));
			} else {
				convertView.setBackgroundColor(getResources().getColor(R.color.iask_tooltext_color1));
			}
			return convertView;
		}

		/**
		 * Types 1-3 get the survey icon, 4 and 5 the temper icon and 6 the diary icon; any other
		 * type leaves the icon background unchanged.
		 */
		private void setImage(DataToolHolder holer, DataTool bean) {
			if (!bean.type.equals("1") && !bean.type.equals("2") && !bean.type.equals("3")) {
				if (bean.type.equals("4")) {
					holer.type.setBackgroundResource(R.drawable.sharetool_temper);
				} else if (bean.type.equals("5")) {
					holer.type.setBackgroundResource(R.drawable.sharetool_temper);
				} else if (bean.type.equals("6")) {
					holer.type.setBackgroundResource(R.drawable.sharetool_diary);
				}
			} else {
				holer.type.setBackgroundResource(R.drawable.sharetool_survey);
			}
		}

		@Override
		public void clearData() {
			if (toollist != null) {
				toollist.clear();
			}
			QLog.debug("!!!!!!!!!!!!!!!!!!!!!!", "TextListClear clear..................");
		}
	}

	class DataToolHolder {
		TextView tip;
		ImageView type;
	}

	 /**
	  * One options object is shared by every gift image in the answer rows.
	  */
	 ImageOptions gift = new ImageOptions();
	/**
	 * Binds answers to rows. UI state for each answer lives in Hashtables keyed by answer id, so
	 * it follows the answer and not the recycled view. Clicks find their answer through the view
	 * tags set in setAnsData.
	 */
	class TopicResultAdapter extends BaseAdapter implements View.OnClickListener {

		ArrayList<IaskAnswerBean> list;
		/**
		 * getView sets holder and bean, and setAnsData and clearCache read them right after, all
		 * on the UI thread.
		 */
		AnswerViewHolder holder = null;
		IaskAnswerBean bean;
		private boolean hideoption;

		/**
		 * Each map marks answer ids whose state is on; the stored string values are never read.
		 */
		Hashtable<String, String> openTool = new Hashtable<String, String>();
		Hashtable<String, String> openChoose = new Hashtable<String, String>();
		Hashtable<String, String> openshare = new Hashtable<String, String>();
		Hashtable<String, String> openpraise = new Hashtable<String, String>();
		Hashtable<String, String> openanswer = new Hashtable<String, String>();
		Hashtable<String, String> open_report_sure = new Hashtable<String, String>();
		
		public void setList(ArrayList<IaskAnswerBean> list) {
			this.list = list;
		}

		public void setHideToolView(boolean pisshow) {
			this.hideoption = pisshow;
		}
		
		@Override
		public int getCount() {
			// Reports 0 rows until ResultTask has called setList.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			bean = (IaskAnswerBean) list.get(position);

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.iask_answer_item, null);
				holder = findViewByAns(convertView);
				convertView.setTag(holder);
			} else {
				holder = (AnswerViewHolder) convertView.getTag();
			}

			setAnsData();

			// Once hideoption is set, the tool button stays invisible on every row that is bound.
			if (hideoption) {
				holder.tool_but.setVisibility(View.INVISIBLE);
			}

			// The top divider is hidden only on the first answer row.
			if (position == 0) {
				holder.topline.setVisibility(View.GONE);
			}else {
				holder.topline.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		

		/**
		 * When an image finishes loading, notifyDataSetChanged rebinds the rows, so the next
		 * getView finds the image in the cache.
		 */
		public Drawable getDrawable(final View view, String url) {
			url = GlobalContext.PROJECT_SERVER + url;
			Drawable cachedImage = mAsyncImageLoader.loadDrawable(url,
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

		public void setAnsData() {

			// Every clickable view carries the answer, so onClick can act on the right one after
			// rows are recycled.
			holder.item_question.setTag(bean);
			holder.tool_but.setTag(bean);
			holder.head.setTag(bean);
			holder.choose_share.setTag(bean);
			holder.choose_praise.setTag(bean);
			holder.choose_answer.setTag(bean);
			holder.choose_report.setTag(bean);
			holder.choose_gift.setTag(bean);
			String kongge = "";
			if (bean.getImg() != null && !"".equals(bean.getImg().trim())) {
				holder.head.setVisibility(View.VISIBLE);
				Drawable drawable = getDrawable(holder.head, bean.getImg());
				if (drawable != null) {
					holder.head.setBackgroundDrawable(drawable);
				} else {
					holder.head.setBackgroundDrawable(null);
					holder.head.setBackgroundResource(R.drawable.iask_head_picture);
				}
			} else {
				holder.head.setBackgroundDrawable(null);
				holder.head.setBackgroundResource(R.drawable.iask_head_picture);
			}
			if (bean.getAge() != null && !"".equals(bean.getAge())) {
				holder.age.setText(bean.getAge());
			} else {
				holder.age.setText("");
			}
			holder.time.setText(DateUtil.getMiddleDate(bean.getAnswerDate()));
			holder.name.setText(bean.getUserName());
			holder.grade.setText(bean.getUserLevel());
			if (bean.getRegion() != null) {
				holder.address.setText(bean.getRegion());
			}

			// 区分是否点击了点
			if (openTool.containsKey(bean.getId())) {
				holder.choose.setVisibility(View.VISIBLE);
			} else {
				holder.choose.setVisibility(View.GONE);
			}
			if (IaskMainActivity.curaccoun.serverid != null
					&& IaskMainActivity.curaccoun.serverid.equals(bean.getUserId())) {
			}
			// 区分是否点击了举报
			if (openChoose.containsKey(bean.getId())) {
			}
			// 区分是否点击了分享
			if (openshare.containsKey(bean.getId())) {
			}
			// 区分是否点击了点赞
			if (openpraise.containsKey(bean.getId())) {
				holder.choose_praise.setSelected(true);
				holder.choose_praise.setText("赞"
						+ (Integer.valueOf(bean.getLikeNum()).intValue() + 1));
			} else {
				if (IaskLikeNumberPre.getLike(mContext, bean.getId())) {
					holder.choose_praise.setSelected(true);
					holder.choose_praise.setText("赞" + bean.getLikeNum());
				} else {
					holder.choose_praise.setSelected(false);
					holder.choose_praise.setText("赞" + bean.getLikeNum());
				}
			}
			holder.choose_answer.setText("回复" + bean.getReNum());
			// 区分是否点击了回复
			if (openanswer.containsKey(bean.getId())) {
			}
			// Resets the recycled row first: its nested adapters are emptied and the gift, doc
			// mark and tool sections are hidden, before the sections this answer needs are shown
			// again.
			clearCache(holder);
			holder.user_tool.setVisibility(View.GONE);
			holder.reanser_div.setVisibility(View.GONE);
			holder.reanswer_user_tool.setVisibility(View.GONE);

			// Type "2" shows the doc mark; clearCache hides it again for other answers.
			if (bean.getType().equals("2")) {
				holder.docmark.setVisibility(View.VISIBLE);
			}
			String content = bean.getContent();
				// The leading block may hold a type "20" gift item; when it is for the question's
				// author, the recipient shown is the question's author name.
				if (content.startsWith("[")) {
					int endfang = content.indexOf("]");
					if (endfang != -1) {
						holder.user_tool.setVisibility(View.VISIBLE);
						ListView data = (ListView)holder.user_tool.findViewById(R.id.user_tool_list);
						ArrayList<DataTool> templist = IAskParse.parseToolData(content);							
						DataTool tempbean = findGiftData(templist);
						if(tempbean!=null){
							holder.sendgift.setVisibility(View.VISIBLE);
							holder.gift_img.setVisibility(View.VISIBLE);
							if(tempbean.isIslouzhu()){
								holder.gift_action.setText("送给楼主");
								holder.giftreciver.setText(questbean.getUserName());
							}else{
								holder.gift_action.setText("送给");
								holder.giftreciver.setText(tempbean.name);
							}
							holder.gift_img.setUrl(TAG, GlobalContext.PROJECT_SERVER+tempbean.imgmini, gift);
						}
						
						
						ListView weiyang = (ListView)holder.user_tool.findViewById(R.id.user_weiyang_list);
						ListView account = (ListView)holder.user_tool.findViewById(R.id.user_accountnew_list);
						ListView img = (ListView)holder.user_tool.findViewById(R.id.user_img_list);
						procesShareDataDiv(account,weiyang,data,img, content.substring(0,endfang+1));
						content = content.substring(endfang + 1);
					} else {
						holder.user_tool.setVisibility(View.GONE);
					}
				}

			// Quote data is stored in its own field, separate from the content, and may show the
			// tool area again.
			if (bean.getReanswer() != null && bean.getReanswer().length() > 0) {
				setReanserData(holder, list, bean.getReanswer());
			}

			// Only "0" hides these marks; any other value, null included, shows them.
			if ("0".equals(bean.getIsBest())) {
				holder.isbest.setVisibility(View.GONE);
			} else {
				holder.isbest.setVisibility(View.VISIBLE);
			}

			if ("0".equals(bean.getIsTop())) {
				holder.zhiding.setVisibility(View.GONE);
			} else {
				holder.zhiding.setVisibility(View.VISIBLE);
			}
			holder.content.setText(kongge + content);
		}

		/**
		 * Works on the adapter's holder field, which getView also passes in as itemHolder.
		 */
		private void clearCache(AnswerViewHolder itemHolder) {
			holder.docmark.setVisibility(View.GONE);
			ListView tempdata = (ListView) holder.reanswer_user_tool.findViewById(R.id.user_tool_list);
			ListView templist = (ListView) holder.reanswer_user_tool.findViewById(R.id.user_img_list);
			ListView tempdata1 = (ListView) holder.user_tool.findViewById(R.id.user_tool_list);
			ListView templist1 = (ListView) holder.user_tool.findViewById(R.id.user_img_list);
			if (tempdata.getAdapter() != null) {
				((IClearData) tempdata.getAdapter()).clearData();
			}
			if (templist.getAdapter() != null) {
				((IClearData) templist.getAdapter()).clearData();
			}
			if (tempdata1.getAdapter() != null) {
				((IClearData) tempdata1.getAdapter()).clearData();
			}
			if (templist1.getAdapter() != null) {
				((IClearData) templist1.getAdapter()).clearData();
			}
			holder.sendgift.setVisibility(View.GONE);
			holder.gift_img.setVisibility(View.GONE);
		}

		public void clearListData() {
			int size = getCount();
			for (int i = 0; i < size; i++) {

			}
		}

		
		/**
		 * Content that starts with "[{R:" uses the old quote format; other bracketed content uses
		 * the new one. Content with no "]" hides the tools, and content that does not start with
		 * "[" changes nothing.
		 */
		private void setReanserData(AnswerViewHolder itemHolder,
				ArrayList<IaskAnswerBean> answers, String content) {
			if (content.startsWith("[")) {
				int index = content.indexOf("]");
				if (index != -1) {
					itemHolder.user_tool.setVisibility(View.VISIBLE);
					if(content.startsWith("[{R:")){
						// 以[{R:开头的是旧格式数据
						processReanswer1(itemHolder, answers, content);
					}else{
						processReanswer2(itemHolder, answers, content);
					}
				} else {
					itemHolder.user_tool.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * The type "0" item supplies the quoted name and text; the gift item and the rest of the
		 * block are shown as in setAnsData.
		 */
		private void processReanswer2(AnswerViewHolder itemHolder,
				ArrayList<IaskAnswerBean> answers, String content) {
			ArrayList<DataTool> templist = IAskParse.parseToolData(content);
			DataTool textlist = findReanserData(templist);
			if (textlist!=null) {
				itemHolder.reanser_div.setVisibility(View.VISIBLE);
				itemHolder.re_answer.setVisibility(View.VISIBLE);
				itemHolder.re_answer_content.setVisibility(View.VISIBLE);
				itemHolder.re_answer.setText(textlist.name);
				itemHolder.re_answer_content.setText(textlist.data);
			}else {
				itemHolder.reanser_div.setVisibility(View.GONE);
				itemHolder.re_answer.setVisibility(View.GONE);
				itemHolder.re_answer_content.setVisibility(View.GONE);
			}
			ListView data = (ListView)holder.user_tool.findViewById(R.id.user_tool_list);
			
			DataTool tempbean = findGiftData(templist);
			if(tempbean!=null){
				holder.sendgift.setVisibility(View.VISIBLE);
				holder.gift_img.setVisibility(View.VISIBLE);
				if(tempbean.isIslouzhu()){
					holder.gift_action.setText("送给楼主");
					holder.giftreciver.setText(questbean.getUserName());
				}else{
					holder.gift_action.setText("送给");
					holder.giftreciver.setText(tempbean.name);
				}
				holder.giftreciver.setText(tempbean.name);
				holder.gift_img.setUrl(TAG, GlobalContext.PROJECT_SERVER+tempbean.imgmini, gift);
			}
			
			
			ListView weiyang = (ListView)holder.user_tool.findViewById(R.id.user_weiyang_list);
			ListView account = (ListView)holder.user_tool.findViewById(R.id.user_accountnew_list);
			ListView img = (ListView)holder.user_tool.findViewById(R.id.user_img_list);
			procesShareDataDiv(account,weiyang,data,img,content);
		}

		/**
		 * For "[{R:12},{A}]", re is "{R:12}" and findTextInAnswer looks up answer id "12"; the
		 * rest after "}," becomes "[{A}]" for the tool lists.
		 */
		private void processReanswer1(AnswerViewHolder itemHolder,
				ArrayList<IaskAnswerBean> answers, String content) {
			int index = content.indexOf("}");
			if (index!=-1) {
				String re = content.substring(1,index+1);
				IaskAnswerBean bean = findTextInAnswer(answers, re);
				if (bean!=null) {
					itemHolder.reanser_div.setVisibility(View.VISIBLE);
					TextView name = (TextView) itemHolder.reanser_div.findViewById(R.id.iask2_reanser);
					TextView answer = (TextView) itemHolder.reanser_div.findViewById(R.id.iask2_reanser_content);
					String recontent = bean.getContent();
					if (recontent!=null) {
						// The quoted answer's own leading block is dropped before its text is
						// shown.
						if(recontent.startsWith("[")){
							String tempcontent = recontent;
							int end = tempcontent.indexOf("]");
							recontent = tempcontent.substring(end+1);
						}
						
					}
					name.setVisibility(View.VISIBLE);
					answer.setVisibility(View.VISIBLE);
					name.setText(bean.getUserName());
					answer.setText(recontent);

				}
				if (content.substring(index+1).indexOf("{")!=-1) {
					String s = "["+content.substring(index+2);
					itemHolder.user_tool.setVisibility(View.VISIBLE);
					ListView data = (ListView)itemHolder.user_tool.findViewById(R.id.user_tool_list);
					
					ListView weiyang = (ListView)itemHolder.user_tool.findViewById(R.id.user_weiyang_list);
					ListView account = (ListView)itemHolder.user_tool.findViewById(R.id.user_accountnew_list);
					ListView img = (ListView)itemHolder.user_tool.findViewById(R.id.user_img_list);
					procesShareDataDiv(account,weiyang,data,img,s);
				}else {
					itemHolder.user_tool.setVisibility(View.GONE);
				}
				
			}
			
		}

		/**
		 * Strips "{R:" and the trailing "}" to get the id, and searches only the answers loaded so
		 * far; a miss is not cached, so it is searched again on the next bind.
		 */
		private IaskAnswerBean findTextInAnswer( ArrayList<IaskAnswerBean> answers,
				String key) {
			if (reanswer.get(key) == null) {
				String key1 = key.substring(3,key.length()-1);
				int size = answers.size();
				for (int i = 0; i < size; i++) {
					if (answers.get(i).getId().equals(key1)) {
						reanswer.put(key, answers.get(i));
						break;
					}
				}
				if (reanswer.get(key) != null) {
					return reanswer.get(key);
				}
				return null;
			} else {
				return reanswer.get(key);
			}
		}

		/**
		 * Also stores the new holder in the adapter's holder field, and routes every row control
		 * to this adapter's onClick.
		 */
		AnswerViewHolder findViewByAns(View view) {
			holder = new AnswerViewHolder();
			holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
			holder.topline = (ImageView) view.findViewById(R.id.iask_diver_top);
			holder.item_question = view.findViewById(R.id.item_question);
			holder.docmark = view.findViewById(R.id.answer_doc_mark);
			holder.item_question.setOnClickListener(this);
			holder.head = (ImageView) view.findViewById(R.id.answer_user_head);
			holder.head.setOnClickListener(this);
			holder.name = (TextView) view.findViewById(R.id.user_name);
			holder.grade = (TextView) view.findViewById(R.id.user_grade);
			holder.address = (TextView) view.findViewById(R.id.user_address);

			holder.age = (TextView) view.findViewById(R.id.user_age);
			holder.point = (TextView) view.findViewById(R.id.user_point);
			// 内容
			holder.content = (TextView) view.findViewById(R.id.user_content);
			// 图片
			holder.picture = (ImageView) view.findViewById(R.id.user_picture);
			// 时间
			holder.time = (TextView) view.findViewById(R.id.user_time);
			// 操作按钮
			holder.tool_but = (Button) view.findViewById(R.id.user_tool_but);
			holder.tool_but.setOnClickListener(this);

			holder.user_tool = (LinearLayout) view.findViewById(R.id.user_tool);
			holder.user_tool.setVisibility(View.GONE);
			
			holder.sendgift=(LinearLayout) view.findViewById(R.id.sendgift);
			holder.giftreciver=(TextView) view.findViewById(R.id.gift_reciver);
			holder.gift_action=(TextView) view.findViewById(R.id.gift_action);
			holder.gift_img=(AsyncImageView) view.findViewById(R.id.gift_img);
			
			holder.answer_name = (TextView) view
					.findViewById(R.id.user_answer_name);
			holder.isbest = (ImageView) view.findViewById(R.id.user_xuanshang);
			holder.zhiding = (ImageView) view.findViewById(R.id.user_zhiding);

			holder.answer_content = (TextView) view.findViewById(R.id.user_answer_content);
			holder.tool_list = (ListView) view.findViewById(R.id.user_tool_list);
			
			holder.account_list =(ListView)view.findViewById(R.id.user_accountnew_list);
			// Removes the cache color hint and the dividers from the nested account and weiyang
			// lists.
			holder.account_list.setCacheColorHint(0);
			holder.account_list.setDividerHeight(0);
			holder.weiyang_list =(ListView)view.findViewById(R.id.user_weiyang_list);
			holder.account_list.setCacheColorHint(0);
			holder.weiyang_list.setDividerHeight(0);
			holder.weiyang_list.setCacheColorHint(0);
			holder.account_list.setDividerHeight(0);
			
			holder.choose = ((RelativeLayout) view	.findViewById(R.id.user_choose));
			holder.choose_report = (TextView) view.findViewById(R.id.user_choose_report);
			holder.choose_report.setOnClickListener(this);
			holder.choose_share = (TextView) view.findViewById(R.id.user_choose_share);
			holder.choose_share.setOnClickListener(this);
			holder.choose_praise = (TextView) view.findViewById(R.id.user_choose_praise);
			holder.choose_praise.setOnClickListener(this);
			holder.choose_answer = (TextView) view.findViewById(R.id.user_choose_answer);
			holder.choose_answer.setOnClickListener(this);
			holder.choose_gift = (TextView) view.findViewById(R.id.user_choose_gift);
			holder.choose_gift.setOnClickListener(this);

			holder.re_answer = (TextView) view.findViewById(R.id.iask2_reanser);
			holder.re_answer_content = (TextView) view
					.findViewById(R.id.iask2_reanser_content);
			holder.reanser_div = view.findViewById(R.id.reanswer_div);
			holder.reanswer_user_tool = view.findViewById(R.id.reanswer_user_tool);

			return holder;

		}

		@Override
		public void onClick(View v) {
			// Every handled view was tagged with its answer in setAnsData.
			IaskAnswerBean bean = (IaskAnswerBean) v.getTag();
			switch (v.getId()) {
			case R.id.report_sure:
				if (open_report_sure.containsKey(bean.getId())) {
					open_report_sure.remove(bean.getId());
				} else {
					open_report_sure.put(bean.getId(), "bb");
				}
				notifyDataSetChanged();
				break;
			case R.id.iask_close:
				if (openChoose.containsKey(bean.getId())) {
					openChoose.remove(bean.getId());
				} else {
					openChoose.put(bean.getId(), "aa");
				}
				notifyDataSetChanged();
				break;
			case R.id.item_question:
			case R.id.user_tool_but:
				// The action panel opens only for a logged-in user and only when the tools are not
				// hidden.
				if (!checkLogon()) {
					return;
				} else if (hideoption) {
					return;
				} else {
					if (openTool.containsKey(bean.getId())) {
						openTool.remove(bean.getId());
					} else {
						openTool.put(bean.getId(), "aa");
					}
					notifyDataSetChanged();
				}
				break;
			case R.id.answer_user_head:
				if ("2".equals(bean.getType())) {
					goPersonPage(bean.getUserId(),bean.getUserName(),true);
				}else {
					goPersonPage(bean.getUserId(),bean.getUserName(),false);
				}
				break;
			case R.id.user_choose_report:

				// Toggles the report mark, then opens the report screen for the answer with isask
				// "false".
				if (openChoose.containsKey(bean.getId())) {
					openChoose.remove(bean.getId());
				} else {
					openChoose.put(bean.getId(), "bb");
				}
				Intent t = new Intent(mContext, ReportActivity.class);
				t.putExtra("askid", bean.getId());
				t.putExtra("isask", "false");
				t.putExtra("self", "");
				if(IaskMainActivity.curaccoun.serverid.equals(bean.getUserId())){
					t.putExtra("self", "true");
				}
				startActivityForResult(t, 2655);
				break;
			case R.id.user_choose_share:
				setVisible(View.VISIBLE);
				break;
			case R.id.user_choose_praise:
				// You cannot praise your own answer; openpraise allows only one request per answer
				// while it is in flight. The body sends the answer author's id and today's stored
				// like count.
				if (IaskMainActivity.curaccoun.serverid.equals(bean.getUserId())) {
					Toast.makeText(mContext, "不能赞自己的回复！", Toast.LENGTH_SHORT).show();
					return;
				}else{
					if (!openpraise.containsKey(bean.getId())) {
						openpraise.put(bean.getId(), "aa");
						String data = "{\"vote\":{\"userid\":\""
								+ bean.getUserId() + "\",\"tarType\":\"3\","
								+ "\"tarId\":\"" + bean.getId() + "\",\"count\":\""
								+ IaskLikeNumberPre.getToayLike(mContext) + "\"}}";
						new PraiseTask(bean).execute(new String[] {
								"/rest2/vote/addVote", data, "praise" });
						// The count is raised at once, before the server replies.
						v.setSelected(true);
						((TextView) v).setText("赞"
								+ (Integer.valueOf(bean.getLikeNum()).intValue() + 1));
					}
				}
				break;
			case R.id.user_choose_answer:
				// Records the picked answer, so the next send quotes it, and opens the keyboard on
				// the reply field.
				if (openanswer.containsKey(bean.getId())) {
					openanswer.remove(bean.getId());
				} else {
					openanswer.put(bean.getId(), "aa");
				}
				curselanswerBean = bean;
				showKeyBorad(iask_answer_input);
				notifyDataSetChanged();
				break;
			case R.id.user_choose_gift:
				// Gift type 2 targets an answer.
				if (!IaskMainActivity.curaccoun.serverid.equals(bean.getUserId())) {
					Bundle b=new Bundle();
					b.putSerializable("question_answer_bean", bean);
					b.putInt("type", 2);
					startSendGiftsActivity(b);
				}else{
					Toast.makeText(mContext, "不能给自己送礼！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}

		// 赞数据发送
		class PraiseTask extends AsyncTask<String, Integer, String> {

			/**
			 * Holds its own answer, because the adapter's bean field moves on as rows are bound
			 * while the request runs.
			 */
			private final IaskAnswerBean target;

			PraiseTask(IaskAnswerBean target) {
				this.target = target;
			}

			@Override
			protected String doInBackground(String... params) {
				HttpResource hr = new HttpResource();
				HttpResult result = hr.post(params[0], params[1], GlobalContext.getDeviceID(), "json");
				return result.getResult();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The in-flight mark is removed first, whatever the outcome, so the rebind shows
				// the stored like state.
				openpraise.remove(target.getId());
				if (result != null) {
					try {
						JSONObject obj = new JSONObject(result);
						obj = (JSONObject) obj.get("voteResult");
						String code = obj.getString("code");
						// Code 1 stores the like and shows the points, adding "+" unless chips is
						// already negative. Code -2 means already praised and also stores the
						// like. Every parsed reply then records today's like and rebinds the rows.
						if (Integer.valueOf(code).intValue() == 1) {
							IaskLikeNumberPre.setLike(mContext, target.getId(),
									true);
							String chips = obj.getString("chips");
							if (chips.startsWith("-")) {
								Toast.makeText(mContext,
										"赞成功，" + chips + "积分!",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(mContext,
										"赞成功，+" + chips + "积分!",
										Toast.LENGTH_SHORT).show();
							}
						} else if (Integer.valueOf(code).intValue() == -2) {
							IaskLikeNumberPre.setLike(mContext, target.getId(),
									true);
							Toast.makeText(mContext, "你已经赞过此回答！",Toast.LENGTH_SHORT).show();
						} else if (Integer.valueOf(code).intValue() == -1) {
						}
						IaskLikeNumberPre.setTodayLike(mContext);
						notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mContext, "请检查网络是否连接！",
							Toast.LENGTH_SHORT).show();
				}

			}
		}

	}

	// 配置回复用的数据结构
	class AnswerViewHolder {
		RelativeLayout layout;
		View item_question;
		ImageView head, zhiding, isbest, topline;
		TextView name, grade, address, age, point;
		TextView content, time, answer_name, answer_content;
		ImageView picture;
		Button tool_but;
		ListView account_list, tool_list,weiyang_list;
		LinearLayout user_tool;
		RelativeLayout choose, report;
		TextView choose_report, choose_share, choose_praise, choose_answer,choose_gift;
		Button report_delete;
		Button report_sure;
		Button report_eysr, report_qt, report_rsgj, report_eygg, report_mgxx, report_sq;
		TextView re_answer, re_answer_content;
		View reanser_div;
		View reanswer_user_tool;
		ImageView iask_close;
		LinearLayout sendgift;
		AsyncImageView gift_img;
		TextView gift_action,giftreciver;
		View docmark;
	}

	/**
	 * Codes "1" and "-2" both mark the vote locally, reset the two fetch times to 0 and show
	 * sameNum + 1; for example "4" shows "已同问5". JSON errors are swallowed without a message.
	 */
	class TQuestionTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (result != null) {
					JSONObject obj = new JSONObject(result);
					obj = (JSONObject) obj.get("voteResult");
					String code = obj.getString("code");
					if ("1".equals(code)) {
						IAskMyActionPre.setFetchGreenTime(mContext, 0);
						IAskMyActionPre.setFetchMyActionTime(mContext, 0);
						MyPrefs.setQuestionVote(mContext, questbean.getId());
						tquestion.setText("已同问"
								+ (Integer.valueOf(questbean.getSameNum())
								.intValue() + 1));
						tquestion.setTextColor(getResources().getColor(R.color.tquestion));
						tquestion.setSelected(true);
						Toast.makeText(mContext, "同问成功！", Toast.LENGTH_SHORT).show();
					} else if ("-2".equals(code)) {
						IAskMyActionPre.setFetchGreenTime(mContext, 0);
						IAskMyActionPre.setFetchMyActionTime(mContext, 0);
						MyPrefs.setQuestionVote(mContext, questbean.getId());
						tquestion.setText("已同问"
								+ (Integer.valueOf(questbean.getSameNum())
								.intValue() + 1));
						tquestion.setTextColor(getResources().getColor(R.color.tquestion));
						tquestion.setSelected(true);
						Toast.makeText(mContext, "已经同问！", Toast.LENGTH_SHORT).show();
					} else if ("-1".equals(code)) {
					}
				}
			} catch (JSONException e) {
			}
		}

		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1], GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}
	}

	/**
	 * Posts the reply and closes the progress dialog; a null response counts as a failure.
	 */
	class SendTopicTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1], GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			finishProgress();
			if (result == null) {
				Toast.makeText(mContext, "回答失败", Toast.LENGTH_LONG).show();
				return;
			}
			try {
				JSONObject obj = new JSONObject(result);
				JSONObject childObj = (JSONObject) obj.get("answerResult");
				String code = IaskParseJson.getString(childObj, "code");
				IaskParseJson.getString(childObj, "answerid");
				IaskParseJson.getString(childObj, "chips");

				// Code "1" reloads with the current page and order and clears the input.
				// curselanswerBean is not reset here; the resize listener in onCreate is what
				// clears it.
				if (code.equals("1")) {
					Toast.makeText(mContext, "回答成功", Toast.LENGTH_LONG).show();
					init(questbean.getId());
					IAskMyActionPre.setFetchGreenTime(mContext, 0);
					IAskMyActionPre.setFetchMyActionTime(mContext, 0);
					hideKeyBorad(iask_answer_input);
					iask_answer_input.setText("");
				} else {
					Toast.makeText(mContext, "回答失败", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
