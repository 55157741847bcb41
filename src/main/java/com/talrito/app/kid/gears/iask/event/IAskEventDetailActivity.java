/*
 * Shows one expert Q&A event: the doctor's header, the event title and time, and a refreshable
 * list of questions with answers, votes and a comment box. onCreate first fills the screen from
 * the local event and question tables. It then starts IEventAycTask requests whose onPostExecute
 * calls mhandler.handleMessage directly, so each reply is handled on the UI thread according to
 * its what code. List replies are merged into the question table and come back as the event's
 * whole stored list, which replaces questList and is shared by reference with
 * EventQuestionAdapter. The atRefresh flag lets only one list load run at a time, and waitData
 * does the same for submits, votes and detail fetches; each flag is cleared in the handler branch
 * for its reply.
 */
package com.talrito.app.kid.gears.iask.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iask2Bean.AnswerInforBean;
import com.talrito.app.kid.gears.iask2Bean.QuestBean;
import com.talrito.app.kid.gears.iasktwo.IAskAycTask;
import com.talrito.app.kid.gears.iasktwo.IAskParse;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.bean.IAakEventBean;
import com.talrito.app.kid.sqlite.dbdao.IAaskAccountDAO;
import com.talrito.app.kid.sqlite.dbdao.IAaskEventDAO;
import com.talrito.app.kid.sqlite.dbdao.IAskEventQuestDAO;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.BabyInfoUtil;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.FileUtil;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.ManagerAsyncImageLoader.ImageCallback;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.views.ResizeLayout;
import com.talrito.app.views.ResizeLayout.OnResizeListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IAskEventDetailActivity extends BaseScreen implements OnClickListener {
	ResizeLayout root;
	private ManagerAsyncImageLoader mAsyncImageLoader;
	private RefreshListView eventListView;
	private TextView waitdata;
	private TextView docname;
	private TextView dochospital;
	private TextView docdepart;
	private TextView doctitle;
	private TextView eventTitle;
	private TextView eventTime;
	private ToggleButton listopne;
	private View submitshowdiv;
	private View submitrealdiv;
	private View submitback;
	private EditText submitrtext;
	private View topView;
	private View submitbtn;
	private  RelativeLayout ask_only_mother, ask_both;
	/**
	 * Paging cursor: the askDate of the last question in the shown list, sent as
	 * qaQuestion.askDate when the next page is requested.
	 */
	protected String datalasttime;
	/**
	 * True while a question-list request is in flight; pull-to-refresh and both load-more buttons
	 * do nothing until the QUESTION_LIST or QUESTION_LIST_PRE branch resets it.
	 */
	protected boolean atRefresh;
	private EventQuestionAdapter quesAdapter;
	private View iask_refreshdiv;
	private String eventid;
	private View docinfordiv;
	private TextView docinfortext;
	private View docinfordivclose;
	private ImageView docTopHead;
	private String form;

	/**
	 * The handler's what==1 branch and the sendEmptyMessage(1) calls use the literal 1, which
	 * equals this value, to start a fresh question-list fetch.
	 */
	protected final int FETCH_ASK = 1;
	/**
	 * Message what codes. IEventAycTask also compares them to decide how to parse a reply, so each
	 * must stay distinct.
	 */
	protected int QUESTION_LIST = 2, SUB_ASK = 3,
			SUB_ANSWER = 6;
	protected int QUESTION_LIST_PRE = 4, EVENT_DETAIL = 5,
			FETCH_ASK_DETAIL = 7;
	protected int SAME_ASK = 8;
	protected int MYGREEN = 9;
	protected int ASK_DOC = 10;
	protected int REFRESH_ROOT = 11;
	protected int AUTO_FETCH_ASK_DETAIL = 13;
	protected int SHOW_ASK = 14;
	private ArrayList<QuestBean> questList = new ArrayList<QuestBean>();
	/**
	 * The user's points as a decimal string, compared with the event's leastchips through
	 * Integer.parseInt; that is why it starts as "0" and onCreate turns an empty value into "0".
	 */
	protected String myChips = "0";
	/**
	 * Set when a comment box was opened while the floating ask bar was showing, so the bar comes
	 * back when the keyboard closes or the answer reply arrives.
	 */
	private boolean autoOpenSub = false;
	/**
	 * Handles both queued messages and the direct handleMessage calls from
	 * IEventAycTask.onPostExecute. The first chain handles control messages; the second runs only
	 * for a non-null obj, and IEventAycTask returns "" rather than null when a request fails.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				new IEventAycTask().execute("/rest2/event/newQList/" + eventid,
						"", mhandler, QUESTION_LIST, mContext);
			} else if (msg.what == REFRESH_ROOT) {
				root.requestLayout();
			} else if (msg.what == AUTO_FETCH_ASK_DETAIL) {
				// Delayed re-fetch scheduled by submitQuestion, with msg.obj holding the question
				// id; the reply returns as FETCH_ASK_DETAIL, and the second chain ignores this
				// message itself.
				new IEventAycTask().execute("/rest2/qa/qDetail/"
						+ (String) msg.obj, " ", mhandler, FETCH_ASK_DETAIL);
			} else if (msg.what == SHOW_ASK) {
				// Posted by onResume to reopen the typing panel that was open before the pause.
				submitrealdiv.setVisibility(View.VISIBLE);
				submitshowdiv.setVisibility(View.GONE);
				submitrtext.requestFocus();
			}
			if (msg.obj != null) {
				if (msg.what == FETCH_ASK_DETAIL) {
					if (msg.obj instanceof ArrayList) {
						@SuppressWarnings("unchecked")
						QuestBean bean = ((ArrayList<QuestBean>) msg.obj).get(0);
						int size = questList.size();
						for (int i = 0; i < size; i++) {
							if (questList.get(i).id.equals(bean.id)) {
								questList.set(i, bean);
								bean.readnum = bean.answer_num;
								quesAdapter.notifyDataSetChanged();
								IAskEventQuestDAO dao = new IAskEventQuestDAO(
										mContext);
								dao.setReadNumber(bean.answer_num, bean.id);
								dao.close();
								break;
							}
						}
					}
					// Cleared even when the reply was not a list, so a failed fetch does not block
					// later actions.
					waitData = false;
				} else if (msg.what == SUB_ASK) {
					processSubAsk(msg);
					waitData = false;
				} else if (msg.what == SUB_ANSWER) {
					processSubAnswer(msg);
					waitData = false;
				} else if (msg.what == QUESTION_LIST) {
					procesQuestList(msg);
					atRefresh = false;
					eventListView.onRefreshComplete();
					waitData = false;
					// An empty list after a load, from a failed request or from an event with no
					// questions, turns the placeholder into a "load failed, tap to refresh" label.
					// A tap is ignored while waitData is set and otherwise sends message 1 again.
					if (questList.size() == 0) {
						waitdata.setVisibility(View.VISIBLE);
						waitdata.setText("加载失败,点击刷新");
						waitdata.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (waitData == false) {
									waitData = true;
									waitdata.setText(R.string.loaddata);
									mhandler.sendEmptyMessage(1);
								}
							}
						});
					} else {
						waitdata.setVisibility(View.GONE);
					}
				} else if (msg.what == QUESTION_LIST_PRE) {
					// Unlike QUESTION_LIST, this branch neither calls onRefreshComplete nor
					// updates the placeholder.
					procesQuestListPre(msg);
					atRefresh = false;
				} else if (msg.what == EVENT_DETAIL) {
					if (msg.obj instanceof IAakEventBean) {
						eventdetail = (IAakEventBean) msg.obj;
						// Only the first doctor is shown; an empty doctorList leaves the header
						// filled from the cache.
						if (eventdetail.doctorList.size() > 0) {
							docname.setText(eventdetail.doctorList.get(0).name);
							dochospital
									.setText(eventdetail.doctorList.get(0).hospital);
							doctitle.setText(eventdetail.doctorList.get(0).title);
							docdepart
									.setText(eventdetail.doctorList.get(0).department);
							docinfortext
									.setText(eventdetail.doctorList.get(0).intro);
							addDocImage();
						}
						String format = getResources().getString(
								R.string.iask_event_title);
						String result = String.format(format,
								eventdetail.name);
						eventTitle.setText(result);

						String _format = getResources().getString(
								R.string.iask_event_time);
						// Shows characters 0–15 of the start and 11–15 of the end. For values
						// shaped like yyyy-MM-dd HH:mm:ss this gives the start to the minute, a
						// dash, then the end's HH:mm. Both strings need at least 16 characters.
						String _result = String.format(_format,
								(eventdetail.s_date.subSequence(0, 16)
										+ "-" + eventdetail.e_date.substring(
										11, 16)));
						eventTime.setText(_result);
						// The fresh detail is written back to the event table, so the next
						// onCreate starts from it.
						IAaskEventDAO dao = new IAaskEventDAO(mContext);
						dao.updateEventDetail(eventdetail.id, eventdetail);
						dao.close();

						// 状态为“2”表示此活动已结束
						if (eventdetail != null
								&& "2".equals(eventdetail.state)) {
							eventend = true;
						}
					}
				} else if (SAME_ASK == msg.what) {
					String json = msg.obj.toString();
					try {
						JSONObject jsonobj = new JSONObject(json);
						JSONObject obj = (JSONObject) jsonobj.get("voteResult");
						// voteResult.code 1 means the vote counted, and the toast shows the chips
						// earned; a missing chips value leaves an empty number in it. Any other
						// code is reported as the user having voted on this question already.
						if (Integer.valueOf(obj.getString("code")) == 1) {
							String chips = "";
							try {
								chips = obj.getString("chips");
							} catch (Exception e) {
							}
							Toast.makeText(mContext, "同问成功，+" + chips + "积分!",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, "您已经同问了该问题！",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					waitData = false;

				} else if (MYGREEN == msg.what) {
					try {
						// Reply to /rest2/qa/green: user.chips becomes the new point balance, and
						// a reply that cannot be parsed leaves myChips unchanged.
						JSONObject obj = new JSONObject((String) msg.obj);
						obj = obj.getJSONObject("user");
						myChips = IAskParse.getJSString(obj, "chips");
					} catch (Exception e) {
					}
				} else if (ASK_DOC == msg.what) {
					// Cleared before parsing, so the next submit is allowed even if the reply
					// cannot be read; only code 1 produces the success toast with the points
					// earned.
					waitData = false;
					String string = msg.obj.toString();
					try {
						JSONObject jsonobject = new JSONObject(string);
						JSONObject object = jsonobject
								.getJSONObject("askResult");
						String resultcode = object.getString("code");
						if (Integer.valueOf(resultcode) == 1) {
							String chips = object.getString("chips");
							Toast.makeText(mContext, "问题提交成功，+" + chips + "积分",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		// Does nothing for a reply that is not a list. A non-empty list replaces questList and
		// moves the cursor to its last askDate, while an empty one keeps the current rows; in both
		// list cases the adapter is rebound to questList and refreshed.
		private void procesQuestList(Message msg) {
			if (msg.obj instanceof ArrayList) {
				@SuppressWarnings("unchecked")
				ArrayList<QuestBean> temp = (ArrayList<QuestBean>) msg.obj;
				if (temp.size() > 0) {
					datalasttime = temp.get(temp.size() - 1).askDate;
					questList = temp;
				}
				quesAdapter.setData(questList);
				quesAdapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * True while a submit, vote or question-detail request is in flight. The matching handler
	 * branch clears it, as do the exits that send nothing, such as processSubmit's early returns.
	 */
	protected boolean waitData;
	protected IAakEventBean eventdetail;
	/**
	 * Set from state "2" in the cached or fetched event; this class only ever sets it to true, and
	 * once set it blocks new questions in the ask listener.
	 */
	private boolean eventend = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatisticsDAO.insertDataByNumber(mContext, "2100");
		setTopTitle("专家在线", 0, R.drawable.sna_home, new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				v.setBackgroundResource(R.drawable.sna_homepre);
				go(HomeActivity.class);
				finish();
			}
		}, 0, 0, null, R.drawable.diary_title_bg,false);
		setContent(R.layout.iask_eventdetail);
		// A non-null "from" extra makes the back key go to IaskMainActivity instead of
		// HomeActivity.
		form = getIntent().getStringExtra("from");
		findViewByIds();
		iask_refreshdiv = findViewById(R.id.iask_refreshdiv);
		root = (ResizeLayout) findViewById(R.id.iask_detail_root);
		root.setOnResizeListener(new OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {

				// A height gain of more than 200 is taken as the soft keyboard closing, for
				// example 800 to 1200 gives 400. If the typing panel is still open it is closed
				// and emptied, and a REFRESH_ROOT message 10 ms later lays out the root again.
				if (h >= oldh && (h - oldh) > 200) {
					if (submitrealdiv.getVisibility() == View.VISIBLE) {
						submitrealdiv.setVisibility(View.GONE);
						iask_refreshdiv.requestLayout();
						eventListView.requestLayout();
						submitrtext.setText("");
						mhandler.sendEmptyMessageDelayed(REFRESH_ROOT, 10);
						// The floating ask bar comes back when a comment box had hidden it, or
						// when the adapter reports fewer than 3 items.
						if (autoOpenSub
								|| eventListView.getAdapter().getCount() < 3) {
							submitshowdiv.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});

		eventid = getIntent().getStringExtra("eventid");
		submitback.setOnClickListener(this);
		submitrtext.setOnClickListener(this);
		submitbtn.setOnClickListener(this);
		findViewById(R.id.iask_event_topdocinfor).setOnClickListener(this);
		docinfordivclose.setOnClickListener(this);

		mAsyncImageLoader = new ManagerAsyncImageLoader();
		quesAdapter = new EventQuestionAdapter(this, eventListView, true,
				this);
		if (IaskMainActivity.curaccoun != null
				&& IaskMainActivity.curaccoun.chips != null) {
			myChips = IaskMainActivity.curaccoun.chips;
			if (myChips.length() == 0) {
				myChips = "0";
			}
		}
		// The first time the first visible item reaches position 2, the header collapses;
		// listionPos stops this from happening again. Each call compares firstVisibleItem with the
		// previous call's value: moving to later items hides the ask bar, moving back shows it.
		eventListView.setOnScrollListener(new OnScrollListener() {

			private int firstItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				
			}

			private boolean listionPos;
			private int lastfirstItem=0;
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				if(firstVisibleItem==2&&listionPos==false)
				{
					listionPos=true;
					listopne.setChecked(true);
					topView.setVisibility(View.GONE);
				}
				
				firstItem=firstVisibleItem;
				if(firstItem>lastfirstItem)
				{
					submitshowdiv.setVisibility(View.GONE);
				}
				else if(firstItem<lastfirstItem)
				{
					submitshowdiv.setVisibility(View.VISIBLE);
				}
				lastfirstItem=firstItem;
			}
		});
		eventListView
				.setonRefreshListener(new com.talrito.app.kid.widget.RefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {

						// The pull is skipped while a list request is running; the reply's
						// QUESTION_LIST branch calls onRefreshComplete.
						if (!atRefresh) {
							atRefresh = true;
							new IEventAycTask().execute("/rest2/event/newQList/"
									+ eventid, "", mhandler, QUESTION_LIST,
									mContext);
						}
					}
				});

		// Ask gate shared by the top submit button and the floating bar. The checks run in order:
		// logged in (otherwise registration opens with request code 100), enough points, event not
		// ended, network present. Example: leastchips "10" with myChips "5" gives 10 > 5, so the
		// insufficient-points toast is shown.
		OnClickListener ask = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
					startActivityForResult(new Intent(mContext,
							IAskRegActivity.class), 100);
				} else if (eventdetail.leastchips != null
						&& eventdetail.leastchips.length() > 0
						&& Integer.parseInt(eventdetail.leastchips) > Integer
								.parseInt(myChips)) {
					Toast.makeText(mContext, "积分不足", Toast.LENGTH_LONG).show();
				} else if (eventend) {
					Toast.makeText(mContext, "活动结束了，下次再来吧",
							Toast.LENGTH_LONG).show();
				} else if (!IsConnent.isConnect(mContext)) {
					Toast.makeText(mContext, "没有网络，请设置你的手机网络！",
							Toast.LENGTH_LONG).show();
				} else {
					// When the header is expanded it is collapsed and the toggle is checked, the
					// same state the header toggle produces, before the typing panel and keyboard
					// open.
					if (topView.getVisibility() == View.VISIBLE) {
						v.setTag("open");
						listopne.setChecked(true);
						topView.setVisibility(View.GONE);
					}
					submitshowdiv.setVisibility(View.GONE);
					submitrealdiv.setVisibility(View.VISIBLE);
					submitrtext.requestFocus();
					submitrtext.setHint("请输入问题");
					InputMethodManager mInputMethodManager = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					mInputMethodManager.toggleSoftInput(0, 0);
				}
			}
		};
		findViewById(R.id.iask_event_submit1).setOnClickListener(ask);
		submitshowdiv.setOnClickListener(ask);
		// Loads the shared account from the account table when this screen starts without one,
		// because the point, vote and submit paths read its chips and serverid.
		if (IaskMainActivity.curaccoun == null) {
			IAaskAccountDAO dao = new IAaskAccountDAO(this);
			IaskMainActivity.curaccoun = dao.fetchAllData();
			dao.close();
		}
		// Cached questions and the cached event fill the screen before any request, and from here
		// on the adapter and the activity share the same questList object.
		IAskEventQuestDAO dao = new IAskEventQuestDAO(this);
		questList = dao.fetchAllDataByEventID(eventid);
		quesAdapter.setData(questList);
		eventListView.setAdapter(quesAdapter);
		dao.close();
		IAaskEventDAO dao1 = new IAaskEventDAO(mContext);
		eventdetail = dao1.fetchOneEvent(eventid);
		dao1.close();
		// The fetches start after the local reads: their tasks close the shared event database.
		new IEventAycTask().execute("/rest2/event/newQList/" + eventid, "",
				mhandler, QUESTION_LIST, mContext);
		new IEventAycTask().execute("/rest2/event/detail/" + eventid, "",
				mhandler, EVENT_DETAIL, mContext);
		// The cached event keeps its doctors as an unparsed string in doctor, so doctorList is
		// rebuilt here before the header is filled; unlike the EVENT_DETAIL branch, the start and
		// end are shown whole.
		if (eventdetail.doctor != null && eventdetail.doctor.length() > 0) {
			eventdetail.doctorList = IAskParse
					.parserDoclist(eventdetail.doctor);
			docname.setText(eventdetail.doctorList.get(0).name);
			dochospital.setText(eventdetail.doctorList.get(0).hospital);
			doctitle.setText(eventdetail.doctorList.get(0).title);
			docdepart.setText(eventdetail.doctorList.get(0).department);
			String format = getResources().getString(R.string.iask_event_title);
			String result = String.format(format, eventdetail.name);
			eventTitle.setText(result);
			eventTime.setText(eventdetail.s_date + "-" + eventdetail.e_date);
			addDocImage();
		}
		if (eventdetail != null && "2".equals(eventdetail.state)) {// 状态为“2”表示此活动已结束
			eventend = true;
		}
		// Refreshes the point balance from the server; the reply arrives as MYGREEN.
		if (IaskMainActivity.curaccoun.serverid != null) {
			String request = "{\"qaUser\":{\"userid\":\""
					+ IaskMainActivity.curaccoun.serverid + "\"}}";
			new IAskAycTask().execute("/rest2/qa/green", request, mhandler,
					MYGREEN);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * Visibility of the typing panel, saved by onPause and checked by onResume.
	 */
	private int sumbitTextVisible=View.GONE;
	@Override
	protected void onPause() {
		super.onPause();
		sumbitTextVisible=submitrealdiv.getVisibility();
	}
	/**
	 * Loads the first doctor's photo from PROJECT_SERVER plus its path. A drawable returned at
	 * once is applied directly, and the callback applies one that arrives later. An empty img path
	 * leaves the header image as it is.
	 */
	private void addDocImage() {
		if (eventdetail.doctorList.get(0).img.length() > 0) {
			String url = GlobalContext.PROJECT_SERVER
					+ eventdetail.doctorList.get(0).img;
			docTopHead.setTag(url);
			Drawable pic = mAsyncImageLoader.loadDrawable(url,
					new ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null) {
								docTopHead
										.setBackgroundDrawable(imageDrawable);
							}
						}
					});
			if (pic != null) {
				docTopHead.setBackgroundDrawable(pic);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (!FileUtil.checkSDCard()) {
			Toast.makeText(IAskEventDetailActivity.this, "SDCard正在被占用,请设置为充电模式",
					Toast.LENGTH_LONG).show();
		}
		// 暂停前输入框处于打开状态时，恢复时重新打开
		if (sumbitTextVisible == View.VISIBLE)
		{
			mhandler.sendEmptyMessageDelayed(SHOW_ASK, 10);
		}
	}

	private void procesQuestListPre(Message msg) {

		if (!(msg.obj instanceof ArrayList)) {
			return;
		}
		@SuppressWarnings("unchecked")
		ArrayList<QuestBean> tempquestList = (ArrayList<QuestBean>) msg.obj;
		// A reply that is not an ArrayList is ignored. An empty page just rebinds the current list. A page
		// whose last askDate equals the cursor adds nothing. Otherwise the event's stored list, which
		// the task returns with the new page merged in, replaces the shown one and the cursor advances.
		if (tempquestList.size() == 0) {
			quesAdapter.setData(questList);
			quesAdapter.notifyDataSetChanged();
		} else {
			String tempdatalasttime = tempquestList.get(
					tempquestList.size() - 1).askDate;
			if (tempdatalasttime.equals(datalasttime)) {
				quesAdapter.notifyDataSetChanged();
			} else {
				questList = tempquestList;
				datalasttime = tempquestList.get(tempquestList.size() - 1).askDate;
				quesAdapter.setData(questList);
				quesAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Reply to an ask, read from myResult. Code 1 shows ask_both instead of ask_only_mother and
	 * schedules a question-list fetch 30 seconds later through message 1. Parse errors are only
	 * printed, and the raw reply is always logged.
	 */
	private void processSubAsk(Message msg) {
		String string = msg.obj.toString();
		try {
			JSONObject jsonobject = new JSONObject(string);
			JSONObject object = jsonobject.getJSONObject("myResult");
			String resultcode = object.getString("code");
			if (Integer.valueOf(resultcode) == 1) {
				ask_both.setVisibility(View.VISIBLE);
				ask_only_mother.setVisibility(View.GONE);
				mhandler.sendEmptyMessageDelayed(1, 30000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		QLog.debug(string);

	}

	/**
	 * Answer reply: code 1 shows the points earned and hides the keyboard, and a parse error shows
	 * a "submission failed, please resubmit" toast. In every case the floating ask bar comes back
	 * if a comment box hid it or the adapter holds a single item, and autoOpenSub is reset.
	 */
	private void processSubAnswer(Message msg) {
		String string = msg.obj.toString();
		try {
			JSONObject jsonobject = new JSONObject(string);
			JSONObject object = jsonobject.getJSONObject("answerResult");
			String resultcode = object.getString("code");
			if (Integer.valueOf(resultcode) == 1) {
				String chips = object.getString("chips");
				Toast.makeText(mContext, "回答成功，+" + chips + "积分!",
						Toast.LENGTH_LONG).show();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(submitrtext.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "提问失败,请重新提交", Toast.LENGTH_LONG).show();
		}
		if (autoOpenSub || eventListView.getAdapter().getCount() == 1) {
			submitshowdiv.setVisibility(View.VISIBLE);
			autoOpenSub = false;
		}
	}

	private void findViewByIds() {
		waitdata = (TextView) findViewById(R.id.list_waitdata);

		docname = (TextView) findViewById(R.id.iask_event_topdocname);
		dochospital = (TextView) findViewById(R.id.iask_event_hospital);
		docdepart = (TextView) findViewById(R.id.iask_event_depart);
		doctitle = (TextView) findViewById(R.id.iask_event_doctitle);
		eventTitle = (TextView) findViewById(R.id.iask_event_subject);
		eventTime = (TextView) findViewById(R.id.iask_event_time);
		topView = findViewById(R.id.iask_event_top);
		// The header starts out expanded, with its tag set to "close".
		topView.setTag("close");
		topView.setOnClickListener(this);
		findViewById(R.id.iask_event_listdiv).setOnClickListener(this);
		listopne = (ToggleButton) findViewById(R.id.i_ask_pack_but);
		listopne.setOnClickListener(this);
		eventListView = (RefreshListView) findViewById(R.id.i_ask_question_list);
		eventListView.setMoreButtoIsGon(true);
		submitshowdiv = findViewById(R.id.iask_event_submit);
		submitrealdiv = findViewById(R.id.i_ask_eventdiv);
		submitback = findViewById(R.id.i_ask_event_back);
		submitrtext = (EditText) findViewById(R.id.i_ask_event_text);
		submitbtn = findViewById(R.id.i_ask_event_submitbtn);
		docinfordiv = findViewById(R.id.i_ask_docinfordiv);
		docinfortext = (TextView) findViewById(R.id.i_ask_docinfordiv_content);
		docinfordivclose = findViewById(R.id.iask_docinfodiv_close);
		docTopHead = (ImageView) findViewById(R.id.iask_evetn_dochead);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iask_bottom_more:

			// Footer of the last row: requests the page after datalasttime and handles it as
			// QUESTION_LIST, which replaces the list with the event's stored questions.
			if (!atRefresh) {

				v.findViewById(R.id.iask_root_loadmore).setVisibility(
						View.GONE);
				v.findViewById(R.id.iask_root_progress).setVisibility(
						View.VISIBLE);
				String s1 = "{\"qaQuestion\":{\"askDate\":\"" + datalasttime
						+ "\",\"eventid\":\"" + eventid + "\"}}";
				atRefresh = true;
				new IEventAycTask().execute("/rest2/event/qList/" + eventid,
						s1, mhandler, QUESTION_LIST, mContext);
			}
			break;
		case R.id.iask_root_loadmore:

			// Inner load-more link: the same paged request, handled as QUESTION_LIST_PRE instead,
			// which skips the rebind when the last askDate has not moved.
			if (!atRefresh) {
				atRefresh = true;
				v.setVisibility(View.GONE);
				((View) v.getParent()).findViewById(R.id.iask_root_progress)
						.setVisibility(View.VISIBLE);
				String s = "{\"qaQuestion\":{\"askDate\":\"" + datalasttime
						+ "\",\"eventid\":\"" + eventid + "\"}}";
				new IEventAycTask().execute("/rest2/event/qList/" + eventid, s,
						mhandler, QUESTION_LIST_PRE, mContext);
			}
			break;
		case R.id.iask_event_topdocinfor:
			docinfordiv.setVisibility(View.VISIBLE);
			break;
		case R.id.iask_event_listdiv:
			// The list area toggles the header: tag "close" collapses it and checks the toggle,
			// and any other tag expands it.
			if ("close".equals(v.getTag())) {
				v.setTag("open");
				topView.setVisibility(View.GONE);
				listopne.setChecked(true);
			} else {
				v.setTag("close");
				listopne.setChecked(false);
				topView.setVisibility(View.VISIBLE);

			}
			break;
		case R.id.i_ask_pack_but:
			// The toggle's own checked state decides: checked collapses the header, unchecked
			// expands it.
			if (listopne.isChecked()) {
				v.setTag("open");
				topView.setVisibility(View.GONE);
			} else {
				topView.setVisibility(View.VISIBLE);
				v.setTag("close");
			}
			break;

		case R.id.i_ask_event_back:
			if (submitrealdiv.getVisibility() == View.VISIBLE) {
				submitrealdiv.setVisibility(View.GONE);

				submitshowdiv.setVisibility(View.VISIBLE);
				// Clearing the submit button's tag makes the next submit a new question rather
				// than a comment.
				submitbtn.setTag(null);
				submitrtext.setText("");
			}
			break;
		case R.id.i_ask_event_submitbtn:
			processSubmit(v);
			break;
		case R.id.iask_docinfodiv_close:
			docinfordiv.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * Checks the text and network, then uses waitData so only one submit is in flight. A tag on
	 * the submit button, set by a row's comment button, holds a question id and leads to
	 * submitQuestion after point, network and text checks. Without a tag, a new question is posted
	 * to /rest2/event/ask. Once a request is sent, the panel closes and the floating bar shows.
	 */
	private void processSubmit(View v) {
		String text = submitrtext.getText().toString();
		if (text.length() == 0) {
			Toast.makeText(mContext, "请填写问题", Toast.LENGTH_LONG).show();
		} else if (!IsConnent.isConnect(mContext)) {
			Toast.makeText(mContext, "请设置手机网络", Toast.LENGTH_LONG).show();
		} else if (waitData == false) {
			waitData = true;

			// 有标签时为对某个问题的评论，否则为新提问
			if (v.getTag() != null) {
				if ((eventdetail.leastchips.length() > 0 && Integer
						.parseInt(eventdetail.leastchips) > Integer
						.parseInt(myChips))) {
					Toast.makeText(mContext, "积分不足", Toast.LENGTH_LONG).show();
					waitData = false;
					return;
				}
				if (!IsConnent.isConnect(mContext)) {
					Toast.makeText(mContext, "没有网络，请设置你的手机网络！",
							Toast.LENGTH_LONG).show();
					waitData = false;
					return;
				}
				String question = submitrtext.getText().toString();
				if (question.length() == 0) {
					Toast.makeText(mContext, "请输入你的评论！", Toast.LENGTH_LONG)
							.show();
					waitData = false;
					return;
				}
				submitQuestion((String) v.getTag());
			} else {
				String userid = IaskMainActivity.curaccoun.serverid;
				// The content starts with a bracketed label built from babyInfo[2] and the age
				// DateUtil.getBabyAge derives from babyInfo[1] and the current time; babyInfo[1]
				// is also sent as birthday. Both content parts pass through escapeJson, so quotes
				// and backslashes in them are escaped inside the hand-built JSON string.
				String[] babyInfo = BabyInfoUtil.updateBabyName(this);
				
				String age = babyInfo[1];
				StringBuffer sb = new StringBuffer("{\"qaQuestion\":{\"type\":\"")
						.append("4").append("\",\"content\":\"")
						.append(escapeJson("["+babyInfo[2]+"宝宝," + DateUtil.getBabyAge(age, System.currentTimeMillis()) + "]"))
						.append(escapeJson(text)).append("\",\"pay\":\"0\","
								+ "\"catagory\":\"yr\",\"appType\":\"1\",\"captcha\":\"yzm\",\"time\":\"")
						.append("1").append("\",\"birthday\":\"").append(age)
						.append("\",\"userid\":\"").append(userid)
						.append("\",\"eventid\":\"").append(eventid)
						.append("\"}}");
				InputMethodManager mInputMethodManager = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				mInputMethodManager.hideSoftInputFromWindow(
						submitrtext.getWindowToken(), 0);
				submitrtext.setText("");
				new IAskAycTask().execute("/rest2/event/ask", sb.toString(),
						mhandler, ASK_DOC);
			}
			submitrealdiv.setVisibility(View.GONE);

			submitshowdiv.setVisibility(View.VISIBLE);
		}
	}

	// 转义后可安全放入 JSON 字符串值中（不含两端引号）
	private static String escapeJson(String value) {
		// JSONObject.quote returns the value wrapped in double quotes with its special characters
		// escaped, and dropping the first and last characters leaves the escaped body. Example:
		// a"b is quoted as "a\"b" and returned as a\"b.
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	@Override
	public void onBackPressed() {
		if (form == null)
			goAndFinish(HomeActivity.class, 0);
		else
			goAndFinish(IaskMainActivity.class, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 comes from the ask listener's login redirect; after a successful login
		// the balance is read again from the shared account.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			myChips = IaskMainActivity.curaccoun.chips;
		}
	}

	/**
	 * Posts the typed comment as an answer to questionid and clears the input; the reply arrives
	 * as SUB_ANSWER. Ten seconds later AUTO_FETCH_ASK_DETAIL fetches that question again so its
	 * row can show the new answer.
	 */
	private void submitQuestion(String questionid) {
		String question = submitrtext.getText().toString();
		submitrtext.setText("");
		String userid = IaskMainActivity.curaccoun.serverid;
		StringBuffer sb = new StringBuffer("{\"qaAnswer\":{").append(
				"\"content\":\"").append(escapeJson(question))
				.append("\",\"questionid\":\"").append(questionid).append(
						"\",\"captcha\":\"yzm\",\"appType\":\"1").append(
						"\",\"userid\":\"").append(userid).append("\"}}");
		new IAskAycTask().execute("/rest2/event/answer", sb.toString(),
				mhandler, SUB_ANSWER);
		Message msg = mhandler.obtainMessage();
		msg.what = AUTO_FETCH_ASK_DETAIL;
		msg.obj = questionid;
		mhandler.sendMessageDelayed(msg, 10000);
	}

	/**
	 * Background POST helper. The params are url, body, handler, what code and context, and the
	 * last two are optional. It returns a parsed object for the list, event and question-detail
	 * codes, the raw reply text for other codes or when parsing fails, and "" when the post
	 * returns null or throws.
	 */
	class IEventAycTask extends AsyncTask<Object, Object, Object> {
		Context mContext;
		private Handler mHandler;
		private String url;
		private String data;
		int msgwhat = -1;

		@Override
		protected Object doInBackground(Object... params) {
			try {
				url = (String) params[0];
				data = (String) params[1];
				if (params[2] != null) {
					mHandler = (Handler) params[2];
				}
				if (params.length > 3) {
					msgwhat = (Integer) params[3];
				}
				if (params.length > 4) {
					mContext = (Context) params[4];
				}
				QLog.debug("IAskAycTask   send=======", data);
				HttpResource hr = new HttpResource();
				HttpResult result = hr.post(url, data,
						GlobalContext.getDeviceID(), "json");
				QLog.debug("IAskAycTask   reciver============",
						result == null ? "result==null " : result.getResult());
				if (result != null) {
					try {
						// List replies are merged into the question table under the event id taken
						// from the last URL segment, as in /rest2/event/qList/<id>, and the
						// event's full stored list is returned instead of just the page. An empty
						// page is returned as it is, without touching the table. This path uses
						// the context parameter.
						if (msgwhat == QUESTION_LIST
								|| msgwhat == QUESTION_LIST_PRE) {
							ArrayList<QuestBean> list = IAskParse
									.parsetQuestList(result.getResult());
							if (list.size() > 0) {
								int index = url.lastIndexOf("/");
								String eventid = url.substring(index + 1);
								IAskEventQuestDAO dao = new IAskEventQuestDAO(
										mContext);
								dao.insertData(list, eventid);
								list = dao.fetchAllDataByEventID(eventid);
								dao.close();
							}
							return list;
						} else if (msgwhat == EVENT_DETAIL) {
							return IAskParse.paserOneEvent(result.getResult());
						} else if (msgwhat == FETCH_ASK_DETAIL) {
							return IAskParse.parseAnswerDetail(result
									.getResult());
						}
					} catch (Exception ee) {
						QLog.debug("&&&&&&&&&&&&&&&&&&&&&&&&", ""
								+ result.getResult());
						ee.printStackTrace();
					}
					// A parse failure falls through to here, so the handler gets the raw text, and
					// its instanceof checks skip it.
					return result.getResult();
				}
			} catch (Exception e) {
			}
			return "";
		}

		@Override
		protected void onPostExecute(Object result) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.obj = result;
				if (msgwhat != -1) {
					msg.what = msgwhat;
				}
				// handleMessage is called directly instead of sending the message, so the reply is
				// handled at once on the UI thread inside onPostExecute. Without a what code the
				// message keeps what 0, which matches no branch.
				mHandler.handleMessage(msg);
			}
		}
	}

	/**
	 * Adapter over the activity's questList. Each row shows a question, a vote button, an
	 * answer-count button and one preview answer; rows whose question id is in opened also list
	 * the other answers and a comment button.
	 */
	class EventQuestionAdapter extends BaseAdapter {
		private ArrayList<QuestBean> questList;
		/**
		 * Ids of questions whose answer list is expanded; only the keys are read.
		 */
		HashMap<String, String> opened = new HashMap<String, String>();
		private Context mContext;
		TextView ask_id;
		TextView ask_name;
		TextView ask_content;
		TextView doc_name;
		TextView doc_ansewer;
		TextView sameask;
		TextView answer;
		ImageView ask_img;
		ImageView doc_img;
		ImageView ask_person_head;
		ListView list;
		protected ManagerAsyncImageLoader mAsyncImageLoader;
		View.OnClickListener listner;

		EventQuestionAdapter(Context pcontext, ListView list) {
			mContext = pcontext;
			this.list = list;
			mAsyncImageLoader = new ManagerAsyncImageLoader();
		}

		EventQuestionAdapter(Context pcontext, ListView list,
				boolean pneedrefresh, View.OnClickListener plistner) {
			mContext = pcontext;
			this.list = list;
			mAsyncImageLoader = new ManagerAsyncImageLoader();
			this.listner = plistner;
		}

		@Override
		public int getCount() {
			return questList != null ? questList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return questList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the question id parsed as a number, or 0 when it does not parse.
			long l = 0;
			try {
				l = Long.parseLong(questList.get(position).id);
			} catch (Exception e) {
			}
			return l;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call and convertView is not used. findViewByIds then
			// points the adapter's view fields at this row, so callbacks that run later find their
			// views by tag or through a captured local instead of those fields.
			View view = LinearLayout.inflate(mContext,
					R.layout.iask_evendetail_item, null);
			findViewByIds(view, position);
			final QuestBean bean = questList.get(position);
			ask_name.setText(bean.username);
			ask_id.setText(bean.userid);
			ask_content.setText(bean.content);
			// Only image paths longer than 5 characters are loaded. The callback looks the view up
			// by its URL tag, so a drawable that arrives later goes to whichever view still
			// carries that URL, if any.
			if (bean.img != null && bean.img.length() > 5) {
				String url = GlobalContext.PROJECT_SERVER + bean.img;
				ask_img.setTag(url);
				Drawable pic = mAsyncImageLoader.loadDrawable(url,
						new ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								if (imageDrawable != null
										&& eventListView.findViewWithTag(imageUrl) instanceof ImageView) {
									((ImageView) eventListView
											.findViewWithTag(imageUrl))
											.setBackgroundDrawable(imageDrawable);
								}
							}
						});
				if (pic != null) {
					ask_img.setBackgroundDrawable(pic);
				}
			}
			// A vote stored locally shows the "already asked too" label with the count in a plain
			// pink style; otherwise the row shows the "ask too" label with the count.
			if (MyPrefs.getQuestionVote(mContext, bean.id) != null) {
				sameask.setText("已同问" + bean.sameNum);
				sameask.setBackgroundDrawable(null);
				sameask.setTextColor(Color.rgb(0xf1, 0xa6, 0xa2));
			} else {
				sameask.setText("同问" + bean.sameNum);
			}
			sameask.setTag(position);
			sameask.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
						startActivity(new Intent(mContext, IAskRegActivity.class));
					} else if (eventdetail.leastchips.length() > 0
							&& Integer.parseInt(eventdetail.leastchips) > Integer
									.parseInt(myChips)) {
						Toast.makeText(mContext, "积分不足", Toast.LENGTH_LONG)
								.show();
					} else if (!IsConnent.isConnect(mContext)) {
						Toast.makeText(mContext, "没有网络，请设置你的手机网络！",
								Toast.LENGTH_LONG).show();
					} else {
						// Voting needs login, enough points, network, a question that is not the
						// user's own, and waitData clear. The vote is stored in MyPrefs and
						// sameNum is raised locally before the server answers, for example "4"
						// becomes "5"; the SAME_ASK reply only shows a toast and clears waitData.
						QuestBean _bean = questList
								.get((Integer) v.getTag());
						if (_bean.userid
								.equals(IaskMainActivity.curaccoun.serverid)) {
							Toast.makeText(mContext, "这个问题是你自己的，不能同问自己的",
									Toast.LENGTH_LONG).show();
						} else {
							if (waitData == false) {
								waitData = true;
								String id = _bean.id;
								if (MyPrefs
										.getQuestionVote(mContext, id) == null) {
									v.getRootView()
											.findViewById(
													R.id.iask_event_ask)
											.setBackgroundResource(
													R.drawable.iask_event_sameask_bk);
									MyPrefs.setQuestionVote(mContext, id);
									new IEventAycTask()
											.execute(
													"/rest2/vote/addVote",
													BuildParamUtils.getVote(
															IaskMainActivity.curaccoun.serverid,
															id), mhandler,
													SAME_ASK);
									_bean.sameNum = String
											.valueOf(Integer
													.parseInt(_bean.sameNum) + 1);
									notifyDataSetChanged();
								} else {
									waitData = false;
									Toast.makeText(mContext, "您已经同问过了",
											Toast.LENGTH_LONG).show();
								}
							}

						}
					}
				}
			});
			answer.setText(bean.answer_num);
			answer.setTag(Integer.valueOf(position));
			answer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String id = questList
							.get((Integer) v.getTag()).id;
					// The answer button toggles the answer list. An opened row is collapsed
					// locally. A closed one fetches the question detail and is marked opened at
					// once, so it expands when the FETCH_ASK_DETAIL reply refreshes the list.
					if (opened.containsKey(id)) {
						opened.remove(id);
						notifyDataSetChanged();
					} else if (waitData == false) {
						waitData = true;
						if (!IsConnent.isConnect(mContext)) {
							waitData = false;
							Toast.makeText(mContext, "没有网络，请设置你的手机网络！",
									Toast.LENGTH_LONG).show();
						} else {
							String s = " ";
							new IEventAycTask()
									.execute(
											"/rest2/qa/qDetail/"
													+ questList
															.get(((Integer) v
																	.getTag()).intValue()).id,
											s, mhandler, FETCH_ASK_DETAIL);
							listopne.setChecked(true);
							topView.setVisibility(View.GONE);
							opened.put(questList.get(
									((Integer) v.getTag()).intValue()).id, "");
						}
					}
				}
			});
			// 优先显示医生（type 为 "2"）的回答
			if (bean.answerlist.size() > 0) {
				AnswerInforBean answer = bean.answerlist.get(0);
				int size = bean.answerlist.size();
				for (int i = 0; i < size; i++) {
					if (bean.answerlist.get(i).type.equals("2")) {
						answer = bean.answerlist.get(i);
						break;

					}
				}
				// docanswerid records which answer the preview shows, so openData does not list it
				// again.
				bean.docanswerid = answer.answerid;
				doc_name.setText(answer.username);
				doc_ansewer.setText(answer.content);
				if (answer.type.equals("2")) {
					doc_img.setBackgroundResource(R.drawable.iask_doctor_default);
				}
				if (answer.img != null && answer.img.length() > 0) {
					String url = GlobalContext.PROJECT_SERVER + answer.img;
					doc_img.setTag(url);
					final ImageView rowDocImg = doc_img;
					Drawable pic = mAsyncImageLoader.loadDrawable(url,
							new ImageCallback() {
								@Override
								public void imageLoaded(Drawable imageDrawable,
										String imageUrl) {
									if (imageDrawable != null) {
										rowDocImg.setBackgroundDrawable(imageDrawable);
									}
								}
							});
					if (pic != null) {
						doc_img.setBackgroundDrawable(pic);
					}
				}

			}

			// A readnum that differs from answer_num means there are unseen answers and gets the
			// red icon; the two match once a detail fetch sets readnum.
			if (bean.readnum.equals(bean.answer_num)) {
				((TextView) view.findViewById(R.id.iask_event_docmsg))
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.iask_even_comment, 0, 0, 0);
			} else {
				((TextView) view.findViewById(R.id.iask_event_docmsg))
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.iask_answer_img_red, 0, 0, 0);
			}
			if (opened.containsKey(bean.id)) {
				((TextView) view.findViewById(R.id.iask_event_docmsg))
						.setBackgroundResource(R.drawable.iask_event_anslist);
				openData(view, position);
			}
			// Only the last row shows the load-more footer, whose clicks go to the activity's
			// onClick.
			if (position == getCount() - 1) {
				view.findViewById(R.id.iask_bottom_more).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.iask_bottom_more).setOnClickListener(
						IAskEventDetailActivity.this);
				view.findViewById(R.id.iask_root_loadmore).setOnClickListener(
						IAskEventDetailActivity.this);

			}

			return view;
		}

		/**
		 * Returns true if any answer has type "2", false for an empty list.
		 */
		public boolean findDocanswer(ArrayList<AnswerInforBean> answerlist) {

			int size = answerlist.size();
			for (int i = 0; i < size; i++) {
				if ("2".equals(answerlist.get(i).type)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * 用于设置数据源 ： plist
		 * 
		 * @param plist
		 *            :数据源
		 */
		public void setData(ArrayList<QuestBean> plist) {
			// Keeps the caller's list object, so changes made through the adapter, such as vote
			// counts, also appear in the activity's list.
			questList = plist;
		}

		/**
		 * Adds to the row's iask_event_appendask container every answer except the doctor answer
		 * already used as the preview (type "2" with id docanswerid). Example: answers user A,
		 * doctor D in the preview, user B add A and B. The entry for the last item of answerlist
		 * hides its divider.
		 */
		private void openData(View v, int position) {

			ViewGroup parent = (ViewGroup) v.getRootView().findViewById(
					(R.id.iask_event_appendask));
			QuestBean bean = questList.get(position);
			int size = bean.answerlist.size();
			for (int i = 0; i < size; i++) {
				AnswerInforBean answer = bean.answerlist.get(i);
				if (!(answer.type.equals("2") && bean.docanswerid
						.equals(answer.answerid))) {
					View child = LinearLayout.inflate(mContext,
							R.layout.iask_event_answeritem, null);
					LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					((TextView) child.findViewById(R.id.i_ask_person_name))
							.setText(answer.username);
					((TextView) child.findViewById(R.id.i_ask_person_mark))
							.setText(answer.userid);
					((TextView) child.findViewById(R.id.i_ask_question))
							.setText(answer.content);
					ImageView answerimgaa = (ImageView) child
							.findViewById(R.id.i_ask_person_head);
					if (answer.img != null && answer.img.length() > 0) {
						String url = GlobalContext.PROJECT_SERVER + answer.img;
						answerimgaa.setTag(url);
						Drawable pic = mAsyncImageLoader.loadDrawable(url,
								new ImageCallback() {
									@Override
									public void imageLoaded(
											Drawable imageDrawable,
											String imageUrl) {
										if (imageDrawable != null
												&& eventListView.findViewWithTag(imageUrl) instanceof ImageView) {
											((ImageView) eventListView
													.findViewWithTag(imageUrl))
													.setBackgroundDrawable(imageDrawable);
										}
									}
								});
						if (pic != null) {
							answerimgaa.setBackgroundDrawable(pic);
						}
					}
					if (i == (size - 1)) {
						child.findViewById(R.id.iask_event_item_hordiv)
								.setVisibility(View.GONE);
					}

					parent.addView(child, lp);
				}
			}
			parent.requestLayout();
			parent.setVisibility(View.VISIBLE);
			parent.findViewById(R.id.iask_eventcomment).setTag(bean.id);
			parent.findViewById(R.id.iask_eventcomment).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
								startActivity(new Intent(mContext,
										IAskRegActivity.class));
							} else {
								// The question id moves from this button's tag to the submit
								// button, and processSubmit reads it to post a comment instead of
								// a new question. autoOpenSub records whether the floating bar was
								// hidden here, so it can be shown again later.
								submitbtn.setTag(v.getTag());
								submitrealdiv.setVisibility(View.VISIBLE);
								if (submitshowdiv.getVisibility() == View.VISIBLE) {
									submitshowdiv.setVisibility(View.GONE);
									autoOpenSub = true;
								} else {
									autoOpenSub = false;
								}
								submitrtext.requestFocus();
								submitrtext.setHint("请输入评论");
								InputMethodManager mInputMethodManager = (InputMethodManager) mContext
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								mInputMethodManager.toggleSoftInput(0, 0);
							}
						}
					});
		}

		/**
		 * Points the adapter's view fields at the given row; postion is not read.
		 */
		private void findViewByIds(View view, int postion) {
			ask_name = (TextView) view.findViewById(R.id.iask_event_name);
			ask_id = (TextView) view.findViewById(R.id.iask_event_id);
			ask_content = (TextView) view
					.findViewById(R.id.iask_event_askcontent);
			doc_name = (TextView) view.findViewById(R.id.iask_event_docname);
			doc_ansewer = (TextView) view
					.findViewById(R.id.iask_event_answercontent);
			sameask = (TextView) view.findViewById(R.id.iask_event_sameask);
			answer = (TextView) view.findViewById(R.id.iask_event_docmsg);
			ask_img = (ImageView) view.findViewById(R.id.iask_event_askhead);
			doc_img = (ImageView) view.findViewById(R.id.iask_event_dochead);
		}

	}
}
