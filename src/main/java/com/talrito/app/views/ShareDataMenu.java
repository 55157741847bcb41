/*
 * Bottom menu with share and cancel buttons that forwards each choice to the IShareMenu owner
 * given through setMenuOwer. Its inflated layout is added at the screen width read from
 * KidApp.SCREEN_WIDTH.
 */
package com.talrito.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.app.KidApp;
import com.talrito.app.kid.R;

public class ShareDataMenu extends LinearLayout implements View.OnClickListener{

	IShareMenu share;
	Context context;
	
	public ShareDataMenu(Context context) {
		super(context);
		this.context = context;
		init();
	}
	public void setMenuOwer(IShareMenu pshare) {
		share = pshare;
	}
	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.sharedata_menu, null);
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(KidApp.SCREEN_WIDTH, LayoutParams.WRAP_CONTENT);
		ll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		addView(view, ll);
		findViewById(R.id.sharedata_menu_share).setOnClickListener(this);
		findViewById(R.id.sharedata_menu_cancle).setOnClickListener(this);
		findViewById(R.id.sharedata_menu_empty).setOnClickListener(this);
	}
	/**
	 * Sets the label inside the inflated layout, so it works any time after construction.
	 */
	public void setText(String str) {
		((TextView)findViewById(R.id.menu_text)).setText(str);
	}
	public ShareDataMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		
	}
	/**
	 * share must be set before the first click. The empty area has a listener but no case, so a
	 * tap there is taken up and does nothing.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.sharedata_menu_share:
			share.processOK();
			break;
		case R.id.sharedata_menu_cancle:
			share.processCancel();
			break;
		}
	}
	
}
