/*
 * Edits the signed-in user's profile. onCreate sets up the title bar, image picker and two wheel
 * pickers, then uses the actor id stored by AccountPrefs to load the profile and category and fill
 * the form. Name and signature are typed, region and birthday come from the wheels, and gender
 * from a single-choice dialog. saveProfile checks the fields, turns the birthday parts into epoch
 * seconds, sends everything through UserService and copies it into the shared ProfileBean. A
 * camera or album pick returns through onActivityResult, which uploads it at once and shows it in
 * the head view; birthParts and genderIndex carry state between the pickers, fillProfile and
 * saveProfile.
 */
package com.talrito.app.kid.set;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.KidApp;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.AvatarBean;
import com.talrito.app.kid.beans.ImageBean;
import com.talrito.app.kid.beans.ProfileBean;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.helper.FeedToolHelper;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.app.kid.util.ImagePicker;
import com.talrito.app.kid.widget.AsyncImageView;
import com.talrito.app.service.ApiCallback;
import com.talrito.app.service.ApiClientException;
import com.talrito.app.service.UserService;
import com.talrito.app.views.IWheelViewDataChanger;
import com.talrito.app.views.MyWheelView;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PersonalInformationActivity extends BaseScreen implements View.OnClickListener {
	BitmapUtils imageLoader;
	AsyncImageView avatarView;
	private EditText nickEdit;
	TextView cityView;
	private String userId;
	TextView birthdayView;
	TextView genderView;
	private EditText signatureEdit;
	LinearLayout photoLayout;
	MyWheelView locationWheel;
	private String fromSource, oneFromSource;
	ProgressDialog loadingDialog;
	/**
	 * Index into genderOptions: 0 pairs with the female icon and 1 with the male icon. It is set
	 * by fillProfile or the gender dialog and sent as the gender value on save.
	 */
	int genderIndex;
	int categoryId;
	ImagePicker imagePicker;
	/**
	 * Path of the last picked image. It is reset to "" when handling the result throws, which
	 * makes onActivityResult skip the display step.
	 */
	private String picPath = "";
	private boolean avatarUploaded = false;
	private boolean cityPicked = false, birthPicked = false;
	MyWheelView birthWheel;
	final String[] genderOptions = new String[] { "麻麻", "粑粑" };
	ImageView genderIcon;
	/**
	 * Year, 1-based month and day as strings, filled by fillProfile or the birthday wheel. The
	 * elements stay null until one of them runs, and saveProfile parses all three.
	 */
	String[] birthParts = new String[3];
	/**
	 * Starts as the app-wide profile from KidApp and is replaced by the object loaded in onCreate.
	 * saveProfile writes the edited values into whichever object is current.
	 */
	ProfileBean profile = KidApp.getInstance().getProfile();
	boolean cityPickerOpen = false;

	/**
	 * Checks name, signature, region and birthday text in that order and stops at the first empty
	 * one with a toast. After the request is sent, the local profile is updated without waiting
	 * for the callback.
	 */
	final void saveProfile() {
		final String nick = nickEdit.getText().toString();
		if (TextUtils.isEmpty(nick)) {
			Toast.makeText(PersonalInformationActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
			return;
		}
		final String sign = signatureEdit.getText().toString();
		if (TextUtils.isEmpty(sign)) {
			Toast.makeText(PersonalInformationActivity.this, "输入您的个性签名", Toast.LENGTH_LONG).show();
			return;
		}
		final String loc = cityView.getText().toString();
		if (TextUtils.isEmpty(loc)) {
			Toast.makeText(PersonalInformationActivity.this, "输入地区信息", Toast.LENGTH_LONG).show();
			return;
		}
		final String birth1 = birthdayView.getText().toString();
		if (TextUtils.isEmpty(birth1)) {
			Toast.makeText(PersonalInformationActivity.this, "请选择出生日期", Toast.LENGTH_LONG).show();
			return;
		}
		// Only the date fields are replaced, so the time of day comes from the current clock. For
		// parts "2015","3","8", that gives 8 March 2015 at the current time, in seconds as a
		// float.
		float birth = 0;
		if (birthParts != null) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, Integer.valueOf(birthParts[0]));
			// Calendar months are 0-based, while birthParts holds 1-based months: "3" becomes 2,
			// which is March.
			cal.set(Calendar.MONTH, Integer.valueOf(birthParts[1]) - 1);
			cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(birthParts[2]));
			// A float has 24 bits of mantissa, so a value near 1.4e9 seconds is rounded to a
			// multiple of 128 seconds, which leaves the day unchanged.
			birth = cal.getTimeInMillis() / 1000f;
		}
		final float fbirth = birth;
		showProgress(getString(R.string.progres_dialog_loading));
		// Success leaves the screen open with no message; only a failure shows a toast.
		final ApiCallback callback = new ApiCallback() {

			@Override
			public void callback(Object object, boolean success, ApiClientException exception) {
				finishProgress();
				if (!success) {
					Toast.makeText(PersonalInformationActivity.this, "请保存失败", Toast.LENGTH_LONG).show();
				}
			}
		};

		final UserService ac = UserService.getInstance();
		ac.updateProfile(nick, fbirth, loc, genderIndex, sign, categoryId, callback);
		// These writes run right after the request is sent, so the in-memory profile shows the
		// edit whatever the server answers.
		profile.setDisplay_name(nick);
		profile.setSignature(sign);
		// Stored as the float's string in seconds, for example "1.42578E9", which fillProfile
		// parses back with Float.valueOf and multiplies by 1000.
		profile.setBirthday(String.valueOf(fbirth));
		profile.setGender(String.valueOf(genderIndex));
		profile.setRegion(loc);
	}

	/**
	 * Sends the file to the avatar endpoint as a file request. On success it sets avatarUploaded
	 * and logs the returned path; a failure is silent. onActivityResult shows the local image
	 * without waiting for this.
	 */
	public void uploadAvatar(File file) {
		ApiClient.execute(RequestBuilder.getInstance().buildFileRequest("/api/v1/avatars/self", file), new ApiCallbackT<AvatarBean>() {
			@Override
			public void callback(AvatarBean object, boolean success, AbstractApiClientException exception) {
				if (success) {
					avatarUploaded = true;
					QLog.debug("PersonalInformationActivity", "object.getPath()" + object.getPath());
				}
			}
		}, AvatarBean.class);

	}

	private void initViews() {
		locationWheel = (MyWheelView) findViewById(R.id.select_location_layout);
		avatarView = (AsyncImageView) findViewById(R.id.iask_head_btn);
		genderView = (TextView) findViewById(R.id.iask_gender);
		genderIcon = (ImageView) findViewById(R.id.imgSex);
		nickEdit = (EditText) findViewById(R.id.iask_nick);
		signatureEdit = (EditText) findViewById(R.id.iask_signature);
		cityView = (TextView) findViewById(R.id.iask_city);
		birthdayView = (TextView) findViewById(R.id.iask_age);
		birthdayView.setOnClickListener(this);
		findViewById(R.id.layerSex).setOnClickListener(this);
		cityView = (TextView) findViewById(R.id.iask_city);
		cityView.setOnClickListener(this);
		findViewById(R.id.iask_account_head).setOnClickListener(this);

		// 跳转类型  拍照 或者 手机相册
		photoLayout = (LinearLayout) findViewById(R.id.iask_selphoto);
		photoLayout.setFocusable(true);
		photoLayout.setFocusableInTouchMode(true);
		// The camera is offered only when ImagePicker reports external storage. Any error from
		// starting the intent is printed and swallowed.
		findViewById(R.id.photograph).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 拍照
				if (ImagePicker.hasExternalStorage()) {
					try {
						// Request code 25 means camera and 24 means album. onActivityResult
						// shows the picked image for both.
						startActivityForResult(imagePicker.getCameraIntent(), 25);
					} catch (final Throwable e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(PersonalInformationActivity.this, "外部存储无效", Toast.LENGTH_LONG).show();
				}
			}
		});
		findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 相册
				try {
					startActivityForResult(imagePicker.getAlbumIntent(), 24);
				} catch (final Throwable e) {
					e.printStackTrace();
				}
			}
		});
		// Hides the camera/album chooser that the head view's click shows.
		findViewById(R.id.cencel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				photoLayout.setVisibility(View.INVISIBLE);
			}
		});

		locationWheel.setWheelView(0);// 加载弹出窗口
		locationWheel.setVisibility(View.INVISIBLE);
		locationWheel.findViewById(R.id.my_wheelview_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				locationWheel.setVisibility(View.INVISIBLE);
			}

		});

		// The three location parts are joined with single spaces. That text is what saveProfile
		// sends as the region.
		locationWheel.setOnWheelViewDataChanger(new IWheelViewDataChanger() {
			public void newData(String index1, String index2, String index3, int position) {
				cityView.setText(index1 + " " + index2 + " " + index3);
				locationWheel.setVisibility(View.INVISIBLE);
			}
		});

	}

	/**
	 * Handles only RESULT_OK; a cancel changes nothing. The first returned image is uploaded and
	 * displayed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) { // 如果成功
			try {
				final List<ImageBean> resultBeans = imagePicker.handleResult(requestCode, resultCode, data);
				// An empty result returns before the display step, so the avatar keeps its current
				// image.
				if (resultBeans.size() == 0) {
					return;
				}
				picPath = resultBeans.get(0).getPath();
				uploadAvatar(new File(picPath));
			} catch (Throwable e) {
				QLog.debug("PersonalInformationActivity", "内存不足===!!!!!!1");
				Toast.makeText(PersonalInformationActivity.this, "内存不足", Toast.LENGTH_SHORT).show();
				picPath = "";
				e.printStackTrace();

			}
			QLog.debug("PersonalInformationActivity", "picpath===" + picPath);
		}
		// Runs for a picked image from the camera or the album; a cancel leaves the avatar as it is.
		if (resultCode == RESULT_OK && !TextUtils.isEmpty(picPath)) {
			imageLoader.display(avatarView, picPath);
			avatarView.setBackgroundDrawable(null);
		}
	}

	/**
	 * A null profile leaves the form as it is. A gender of "1" selects index 1, and any other
	 * value, null included, selects index 0.
	 */
	private void fillProfile(ProfileBean profile) {
		if (profile != null) {
			nickEdit.setText(profile.getDisplay_name());
			if ("1".equals(profile.getGender())) {
				genderView.setText(genderOptions[1]);
				genderIcon.setImageResource(R.drawable.icon_male);
				genderIndex = 1;
			} else {
				genderView.setText(genderOptions[0]);
				genderIcon.setImageResource(R.drawable.icon_female);
				genderIndex = 0;
			}

			signatureEdit.setText(profile.getSignature());
			cityView.setText(profile.getRegion());
			if (!TextUtils.isEmpty(profile.getBirthday())) {
				// The stored birthday is in seconds. Times 1000 gives milliseconds: "1.42578E9"
				// becomes 1425780000000.
				float fbirth = Float.valueOf(profile.getBirthday()) * 1000;
				long iBirth = (long) fbirth;
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				final Date d = new Date(iBirth);
				// 年份为完整年份，月份从 1 开始，与保存时的解析方式一致
				birthParts[0] = String.valueOf(d.getYear() + 1900);
				birthParts[1] = String.valueOf(d.getMonth() + 1);
				birthParts[2] = String.valueOf(d.getDate());
				// The shown text is the formatted date, two spaces, then FeedToolHelper's label
				// for that month and day, the same layout the birthday wheel uses.
				birthdayView.setText(new StringBuilder(sdf.format(d)).append("  ")
						.append(FeedToolHelper.getBirthdayLabel(Integer.parseInt(birthParts[1]), Integer.parseInt(birthParts[2]))));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The left button goes through onBackPressed and its picker check; the right button saves.
		setTopTitle("编辑个人资料", 0, R.drawable.back_bg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, 0, R.drawable.save_bt_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveProfile();
			}
		}, 0);

		fromSource = getIntent().getStringExtra("from");
		oneFromSource = getIntent().getStringExtra("onefrom");
		userId = getIntent().getStringExtra("userid");
		setContent(R.layout.personalinformationactivity_xml);

		imagePicker = new ImagePicker(this);
		imagePicker.setOutputX(100);
		imagePicker.setOutputY(100);
		imagePicker.setAspectX(5);
		imagePicker.setAspectY(5);
		// Must follow setContent, because initViews looks up views in that layout.
		initViews();
		birthWheel = (MyWheelView) findViewById(R.id.accountinfor_wheel_time);
		birthWheel.setVisibility(View.INVISIBLE);
		birthWheel.setWheelView(1);
		birthWheel.findViewById(R.id.my_wheelview_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				birthWheel.setVisibility(View.INVISIBLE);
			}
		});
		// The wheel supplies year, month and day strings. Calendar.set takes a 0-based month, so
		// the month is reduced by 1 while birthParts keeps the 1-based value that saveProfile
		// expects.
		birthWheel.setOnWheelViewDataChanger(new IWheelViewDataChanger() {
			public void newData(String index1, String index2, String index3, int position) {
				birthParts[0] = index1;
				birthParts[1] = index2;
				birthParts[2] = index3;
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				Calendar cal = Calendar.getInstance();
				cal.set(Integer.valueOf(birthParts[0]), Integer.valueOf(birthParts[1]) - 1, Integer.valueOf(birthParts[2]));
				birthdayView.setText(new StringBuilder(sdf.format(cal.getTime())).append("  ").append(FeedToolHelper.getBirthdayLabel(Integer.parseInt(birthParts[1]), Integer.parseInt(birthParts[2]))));
				birthWheel.setVisibility(View.INVISIBLE);
			}
		});
		findViewById(R.id.edit_babyinfor).setOnClickListener(this); // 编辑宝贝信息
		// Created before the load callbacks and onActivityResult, which both display images
		// through it.
		imageLoader = new BitmapUtils(this);
		final RegisterPhonebean ds = AccountPrefs.getRegisterPhoneBean(this);
		// With no stored actor id nothing is loaded, the form stays empty and loadingDialog stays
		// null.
		if (ds == null || TextUtils.isEmpty(ds.getActor_id())) {
			return;
		}
		loadingDialog = ProgressDialog.show(this, null, getString(R.string.loading_data), true, true);
		// The profile and category requests run side by side. Only the category callback closes
		// loadingDialog, so the dialog closes when that one answers, whatever the profile request
		// is doing.
		UserService.getInstance().loadProfile(ds.getActor_id(), new ApiCallback() {
			@Override
			public void callback(Object object, boolean success, ApiClientException exception) {
				if (success) {
					if (object != null) {
						profile = (ProfileBean) object;
						fillProfile(profile);
						if (!TextUtils.isEmpty(profile.getAvatar_large())) {
							imageLoader.display(avatarView, profile.getAvatar_large());
						}
					}
				} else {
					Toast.makeText(PersonalInformationActivity.this, R.string.loading_data_failed,
							Toast.LENGTH_LONG).show();
				}
			}
		});

		UserService.getInstance().loadCategory(ds.getActor_id(), new ApiCallback() {
			@Override
			public void callback(Object object, boolean success, ApiClientException exception) {
				loadingDialog.cancel();
				if (!success) {
					Toast.makeText(PersonalInformationActivity.this, R.string.loading_data_failed, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// 头像选择框或生日选择框显示时不返回
		if (photoLayout.getVisibility() != View.VISIBLE && birthWheel.getMyVisibility() != View.VISIBLE) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iask_account_head:
			// 点击头像 点击显示出 选择样式 cp
			photoLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.layerSex:
			// 性别
			final String gender0 = genderView.getText().toString();
			// The dialog opens with the current genderIndex selected. The icon is picked by
			// comparing the shown text with option 0.
			new AlertDialog.Builder(PersonalInformationActivity.this).setSingleChoiceItems(genderOptions, genderIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					genderIndex = which;
					genderView.setText(genderOptions[which]);
					if (TextUtils.equals(genderView.getText(), "麻麻")) {
						genderIcon.setImageResource(R.drawable.icon_female);
					} else {
						genderIcon.setImageResource(R.drawable.icon_male);
					}
				}
			}).create().show();
			break;
		case R.id.iask_city:
			// 地区
			cityPickerOpen = true;
			locationWheel.setVisibility(View.VISIBLE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden so that it does not cover the wheel.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			locationWheel.setInVisible(true);
			locationWheel.showWheel();
			break;
		case R.id.iask_age:
			// 年龄 生日晒选择
			birthWheel.setVisibility(View.VISIBLE);
			cityPickerOpen = true;
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			birthWheel.setInVisible(true);
			birthWheel.showWheel();
			break;

		case R.id.edit_babyinfor:
			go(MybabyActivity.class);
			break;
		default:
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back goes through onBackPressed and its picker check; other keys take their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		// Returns true for Back, so the system does not run its own back handling after
		// onBackPressed.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
