/*
 * Composes and sends one of four kinds of post: a new question to a circle, an answer or reply to
 * an answer, a private chat message, or a reply to a system notification. onCreate reads intent
 * extras to pick the mode, builds the reward-score wheel from the account's chips and may load
 * circle details. Attachments come back through onActivityResult into the shared lists logcalImg,
 * tooldatalist, beanList and feebList. The issue button first uploads pending images one at a time
 * through chained UpdateImageTask runs. sendTopipToServer then picks a package method that builds
 * a JSON body by string concatenation, and a send task posts it and finishes the activity when the
 * reply code is "1".
 */
package com.talrito.app.kid.gears.iasktwo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.AsyncFectchAccoun;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapters.ShowWeiYangAdapter;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.diarynew.ShareDiaryActivity;
import com.talrito.app.kid.gears.iask2Bean.IaskAnswerBean;
import com.talrito.app.kid.gears.iask2Bean.IaskCircleBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.gears.iask2Bean.ShareAccountBean;
import com.talrito.app.kid.gears.iask2Bean.ShareFeedBean;
import com.talrito.app.kid.gears.iask2Bean.ShareImageBean;
import com.talrito.app.kid.gears.iask2Bean.ShareTextBean;
import com.talrito.app.kid.prefs.CircleStatePrefs;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.BabyInfoUtil;
import com.talrito.app.kid.util.MThumbnailPhoto;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.views.MyListView;
import com.talrito.app.views.MyWheelView;
import com.talrito.app.views.ResizeLayout;
import com.talrito.app.views.SelectToolDataView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks through onClick, which dispatches on view id; onLongClick returns false,
 * so long clicks are never consumed here.
 */
public class IaskTopicActivity extends BaseScreen implements View.OnClickListener,View.OnLongClickListener{

	EditText sendtext;
	
	private View editdiv; //编辑框整体
	
	MyListView shareaccountlist;
	MyListView shareweiyanglist;
	
	private ShareAccountAdapter accountadapter;
	
	private ShowWeiYangAdapter weiyangadapter;
	
	/**
	 * Empty until a circle is known from the "bean" extra, CircleXQTask or the circle picker. The
	 * issue button refuses to send a question while it is empty, unless chatwithuser is non-null.
	 */
	private String curgroupid="";
	/**
	 * Anonymity toggle; packageAskSendText sends isAnonymity "0" when this is true and "1"
	 * otherwise.
	 */
	private boolean niming = false;
	/**
	 * Filled by BabyInfoUtil in onCreate; index 0 is then overwritten with a fixed label and sent
	 * as the "n" field of each tool record, and index 1 is sent as "birthday".
	 */
	private String[] babyInfo = null;
	/**
	 * onActivityResult replaces these list objects with the ones returned by the picker screens,
	 * so any holder of the old reference keeps the old list.
	 */
	ArrayList<ShareFeedBean> feebList = new ArrayList<ShareFeedBean>();
	ArrayList<ShareAccountBean> beanList =new ArrayList<ShareAccountBean>();
	/**
	 * Images to attach, each with a type: "6" marks a diary image that already has server paths,
	 * other types are local files that UpdateImageTask must upload before sending.
	 */
	private ArrayList<ShareImageBean> logcalImg = new ArrayList<ShareImageBean>();
	/**
	 * Text records from the data tool, shown in the five tooldata slots and serialized into the
	 * content prefix.
	 */
	private ArrayList<ShareTextBean> tooldatalist = new ArrayList<ShareTextBean>();
	/**
	 * Index into logcalImg of the image being uploaded; UpdateImageTask starts its search here and
	 * increments it after each successful upload. It is never reset, so a second send press
	 * continues from where the last one stopped.
	 */
	private int curupdateimg = 0;
	public static final int JOIN_GROUP = 1236;
	private boolean isAnswer = false;
	/**
	 * "2" when the chosen circle's nature is 3, otherwise "1"; sent as the question type and
	 * checked after a successful post to pick the follow-up screen.
	 */
	private String asktype="1";
	/**
	 * Character limit for the quoted text of the answer being replied to.
	 */
	private int MAX_RECONTENT = 100;
	/**
	 * Both flags are cleared by changeScore for circle natures 3 and 4 and set back to true when
	 * another circle is picked; onClick reads them before opening the score wheel or toggling
	 * anonymity.
	 */
	private boolean m_canjifen=true;
	private boolean m_canniming=true;
	/**
	 * Broadcast from onStop in chat mode; set only by the chat and notification-reply tasks.
	 */
	private boolean isSendTopicSuccess = false; //是否发帖成功
	
	SelectToolDataView selToolData;
	private ImageView iask_goshare;//去采集
	private ImageView iask_goupload;//去发帖

	
	CircleStatePrefs circlePrefs;
	
	/**
	 * Container plus five slots for tooldatalist entries; entry i is shown in slot i+1 and deleted
	 * by tapping that slot.
	 */
	View tooldatas,tooldata1,tooldata2,tooldata3,tooldata4,tooldata5;
	private View imgs ;
	ImageView photo1, photo2,photo3;
	TextView scoretv;
	
	/**
	 * Static, so the values are shared by every instance of this screen; onActivityResult sets
	 * them when a returned list is non-empty and onDestroy resets them to false.
	 */
	public static boolean account = false;//是否结算页面绑定成功
	public static boolean weiyang = false;//是否喂养页面绑定成功
	
	/**
	 * 得分的wheelview
	 */
	private MyWheelView myWheelScore;
	TextView togroup;
	private TextView nimingsend;
	//事件绑定
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		// The left title button closes the screen; the right one validates and starts the send.
		setTopTitle(R.string.iask_topic_title,
				R.string.cancel, R.drawable.left_button_bg,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						hideKeyBorad(sendtext);
					}

				}, R.string.iask_topic_issue, R.drawable.right_button,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(sendtext.getText().toString().trim().length()==0){
							Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
							return;
						}
						// A question needs a circle, but the circle check is skipped whenever
						// chatwithuser is non-null or the screen is in answer mode.
						if(!isAnswer && (chatwithuser==null && curgroupid.length()==0)){
							Toast.makeText(mContext, "请选择圈子", Toast.LENGTH_SHORT).show();
							return;
						}
						// With images attached, sending is deferred: UpdateImageTask uploads them
						// and calls sendTopipToServer itself once none remain. The two arguments
						// are not read by doInBackground, which builds its own URL.
						if(logcalImg.size()>0){
							showProgress("发送中...");
							new UpdateImageTask().execute("/upLoad/upLoadImg/"+System.currentTimeMillis()+".jpg","");
						}else{
							showProgress("发送中...");
							sendTopipToServer();
						}

					}

				},R.drawable.diary_title_bg);
		
		setContent(R.layout.iask_topic);
		StatisticsDAO.insertDataByNumber(this, "2113");
		sendtext=(EditText) findViewById(R.id.send_topic_text);
		circlePrefs = new CircleStatePrefs(mContext);
		iask_goshare = (ImageView)findViewById(R.id.iask_goshare);
		iask_goshare.setOnClickListener(this);
		iask_goupload = (ImageView)findViewById(R.id.iask_goupload);
		iask_goupload.setOnClickListener(this);

		mimgloader = new ManagerAsyncImageLoader();
		View v = findViewById(R.id.iask_toppic_root);
		ResizeLayout root = (ResizeLayout)v;
		root.setOnResizeListener(new ResizeLayout.OnResizeListener(){

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// A height drop of more than 200 px is taken as the soft keyboard opening and a
				// rise of more than 200 px as it closing; for example, going from 1200 to 700
				// gives -500, so the tool panel is hidden. Smaller changes are ignored.
				if (h - oldh < -200) {//弹键盘
								selToolData.hideToolView();
								selToolData.getRootView().postInvalidate();
								selToolData.setKeyBoardState(true);
							} else if (h - oldh > 200) {//关闭键盘
								selToolData.setKeyBoardState(false);
							}
			}
			
		});
		
		tooldatas = findViewById(R.id.iask_toppic_tooldatas);
		tooldata1 = findViewById(R.id.tooldata1);
		tooldata2 = findViewById(R.id.tooldata2);
		tooldata3 = findViewById(R.id.tooldata3);
		tooldata4 = findViewById(R.id.tooldata4);
		tooldata5 = findViewById(R.id.tooldata5);
		
	    shareaccountlist = (MyListView) findViewById(R.id.shareaccountlist);
	    shareweiyanglist = (MyListView) findViewById(R.id.shareweiyanglist);
	    
	    layout=LayoutInflater.from(mContext);
	    editdiv = findViewById(R.id.iask_topic_editline);
	    selToolData = (SelectToolDataView)findViewById(R.id.share_data_panle);
	    selToolData.setOwerActivity(this);
	    
	    selToolData.setZoomOutX_OutY(KidApp.SCREEN_WIDTH-10, KidApp.SCREEN_WIDTH-10);

	    // Tapping the text box hides the attachment panel so the keyboard and panel are not both
	    // shown.
	    sendtext.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
					selToolData.hideToolView();
					selToolData.getRootView().postInvalidate();
					selToolData.setKeyBoardState(true);
					}
	    	
	    });
	    imgs = findViewById(R.id.seltool_imgs);
	    photo1 = (ImageView)findViewById(R.id.seltool_imgs_1);
	    photo2 = (ImageView)findViewById(R.id.seltool_imgs_2);
	    photo3 = (ImageView)findViewById(R.id.seltool_imgs_3);
	    photo1.setOnClickListener(this);
	    photo2.setOnClickListener(this);
	    photo3.setOnClickListener(this);
	    tooldata1.setOnClickListener(this);
	    tooldata2.setOnClickListener(this);
	    tooldata3.setOnClickListener(this);
	    tooldata4.setOnClickListener(this);
	    tooldata5.setOnClickListener(this);
	    
	    scoretv =  (TextView) findViewById(R.id.sent_toppic_score);
		scoretv.setOnClickListener(this);
		
		togroup =  (TextView) findViewById(R.id.sent_toppic_selgroup);
		togroup.setOnClickListener(this);
		
		nimingsend = (TextView) findViewById(R.id.sent_toppic_qiaoqiao);
		nimingsend.setOnClickListener(this);

	    babyInfo = BabyInfoUtil.updateBabyName(this);
	    // The first entry is overwritten with a fixed label, so the name returned by BabyInfoUtil
	    // is never sent.
	    babyInfo[0] = "宝宝";
			
		
	    myWheelScore = (MyWheelView)findViewById(R.id.ias2_sendscore);
	    
	    // The wheel offers multiples of 5 up to the user's chips: chips "23" gives 23/5+1 = 5
	    // entries, 0 to 20. Chips "-7" gives size 0, so only "0" is offered. A non-numeric chips
	    // value throws NumberFormatException here.
	    int size = Integer.parseInt(IaskMainActivity.curaccoun.chips) /5 + 1;
	    if(size<1){
	    	score = new String[1];
	    	score[0]="0";
	    }else{
	    	score = new String[size];
	    	for(int i = 0 ; i < size ; i++){
	    		score[i] = "" + i*5;
	    	}
	    }
	    
	    
	    myWheelScore.setWheelView(100,1,null,2,new Object[][]{score});
	    myWheelScore.getWheelViewByIndex(0).setTextSize(30);
	    myWheelScore.getWheelViewByIndex(0).setVisibleItems(7);
	    myWheelScore.setTitle("你还有"+IaskMainActivity.curaccoun.chips+"积分");
	    myWheelScore.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger(){
			@Override
			public void updataByChanger(String data) {
				// The wheel reports a comma-separated string; its first part becomes strscore,
				// shown as "N分" and later sent as pay "-N".
				String[] result = data.split(",");
				strscore = result[0];
				scoretv.setText(strscore+"分");
			}
	    });
	    
	  //获取传入值
	    Serializable obj = getIntent().getSerializableExtra("bean");
	    String precontent =  getIntent().getStringExtra("contentpre");
	    if(precontent != null){
	    	sendtext.setText(precontent);
	    }
	    // A circle passed as "bean" sets the group name and id and decides, through the "isnew"
	    // extra, whether this is a new question or an answer.
	    if(obj != null){
	    	curcirlBean=(IaskCircleBean) obj;
	    	initUiWithBean(curcirlBean);
	    }
	    
	    Serializable obj1 = getIntent().getSerializableExtra("ansbean");
	    chatwithuser  = getIntent().getStringExtra("char_with_user");
	    issysmsg = getIntent().getStringExtra("my_sysmsg");//我的消息的系统消息回复
	    // An answer bean switches to replying to that answer; it reads curcirlBean, so the "bean"
	    // extra must be supplied alongside it or this line throws.
	    if(obj1 != null){
	    	curanswerbean=(IaskAnswerBean)obj1;
	    	curgroupid = curcirlBean.getId();
		    editdiv.setVisibility(View.GONE);
		    mTitle.setText("回复帖子");
	    	isAnswer = true;
	    }
	    
	    // askid becomes the questionid of an answer when no answer bean was given.
	    if(isAnswer){
		    askid = getIntent().getStringExtra("askid");
	    }
	    
	    // Private message or feedback mode: the circle and score line is hidden, tools are
	    // disabled and only one photo may be attached.
	    if(chatwithuser != null && chatwithuser.length() >0 ){//私信、反馈会进入此页面
		    editdiv.setVisibility(View.GONE);
		    mTitle.setText( getIntent().getStringExtra("title"));
	    	selToolData.setToolUnEnable();
	    	selToolData.setMax_photos(1);
	    }
	    
	    
		// Hands the current list objects to the panel; because onActivityResult assigns new lists,
		// it calls setDataList again after each replacement.
		selToolData.setEditText(sendtext);
		selToolData.setDataCount(SelectToolDataView.KEY_TEXTDATA,0);
		selToolData.setDataCount(SelectToolDataView.KEY_IMADATA,0);
		selToolData.setDataCount(SelectToolDataView.KEY_DIARYDATA,0);
		selToolData.setDataList(logcalImg,tooldatalist);
		
		selgroupid = getIntent().getStringExtra("iask_groupid");
		// With a group id extra, circle details are fetched; CircleXQTask then loads the user's
		// joined circles so CircleListTask can offer to join if this one is missing.
		if(selgroupid != null && selgroupid.length()>0){
		    String data = "{\"QaGroup\":{\"id\":\""+selgroupid+"\"}}";
		    
		    new CircleXQTask().execute("/rest2/group/query/groupInfo",data);
		}
	    selToolData.setZoom(true);
	    // The first-use hint is shown only while the "iask_goshare" pref is unset and not in chat
	    // or notification-reply mode; otherwise the keyboard opens at once.
	    if(circlePrefs.getCirclePoint("iask_goshare")==null&&
	    		(chatwithuser==null&&issysmsg==null)){
	    	iask_goshare.setVisibility(View.VISIBLE);
	    }else{
	    	sendtext.requestFocus();
	    	showKeyBorad(sendtext);
	    }
	}

	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Shown by CircleListTask when the current circle is not among the user's circles. It is
		// not cancelable, so the user must either join, which posts to the join path with the
		// circle id, or leave the screen.
		if(JOIN_GROUP==id){
			 return new AlertDialog.Builder(IaskTopicActivity.this)   
             .setMessage("您没有加入该圈子，点击加入，加入该圈子，点击取消，取消本次话题发布")    
             .setTitle("辣妈育儿提示：")    
             .setPositiveButton("加入", new DialogInterface.OnClickListener() {    
                 @Override    
                 public void onClick(DialogInterface dialog, int which) {   
                	dialog.dismiss();
                	new InOutCircleTask().execute("/rest2/user/group/1/"+curcirlBean.getId());
                 } 
             }).setNegativeButton("取消", new DialogInterface.OnClickListener() {    
                 @Override    
                 public void onClick(DialogInterface dialog, int which) {   
                	 dialog.dismiss();
                	 finish();
                 } 
             }).setCancelable(false).create();
			
		}
		return super.onCreateDialog(id);
	}



	/**
	 * Reads the field curcirlBean, not its parameter; both callers pass that same field. With
	 * "isnew" present the circle's nature, parsed as an int, sets asktype and may lock the score;
	 * without it the screen becomes an answer reply.
	 */
	private void initUiWithBean(IaskCircleBean curcirlBean2) {
	    togroup.setText(curcirlBean.getName());
		curgroupid = curcirlBean.getId();
	    String isnew = getIntent().getStringExtra("isnew");
	    if(isnew != null && isnew.length() !=0 ){
		    int temptype = Integer.parseInt(curcirlBean.getGreupNature());
			if(temptype==3){
				asktype="2";
			}else{
				asktype="1";
			}
		    if(temptype==4 || temptype ==3){
		    	changeScore();
		    }
	    }else{
		    editdiv.setVisibility(View.GONE);
		    mTitle.setText("回复帖子");
		    isAnswer = true;
	    }
	}



	/**
	 * Used for circles of nature 3 or 4: locks score and anonymity, resets the score to 0 and the
	 * anonymity icon to unchecked.
	 */
	private void changeScore() {
		m_canjifen = false;
		m_canniming = false;
		niming = false;
		strscore  = "0";
		scoretv.setText(strscore+"分");
		if(niming){
 			nimingsend.setCompoundDrawablesWithIntrinsicBounds( 0,0,R.drawable.iask_check,0 );
 		}else{
 			nimingsend.setCompoundDrawablesWithIntrinsicBounds( 0,0,R.drawable.iask_uncheck,0 );
 		}
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   

        
        // Back is always consumed. If anything has been composed the user must confirm; otherwise
        // the screen closes and the lists are emptied.
        if (keyCode == KeyEvent.KEYCODE_BACK) {   
       	 if(logcalImg.size()>0 || tooldatalist.size()>0 || sendtext.getText().toString().length()>0){
			          // The positive button carries the cancel label and only dismisses; the
			          // negative button carries the ok label and closes the screen.
			          new AlertDialog.Builder(this).setTitle(R.string.fordoctitle).setMessage("您需要取消发布吗？").setCancelable(false)
			          .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			          public void onClick(DialogInterface dialog, int whichButton) {
			          dialog.cancel();
			          }
			          })
			          .setNegativeButton(R.string.ok,  new DialogInterface.OnClickListener() {
			          public void onClick(DialogInterface dialog, int whichButton) {
			          			finish();
			          			dialog.cancel();
			          }
			          }).show();
       	 }else{
       		 finish();
       		allClear();
       	 }

 			return true;

		  } else {

			   return super.onKeyDown(keyCode, event);

		  }

	}
	
	/**
	 * 清空所有内容
	 */
	public void allClear() {

		if(logcalImg!=null){
			logcalImg.clear();
		}
		if(feebList!=null){
			feebList.clear();
		}
		if(beanList!=null){
			beanList.clear();
		}
		
		if(tooldatalist!=null){
			tooldatalist.clear();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(logcalImg!=null){
			logcalImg.clear();
		}
		if(tooldatalist!=null){
			tooldatalist.clear();
		}
		if(feebList!=null){
			feebList.clear();
		}
		if(beanList!=null){
			beanList.clear();
		}
		// Resetting the static flags keeps the next instance from inheriting this screen's bound
		// state.
		account=false;
		weiyang=false;
		
	}

	String  selgroupid;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Each branch handles one picker screen, told apart by its request code, and only acts on
		// RESULT_OK; the final else hands any other code to the attachment panel as a picture
		// result.
		if(requestCode==911){
			if(resultCode==RESULT_OK){
				// The returned feeding list replaces feebList; weiyang is set when it is non-empty
				// but is not cleared for an empty one.
				feebList = (ArrayList<ShareFeedBean>) data.getSerializableExtra("weiyangdata");
				if(feebList.size()>0){
					weiyang=true;
				}
				weiyangadapter = new ShowWeiYangAdapter(mContext);
				weiyangadapter.setList(feebList);
				selToolData.setWeiyangList(feebList);
				shareweiyanglist.setAdapter(weiyangadapter);
				weiyangadapter.notifyDataSetChanged();
				
			}
		}else if(requestCode==901){
			if(resultCode==RESULT_OK){
				// ShareAccountAdapter stores this same list object, so later clears of beanList
				// also empty the adapter's rows.
				beanList = (ArrayList<ShareAccountBean>) data.getSerializableExtra("shareaccount");
				if(beanList.size()>0){
					account=true;
				}
				accountadapter = new ShareAccountAdapter();
				accountadapter.setList(beanList);
				selToolData.setAccountList(beanList);
				shareaccountlist.setAdapter(accountadapter);
				accountadapter.notifyDataSetChanged();
			}
		}else if(requestCode==1983){
				if(resultCode==RESULT_OK){
					// The returned text records replace tooldatalist, and the five slots are
					// redrawn from them.
					tooldatalist = (ArrayList<ShareTextBean>) data.getSerializableExtra("textlist");
					selToolData.setDataList(logcalImg,tooldatalist);
					refreshtData();
				}
			}else if(requestCode==123){
				if(resultCode==RESULT_OK){
					String id_name = data.getStringExtra("data");
					if(id_name != null){
						// The result is "id,name,nature"; for example "12,Name,3" sets the group
						// id to 12, asktype to "2" and locks score and anonymity. Fewer than three
						// parts throws here.
						String[] str = id_name.split(",");
						togroup.setText(str[1]);
						curgroupid = str[0];
						int temptype = Integer.parseInt(str[2]);
						if(temptype==3){
							asktype="2";
						}else{
							asktype="1";
						}
						if(temptype == 3 || temptype == 4){
							changeScore();
						}else{
					    	// Another nature unlocks score and anonymity but keeps the current
					    	// score and anonymity choice.
					    	m_canjifen = true;
					    	m_canniming = true;
						}
						
					}
				}
			}else if(requestCode==ShareDiaryActivity.SHARE_DIARY){
				if(resultCode==RESULT_OK){
					// The diary picker returns the whole image list, which replaces logcalImg
					// before the thumbnails are redrawn.
					logcalImg = (ArrayList<ShareImageBean>) data.getSerializableExtra("imglist");
					setImages();
					selToolData.setDataList(logcalImg,tooldatalist);
				}
						
			}else if(requestCode==EditShareImgActivity.EDIT_IMAGE){
				if(resultCode==RESULT_OK){
					logcalImg = (ArrayList<ShareImageBean>)data.getSerializableExtra("imglist");
					selToolData.setDataList(logcalImg,tooldatalist);
					setImages();
				}
					
			}else{
					if(resultCode==RESULT_OK){
						String path =null;
						try{
							// The panel turns the result into a local file path; only request 25
							// adds it as a type "5" image. Throwable is caught so that an
							// OutOfMemoryError while decoding ends in a toast.
							path = selToolData.setPicture(requestCode, resultCode, data);
							if(requestCode==25){
								ShareImageBean bean = new ShareImageBean();
								bean.type ="5";
								bean.localimgpath = path;
								logcalImg.add(bean);
								setImages();
							}
						}catch(Throwable e){
							QLog.debug(TAG, "内存不足===!!!!!!1");
							Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
						}
					}
			}

	}
	
	/**
	 * All slots are hidden first, so deleted records disappear; each record then shows its tip in
	 * slot i+1 with alternating background colours.
	 */
	private void refreshtData(){
		tooldata1.setVisibility(View.GONE);
		tooldata2.setVisibility(View.GONE);
		tooldata3.setVisibility(View.GONE);
		tooldata4.setVisibility(View.GONE);
		tooldata5.setVisibility(View.GONE);
		tooldatas.setVisibility(View.GONE);
		int size = tooldatalist.size();
		for(int i=0;i<size;i++){
			ShareTextBean bean=tooldatalist.get(i);
			TextView tv = null;
			ImageView img = null;
			if(i==0){
				tv = (TextView)tooldata1.findViewById(R.id.tooldata1_tip);
				img =  (ImageView)tooldata1.findViewById(R.id.tooldata1_img);
				tooldata1.setVisibility(View.VISIBLE);
				tooldata1.setBackgroundColor(getResources().getColor(R.color.iask_tooltext_color1));
				tooldatas.setVisibility(View.VISIBLE);
			}else if(i==1){
				tv=(TextView) tooldata2.findViewById(R.id.tooldata2_tip);
				img = (ImageView) tooldata2.findViewById(R.id.tooldata2_img);
				tooldata2.setVisibility(View.VISIBLE);
				tooldata2.setBackgroundColor(getResources().getColor(R.color.iask_tooltext_color));
			}else if(i==2){
				tv=(TextView) tooldata3.findViewById(R.id.tooldata3_tip);
				img = (ImageView) tooldata3.findViewById(R.id.tooldata3_img);
				tooldata3.setVisibility(View.VISIBLE);
				tooldata3.setBackgroundColor(getResources().getColor(R.color.iask_tooltext_color1));
			}else if(i==3){
				tv=(TextView) tooldata4.findViewById(R.id.tooldata4_tip);
				img = (ImageView) tooldata4.findViewById(R.id.tooldata4_img);
				tooldata4.setVisibility(View.VISIBLE);
				tooldata4.setBackgroundColor(getResources().getColor(R.color.iask_tooltext_color));
			}else if(i==4){
				tv=(TextView) tooldata5.findViewById(R.id.tooldata5_tip);
				img = (ImageView) tooldata5.findViewById(R.id.tooldata5_img);
				tooldata5.setVisibility(View.VISIBLE);
				tooldata5.setBackgroundColor(getResources().getColor(R.color.iask_tooltext_color1));
			}
			tv.setText(bean.tip);
			// Types 1 to 3 get the survey icon, 4 and 5 the temper icon, 6 the diary icon; any
			// other type keeps whatever background the slot had.
			if(bean.type.equals("1")||bean.type.equals("2") || bean.type.equals("3")){
				img.setBackgroundResource(R.drawable.sharetool_survey);
			}else if(bean.type.equals("4")){
				img.setBackgroundResource(R.drawable.sharetool_temper);
			}else if(bean.type.equals("5")){
				img.setBackgroundResource(R.drawable.sharetool_temper);
			}else if(bean.type.equals("6")){
				img.setBackgroundResource(R.drawable.sharetool_diary);
			}
		}
		
	}
	
		/**
		 * Shows one thumbnail per image for up to three images and hides the strip for none; items
		 * past index 2 are not drawn.
		 */
		private void setImages(){
			int size = logcalImg.size();
			// Resetting the tags stops a late remote-image callback from matching a thumbnail
			// whose tag still holds an older URL.
			photo1.setTag("a");
			photo2.setTag("b");
			photo3.setTag("c");
			if(size==0){
				imgs.setVisibility(View.GONE);
				photo1.setVisibility(View.GONE);
				photo2.setVisibility(View.GONE);
				photo3.setVisibility(View.GONE);
			}else if(size==1){
				imgs.setVisibility(View.VISIBLE);
				photo1.setVisibility(View.VISIBLE);
				photo2.setVisibility(View.GONE);
				photo3.setVisibility(View.GONE);
				photo1.setBackgroundResource(R.drawable.emptyicon);
			}else if(size==2){
				imgs.setVisibility(View.VISIBLE);
				photo1.setVisibility(View.VISIBLE);
				photo2.setVisibility(View.VISIBLE);
				photo3.setVisibility(View.GONE);
				photo1.setBackgroundResource(R.drawable.emptyicon);
				photo2.setBackgroundResource(R.drawable.emptyicon);
			}else if(size == 3){
				imgs.setVisibility(View.VISIBLE);
				photo1.setVisibility(View.VISIBLE);
				photo2.setVisibility(View.VISIBLE);
				photo3.setVisibility(View.VISIBLE);
				photo1.setBackgroundResource(R.drawable.emptyicon);
				photo2.setBackgroundResource(R.drawable.emptyicon);
				photo3.setBackgroundResource(R.drawable.emptyicon);
			}
			// Diary images are drawn from their server thumbnail; other images are decoded from
			// the local file.
			for(int i = 0 ;i<size ; i++){
				switch(i){
	
				case 0:
				if(logcalImg.get(0).type.equals("6")){

					setImage(photo1,logcalImg.get(0).smallimgpath,false);
				}else{

					setImage(photo1,logcalImg.get(0).localimgpath,true);
				}
					break;
				case 1:
					if(logcalImg.get(1).type.equals("6")){

						setImage(photo2,logcalImg.get(1).smallimgpath,false);
				    }else{

						setImage(photo2,logcalImg.get(1).localimgpath,true);
					}
					break;
				case 2:
					if(logcalImg.get(2).type.equals("6")){

						setImage(photo3,logcalImg.get(2).smallimgpath,false);
				    }else{

						setImage(photo3,logcalImg.get(2).localimgpath,true);
					}
					break;
				}
			}
		}
		
		
		/**
		 * Local paths are decoded at reduced size via MThumbnailPhoto with bounds 200 by 200.
		 * Remote paths are prefixed with the image server base and loaded asynchronously.
		 */
		private void setImage(ImageView photo,String path,boolean localimge) {
			if(localimge == true){
				photo.setBackgroundDrawable(new BitmapDrawable(MThumbnailPhoto
						.lessBitmapPath(path, 200, 200)));
			}else{
				// The full URL becomes the view's tag so the callback can find which thumbnail it
				// belongs to.
				path = GlobalContext.PROJECT_IASK2_IMGSERVER  + path;
				photo.setTag( path);
				Drawable imageDrawable = mimgloader.loadDrawable(path, new ManagerAsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						if(imageDrawable!=null)
						{
									// The callback may arrive after setImages has rearranged the
									// thumbnails, so it draws only into a visible view whose tag
									// still equals the loaded URL.
									if(photo1.getVisibility()==View.VISIBLE && imageUrl.equals(photo1.getTag()))
									{
										photo1.setBackgroundDrawable(imageDrawable);
									}
									else if(photo2.getVisibility()==View.VISIBLE && imageUrl.equals(photo2.getTag()))
									{
										photo2.setBackgroundDrawable(imageDrawable);
									}
									else if(photo3.getVisibility()==View.VISIBLE && imageUrl.equals(photo3.getTag()))
									{
										photo3.setBackgroundDrawable(imageDrawable);
									}
								}
									
					}
					});
			// A non-null return from loadDrawable is drawn at once; otherwise the callback above
			// draws it later.
			if (imageDrawable != null) {
				photo.setBackgroundDrawable(imageDrawable);
			}	
			}
		}
		ManagerAsyncImageLoader mimgloader;
		
	private LayoutInflater layout;
	/**
	 * 用来保存类的各个参数
	 */
	public ArrayList<IaskCircleBean> myCirclelist;
	private IaskCircleBean curcirlBean;
	private IaskAnswerBean curanswerbean;
	private String chatwithuser;
	private String issysmsg;
	private String askid;
	
	/**
	 * Default options; onCreate replaces this array with values from the user's chips.
	 */
	String[] score = {"0","5","10","15","20","25"};
	/**
	 * Score as text; packages send it as pay with a leading minus, so "15" becomes "-15".
	 */
	public String strscore="0";
	/**
	 * Slot index of a record awaiting delete confirmation, or -1 for none.
	 */
	int deltextindex=-1;
	//按钮事件
	@Override
	public void onClick(View v) {
		
 		// Reset first so the delete dialog after the switch only opens for a tooldata slot tap.
 		deltextindex=-1;
		switch(v.getId()){
		//说说悄悄话
		case R.id.sent_toppic_qiaoqiao://匿名下拉
				// When anonymity is locked by changeScore the toggle is refused with a toast.
				if(m_canniming){
					niming = !niming;
					if(niming){
						nimingsend.setCompoundDrawablesWithIntrinsicBounds( 0,0,R.drawable.iask_check,0 );
					}else{
						nimingsend.setCompoundDrawablesWithIntrinsicBounds( 0,0,R.drawable.iask_uncheck,0 );
					}
					
				}else
					Toast.makeText(this, "本圈子不可以匿名发表", Toast.LENGTH_LONG).show();
					
				break;
		case R.id.sent_toppic_selgroup:
	    	Intent intent11 = new Intent(IaskTopicActivity.this,SelectMyCircleActivtiy.class);
	    	startActivityForResult(intent11,123);
			break;
		case R.id.sent_toppic_score://积分值下拉
			// Hides the keyboard first so the wheel is not covered.
			if(m_canjifen){
				hideKeyBorad(sendtext);
				this.myWheelScore.setMyVisible();
			}
			else
				Toast.makeText(this, "本圈子不可以悬赏积分", Toast.LENGTH_LONG).show();
			break;
		case R.id.seltool_imgs_1:
		case R.id.seltool_imgs_2:
		case R.id.seltool_imgs_3:
			// Any thumbnail opens the editor with the whole list; the edited list returns under
			// EDIT_IMAGE.
			Intent t = new Intent(mContext, EditShareImgActivity.class);
			t.putExtra("imglist", logcalImg);
			startActivityForResult(t, EditShareImgActivity.EDIT_IMAGE);
			break;
		case R.id.tooldata1:
			tip="确认删除第一条记录吗？";
			deltextindex=0;
			break;
		case R.id.tooldata2:
			tip="确认删除第二条记录吗？";
			deltextindex=1;
			break;
		case R.id.tooldata3:
			tip="确认删除第三条记录吗？";
			deltextindex=2;
			break;
			 
		case R.id.tooldata4:
			tip="确认删除第四条记录吗？";
			deltextindex=3;
			break;
		case R.id.tooldata5:
			tip="确认删除第五条记录吗？";
			deltextindex=4;
			break;
			
		case R.id.iask_goshare:
			// Saving the pref means the first-use hint is not shown again; the second hint then
			// leads to the keyboard.
			circlePrefs.setCirclePoint("iask_goshare");
			iask_goshare.setVisibility(View.GONE);
			iask_goupload.setVisibility(View.VISIBLE);
			break;
		case R.id.iask_goupload:
			iask_goupload.setVisibility(View.GONE);
			sendtext.requestFocus();
			showKeyBorad(sendtext);
		break;

		}
		// deltextindex is read when the confirm button is pressed, not when the dialog is built.
		if(deltextindex>-1){
			new AlertDialog.Builder(this).setTitle(R.string.fordoctitle).setMessage(tip).setCancelable(false)
	    	.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int whichButton) {
	    	dialog.cancel();
	    	deltextindex=-1;
	    	}
	    	})
	    	.setNegativeButton(R.string.ok,  new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int whichButton) {
	    		// Removes by index from tooldatalist, then redraws all slots so later records
	    		// shift up one slot.
	    		tooldatalist.remove(deltextindex);
	    	deltextindex=-1;	
	    	refreshtData();
	    	dialog.cancel();
	    	}
	    	}).show();
			}
	}
	
	String  tip="";

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
	

	//发送数据到服务器
	public String packageAskSendText( ){
		  StringBuffer sb1 = new StringBuffer();
		  StringBuffer contengimg = new StringBuffer();
		  // Must run before content is built: it fills sb1 with the server image list and
		  // contengimg with the escaped image records.
		  packtedImageData(sb1,contengimg);
		  String userid =IaskMainActivity.curaccoun.serverid;
		  String pay = "-"+strscore;
		  // "0" marks an anonymous post and "1" a named one.
		  String isAnonymity ="1";
		  if(niming ){//是否匿名
			  isAnonymity = "0";
		  }
		  StringBuffer tool = new StringBuffer();
		  // Images come first, then text records, account records and feeding records, each ending
		  // in "},"; at least one record exists in this branch, so a trailing comma is always
		  // there to remove.
		  if(tooldatalist.size()>0 || beanList.size() > 0 || feebList.size() > 0){
			  int size = tooldatalist.size();
			  tool.append("[");
				if(contengimg.length()>0){
					tool.append(contengimg).append(",");
				}
			  for(int i=0;i<size;i++){
				  ShareTextBean bean = tooldatalist.get(i);
				  tool.append("{\\\"d\\\":\\\"").append(bean.data);
				  tool.append("\\\",\\\"r\\\":\\\"").append(bean.birth);//数据所属时间
				  tool.append("\\\",\\\"n\\\":\\\"").append(babyInfo[0]);//n:宝宝姓名
				  tool.append("\\\",\\\"t\\\":\\\"").append(bean.type).append("\\\"},");//数据类型
			  }
			  
			  Iterator iterator = beanList.iterator();
	        	while(iterator.hasNext()){
	        		ShareAccountBean bean = (ShareAccountBean)iterator.next();
	        		tool.append("{\\\"r\\\":\\\"").append(bean.date);//数据所属时间
	        		tool.append("\\\",\\\"p\\\":\\\"").append(bean.channel);//数据所属渠道
	        		tool.append("\\\",\\\"t\\\":\\\"").append(bean.type);
	        		// Escaped twice because the value sits inside the inner array, which sits
	        		// inside the outer content string: a"b becomes a\"b, then a\\\"b; the outer
	        		// parse gives back a\"b and the inner one a"b.
	        		tool.append("\\\",\\\"n\\\":\\\"").append(escapeJson(escapeJson(bean.content)));
	        		tool.append("\\\",\\\"c\\\":\\\"").append(escapeJson(escapeJson(String.valueOf(bean.remark))));//备注、描述
	        		tool.append("\\\",\\\"f\\\":\\\"").append(bean.pay).append("\\\"},");//金额
	        	}
	        	
	        	iterator = feebList.iterator();
			  	while(iterator.hasNext()){
			  		ShareFeedBean bean = (ShareFeedBean)iterator.next();
			  		tool.append("{\\\"t\\\":\\\"").append(bean.type);
			  		tool.append("\\\",\\\"g\\\":\\\"").append(bean.channel);
			  		tool.append("\\\",\\\"s\\\":\\\"").append(bean.tool);
			  		tool.append("\\\",\\\"c1\\\":\\\"").append(bean.onerow);
			  		tool.append("\\\",\\\"c2\\\":\\\"").append(bean.tworow);
			  		tool.append("\\\",\\\"c3\\\":\\\"").append(bean.threerow);
			  		tool.append("\\\",\\\"c4\\\":\\\"").append(bean.fourrow).append("\\\"},");
			  		
			  	}
			  	tool = tool.deleteCharAt(tool.length()-1);//删除最后一个‘,'
			  	tool.append("]");
			  	QLog.debug(TAG, tool.toString());
		  }else if(contengimg.length()>0){
			  tool.append("[");
			  tool.append(contengimg);
			  tool.append("]");
		  }
		  // The typed text is escaped once, since it sits directly in the outer string; the
		  // attachment array, if any, is placed before it.
		  String content = escapeJson(sendtext.getText().toString());
		  if(tool.length()>0)
			  content = tool.toString() + content;
		  
		  StringBuffer sb = new StringBuffer("{\"qaQuestion\":{\"type\":\"");
		  sb.append(asktype)
			.append("\",\"content\":")
			.append("\""+content+"\"")
			.append(",\"pay\":\"").append(pay)
			.append("\",\"isAnonymity\":\"").append(isAnonymity)
			.append("\",\"groupid\":\"").append(curgroupid)
			.append("\",");
		  // sb1 ends with a comma, so the fixed fields can follow it directly.
		  if(sb1.length()>0){
			  sb.append(sb1.toString());
		  }
		  sb.append("\"catagory\":\"").append("yr")	
			.append("\",\"captcha\":\"").append("yzm")	
			.append("\",\"time\":\"").append("0")	
			.append("\",\"isGreen\":\"").append("0")	
			.append("\",\"birthday\":\"").append(babyInfo[1])	
			.append("\",\"userid\":\"").append(userid)	
			.append("\"}}");	
		return sb.toString();
	}


	/**
	 * Writes nothing when there are no images. Otherwise sb1 gets
	 * "imageInfoList":[{"type":"1","images":["u1","u2"]}], with the big paths, and contengimg gets
	 * one escaped record per image.
	 */
	private void packtedImageData(StringBuffer sb1, StringBuffer contengimg) {
		if(logcalImg.size()>0){
			 sb1.append("\"imageInfoList\":[")
			.append("{\"type\":\"1\",\"images\":[");
			int size=logcalImg.size();
			 for(int i=0;i<size;i++){
		  			ShareImageBean item = logcalImg.get(i);
		  			sb1.append("\"").append(item.bigimgpath).append("\",");
		  			// Diary records also carry the server id, the double-escaped text, the label
		  			// and the date.
		  			if(item.type.equals("6")){//t:为日记   img:缩略图 id:服务器id  mimg:大图路径 c:内容 d:日期 n:标签
				  		contengimg.append("{\\\"t\\\":\\\"6\\\",\\\"img\\\":\\\"").append(item.smallimgpath).append("\\\",");
				  		contengimg.append("\\\"id\\\":\\\"").append(item.id).append("\\\",\\\"mimg\\\":\\\"").append(item.bigimgpath).append("\\\",");
				  		contengimg.append("\\\"c\\\":\\\"").append(escapeJson(escapeJson(item.conetent))).append("\\\",\\\"n\\\":\\\"").append(item.diarytype).append("\\\",");
				  		contengimg.append("\\\"d\\\":\\\"").append(item.diarytime).append("\\\"},");
			  		}else{
				  		contengimg.append("{\\\"t\\\":\\\"5\\\",\\\"img\\\":\\\"").append(item.smallimgpath).append("\\\",\\\"mimg\\\":\\\"").append(item.bigimgpath).append("\\\"},");
			  		}
		  		}
			 // Both buffers get one "," per image, so the last one is removed before the closing
			 // brackets are added.
			 contengimg.deleteCharAt(contengimg.length() - 1);
			  sb1 = sb1.deleteCharAt(sb1.length() - 1);
			  sb1.append("]}],");
		}
	}

	/**
	 * Builds the answer body the same way as a question, but when replying to an answer it puts a
	 * quote record with type "0" first in the content array.
	 */
	public String packageAnswerSendText( ){
		  StringBuffer sb1 = new StringBuffer();
		  StringBuffer contengimg = new StringBuffer();
		  packtedImageData(sb1, contengimg);
		  String userid =IaskMainActivity.curaccoun.serverid;
		  String pay = "-"+strscore;
		  String isAnonymity ="1";
		  boolean isreanswer = false;
		  if(curanswerbean  != null)
			  isreanswer=true;
		  
		  StringBuffer tool = new StringBuffer();
		  if(tooldatalist.size()>0 || beanList.size() > 0 || feebList.size() > 0){
			    int size = tooldatalist.size();
			    tool.append("[");
			    if(isreanswer){
			    	String tempcontent = curanswerbean.getContent();
			  		// The quoted text drops a leading attachment array up to its first "]" and is
			  		// cut to MAX_RECONTENT characters; "[{...}]hello" quotes as "hello".
			  		if(tempcontent.startsWith("[")){
				  		int index = tempcontent.indexOf("]");
				  		tempcontent= tempcontent.substring(index+1);
			  		}
			  		if(tempcontent.length()>MAX_RECONTENT){
			  			tempcontent = tempcontent.substring(0,MAX_RECONTENT);
				  		}
			    	tool.append("{\\\"t\\\":\\\"0\\\",\\\"u\\\":\\\"").append(escapeJson(escapeJson(curanswerbean.getUserName()))).append("\\\",\\\"c\\\":\\\"")
			  			  .append(escapeJson(escapeJson(tempcontent))).append("\\\",")
					  			  .append("\\\"d\\\":\\\"").append(curanswerbean.getUserId()).append("\\\"")
							       .append(",\\\"id\\\":\\\"").append(curanswerbean.getId()).append("\\\"},");
			    }
				if(contengimg.length()>0){
					tool.append(contengimg).append(",");
				}
			  for(int i=0;i<size;i++){
				  ShareTextBean bean = tooldatalist.get(i);
				  tool.append("{\\\"d\\\":\\\"").append(bean.data);
				  tool.append("\\\",\\\"r\\\":\\\"").append(bean.birth);//数据所属时间
				  tool.append("\\\",\\\"n\\\":\\\"").append(babyInfo[0]);//n:宝宝姓名
				  tool.append("\\\",\\\"t\\\":\\\"").append(bean.type).append("\\\"},");//数据类型
				  
			  }
			  
			  Iterator iterator = beanList.iterator();
	        	while(iterator.hasNext()){
	        		ShareAccountBean bean = (ShareAccountBean)iterator.next();
	        		tool.append("{\\\"r\\\":\\\"").append(bean.date);//数据所属时间
	        		tool.append("\\\",\\\"p\\\":\\\"").append(bean.channel);//数据所属渠道
	        		tool.append("\\\",\\\"t\\\":\\\"").append(bean.type);
	        		tool.append("\\\",\\\"n\\\":\\\"").append(escapeJson(escapeJson(bean.content)));
	        		tool.append("\\\",\\\"c\\\":\\\"").append(escapeJson(escapeJson(String.valueOf(bean.remark))));//备注、描述
	        		tool.append("\\\",\\\"f\\\":\\\"").append(bean.pay).append("\\\"},");//金额
	        	}
	        	
	        	iterator = feebList.iterator();
			  	while(iterator.hasNext()){
			  		ShareFeedBean bean = (ShareFeedBean)iterator.next();
			  		tool.append("{\\\"t\\\":\\\"").append(bean.type);
			  		tool.append("\\\",\\\"g\\\":\\\"").append(bean.channel);
			  		tool.append("\\\",\\\"s\\\":\\\"").append(bean.tool);
			  		tool.append("\\\",\\\"c1\\\":\\\"").append(bean.onerow);
			  		tool.append("\\\",\\\"c2\\\":\\\"").append(bean.tworow);
			  		tool.append("\\\",\\\"c3\\\":\\\"").append(bean.threerow);
			  		tool.append("\\\",\\\"c4\\\":\\\"").append(bean.fourrow).append("\\\"},");
			  		
			  	}
			  	tool = tool.deleteCharAt(tool.length()-1);//删除最后一个‘,'
			  	tool.append("]");
			  	QLog.debug(TAG, tool.toString());
		  }else if(contengimg.length()>0){
			    tool.append("[");
			    if(isreanswer){
			    	String tempcontent = curanswerbean.getContent();
			  		if(tempcontent.startsWith("[")){
				  		int index = tempcontent.indexOf("]");
				  		tempcontent= tempcontent.substring(index+1);
			  		}
			  		if(tempcontent.length()>MAX_RECONTENT){
			  			tempcontent = tempcontent.substring(0,MAX_RECONTENT);
				  		}
			    	tool.append("{\\\"t\\\":\\\"0\\\",\\\"u\\\":\\\"").append(escapeJson(escapeJson(curanswerbean.getUserName()))).append("\\\",\\\"c\\\":\\\"")
			  			  .append(escapeJson(escapeJson(tempcontent))).append("\\\",")
					  			  .append("\\\"d\\\":\\\"").append(curanswerbean.getUserId()).append("\\\"")
							       .append(",\\\"id\\\":\\\"").append(curanswerbean.getId()).append("\\\"},");
			    }
			    tool.append(contengimg);
			    tool.append("]");
		  }else if(isreanswer){
					tool.append("[");
			    	String tempcontent = curanswerbean.getContent();
			  		if(tempcontent.startsWith("[")){
				  		int index = tempcontent.indexOf("]");
				  		tempcontent= tempcontent.substring(index+1);
			  		}
			  		if(tempcontent.length()>MAX_RECONTENT){
			  			tempcontent = tempcontent.substring(0,MAX_RECONTENT);
				  		}
			    	// Here the quote is the only record, so it ends without a comma.
			    	tool.append("{\\\"t\\\":\\\"0\\\",\\\"u\\\":\\\"").append(escapeJson(escapeJson(curanswerbean.getUserName()))).append("\\\",\\\"c\\\":\\\"")
			  			  .append(escapeJson(escapeJson(tempcontent)))
			  			  .append("\\\",")
					  			  .append("\\\"d\\\":\\\"").append(curanswerbean.getUserId()).append("\\\"")
							       .append(",\\\"id\\\":\\\"").append(curanswerbean.getId()).append("\\\"}");
					tool.append("]");
		  }
		  	String content = escapeJson(sendtext.getText().toString());
			 if(tool.length()>0)
				 content = tool.toString() + content;
			  StringBuffer sb = new StringBuffer("{\"qaAnswer\":{\"type\":\"");
			  // The answer type is always "1" and isAnonymity always "1"; the anonymity toggle is
			  // not sent for answers.
			  sb.append("1")
				.append("\",\"content\":\"").append(content)
				.append("\",\"pay\":\"").append(pay)
				.append("\",\"isAnonymity\":\"").append(isAnonymity);
			  // groupid is added only when known.
			  if(curgroupid !=null && curgroupid.length()>0){
				  sb.append("\",\"groupid\":\"").append(curgroupid);
			  }
			  sb.append("\",");
			  if(sb1.length()>0){
				  sb.append(sb1.toString());
			  }
			  // A reply to an answer takes both ids from the answer bean; a plain answer uses the
			  // askid extra.
			  if(isreanswer){
			  sb.append("\"reAnswerid\":\"").append(curanswerbean.getId()).append("\",");
			  sb.append("\"questionid\":\"").append(curanswerbean.getAskid()).append("\",");
			  }else{
			  sb.append("\"questionid\":\"").append(askid).append("\",");
			  }
			  sb.append("\"catagory\":\"").append("yr")	
			  .append("\",\"captcha\":\"").append("yzm")	
			  .append("\",\"time\":\"").append("0")	
			  .append("\",\"isGreen\":\"").append("0")	
			  .append("\",\"birthday\":\"").append(babyInfo[1])	
			  .append("\",\"userid\":\"").append(userid)	
			  .append("\"}}");	
		return sb.toString();
	}
	
	
	/**
	 * Chat body: chatwithuser is the receiver, and the content is the optional image array
	 * followed by the escaped text; the text records and lists are not included.
	 */
	public String packageChatWithSendText( ){
		  StringBuffer sb1 = new StringBuffer();
		  StringBuffer contengimg = new StringBuffer();
		  packtedImageData(sb1, contengimg);
			StringBuffer sb = new StringBuffer("");
			sb.append("{\"sendChatMessageVO\":{\"recieveUserId\":\"");
			sb.append(chatwithuser);
			sb.append("\",\"content\":\"");
			if(contengimg.length()>0){
				sb.append("[").append(contengimg.toString()).append("]");
			}
			sb.append(escapeJson(sendtext.getText().toString())).append("\",\"appType\":\"1\"}}");
			return sb.toString();
		
	}
	
	
	/**
	 * Notification reply body; chatwithuser is sent as the notification id and the text goes under
	 * "contents".
	 */
	public String packageSysmsgSendText( ){
		  StringBuffer sb1 = new StringBuffer();
		  StringBuffer contengimg = new StringBuffer();
		  packtedImageData(sb1, contengimg);
			StringBuffer sb = new StringBuffer("");
			sb.append("{\"sendNotifyReplyVO\":{\"notifyId\":\"");
			sb.append(chatwithuser);
			sb.append("\",\"contents\":\"");
			if(contengimg.length()>0){
				sb.append("[").append(contengimg.toString()).append("]");
			}
			sb.append(escapeJson(sendtext.getText().toString())).append("\"}}");
			return sb.toString();
		
	}
	
	/**
	 * JSONObject.quote returns the text escaped and wrapped in double quotes; dropping the first
	 * and last characters leaves only the escaped body, so a"b becomes a\"b.
	 */
	private static String escapeJson(String text) {
		String quoted = JSONObject.quote(text);
		return quoted.substring(1, quoted.length() - 1);
	}
	
	
	/**
	 * Mode order: answer first, then chat (notification reply when issysmsg is set, private
	 * message otherwise), else a new question. Called only after every image has been uploaded.
	 */
	private void sendTopipToServer() {
		if(isAnswer){
		    String send = packageAnswerSendText();
		    new SendTopicTask().execute("/rest2/qa/answer",send);
		}else if(chatwithuser != null && chatwithuser.length() >0){
			if(issysmsg !=null && issysmsg.length()>0){
			    String data = packageSysmsgSendText();
			    new SendSysmsgTask().execute("/rest2/notifi/sendNotifyReply",data);
			}else{
			    String data = packageChatWithSendText();
			    new SendChatTask().execute("/rest2/pm/sendChatMessage",data);
			}
		}else{
		    String send = packageAskSendText();
		    new SendTopicTask().execute("/rest2/qa/ask",send);
		}
	}
	
	@Override
	protected void onStop() {
		// Sent on every stop in chat mode so the message list can refresh; the flag stays false
		// until a chat or notification reply succeeds.
		if(chatwithuser != null && chatwithuser.length() >0){//私信页面刷新
			Intent intent = new Intent();
			intent.setAction("com.talrito.app.kid.receiver.RefreshLetterMessageReceiver");
			intent.putExtra("sendMessageFromLetterFinal", isSendTopicSuccess);
			sendBroadcast(intent);
		}
		super.onStop();
	}
	
	public void clearData(int type){
		feebList.clear();
		beanList.clear();
		tooldatalist.clear();
		logcalImg.clear();
		setImages();
		refreshtData();
		if(weiyangadapter!=null){
			weiyangadapter.clearData();
			weiyangadapter.notifyDataSetChanged();
		}
		// beanList is the adapter's own list, so a notify is enough to empty its rows.
		if(accountadapter!=null){
			accountadapter.notifyDataSetChanged();
		}
	}

	
	//发送帖子处理
	class SendTopicTask extends AsyncTask<String,Integer,String>{
		@Override
		protected String doInBackground(String... params) {
			// params are the path and the body; the reply text is handed back to onPostExecute on
			// the UI thread.
			String url = params[0];
			String sendtext = params[1];
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(url, sendtext, GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// No reply (no network) is a failure too.
			if(result == null){
				finishProgress();
				Toast.makeText(mContext, "发帖失败", Toast.LENGTH_LONG).show();
				return;
			}
			JSONObject obj1;
			try {
				JSONObject obj = new JSONObject(result);
				// The reply wraps its result under a different key for answers and questions.
				if(isAnswer){
					obj1 = (JSONObject)obj.get("answerResult");
				}else{
					obj1 = (JSONObject)obj.get("askResult");
				}
				String code = IaskParseJson.getString(obj1, "code");
				String questionid = IaskParseJson.getString(obj1, "questionid");
				String chips = IaskParseJson.getString(obj1, "chips");
				// On success both fetch times are reset to 0, the account is refetched and the
				// screen closes.
				if(code.equals("1")){
					Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
					IAskMyActionPre.setFetchGreenTime(mContext,0);
					IAskMyActionPre.setFetchMyActionTime(mContext,0);
					
					// A question to a circle of nature 3 opens the success screen with the circle
					// name, other questions open the circle's page, and answers just close.
					if(!isAnswer && "2".equals(asktype)){
						go(IssueSucceedActivity.class,"name",togroup.getText().toString());
					}else if(!isAnswer){
					 	goAction("tool://group/"+curgroupid, null);
					}
					AsyncFectchAccoun ck = new AsyncFectchAccoun();
				ck.execute(new Context[]{mContext});
					finishProgress();
					finish();
				}else if(code.equals("-4")){
					finishProgress();
					Toast.makeText(mContext, "发帖失败，悬赏分数的分数太高了，您的积分不够了", Toast.LENGTH_LONG).show();
				}else if(code.equals("-3")){
					finishProgress();
					Toast.makeText(mContext, "发帖失败，积分不足", Toast.LENGTH_LONG).show();
				}else {
					finishProgress();
					Toast.makeText(mContext, "发帖失败", Toast.LENGTH_LONG).show();
				} 
			} catch (JSONException e1) {
				e1.printStackTrace();
				finishProgress();
				Toast.makeText(mContext, "发帖失败", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Receives the user's joined circles and opens the join dialog when the current circle's id is
	 * not among them; nothing happens when no circle is set.
	 */
	class CircleListTask extends AsyncTask<String,Integer,String>{
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			String sendtext = params[1];
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(url, sendtext, GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ArrayList<IaskCircleBean> list = IaskParseJson.parseCircleLB(result);
			if(curcirlBean!=null){
				String id = curcirlBean.getId();
				boolean find = false;
				for(IaskCircleBean ig:list){
					if(ig.getId().equals(id))
							find = true;
				}
				if(!find){
					showDialog(JOIN_GROUP);
					}
			}
		}
	}
	
	/**
	 * Posts a private message; the reply code is under sendChatMessageVO.processResult.
	 */
	class SendChatTask extends AsyncTask<String,Integer,String>{

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			String sendtext = params[1];
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(url, sendtext, GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// No reply (no network) is a failure too.
			if(result == null){
				finishProgress();
				Toast.makeText(mContext, "发帖失败", Toast.LENGTH_LONG).show();
				return;
			}
			JSONObject obj1;
			try {
				JSONObject obj = new JSONObject(result);
				obj1 = (JSONObject)obj.get("sendChatMessageVO");
				String code = IaskParseJson.getString(obj1, "processResult");
				if(code.equals("1")){
					// Recorded for the broadcast onStop sends.
					isSendTopicSuccess = true;
					Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
					IAskMyActionPre.setFetchGreenTime(mContext,0);
					IAskMyActionPre.setFetchMyActionTime(mContext,0);
					
					finishProgress();
					finish();
					
				}else{
					isSendTopicSuccess = false;
					finishProgress();
					Toast.makeText(mContext, "发帖失败", Toast.LENGTH_LONG).show();
				} 
			} catch (JSONException e1) {
				e1.printStackTrace();
				finishProgress();
				Toast.makeText(mContext, "发帖失败", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	
	/**
	 * Same flow as SendChatTask, but for notification replies, with its own reply key and
	 * messages.
	 */
	class SendSysmsgTask extends AsyncTask<String,Integer,String>{


		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			String sendtext = params[1];
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(url, sendtext, GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// No reply (no network) is a failure too.
			if(result == null){
				finishProgress();
				Toast.makeText(mContext, "回复失败", Toast.LENGTH_LONG).show();
				return;
			}
			JSONObject obj1;
			try {
				JSONObject obj = new JSONObject(result);
				obj1 = (JSONObject)obj.get("sendNotifyReplyVO");
				String code = IaskParseJson.getString(obj1, "processResult");
				if(code.equals("1")){
					isSendTopicSuccess = true;
					Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
					IAskMyActionPre.setFetchGreenTime(mContext,0);
					IAskMyActionPre.setFetchMyActionTime(mContext,0);
					
					finishProgress();
					finish();
					
				}else{
					isSendTopicSuccess = false;
					finishProgress();
					Toast.makeText(mContext, "回复失败", Toast.LENGTH_LONG).show();
				} 
			} catch (JSONException e1) {
				e1.printStackTrace();
				finishProgress();
				Toast.makeText(mContext, "回复失败", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/**
	 * Uploads one image per run and starts the next run itself, so at most one upload is in flight
	 * at a time.
	 */
	class UpdateImageTask extends AsyncTask<String,Integer,String>{

		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			
			ShareImageBean item = null;
			// Picks the first image from curupdateimg on that still has no bigimgpath, so images
			// uploaded on an earlier attempt are not sent again. If none is left, the post is
			// handed to the UI thread and an empty string is returned, which onPostExecute ignores.
			for(int i=curupdateimg;i<logcalImg.size();i++){
				// Diary images already have server paths and are never uploaded.
				if(!"6".equals(logcalImg.get(i).type) && logcalImg.get(i).bigimgpath==null ){
					item = logcalImg.get(i);
					curupdateimg = i;
					break;
				}
			}
			String value ="";
			if(item!=null){
				value=item.localimgpath;
			  	String url = "/upLoad/upLoadImg/"+System.currentTimeMillis()+".jpg";
			  	// The local file is posted; the reply is parsed in onPostExecute.
			  	HttpResult result=hr.postFile(url,GlobalContext.getDeviceID(),"","wxxr",value);
			  	value =result.getResult();
			}else{
				runOnUiThread(new Runnable() {
					public void run() {
						sendTopipToServer();
					}
				});
			}
			return value;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
				try {
					// An empty result means no image was left and the send was already started. A
					// null result throws here and ends in the failure toast.
					if(result.length()!=0){
						JSONObject obj =new JSONObject(result);
						obj = (JSONObject)obj.get("returnInfo");
						String temppath = obj.getString("path");
						// "big,small" fills both paths, e.g. "a.jpg,a_s.jpg"; a single path is
						// used for both.
						if(temppath.indexOf(",")!=-1){
							String[] path=obj.getString("path").split(",");
							logcalImg.get(curupdateimg).bigimgpath=path[0];
							logcalImg.get(curupdateimg).smallimgpath=path[1];
						}else{
							logcalImg.get(curupdateimg).bigimgpath=temppath;
							logcalImg.get(curupdateimg).smallimgpath=temppath;
						}
						// A new task is started while images may remain; it skips already uploaded
						// and diary images and starts the send itself if none are left.
						curupdateimg++;
						if(curupdateimg<logcalImg.size()){
							new UpdateImageTask().execute("","");
						}else{
							sendTopipToServer();
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					finishProgress();
					Toast.makeText(mContext, "发帖失败", Toast.LENGTH_LONG).show();
				}
			
		}
	}
	
	
	/**
	 * Caches the row's views in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder{
		TextView left;
		TextView right;
		ImageView img;
		
	}
	
	/**
	 * Keeps the list reference it is given, so changes to that list show after
	 * notifyDataSetChanged.
	 */
	class ShareAccountAdapter extends BaseAdapter{
		ArrayList<ShareAccountBean> list = null;
		
		public void setList(ArrayList<ShareAccountBean> list){
			this.list = list;
		}

		@Override
		public int getCount() {
			// No list yet means no rows.
			return list ==null?0:list.size();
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
			ViewHolder holder = null;
			ShareAccountBean bean = list.get(position);
			if(convertView==null){
				convertView = RelativeLayout.inflate(mContext, R.layout.shareaccountlistitem, null);
				
				holder = new ViewHolder();
				holder.left = (TextView)convertView.findViewById(R.id.item_left);
				holder.right = (TextView)convertView.findViewById(R.id.item_right);
				holder.img = (ImageView)convertView.findViewById(R.id.item_img);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// Row 0 shows the icon, the date and the pay with a label; other rows hide the icon
			// but keep its space, and show the content and pay.
			if(position==0){
				holder.img.setVisibility(View.VISIBLE); 
				holder.left.setText(bean.date);
				holder.right.setText("支出:"+bean.pay);
				
				
			}else{
				holder.img.setVisibility(View.INVISIBLE);
				holder.left.setText(bean.content);
				holder.right.setText(""+bean.pay);
			}
				
			return convertView;
		}
		
	}
	
	//加入圈子
	class InOutCircleTask extends AsyncTask<String, String, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String url=params[0];
			HttpResource hr=new HttpResource();
			// The circle id is already in the path, so the body is empty.
			HttpResult result=hr.post(url, "", GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A result that arrives after the screen has started closing is dropped.
			if(isFinishing()){
				return;
			}
			super.onPostExecute(result);
			if(result!=null){
				try {
					// Codes 1, -2, -3 and -4 each get a message; other codes and parse errors are
					// silent.
					String str=new JSONObject(result).getJSONObject("groupResult").getString("code");
					if(str.equals("1")){
						Toast.makeText(mContext, "加入圈子成功！", Toast.LENGTH_SHORT).show();
					}else if(str.equals("-2")){
						Toast.makeText(mContext, "已经在该圈子！", Toast.LENGTH_SHORT).show();
					}else if(str.equals("-3")){
						Toast.makeText(mContext, "没有圈子！", Toast.LENGTH_SHORT).show();
					}else if(str.equals("-4")){
						Toast.makeText(mContext, "没有权限！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	//获取圈子详情
	class CircleXQTask extends AsyncTask<String, String, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String url=params[0];
			String data=params[1];
			HttpResource hr=new HttpResource();
			HttpResult result=hr.post(url, data, GlobalContext.getDeviceID(), "json");
			// A null HttpResult gives a null result, which onPostExecute skips.
			return result!=null ? result.getResult() : null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result!=null){
				// The parsed circle replaces curcirlBean and refreshes the group line, asktype and
				// score lock.
				curcirlBean=IaskParseJson.parseCircleXQ(result);
				initUiWithBean(curcirlBean);
				//我加入的
			    String data1 = "{\"QaGroup\":{\"justMe\":\"true\",\"pageNum\":\"0\"}}";
			    new CircleListTask().execute("/rest2/group/query/groupList",data1);
			}
		}
	}
	
}
