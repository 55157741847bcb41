/*
 * Shows one question thread: it fetches the question and its answers from the server and lists
 * them, with the question as the first row and the answers below it. Each onResume calls init,
 * which starts DocQuestionXQTask. That task's onPostExecute replaces ibean and quesBean, reruns
 * initUi, merges answers into numList and scrolls the list. A single onClick handles every button:
 * replying through SendTopicTask (which calls init again on success), voting through
 * TQuestionTask, and a share menu whose targets all build their text with getShareContent. Row
 * content may start with a bracketed prefix, which procesShareDataDiv turns into two nested lists,
 * while the rest of the content is shown as plain text.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.ShareWeiBo;
import com.talrito.app.kid.gears.iask2Bean.DataTool;
import com.talrito.app.kid.gears.iask2Bean.IaskAnswerBean;
import com.talrito.app.kid.gears.iask2Bean.IaskCircleBean;
import com.talrito.app.kid.gears.iask2Bean.IaskPageBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.gears.iask2Bean.IaskQuestionBean;
import com.talrito.app.kid.image.ImageLoader;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.ManagerAsyncImageLoader.ImageCallback;
import com.talrito.app.kid.util.WeiXinUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DocQuestionXQActivity extends BaseScreen implements OnClickListener {
	private TextView praise;
	private Button collect, share;
	private ListView doc_question_list;
	/**
	 * Question passed in the intent under "bean". It is overwritten by the fetched question after
	 * each load, and its id, user id and type drive the reply and vote checks.
	 */
	private IaskQuestionBean ibean;
	/**
	 * When the "hostid" extra is present, init requests the detail by host id and type instead of
	 * by question id.
	 */
	private String hostid, hosttype;
	private DocQuestionXQAdapter adapter;
	private Button bianji;
	private RelativeLayout layout_bianji;
	private EditText write_content;
	private ImageButton add, send;
	/**
	 * Both values are copied from ibean in initUi. askid keys the request body, the stored vote
	 * flag and the posted answer.
	 */
	private String askid, userid;
	private InputMethodManager imm;
	/**
	 * Stays null until the first successful fetch, so the add button does nothing before then.
	 */
	private IaskQuestionBean quesBean;
	/**
	 * Rebuilt by getShareContent right before each share, so it always reflects the current first
	 * row.
	 */
	private String sharecontent = "";
	private View iasklayout_menu;
	// 获取全部数据按照page进行
	private int page = 0;
	public static final int num = 3;
	protected ManagerAsyncImageLoader mAsyncImageLoaderTooldata;
	private LayoutInflater layouttools;
	/**
	 * Rows shown by the adapter: index 0 is a row built from the question, followed by its
	 * answers. The adapter holds this same list object, so any change needs notifyDataSetChanged.
	 */
	private ArrayList<IaskAnswerBean> numList = new ArrayList<IaskAnswerBean>();
	/**
	 * When non-empty, the list scrolls to the row with this id after each load; it starts empty.
	 */
	private String curselid = "";
	/**
	 * True when the question type is "5". It is read only when a type-1 row view is inflated, so
	 * recycled views keep the visibility chosen at inflation.
	 */
	boolean showuserpic = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ibean = (IaskQuestionBean) getIntent().getSerializableExtra("bean");
		hostid = this.getIntent().getStringExtra("hostid");
		hosttype = this.getIntent().getStringExtra("hosttype");
		setTopTitle(R.string.iask_question_xq, 0, R.drawable.back_but, new OnClickListener() {

			@Override
			public void onClick(View v) {
				DocQuestionXQActivity.this.finish();
			}
		}, 0, 0, null, R.drawable.diary_title_bg);
		// findViewByIds must run before initUi, because initUi sets the visibility of bianji and
		// the state of collect. The adapter and image loader are created here so they exist before
		// onResume triggers the first load.
		setContent(R.layout.iask2_docquestion_xq);
		findViewByIds();
		layouttools = LayoutInflater.from(this);
		adapter = new DocQuestionXQAdapter();
		mAsyncImageLoaderTooldata = new ManagerAsyncImageLoader();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initUi();
	}

	/**
	 * Derives askid, userid and reply permission from ibean; it does nothing while ibean is null.
	 * It runs at creation and again after every fetch.
	 */
	private void initUi() {
		if (ibean != null) {

			askid = ibean.getId();
			userid = ibean.getUserId();

			showuserpic = "5".equals(ibean.getType());

			// && binds tighter than ||, so replying is allowed either when the current account's
			// serverid equals the asker id or when the question type is "5".
			if (IaskMainActivity.curaccoun != null && IaskMainActivity.curaccoun.serverid != null && IaskMainActivity.curaccoun.serverid.equals(userid)
					|| "5".equals(ibean.getType())) {// 本人提问或类型5的问题可以回复
				bianji.setVisibility(View.VISIBLE);
			} else {
				bianji.setVisibility(View.INVISIBLE);
			}

			// A vote stored for askid marks collect as selected. This method only ever selects it
			// and never clears it.
			if (MyPrefs.getQuestionVote(mContext, askid) != null) {
				collect.setSelected(true);
			}
		}
	}

	@Override
	protected void onResume() {
		// The image loader is told the current activity before super.onResume. init runs on every
		// resume, so returning from IaskTopicActivity or the share screens reloads the thread.
		ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();
		init();

	}

	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the row views currently attached to the list are reached here. Their nested tool
		// and image adapters implement IClearData and are emptied.
		int size = doc_question_list.getChildCount();

		for (int i = 0; i < size; i++) {
			View v = doc_question_list.getChildAt(i);
			ListView lv = (ListView) v.findViewById(R.id.user_tool_list);
			ListView lv1 = (ListView) v.findViewById(R.id.user_img_list);

			if (lv != null && lv.getAdapter() != null) {
				((IClearData) lv.getAdapter()).clearData();
			}
			if (lv1 != null && lv1.getAdapter() != null) {
				((IClearData) lv1.getAdapter()).clearData();
			}
		}
	}

	/**
	 * Every clickable view is wired to this activity's onClick. The share menu views come from the
	 * iask_sharemenu layout, and the Weibo entry is forced visible.
	 */
	private void findViewByIds() {
		doc_question_list = (ListView) findViewById(R.id.doc_question_list);
		bianji = (Button) findViewById(R.id.bianji);
		bianji.setOnClickListener(this);
		praise = (TextView) findViewById(R.id.praise);
		praise.setOnClickListener(this);
		collect = (Button) findViewById(R.id.collect);
		collect.setOnClickListener(this);
		share = (Button) findViewById(R.id.share);
		share.setOnClickListener(this);
		layout_bianji = (RelativeLayout) findViewById(R.id.layout_bianji);
		add = (ImageButton) findViewById(R.id.add);
		add.setOnClickListener(this);
		write_content = (EditText) findViewById(R.id.write_content);
		send = (ImageButton) findViewById(R.id.send);
		send.setOnClickListener(this);

		// 分享菜单

		iasklayout_menu = findViewById(R.id.iask_sharemenu);
		findViewById(R.id.share_WeiBo).setVisibility(View.VISIBLE);
		findViewById(R.id.share_WeiBo).setOnClickListener(this);

		findViewById(R.id.share_SMS).setOnClickListener(this);
		findViewById(R.id.share_EMAIL).setOnClickListener(this);
		findViewById(R.id.share_CANCEL).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Repeats the permission test from initUi and only opens the input panel when it is GONE.
		case R.id.bianji:
			if (IaskMainActivity.curaccoun != null && IaskMainActivity.curaccoun.serverid != null && IaskMainActivity.curaccoun.serverid.equals(userid)
					|| "5".equals(ibean.getType())) {
				if ((layout_bianji.getVisibility()) == View.GONE) {
					layout_bianji.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(mContext, "您不能回复此问题！", Toast.LENGTH_SHORT).show();
			}

			break;
		// Voting only happens while collect is not selected. A vote on one's own question is
		// refused locally; otherwise the asker id and question id are posted.
		case R.id.collect:
			if (!collect.isSelected()) {
				if (IaskMainActivity.curaccoun != null && IaskMainActivity.curaccoun.serverid != null && IaskMainActivity.curaccoun.serverid.equals(ibean.getUserId())) {
					Toast.makeText(mContext, "不能同问自己的问题！", Toast.LENGTH_SHORT).show();

				} else {
					TQuestionTask task = new TQuestionTask();
					task.execute("/rest2/vote/addVote", BuildParamUtils.getVote(ibean.getUserId(), ibean.getId()));

				}
			}
			break;
		case R.id.share:
			setVisible(View.VISIBLE);
			break;
		// Passes the last row of numList as "ansbean" (the newest loaded answer, or the question
		// row when there are no answers), the question id, and a circle bean built from the
		// channel name and id.
		case R.id.add:
			if (quesBean == null) {
				break;
			}
			Intent t = new Intent(mContext, IaskTopicActivity.class);
			if (numList != null && numList.size() > 0) {
				IaskAnswerBean ab = numList.get(numList.size() - 1);
				if (ab != null) {
					t.putExtra("ansbean", ab);
				}
			}
			t.putExtra("askid", quesBean.getId());
			IaskCircleBean temp = new IaskCircleBean();
			temp.setName(quesBean.getChannelName());
			temp.setId(quesBean.getChannelId());
			t.putExtra("bean", temp);
			startActivity(t);
			break;
		// Hides the input panel first, then posts only non-blank text. The body is built by hand
		// as a qaAnswer object, with the user id taken from curaccoun.serverid.
		case R.id.send:
			if (layout_bianji.getVisibility() == View.VISIBLE) {
				layout_bianji.setVisibility(View.GONE);
			}
			String content = write_content.getText().toString();
			if (!"".equals(content.trim())) {
				StringBuffer sb = new StringBuffer();
				sb.append("{\"qaAnswer\":{\"userid\":\"").append(IaskMainActivity.curaccoun.serverid).append("\",");
				sb.append("\"questionid\":\"").append(askid).append("\",");
				// 转义用户输入，避免引号、换行破坏JSON
				sb.append("\"content\":").append(JSONObject.quote(content)).append(",");
				sb.append("\"type\":\"1\",");
				sb.append("\"captcha\":\"yzm\",");
				sb.append("\"isAnonymity\":\"1\"}}");
				SendTopicTask s = new SendTopicTask();
				s.execute("/rest2/qa/answer", sb.toString());
				// The input is cleared as soon as the request starts, not when it succeeds.
				write_content.setText("");
			}
			break;
		// The menu is hidden before the network check, so it closes even when sharing is refused.
		case R.id.share_WeiBo:
			setVisible(View.INVISIBLE);
			if (IsConnent.isConnect(this)) {
				initWeiBo();
			} else {
				Toast.makeText(this, "没有网络，请设置你的手机网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.share_SMS: {
			setVisible(View.INVISIBLE);
			// Opens the messaging app with the share text supplied in the sms_body extra.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			getShareContent();
			intent.putExtra("sms_body", sharecontent);

			intent.setType("vnd.android-dir/mms-sms");
			startActivity(intent);
		}
			break;
		case R.id.share_EMAIL: {
			// This entry actually shares to WeChat. A supported API level of 0 is treated as the
			// client not being installed, and the menu is hidden in both cases.
			IWXAPI api = WeiXinUtil.getWXAPIFactoryAndReg(this);
			int api1 = api.getWXAppSupportAPI();
			if (api1 != 0) {
				WeiXinUtil weixin = new WeiXinUtil(this, api);
				getShareContent();
				weixin.shareWXWeb("辣妈育儿", sharecontent, "http://share.example/", "");
			} else {
				Toast.makeText(mContext, "您还没有安装微信客户端！", Toast.LENGTH_SHORT).show();
			}
			setVisible(View.INVISIBLE);
		}
			break;
		case R.id.share_CANCEL:
			setVisible(View.INVISIBLE);
			break;
		}
	}

	/*
	 * 取第一条内容（去掉开头的工具数据）生成分享文案
	 */
	private void getShareContent() {
		// Trace: "[ab]hello" has "]" at 3, which is greater than 1, so the text becomes "hello".
		// "[]hello" has "]" at 1 and is kept whole, and text with no "]" is also kept whole. An
		// empty numList leaves the answer part empty. Index 0 is the question row, so the question
		// text is what gets shared.
		String shareAnswer = "";
		if (numList != null && numList.size() > 0) {
			String content = numList.get(0).getContent();
			if (content.startsWith("[")) {
				if (content.indexOf("]") > 1) {
					content = content.substring(content.indexOf("]") + 1);
				}
			}
			shareAnswer = content;
		}
		sharecontent = "我在辣妈育儿，快来围观吧！" + shareAnswer + "，【苹果、安卓手机免费下载】http://share.example/?a=yq";
	}

	/*
	 * 请求问题详情：没有hostid时按问题id请求，否则按hostid和hosttype请求
	 */
	private void init() {
		if (hostid == null) {
			// The page value goes into currentPage. The host branch below sends an empty body, and
			// both branches share DocQuestionXQTask.
			String data = "{\"qaQuestion\":{\"id\":\"" + askid + "\",\"order\":\"0\",\"currentPage\":\"" + page + "\"}}";
			DocQuestionXQTask t = new DocQuestionXQTask();
			t.execute("/rest2/qa/questionTerminal/" + askid, data);
		} else {
			String data = "";
			String url = "/rest2/qa/ptQDetail/" + hostid + "/" + hosttype;
			DocQuestionXQTask t = new DocQuestionXQTask();
			t.execute(url, data);
		}

	}

	// 显示或隐藏分享菜单
	private void setVisible(int t) {
		// Only toggles between VISIBLE and INVISIBLE; if the menu is GONE, neither branch changes
		// it.
		if (t == View.VISIBLE && iasklayout_menu.getVisibility() == View.INVISIBLE) {
			iasklayout_menu.setVisibility(t);
		} else if (t == View.INVISIBLE && iasklayout_menu.getVisibility() == View.VISIBLE) {
			iasklayout_menu.setVisibility(t);
		}
	}

	
	
	private void initWeiBo() {
		// Any exception while building or starting the ShareWeiBo screen is only printed.
		try {
			Intent t = new Intent(this, ShareWeiBo.class);
			getShareContent();
			t.putExtra("share_tip", sharecontent);
			startActivity(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void procesShareDataDiv(ListView textls, ListView imgls, String content, String pid) {

		// Parses the bracketed prefix into DataTool items and splits them: types 1 to 4 go to the
		// text list and types 5 and 6 to the image list. Items of any other type are dropped. pid
		// plays no part in the result.
		DataToolAdapter ad = new DataToolAdapter();

		ArrayList<DataTool> templist = IAskParse.parseToolData(content);
		ArrayList<DataTool> textlist = findTextData(templist);
		ArrayList<DataTool> imglist = findImgData(templist);
		// The filtered lists are separate ArrayLists, so clearing templist does not empty them.
		templist.clear();
		// The text list always gets a fresh DataToolAdapter. The image list reuses an existing
		// OldDataImageAdapter after clearing it.
		if (textlist.size() > 0) {
			textls.setVisibility(View.VISIBLE);
			ad.setData(textlist);
			textls.setAdapter(ad);
		} else {
			textls.setVisibility(View.GONE);
		}

		if (imglist.size() > 0) {

			OldDataImageAdapter img = null;
			if (imgls.getAdapter() != null) {
				img = (OldDataImageAdapter) imgls.getAdapter();
				img.clearData();
			} else {
				img = new OldDataImageAdapter(this, mAsyncImageLoaderTooldata, layouttools, TAG);

			}

			// The image list width is set from KidApp before the adapter is attached.
			imgls.getLayoutParams().width = KidApp.share_data_oneimg_wid_big;

			img.setData(imglist);
			imgls.setVisibility(View.VISIBLE);
			imgls.setAdapter(img);
		} else {
			imgls.setVisibility(View.GONE);
		}
	}

	private ArrayList<DataTool> findTextData(ArrayList<DataTool> templist) {
		ArrayList<DataTool> temp = new ArrayList<DataTool>();
		// Keeps the parsed order; findImgData below does the same for types 5 and 6.
		for (int i = 0, size1 = templist.size(); i < size1; i++) {
			if (templist.get(i).type.equals("1") || templist.get(i).type.equals("2") || templist.get(i).type.equals("3") || templist.get(i).type.equals("4")) {
				temp.add(templist.get(i));
			}
		}
		return temp;
	}

	private ArrayList<DataTool> findImgData(ArrayList<DataTool> templist) {
		ArrayList<DataTool> temp = new ArrayList<DataTool>();
		for (int i = 0, size1 = templist.size(); i < size1; i++) {
			if (templist.get(i).type.equals("5") || templist.get(i).type.equals("6")) {
				temp.add(templist.get(i));
			}
		}
		return temp;
	}

	// 同问问题
	class TQuestionTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1], GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (result != null) {
					JSONObject pjson = new JSONObject(result);
					JSONObject obj = (JSONObject) pjson.get("voteResult");
					String code = obj.getString("code");
					// 1－成功，已同问；－1－用户错误；－2－已经同问
					if ("1".equals(code)) {
						IAskMyActionPre.setFetchGreenTime(mContext, 0);
						IAskMyActionPre.setFetchMyActionTime(mContext, 0);
						MyPrefs.setQuestionVote(mContext, askid);
						collect.setSelected(true);
						Toast.makeText(mContext, "同问成功！", Toast.LENGTH_SHORT).show();
					} else if ("-2".equals(code)) {
						IAskMyActionPre.setFetchGreenTime(mContext, 0);
						IAskMyActionPre.setFetchMyActionTime(mContext, 0);
						MyPrefs.setQuestionVote(mContext, askid);
						collect.setSelected(true);
						Toast.makeText(mContext, "已经同问！", Toast.LENGTH_SHORT).show();
					} else if ("-1".equals(code)) {
						// 用户错误
					}
				}
			} catch (JSONException e) {
			}
		}
	}

	// 提交回答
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
			// Only code "1" gives feedback: a toast showing the chips value, a reload through
			// init, and hiding the soft keyboard. Any other code shows nothing.
			if (result != null) {
				try {
					JSONObject pp = new JSONObject(result);
					JSONObject obj = (JSONObject) pp.get("answerResult");
					String code = IaskParseJson.getString(obj, "code");
					IaskParseJson.getString(obj, "answerid");
					String chips = IaskParseJson.getString(obj, "chips");

					if (code.equals("1")) {
						Toast.makeText(mContext, "回答成功,加" + chips + "积分", Toast.LENGTH_LONG).show();
						init();
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(write_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

	// 请求数据

	class DocQuestionXQTask extends AsyncTask<String, String, String> {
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

			// Results that arrive while the activity is finishing are dropped.
			if (!DocQuestionXQActivity.this.isFinishing()) {
				IaskPageBean pageBean = IaskParseJson.parseQuestionPage(result);
				ArrayList<Object> questionList = pageBean.getJsonList();
				if (questionList != null && questionList.size() > 0) {
					// The first parsed element is the question itself; it replaces ibean so initUi
					// rechecks permission and the vote state.
					quesBean = (IaskQuestionBean) questionList.get(0);
					ibean = quesBean;
					initUi();
					// Copies the question into an answer-shaped row. Type "5" is kept and any
					// other type becomes "1". The adapter draws type "1" with the user layout and
					// "5" with the doctor layout.
					IaskAnswerBean bean = new IaskAnswerBean();
					bean.setAnswerDate(quesBean.getAskDate());
					bean.setContent(quesBean.getContent());
					bean.setId(quesBean.getId());
					bean.setImg(quesBean.getImg());
					bean.setRegion(quesBean.getRegion());

					if (quesBean.getType().equals("5")) {
						bean.setType("5");
					} else {
						bean.setType("1");
					}
					bean.setUserLevel(quesBean.getUserLevel());
					bean.setUserId(quesBean.getUserId());
					bean.setUserName(quesBean.getUserName());
					int size = 0;
					int index = 0;
					ArrayList<IaskAnswerBean> answerList = quesBean.getAnswerList();
					if (answerList != null) {
						// Clears old rows when page is a multiple of num and new answers exist;
						// with page 0 this always applies.
						if (page % num == 0 && answerList.size() > 0) {
							numList.clear();
						}
						// When more rows are already held than arrived, the list scrolls to the
						// last old row. Example: 5 held and 3 new gives index 4.
						if (numList.size() > answerList.size()) {
							index = numList.size() - 1;
						}
						// 判断pre qutebean与nex qutebean是否相等

						if (numList.size() == 0 || (answerList.size() > 0 && !numList.get(numList.size() - 1).getAnswerDate()
								.equals(answerList.get(answerList.size() - 1).getAnswerDate()))) {
							numList.add(bean);
							for (IaskAnswerBean obj : answerList) {
								numList.add(obj);
							}
						}

					}
					adapter.setList(numList);
					adapter.notifyDataSetChanged();
					doc_question_list.setAdapter(adapter);

					// Scrolls to the row whose id matches curselid, falling back to row 0 when no
					// row matches.
					if (curselid.length() > 0) {
						size = numList.size();
						int pos = 0;
						for (int i = 0; i < size; i++) {
							if (numList.get(i).getId().equals(curselid)) {
								pos = i;
								break;
							}
						}
						doc_question_list.setSelection(pos);
					} else {
						doc_question_list.setSelection(index);
					}

				}

			}
		}
	}

	/**
	 * Builds the thread rows from numList, choosing a layout by type and filling the nested tool
	 * lists from any bracketed prefix.
	 */
	class DocQuestionXQAdapter extends BaseAdapter implements OnClickListener {
		ArrayList<IaskAnswerBean> list;

		public void setList(ArrayList<IaskAnswerBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			if (list != null && list.size() > 0) {
				return list.size();
			} else {
				return 0;
			}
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
		public int getViewTypeCount() {

			// BaseAdapter needs every view type to be below this count; the types returned are 1
			// and 2, so 3 covers them.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Only type "1" uses the user layout; every other type, including "5", uses the doctor
			// layout.
			if ("1".equals(list.get(position).getType())) {
				return 1;
			} else {
				return 2;
			}
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int type = getItemViewType(position);
			IaskAnswerBean bean = list.get(position);
			DocViewHolder docholder = null;
			UserViewHolder userholder = null;
			// Holders are built once per inflated view and stored in its tag. A recycled view is
			// always of the same type, because the types are declared to the list.
			if (convertView == null) {
				if (type == 1) {
					userholder = new UserViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.iask2_user_question_item, null);
					userholder.usercontent = (TextView) convertView.findViewById(R.id.user_question);
					userholder.time = (TextView) convertView.findViewById(R.id.user_question_time);
					userholder.user_tool = (LinearLayout) convertView.findViewById(R.id.reanswer_user_tool);
					userholder.tool_list = (ListView) convertView.findViewById(R.id.user_tool_list);
					userholder.img_list = (ListView) convertView.findViewById(R.id.user_img_list);
					userholder.headdiv = convertView.findViewById(R.id.iask2_user_head_div);
					userholder.userhead = (ImageView) convertView.findViewById(R.id.iask2_userhead);
					userholder.username = (TextView) convertView.findViewById(R.id.iask2_username);
					
					if(showuserpic){
						userholder.headdiv.setVisibility(View.VISIBLE);
					}else{
						userholder.headdiv.setVisibility(View.GONE);
					}
					
					convertView.setTag(userholder);
				} else {
					docholder = new DocViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.iask2_doctor_answer_item, null);
					docholder.doccontent = (TextView) convertView.findViewById(R.id.doctor_answer);
					docholder.name = (TextView) convertView.findViewById(R.id.name);
					docholder.head = (ImageView) convertView.findViewById(R.id.head);
					docholder.head.setOnClickListener(this);
					docholder.time = (TextView) convertView.findViewById(R.id.doctor_answer_time);
					docholder.user_tool = (LinearLayout) convertView.findViewById(R.id.reanswer_user_tool);
					docholder.tool_list = (ListView) convertView.findViewById(R.id.user_tool_list);
					docholder.img_list = (ListView) convertView.findViewById(R.id.user_img_list);
					
					convertView.setTag(docholder);
				}
			} else {
				if (type == 1) {
					userholder = (UserViewHolder) convertView.getTag();
				} else {
					docholder = (DocViewHolder) convertView.getTag();
				}
			}

			// Nested adapters are emptied before binding, so a recycled row does not show the
			// previous row's tools.
			if (userholder != null) {
				clearCache(userholder.img_list, userholder.tool_list);
			} else {
				clearCache(docholder.img_list, docholder.tool_list);
			}

			if (type == 1) {
				String content = bean.getContent();
				String reanswer = bean.getReanswer();
				// Example: for "[a]text", endfang is 2, so "[a]" is sent to the tool lists and
				// "text" is displayed.
				if (content.startsWith("[")) {
					int endfang = content.indexOf("]");
					if (endfang != -1) {
						userholder.user_tool.setVisibility(View.VISIBLE);
						procesShareDataDiv(userholder.tool_list, userholder.img_list, content.substring(0, endfang + 1), bean.getId());
						content = content.substring(endfang + 1);
					} else {
						userholder.user_tool.setVisibility(View.GONE);
					}
				} else {
					// Without a bracketed prefix, a reanswer longer than 10 characters is parsed
					// as tool data instead.
					if (reanswer != null && reanswer.length() > 10) {
						userholder.user_tool.setVisibility(View.VISIBLE);
						procesShareDataDiv(userholder.tool_list, userholder.img_list, reanswer, bean.getId());
					} else {
						userholder.user_tool.setVisibility(View.GONE);
					}

				}

				userholder.username.setText(bean.getUserName());
				
				userholder.userhead.setBackgroundResource(R.drawable.iask_newlist_headbg);
				userholder.userhead.setImageDrawable(getImage(userholder.userhead, bean.getImg()));
				userholder.usercontent.setText(content);
				userholder.time.setText(DateUtil.getMiddleDate(bean.getAnswerDate()));
			} else {
				String content = bean.getContent();
				// Doctor rows only parse the content prefix; reanswer is not consulted here.
				if (content.startsWith("[")) {
					int endfang = content.indexOf("]");
					if (endfang != -1) {
						docholder.user_tool.setVisibility(View.VISIBLE);
						procesShareDataDiv(docholder.tool_list, docholder.img_list, content.substring(0, endfang + 1), bean.getId());
						content = content.substring(endfang + 1);
					}
				}

				docholder.doccontent.setText(content);
				docholder.name.setText(bean.getUserName());
				// The user id stored in the tag is read back by this adapter's onClick to open
				// that person's page.
				docholder.head.setTag(bean.getUserId());
				docholder.head.setBackgroundResource(R.drawable.iask_newlist_headbg);
				docholder.head.setImageDrawable(getImage(docholder.head, bean.getImg()));
				docholder.time.setText(DateUtil.getMiddleDate(bean.getAnswerDate()));
			}
			return convertView;
		}

		private void clearCache(ListView img, ListView text) {
			if (img.getAdapter() != null) {
				((IClearData) img.getAdapter()).clearData();
			}
			if (text.getAdapter() != null) {
				((IClearData) text.getAdapter()).clearData();
			}
		}

		private Drawable getImage(ImageView img, String imgstr) {
			// Returns whatever loadDrawable gives back right away, which may be null. When the
			// image arrives, the callback calls notifyDataSetChanged so getView runs again and
			// asks for it once more.
			String url = GlobalContext.PROJECT_SERVER + imgstr;

			Drawable cachedImage = mAsyncImageLoaderTooldata.loadDrawable(url, new ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					notifyDataSetChanged();
				}
			});

			return cachedImage == null ? null : cachedImage;
		}

		@Override
		public void onClick(View v) {
			// Only heads with a user id in their tag respond to a click.
			if (v.getTag() != null) {
				goPersonPage((String) v.getTag(), "aa", true);
			}
		}

	}

	class UserViewHolder {
		TextView usercontent;
		TextView time;
		LinearLayout user_tool;
		ListView tool_list;
		ListView img_list;
		View headdiv;
		ImageView userhead;
		TextView username;
	}

	class DocViewHolder {
		TextView doccontent;
		TextView name, time;
		ImageView head;
		LinearLayout user_tool;
		ListView tool_list;
		ListView img_list;
	}

	/**
	 * Lists the text-type tools of one row. getCount needs setData to be called first.
	 */
	class DataToolAdapter extends BaseAdapter implements IClearData {
		ArrayList<DataTool> toollist;

		public void setData(ArrayList<DataTool> pp) {
			toollist = pp;
		}

		@Override
		public int getCount() {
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
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.sharetool_iteml, null);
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
			// Alternates the two background colors by row, starting with iask_tooltext_color on
			// row 0.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(getResources().getColor(R.color.iask_tooltext_color));
			} else {
				convertView.setBackgroundColor(getResources().getColor(R.color.iask_tooltext_color1));
			}
			return convertView;
		}

		private void setImage(DataToolHolder holer, DataTool bean) {
			// Types 1 to 3 show the survey icon, 4 and 5 the temperature icon, and 6 the diary
			// icon. Any other type leaves the background as it was.
			if (bean.type.equals("1") || bean.type.equals("2") || bean.type.equals("3")) {
				holer.type.setBackgroundResource(R.drawable.sharetool_survey);// 量表
			} else if (bean.type.equals("4")) {
				holer.type.setBackgroundResource(R.drawable.sharetool_temper);// 体温
			} else if (bean.type.equals("5")) {
				holer.type.setBackgroundResource(R.drawable.sharetool_temper);
			} else if (bean.type.equals("6")) {
				holer.type.setBackgroundResource(R.drawable.sharetool_diary);// 日记
			}
		}

		@Override
		public void clearData() {
			// Clears in place the same list object that was passed to setData, so the caller's
			// list is emptied too.
			if (toollist != null) {
				toollist.clear();
			}
			QLog.debug(TAG, "DataToolAdapter clear...............");
		}
	}

	class DataToolHolder {
		TextView tip;
		ImageView type;
	}

}
