/*
 * Bottom menu offering camera, album or cancel to an owner Activity. A camera or album click
 * builds a fresh CameraHelp bound to that activity, starts it with the current needzoom and hides
 * the menu. The owner later passes its activity result to setPicture, which hands it to that same
 * CameraHelp.
 */
package com.talrito.app.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talrito.app.kid.R;
import com.talrito.app.kid.util.CameraHelp;

public class TakePhotoMenu extends LinearLayout implements View.OnClickListener{

	Activity mcurActivity;
	Context context;
	/**
	 * Replaced on each camera or album click, so setPicture reads the most recent one. It stays
	 * null until the first such click.
	 */
	public CameraHelp diaryPhoto;
	private boolean needzoom = false;                                //照片是否经过裁剪
	public TakePhotoMenu(Context context) {
		super(context);
		this.context = context;
		init();
	}
	public TakePhotoMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	/**
	 * Must be set before a camera or album click, since the CameraHelp is built from it.
	 */
	public void setMenuOwer(Activity pshare) {
		mcurActivity = pshare;
	}
	public void setNeedZoom(boolean pneedzoom) {
		this.needzoom = pneedzoom;
	}
	private void init() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.take_selpic, null);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		addView(view, ll);
		findViewById(R.id.botmenu_take_phone).setOnClickListener(this);
		findViewById(R.id.botmenu_sle_phone).setOnClickListener(this);
		findViewById(R.id.botmenu_cancle).setOnClickListener(this);       //取消
		findViewById(R.id.botmenu_takephone_empty).setOnClickListener(this);       //取消空白处
	}
	/**
	 * The empty-area listener has no case below, so a tap there is taken up without any action.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.botmenu_take_phone:                                     //拍照
			diaryPhoto = new CameraHelp(mcurActivity);
			diaryPhoto.startCamera("/lmyr/photos/iask/", needzoom);
			setVisibility(View.GONE);
			break;
		case R.id.botmenu_sle_phone:                                     //选照片
			diaryPhoto = new CameraHelp(mcurActivity);
			// Album picks pass an empty path, while the camera passes the photo folder.
			diaryPhoto.startPhoto("", needzoom);
			setVisibility(View.GONE);
			break;
		case R.id.botmenu_cancle:                                        //选择取消
			setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Needs an earlier camera or album click, since diaryPhoto is assigned only there.
	 */
	public String setPicture(int requestCode, int resultCode, Intent data) {
		return diaryPhoto.setPicture(requestCode, resultCode, data);
	}
	
}
