/*
 * Edits push-notification settings: four server-side push switches plus local sound and vibration
 * flags. init reads the local flags from a "sound#vibrate" preference, then getPushSet asks the
 * server for the enabled push types, and GetPushMsg checks the matching toggles. Clicking any
 * toggle sets isedit. Leaving through the title back button or the back key then calls sedPushSet,
 * which saves sound and vibration locally and posts the four push flags to the server;
 * SetPushMsgRP logs the reply.
 */
package com.talrito.app.kid.gears.set;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.image.ImageLoader;
import com.talrito.app.kid.json.GetPushMsgRP;
import com.talrito.app.kid.json.SetpushMsgType;
import com.talrito.app.kid.prefs.PushMessagePre;
import com.talrito.net.manager.TaskManager;
import com.talrito.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class PushSettingActivity extends BaseScreen implements View.OnClickListener {

	
	private ToggleButton shenggaotizhongbt, shiqubt,yuerbt,yumiaobt,
							voidbt,zhengdongbt;   //推送开关
	/**
	 * Becomes true once any of the six toggles has been clicked; only then is anything saved on
	 * exit.
	 */
	private Boolean isedit=false;
	private String pageurl=null;
	private PushMsgDataBean bean;
	private String userid = "";

	/**
	 * Push type codes returned by the server, each from 1 to 4; setPushSet maps them to toggles.
	 */
	private int[] pushType;  //服务器返回数据
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("推送消息设置", 0,R.drawable.back_but, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uploads only when something was changed; finish runs either way.
				if(isedit){
				showProgress();
				sedPushSet();
				}
				finish();
				}
		}, 0, 0, null, R.drawable.diary_title_bg, false);
		setContent(R.layout.pushsettingactivity_layout);
		init();
	}
	
	
	/**
	 * 初始化
	 */
	public void init() {
		voidbt = (ToggleButton) findViewById(R.id.voidbt);
		zhengdongbt = (ToggleButton) findViewById(R.id.zhengdongbt);
		shiqubt = (ToggleButton) findViewById(R.id.shiqubt);
		yuerbt = (ToggleButton) findViewById(R.id.yuerbt);
		yumiaobt = (ToggleButton) findViewById(R.id.yumiaobt);
		shenggaotizhongbt = (ToggleButton) findViewById(R.id.shenggaotizhongbt);
		voidbt.setOnClickListener(this);
		zhengdongbt.setOnClickListener(this);
		shiqubt.setOnClickListener(this);
		yuerbt.setOnClickListener(this);
		yumiaobt.setOnClickListener(this);
		shenggaotizhongbt.setOnClickListener(this);
		// The local value is two codes joined by '#', sound first, e.g. "1#0". Only "0" unchecks
		// sound and only "1" checks vibration; any other value leaves the layout's default state.
		String[] st=PushMessagePre.getputPushSetting(this).split("#");
		
		if(st[0].equals("0")){
			voidbt.setChecked(false);
		}
		
		if(st[1].equals("1")){
			zhengdongbt.setChecked(true);
		}
		
		// The current account's server id goes into every request body.
		userid = IaskMainActivity.curaccoun.serverid;
		getPushSet();
		
	}
	
	/**
	 * 请求服务器当前推送消息设置情况
	 */
	public void getPushSet(){
		// The body is {"pushMsgRP":{"userId":...}}, built by concatenation. The progress shown
		// here is ended in GetPushMsg.refreshUI.
		String data = "{\"pushMsgRP\":{\"userId\":\"" + userid + "\"}}";
		pageurl = "/rest2/pushmsg/getPushMsgSetting";
		HttpBaseRequest request = Wxxr.getInstance().sendgift(pageurl, data, null);
		TaskManager.startHttpRequest(request, new GetPushMsg(), GetPushMsgRP.class);
		showProgress();
	}
	
	/**
	 * 设置推送消息开关
	 * @param pushType
	 */
	public void setPushSet(int[] pushType){
		
		// Toggles are only checked here, never unchecked. Each code in the array turns on its
		// switch, and codes outside 1-4 are ignored; e.g. [1,3] checks shiqubt and yumiaobt.
		for(int i=0;i<pushType.length;i++){
			switch (pushType[i]) {
			case 1:													  //1:设置拾趣推送开关
				shiqubt.setChecked(true);
				break;
			case 2:														//2:设置育儿推送开关    
				yuerbt.setChecked(true);
				break;
			case 3:	
				yumiaobt.setChecked(true);								//3:设置育苗推送开关
				break;
			case 4:														//4:设置身高体重推送开关
				shenggaotizhongbt.setChecked(true);
				break;

			}
		}
	}
	/**
	 * 上传修改后的设置
	 */
	public void sedPushSet(){
		// Each flag is 1 when its toggle is checked and 0 otherwise, as computed by isClicked.
		bean =new PushMsgDataBean();
		bean.sqxx=isClicked(shiqubt);
		bean.yettd=isClicked(yuerbt);
		bean.ymtx=isClicked(yumiaobt);
		bean.sgtzjl=isClicked(shenggaotizhongbt);
		// Sound and vibration are kept only in local preferences, written as e.g. "1#0". They are
		// not part of the server body.
		if(isedit){
			bean.sy=isClicked(voidbt);
			bean.zd=isClicked(zhengdongbt);
		PushMessagePre.putPushSetting(this, bean.sy+"#"+bean.zd);
		}
		// The four push flags are sent as quoted strings, e.g. "sqxx":"1".
		String data = "{\"pushMsgRP\":{\"userId\":\"" + userid + "\",\"sqxx\":\""
				+ bean.sqxx + "\",\"yettd\":\"" + bean.yettd
				+ "\",\"ymtx\":\"" + bean.ymtx + "\",\"sgtzjl\":\""
				+ bean.sgtzjl + "\"}}";
		pageurl = "/rest2/pushmsg/setPushMsgSetting";
		HttpBaseRequest request = Wxxr.getInstance().sendgift(pageurl, data,
				null);
		TaskManager.startHttpRequest(request, new SetPushMsgRP(),
				SetpushMsgType.class);
		showProgress();
		
	}
	
	@Override
	protected void onResume() {
		// Registers this screen with the shared ImageLoader on resume; onPause pauses its loading.
		ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();
	}

	@Override
	protected void onPause() {
		 ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		// All six toggles fall through to the same case.
		switch (v.getId()) {
		case R.id.voidbt:													//声音
		case R.id.zhengdongbt:												//震动
		case R.id.shiqubt:													  //1:设置拾趣推送开关
		case R.id.yuerbt:													//2:设置育儿推送开关
		case R.id.yumiaobt:	
		case R.id.shenggaotizhongbt:	
		isedit=true;
			break;

		}
	}
	
	public int isClicked(ToggleButton tb){
		int sb=0;
		if(tb.isChecked()){
			sb =1;
		}
		return  sb;
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key saves in the same way as the title back button before finishing.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(isedit){
				showProgress();
				sedPushSet();
				}
				finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 解析返回数据
	 */
	
	class  SetPushMsgRP implements ITag{

		@Override
		public void refreshCancel() {
			
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			return false;
		}

		@Override
		public void refreshUI(Object arg0, DataState arg1) {
			// Hides the progress shown by sedPushSet; the result is only logged.
			finishProgress();
			if (arg0 instanceof SetpushMsgType) {
				SetpushMsgType rg = (SetpushMsgType) arg0;
				Log.e("devlog", "-----------result:" + rg.getPushMsgRP().getResult());
			}
		
		}
		
	}
	
	class	GetPushMsg implements ITag{

		@Override
		public void refreshCancel() {
			
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			return false;
		}

		@Override
		public void refreshUI(Object arg0, DataState arg1) {
			// Stores the returned codes and applies them to the toggles.
			finishProgress();
			if(arg0 instanceof GetPushMsgRP){
				GetPushMsgRP rg = (GetPushMsgRP) arg0;
				pushType = rg.getPushMsgRP().getPushType();
				setPushSet(pushType);
			}
		}

	}
	/**
	 * Holds the 0/1 flags for one upload. The outer class sets these private fields directly.
	 */
	class PushMsgDataBean{
		private int sy;   //声音
		private int zd;  //震动
		private int sqxx;  //拾趣推送开关
		private int yettd;   //育儿推送开关
		private int ymtx;     //育苗推送开关
		private int sgtzjl;   //身高体重推送开关
	}
}
