/*
 * Shows a user's profile page, for either the signed-in account or another user. onCreate requests
 * the profile; UserInforTag.refreshUI then either loads a doctor web page or builds the user
 * layout once through initUserUI. initUserUI starts two paged event feeds, mother and baby, which
 * share one RefreshListView and are swapped by a toggle button. Paging relies on per-feed cursors,
 * page counters and "no more" flags, and every fetch overwrites the shared request field. A queue
 * of AnimationItem entries is flipped one at a time by animateHandler and LoadAnimationFinish.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.AnnationIwEventVO;
import com.talrito.app.kid.beans.AnnationIwEventVOList;
import com.talrito.app.kid.beans.IwAttentionUserEventVO;
import com.talrito.app.kid.beans.IwJoinGroupEventVO;
import com.talrito.app.kid.beans.IwPublishQuestionEventVO;
import com.talrito.app.kid.beans.IwToolEventVO;
import com.talrito.app.kid.beans.IwToolEventVOList;
import com.talrito.app.kid.beans.UserVO;
import com.talrito.app.kid.beans.UtilDiary;
import com.talrito.app.kid.fragment.PersonPageMontherFrament;
import com.talrito.app.kid.fragment.adapter.PersonPageBabyAdapter;
import com.talrito.app.kid.fragment.adapter.PersonPageMontherAdapter;
import com.talrito.app.kid.fragment.base.BaseFragmentActivity;
import com.talrito.app.kid.gears.iask2Bean.AttentionResult;
import com.talrito.app.kid.gears.iask2Bean.GiftEvent;
import com.talrito.app.kid.gears.iask2Bean.IaskCircleBean;
import com.talrito.app.kid.gears.iask2Bean.IaskQuestionBean;
import com.talrito.app.kid.image.ImageLoader;
import com.talrito.app.kid.image.ImageOptions;
import com.talrito.app.kid.image.ImageOptionsFactory;
import com.talrito.app.kid.market.MarketListActivity;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.StringUtils;
import com.talrito.app.kid.widget.AsyncImageView;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.views.MyListView;
import com.talrito.net.manager.TaskManager;
import com.talrito.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.Hashtable;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class IaskPersonMainPageActivity extends BaseFragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener
{	
	/**
	 * Both animations share animationlistener; LoadAnimationFinish tells the two phases apart by
	 * the animated view's tag, not by which animation ended.
	 */
	private Animation toTextAnimation;
	private Animation toImageAnimation;
	private LoadAnimationFinish animationlistener;
	private String  baby_action_url;
	private PersonPageBabyAdapter<IwToolEventVO> babyadapter;
	private RefreshListView mlistview;
	private TextView tvbabyage,tvuserlocation,tvusersign,tvuserlv,tvmnickname;
	/**
	 * Message codes for animateHandler: toText starts the first flip phase of the queue head,
	 * toImage the second.
	 */
	static final int toText=1111,toImage=1112;
	private TextView numbertv;
	
	/////////////////////////用户信息
	AsyncImageView person_mainpage_head;
	ImageView head_mark;
	
	TextView  tvmsubcount,tvmreplay,tvmscore,tvmlike;
	ImageView msendsms,medit,mattention,mohterorbaby;
	View openbabydiv;
	UserVO mCurenentUser;
	////////////////////妈妈
	FragmentManager fragmentManager;
	PersonPageMontherFrament motherfrag;
	
	PersonPageMontherAdapter<AnnationIwEventVO> montheradapter;
	private View montherdiv;
	String userid="";
	boolean isself=false;
	ManagerAsyncImageLoader imagerload;
	
	
	/**
	 * Reassigned by every profile, mother or baby fetch, so each tag's refreshCancel acts on
	 * whichever request was started last.
	 */
	HttpBaseRequest request = null;
	//////////////////////历史列表
	private String mother_event_lastid="",baby_event_lastid="";
	private String mother_action_url;
	/**
	 * Pages whose number is a multiple of max_page clear the feed before appending. Pages 1 and 2
	 * accumulate, page 3 clears and then 3, 4 and 5 accumulate, and page 6 clears again, so the
	 * list holds at most 3 pages of 15 rows.
	 */
	private int max_page=3;
	private int items_per_page=15;
	/**
	 * Field initializers run in textual order and items_per_page is set above, so this string
	 * embeds "15"; it is not rebuilt if items_per_page changes later.
	 */
	private String mother_event_refresh_request = "{\"iwUserEventRO\":{\"queryDirection\":\"1\",\"reqType\":\"2\",\"count\":\""+items_per_page+"\",\"appType\":\"1\"}}";
	private String baby_event_refresh_request = "{\"toolEventRO\":{\"pageIndex\":\"1\",\"count\":\""+items_per_page+"\",\"appType\":\"1\"}}";
	private String personmainpage = "{\"userRO\":{\"appType\":\"1\"}}";
	private int mothercurpage=1,babycurpage=1;
	private boolean nomore_babydata=false,nomore_motherdata=false;
	private final String tagActivity =  this.getClass().getSimpleName();
	/**
	 * Dialog id passed to showDialog on a profile load failure and matched in onCreateDialog.
	 */
	public final  static int GET_INFOR_ERR=9856222;
	/**
	 * Makes initUserUI inflate the layout and start the feeds only on its first call.
	 */
	private boolean firstIn=true;
	/**
	 * FIFO of views to flip: LoadAnimationFinish removes the head after its image phase, and the
	 * next item starts one second later.
	 */
	private ArrayList<AnimationItem> animationViewlist=new ArrayList<AnimationItem>();
	/**
	 * Attention state code; UserInforTag and AttentionTag map "1" to "4" to button backgrounds,
	 * and onClick picks the follow URL from it.
	 */
	String attentionState="0";
	
	private String pageurl=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		// The id is compared below with the signed-in account's server id to decide between self
		// and other.
		userid=getIntent().getStringExtra("userid");
		fragmentManager = getSupportFragmentManager();
		imagerload=new ManagerAsyncImageLoader();
		imagerload.setImg(10,10);
		pageurl="/rest2/user/homepage";
		mother_action_url="/rest2/event/trends";
		baby_action_url="/rest2/tool/babyTrends";
		// For the signed-in user the three URLs stay unsuffixed; for anyone else, "/"+userid is
		// appended to each.
		if(IaskMainActivity.curaccoun.serverid.equals(userid)){
			isself=true;
		}else{
			pageurl+="/"+userid;
			mother_action_url+="/"+userid;
			baby_action_url+="/"+userid;
		}
		// The profile is requested before any layout is set; the content view is only chosen in
		// UserInforTag.refreshUI, once the server says whether this is a doctor.
		request = Wxxr.getInstance().getJPTJlist(pageurl, personmainpage, null);
		this.showProgress();
		TaskManager.startHttpRequest(request, new UserInforTag(),UserVO.class);	
		
		
		// Loaded here although the request has already started, because they are first used only
		// by animateHandler one second after a profile arrives.
		toTextAnimation = AnimationUtils.loadAnimation(this, R.anim.back_scale);  
		toImageAnimation = AnimationUtils.loadAnimation(this, R.anim.front_scale);
		animationlistener=new LoadAnimationFinish();
		toTextAnimation.setAnimationListener(animationlistener);
		toImageAnimation.setAnimationListener(animationlistener);
		StatisticsDAO.insertDataByNumber(this, "2107");
	}  
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Retry sends a fresh profile request with a new UserInforTag. Cancel closes the screen.
		// setCancelable(false) forces the user to pick one of the two.
		if(id==GET_INFOR_ERR){
			return new AlertDialog.Builder(this)
			.setMessage("您的网络不给力哦，请选择重试")
			.setPositiveButton("重试", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					request = Wxxr.getInstance().getJPTJlist(pageurl, personmainpage, null);
					TaskManager.startHttpRequest(request, new UserInforTag(),UserVO.class);	
					showProgress();
					dialog.dismiss();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finishProgress();
					finish();
				}
			}).setCancelable(false)
			.create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	protected void onDestroy() {
		super.onDestroy();
		// The adapters stay null if no profile arrived or the doctor page was shown, hence the
		// checks.
		if(babyadapter!=null)babyadapter.clear();
		if(montheradapter!=null)montheradapter.clear();
		this.finishProgress();
		QLog.debug(TAG," DESTROY .................");
	}
	
	/**
	 * Called from initUserUI after the layout and list header exist; the views found here are used
	 * by every UI callback afterwards.
	 */
	private void findViewHeadAndSetListenter()
	{
		openbabydiv=findViewById(R.id.person_mian_babydiv);
		mohterorbaby=(ImageView)findViewById(R.id.person_mainpage_motherorbaby);
		tvmsubcount=(TextView)findViewById(R.id.person_mian_subcount);
		tvmreplay=(TextView)findViewById(R.id.person_mian_recontent);
		tvmscore=(TextView)findViewById(R.id.person_mian_score);
		tvmlike=(TextView)findViewById(R.id.person_mian_like);
		tvmnickname=(TextView)findViewById(R.id.person_mainpage_nickname);
		tvbabyage=(TextView)findViewById(R.id.person_mainpage_baby_age);
		tvuserlocation=(TextView)findViewById(R.id.person_mainpage_location);
		tvusersign=(TextView)findViewById(R.id.person_mainpage_sign);
		tvuserlv=(TextView)findViewById(R.id.person_mainpage_lv);
		mattention=(ImageView)findViewById(R.id.person_mainpage_attenion);
		msendsms=(ImageView)findViewById(R.id.person_mainpage_sendmsg);
		medit=(ImageView)findViewById(R.id.person_mainpage_edit);
		person_mainpage_head=(AsyncImageView)findViewById(R.id.person_mainpage_head);
		head_mark=(ImageView)findViewById(R.id.person_mainpage_head_mark);
		montherdiv=findViewById(R.id.person_mian_montherdiv);
		mattention.setOnClickListener(this);
		msendsms.setOnClickListener(this);
		medit.setOnClickListener(this);
		openbabydiv.setOnClickListener(this);
		findViewById(R.id.person_mainpage_fan_div).setOnClickListener(this);
		findViewById(R.id.person_mainpage_attention_div).setOnClickListener(this);
		findViewById(R.id.person_mainpage_subcount_div).setOnClickListener(this);
		findViewById(R.id.person_mainpage_replay_div).setOnClickListener(this);
		findViewById(R.id.person_mainpage_liwu).setOnClickListener(this);
		findViewById(R.id.person_mainpage_edit).setOnClickListener(this);
		findViewById(R.id.personpage_market).setOnClickListener(this);
		person_mainpage_head.setOnClickListener(this);
	}
	
	/**
	 * Listeners are attached only in initUserUI, which runs after mCurenentUser is assigned, so
	 * the cases that read it see a loaded profile.
	 */
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.personpage_back:
			finish();
			break;
		case R.id.personpage_market:
			Intent tt=new Intent(this,MarketListActivity.class);
			tt.putExtra("userid", mCurenentUser.getUid());
			this.startActivity(tt);
			finish();
			break;
		// Load-more for whichever feed is visible (0 is View.VISIBLE). With an empty adapter it
		// only resets the footer; otherwise it moves to the next page and fetches with direction
		// "2".
		case R.id.iask_root_loadmore:
			if(montherdiv.getVisibility()==0)
			{
				if(montheradapter.getList().size()==0)
				{
					this.mlistview.setFecthMoreOk();
					return;
				}
				mothercurpage++;
				getMotherAction("2");
			}
			else
			{
				if(babyadapter.getList().size()==0)
				{
					this.mlistview.setFecthMoreOk();
					return;
				}
				babycurpage++;
				getBabyAction("2");
			}
			break;
		// Tapping the portrait opens a cancelable 300x300 dialog with the same image, only when
		// the profile has an image URL.
		case R.id.person_mainpage_head:
			 String url0=mCurenentUser.getImageUrl();
			 if(url0!=null&&url0.length()>0){
				 ImageOptions   bigPortraitOptions= new ImageOptions();
				 bigPortraitOptions.setWidth(300);
				 bigPortraitOptions.setHeight(300);
	             Dialog dialog = new Dialog(this, R.style.iask_look_head);
	             
	             LinearLayout line=new LinearLayout(this);
	             
	             AsyncImageView img=new AsyncImageView(this);
	             LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300,300);
	             img.setLayoutParams(params);
	             line.addView(img);
	             img.setUrl(TAG, GlobalContext.PROJECT_SERVER+url0, bigPortraitOptions);
	             dialog.setCancelable(true);
					dialog.setContentView(line);
	             dialog.setCanceledOnTouchOutside(true);
	             dialog.show();
			 }
			break;
		// States "1" and "3" post to ".../1", and "2" and "4" post to ".../2". Any other state,
		// such as the initial "0", posts to the bare "/rest2/attention/". AttentionTag applies the
		// returned code.
		case R.id.person_mainpage_attenion:
			String url="/rest2/attention/";
			if(attentionState.equals("1")||attentionState.equals("3")){
				url+="1";
			}else if(attentionState.equals("2")||attentionState.equals("4")){
				url+="2";
			}
			String send = "{\"userRO\":{\"userid\":\""+userid+"\",\"appType\":\"1\"}}";
			HttpBaseRequest request = Wxxr.getInstance().getJPTJlist(url, send, null);
			TaskManager.startHttpRequest(request, new AttentionTag(),AttentionResult.class);
			break;
		case R.id.person_mainpage_sendmsg:
			Intent a=new Intent(this,NoticeLetterFinalActivity.class);
			Bundle b=new Bundle();
			b.putString("kind", "letter");
			b.putSerializable("char_with_user", mCurenentUser);
			a.putExtras(b);
			startActivity(a);
			
			break;
		case R.id.person_mainpage_edit:
			Intent t=new Intent(this,AccounInforActivity.class);
			t.putExtra("userid", mCurenentUser.getUid());
			startActivity(t);
			finish();
			
			break;
		case R.id.person_mian_babydiv:
			Intent t2=new Intent(this,DataSettingActivity.class);
			this.startActivity(t2);
			break;
		// The selected state means the baby feed is showing. From the initial unselected state,
		// the first tap hides the mother feed, shows the baby feed and sets selected.
		case R.id.person_mainpage_motherorbaby:
			boolean sel=mohterorbaby.isSelected();
			if(sel)
			{
				openbabydiv.setVisibility(View.GONE);
				changeFragment(true);
				montherdiv.setVisibility(View.VISIBLE);
				
				 if(montheradapter.getList().size()==0){
					 mlistview.setMoreButtoIsGon(true,"");
					 showErrorTip("暂无内容", "");
				 }
			}
			else
			{
				// The baby settings entry is shown only on the user's own page.
				if(isself)openbabydiv.setVisibility(View.VISIBLE);
				montherdiv.setVisibility(View.GONE);	
				changeFragment(false);
				if(babyadapter.getList().size()==0){
					 mlistview.setMoreButtoIsGon(true,"");
					 showErrorTip("暂无内容", "");
				 }
			}
			// Flips the selection so the next tap goes the other way.
			if(!sel)sel=true;
			else sel=false;
			mohterorbaby.setSelected(sel);
			break;
		case R.id.person_mainpage_liwu:
			Intent liwu = new Intent(this,GiftActivity.class);
			liwu.putExtra("userid", mCurenentUser.getUid());
			liwu.putExtra("NickName",mCurenentUser.getNickName());
			startActivity(liwu);
			break;
		// The fans and followed lists get a user id only for another user; on the own page the
		// extra is left out.
		case R.id.person_mainpage_fan_div:
			Intent f=new Intent(this,FansActivity.class);
			if(!isself)
			f.putExtra("userid", userid);
			this.startActivity(f);
			break;
		case R.id.person_mainpage_attention_div:
			Intent att = new Intent(this, GuanZhuActivity.class);
			if(!isself)
			att.putExtra("userid", userid);
			startActivity(att);
			break;
		case R.id.person_mainpage_subcount_div:
			Intent ask = new Intent(this,MyTopicAndReplyActivity.class);
			ask.putExtra("type", 1);
			ask.putExtra("number",mCurenentUser.getTopicCount());
			startActivity(ask);
			break;
		case R.id.person_mainpage_replay_div:
			Intent answer = new Intent(this,MyTopicAndReplyActivity.class);
			answer.putExtra("type", 2);
			answer.putExtra("number",mCurenentUser.getReplyCount());
			startActivity(answer);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Swaps which adapter the single shared list shows and restores that feed's own "no more"
	 * footer state, after hiding any error tip left by the other feed.
	 */
	private void changeFragment(boolean ismothershow)
	{
		hidErrorTip();
		if(ismothershow)
		{
			mlistview.setMoreButtoIsGon(Boolean.valueOf(nomore_motherdata));
			mlistview.setAdapter(montheradapter);
		}
		else
		{		
			mlistview.setMoreButtoIsGon(Boolean.valueOf(nomore_babydata));
			mlistview.setAdapter(babyadapter);
		}
	}

	/**
	 * With no cursor, the direction is ignored and the fixed refresh JSON is sent. Otherwise the
	 * cursor is inserted unquoted: cursor 1234 with direct "2" gives
	 * "queryDirection":"2","count":"15","userEventid":1234.
	 */
	public void getMotherAction(String direct)
	{
		String data;
		if(mother_event_lastid.length()==0) data=mother_event_refresh_request;
		else
		{
			data="{\"iwUserEventRO\":{\"queryDirection\":\""+direct+"\",\"count\":\""+items_per_page+"\",\"userEventid\":"+mother_event_lastid+",\"reqType\":\"2\",\"appType\":\"1\"}}";
		}
		request = Wxxr.getInstance().getJPTJlist(mother_action_url, data, null);
		TaskManager.startHttpRequest(request, new MotherActionTag(),AnnationIwEventVOList.class);
	}

	class MotherActionTag implements ITag
	{

		@Override
		public void refreshCancel() {
			request.isCancel();
		}

		/**
		 * Any error ends mother paging. A later page shows a toast and hides the more button if
		 * the mother feed is visible. A first-page error shows the empty tip whichever feed is
		 * visible.
		 */
		@Override
		public boolean refreshError(DataParseError arg0) {
			nomore_motherdata=true;
			if(mothercurpage!=1)
			{
				if(montherdiv.getVisibility()==View.VISIBLE)mlistview.setMoreButtoIsGon(Boolean.valueOf(true));
				mlistview.setFecthMoreOk();
				mlistview.onRefreshComplete();
				Toast.makeText(IaskPersonMainPageActivity.this,"没有更多数据了", Toast.LENGTH_LONG).show();
			}
			else 
			{
				mlistview.setFecthMoreOk();
				mlistview.onRefreshComplete();
				mlistview.setMoreButtoIsGon(true,"");
				showErrorTip("暂无内容", "");
			}
			return true;
		}

		@Override
		public void refreshUI(Object data, DataState arg1) {
			// Responses of any other type skip straight to ending the refresh state at the bottom.
			if(data instanceof AnnationIwEventVOList)
			{
				AnnationIwEventVOList ar = (AnnationIwEventVOList) data;
				ArrayList<AnnationIwEventVO> list = ar.getList();
				if(list!=null)
				{
					//如果当前页是刷新的第一也，或者是下页刷新的第n页时要清空原list
					if(mothercurpage==1||mothercurpage%max_page==0)
					{
						// Worked case: mothercurpage 3 gives 3 % 3 == 0, so earlier rows are
						// dropped before this page is appended. This happens even when the new
						// page is empty.
						if(montheradapter.getList()!=null)montheradapter.getList().clear();
						// The "no more" flag is reset only by a first-page response, so a later
						// empty page stays final until a refresh.
						if(mothercurpage==1) nomore_motherdata = false;
					}
					//判断是否是最后一页啦
					if(list.size()==0) 
					{
						nomore_motherdata = true;
					}
					if(montherdiv.getVisibility()==View.VISIBLE)
						mlistview.setMoreButtoIsGon(Boolean.valueOf(nomore_motherdata));
					if(list.size()>0)
					{
						// The cursor comes from the raw list before removeNotShowData, so hidden
						// events still advance paging.
						mother_event_lastid = list.get(list.size()-1).getId();//获取最后一条记录的游标
					}
					list = ((AnnationIwEventVOList)data).removeNotShowData();//将用不着显示的数据去掉
					montheradapter.appendToList(list);
					montheradapter.notifyDataSetChanged();
				}
				else
				{
					// A missing list is treated as the end of the feed.
					nomore_motherdata = true;
					if(montherdiv.getVisibility()==View.VISIBLE)
					mlistview.setMoreButtoIsGon(Boolean.valueOf(nomore_motherdata));
					Toast.makeText(IaskPersonMainPageActivity.this,"已经没有更多内容了", Toast.LENGTH_LONG).show();
				}
			}
			mlistview.onRefreshComplete();
			mlistview.setFecthMoreOk();
			
			// After any response, an empty mother feed shows the empty tip, but only while that
			// feed is on screen.
			if(montherdiv.getVisibility()==View.VISIBLE)
			 if(montheradapter.getList().size()==0)
			 {
				mlistview.setMoreButtoIsGon(true,"");
				showErrorTip("暂无内容", "");
			 }
		}
		
		
	}
	
	
	class AttentionTag implements ITag{

		@Override
		public void refreshCancel() {
		}

		@Override
		public boolean refreshError(DataParseError err) {
			return false;
		}

		@Override
		public void refreshUI(Object data, DataState state) {
			// The returned code replaces attentionState directly. A code outside "1" to "4" is
			// stored but leaves the button background unchanged.
			if(data instanceof AttentionResult){
				AttentionResult ar=(AttentionResult)data;
				attentionState=ar.getCode();
				if("1".equals(attentionState)) {
					mattention.setBackgroundResource(R.drawable.person_no_attenion);
				}
				else if("2".equals(attentionState)) {
					mattention.setBackgroundResource(R.drawable.person_me_attention_he);
				}
				else if("3".equals(attentionState)){
					mattention.setBackgroundResource(R.drawable.person_he_attenion_me);	
				}
				else if("4".equals(attentionState)){
					mattention.setBackgroundResource(R.drawable.person_eacher_attenion);	
                }
				
			}
		}
		
	}
	

	class UserInforTag implements ITag
	{
		@Override
		public void refreshCancel() {
			request.isCancel();
		}
		@Override
		public boolean refreshError(DataParseError error) {
			// COOKIE_OUT and FOUCE_LOGOUT both close the screen and broadcast the login action.
			// Any other error shows the retry dialog GET_INFOR_ERR.
			switch (error.getErrorCode()) {
			case COOKIE_OUT:
				finishProgress();
				finish();
				IaskPersonMainPageActivity.this.sendBroadcast(new Intent("wxxr.action.LOGON"));
				break;
			case FOUCE_LOGOUT:
				finishProgress();
				finish();
				IaskPersonMainPageActivity.this.sendBroadcast(new Intent("wxxr.action.LOGON"));
				break;
			default:
				finishProgress();
				showDialog(GET_INFOR_ERR);
				break;
			}
			return true;
		}

		@Override
		public void refreshUI(Object data, DataState arg1) {
			finishProgress();
			
			// Cast without a type check; a doctor profile goes to the web page and gets no
			// attention or animation setup.
			mCurenentUser = (UserVO)data;
			if(mCurenentUser.isDoctor())
				initDocUI();
			else {
				// Builds the layout first, because the steps below use views that exist only after
				// initUserUI.
				initUserUI();
				attentionState = mCurenentUser.getAttentionStatus();
				// A missing status counts as "1". The profile swaps "2" and "3" relative to
				// AttentionTag's codes, so profile "2" becomes "3" and shows
				// person_he_attenion_me. State "1" keeps the layout's default background.
				if(attentionState==null) attentionState = "1";
				if(attentionState.equals("2"))attentionState="3";
				else if(attentionState.equals("3"))attentionState="2";
				if("2".equals(attentionState)) 
					mattention.setBackgroundResource(R.drawable.person_me_attention_he);
				else if("3".equals(attentionState))
					mattention.setBackgroundResource(R.drawable.person_he_attenion_me);	
				else if("4".equals(attentionState))
					mattention.setBackgroundResource(R.drawable.person_eacher_attenion);	
				String url = mCurenentUser.getImageUrl();
				if(url!=null&&url.length()>0){
					// On the own page, the cached portrait is deleted first so a changed photo is
					// fetched again rather than served from cache.
					if(isself) ImageLoader.getInstance().getImageCache().delete(GlobalContext.PROJECT_SERVER+url);
					person_mainpage_head.setUrl(TAG, GlobalContext.PROJECT_SERVER+url, ImageOptionsFactory.getBigPortraitOptions(IaskPersonMainPageActivity.this));
				}
				
				// The queue starts with the mother/baby toggle. Sex "0" picks the mother images,
				// and any other value picks the father ones, including the toggle background.
				AnimationItem item=new  AnimationItem();
				item.view=(View) IaskPersonMainPageActivity.this.findViewById(R.id.person_mainpage_motherorbaby);
				if("0".equals(mCurenentUser.getSex()))
				{
					head_mark.setBackgroundResource(R.drawable.person_main_monther);
					item.imageres=R.drawable.person_main_bt_mother;
					item.textres=R.drawable.person_main_bt_mother_baby;
				}
				else
				{	
					head_mark.setBackgroundResource(R.drawable.person_main_father);
					mohterorbaby.setBackgroundResource(R.drawable.iask2_personpage_fatherorbaby);
					item.imageres=R.drawable.person_main_bt_father;
					item.textres=R.drawable.person_main_bt_father_baby;
				}
				animationViewlist.add(item);
				tvmnickname.setText(StringUtils.getLessString(mCurenentUser.getNickName(), 9));
				tvbabyage.setText(mCurenentUser.getAge());
				tvuserlocation.setText(mCurenentUser.getRegion());
				tvusersign.setText(mCurenentUser.getSign());
				tvuserlv.setText(mCurenentUser.getLevel());
				String cont = mCurenentUser.getVisibleCount();
				// Both null and the literal text "null" display as 0 visitors.
				if(cont==null || "null".equals(cont))cont="0";
				numbertv.setText(cont+"位访客");
				String birth="";
				if(mCurenentUser.getBabyBirthday()!=null&&mCurenentUser.getBabyBirthday().length()>0){
					// Only the text before the first space of the birthday is kept and passed to
					// the baby adapter and to the age calculation.
					birth=mCurenentUser.getBabyBirthday().split(" ")[0];
				}
				babyadapter.setBabyBirthDate(birth);
				AnimationItem item1=new  AnimationItem();
				item1.view=(TextView) IaskPersonMainPageActivity.this.findViewById(R.id.person_mainpage_gift);			
				item1.tip=mCurenentUser.getGiftCount();
				if("null".equals(item1.tip))item1.tip="0";
				item1.imageres=R.drawable.luwu_notxt;
				item1.textres=R.drawable.liwu_txt;
				animationViewlist.add(item1);
				// Overwrites the age set from getAge above with one computed from the birthday and
				// the current time.
				tvbabyage.setText(DateUtil.getBabyAge(birth, System.currentTimeMillis()));
				// The own page queues 6 items: toggle, gift, fans, followed, topics and replies.
				// Another user's page queues 4: toggle, gift, fans and followed.
				if(isself)
				{
					tvmsubcount.setText("积分 "+IAskParse.transNULLtoEmpty(mCurenentUser.getIntegral()));
					tvmreplay.setText("赞"+IAskParse.transNULLtoEmpty(mCurenentUser.getPraise()));
					
					AnimationItem item2=new  AnimationItem();
					item2.view=(TextView) IaskPersonMainPageActivity.this.findViewById(R.id.person_mainpage_fan);
					item2.tip=mCurenentUser.getFansCount();
					if("null".equals(item2.tip))item2.tip="0";
					item2.imageres=R.drawable.person_main_bt_fan;
					item2.textres=R.drawable.person_main_bt_fan_txt;
					animationViewlist.add(item2);
					
					AnimationItem item3=new  AnimationItem();
					item3.view=(TextView) IaskPersonMainPageActivity.this.findViewById(R.id.person_mainpage_attention);			
					item3.tip=mCurenentUser.getIdolsCount();
					if("null".equals(item3.tip))item3.tip="0";
					item3.imageres=R.drawable.person_main_bt_attention;
					item3.textres=R.drawable.person_main_bt_attention_txt;
					animationViewlist.add(item3);
					
					AnimationItem item4=new  AnimationItem();
					item4.view=(TextView) IaskPersonMainPageActivity.this.findViewById(R.id.person_mainpage_subcount);
					item4.tip=mCurenentUser.getTopicCount();
					if("null".equals(item4.tip))item4.tip="0";
					item4.imageres=R.drawable.person_main_bt_subcount;
					item4.textres=R.drawable.person_main_bt_subcount_txt;
					animationViewlist.add(item4);
					
					AnimationItem item5=new  AnimationItem();
					item5.view=(TextView) IaskPersonMainPageActivity.this.findViewById(R.id.person_mainpage_replay);
					item5.tip=mCurenentUser.getReplyCount();
					if("null".equals(item5.tip))item5.tip="0";
					item5.imageres=R.drawable.iask2_personpage_replay;
					item5.textres=R.drawable.person_main_bt_replay_txt;
					animationViewlist.add(item5);
					
					
				}else{
					tvmsubcount.setText("话题数 "+IAskParse.transNULLtoEmpty(mCurenentUser.getTopicCount()));
					tvmreplay.setText("回复数"+IAskParse.transNULLtoEmpty(mCurenentUser.getReplyCount()));
					tvmscore.setText("积分"+IAskParse.transNULLtoEmpty(mCurenentUser.getIntegral()));
					tvmlike.setText("赞"+IAskParse.transNULLtoEmpty(mCurenentUser.getPraise()));
					
					AnimationItem item2=new  AnimationItem();
					item2.view=(TextView) IaskPersonMainPageActivity.this.findViewById(R.id.person_mainpage_fan);
					item2.tip=mCurenentUser.getFansCount();
					item2.imageres=R.drawable.person_main_bt_fan;
					item2.textres=R.drawable.person_main_bt_fan_txt;
					animationViewlist.add(item2);
					
					AnimationItem item3=new  AnimationItem();
					item3.view=(TextView) IaskPersonMainPageActivity.this.findViewById(R.id.person_mainpage_attention);			
					item3.tip=mCurenentUser.getIdolsCount();
					item3.imageres=R.drawable.person_main_bt_attention;
					item3.textres=R.drawable.person_main_bt_attention_txt;
					animationViewlist.add(item3);
				}
				// Starts the flip cycle one second later; the handler and LoadAnimationFinish then
				// chain through the whole queue.
				animateHandler.sendEmptyMessageDelayed(toText,1000);
			}
		}
		
	}

	

	
	class BabyActionTag implements ITag
	{
		@Override
		public void refreshCancel() {
			request.isCancel();
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			// Same handling as the mother feed, but the footer changes only while the mother feed
			// is hidden, i.e. the baby feed is visible.
			nomore_babydata=true;
			if(babycurpage!=1){
				if(montherdiv.getVisibility()==View.GONE)
				mlistview.setMoreButtoIsGon(Boolean.valueOf(true));
				mlistview.setFecthMoreOk();
				mlistview.onRefreshComplete();
				 Toast.makeText(IaskPersonMainPageActivity.this,"没有更多数据了", Toast.LENGTH_LONG).show();
			}
			else 
			{
				mlistview.setFecthMoreOk();
				mlistview.onRefreshComplete();
				mlistview.setMoreButtoIsGon(true,"");	
				showErrorTip("暂无内容", "");
			}
			return true;
		}

		@Override
		public void refreshUI(Object data, DataState arg1) {
			
			if(data instanceof IwToolEventVOList)
			{
				new Hashtable<Object,Object>();
				IwToolEventVOList ar = (IwToolEventVOList) data;
				ArrayList<IwToolEventVO> list = ar.getList();
				if(list!=null)
				{
					// Unlike the mother feed, rows are cleared only when the new page has items,
					// so an empty page 3 keeps the old rows on screen.
					if(babycurpage==1||babycurpage%max_page==0)
					{
						if(list.size()>0&&babyadapter.getList()!=null)babyadapter.getList().clear();
						if(babycurpage==1)nomore_babydata = false;
					}
					//判断是否是最后一页啦
					if(list.size()==0) nomore_babydata = true;
					if(montherdiv.getVisibility()==View.GONE)
					mlistview.setMoreButtoIsGon(Boolean.valueOf(nomore_babydata));
					
					babyadapter.appendToList(list);
					babyadapter.notifyDataSetChanged();

					if(list!=null&&list.size()>0)
					{
						// The cursor is taken from the last appended item; an empty page keeps the
						// previous cursor.
						baby_event_lastid = list.get(list.size()-1).getId();//获取最后一条记录的游标
					}
					else
					{
						if(montherdiv.getVisibility()==View.GONE)if(babyadapter.getList().size()!=0 &&babycurpage!=-1)Toast.makeText(IaskPersonMainPageActivity.this,"没有更多宝宝记录了", Toast.LENGTH_LONG).show();
					}
					// Shows the empty tip only if the baby feed is visible and no rows remain
					// after the append.
					if(montherdiv.getVisibility()==View.GONE)
					 if(babyadapter.getList().size()==0){
						mlistview.setMoreButtoIsGon(true,"");
						showErrorTip("暂无内容", "");
						 }
				}
			}

			mlistview.onRefreshComplete();
			mlistview.setFecthMoreOk();

		}
		
	}
	
	
	/**
	 * With no cursor the fixed first-page request is sent. Otherwise the page number and cursor go
	 * together: babycurpage 2 with cursor 77 gives "pageIndex":"2","count":"15","toolEventid":77.
	 */
	public void getBabyAction(String direct)
	{

		String data;
		if (baby_event_lastid.length() == 0)
			data = baby_event_refresh_request;
		else {
			data = "{\"toolEventRO\":{\"pageIndex\":\"" + babycurpage
					+ "\",\"count\":\"" + items_per_page
					+ "\",\"toolEventid\":" + baby_event_lastid
					+ ",\"appType\":\"1\"}}";
		}
		QLog.debug("IaskPersonMainPageActivity getbaby data=",data);
		request = Wxxr.getInstance().getJPTJlist(baby_action_url, data, null);
		TaskManager.startHttpRequest(request, new BabyActionTag(),IwToolEventVOList.class);
	}
	
	/**
	 * Messages arriving after the activity starts finishing are dropped, so a delayed flip cannot
	 * touch a closing screen.
	 */
	Handler animateHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			if(IaskPersonMainPageActivity.this.isFinishing())return ;
			if(msg.what==toText)
			{
				if(animationViewlist.size()>0)
				animationViewlist.get(0).view.startAnimation(toTextAnimation);
			}
			else if(msg.what==toImage)
			{
				if(animationViewlist.size()>0)
				{
					// The "img" tag marks the head view as being in its second phase for
					// LoadAnimationFinish.
					AnimationItem item=animationViewlist.get(0);
					item.view.setTag("img");
					item.view.startAnimation(toImageAnimation);	
				}
			}
				
		}	
	};

	@Override
	public void onItemClick(AdapterView<?> listview, View textview, int position, long id)
	{
		// Rows below the header count are the header view and are ignored; other positions are
		// shifted by that count to index the adapter.
		if(position>=mlistview.getHeaderViewsCount())
		if(montherdiv.getVisibility()==View.VISIBLE)
		{
			// A click reported by a nested MyListView carries its event in the list's tag, not by
			// position.
			if(listview instanceof MyListView)
			{
				AnnationIwEventVO item  = (AnnationIwEventVO) listview.getTag();
				processMonterItemClick(item);
			}			
			else 
			{
				AnnationIwEventVO item = (AnnationIwEventVO)montheradapter.getItem(position - mlistview.getHeaderViewsCount());
				processMonterItemClick(item);
			}
		}
		else
		{
			IwToolEventVO item  = (IwToolEventVO)  babyadapter.getItem(position - mlistview.getHeaderViewsCount());
			// Only baby events of type "13" react. The diary fields are joined with the literal
			// text "0xFF" as separator for LookDiaryActivtiy.
			if(item.getEventType().equals("13"))
			{
				UtilDiary item13 = (UtilDiary)item.getObjdetail();
				Intent t= new Intent(this,LookDiaryActivtiy.class);
				t.putExtra("content", item13.getDiaryType()+"0xFF"+item13.getDiaryContent()+"0xFF"+item13.getDiaryDate()+"0xFF"+item13.getImageUrl());
				startActivity(t);
			}
			
		}
	}
	
	/**
	 * Dispatches by event type. Any type not matched below does nothing. Type "5" opens another
	 * instance of this activity for the followed user.
	 */
	public void processMonterItemClick(AnnationIwEventVO item)
	{
		String type = item.getEventType();
		Intent intent = new Intent(this,TopicAndResultActivity.class);
		String pid  = "";//贴子中对象的id
		//事件类型 1:发表问题，2：回答问题，3、4：送礼，5：关注用户，6、8：发表帖子，7：加入了圈子
		if(type.equals("1")||type.equals("2"))
		{
			IaskMainActivity.goQuestionDetailNew(this,item,false);
		}
		else if(type.equals("6")||type.equals("8"))
		{
			IwPublishQuestionEventVO  bean = (IwPublishQuestionEventVO) item.getDetailBean();
			// Topic type "2" opens the doctor question screen with the poster's id; any other
			// topic type opens TopicAndResultActivity with host type "1".
			if(bean.getTopicType().equals("2"))
			{
				Intent doc= new Intent(this,DocQuestionXQActivity.class);
		 		IaskQuestionBean ask = new IaskQuestionBean();
	 			ask.setUserId(item.getUser_id());//把发帖子的用户id传去
	 			ask.setType("2");
		 		ask.setId(bean.getQ_id());
				doc.putExtra("bean", ask);
				startActivity(doc);
			}
			else
			{
				
				pid = bean.getQ_id();
				String ptype = "1";
				intent.putExtra("hostid", ""+pid);
				intent.putExtra("hosttype", ""+ptype);
				intent.putExtra("from", "WatchPicture");
				startActivity(intent);
			}
			
		}
		else if(type.equals("7"))//7: 加入了圈子
		{
			IwJoinGroupEventVO  bean = (IwJoinGroupEventVO) item.getDetailBean();
			pid = bean.getGroupId();
			Intent icon;
			//判断是不是宝贝名医堂 名字相同就是
			if("宝贝名医堂".equals(bean.getGroupName()))
			{
				icon = new Intent(this,AskDocCircleActivity.class);
				IaskCircleBean cirl = new IaskCircleBean();
				cirl.setId(pid);
				icon.putExtra("bean", cirl);
			}
			else
			{
				icon = new Intent(this,CircleTopicActivity.class);
				icon.putExtra("iask_groupid", pid);
			}
			startActivity(icon);
		}
		else if(type.equals("5"))
		{
			IwAttentionUserEventVO bean  = (IwAttentionUserEventVO) item.getDetailBean();
			pid = bean.getUser_id();
			Intent icon = new Intent(this,IaskPersonMainPageActivity.class);
			icon.putExtra("userid", pid);
			startActivity(icon);
		}
		else if(type.equals("3")||type.equals("4"))
		{
			// Gift events open TopicAndResultActivity using the gift's own data id and target
			// type.
			GiftEvent bean = (GiftEvent) item.getDetailBean();
			intent = new Intent(this,TopicAndResultActivity.class);
			intent.putExtra("hostid", bean.getDataid());
			intent.putExtra("hosttype", bean.getAgainstType());
			intent.putExtra("from", "WatchPicture");
			startActivity(intent);
		}
		
	}
	
	/**
	 * Each queued item flips twice. Phase one, with no tag, shows its tip text on the text
	 * background and schedules toImage. Phase two restores the image, clears the text, dequeues
	 * the item and schedules the next item after one second if any remain.
	 */
	class LoadAnimationFinish implements Animation.AnimationListener
	{

		@Override
		public void onAnimationEnd(Animation arg0)
		{
        	// Assumes the queue is non-empty whenever one of the two animations ends, since both
        	// are started only on its head.
        	if(animationViewlist.get(0).view.getTag()==null)
        	{
        		AnimationItem item=animationViewlist.get(0);
        		if(item.view instanceof TextView)((TextView)item.view).setText(item.tip);
        		item.view.setBackgroundResource(item.textres);
        		animateHandler.sendEmptyMessageDelayed(toImage,1000);
        	}
        	else 
        	{
        		AnimationItem item=animationViewlist.get(0);
        		// The toggle button's image is restored from the profile's sex, not from
        		// item.imageres.
        		if(item.view.getId()==R.id.person_mainpage_motherorbaby)
        		{
					if(("0").equals(mCurenentUser.getSex()))
					{
						mohterorbaby.setBackgroundResource(R.drawable.iask2_personpage_motherorbaby);
					}
					else
					{	
		    			mohterorbaby.setBackgroundResource(R.drawable.iask2_personpage_fatherorbaby);
					}
        		}
        		else item.view.setBackgroundResource(item.imageres);
        		if(item.view instanceof TextView)((TextView)item.view).setText("");
        		if(animationViewlist!=null&&animationViewlist.size()>0)animationViewlist.remove(0);
            	if(animationViewlist!=null&&animationViewlist.size()>0)animateHandler.sendEmptyMessageDelayed(toText,1000);
        	}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
	}
	
	/**
	 * One queued flip: the view to animate, the text shown during the text phase, and the two
	 * background drawables.
	 */
	class AnimationItem
	{
		public View view;
		public String tip;
		public int imageres;
		public int  textres;
	}
	
	/**
	 * Both tip methods act on views inside the user layout, so they work only after initUserUI has
	 * set it.
	 */
	protected void showErrorTip(String err ,String tip){
		findViewById(R.id.errtip_div).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tv_error_text)).setText(err);
		((TextView)findViewById(R.id.tv_error_text2)).setText(tip);
	}
	protected void hidErrorTip(){
		findViewById(R.id.errtip_div).setVisibility(View.GONE);
	}
	
	
	/**
	 * Runs only on the first profile response. The list comes from the fragment in the layout, and
	 * the header is added before any adapter is set.
	 */
	public void initUserUI(){
		if(firstIn){
			firstIn = false;
			setContentView(R.layout.iask_personmainpage);
			numbertv=(TextView)this.findViewById(R.id.personpage_num);
			motherfrag =(PersonPageMontherFrament) fragmentManager.findFragmentById(R.id.person_mian_montherfrag);
			mlistview=(RefreshListView) motherfrag.getListView();
			mlistview.setMoreClick(this);
			View line1=this.getLayoutInflater().inflate(R.layout.iask_personpage_headdiv, null);
			mlistview.addHeaderView(line1);
			mlistview.setOnItemClickListener(this);
			findViewHeadAndSetListenter();
			babyadapter=new PersonPageBabyAdapter<IwToolEventVO>();
			montheradapter = new PersonPageMontherAdapter<AnnationIwEventVO>(TAG,this);
			mlistview.setAdapter(montheradapter);
			changeFragment(true);
			// Uses the signed-in account's gender, not the viewed user's; UserInforTag sets this
			// background again from the profile.
			if(IaskMainActivity.curaccoun.gender.equals("1")){
				mohterorbaby.setBackgroundResource(R.drawable.iask2_personpage_fatherorbaby);
			}
			mohterorbaby.setOnClickListener(this);
			this.findViewById(R.id.personpage_back).setOnClickListener(this);
			
			// The own page hides the attention and message buttons and shows the score/like
			// labels. Another user's page hides the edit button and the topic/reply entries.
			if(IaskMainActivity.curaccoun.serverid.equals(userid)){
				tvmsubcount.setText("积分");
				tvmreplay.setText("赞");
				tvmscore.setVisibility(View.INVISIBLE);
				tvmlike.setVisibility(View.INVISIBLE);
				mattention.setVisibility(View.INVISIBLE);
				msendsms.setVisibility(View.INVISIBLE);
			}
			else{
				medit.setVisibility(View.INVISIBLE);
				findViewById(R.id.person_mainpage_subcount_div).setVisibility(View.GONE);
				findViewById(R.id.person_mainpage_replay_div).setVisibility(View.GONE);
			}
			// Pull-to-refresh resets both page counters but only the visible feed's cursor. With
			// that cursor empty, the fixed refresh JSON is sent and the "1" direction is not used.
			this.mlistview.setonRefreshListener(new RefreshListView.OnRefreshListener(){

				@Override
				public void onRefresh() {
					mothercurpage=1;
					babycurpage=1;
					hidErrorTip();
					if(montherdiv.getVisibility()==View.VISIBLE)
					{
						mother_event_lastid="";
						getMotherAction("1");
					}
					else
					{
						baby_event_lastid = "";
						getBabyAction("1");
					}
				}
				
			});
			
			// Both feeds load at once with empty cursors, so the mother feed is shown while the
			// baby feed is already filled for the toggle.
			this.getMotherAction("2");//获取第一页数据
			this.getBabyAction("2");
		}
		
	}
	
	/**
	 * Replaces the whole screen with a web page for doctors. The right button returns to
	 * IaskMainActivity and closes this screen.
	 */
	public void initDocUI(){
		setContentView(R.layout.lookdocinfor);
		findViewById(R.id.lookdoc_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.lookdoc_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent t=new Intent(IaskPersonMainPageActivity.this,IaskMainActivity.class);
				startActivity(t);
				finish();
	
			}
		});
		WebView mWebView = (WebView) findViewById(R.id.lookdoc_web);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps link navigation inside the WebView instead of handing it
		// to a browser.
		mWebView.setWebViewClient(new WebViewClient()
		{
		});
		mWebView.loadUrl(GlobalContext.PROJECT_SERVER+"/lmyr2/doctor.jsp?userid="+mCurenentUser.getUid());
	}
	
	

}
