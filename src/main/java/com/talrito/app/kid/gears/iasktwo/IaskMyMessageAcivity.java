package com.talrito.app.kid.gears.iasktwo;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrito.app.base.interfacedef.ListViewOnItemListenerToFragement;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.MessageStatusVO;
import com.talrito.app.kid.beans.MineNotifyVO;
import com.talrito.app.kid.beans.PersonalMessage;
import com.talrito.app.kid.fragment.MyLetterFrament;
import com.talrito.app.kid.fragment.MyMessagFrament;
import com.talrito.app.kid.fragment.MyNoticeFrament;
import com.talrito.app.kid.fragment.adapter.BasePagerAdapter;
import com.talrito.app.kid.fragment.base.BaseFragmentActivity;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.prefs.MyMessageStatusPrefs;
import com.talrito.app.kid.util.IntentUtil;
import com.talrito.app.patten.observable.CheckMessageStatusObservable;
import com.talrito.app.views.IaskMenuBarView;
import com.talrito.net.manager.TaskManager;
import com.talrito.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class IaskMyMessageAcivity extends BaseFragmentActivity implements ListViewOnItemListenerToFragement,View.OnClickListener,View.OnTouchListener{

	private ImageButton ib_my_home_title;
	private ImageButton ib_my_messag_title;
	private ImageButton ib_my_notice_title;
	private ImageButton ib_my_letter_title;
	private ImageView iv_bottom_line;
	private LinearLayout ll_message;
	private ImageButton ib_msg_total_state_num;
	private ImageButton ib_notify_state_num;
	private ImageButton ib_letter_state_num;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentsList;
	MyMessagFrament messageFrament = null;
	MyNoticeFrament noticeFrament = null;
	MyLetterFrament letterFrament = null;
	private IaskMenuBarView iaskMenuBarView = null;
	private int offset;// 动画图片偏移量
	int linearLyoutWidth = 0;//linearlyout的宽度
	int bottomLineWidth = 0;//横线的宽度
	private int position_one;// 动画图片偏移量
	private int position_two;// 动画图片偏移量
	int screeW = 0;
	private Resources resources;
	private int currIndex = 0;// 当前页卡编号
	public boolean canscoll = false;
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_my_message);
        resources = this.getResources();
        getMenuBarView();
        initView();
        getMenuBarView();
        getMessageStateFromNet();
        initViewPager();
	  }
	
	private void getMessageState(){
		  MessageStatusVO vo = CheckMessageStatusObservable.getInstance().getData();
		  if(vo !=null){
			  int total = vo.getMsgTotalNum();
			  int readNums = MyMessageStatusPrefs.getReadNums();
			  if((vo.getMsgTotalNum()>0 && (total-readNums)>0)||vo.getUnreadNotifyNum()>0||vo.getUnreadPersonalMsgNum()>0){
				  iaskMenuBarView.setMessageState(View.VISIBLE);
			  }else{
				  iaskMenuBarView.setMessageState(View.GONE);
			  }
			  if(total-readNums>0){
				  ib_msg_total_state_num.setVisibility(View.VISIBLE);
			  }else{
				  ib_msg_total_state_num.setVisibility(View.GONE);
			  }
			  if(vo.getUnreadNotifyNum()>0){
				  ib_notify_state_num.setVisibility(View.VISIBLE);
			  }else{
				  ib_notify_state_num.setVisibility(View.GONE);
			  }
			  if(vo.getUnreadPersonalMsgNum()>0){
				  ib_letter_state_num.setVisibility(View.VISIBLE);
			  }else{
				  ib_letter_state_num.setVisibility(View.GONE);
			  }
		  }
		  
	  }
	 @Override
	protected void onResume() {
		super.onResume();
		getMenuBarView();
		getMessageStateFromNet();
	}
	 
	 private HttpBaseRequest request;
	  private void getMessageStateFromNet(){
		  String url = "/rest2/pm/messageStatus";
		  String para = "{\"messageStatusVO\":{\"appType\":\"1\"}}";
		  request=Wxxr.getInstance().getMessageState(url,para, null);
		  TaskManager.startHttpRequest(request, new MessageStateTag(), MessageStatusVO.class);
	  }
	 
	 @Override
	protected void onStop() {
		super.onStop();
	}
	private void getMenuBarView(){
		 iaskMenuBarView =(IaskMenuBarView)findViewById(R.id.iask_menu_bar);
		 iaskMenuBarView.setBaseScreen(this);
		 iaskMenuBarView.setSelectedID(R.id.bar_personnews); 
	 }
	   private void initView(){
		   
		    ib_my_home_title = (ImageButton)findViewById(R.id.ib_my_home_title);
		    ib_my_home_title.setOnClickListener(this);
		    
		    ib_my_messag_title = (ImageButton)findViewById(R.id.ib_my_messag_title);
		    ib_my_messag_title.setBackgroundResource(R.drawable.my_message_selected);
		    ib_my_notice_title = (ImageButton)findViewById(R.id.ib_my_notice_title);
		    ib_my_letter_title = (ImageButton)findViewById(R.id.ib_my_letter_title);
		    //初始化消息状态对应的ImageView
		    ib_msg_total_state_num = (ImageButton)findViewById(R.id.ib_msg_total_state_num);
		    ib_notify_state_num = (ImageButton)findViewById(R.id.ib_notify_state_num);
		    ib_letter_state_num = (ImageButton)findViewById(R.id.ib_letter_state_num);
		    ib_my_messag_title.setOnClickListener(new MyOnClickListener(0));
		    ib_my_notice_title.setOnClickListener(new MyOnClickListener(1));
		    ib_my_letter_title.setOnClickListener(new MyOnClickListener(2));
		    
		    iv_bottom_line = (ImageView)findViewById(R.id.iv_bottom_line);
		    iv_bottom_line.setVisibility(View.VISIBLE);
		    ll_message = (LinearLayout) findViewById(R.id.ll_message);
		    mPager = (ViewPager)findViewById(R.id.vPager);
		    
		    mPager.setOnTouchListener(this);
	   }
	  @Override
		public void onWindowFocusChanged(boolean hasFocus) {
			
			bottomLineWidth = iv_bottom_line.getLayoutParams().width;
			
			linearLyoutWidth = ll_message.getWidth();
			
			offset = (int)((linearLyoutWidth/3.0 -  bottomLineWidth)/2.0);
	
			position_one = (int) (linearLyoutWidth/3.0)+5;// 页卡1 -> 页卡2 偏移量
			
			position_two = position_one*2;// 页卡1 -> 页卡3 偏移量
			
			super.onWindowFocusChanged(hasFocus);
		}
	    /**
	     * 初始化ViewPage
	     */
	    private void initViewPager(){
	    	messageFrament = new MyMessagFrament(this);
	    	noticeFrament  = new MyNoticeFrament(this);
	    	letterFrament  = new MyLetterFrament(this);
	    	fragmentsList = new ArrayList<Fragment>();
	    	
	    	fragmentsList.add(messageFrament);
	    	fragmentsList.add(noticeFrament);
	    	fragmentsList.add(letterFrament);
	    	
	    	BasePagerAdapter adpater = new BasePagerAdapter(getSupportFragmentManager(),fragmentsList);
	    	mPager.setAdapter(adpater);
	    	mPager.setOffscreenPageLimit(2);
	    	mPager.setCurrentItem(0);
	    	mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	    	
	    }
	   
	    public class MyOnClickListener implements View.OnClickListener {
			private int index = 0;

			public MyOnClickListener(int i) {
				index = i;
			}

			public void onClick(View v) {
				mPager.setCurrentItem(index);
			}
		}

 
		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
			Animation animation = null;

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(position_one, 0,0.0f, 0.0f);
						ib_my_notice_title.setBackgroundResource(R.drawable.my_notice_d);
					
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, 0,0.0f, 0.0f);
						ib_my_letter_title.setBackgroundResource(R.drawable.my_letter_d);
						
					}
					ib_my_messag_title.setBackgroundResource(R.drawable.my_message_selected);
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, position_one,0.0f, 0.0f);
						ib_my_messag_title.setBackgroundResource(R.drawable.my_message_d);
						
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two,position_one, 0.0f, 0.0f);
						ib_my_letter_title.setBackgroundResource(R.drawable.my_letter_d);
						
					}
					ib_my_notice_title.setBackgroundResource(R.drawable.my_notice_selected);
					break;
				case 2:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, position_two,0.0f, 0.0f);
						ib_my_messag_title.setBackgroundResource(R.drawable.my_message_d);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(position_one,position_two, 0.0f, 0.0f);
						ib_my_notice_title.setBackgroundResource(R.drawable.my_notice_d);
						
					}
					ib_my_letter_title.setBackgroundResource(R.drawable.my_letter_selected);
					break;
				}
				currIndex = arg0;
				// 将此属性设置为true可以使得图片停在动画结束时的位置
				animation.setFillAfter(true);

				animation.setDuration(100);
				iv_bottom_line.startAnimation(animation);
			}

		}

		
		@Override
		public void startFragment(Object parameter) {
			if(parameter instanceof MineNotifyVO){
				MineNotifyVO vo = (MineNotifyVO)parameter;
				Bundle b = new Bundle();
				b.putString("kind","notice");
				b.putSerializable("minenotifyvo", vo);
				IntentUtil.start_activity(IaskMyMessageAcivity.this, NoticeLetterFinalActivity.class, b);
			}
			if(parameter instanceof PersonalMessage){
				PersonalMessage vo = (PersonalMessage)parameter;
				Bundle b = new Bundle();
				b.putString("kind","letter_list_fragment");
				b.putSerializable("personalMessage", vo);
				IntentUtil.start_activity(IaskMyMessageAcivity.this, NoticeLetterFinalActivity.class, b);
			}
			getMenuBarView();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_my_home_title:
				startActivity(new Intent(IaskMyMessageAcivity.this,HomeActivity.class));
				break;

			default:
				break;
			}
		}
		private class MessageStateTag implements ITag{

			@Override
			public void refreshUI(Object parsedObj, DataState state) {
				if(parsedObj instanceof MessageStatusVO){
					MessageStatusVO vo = (MessageStatusVO) parsedObj;
					CheckMessageStatusObservable.getInstance().setData(vo);
					getMessageState();
				}
			}

			@Override
			public void refreshCancel() {
				request.cancel();
				
			}

			@Override
			public boolean refreshError(DataParseError error) {
				return true;
			}
			
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_CANCEL){
				canscoll = true;
			}else{
				canscoll = false;
			}
			return false;
		}
}
