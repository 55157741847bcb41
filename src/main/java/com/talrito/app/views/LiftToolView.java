/*
 * Inflates a panel of home-screen tool buttons inside a RelativeLayout and routes its clicks to
 * the HomeActivity it is created in. The diary and account buttons open their screens and finish
 * home, but only once home reports that the baby information is ready.
 */
package com.talrito.app.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.accountnew.KeepAccountNewActivity;
import com.talrito.app.kid.gears.diarynew.DiaryMainActivity;
import com.talrito.app.kid.prefs.MyPrefs;

public class LiftToolView extends RelativeLayout{

	private Context mContext;
	private HomeActivity home;
	public LiftToolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		home = getActivity(mContext);
		initView();
	}

	public LiftToolView(Context context) {
		super(context);
		mContext = context;
		home = getActivity(mContext);
		initView();
	}

	private HomeActivity getActivity(Context cx){
		// The context must be a HomeActivity, or construction fails with a ClassCastException.
		return (HomeActivity)(Activity)(cx);
	}
	
	private void initView(){
		LayoutInflater.from(mContext).inflate(R.layout.lifetool, this, true);
		findViewById(R.id.home_sel_diary).setOnClickListener(new MyOnclickListener());
		findViewById(R.id.home_sel_account).setOnClickListener(new MyOnclickListener());
		findViewById(R.id.home_sel_photo).setOnClickListener(new MyOnclickListener());
		findViewById(R.id.home_sel_foot).setOnClickListener(new MyOnclickListener());
	}
	
	private class MyOnclickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.home_sel_diary:
				if(!home.isBabyInforNotReady()){
					// The diary screen also requires a logon; HomeActivity decides what happens
					// when the user is not logged in.
					if(home.checkLogon()){
						home.go(DiaryMainActivity.class);
						home.finish();
					}
				}
				break;
			case R.id.home_sel_account:
				if(!home.isBabyInforNotReady())
				{
					// A nonzero stored upload-failure position shows the update dialog instead of
					// opening the account screen.
					if(MyPrefs.getUpFailPos(mContext)!=0){
						home.showUpdataDiag(false);
					}
					else
					{
						home.go(KeepAccountNewActivity.class);
						home.finish();
					}
				}
				break;
			}
		}

	}
}
