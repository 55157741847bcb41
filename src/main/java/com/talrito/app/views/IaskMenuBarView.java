/*
 * Builds a bottom menu bar from a layout with five buttons and an unread-message dot. Clicks go to
 * the screen set through setBaseScreen, which must be set before any click that opens an activity.
 * Most tabs first pass a logon check, and setSelectedID keeps at most one button marked as
 * selected. The dot is shown or hidden directly by its owner.
 */
package com.talrito.app.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMyCircleActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMyMessageAcivity;
import com.talrito.app.kid.gears.iasktwo.IaskPersonMainPageActivity;
import com.talrito.app.kid.gears.iasktwo.IaskTopicActivity;
import com.talrito.app.kid.prefs.IAskMyActionPre;

/**
 * 底部菜单栏
 */
public class IaskMenuBarView extends LinearLayout implements
		View.OnClickListener {
	/**
	 * ib_message_state_totalnum is the unread dot; the class only ever changes its visibility and
	 * never gives it a click listener.
	 */
	private ImageButton bar_homepage, bar_mycircle, bar_issuetopic,
			bar_personcenter, bar_news,ib_message_state_totalnum;

	IShareMenu share;
	Context context;
	/**
	 * Activity used to start and finish screens; it stays null until setBaseScreen is called.
	 */
	private Activity mBaseScreen;

	public IaskMenuBarView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public IaskMenuBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.iask_bot_menubar, null);
		// The layout is inflated without a parent and then added filling this bar with weight 1.
		this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1));

		bar_homepage = (ImageButton) findViewById(R.id.bar_homepage);
		// The home tab starts selected, so tapping it does nothing until another tab has been
		// selected.
		bar_homepage.setSelected(true);
		bar_homepage.setOnClickListener(this);
		bar_mycircle = (ImageButton) findViewById(R.id.bar_mycircle);
		bar_mycircle.setOnClickListener(this);
		bar_issuetopic = (ImageButton) findViewById(R.id.bar_issuetopic);
		bar_issuetopic.setOnClickListener(this);
		bar_personcenter = (ImageButton) findViewById(R.id.bar_personcenter);
		bar_personcenter.setOnClickListener(this);
		bar_news = (ImageButton) findViewById(R.id.bar_personnews);
		ib_message_state_totalnum = (ImageButton) findViewById(R.id.ib_message_state_totalnum);
		bar_news.setOnClickListener(this);
	}

	public void setBaseScreen(Activity baseScreen) {
		mBaseScreen = baseScreen;
		// Chooses the person-centre icon from hasnewAction, which as written returns false, so the
		// plain icon is set.
		if (hasnewAction())
			bar_personcenter
					.setBackgroundResource(R.drawable.bar_personcenternew);
		else
			bar_personcenter.setBackgroundResource(R.drawable.bar_personcenter);
	}

	/** 有无新消息：显示或隐藏消息按钮上的提示点 */
	public void setMessageBar(boolean hasNew) {
		ib_message_state_totalnum.setVisibility(hasNew ? View.VISIBLE : View.GONE);
	}

	/** 隐藏新消息提示点 */
	public void clearMessageBar() {
		ib_message_state_totalnum.setVisibility(View.GONE);
	}

	/** 同 clearMessageBar */
	public void clearNewMessageMark() {
		clearMessageBar();
	}

	private boolean hasnewAction() {

		return false;
	}

	@Override
	public void onClick(View v) {
		int iID = v.getId();
		Intent t;
		// The home and circle tabs replace the current screen by finishing it, while the topic,
		// messages and person tabs open on top of it. The topic tab ignores selection state, and
		// the messages tab skips the logon check and hides the dot.
		switch (iID) {
		case R.id.bar_homepage:
			if (!bar_homepage.isSelected()) {
				if (checkLogon()) {
					setSelectedID(R.id.bar_homepage);
					 t = new Intent(context, IaskMainActivity.class);
					mBaseScreen.startActivity(t);
					mBaseScreen.finish();
				}
			}
			break;
		case R.id.bar_mycircle:
			if (!bar_mycircle.isSelected()) {
				if (checkLogon()) {
					setSelectedID(R.id.bar_mycircle);
					t = new Intent(context, IaskMyCircleActivity.class);
					mBaseScreen.startActivity(t);
					mBaseScreen.finish();
				}
			}
			break;
		case R.id.bar_issuetopic:
			if (checkLogon()) {
				t = new Intent(context, IaskTopicActivity.class);
				mBaseScreen.startActivity(t);
			}
			break;
		case R.id.bar_personnews:
			if (!bar_news.isSelected()) {
				ib_message_state_totalnum.setVisibility(View.GONE);
				setSelectedID(R.id.bar_personnews);
				t = new Intent(context, IaskMyMessageAcivity.class);
				mBaseScreen.startActivity(t);
			}
			break;
			// 个人中心
		case R.id.bar_personcenter:
			if (checkLogon()) {
				if (!bar_personcenter.isSelected()) {
					setSelectedID(R.id.bar_personcenter);
					t = new Intent(context, IaskPersonMainPageActivity.class);
					// The user id comes from the static account on IaskMainActivity, so that field
					// must already be loaded when this tab is tapped.
					t.putExtra("userid",
							IaskMainActivity.curaccoun.serverid);
					mBaseScreen.startActivity(t);
				}
			}
			break;

		}
	}

	// ------------------------------------------------------
	// check logon or go
	private boolean checkLogon() {
		// An empty stored logon means the user is not logged in. In that case registration opens
		// with request code 100, so the base activity gets the result in onActivityResult.
		if (IAskMyActionPre.getLogOn(context).length() == 0) {
			Intent t = new Intent(context, IAskRegActivity.class);
			mBaseScreen.startActivityForResult(t, 100);
			return false;
		} else
			return true;
	}

	/**
	 * All five buttons are cleared first. The topic button is never re-selected, and an unknown ID
	 * leaves none selected.
	 */
	public void setSelectedID(int ID) {
		bar_homepage.setSelected(false);
		bar_mycircle.setSelected(false);
		bar_issuetopic.setSelected(false);
		bar_personcenter.setSelected(false);
		bar_news.setSelected(false);
		if (ID == R.id.bar_homepage)
			bar_homepage.setSelected(true);
		else if (ID == R.id.bar_mycircle)
			bar_mycircle.setSelected(true);
		else if (ID == R.id.bar_personcenter)
			bar_personcenter.setSelected(true);
		else if (ID == R.id.bar_personnews)
			bar_news.setSelected(true);
	}

	//-----------------------------
	// 消息未读提示状态
	public void setMessageState(int message_state){
		// The value goes straight to setVisibility, so callers must pass View.VISIBLE, INVISIBLE
		// or GONE.
		ib_message_state_totalnum.setVisibility(message_state);
	}
}
