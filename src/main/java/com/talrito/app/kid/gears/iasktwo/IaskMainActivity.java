/*
 * Runs the question-and-answer home screen: two question channels fetched from
 * "/rest2/qa/qListNew/1" and "/rest2/qa/qListNew/2", plus a followed-activity channel handled by
 * an Attention object, all under a header gallery of events from "/rest2/event/showsite". The
 * isqdzq and isAttention flags and the static page counter record which channel is showing. Tab
 * clicks, pull-to-refresh and load-more read them to pick an endpoint, and QuestionTask checks
 * them again when its reply arrives. Each question channel keeps its rows in its own list, so
 * switching tabs can reuse them without a new request. A Handler drives the gallery's dot
 * indicator and the unread-message fetch, whose reply flows through MessageStateTag into a shared
 * observable and then into the menu bar badge; a daily sign-in query at creation can lead to a
 * sign-in dialog and a sign-in request.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapters.AttentionAdapter;
import com.talrito.app.kid.adapters.ShowsiteAdatper;
import com.talrito.app.kid.beans.AnnationIwEventVO;
import com.talrito.app.kid.beans.IwAnswerQuestionEventVO;
import com.talrito.app.kid.beans.IwAttentionUserEventVO;
import com.talrito.app.kid.beans.IwJoinGroupEventVO;
import com.talrito.app.kid.beans.IwPraiseAnswerEventVO;
import com.talrito.app.kid.beans.IwPublishQuestionEventVO;
import com.talrito.app.kid.beans.MessageStatusVO;
import com.talrito.app.kid.beans.ReplyBean;
import com.talrito.app.kid.beans.TopicBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iask2Bean.GiftEvent;
import com.talrito.app.kid.gears.iask2Bean.IaskActionBean;
import com.talrito.app.kid.gears.iask2Bean.IaskPageBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.gears.iask2Bean.IaskQuestionBean;
import com.talrito.app.kid.gears.iask2Bean.SignInfo;
import com.talrito.app.kid.image.ImageLoader;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.MyMessageStatusPrefs;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.receiver.SyncDataFinishReceiver;
import com.talrito.app.kid.sqlite.bean.IAskAccountBean;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.IntentUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.ManagerAsyncImageLoader.ImageCallback;
import com.talrito.app.kid.util.MobileUtils;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.patten.observable.CheckMessageStatusObservable;
import com.talrito.app.patten.observer.CheckMessageStatusObserver;
import com.talrito.app.views.Attention;
import com.talrito.app.views.AdvGallery;
import com.talrito.app.views.IaskMenuBarView;
import com.talrito.app.views.MyListView;
import com.talrito.net.manager.TaskManager;
import com.talrito.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class IaskMainActivity extends BaseScreen implements OnClickListener,CheckMessageStatusObserver,
OnItemClickListener {

	public static final String ActivityTag = "IaskMainActivity";
	public static final int num = 3;
	
	/**
	 * Static, so every instance shares it; onCreate only logs its serverid, while
	 * goQuestionDetailAtMyTopic reads serverid without a null check, so it must be set before that
	 * method runs.
	 */
	public static IAskAccountBean curaccoun;
	private IaskMenuBarView iaskMenuBarView;
	QuestionTask quetionTask = null;
	ActionTask actionTask = null;
	ListItemAdapter listadapter = null;
	ShowsiteAdatper galleryadapter = null;
	protected ManagerAsyncImageLoader mAsyncImageLoader;

	/**
	 * True while the second question channel is shown; QuestionTask copies it at construction to
	 * tell which channel a reply belongs to.
	 */
	public boolean isqdzq = false;
	
	private boolean isAttention = false;
	/**
	 * Static and shared by every instance. It is reset to 0 by tab switches and pull-to-refresh
	 * and raised by one on each load-more. QuestionTask reads it both before the request (to show
	 * the spinner) and after the reply (to decide whether to clear the cache).
	 */
	public static int page = 0;
	/**
	 * Cached rows of the first question channel; ListItemAdapter is given this same list object,
	 * so rows added here appear after notifyDataSetChanged.
	 */
	ArrayList<Object> list_JCTJ = new ArrayList<Object>();
	/**
	 * Cached rows of the second question channel, handled the same way as list_JCTJ.
	 */
	ArrayList<Object> list_QDZQ = new ArrayList<Object>();
	ArrayList<IaskActionBean> list_action = null;
	public static int totalnews = 0;
	

	private HttpBaseRequest request;
	/**
	 * 10 * 60 * 1000 is 600000 milliseconds, ten minutes.
	 */
	public static final int ACTION_FETCHTIME = 10 * 60 * 1000;
	public static final int GREEN_FETCHTIME = 10 * 60 * 1000;
	public static final int QUESTION_LIST_PRE = 12;
	/**
	 * Handler message code for the gallery dot refresh, which reposts itself every
	 * REFRESH_SEL_TIME (5000 ms) once ActionTask has loaded items.
	 */
	private final int REFRESH_SEL = 10;
	private final int REFRESH_SEL_TIME = 5000;

	/**
	 * Handler message code that triggers getMessageState; onResume sends it once per resume.
	 */
	private static final int CIRCLE_GET_MESSAGESTATUS = 100;

	/**
	 * Set by ActionTask when the gallery loaded; switching back to the first channel re-shows the
	 * gallery only when this is true.
	 */
	public boolean isShowAction = false;
	private CheckMessageStatusObservable checkMessageStatusObservable = null;
	private SyncDataFinishReceiver receiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The home button in the title bar opens HomeActivity and finishes this screen, the same
		// path the back key takes in onKeyDown.
		setTopTitle(R.string.iask_main_title, 0, R.drawable.sna_home,
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	go(HomeActivity.class);
                    	finish();
                    }
                }, 0, 0, null, R.drawable.diary_title_bg);
		setContent(R.layout.iask_main_new);
		
		// Must run before init, because init adds the inflated header to iask_main_list and the
		// tasks it starts write into views found here.
		findViewByIds();
		
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		mAsyncImageLoader.setImg(10, 10);
		
		// The adapters are created before init so the tasks started there have something to fill
		// when their results arrive.
		listadapter = new ListItemAdapter();
		galleryadapter = new ShowsiteAdatper(this);
		init(); 
		
		if (curaccoun != null&&curaccoun.serverid!=null) {
			QLog.debug(TAG , "cur usrer id======"+curaccoun.serverid);
		}
		
		// The sign-in query runs only for a logged-in user who, per the preferences, has not
		// signed in today; a successful check or sign-in stores today so later launches skip it.
		if(checkLogon() && !IAskMyActionPre.haveSignIfToday(this)){
			new GetSignInfoTask().execute("");
		}
		// The observer and the receiver registered here are removed again in onDestroy.
		registerCheckMessageStatusObservable();
		receiver = new SyncDataFinishReceiver(this);
		// The receiver only listens for an action string equal to this class's full name and is
		// registered as not exported, so only this app can deliver it.
		registerReceiver(receiver, new android.content.IntentFilter("com.talrito.app.kid.gears.iasktwo.IaskMainActivity"), android.content.Context.RECEIVER_NOT_EXPORTED);
		StatisticsDAO.insertDataByNumber(this,"2100");
	}

	/**
	 * Posts a request for message counts with appType "1"; the reply is handled by
	 * MessageStateTag.refreshUI, which stores it in the observable and updates the badge.
	 */
	private void getMessageState(){
		String moduleUrl = "/rest2/pm/messageStatus";
		String data = "{\"messageStatusVO\":{\"appType\":\"1\"}}";
		request = Wxxr.getInstance().getMessageState(moduleUrl, data, null);
		TaskManager.startHttpRequest(request, new MessageStateTag(), MessageStatusVO.class);
	}
	
	/**
	 * Seeds the shared observable with an empty MessageStatusVO, then registers this screen as an
	 * observer; onDestroy removes it.
	 */
	private void registerCheckMessageStatusObservable() {
		checkMessageStatusObservable = CheckMessageStatusObservable.getInstance();
		MessageStatusVO vo = new MessageStatusVO();
		checkMessageStatusObservable.setData(vo);
		checkMessageStatusObservable.registerObserver(this);
	}
	
	/**
	 * Pushes whatever status the observable currently holds into updateMessageStatus; a null
	 * status leaves the badge as it is.
	 */
	private void CircleGetMessageStatus(){
		MessageStatusVO messageStatus = checkMessageStatusObservable.getData();
		if(messageStatus != null){
			updateMessageStatus(messageStatus);
		} 
	}
	
	@Override
	public void updateMessageStatus(MessageStatusVO vo){
		if(vo != null){
			int messageNum = vo.getMsgTotalNum();
			int readNum = MyMessageStatusPrefs.getReadNums();
			if(((vo.getMsgTotalNum() > 0 && (messageNum - readNum > 0))
					|| vo.getUnreadNotifyNum() > 0) || (vo.getUnreadPersonalMsgNum()>0)
				) {
				iaskMenuBarView.setMessageState(View.VISIBLE);
    		} else {
    			iaskMenuBarView.setMessageState(View.GONE);
    		}
		}
	}
	
	/**
	 * Builds a new Attention on every call, bound to the main list and image loader, which
	 * replaces the previous one along with the data it held.
	 */
	private void loadAttentionDatas(boolean isFrist , ProgressBar progressBar) {
		attention = new Attention(this , iask_main_list , mAsyncImageLoader);
		attention.setFirstLoadingAttentions(isFrist, progressBar);
		attention.LoadingData(this);
	}
	
	@Override
	protected void onPause() {
		// Pauses image loads tagged with this screen's TAG; onResume makes this TAG current again.
		ImageLoader.getInstance().pause(TAG);
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// The menu bar is looked up again on every resume and the homepage tab reselected, since
		// it is used by updateMessageStatus when status replies arrive.
		iaskMenuBarView = (IaskMenuBarView) findViewById(R.id.iask_menu_bar);
		iaskMenuBarView.setSelectedID(R.id.bar_homepage);
		
		ImageLoader.getInstance().setCurrentActivity(TAG);
		// Each resume triggers one fresh message-status request through the handler.
		handler.sendEmptyMessage(CIRCLE_GET_MESSAGESTATUS);
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancels this screen's image loads and empties the shared image cache before teardown.
		ImageLoader.getInstance().cancel(TAG);
		ImageLoader.getInstance().getImageCache().mImages.clear();
		// Removing both pending message codes stops the self-reposting gallery refresh and any
		// queued status fetch from touching views after destroy.
		handler.removeMessages(CIRCLE_GET_MESSAGESTATUS);
		handler.removeMessages(REFRESH_SEL);
		checkMessageStatusObservable.removeObserver(this);
		if (receiver != null) {
			// The receiver is set to null after unregistering so it is unregistered at most once.
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
		clearData();
	}
	
	/**
	 * Empties the channel caches, the image loader and the attention data; each list is
	 * null-checked because list_action starts as null.
	 */
	protected void clearData() {
		if (list_JCTJ != null) {
			list_JCTJ.clear();
		}
		if (list_QDZQ != null) {
			list_QDZQ.clear();
		}
		if (list_action != null) {
			list_action.clear();
		}
		mAsyncImageLoader.clearImage();
		if (attention != null) {
			attention.clearAttentionDatas();
		}
	}

	/**
	 * Starts the gallery request and the first channel's question request for the current page,
	 * then adds the header before any adapter is set by the replies.
	 */
	private void init() {
		actionTask = new ActionTask();
		actionTask.execute("/rest2/event/showsite"
				, BuildParamUtils.getQaShowsite());
		quetionTask = new QuestionTask();
		quetionTask.execute("/rest2/qa/qListNew/1" ,
				BuildParamUtils.getQaQuestion(page));
		iask_main_list.addHeaderView(header);
	}

	private RefreshListView iask_main_list;
	ProgressBar progressbar;
	private LinearLayout iask_action_bai ;
	private AdvGallery iask_action_list ;
	public RelativeLayout rl_iask_main_error_info;
	private TextView tv_error_text;
	private TextView tv_error_text2;
	private void findViewByIds() {
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		rl_iask_main_error_info = (RelativeLayout) findViewById(R.id.rl_iask_main_error_info);
		tv_error_text = (TextView) findViewById(R.id.tv_error_text);
		tv_error_text2 = (TextView) findViewById(R.id.tv_error_text2);
		
		
		iask_jctj = (ImageButton) findViewById(R.id.iask_jctj);
		// The first channel starts selected, matching isqdzq and isAttention both being false at
		// start.
		iask_jctj.setSelected(true);
		iask_jctj.setOnClickListener(this);

		iask_qdzq = (ImageButton) findViewById(R.id.iask_qdzq);
		iask_qdzq.setOnClickListener(this);
		
		iask_my_attention = (ImageButton) findViewById(R.id.iask_my_attention);
		iask_my_attention.setOnClickListener(this);

		IaskMenuBarView v = (IaskMenuBarView) findViewById(R.id.iask_menu_bar);
		v.setBaseScreen(this);
		v.setSelectedID(R.id.bar_homepage);

		header = LayoutInflater.from(this).inflate(R.layout.iask_new_gitem, null);
		iask_action_list = (AdvGallery) header.findViewById(R.id.iask_action_list);
		iask_action_bai = (LinearLayout) header.findViewById(R.id.iask_action_bai);
		// Gallery selections update the dot row through GallerySelectedListenter.
		iask_action_list.setOnItemSelectedListener(new GallerySelectedListenter());

		iask_action_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked gallery bean and its action string are handed to goAction.
				IaskActionBean bean = (IaskActionBean) galleryadapter.getItem(position);
				goAction(bean.getAction() , bean);
			}
		});

		iask_main_list = (RefreshListView) findViewById(R.id.iask_main_list);
		// Load-more clicks come back to this activity's onClick and are handled under the
		// iask_root_loadmore case.
		iask_main_list.setMoreClick(this);
		iask_main_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Pull-to-refresh restarts from page 0 and refetches whichever channel is showing;
				// the attention channel hides the spinner and lets Attention refresh itself.
				page = 0;
				progressbar.setVisibility(View.VISIBLE);
				if (isqdzq) {
					quetionTask = new QuestionTask();
					quetionTask.execute("/rest2/qa/qListNew/2" ,
							BuildParamUtils.getQaQuestion(page));
				} else if (isAttention) {
					progressbar.setVisibility(View.GONE);
					attention.refreshData();
				} else {
					quetionTask = new QuestionTask();
					quetionTask.execute("/rest2/qa/qListNew/1" , 
							BuildParamUtils.getQaQuestion(page));
				}
			}
		});

		iask_main_list.setOnItemClickListener(this);
	}

	/**
	 * Question rows are looked up through parent.getAdapter() rather than listadapter, so the
	 * position is resolved by the adapter the list reports, which accounts for the header row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isAttention) {//关注
			processAttentionOnClick(parent, position);
		} else {//精彩推荐
			IaskQuestionBean bean = (IaskQuestionBean) parent.getAdapter()
					.getItem(position);
			goQuestionDetail(this, bean, false);
		}
	}
	
	/**
	 * Routes a followed-activity row by its event type. Types "1" and "2" open the topic screen
	 * for an answer id with hosttype "2", types "6" and "8" open it for a question id with
	 * hosttype "1", and type "3" uses the gift's data id and its own host type. Type "7" opens the
	 * group page and type "5" the user's page; any other type does nothing.
	 */
	private void processAttentionOnClick(AdapterView<?> parent, int position){
		String hostid = "";
		String hosttype = "";
		Intent t = new Intent(mContext , TopicAndResultActivity.class);
		AnnationIwEventVO item ;
		// Rows inside a nested MyListView carry their event in the list's tag; otherwise the event
		// comes from the adapter at the position.
		if(parent instanceof MyListView){
			MyListView temp = (MyListView)parent;
			item = (AnnationIwEventVO) temp.getTag();
		}else{
			item = (AnnationIwEventVO) parent.getAdapter().getItem(position);
		}
		
		String type = item.getEventType();
		if (type.equals("1")||type.equals("2")) {//回答 评论回答
			String ptype = "2";
			String pid = "";
			// If the detail bean is neither an answer nor a praise event, pid stays "" and the
			// screen opens with an empty hostid.
			Object obj = item.getDetailBean();
			if (obj instanceof IwAnswerQuestionEventVO) {
				IwAnswerQuestionEventVO bean = (IwAnswerQuestionEventVO) obj;
				pid = bean.getAnswer_id();
			}
			if (obj instanceof IwPraiseAnswerEventVO) {
				IwPraiseAnswerEventVO bean = (IwPraiseAnswerEventVO) obj;
				pid = bean.getAnswer_id();
			}

			// Concatenating with "" turns a null id into the text "null" rather than a null extra.
			hostid = "" + pid;
			hosttype = "" + ptype;
			t.putExtra("hostid", hostid);
			t.putExtra("hosttype", hosttype);
			t.putExtra("from", "WatchPicture");
			startActivity(t);
		}else if(type.equals("6") || type.equals("8")){ //发问题
			// For event type "6" with question id "42", this yields hostid "42" and hosttype "1".
			IwPublishQuestionEventVO bean = (IwPublishQuestionEventVO) item.getDetailBean();
			String pid = bean.getQ_id();
			String ptype = "1";
			hostid = "" + pid;
			hosttype = "" + ptype;
			t.putExtra("hostid", hostid);
			t.putExtra("hosttype", hosttype);
			t.putExtra("from", "WatchPicture");
			startActivity(t);
		}else if(type.equals("7")){ //加入圈子信息
			String pid = "" ;
			IwJoinGroupEventVO bean = (IwJoinGroupEventVO) item.getDetailBean();
			pid = bean.getGroupId();
			Intent intent = new Intent(mContext , CircleTopicActivity.class);
			intent.putExtra("iask_groupid", pid);
			startActivity(intent);
		}else if(type.equals("5")){//关注人
			String pid = "" ;
			IwAttentionUserEventVO bean = (IwAttentionUserEventVO) item.getDetailBean();
			pid = bean.getUser_id();
			Intent intent = new Intent(mContext , IaskPersonMainPageActivity.class);
			intent.putExtra("userid", pid);
			startActivity(intent);
		}else if(type.equals("3")){//礼物有人赠送信息
			String ptype = "2";
			String pid = "";
			GiftEvent bean = (GiftEvent) item.getDetailBean();
			pid = bean.getDataid();
			ptype = bean.getAgainstType();
			hostid = "" + pid;
			hosttype = "" + ptype;
			t.putExtra("hostid", hostid);
			t.putExtra("hosttype", hosttype);
			t.putExtra("from", "WatchPicture");
			startActivity(t);
		}
	}

	private Attention attention;
	
	/**
	 * Handles load-more, the three channel tabs and the error panel. Tab cases act only when that
	 * tab is not already selected; they reset page to 0 and reuse the cached rows when there are
	 * any, otherwise they fetch page 0.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iask_root_loadmore:
			// page is raised before the request, so the reply handler sees the new value; reaching
			// a multiple of 3 makes QuestionTask clear the cache first.
			page += 1;
			if (isqdzq) {
				quetionTask = new QuestionTask();
				quetionTask.execute("/rest2/qa/qListNew/2" ,
						BuildParamUtils.getQaQuestion(page));
			} else if(isAttention){
				progressbar.setVisibility(View.GONE);
				attention.loadMoreData();
			} else {
				quetionTask = new QuestionTask();
				quetionTask.execute("/rest2/qa/qListNew/1" ,
						BuildParamUtils.getQaQuestion(page));
			}
			break;
		case R.id.iask_jctj:
			if (!iask_jctj.isSelected()) {
				hidePromptMessage();
				isqdzq = false;
				page = 0;
				getSelectedForChannel(R.id.iask_jctj);
				if (list_JCTJ != null && list_JCTJ.size() > 0) {

					listadapter.setList(list_JCTJ);
					listadapter.notifyDataSetChanged();
					iask_main_list.setAdapter(listadapter);
					iask_main_list.setVisibility(View.VISIBLE);
					
				} else {
					quetionTask = new QuestionTask();
					quetionTask.execute("/rest2/qa/qListNew/1" , 
							BuildParamUtils.getQaQuestion(page));
				}
				// The gallery is shown again only on the first channel, and only if ActionTask
				// loaded it.
				if(isShowAction){
					iask_action_list.setVisibility(View.VISIBLE);
					iask_action_bai.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.iask_qdzq:
			if (!iask_qdzq.isSelected()) {
				hidePromptMessage();
				isqdzq = true;
				page = 0;
				getSelectedForChannel(R.id.iask_qdzq);
				
				if (list_QDZQ != null && list_QDZQ.size() > 0) {
					listadapter.setList(list_QDZQ);
					listadapter.notifyDataSetChanged();
					iask_main_list.setAdapter(listadapter);
					
					iask_main_list.setVisibility(View.VISIBLE);
				} else {
					quetionTask = new QuestionTask();
					quetionTask.execute("/rest2/qa/qListNew/2" , 
							BuildParamUtils.getQaQuestion(page));
				}
				iask_action_list.setVisibility(View.GONE);
				iask_action_bai.setVisibility(View.GONE);
			}
			break;
		case R.id.iask_my_attention:
			// A non-empty stored session cookie counts as logged in; without it the registration
			// screen opens unless it is already the top activity.
			String jsession = MyPrefs.getCook(GlobalContext.mContext);
			if(jsession != null && jsession.length() > 0) {
				if(!iask_my_attention.isSelected()){
					getSelectedForChannel(R.id.iask_my_attention);
					
					iask_action_list.setVisibility(View.GONE);
					iask_action_bai.setVisibility(View.GONE);
					hidePromptMessage();
					// With attention rows already loaded, they are shown at once and a refresh
					// runs in the background; otherwise the list is hidden behind the spinner
					// while a new Attention loads from scratch.
					if(attention != null && attention.getAnnationBeans().size() > 0){
						AttentionAdapter adapter = attention.attentionAdapter;
						adapter.setList(attention.getAnnationBeans());
						iask_main_list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// Puts the refresh header into its finished state before the background
						// refresh starts.
						iask_main_list.setState(2);
						iask_main_list.changeHeaderViewByState();
						attention.refreshData();
					}else{
						progressbar.setVisibility(View.VISIBLE);
						iask_main_list.setVisibility(View.GONE);
						loadAttentionDatas(false , progressbar);
					}
				}
			}else{
				boolean isRegister = MobileUtils.isTopActivy("IAskRegActivity");
				if(!isRegister){
					IntentUtil.start_activity_for_task(mContext, IAskRegActivity.class);
				}
			}
			break;
		// The error panel is clickable only when showPromptMessage was given a second line, and a
		// click reloads the attention channel.
		case R.id.rl_iask_main_error_info:
			progressbar.setVisibility(View.VISIBLE);
			iask_main_list.setVisibility(View.GONE);
			loadAttentionDatas(false , progressbar);
			
			
			break;
		default:
			break;
		}

	}

	

	/**
	 * Clears all three tab selections and selects the given one. It also sets isAttention, and
	 * clears isqdzq for the attention tab, while the question-tab callers set isqdzq themselves.
	 * An unknown id leaves all tabs unselected and the flags unchanged.
	 */
	private void getSelectedForChannel(int id) {
		iask_jctj.setSelected(false);
		iask_qdzq.setSelected(false);
		iask_my_attention.setSelected(false);

		if(id == R.id.iask_jctj){
			isAttention = false;
			iask_jctj.setSelected(true);
		}else if(id == R.id.iask_qdzq){
			isAttention = false;
			iask_qdzq.setSelected(true);
			
		}else if(id == R.id.iask_my_attention){
			isAttention = true;
			isqdzq = false;
			iask_my_attention.setSelected(true);
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens HomeActivity and finishes this screen; the method returns false for every key
		// and never calls super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			go(HomeActivity.class);
			finish();
		}
		return false;
	}
	
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                

            // Wraps an out-of-range selection to 0 (with 3 items, position 3 becomes 0), reselects
            // it and lights only its dot. It expects one ImageView per gallery item in
            // iask_action_bai, as ActionTask adds.
            case REFRESH_SEL:
                int size = galleryadapter.getCount();
                int pos = iask_action_list.getSelectedItemPosition();
                if (pos >= size) {
                    pos = 0;
                }
                iask_action_list.setSelection(pos);
                for (int i = 0; i < size; i++) {
                    if (i == pos) {
                        ((ImageView) iask_action_bai.getChildAt(i))
                                .setImageResource(R.drawable.baix);
                    } else {
                        ((ImageView) iask_action_bai.getChildAt(i))
                                .setImageResource(R.drawable.bais);
                    }
                }
                // Reposts itself, so this refresh repeats every 5000 ms until onDestroy removes
                // the message.
                handler.sendEmptyMessageDelayed(REFRESH_SEL, REFRESH_SEL_TIME);
                break;
            case CIRCLE_GET_MESSAGESTATUS:
            	getMessageState();
            	break;
            default:
                break;
            }
        }
    };
	

	/**
	 * Keeps the dot row in step with the gallery: the dot at the selected position gets the baix
	 * image and every other dot gets bais.
	 */
	class GallerySelectedListenter implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			int size = iask_action_bai.getChildCount();
			for (int i = 0; i < size; i++) {
				if (i == position) {
					((ImageView) iask_action_bai.getChildAt(i))
							.setImageResource(R.drawable.baix);
				} else {
					((ImageView) iask_action_bai.getChildAt(i))
							.setImageResource(R.drawable.bais);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Fetches gallery events in the background. params[0] is the path and params[1] the request
	 * body, posted with the device id and "json". The raw reply string, which may be null, goes to
	 * onPostExecute.
	 */
	class ActionTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1] , GlobalContext.getDeviceID() , "json");
			QLog.debug("iaskmain------",result.getResult()==null ?" result is null":result.getResult());
			return result.getResult();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(String result) {
			
			// Any response shorter than 4 characters counts as no data and hides the action
			// gallery and its dots. So does one that arrives after the screen starts finishing,
			// so the gallery refresh that onDestroy removed is not started again.
			if (result != null && result.length() >= 4 && !isFinishing()) {
				isShowAction = true;
				ArrayList<IaskActionBean> list = IaskParseJson
						.parseAction(result);
				galleryadapter.setGalleryList(list);
				iask_action_list.setVisibility(View.VISIBLE);
				iask_action_list.setAdapter(galleryadapter);
				// A null parsed list counts as zero items, so no dots are added.
				int size = 0;
				if (list != null) {
					size = list.size();
				}
				for(int i =0;i<size;i++){
					// One 20 by 20 dot is added per item, with the first one highlighted to match
					// the initial selection.
					ImageView im = new ImageView(mContext);
					im.setLayoutParams(new ViewGroup.LayoutParams(20,20));
					if (i==0) {
						im.setImageResource(R.drawable.baix);
					}else{
						im.setImageResource(R.drawable.bais);
					}
					im.setScaleType(ScaleType.CENTER);
					iask_action_bai.addView(im);
				}
				// Starts the repeating dot refresh 5000 ms from now.
				handler.sendEmptyMessageDelayed(REFRESH_SEL, REFRESH_SEL_TIME);
			} else {
				isShowAction = false;
				iask_action_list.setVisibility(View.GONE);
				iask_action_bai.setVisibility(View.GONE);
			}
		}

	}

	

	
	/**
	 * Fetches one page of questions for a channel. The path in params[0] picks the channel and
	 * params[1] carries the page parameters.
	 */
	class QuestionTask extends AsyncTask<String, Integer, String> {
		/**
		 * Captured when the task is constructed, so a reply can be matched to the channel that
		 * asked for it. For example, a request made on the second channel with a reply arriving
		 * after a switch to the first has qdzq true and isqdzq false, so its rows are dropped.
		 */
		boolean qdzq = isqdzq;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The full-screen spinner is shown only for the first page; later pages rely on the
			// list's own load-more state.
			if (page == 0) {
				progressbar.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			// Unlike ActionTask, this post sends no device id or format argument.
			HttpResult result = hr.post(params[0], params[1]);
			return result.getResult();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(String result) {
			
			// Results that arrive after the activity starts finishing are dropped without touching
			// any views, and rows for a channel no longer shown are dropped.
			if(!isFinishing()){
				if (result != null && qdzq == isqdzq && !isAttention) {
					IaskPageBean bean = IaskParseJson.parseQuestionPage(result);
					int index = 0;
					// While this flag is set, a non-empty parsed page replaces list_QDZQ outright
					// before the normal merge below, and the flag is then cleared.
					if (isFirstLodingQDZQ) {
						if (bean.getJsonList() != null && bean.getJsonList().size() > 0) {
							list_QDZQ = bean.getJsonList();
						}
						isFirstLodingQDZQ = false;
					}
					if (isqdzq) {
						ArrayList<Object> list = bean.getJsonList();
						// On pages 0, 3, 6 and so on, a non-empty reply clears the cache first.
						// Pages 1 and 2 append to page 0's rows, while page 3 starts over with
						// only its own rows.
						if (page % 3 == 0 && list.size() > 0) {
							list_QDZQ.clear();
							
						}
						// index is the last cached row before the append and becomes the scroll
						// position; with 12 cached rows it is 11. This channel sets it only when
						// there are at least two rows, the other one whenever there are any.
						if (list_QDZQ.size() > 1) {
							index = list_QDZQ.size()-1;
						}
						// Appends only when the cache is empty or the last ask date differs
						// between the cache and the new page, so the same page arriving twice is
						// not added again; an empty page adds nothing.
						if (list_QDZQ.size() == 0||(list.size() > 0 && !(((IaskQuestionBean)list_QDZQ.get(list_QDZQ.size()-1)).getAskDate()).equals(((IaskQuestionBean)list.get(list.size()-1)).getAskDate())) ) {
							for (Object obj : list) {
								list_QDZQ.add(obj);
							}
						}
						listadapter.setList(list_QDZQ);
					} else {
						ArrayList<Object> list = bean.getJsonList();
						if (page % 3 == 0 && list.size() > 0) {
							list_JCTJ.clear();
						}
						// index follows the same rule as in the other channel, but is set as soon
						// as one row is cached.
						if (list_JCTJ.size() != 0) {
							index = list_JCTJ.size()-1;
						}
						if (list_JCTJ.size() == 0||(list.size() > 0 && !(((IaskQuestionBean)list_JCTJ.get(list_JCTJ.size()-1)).getAskDate()).equals(((IaskQuestionBean)list.get(list.size()-1)).getAskDate()))) {
							for (Object obj : list) {
								list_JCTJ.add(obj);
							}
						}
						listadapter.setList(list_JCTJ);
					}
					
					// The adapter is set again each time because the tabs may have put the
					// attention adapter on the list meanwhile.
					iask_main_list.setAdapter(listadapter);
					listadapter.notifyDataSetChanged();
					iask_main_list.setSelection(index);
					
					// The load-more button is hidden when the reply says there is no next page.
					if (!bean.isHasNextPage()) {
						iask_main_list.setMoreButtoIsGon(true);
					} else {
						iask_main_list.setMoreButtoIsGon(false);
					}
				} else if (result == null) {
					Toast.makeText(mContext, "请检查网络或暂无数据！", Toast.LENGTH_SHORT).show();
				}
				// Whatever happened to the reply, the refresh and load-more states end and the
				// spinner hides.
				iask_main_list.onRefreshComplete();
				progressbar.setVisibility(View.GONE);
				iask_main_list.setFecthMoreOk();
			}

		}

	}
	
	/**
	 * 判断当前是否第一次加载装载圈子信息；
	 */
	boolean isFirstLodingQDZQ = false;

	/**
	 * Renders question rows in two layouts. setList keeps the caller's list object, so later
	 * changes to a channel cache show after notifyDataSetChanged.
	 */
	class ListItemAdapter extends BaseAdapter implements OnClickListener {

		ArrayList<Object> list = null;

		public void setList(ArrayList<Object> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public int getViewTypeCount() {
			// getItemViewType returns only 0 or 1, both below this count as view recycling
			// requires.
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Returns 1 (normal layout) unless the question type is 5 or its doctor sign is -1, which
		 * give 0 (doctor layout). For example type "1" with sign "0" gives 1 and type "5" gives 0.
		 * Both fields must be numeric strings, since Integer.valueOf throws NumberFormatException
		 * otherwise.
		 */
		@Override
		public int getItemViewType(int position) {
			IaskQuestionBean bean = (IaskQuestionBean) list.get(position);
			int sign = Integer.valueOf(bean.getDoctorSign());
			return (Integer.valueOf(bean.getType()) != 5 && sign!=-1) ? 1 : 0;
		}
		
	/**
	 * Inflates the layout for the row type when there is no view to reuse and stores a holder in
	 * its tag. A recycled view's holder is cast by type, which holds because the list reuses views
	 * within a view type.
	 */
	@Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);
            ViewHolder holder = null;
            DocViewHolder dholder = null;
            IaskQuestionBean bean = (IaskQuestionBean) list.get(position);
            if (convertView == null) {

                if (type == 0) { // 疑难问诊
                    convertView = RelativeLayout.inflate(mContext,
                            R.layout.iask_new_itemdoc, null);
                    dholder = new DocViewHolder();
                    dholder.head = (ImageView) convertView
                            .findViewById(R.id.head);
                    dholder.name = (TextView) convertView
                            .findViewById(R.id.name);
                    dholder.zhiding = (ImageView) convertView
                            .findViewById(R.id.item_zhiding);
                    dholder.topic = (ImageView) convertView
                            .findViewById(R.id.item_topic);
                    dholder.content = (TextView) convertView
                            .findViewById(R.id.item_content);
                    dholder.channel = ((TextView) convertView
                            .findViewById(R.id.item_channel));
                    dholder.time = ((TextView) convertView
                            .findViewById(R.id.item_time));
                    dholder.collect = ((TextView) convertView
                            .findViewById(R.id.item_collect));
                    dholder.head.setOnClickListener(this);
                    convertView.setTag(dholder);
                } else if (type == 1) { // 普通问题列表
                    convertView = RelativeLayout.inflate(mContext,
                            R.layout.iask_new_item, null);
                    holder = new ViewHolder();
                    holder.head = (ImageView) convertView
                            .findViewById(R.id.head);
                    holder.name = (TextView) convertView
                            .findViewById(R.id.name);
                    holder.grade = (TextView) convertView
                            .findViewById(R.id.grade);
                    holder.zhiding = (ImageView) convertView
                            .findViewById(R.id.iask_zhiding);
                    holder.xuanshang = (TextView) convertView
                            .findViewById(R.id.iask_xuanshang);
                    holder.content = (TextView) convertView
                            .findViewById(R.id.iask_content);
                    holder.channel = ((TextView) convertView
                            .findViewById(R.id.iask_item_channel));
                    holder.time = ((TextView) convertView
                            .findViewById(R.id.iask_item_time));
                    holder.answer = ((TextView) convertView
                            .findViewById(R.id.iask_item_answer));
                    holder.picture = ((ImageView) convertView.findViewById(R.id.iask_item_pic));
                    holder.head.setOnClickListener(this);
                    convertView.setTag(holder);
                }

            } else {
                if (type == 0) {
                    dholder = (DocViewHolder) convertView.getTag();
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

            }
            if (type == 0) {
                // The avatar view carries its row's bean so onClick can open that user's page.
                dholder.head.setTag(bean);
                dholder.head
                        .setBackgroundResource(R.drawable.iask_newlist_headbg);
                dholder.head
                        .setBackgroundDrawable(getDrawable(dholder.head,bean.getImg()));
                dholder.name.setText(bean.getUserName());
                String content = bean.getContent();
                // A leading "[...]" tag is removed up to the first "]", so "[Tag]Hello" shows as
                // "Hello"; without a "]" the text is unchanged.
                if(content.startsWith("[")){
                	int index = content.indexOf("]");
                	if(index != -1)
                		content = content.substring(index+1);
                }
                dholder.content.setText(content);
                dholder.channel.setText(bean.getChannelName());
                dholder.time.setText(DateUtil.getMiddleDate(bean.getAskDate()));
                dholder.collect.setText("0");
                

            } else {
                holder.head.setTag(bean);
                holder.head
                        .setBackgroundResource(R.drawable.iask_newlist_headbg);
                // Normal rows request an avatar only when an image path is present; otherwise only
                // the placeholder is shown.
                if(bean.getImg()!=null && !"".equals(bean.getImg())){
                    holder.head
                            .setBackgroundDrawable(getDrawable(holder.head,bean.getImg()));
                }
                holder.name.setText(bean.getUserName());
                holder.grade.setText(bean.getUserLevel());
                // Tabs are prefixed to the content when a reward is shown: one extra when the
                // reward text is longer than 3 characters, plus five when SCREEN_TYPE is 2 and
                // three otherwise. A reward "1000" on a type 2 screen gives six tabs, and "50" on
                // another screen gives three.
                String kongge = "";
               
                if (bean.getPay() == null || "".equals(bean.getPay().trim())) {
                	
                    holder.xuanshang.setVisibility(View.GONE);
                } else {
                	
                	if(bean.getPay().length()>3){
                		kongge +=  "\t";
                	}
                    if(KidApp.SCREEN_TYPE == 2){
                    	kongge +=  "\t\t\t\t\t";
                    }else{
                    	kongge +=  "\t\t\t";
                    }
                    holder.xuanshang.setVisibility(View.VISIBLE);
                    holder.xuanshang.setText(bean.getPay());
                }
                String content = bean.getContent();
                if(content.startsWith("[")){
                	int index = content.indexOf("]");
                	if(index != -1)
                		content = content.substring(index+1);
                }
                holder.content.setText(kongge+content);
                holder.channel.setText(bean.getChannelName());
                holder.time.setText(DateUtil.getMiddleDate(bean.getAskDate()));
                holder.answer.setText(bean.getAnswerNum());
                // An isPicture value of "0" hides the picture marker and any other value shows it;
                // a null value throws here.
                if (bean.getIsPicture().equals("0")) {
					holder.picture.setVisibility(View.GONE);
				}else {
					holder.picture.setVisibility(View.VISIBLE);
				}
                

            }

            return convertView;
        }


		class ViewHolder {
			ImageView head;
			TextView name;
			TextView grade;
			ImageView zhiding;
			TextView xuanshang;
			TextView content;
			TextView channel;
			TextView time;
			TextView answer;
			ImageView picture;

		}

		class DocViewHolder {
			ImageView head;
			TextView name;
			ImageView zhiding;
			ImageView topic;
			TextView content;
			TextView channel;
			TextView time;
			TextView collect;

		}

		/**
		 * Avatar click opens the author's page; the flag is true when the question type is "5".
		 */
		@Override
		public void onClick(View v) {
            IaskQuestionBean bean = (IaskQuestionBean) v.getTag();
            goPersonPage(bean.getUserId() , bean.getUserName() , "5".equals(bean.getType()));
		}

        /**
         * Prefixes the server address to the image path and returns the cached drawable, or null
         * while it loads. When the load finishes, the callback refreshes the whole list, so
         * getView runs again and finds the image.
         */
        public Drawable getDrawable(View view,String url) {
            String s = GlobalContext.PROJECT_SERVER + url;

            Drawable cachedImage = mAsyncImageLoader.loadDrawable(s,
                    new ImageCallback() {
                        public void imageLoaded(Drawable imageDrawable,
                                String imageUrl) {
                            ListItemAdapter.this.notifyDataSetChanged();
                        }
                    });
            if (cachedImage == null) {
                
                cachedImage = null;
            }
            return cachedImage;
        }
	}

	/**
	 * Shows the sign-in dialog with the day streak followed by the day character and "+" with the
	 * points; its button closes the dialog and starts SignTask. A null check info shows nothing.
	 */
	private void showCheckDialog(SignInfo check) {
		if (check != null) {
			final Dialog dialog = new Dialog(this,R.style.signDialog);
			dialog.setContentView(R.layout.iask_dialog_check);
			TextView mTxtSerialDay = (TextView) dialog.findViewById(R.id.txtSerialDay);
			TextView mTxtIntegral = (TextView) dialog.findViewById(R.id.txtIntegral);
			TextView mTxtTipContent = (TextView) dialog.findViewById(R.id.txtContent);
			dialog.findViewById(R.id.btnGet).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					new SignTask().execute("");
				}
			});
			mTxtSerialDay.setText((check.getCountDay() + "天"));
			mTxtIntegral.setText("+"+ check.getChips());
			mTxtTipContent.setText(check.getTipContent());
			dialog.show();
		}
	}

	private ImageButton iask_jctj;

	private ImageButton iask_qdzq;

	private ImageButton iask_my_attention;

	View header;
	
	/**
	 * Posts the sign-in request with an empty body while a progress dialog is up.
	 */
	private class SignTask extends AsyncTask<String, Integer, String> {
		
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(IaskMainActivity.this);
			pDialog.setMessage("请等待...");
			pDialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			HttpResult result = new HttpResource().post("/rest2/group/add/sign", "");
			return result.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is dismissed on every reply, before the result is checked.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
				pDialog = null;
			}
			if (result != null && result.length() >= 4 && !isFinishing()) {
				// A parse result of -1 shows the sign tip dialog; any other parsed value stores
				// today as signed in the preferences.
				if (IaskParseJson.parseSignResult(result) == -1) {
					Dialog dialog = new Dialog(IaskMainActivity.this, R.style.signDialog);
					dialog.setContentView(R.layout.iask_dialog_sign_tip);
					dialog.show();
				} else {
					IAskMyActionPre.setTodaySign(IaskMainActivity.this);
				}
			}
		}

	}
	
	/**
	 * Queries today's sign-in state. An unsigned user gets the dialog, and a signed one has today
	 * stored so onCreate skips the query next time; replies shorter than 4 characters are ignored.
	 */
	private class GetSignInfoTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			HttpResult result = new HttpResource().post("/rest2/group/query/sign", "");
			return result.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && result.length() >= 4 && !isFinishing()) {
				SignInfo info = IaskParseJson.parseCheckInfo(result);
				QLog.info(info.toString());
				if (!info.isCheckSign()) {
					showCheckDialog(info);
				}else{
					IAskMyActionPre.setTodaySign(IaskMainActivity.this.mContext);
				}
			}
		}
	}

	/**
	 * Channel id "2" opens DocQuestionXQActivity and anything else TopicAndResultActivity, both
	 * with the bean as the "bean" extra; finish closes the caller afterwards.
	 */
	public static void goQuestionDetail(Activity a, IaskQuestionBean bean,
			boolean finish) {
		Intent t = null;
		if ("2".equals(bean.getChannelId())) {
			t = new Intent(a, DocQuestionXQActivity.class);
		} else {
			t = new Intent(a, TopicAndResultActivity.class);
		}
		t.putExtra("bean", bean);
		a.startActivity(t);
		if (finish) {
			a.finish();
		}
	}

	// 处理从关注进入
	public static void goQuestionDetailNew(Activity mActivity,
			AnnationIwEventVO item, boolean finish) {
		// Only an answer event whose group name equals the literal compared below goes to
		// DocQuestionXQActivity, with a new bean holding the user id, type "2" and the question
		// id. Every other case opens the topic screen with the answer id and hosttype "2", and pid
		// stays "" for other detail types.
		Intent t = null;
		Object obj = item.getDetailBean();
		boolean isdoc = false;
		t = new Intent(mActivity, TopicAndResultActivity.class);

		String ptype = "2";
		String pid = "";
		String askid = "";
		if (obj instanceof IwAnswerQuestionEventVO) {
			IwAnswerQuestionEventVO bean = (IwAnswerQuestionEventVO) obj;
			pid = bean.getAnswer_id();
			askid = bean.getQuestion_id();

			if ("宝贝名医堂".equals(bean.getGroup_name())) {
				isdoc = true;

			}

		}
		if (obj instanceof IwPraiseAnswerEventVO) {
			IwPraiseAnswerEventVO bean = (IwPraiseAnswerEventVO) obj;
			pid = bean.getAnswer_id();
		}

		if (isdoc) {
			Intent doc = new Intent(mActivity, DocQuestionXQActivity.class);
			IaskQuestionBean ask = new IaskQuestionBean();
			ask.setUserId(item.getUser_id());
			ask.setType("2");
			ask.setId(askid);
			doc.putExtra("bean", ask);
			mActivity.startActivity(doc);
		} else {
			t.putExtra("hostid", "" + pid);
			t.putExtra("hosttype", "" + ptype);
			t.putExtra("from", "WatchPicture");
			mActivity.startActivity(t);
		}
		if (finish) {
			mActivity.finish();
		}

	}

	// 处理从我的话题中的问题进入
	public static void goQuestionDetailAtMyTopic(Activity a,
			TopicBean tbenn, boolean finish) {
		// Topic type "2" opens the doctor screen with a bean built from curaccoun's serverid, so
		// curaccoun must be set; other types open the topic screen with hosttype "1". getTopicType
		// must not be null.
		Intent t = null;

		if (tbenn.getTopicType().equals("2")) {
			t = new Intent(a, DocQuestionXQActivity.class);
			IaskQuestionBean bean = new IaskQuestionBean();
			bean.setUserId(curaccoun.serverid);
			bean.setType("2");
			bean.setId(tbenn.getTopicId());
			t.putExtra("bean", bean);
		} else {
			t = new Intent(a, TopicAndResultActivity.class);
			t.putExtra("hostid", "" + tbenn.getTopicId());
			t.putExtra("hosttype", "1");
			t.putExtra("from", "WatchPicture");
		}

		a.startActivity(t);
		if (finish) {
			a.finish();
		}

	}
	// 处理从我的话题中的回复进入
	public static void goQuestionDetailAtMyReply(Activity pactivity,
			ReplyBean rbean, boolean finish) {
		// The circle name picks the target screen, but both get the reply id with hosttype "2".
		Intent t = null;
		
		if ("宝贝名医堂".equals(rbean.getCircleName())) {
			t = new Intent(pactivity, DocQuestionXQActivity.class);
		} else {
			t = new Intent(pactivity, TopicAndResultActivity.class);
		}
		t.putExtra("hostid", "" + rbean.getReplyId());
		t.putExtra("hosttype", "2");
		t.putExtra("from", "WatchPicture");
		
		pactivity.startActivity(t);
		if (finish) {
			pactivity.finish();
		}

	}
	
	
	/**
	 * Hides the spinner and shows the error panel. A null first line hides that line. A non-null
	 * second line makes the panel clickable, leading to the attention reload in onClick, while a
	 * null one removes the click listener.
	 */
	public void showPromptMessage(String error1 , String error2) {
		progressbar.setVisibility(View.GONE);
		if (!rl_iask_main_error_info.isShown()) {
			rl_iask_main_error_info.setVisibility(View.VISIBLE);
		}
		
		if (error1 != null) {
			tv_error_text.setVisibility(View.VISIBLE);
			tv_error_text.setText(error1);
		}else {
			tv_error_text.setText("");
			tv_error_text.setVisibility(View.GONE);
		}
		if (error2 != null) {
			rl_iask_main_error_info.setOnClickListener(this);
			tv_error_text2.setVisibility(View.VISIBLE);
			tv_error_text2.setText(error2);
		}else {
			rl_iask_main_error_info.setOnClickListener(null);
			tv_error_text2.setText("");
			tv_error_text2.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Hides the panel only when it is showing, and always clears both texts, leaving their own
	 * visibility as it was.
	 */
	public void hidePromptMessage() {
		if (rl_iask_main_error_info.isShown()) {
			rl_iask_main_error_info.setVisibility(View.GONE);
		}
		tv_error_text.setText("");
		tv_error_text2.setText("");
	}

    /**
     * Receives message-status replies: refreshUI stores a MessageStatusVO in the shared observable
     * and updates the badge, ignoring any other type, and refreshCancel cancels the request
     * getMessageState last stored.
     */
    private class MessageStateTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState arg1) {
			if(t instanceof MessageStatusVO){
				MessageStatusVO vo = (MessageStatusVO)t;
				checkMessageStatusObservable.setData(vo);
				CircleGetMessageStatus();
			}
		}

		@Override
		public void refreshCancel() {
			request.cancel();
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			return true;
		}

	}
	
}
