/*
 * Shows a user's gifts in three views, each loaded from
 * /rest2/gift/giftsList/{userid}/{type}/{from}/{count}. Record type 1 fills the tappable
 * unreceived-gift view, type 3 fills the refreshable list in the sliding panel, and type 2 fills
 * the received-gift grid. Each request goes through TaskManager with its own ITag, whose refreshUI
 * stores the parsed list and rebinds its view. On your own gift page, tapping an unreceived gift
 * plays an explosion animation, sends the receive request, and removes the gift view when the
 * animation ends. A successful receive reloads the received grid, shows a two-second notice, and
 * refills the unreceived view when few gifts are left.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.KidApp;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.AllGiftsList;
import com.talrito.app.kid.gears.iask2Bean.PresentsAndReplys;
import com.talrito.app.kid.gears.iask2Bean.ReceGiftBean;
import com.talrito.app.kid.gears.iask2Bean.ReceivedsBean;
import com.talrito.app.kid.gears.iask2Bean.ReceivedsGiftList;
import com.talrito.app.kid.gears.iask2Bean.UnReceiveGiftList;
import com.talrito.app.kid.gears.iask2Bean.Unreceiveds;
import com.talrito.app.kid.image.ImageLoader;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.views.MyGridView;
import com.talrito.net.manager.TaskManager;
import com.talrito.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class GiftActivity extends BaseScreen implements View.OnClickListener{
	private MyLiwuView mliwuview = null;
	private MyGridView mygridview;
	private String[] totalKeys = null;
	private String[] key_words = new String[15];
	private MyGiftAdapter adapter;
	private ReceiveLiWuAdapter receiveadapter;
	private RefreshListView my_giftlist;
	private TextView counttView;
	private Panel panel;
	private MyHorizontalScrollView sview;
	/**
	 * Total gift count from the type-3 reply; it is shown above the panel list only when positive.
	 */
	private int giftcount=0;
	private String pageurl = null;
	private String userid = "";
	private String myuserid="";
	/**
	 * Gate for gift taps: cleared while a tap's animation runs and set again when the gift view is
	 * removed.
	 */
	private boolean isOutter;
	private ArrayList<PresentsAndReplys> list = null;
	private ArrayList<Unreceiveds> giftList = null;
	private ArrayList<ReceivedsBean> receiveGiftList=null;
	private boolean isReceOk=false;
	public static final int RECORD_TYPE_ONE=1;
	public static final int RECORD_TYPE_TWO=2;
	public static final int RECORD_TYPE_THREE=3;
	public static final int COUNT=20;
	public static final int MIN_COUNT=7;
	public static final int RECEIVECOUNT=18;
	private String gifname=null;
	private String givername=null;
	private boolean isourgift=true;
	/**
	 * Page number for the type-3 panel list; intpage below is the separate page number for the
	 * received grid.
	 */
	private int page=1;
	//加载更多后列表要定位到的位置
	private int selpos;
	private Button morebt;
	private int intpage=1;
	private View showView;
	/**
	 * When true, setData scrolls the panel list back to selpos after rebinding; only the more
	 * button sets it.
	 */
	private boolean issetleftlist=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("妈妈的礼物", 0, R.drawable.back_but, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GiftActivity.this.finish();
			}
		}, 0, R.drawable.iask_title, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				go(IaskMainActivity.class);
				finish();
			}
		}, R.drawable.liwu_title_bg,false);
		setContent(R.layout.liwuactivity);
		mliwuview = (MyLiwuView)findViewById(R.id.word);
		// Sets the unreceived-gift view's height from the app-wide KidApp.gift_hight_big value.
		mliwuview.getLayoutParams().height =KidApp.gift_hight_big;
		mliwuview.setOnClickListener(GiftActivity.this);
		panel = (Panel)findViewById(R.id.panel);
		sview = (MyHorizontalScrollView)findViewById(R.id.sview);
		panel.getScrollView(sview);
		counttView = (TextView)panel.findViewById(R.id.count);
		my_giftlist = (RefreshListView)panel.findViewById(R.id.my_giftlist);
		my_giftlist.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Refresh returns to the first page and skips the scroll restore, so the list
				// opens at its top.
				page = 1;
				issetleftlist=false;
				getrightgift();
			}
		});
		my_giftlist.setMoreClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				issetleftlist=true;
				page++;
				getrightgift();
			}
		});
		mygridview=(MyGridView)findViewById(R.id.liwu_gird);
		showView=findViewById(R.id.showview);
		morebt=(Button)findViewById(R.id.morebt);
		morebt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intpage ++;
				getReceiveGiftList();
			}
		});
		// Without a network connection nothing is requested and userid stays empty, so later taps
		// and loads use that empty id.
		if(!IsConnent.isConnect(mContext)){
			Toast.makeText(mContext, "没有网络，请设置你的手机网络！", Toast.LENGTH_LONG).show();
		}else{
			userid = getIntent().getStringExtra("userid");
			myuserid  = IaskMainActivity.curaccoun.serverid;
			// Gifts count as your own only when the requested user id equals the current account's
			// server id; only then are taps handled.
			if(!userid.equals(myuserid)){
				isourgift=false;
			} else {
				isourgift=true;
			}
			if(isourgift){
				setTopNav(IaskMainActivity.curaccoun.nickname+"的礼物");
			}else{
				setTopNav(getIntent().getStringExtra("NickName")+"的礼物");
			}
			isOutter = true;
			// setData runs first so the panel list has an adapter (with no data yet) before any
			// reply arrives.
			setData();
			initdata();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onResume() {
		// Registers this screen's TAG with the image loader on resume; onPause pauses loading for
		// the same TAG.
		ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();
		if(!IsConnent.isConnect(mContext)){
			Toast.makeText(mContext, "没有网络，请设置你的手机网络！", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}
	
	public void setData(){
		adapter = new MyGiftAdapter(GiftActivity.this,list);
		if(giftcount > 0){
			counttView.setText("收到礼物共"+giftcount+"件");
		} else {
			counttView.setText("");
		}
		my_giftlist.setAdapter(adapter);
		if(issetleftlist){
			my_giftlist.setSelection(selpos);
			issetleftlist=false;
		}
	}
	
	public void initdata(){
		getUnReceiveGiftList("0");
		getrightgift();
		getReceiveGiftList();//获取已接受礼物列表
		showProgress();
	}
	private void getrightgift(){
			// Each page reloads the whole range from record 0 instead of the next slice; page 3
			// requests /rest2/gift/giftsList/{userid}/3/0/60.
			pageurl = "/rest2/gift/giftsList/"+userid+"/"+RECORD_TYPE_THREE+"/"+0+"/"+page*COUNT;
			HttpBaseRequest request1 = Wxxr.getInstance().getGiftsData(pageurl, "", null);
			TaskManager.startHttpRequest(request1, new GiftTag(), AllGiftsList.class);
			// Records the last row of the list shown now, so a more-button reload can scroll back
			// to where the old list ended.
			if(list!=null) {
				selpos=list.size()-1;
			}
			showProgress();
	}
	
	private void getUnReceiveGiftList(String lastRecordId){
		pageurl = "/rest2/gift/giftsList/"+userid+"/"+RECORD_TYPE_ONE+"/"+lastRecordId+"/"+COUNT;
		HttpBaseRequest request = Wxxr.getInstance().getGiftsData(pageurl, "", null);
		TaskManager.startHttpRequest(request, new MyGift(), UnReceiveGiftList.class);
		showProgress();
	}
	//获取接受的礼物列表
	private void getReceiveGiftList(){
		// The received grid pages the same way, from record 0 and widening; intpage 2 asks for 36
		// records.
		pageurl="/rest2/gift/giftsList/"+userid+"/"+RECORD_TYPE_TWO+"/"+0+"/"+intpage*RECEIVECOUNT;
		HttpBaseRequest request = Wxxr.getInstance().getGiftsData(pageurl, "", null);
		TaskManager.startHttpRequest(request, new ReceiveGiftTag(), ReceivedsGiftList.class);
		showProgress();
	}
	//接收礼物
	private void receiveGift(String gifid) {
		// Both ids are put in the JSON without quotes, so they go out as raw JSON values.
		String data="{\"giftRO\":{\"recipientId\":"+userid+",\"giftRecordId\":"+gifid+"}}";
		pageurl="/rest2/gift/receiveGift";
		HttpBaseRequest request = Wxxr.getInstance().sendgift(pageurl, data, null);
		TaskManager.startHttpRequest(request, new ReceGiftTag(), ReceGiftBean.class);
		showProgress();
	}
	
	private void setLiwuData(){
		if(giftList!=null){
			// Old child views are dropped before the new list is set, so gifts are never shown
			// twice after a reload.
			mliwuview.removeAllViews();
			mliwuview.setList(giftList);
			mliwuview.invalidate();
			mliwuview.postInvalidate();
		}
	}
	class MyGift implements ITag{
		@Override
		public void refreshUI(Object data, DataState arg1) {
			finishProgress();
			if(data instanceof UnReceiveGiftList){
				UnReceiveGiftList rg = (UnReceiveGiftList)data;
				giftList = rg.getUnreceiveds();
				mliwuview.clearData();
				if(giftList!=null){
					Log.e("chen", "-----set-------liwu:"+giftList.size());
				}
				setLiwuData();
			}
		}
		
		@Override
		public void refreshCancel() {}
		@Override
		public boolean refreshError(DataParseError arg0) {
			return false;
		}
	}
	
	class GiftTag implements ITag{
		@Override
		public void refreshUI(Object data, DataState arg1) {
			finishProgress();
			if(data instanceof AllGiftsList){
				AllGiftsList rg = (AllGiftsList)data;
				// The old list is emptied before the reference is replaced; setData then builds a
				// new adapter over the new list.
				if(list!=null){
					list.clear();
				}
				list = rg.getPresentsAndReplys();
				// An empty count string leaves the previous giftcount; a non-numeric one makes
				// Integer.parseInt throw NumberFormatException.
				if(!rg.getPresentAndReplyCount().equals("")) {
					giftcount = Integer.parseInt(rg.getPresentAndReplyCount());
				}
				if(list!=null){
					Log.e("chenshuai", "-----GiftActivity-------list-size:"+list.size());
				}
				if(list!=null){
					Log.e("chenshuai", "-----GiftActivity-------list-size:"+list.size());
				}
				adapter.notifyDataSetChanged();
				my_giftlist.invalidate();
				my_giftlist.getRootView().postInvalidate();
				my_giftlist.onRefreshComplete();
				my_giftlist.setFecthMoreOk();
				// Rebuilds the adapter, updates the count label, and restores the scroll position
				// if the more button asked for it.
				setData();
			}
		}
		
		@Override
		public void refreshCancel() {}
		@Override
		public boolean refreshError(DataParseError arg0) {
			return false;
		}
	}
	//领取礼物
	class ReceGiftTag implements ITag{
		@Override
		public void refreshUI(Object data, DataState arg1) {
			finishProgress();
			if(data!=null&&data instanceof ReceGiftBean){
				ReceGiftBean rg = (ReceGiftBean)data;
				// A result code of 0 is taken as a successful receive; other codes leave the
				// screen unchanged.
				if(rg.getResult()==0){
					Log.e("chen", "-----re--ok--------liwu:"+mliwuview.getChildCount());
					isReceOk=true;
					receiveAdd();
					// When fewer than 7 gift views remain, the unreceived list is fetched again
					// from record 0 to refill the view.
					if(mliwuview.getChildCount()<7){
						getUnReceiveGiftList("0");
					}
				}
			}
		}
		
		@Override
		public void refreshCancel() {}
		@Override
		public boolean refreshError(DataParseError arg0) {
			return false;
		}
	}
	//接收到的礼物
	class ReceiveGiftTag implements ITag{
		@Override
		public void refreshUI(Object data, DataState arg1) {
			finishProgress();
			if(data instanceof ReceivedsGiftList){
				ReceivedsGiftList rg = (ReceivedsGiftList)data;
				receiveGiftList = rg.getReceivedsBean();
				// A reply shorter than 18 items is read as the end of the data: the more button is
				// hidden and showView appears. With 12 items, for example, the button goes away. A
				// null list only hides the button, and a full page shows it again.
				if(receiveGiftList!=null&&receiveGiftList.size()<RECEIVECOUNT){
					morebt.setVisibility(View.GONE);
					showView.setVisibility(View.VISIBLE);
				}else if(receiveGiftList==null){
					morebt.setVisibility(View.GONE);
				}else{
					showView.setVisibility(View.GONE);
					morebt.setVisibility(View.VISIBLE);
				}
				receiveadapter=new ReceiveLiWuAdapter(GiftActivity.this, receiveGiftList);
				mygridview.setAdapter(receiveadapter);
				mygridview.invalidate();
				Log.e("chen", "---qu----ok-----set-ok--");
			}
		}
		
		@Override
		public void refreshCancel() {}
		@Override
		public boolean refreshError(DataParseError arg0) {
			return false;
		}
	}
	
	@Override
	public void onClick(View v) {
		System.out.println("V"+v);
		// On another user's gift page, taps do nothing.
		if(!isourgift) return;
		if(isOutter){
			if(!IsConnent.isConnect(mContext)){
				Toast.makeText(mContext, "没有网络，请设置你的手机网络！", Toast.LENGTH_LONG).show();
				return;
			} else {
				isOutter = false;
			}
			final LinearLayout iView = (LinearLayout)v;
			// The Unreceiveds record for a gift is stored as the tag of the tapped layout's first
			// child.
			final Unreceiveds kw = (Unreceiveds) ((Unreceiveds)iView.getChildAt(0).getTag());
			// The gift and giver names are saved here because the receive dialog reads them later.
			gifname=kw.getGift().getName();
			givername=kw.getGiver().getNickName();
			AnimationDrawable ad = (AnimationDrawable)getResources().getDrawable(R.drawable.baozha);
			iView.setBackgroundDrawable(ad);
			ad.start();
			// The receive request goes out while the animation plays; the view is removed on the
			// timer below whether or not the request succeeds.
			receiveGift(kw.getId());//领取礼物
			int duration = 0;
			// The delay is the sum of all frame durations; five 100 ms frames give 500 ms.
			for(int i = 0 ; i < ad.getNumberOfFrames() ; i++){
				duration += ad.getDuration(i);
				}
			Handler handler = new Handler();
			handler.postDelayed(new Runnable(){
			public void run() {
					mliwuview.removeView(iView);
					// Taps are allowed again only once the animated gift view has been removed.
					isOutter = true;
			 }
			}, duration);
		Log.i(TAG,"keywords = "+kw);
		
		}
		
	}
	public void receiveAdd(){
		// Reloads the received grid so the new gift appears, then shows the notice.
		getReceiveGiftList();
		showDiaglog();
	}
	public void showDiaglog(){
		final Dialog dialog = new Dialog(GiftActivity.this,R.style.signDialog);
    	dialog.setContentView(R.layout.lilwu_dialog_xml);
    	ImageView left =  (ImageView) dialog.findViewById(R.id.left);
    	TextView notice =  (TextView) dialog.findViewById(R.id.notice);
    	left.setBackgroundResource(R.drawable.gift_true);
    	notice.setText("已接受"+givername+"送的"+gifname+"礼物");
		dialog.show();
		// A Timer closes the notice after 2000 ms and then cancels itself so its thread ends.
		final Timer t = new Timer();
		t.schedule(new TimerTask( ) {
			public void run() {
				dialog.dismiss();
				t.cancel();
			}
		}, 2000);
	}
}
