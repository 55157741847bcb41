/*
 * Hosts four child list activities inside one screen and switches between them with four tab
 * labels. The first tab's activity is started in onCreate and its view is kept for reuse. The
 * other three are started through the local activity manager each time their tab is chosen. The
 * view of the chosen activity replaces the contents of rl_add_view. Back and the title's home
 * button both go through goHome, which broadcasts "exit" and opens HomeActivity.
 */
package com.talrito.app.kid.gears.ireader;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.util.IntentUtil;
import com.talrito.app.views.FocusTextView;

public class CommunicationActivity extends ActivityGroup implements View.OnClickListener {
	
	private TextView youdao;
	private TextView xiachu;
	private TextView lehuo;
	private TextView yuedu;
	
	private View viewYuerYouDaoListAct = null;
	private View viewLaMaXiaChuListAct = null;
	private View viewQinZiLeHuoListAct = null;
	private View viewMaMaYueDuListAct = null;
	
	RelativeLayout rl_add_view;
	
	private RelativeLayout rl_commonTitleView;
	private RelativeLayout rl_set_downbut;
	private Button btn_left;
	private FocusTextView tv_title;
	private Button btn_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lm_day_list_1);
		
		// initView must run first: it looks up the title views that setTopTitle writes to, and the
		// container and tabs that initVierPager uses.
		initView();
		
		initVierPager();
	}
	
	private void initVierPager() {
		// The stored view is added back as-is whenever the first tab is chosen again.
		viewYuerYouDaoListAct = getLocalActivityManager().startActivity("YuerYouDaoListAct", new Intent(this,YuerYouDaoListAct.class)).getDecorView();
		
		youdao.setSelected(true);
		
		rl_add_view.addView(viewYuerYouDaoListAct);
	}

	private void initView() {
		
		rl_set_downbut = (RelativeLayout) findViewById(R.id.set_downbut);
		btn_left = (Button) findViewById(R.id.left);
		tv_title = (FocusTextView) findViewById(R.id.title);
		btn_right = (Button) findViewById(R.id.right);
		
		// Relies on the title views looked up just above; calling it earlier would dereference
		// null fields.
		setTopTitle(R.string.yuer_baodian, 0, R.drawable.sna_home, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	goHome();
            	finish();
            	
            }
        }, 0,
                0, null, R.drawable.diary_title_bg);
		
		youdao = (TextView) findViewById(R.id.yueryoudao);
		youdao.setOnClickListener(this);
		xiachu = (TextView) findViewById(R.id.lamaxiachu);
		xiachu.setOnClickListener(this);
		lehuo = (TextView) findViewById(R.id.qinzilehuo);
		lehuo.setOnClickListener(this);
		yuedu = (TextView) findViewById(R.id.mamayuedu);
		yuedu.setOnClickListener(this);
		rl_add_view = (RelativeLayout) findViewById(R.id.rl_add_view);
	}
	
	 /**
	  * Back (its press, not its release) is routed to onKeyDown so it always passes through goHome.
	  * The event is then reported as handled.
	  */
	 @Override
	 public boolean dispatchKeyEvent(KeyEvent event) {
		 boolean b=false;
		 if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			 if (event.getAction() == KeyEvent.ACTION_DOWN)
				 onKeyDown(event.getKeyCode(),event);
			 b= true;
		 } else{
			 b= super.dispatchKeyEvent(event);
		 }
		 return b;
	    }
	 
	 @Override
	 public boolean onKeyDown(int keyCode,KeyEvent event){
	  // Only Back triggers goHome; other keys take the default handling.
	  if (keyCode == KeyEvent.KEYCODE_BACK) {
		  goHome();
	  }
	  return super.onKeyDown(keyCode, event);
	 }
    
	private void goHome() {
		// Sends the "exit" action broadcast before starting the home screen.
		sendBroadcast(new Intent("exit"));
		
        Intent intent = new Intent(this, HomeActivity.class);
        IntentUtil.start_activity(this, intent);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yueryoudao:
			// Selecting the tab already shown does nothing. Otherwise all tabs are cleared, so
			// exactly one label stays selected, and the container is emptied before the new view
			// is added.
			if(!youdao.isSelected()){
				settingSelected();
				youdao.setSelected(true);
				rl_add_view.removeAllViews();
				
				rl_add_view.addView(viewYuerYouDaoListAct);
			}
			break;
		case R.id.lamaxiachu:
			if(!xiachu.isSelected()){
				settingSelected();
				xiachu.setSelected(true);
				rl_add_view.removeAllViews();
				
				viewLaMaXiaChuListAct = getLocalActivityManager().startActivity("LaMaXiaChuListAct", new Intent(this,LaMaXiaChuListAct.class)).getDecorView();
				
				rl_add_view.addView(viewLaMaXiaChuListAct);
			}
			break;
		case R.id.qinzilehuo:
			if(!lehuo.isSelected()){
				settingSelected();
				lehuo.setSelected(true);
				rl_add_view.removeAllViews();
				
				viewQinZiLeHuoListAct =  getLocalActivityManager().startActivity("QinZiLeHuoListAct", new Intent(this,QinZiLeHuoListAct.class)).getDecorView();
				
				rl_add_view.addView(viewQinZiLeHuoListAct);
			}
			break;
		case R.id.mamayuedu:
			if(!yuedu.isSelected()){
				settingSelected();
				yuedu.setSelected(true);
				rl_add_view.removeAllViews();
				
				viewMaMaYueDuListAct =  getLocalActivityManager().startActivity("MaMaYueDuListAct", new Intent(this,MaMaYueDuListAct.class)).getDecorView();
				
				rl_add_view.addView(viewMaMaYueDuListAct);
			}
			break;
		}
	}

	private void settingSelected() {
		youdao.setSelected(false);
		xiachu.setSelected(false);
		lehuo.setSelected(false);
		yuedu.setSelected(false);
	}
	
	 /**
	  * The title text is always set. Each side button is shown only when it has a listener and is
	  * hidden otherwise. A text id of 0 clears the button text, and a picture id of 0 keeps the
	  * current background. titlePic 0 leaves the title bar background unchanged.
	  */
	 public void setTopTitle(int title, int left, int leftPic,
  			View.OnClickListener onLeft, int right, int rightPic,
  			View.OnClickListener onRight, int titlePic) {
  	        if(titlePic != 0){
  	        	rl_set_downbut.setBackgroundResource(titlePic);
  	        }
            tv_title.setText(title);

            if (onLeft != null) {
                if (left != 0) {
  	        	 btn_left.setText(left);
                } else {
  	        	  btn_left.setText("");
                }
                if (leftPic != 0) {
  	        	 btn_left.setBackgroundResource(leftPic);
                }
  	        
                btn_left.setOnClickListener(onLeft);
                btn_left.setVisibility(View.VISIBLE);
            } else {
  	        	 btn_left.setVisibility(View.INVISIBLE);
            }

            if (onRight != null) {
                if (right != 0) {
  	        	 btn_right.setText(right);
                } else {
  	        	 btn_right.setText(null);
                }
                if (rightPic != 0) {
  	        	 btn_right.setBackgroundResource(rightPic);
                }
  	         
                btn_right.setOnClickListener(onRight);
                btn_right.setVisibility(View.VISIBLE);
            } else {
  	        	 btn_right.setVisibility(View.INVISIBLE);
            }
    }
}
