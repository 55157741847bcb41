/*
 * Shows an event's registration screen, starting from the locally cached event row and filling in
 * from the server. onCreate reads the event from IAaskEventDAO, requests the winners list and,
 * when the cached detail looks incomplete, the full detail through IAskAycTask. Each request
 * carries a what code that mHand matches to fill the winners panel, save and redraw the event
 * detail, or record a successful join. The register button opens IAskRegActivity with request code
 * 100. onActivityResult then shows the result panel and sends the join request, whose reply comes
 * back to mHand as JOIN_EVENT. A slide-in share menu builds Weibo or SMS text from the event's
 * start and end dates.
 */
package com.talrito.app.kid.gears.iask.event;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.ShareWeiBo;
import com.talrito.app.kid.gears.iasktwo.IAskAycTask;
import com.talrito.app.kid.gears.iasktwo.IAskParse;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.sqlite.bean.IAakEventBean;
import com.talrito.app.kid.sqlite.bean.Infor;
import com.talrito.app.kid.sqlite.dbdao.IAaskEventDAO;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IAskEventRegActivity extends BaseScreen implements View.OnClickListener{
	private LinearLayout share_menu;
	private Animation push_in, push_out;
	private LayoutInflater layoutIn;
	private LinearLayout infors;
	/**
	 * EVENT_DETAIL and JOIN_EVENT are what codes handed to IAskAycTask and matched in mHand, so
	 * they must stay distinct from each other and from FETCH_LUCKY (1).
	 */
	public static int EVENT_DETAIL=452;
	public static int JOIN_EVENT=34242;
	private ManagerAsyncImageLoader mAsyncImageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iask_envenreg);
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		mAsyncImageLoader.setImg(300, 300);
		layoutIn=getLayoutInflater();
		share_menu = (LinearLayout) findViewById(R.id.menu2);
		findViewById(R.id.iask_event_regbtn).setOnClickListener(this);
		findViewById(R.id.iask_event_reg_gohome).setOnClickListener(this);
		findViewById(R.id.iask_event_reg_goiask).setOnClickListener(this);
		title=(TextView)findViewById(R.id.iask_eventreg_title);
		regImg=(ImageView)findViewById(R.id.iask_event_reg);
		eventid=getIntent().getStringExtra("eventid");
		// mHand is created on the main thread, so any reply it receives is handled only after
		// onCreate returns, by which time eventbean has been assigned below.
		new IAskAycTask().execute("/rest2/event/lucky/"+eventid, "", mHand, FETCH_LUCKY);

		findViewById(R.id.dayreader_share).setOnClickListener(this);
		findViewById(R.id.share_WeiBo).setOnClickListener(this);
		findViewById(R.id.share_WeiBo).setVisibility(View.VISIBLE);
		Button share_SMS = (Button) findViewById(R.id.share_SMS);
		share_SMS.setText(R.string.share_shortsms);
		share_SMS.setOnClickListener(this);
		findViewById(R.id.share_EMAIL).setVisibility(View.GONE);
		findViewById(R.id.share_CANCEL).setOnClickListener(this);
		IAaskEventDAO dao=new IAaskEventDAO(mContext);
		// A non-null notifyeventid sets this event's notify flag to "2" and is then cleared, so a
		// later opening does not repeat the update.
		if( IAskEventInforActivity.notifyeventid!=null){
			dao.updateEventNotify(eventid, "2");
			IAskEventInforActivity.notifyeventid=null;
		}
		eventbean=dao.fetchOneEvent(eventid);
		dao.close();
		infors=(LinearLayout)findViewById(R.id.iask_event_infor_detail);
		// A null id means no cached row, and noevent tells the EVENT_DETAIL branch to insert the
		// row and build the UI then.
		if(eventbean.id==null){
			noevent=true;
		}else{
			initEventUI();
		}
		// Detail not cached yet: fetch it from the server
		if(eventbean.doctor==null||eventbean.doctor.length() < 10){
		new IAskAycTask().execute("/rest2/event/detail/"+eventid, "", mHand, EVENT_DETAIL,mContext);
		}
		
	}
	boolean  noevent=false;
	private IAakEventBean eventbean;
	/**
	 * Fills the title, register-button state, image and info rows from eventbean; runs from
	 * onCreate for a cached event, or from mHand once the server detail arrives.
	 */
	private void initEventUI(){
		// Any state other than "1" disables the register button and gives it the disabled
		// background.
		if(!eventbean.state.equals("1")){
			findViewById(R.id.iask_event_regbtn).setEnabled(false);
			findViewById(R.id.iask_event_regbtn).setBackgroundResource(R.drawable.unenable);
		}
		title.setText(eventbean.name);

		if (eventbean.image.length() > 0) {
			String imageUrl = GlobalContext.PROJECT_SERVER + eventbean.image;
			// loadDrawable either returns an already cached drawable or null and later calls the
			// callback, and both paths set the background so the image shows either way.
			Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl,
					new ManagerAsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null) {
								regImg.setBackgroundDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage != null) {
				regImg.setBackgroundDrawable(cachedImage);
			}
		}
		// Clearing first keeps repeated calls from duplicating rows; removing the last child count
		// times with 3 children removes indexes 2, 1 and 0.
		int count=infors.getChildCount();
		if(count>0){
			for(int i=0;i<count;i++){
				 infors.removeViewAt(infors.getChildCount() - 1);
			}
		}
		ArrayList<Infor> list = IAskParse.parserInforlist(eventbean.infor);
		if (list.size() > 0) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				View v = layoutIn.inflate(R.layout.iask_event_infor_item, null);
				((TextView) v.findViewById(R.id.iask_eventinfor_title))
						.setText(list.get(i).title);
				((TextView) v.findViewById(R.id.iask_eventinfor_content))
						.setText(list.get(i).content);
				infors.addView(v);
			}
		}
	}
	private String eventid;
	private int FETCH_LUCKY=1;
	private TextView title;
	private ImageView regImg;
	Handler mHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (FETCH_LUCKY == msg.what) {
				// Winner names grouped by prize rank 1..3
				StringBuffer one=new StringBuffer();
				StringBuffer two=new StringBuffer();
				StringBuffer three=new StringBuffer();
				try{
				// The reply is parsed as a JSON array whose entries hold user.nickname and
				// user.ranking; a parse error is swallowed, keeping the names gathered before it.
				JSONArray arr=new JSONArray((String)msg.obj);
				int size=arr.length();
				for(int i=0;i<size;i++){
					JSONObject item=(JSONObject) arr.get(i);
					JSONObject itemuser=(JSONObject) item.get("user");
					String name=itemuser.getString("nickname");
					// Rankings other than "1", "2" and "3" are skipped.
					String id=itemuser.getString("ranking");
					if(id.equals("1")){
						one.append(name).append(" ");
					}else
					if(id.equals("2")){
						two.append(name).append(" ");
					}else
					if(id.equals("3")){
						three.append(name).append(" ");
					}
					
				}
				
				}catch(Exception e)
				{}
				// The winners panel replaces the image only when at least one rank-1 name exists;
				// for entries A ranked "1" and B ranked "2" the lines read "A ", "B " and empty.
				if(one.length()>0){
					
					findViewById(R.id.iask_event_reg_resul).setVisibility(View.VISIBLE);
					findViewById(R.id.iask_event_reg).setVisibility(View.GONE);
					// The lottery date is shown only when longer than 10 characters, and is cut to
					// at most 16, so a 19-character value keeps its first 16.
					if(eventbean.lotterydate!=null&&eventbean.lotterydate.length()>10)
					((TextView)findViewById(R.id.iask_event_reg_date)).setText(eventbean.lotterydate.substring(0,Math.min(16,eventbean.lotterydate.length())));
					((TextView)findViewById(R.id.iask_event_lucky1)).setText("一等奖："+one.toString());
					((TextView)findViewById(R.id.iask_event_lucky2)).setText("二等奖："+two.toString());
					((TextView)findViewById(R.id.iask_event_lucky3)).setText("三等奖："+three.toString());
				}
			}
			if (msg.what == EVENT_DETAIL) {
				// Replies of any other type leave the cached event untouched.
				if(msg.obj instanceof IAakEventBean){
					eventbean=(IAakEventBean) msg.obj;
					IAaskEventDAO dao=new IAaskEventDAO(mContext);
					// Only an event missing from the cache gets inserted and its UI built here;
					// the update below runs in both cases.
					if(noevent){
						dao.insertOneListData(eventbean);
						initEventUI();
					}
					dao.updateEventDetail(eventbean.id, eventbean);
					dao.close();
					// The rows are replaced only when the parsed list is non-empty, so an empty
					// parse keeps the rows already on screen.
					ArrayList<Infor> list = IAskParse.parserInforlist(eventbean.infor);
					if (list.size() > 0) {
						int count=infors.getChildCount();
						for(int i=count-1;i>-1;i--){
							infors.removeViewAt(i);
						}
						int size = list.size();
						for (int i = 0; i < size; i++) {
							View v = layoutIn.inflate(R.layout.iask_event_infor_item, null);
							((TextView) v.findViewById(R.id.iask_eventinfor_title))
									.setText(list.get(i).title);
							((TextView) v.findViewById(R.id.iask_eventinfor_content))
									.setText(list.get(i).content);
							infors.addView(v);
						}
					}
				}
				
			} else if(msg.what ==JOIN_EVENT&&(msg.obj instanceof String)){
				String str=(String)msg.obj;
				// Any reply that does not contain "-1" counts as success and stores the join for
				// the current account's serverid and this event.
				if(str.indexOf("-1")==-1){
					IAskMyActionPre.setJoinLogonLuck(mContext, IaskMainActivity.curaccoun.serverid, ""+eventid);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dayreader_share:
			if (this.share_menu.getVisibility() != View.VISIBLE)
				setVisible(View.VISIBLE);

			break;
			case R.id.iask_event_regbtn:
				// An empty stored logon means not yet registered, so registration opens with
				// request code 100, which onActivityResult matches.
				if(IAskMyActionPre.getLogOn(IAskEventRegActivity.this).length()==0){
				startActivityForResult(new Intent(mContext,
						IAskRegActivity.class).putExtra("fromEventReg","true"), 100);
				}else{
					Toast.makeText(this, "您已经注册过了", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.iask_event_reg_gohome:
				startActivity(new Intent(mContext,
						HomeActivity.class));
				// finish keeps this screen off the back stack after leaving for the home screen.
				finish();
				break;
			case R.id.iask_event_reg_goiask:
				startActivity(new Intent(mContext,
						IaskMainActivity.class));
				finish();
				break;
		    case R.id.share_WeiBo:
		    	setVisible(View.INVISIBLE);
		    	// Both dates are needed because each is cut to its first 10 characters below, so
		    	// each must also be at least 10 characters long or substring throws.
		    	if(eventbean.s_date==null||eventbean.e_date==null) break;
		    	if(IsConnent.isConnect(this))
		    	{
		    	Intent t = new Intent(this,ShareWeiBo.class);
		    	StringBuffer data1 = new StringBuffer(" 辣妈育儿：你最想要的育儿软件。新增辣妈i问功能，快速、专业地解决你的问题。");
		    	data1.append(eventbean.s_date.substring(0,10)).append(" - ").append(eventbean.e_date.substring(0,10)).append("，抢先注册“辣妈i问”，百元话费等你拿！ http://share.example");
		    	t.putExtra("share_tip", data1.toString());
		    	this.startActivity(t);
		    	}
		    	else{
					Toast.makeText(IAskEventRegActivity.this, "没有网络，请设置你的手机网络！", Toast.LENGTH_LONG).show();
				}
		    	break;	
			case R.id.share_SMS:
				if(eventbean.s_date==null||eventbean.e_date==null) break;
				if(IsConnent.isConnect(this))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					StringBuffer data = new StringBuffer(" 辣妈育儿：你最想要的育儿软件。新增辣妈i问功能，快速、专业地解决你的问题。");
					data.append(eventbean.s_date.substring(0,10)).append(" - ").append(eventbean.e_date.substring(0,10)).append("，抢先注册“辣妈i问”，百元话费等你拿！ http://share.example");
					intent.putExtra("sms_body",data.toString());
					// This MIME type asks the system for a messaging composer, which receives the
					// text through sms_body.
					intent.setType("vnd.android-dir/mms-sms");
					this.startActivity(intent);
				}
				else{
					Toast.makeText(IAskEventRegActivity.this, "没有网络，请设置你的手机网络！", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.share_CANCEL:
				setVisible(View.INVISIBLE);
				break;
		default:
			break;
		}
	}

	/**
	 * The animations are loaded on first use; the menu changes only between VISIBLE and INVISIBLE,
	 * so a repeated request, or any request while the menu is GONE, does nothing.
	 */
	private void setVisible(int visible) {
		if (push_in == null || push_out == null) {
			push_in = AnimationUtils.loadAnimation(this, R.anim.push_in);
			push_out = AnimationUtils.loadAnimation(this, R.anim.push_out);
		}
		if (visible == View.VISIBLE
				&& this.share_menu.getVisibility() == View.INVISIBLE) {
			this.share_menu.setVisibility(View.VISIBLE);
			this.share_menu.startAnimation(this.push_in);
		} else if (visible == View.INVISIBLE
				&& this.share_menu.getVisibility() == View.VISIBLE) {
			this.share_menu.setVisibility(View.INVISIBLE);
			this.share_menu.startAnimation(this.push_out);
		}
	}

	/**
	 * Continues only for request 100, RESULT_OK and a logon that is now stored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			if (RESULT_OK == resultCode) {
				if(IAskMyActionPre.getLogOn(mContext).length() > 0){
					findViewById(R.id.iask_event_reg_pre).setVisibility(View.GONE);
					findViewById(R.id.iask_event_reg_result_div).setVisibility(View.VISIBLE);
					TextView tv=(TextView)findViewById(R.id.iask_reg_lucktime);
					String str=tv.getText().toString();
					// Every "#" in the label's text becomes the lottery date, or is removed when
					// the date is null.
					str=str.replace("#", eventbean.lotterydate==null?"":eventbean.lotterydate);
					tv.setText(str);
					// The JSON body is built by concatenation, and the reply returns to mHand as
					// JOIN_EVENT.
					String params="{\"userEvent\":{\"userid\":\""+IaskMainActivity.curaccoun.serverid+"\",\"eventid\":\""+eventid+"\"}}";
					new IAskAycTask().execute("/rest2/event/join", params, mHand,JOIN_EVENT,mContext);
				}
				
			}
		
		}
	}
}
