/*
 * Drives a survey input panel held in a RelativeLayout. The panel has a three-wheel value picker
 * (mNum), a date picker (mDate) and a photo picker panel (mPicker). The constructor finds the
 * views, fills the value wheels and sets up both MyWheelView widgets, including a date "last"
 * button that switches back to the value picker. setPhotoHelp must run before any method that uses
 * mSurveyCameraHelp: clean, setPicture, getImageUrl, getImageIntro, setCamera and imageReset.
 * Until then that field is null.
 */
package com.talrito.app.kid.gears.survey;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrito.app.kid.R;
import com.talrito.app.kid.util.BabyInfoUtil;
import com.talrito.app.kid.util.CameraHelp;
import com.talrito.app.views.MyWheelView;

import kankan.wheel.widget.WheelView;

public class MyWheelCon {

	public MyWheelView mNum, mDate;
	public LinearLayout mPicker;
	private ImageView mOldView;
	private RelativeLayout mMyWheelGroup;
	protected CameraHelp mSurveyCameraHelp;
	public boolean pickerIsShow = true;

	/**
	 * 提供快速操作功能
	 * 
	 * @param mMyWheelGroup
	 *            布局
	 * @param data
	 *            测量值三个滚轮的数据
	 * @param dataUnit
	 *            [0]整数后单位；[1]小数后单位
	 */
	public MyWheelCon(View mMyWheelGroup, String[][] data, String[] dataUnit) {

		this.mMyWheelGroup = (RelativeLayout) mMyWheelGroup;

		// findView has to run first, because mWheelSurveySet and the set-up below call methods on
		// mNum and mDate.
		findView();
		mWheelSurveySet(data, dataUnit);

		mNum.setGone(true);
		mNum.setInVisible(false);
		mNum.setSlide(true);
		mNum.setNext();

		mDate.setGone(true);
		mDate.setInVisible(false);
		mDate.setSlide(true);
		mDate.setLastVi();
		mDate.setLastOnClick(new DateLastOnClick());
		mDate.setWheelView(1);
		mDate.getWheelOkButton().setBackgroundResource(R.drawable.picker_finish);
		mDate.setTitle("测量时间");
	}

	public void cancleGone() {
		mNum.cancleGo();
		mDate.cancleGo();
	}

	public void cancleVisi() {
		mNum.cancleVi();
		mDate.cancleVi();
	}

	public void setIsGone(boolean gone) {
		mNum.setGone(gone);
		mDate.setGone(gone);
	}

	public void clean() {
		mSurveyCameraHelp.setImageUrl(null);
		mSurveyCameraHelp.setEditText(null);
	}

	public void setNumTitle(String title) {
		mNum.setTitle(title);
	}

	public MyWheelView getmNum() {
		return mNum;
	}

	public MyWheelView getmDate() {
		return mDate;
	}

	public void setNumDataChanger(MyWheelView.OnWheelViewDataChanger numDataChanger) {
		mNum.setOnWheelViewDataChanger(numDataChanger);
	}

	public void setDateDataChanger(MyWheelView.OnWheelViewDataChanger dateDataChanger) {
		mDate.setOnWheelViewDataChanger(dateDataChanger);
	}

	/**
	 * 查找页面布局
	 */
	private void findView() {
		mNum = (MyWheelView) mMyWheelGroup
				.findViewById(R.id.wheel_num);
		mDate = (MyWheelView) mMyWheelGroup
				.findViewById(R.id.wheel_date);
		mPicker = (LinearLayout) mMyWheelGroup
				.findViewById(R.id.sna_picker);
	}

	/**
	 * 设置测量值选择框
	 */
	public void mWheelSurveySet(String[][] data, String[] dataUnit) {

		// data must have at least three rows, one for each wheel, and dataUnit must have at least
		// two entries.
		mNum.setWheelView(100, 3, null, 2, data[0],
				data[1], data[2]);

		LinearLayout wheelViewGroup = (LinearLayout) mNum
				.findViewById(R.id.my_wheelview_group);
		for (int i = 0; i < wheelViewGroup.getChildCount(); i++) {
			WheelView wheelView = (WheelView) wheelViewGroup
					.getChildAt(i);
			switch (i) {
			case 0:
				// The first wheel takes the unit after the integer part. The two later wheels both
				// take dataUnit[1] and wrap around, so scrolling past the last item returns to the
				// first.
				wheelView.setLabel(dataUnit[0]);
				break;
			case 1:
				wheelView.setLabel(dataUnit[1]);
				wheelView.setCyclic(true);
				break;
			case 2:
				wheelView.setLabel(dataUnit[1]);
				wheelView.setCyclic(true);
				break;
			}
		}
	}

	/**
	 * 校验测量日期(0是正常,1出生日期校验未通过,2当前日期校验未通过)
	 * 
	 * @param baby_date
	 * @param date
	 * @return 校验结果
	 */
	public static int disDateString(String baby_date, String date) {

		// The date may use "," or "-" as separators, for example "2012,5,3" becomes parts "2012",
		// "5" and "3". At least three parts are needed, or the index access fails.
		date = date.replace(",", "-");
		String currDate[] = date.split("-");
		int result = 0;
		boolean baby = BabyInfoUtil.isBithDayLater(baby_date, date);
		boolean curr = BabyInfoUtil.isCurrLater(currDate[0], currDate[1],
				currDate[2], null, null);
		if (!baby) {
			result = 1;
		}
		// This test comes after the birth-date test, so when both fail the result is 2, not 1.
		if (!curr) {
			result = 2;
		}
		if (baby && curr) {
			result = 0;
		}
		return result;
	}

	/**
	 * 切换显示工具
	 */
	public static void setGoneTools(MyWheelView show, MyWheelView gone) {
		show.setMyVisible();
		// The gone flag is forced to true only while setMyGone runs, then put back if it was
		// false. This way the widget's own setting survives the switch.
		boolean goneBoo = gone.getGone();
		gone.setGone(true);
		gone.setMyGone();
		if (!goneBoo) {
			gone.setGone(false);
		}
	}

	public void setPickerOkClick(View.OnClickListener okClick) {
		Button ok = (Button) mPicker
				.findViewById(R.id.my_wheelview_ok);
		ok.setOnClickListener(okClick);
	}

	public void setPhotoHelp(Activity currActivity, ImageView oldView,
			ImageView mask) {
		this.mOldView = oldView;
		mSurveyCameraHelp = new CameraHelp(currActivity, oldView, mask);
		PhotoHandle handle = new PhotoHandle();
		Button camera = (Button) mMyWheelGroup
				.findViewById(R.id.survey_image_camera);
		Button photo = (Button) mMyWheelGroup
				.findViewById(R.id.survey_image_photo);
		Button off = (Button) mMyWheelGroup
				.findViewById(R.id.survey_image_off);
		camera.setOnClickListener(handle);
		photo.setOnClickListener(handle);
		off.setOnClickListener(handle);

	}

	public void setPicture(int requestCode, int resultCode, Intent data) {
		mSurveyCameraHelp.setPicture(requestCode, resultCode, data);
	}

	public String getImageUrl() {
		return mSurveyCameraHelp.getImageUrl();
	}

	public String getImageIntro() {
		return mSurveyCameraHelp.getEditText();
	}

	public void pickerVisi(boolean anim) {
		// isShown is also false when an ancestor view is hidden, and in that case the panel is
		// made visible and animated again.
		if (!mPicker.isShown()) {
			mPicker.setVisibility(View.VISIBLE);
			if (anim)
				mPicker.startAnimation(MyWheelView.mPush_in);
		}
	}

	public void pickerGone(boolean anim) {
		if (anim) {
			// The listener is attached to the shared static mPush_out, so it replaces any listener
			// set on it elsewhere. The panel becomes GONE only when the animation ends.
			mPicker.startAnimation(MyWheelView.mPush_out);
			MyWheelView.mPush_out
					.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							mPicker.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
						}

					});
		} else {
			mPicker.setVisibility(View.GONE);
		}
	}

	class DateLastOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MyWheelCon.setGoneTools(mNum, mDate);
		}

	}

	class PhotoHandle implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Camera and gallery hide the panel at once with no animation before the picture is
			// taken. Only the off button uses the animated hide.
			case R.id.survey_image_camera:
				mSurveyCameraHelp
						.startCamera("/lmyr/photos/survery/", true);
				pickerGone(false);
				break;
			case R.id.survey_image_photo:
				mSurveyCameraHelp.startPhoto("/lmyr/photos/survery/", true);
				pickerGone(false);
				break;
			case R.id.survey_image_off:
				pickerGone(true);
				break;
			}
		}
	}

	public void setAllGone() {
		// Sliding is switched off while both pickers are hidden, then switched back on, so the
		// hide happens without the slide behaviour.
		mNum.setSlide(false);
		mDate.setSlide(false);
		mNum.setMyGone();
		mDate.setMyGone();
		mNum.setSlide(true);
		mDate.setSlide(true);
	}

	public void setCamera(String image, String image_intro) {
		mSurveyCameraHelp.setImageUrl(image);
		mSurveyCameraHelp.setEditText(image_intro);
	}

	public void setImageBitmap(Bitmap mBitmap) {
		// Nothing happens until setPhotoHelp has stored the target view.
		if (mOldView != null)
			mOldView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
	}

	public void imageReset() {
		mSurveyCameraHelp.imageReset();
	}
}
