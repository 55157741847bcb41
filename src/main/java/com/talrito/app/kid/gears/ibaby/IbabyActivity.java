/*
 * Shows and edits one child's profile: name, birth date, gender, height, weight, blood type and a
 * head photo. Stored profile JSON from BabyInfoPrefs fills the form when it opens. Height and
 * weight are picked on two wheel panels, only one shown at a time, and the birth date on a date
 * dialog that rejects future dates and dates more than about six years back. On save, the form is
 * turned back into JSON and written to prefs and the local database. Height and weight also go to
 * survey tables, and the JSON is posted to the server in the background. The photo goes through
 * camera or gallery, then a square crop, then a JPEG file that onResume shows.
 */
package com.talrito.app.kid.gears.ibaby;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.constant.KidConfig;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iasktwo.AccounInforActivity;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.gears.set.SetNew;
import com.talrito.app.kid.json.BabyEditInfo;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.bean.BabyInfo;
import com.talrito.app.kid.sqlite.bean.SurveyInfoBean;
import com.talrito.app.kid.sqlite.dbdao.BabyInfoDAO;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.sqlite.dbdao.SurveyDAO;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.FileUtil;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.ResoureUtil;
import com.talrito.app.views.MyWheelView;
import com.talrito.app.views.MyWheelView.OnWheelViewDataChanger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

public class IbabyActivity extends BaseScreen {
	private AlertDialog dialog;
	private Button photograph;
	private Button selectfile;
	private Button picturecancel;
	/**
	 * Name input; save() strips spaces and line breaks from it before storing.
	 */
	private EditText baby_name;// 姓名

	private EditText baby_birth;// 生日
	private String name = "";
	/**
	 * Birth date in the "yyyy-MM-dd" form built by save(), with month and day zero-padded.
	 */
	private String birthDate = "";// 保存到本地的生日
	/**
	 * Birth date loaded at start; save() compares against it to tell whether the date changed.
	 */
	private String oldBirthDate = "";
	/**
	 * Birth date as read from the stored JSON, split on "-" by init(String) and onCreateDialog.
	 */
	private String birth_date = "";// json里的生日
	
	private ImageView imageView;
	/* 记录是否使用用户修改之后的图像 */
	boolean ISFOR;
	private Calendar cal = Calendar.getInstance();
	private ColorStateList state1, state2;
	private TextView mStature;
	private TextView mWeight;// 体重
	
	private TextView mBloodtype;// 血型
	private TextView gender;// 性别
	private AlertDialog back;
	private MyWheelView mStatureSelect;
	private MyWheelView mWeightSelect;
	private View mStature_layout;
	private View mWeight_layout;
	
	/**
	 * The "from" intent extra, which backtoActivity() uses to pick the screen to return to.
	 */
	private String from;
	/**
	 * Stature wheel ranges: metres 0 or 1, tens of cm 00 to 90, single cm 0 to 9, so at most 199
	 * cm can be chosen.
	 */
	private String[] mMeterRanger = new String[] { "0", "1" };
	private String[] mCm10Ranger = new String[] { "00", "10", "20", "30", "40",
			"50", "60", "70", "80", "90", };
	private String[] mCm1Ranger = new String[] { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9" };
	private String mMeter = "m";
	private String mCM = "cm";
	
	/**
	 * Weight wheel ranges: tens 0 to 60, units 0 to 9, tenths 0.0 to 0.9, so at most 69.9 kg;
	 * UpdateWeight adds the three values.
	 */
	private String[] mWeight1 = new String[] { "0", "10", "20", "30", "40",
			"50", "60" };
	private String[] mWeight2 = new String[] { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9" };
	private String[] mWeight3 = new String[] { "0.0", "0.1", "0.2", "0.3",
			"0.4", "0.5", "0.6", "0.7", "0.8", "0.9" };
	private String weight = "kg";
	String[] genderaray = new String[] { "小王子", "小公主" };// 性别选择中的两个选项
	/**
	 * Index into genderaray; it is loaded from the stored sex field and saved back as "sex", so it
	 * must be 0 or 1.
	 */
	private int gender_item_index = 0;
	public static final int DATE_PICKER_ID = 2;
	public static final int STATURE = 0;
	public static final int WEIGHT = 1;
	public static final String OTHER_DATA = "other_data";// 血型、过敏原、父母属相的自定义标示
	public static final String IMAGE_UNSPECIFIED = "image/*";

	private static final int IMAGE_CAPTURE = 0;
	private static final int IMAGE_SECLET = 1;

	/**
	 * Request code for the crop activity; onActivityResult handles it as case 3.
	 */
	public static final int PHOTORESOULT = 3;// 结果    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ibb_mainnew);
		this.mHolder.setBackgroundResource(R.drawable.home_back);
		this.setTopNav(R.string.baby_infor, R.string.hmc_fh,
				new OnClickListener() {
					public void onClick(View v) {
						backtoActivity();
					}
				}, R.string.hmc_bc, new OnClickListener() {
					public void onClick(View v) {
						// Saving needs a network connection and a login. With no login the
						// registration screen is opened for result. Otherwise isComplete() saves
						// and returns, or the reminder dialog is shown when the birth date is
						// empty.
						if (!IsConnent.isConnect(mContext)) {
							Toast.makeText(mContext, "没有网络,请检查", Toast.LENGTH_LONG)
									.show();
						} else {
							// 必须登录后才能设置儿童信息
							if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
								startActivityForResult(
										new Intent(mContext,
												IAskRegActivity.class), 100);
							} else {
								if (isComplete()) {
									backtoActivity();
								} else
									back.show();
							}
						}
					}
				}, 0);
		Intent i = getIntent();
		from = i.getStringExtra("from");// 从哪一个地方点击进入儿童件信息
		init();
		
		// Prompts for registration straight away when no login value is stored, on top of the
		// form.
		if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
			startActivityForResult(new Intent(mContext,
					IAskRegActivity.class), 100);
		}
	}

	/**
	 * Return target by "from": null goes home, "1" goes to settings, "2" and "3" open the account
	 * info screen for the current account's serverid, and only "2" passes "from" along. Any other
	 * value opens nothing. finish() runs in every case.
	 */
	private void backtoActivity() {
		if (from == null) {//默认
			go(HomeActivity.class);
		} else if ("1".equals(from)) {
			go(SetNew.class);
		} else if ("2".equals(from)) {// 用户信息设置的我的儿童信息
			Intent t = new Intent(mContext, AccounInforActivity.class);
			t.putExtra("userid", IaskMainActivity.curaccoun.serverid);
			t.putExtra("from", from);
			startActivity(t);
		} else if ("3".equals(from)) {
			Intent t = new Intent(mContext, AccounInforActivity.class);
			t.putExtra("userid", IaskMainActivity.curaccoun.serverid);
			startActivity(t);
		}
		finish();
	}

	/**
	 * Builds the reminder dialog shown when saving without a birth date. Confirming leaves to the
	 * home screen without saving, and cancelling keeps the form open.
	 */
	private void getBackDialog() {
		back = new AlertDialog.Builder(this)
				.setTitle(R.string.hmc_tx)
				.setMessage(R.string.ibaby_hint)
				.setPositiveButton(R.string.certain,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								go(HomeActivity.class);
								finish();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
	}

	/**
	 * Binds views and listeners, then fills the form. BabyInfoPrefs is constructed first if it has
	 * not been set up, because init(String) reads the stored profile from it. Both wheel panels
	 * are configured before their values are shown.
	 */
	private void init() {
		baby_name = (EditText) findViewById(R.id.ibaby_name);
		baby_birth = (EditText) findViewById(R.id.ibaby_birth);
		baby_birth.setOnClickListener(new showDatePicker());
		imageView = (ImageView) findViewById(R.id.ibaby_image);
		imageView.setOnClickListener(new SelectButtonListener());
		findViewById(R.id.ibb_headdiv).setOnClickListener(
				new SelectButtonListener());
		findViewById(R.id.ibb_birthdiv).setOnClickListener(
				new showDatePicker());
		findViewById(R.id.ibb_namediv).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						baby_name.requestFocus();
					}
				});
		Resources resource = getBaseContext().getResources();
		state1 = (ColorStateList) resource.getColorStateList(R.color.btnColor);
		state2 = (ColorStateList) resource
				.getColorStateList(R.color.btnColorSel);
		
		getBackDialog();
		if (!BabyInfoPrefs.isInit()) {
			new BabyInfoPrefs(this);
		}
		//点击血型页面弹出框
		OtherData otherData = new OtherData();
		mBloodtype = (TextView) findViewById(R.id.ibaby_bloodtype);
		mBloodtype.setOnClickListener(otherData);
		findViewById(R.id.ibb_bloodtype_div).setOnClickListener(otherData);
		
		// 身高
		StatureSelect statureSelect = new StatureSelect() ;
		mStature = (TextView) findViewById(R.id.ibaby_stature);
		mStature.setOnClickListener(statureSelect);
		mStature_layout = (View)findViewById(R.id.ibaby_stature_layout);
		mStature_layout.setOnClickListener(statureSelect);
		
		 // 体重 
		WeightSelect weightSelect = new WeightSelect();
		mWeight = (TextView) findViewById(R.id.ibaby_weight);
		mWeight.setOnClickListener(weightSelect);
		mWeight_layout =(View) findViewById(R.id.ibaby_weight_layout);
		mWeight_layout.setOnClickListener(weightSelect);
		 
		
		mStatureSelect = (MyWheelView) findViewById(R.id.ibaby_survey_wheel);
		mStatureSelect.setOnWheelViewDataChanger(new UpdateStature()) ;
		LinearLayout wheelGroup = (LinearLayout) mStatureSelect.findViewById(R.id.my_wheelview_group);
		mWheelViewSet(wheelGroup,mStatureSelect,STATURE);
		 mStatureSelect.setTitle(ResoureUtil.getResoure().getString( R.string.input_bodyheight)) ;

		 mWeightSelect = (MyWheelView) findViewById(R.id.ibaby_weight_wheel);
		 mWeightSelect.setOnWheelViewDataChanger(new UpdateWeight()) ;
		 LinearLayout wheelGroup1 = (LinearLayout) mWeightSelect.findViewById(R.id.my_wheelview_group);
		 mWheelViewSet(wheelGroup1,mWeightSelect,WEIGHT);
		 mWeightSelect.setTitle("输入体重") ;
		 
		//性别选择
		gender = (TextView) findViewById(R.id.ibb_gender);
		findViewById(R.id.ibb_genderdiv).setOnClickListener(new OnClickListener(){
		public void onClick(View v) {
			// Single-choice dialog preselected at the current index; a pick updates both the index
			// used by save() and the label.
			AlertDialog dialog = new AlertDialog.Builder(IbabyActivity.this)
			.setSingleChoiceItems(genderaray, gender_item_index,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							gender_item_index = which;
							gender.setText(genderaray[which]);
							dialog.cancel();
						}
					}).create();
			dialog.show();
		}
		});
		String babyInone = BabyInfoPrefs.getBabyInfo();
		init(babyInone);
	}
	/**
	 * Sets labels and cyclic scrolling on the three wheels inside wheelGroup. The first wheel is
	 * not cyclic, and the other two wrap around. type picks between the stature and the weight
	 * ranges.
	 */
	private void mWheelViewSet(LinearLayout wheelGroup,MyWheelView mStatureSelect,int type) {
		switch (type) {
		case STATURE:
			mStatureSelect.setWheelView(100, 3, null, 2, mMeterRanger,
					mCm10Ranger, mCm1Ranger);
			for ( int i = 0 ; i < wheelGroup.getChildCount() ; i ++ ) {
				WheelView wheelView = (WheelView)wheelGroup.getChildAt(i) ;
				switch ( i ) {
				case 0:
					wheelView.setLabel(mMeter) ;
					break;
				case 1:
					wheelView.setLabel( mCM ) ;
					wheelView.setCyclic(true) ;
					break ;
				case 2 :
					wheelView.setLabel( mCM ) ;
					wheelView.setCyclic(true) ;
					break;
				}
			}
			break;
		case WEIGHT:
			mStatureSelect.setWheelView(100, 3, null, 2, mWeight1,
					mWeight2, mWeight3);
			for ( int i = 0 ; i < wheelGroup.getChildCount() ; i ++ ) {
				WheelView wheelView = (WheelView)wheelGroup.getChildAt(i) ;
				switch ( i ) {
				case 0:
					wheelView.setLabel(weight) ;
					break;
				case 1:
					wheelView.setLabel( weight ) ;
					wheelView.setCyclic(true) ;
					break ;
				case 2 :
					wheelView.setLabel( weight ) ;
					wheelView.setCyclic(true) ;
					break;
				}
			}
			break;
		}
		
	}

	/**
	 * 表示baby信息的节点
	 * 
	 * @param babyInone
	 */
	@SuppressWarnings("static-access")
	private void init(String babyInone) {
		// When babyInone is null or empty, every local stays empty and birth_date keeps its field
		// value, so only the name and the gender label are reset.
		try {
			String name = "";
			String height = "";
			String weight = "";
			String bolld = "";
			if(babyInone!=null&&!babyInone.equals("")){
				/** json 对应的是一个节点 */
				BabyEditInfo infor = new BabyEditInfo(babyInone);
				birth_date = infor.getBirthDate();
				oldBirthDate = birth_date;
				Log.d(">>>> birth_date >>>>>", birth_date);
				name = infor.getName();
				// The parsed name can come back as the text "null", which is shown as an empty
				// field.
				if(name==null || "null".equals(name)){
					name = "";
				}
				gender_item_index = infor.getSex();
				infor.getFather();
				infor.getMother();
				height = infor.getHeight();
				weight = infor.getWeight();
				bolld = infor.getBolld();
				infor.getAllergic();
			}
			/* 身高体重血型显示 */
			if (height != null && !height.trim().equals("")) {
				mStature.setText(height+"cm");
			}
			if (weight != null && !weight.trim().equals("")) {
				mWeight.setText(weight+"kg");
			}
			if (bolld != null && !bolld.trim().equals("")) {
				mBloodtype.setText(bolld);
			}
			
			// A stored "yyyy-MM-dd" date is shown without padding: parts "Y", "03", "07" become
			// "Y/3/7" because Integer.valueOf drops leading zeros. An empty birth_date splits into
			// one part and is skipped.
			if (birth_date != null) {
				String date[] = birth_date.split("-");
				if (date.length > 1) {
					int year = Integer.valueOf(date[0]);
					int month = Integer.valueOf(date[1]);
					int day = Integer.valueOf(date[2]);
					String babydate = year + "/" + month
							+ "/" + day;
					baby_birth.setText(babydate);
					setConstellation(month, day);
				}
			}
			baby_name.setText(name);//baby的名字设置
			
			Resources resource = getBaseContext().getResources();
			state1 = (ColorStateList) resource
					.getColorStateList(R.color.btnColor);
			state2 = (ColorStateList) resource
					.getColorStateList(R.color.btnColorSel);
			// Throws ArrayIndexOutOfBoundsException if the stored sex is anything but 0 or 1.
			gender.setText(genderaray[gender_item_index]);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void setConstellation(int mMonth, int mDay) {
	}

	/**
	 * The result depends only on whether the birth field has text. When it does, save() runs
	 * before true is returned, so callers persist data just by asking.
	 */
	private Boolean isComplete() {
		boolean success = true;
		String name = baby_name.getText().toString();
		if (name != null) {
			if ("".equals(name)) {
			}
		}
		String birth = baby_birth.getText().toString();
		if (birth == null || "".equals(birth)) {
			success = false;
		}
		
		if (success) {
			save();
		}
		return success;
	}

	/**
	 * Builds the date dialog on its first showDialog(DATE_PICKER_ID). It starts at the stored
	 * birth date when there is one and otherwise today. The month is lowered by one because the
	 * stored date counts months from 1, while DatePickerDialog counts from 0.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == DATE_PICKER_ID) {
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			if (birth_date != null && !birth_date.equals("")) {
				String date[] = birth_date.split("-");
				if (date != null && date.length != 0) {
					year = Integer.parseInt(date[0]);
					month = Integer.parseInt(date[1]);
					day = Integer.parseInt(date[2]);
					month -= 1;
				}
			}
			QLog.verbose(year+"-"+month+"-"+day);
			dialog = new DatePickerDialog(this, dateSetLitener, year, month,
					day);
		}
		return dialog;
	}

	/**
	 * Accepts a date only if it is not in the future and no more than six calendar years back.
	 * byear is the current year minus the chosen year. byear 7 or more is rejected. With byear 6,
	 * an earlier month, or the same month with an earlier day, is rejected. With byear 0, a later
	 * month, or the same month with a later day, is rejected. Accepted dates are shown as "Y/M/D"
	 * with a 1-based month.
	 */
	DatePickerDialog.OnDateSetListener dateSetLitener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;
			int byear = cal.get(Calendar.YEAR) - year;
			if (year > cal.get(Calendar.YEAR)) {
				Toast.makeText(
						IbabyActivity.this,
						ResoureUtil.getResoure().getString(
								R.string.day_after_now), Toast.LENGTH_SHORT)
						.show();
			} else if (byear > 6) {
				Toast.makeText(IbabyActivity.this,
						ResoureUtil.getResoure().getString(R.string.input_less_7),
						Toast.LENGTH_SHORT).show();
			} else {
				if (byear == 0) {
					if (monthOfYear > cal.get(Calendar.MONTH)) {
						Toast.makeText(
								IbabyActivity.this,
								ResoureUtil.getResoure().getString(
										R.string.day_after_now),
								Toast.LENGTH_SHORT).show();
						return;
					} else if (monthOfYear == cal.get(Calendar.MONTH)) {
						if (dayOfMonth > cal.get(Calendar.DAY_OF_MONTH)) {
							Toast.makeText(
									IbabyActivity.this,
									ResoureUtil.getResoure().getString(
											R.string.day_after_now),
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
				} else if (byear == 6) {
					if (monthOfYear < cal.get(Calendar.MONTH)) {
						Toast.makeText(IbabyActivity.this,
								ResoureUtil.getResoure().getString(R.string.input_less_7), Toast.LENGTH_SHORT)
								.show();
						return;
					} else if (monthOfYear == cal.get(Calendar.MONTH)) {
						if (dayOfMonth < cal.get(Calendar.DAY_OF_MONTH)) {
							Toast.makeText(IbabyActivity.this,
									ResoureUtil.getResoure().getString(R.string.input_less_7), Toast.LENGTH_SHORT)
									.show();
							return;
						}
					}
				}
				String date = mYear + "/" + (mMonth + 1) + "/" + mDay;
				setConstellation((mMonth + 1), mDay);
				baby_birth.setText(date);
			}
		}
	};

	/**
	 * Opens the date dialog. The field's input type is cleared so that tapping it does not raise
	 * the soft keyboard.
	 */
	private class showDatePicker implements OnClickListener {

		public void onClick(View v) {
			showDialog(DATE_PICKER_ID);
			baby_birth.setInputType(InputType.TYPE_NULL);// 点击输入框时不弹出软键盘
		}
	}

	/**
	 * 头像选择
	 */
	private class SelectButtonListener implements OnClickListener {
		public void onClick(View v) {
			shareDialog(IbabyActivity.this);
		}
	}

	/**
	 * Shows the photo source dialog. The camera is offered only when external storage is mounted,
	 * since the capture is written to a file there. A gallery pick or cancel just closes the
	 * dialog.
	 */
	public void shareDialog(Context context) {
		LayoutInflater inflater = IbabyActivity.this.getLayoutInflater();
		View layout = null;
		layout = inflater.inflate(R.layout.pic_select_dialog,
				(ViewGroup) findViewById(R.id.selectpic_dialog));
		dialog = new AlertDialog.Builder(this).setView(layout).show();
		photograph = (Button) layout.findViewById(R.id.pic_photograph);
		selectfile = (Button) layout.findViewById(R.id.pic_selectfile);
		picturecancel = (Button) layout.findViewById(R.id.pic_picturecancel);
		photograph.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					doPhotograph();
					dialog.cancel();

				} else {
					Toast.makeText(IbabyActivity.this,
							R.string.environment_state, Toast.LENGTH_SHORT)
							.show();
				}
			}

		});
		selectfile.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				doSelectFile();
				dialog.cancel();

			}
		});
		picturecancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	private Uri imageUri;

	/**
	 * Starts the camera with a file URI as EXTRA_OUTPUT and keeps that URI in imageUri. The
	 * IMAGE_CAPTURE result is cropped from imageUri, not from the returned intent.
	 */
	protected void doPhotograph() {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String[] dir = FileUtil.getImagePath(mContext,
						"/lmyr/photos/ibaby/");
				imageUri = Uri.parse("file://" + dir[0] + dir[1]);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(intent, IMAGE_CAPTURE);
				// 开启一个带有返回值的拍照活动，请求码为IMAGE_CAPTURE
				return null;
			}

			@Override
			protected void onPreExecute() {
				// Calls onActivityResult directly with result code 1, which is not RESULT_OK (-1),
				// so no crop is started by this call.
				onActivityResult(IMAGE_CAPTURE, 1, getIntent());
				super.onPreExecute();
			}
		};
		task.execute();
	}

	/**
	 * Opens the system picker for any image. The IMAGE_SECLET result carries the chosen URI in its
	 * data intent.
	 */
	protected void doSelectFile() {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, IMAGE_SECLET);
				return null;
			}

			@Override
			protected void onPreExecute() {
				onActivityResult(IMAGE_SECLET, 1, getIntent());
				super.onPreExecute();
			}
		};
		task.execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case IMAGE_CAPTURE:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(imageUri);
			}
			break;
		case IMAGE_SECLET:
			if (data != null) {
				imageUri = data.getData();
				if (resultCode == RESULT_OK) {
					startPhotoZoom(imageUri);
				}
			}

			break;
		case 3:
			if (resultCode == RESULT_OK) {
				// The crop was asked for return-data, so the bitmap arrives in the "data" extra.
				// It is kept in photo so that a later save can also write it to KidConfig.HEAD2.
				Bundle extras = data.getExtras();
				// 取得裁剪后的图片
				if (extras != null) {
					photo = extras.getParcelable("data");

					try {
						/* 宽大于高时旋转图像 */
						Bitmap bitmap = lessBitmap(photo, 480, 600);
						saveFile(bitmap, "headpic.jpg");
						ISFOR = true;
					} catch (IOException e) {
						QLog.debug(TAG, "set baby img false " + e.toString());
					}

				}
			}
			break;
		}

	}

	private Bitmap photo, newBitmap;

	/**
	 * Returns a copy of bitmap, turned 90° clockwise about its centre when it is wider than tall.
	 * For example, a 400×300 image comes back upright as 300×400. destWith and destHeight do not
	 * affect the result. A null bitmap gives null.
	 */
	private Bitmap lessBitmap(Bitmap bitmap, int destWith, int destHeight) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		/* 宽大于高时将原图顺时针转动90度 */
		Matrix matrix = new Matrix();
		if (w > h) {
			matrix.postRotate(90, w / 2f, h / 2f);
		}
		newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return newBitmap;
	}

	/**
	 * Creates the KidConfig.URI_HEAD directory if needed, then writes bm there under fileName as
	 * JPEG at quality 80, replacing any earlier content.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(KidConfig.URI_HEAD);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File myCaptureFile = new File(KidConfig.URI_HEAD + "/" + fileName);
		myCaptureFile.createNewFile();
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a 1:1 crop scaled to 300×300 and returned inline as a bitmap.
		// The result comes back under PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	private void save() {

		String father = "";// 父母属相
		String mother = "";// 父母属相
		// The unit suffixes added for display are removed, so "135cm" is stored as "135".
		String height = mStature.getText().toString().replace("cm", "");// 身高
		String weight = mWeight.getText().toString().replace("kg", "");// 体重
		String bolld = mBloodtype.getText().toString();// 血型
		String allergic = "";

		name = baby_name.getText().toString();
		name = deleteSpace(name);
		birthDate = baby_birth.getText().toString();
		// Keeps only the text after a full-width colon. With none, indexOf gives -1, so
		// substring(0) keeps the whole text.
		birthDate = birthDate.substring(birthDate.indexOf("：") + 1);// 去掉全角冒号之前的部分


		// Pads the month and day to two digits but leaves the year alone: "Y/3/7" becomes
		// "Y-03-07". This needs three "/" parts, or the index 2 lookup fails.
		String[] birthString = birthDate.split("/");
		for (int i = 1; i < birthString.length; i++) {
			if (birthString[i].length() == 1) {
				birthString[i] = "0" + birthString[i];
			}
		}
		birthDate = birthString[0] + "-" + birthString[1] + "-"
				+ birthString[2];
		QLog.debug("birthDate保存", birthDate);

		// When the birth date changed, the unread-article pref is cleared and the last read day is
		// set to DateUtil.nextday of today, formatted as "yyyy-MM-dd".
		if (!birthDate.equals(oldBirthDate)) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			MyPrefs.setNoReadArticle(this, null);
			MyPrefs.setLastReadDay(this, formatter.format(DateUtil.nextday(
					Calendar.getInstance(), false).getTime()));
		}

		// 名字由用户输入，写入json前需要转义
		String jsonName = JSONObject.quote(name);
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"BabyInfoExt\":{\"birthDate\":\"");
		buffer.append(birthDate + "\",\"name\":\"");
		buffer.append(jsonName.substring(1, jsonName.length() - 1) + "\",\"sex\":\"");
		buffer.append(gender_item_index + "\",\"father\":\"");
		buffer.append(father + "\",\"mother\":\"");
		buffer.append(mother + "\",\"height\":\"");
		buffer.append(height + "\",\"weight\":\"");
		buffer.append(weight + "\",\"bolld\":\"");
		buffer.append(bolld + "\",\"allergic\":\"");
		buffer.append(allergic + "\"}}");
		/* 身高体重数据的保存 */
		SurveyDAO sgdao;
		SurveyInfoBean bean;
		// Keeps a single stature record named "shengri": updated in place if found, otherwise
		// inserted with the next row id as serverid. Its age, date and update time all come from
		// the birth field with "/" turned into "-".
		if (height != null && height.length() > 0) {
			sgdao = new SurveyDAO(mContext, "stature");
			bean = new SurveyInfoBean();
			bean.setAge((String) baby_birth.getText().toString()
					.replace("/", "-"));
			bean.setDate((String) baby_birth.getText().toString()
					.replace("/", "-"));
			bean.setUpdate_time(""
					+ DateUtil.getMills((String) baby_birth.getText()
							.toString().replace("/", "-")));
			bean.setSurvey(height+"cm");
			SurveyInfoBean infobean = sgdao.isExistSurvey("shengri");
			if (infobean != null) {
				sgdao.updateSurvey(infobean.get_id(), bean, "stature");
			} else {
				bean.setName("shengri");
				bean.serverid = sgdao.fetchNextRowid() + "";
				sgdao.insertSurvey(bean);
			}
			sgdao.close();
		}
		// Same single "shengri" record scheme as stature, but in the weight table with a "kg"
		// suffix.
		if (weight != null && weight.length() > 0) {
			sgdao = new SurveyDAO(mContext, "weight");
			bean = new SurveyInfoBean();
			bean.setAge(baby_birth.getText().toString()
					.replace("/", "-"));
			bean.setDate(baby_birth.getText().toString()
					.replace("/", "-"));
			bean.setUpdate_time(DateUtil.getMills((String) baby_birth.getText()
					.toString().replace("/", "-"))
					+ "");
			bean.setSurvey(weight+"kg");
			SurveyInfoBean infobean = sgdao.isExistSurvey("shengri");
			if (infobean != null) {
				sgdao.updateSurvey(infobean.get_id(), bean, "weight");
			} else {
				bean.setName("shengri");
				bean.serverid = sgdao.fetchNextRowid() + "";
				sgdao.insertSurvey(bean);
			}
			sgdao.close();
		}

		String json = buffer.toString();
		QLog.verbose(json);
		// Stores the JSON in prefs and as a new BabyInfo row, and saves the birth date and name in
		// MyPrefs. It then posts the JSON in the background. An HTTP 200 sets the baby info
		// version to 2, while any exception is only printed.
		if (json != null && !"".equals(json)) {
			BabyInfoPrefs.update(json);
			BabyInfoDAO dao = new BabyInfoDAO(this);
			BabyInfo data = new BabyInfo();
			MyPrefs.setBabyBirth(this, birthDate);
			MyPrefs.setBabyName(this, name);
			data.babyInfo = json;
			dao.insertData(data);
			dao.close();
			AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

				@Override
				protected String doInBackground(String... params) {
					try {
						String deviceId = GlobalContext.getDeviceID();
						HttpResource res = new HttpResource();
						HttpResult hr = res.post("/rest2/baby/setbaby",
								params[0], deviceId, "json");

						if (hr.getStatus() == 200) {
							MyPrefs.setBabyInforVersion(mContext, 2);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					ISFOR = true;
					// 在这里，检查头像是否修改，如果改变了从新保存一个头像
					if (photo != null) {
						// 创建写入流
						FileOutputStream outStream;
						try {
							outStream = new FileOutputStream(KidConfig.HEAD2);
							photo.compress(Bitmap.CompressFormat.JPEG, 50,
									outStream);
							// 刷新输出流
							outStream.flush();
							// 关闭流
							outStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			};
			task.execute(json);
		}
	}

	/**
	 * 过滤有空格的字符
	 *
	 * @param str
	 * @return
	 */
	private String deleteSpace(String str) {
		String replaceStr = "";
		if (str != null && !str.equals("")) {
			replaceStr = str.replaceAll("\n", "").replaceAll(" ", "")
					.replaceAll("\r", "");
		}
		return replaceStr;
	}

	private Bitmap resizeBmp;

	/**
	 * Decodes the file at full size and keeps it in resizeBmp. onResume uses a null result to tell
	 * whether the picture file can be read.
	 */
	public Bitmap fitSizeImg(String pathName) {
		if (pathName == null || pathName.length() < 1) {
			return null;
		}
		File fp = new File(pathName);
		resizeBmp = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		resizeBmp = BitmapFactory.decodeFile(fp.getPath(), opts);
		return resizeBmp;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs statistics event "0100" on every resume, then shows the head photo. After a crop or
		// save that is KidConfig.HEAD, otherwise KidConfig.HEAD2, and baby_pic2 when the file
		// cannot be decoded.
		StatisticsDAO.insertDataByNumber(this, "0100");
		if (ISFOR) {
			Bitmap b = fitSizeImg(KidConfig.HEAD);
			if(b!=null){
				
				Drawable d = Drawable.createFromPath(KidConfig.HEAD);
				imageView.setImageDrawable(d);
			}else{
				Drawable d = imageView.getResources().getDrawable(R.drawable.baby_pic2);
				imageView.setImageDrawable(d);
			}
		} else {
			Bitmap b = fitSizeImg(KidConfig.HEAD2);
			if(b!=null){
			
				Drawable d = Drawable.createFromPath(KidConfig.HEAD2);
				 imageView.setImageDrawable(d);
			}else{
				Drawable d = imageView.getResources().getDrawable(R.drawable.baby_pic2);		
				imageView.setImageDrawable(d);
		}
		}

	}

	class UpdateStature implements OnWheelViewDataChanger {

		@Override
		public void updataByChanger(String data) {
			String[] datas = data.split(",");
			if (datas.length == 3) {
				int meter = Integer.valueOf(datas[0]);
				int cm10 = Integer.valueOf(datas[1]);
				int cm1 = Integer.valueOf(datas[2]);
				String result;
				if (meter == 0) {
					result = cm10 + cm1 +  mCM;
				} else {
					result = cm10 + cm1 + 100 +  mCM;
				}
				
				mStature.setText(result);
			}
		}

	}

	class UpdateWeight implements OnWheelViewDataChanger {

		@Override
		public void updataByChanger(String data) {
			String[] datas = data.split(",");
			if (datas.length == 3) {
				float weight1 = Float.valueOf(datas[0]);
				float weight2 = Float.valueOf(datas[1]);
				float weight3 = Float.valueOf(datas[2]);
				String result = (weight1 + weight2 + weight3) + IbabyActivity.this.weight;
				
				mWeight.setText(result);
			}
		}

	}
	/**
	 * Opens the weight wheel and first hides the stature wheel, so at most one panel is shown.
	 */
	class WeightSelect implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (mStatureSelect.getVisibility() == View.VISIBLE) {
				mStatureSelect.setMyGone();
			}
			mWeightSelect.setMyVisible() ;
		}
	}
	/**
	 * Opens the stature wheel and first hides the weight wheel, so at most one panel is shown.
	 */
	class StatureSelect implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (mWeightSelect.getVisibility() == View.VISIBLE) {
				mWeightSelect.setMyGone();
			}
			mStatureSelect.setMyVisible() ;
		}
		
	}
	/**
	 * 自定义数据
	 */
	class OtherData implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibb_bloodtype_div:
			case R.id.ibaby_bloodtype:
				
				String[] blood_arr = getResources().getStringArray(R.array.ibaby_bloodtype_arr);
				String blood_new = mBloodtype.getText().toString();
				int item_index = 0;
				if(blood_new!=null && !"".equals(blood_new)){
					for(int i=0;i<blood_arr.length;i++){
						if(blood_arr[i].equals(blood_new)){
							item_index = i;
							break;
						}
					}
				}
				AlertDialog blood_dialog = new AlertDialog.Builder(IbabyActivity.this)
						.setSingleChoiceItems(blood_arr, item_index,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										mBloodtype.setText(blood_arr[which]);
										dialog.cancel();
									}
								}).create();
				blood_dialog.show();
				break;
			}
		}	
	}

	/**
	 * Back first closes whichever wheel panel is open, and only with neither open does it leave
	 * through backtoActivity(). Back is always consumed, while other keys go to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mStatureSelect.getMyVisibility() == View.VISIBLE) {
				mStatureSelect.setMyGone() ;
			} else if (mWeightSelect.getMyVisibility() == View.VISIBLE) {
				mWeightSelect.setMyGone();
			} else {
				backtoActivity() ;
			}
			return true ;
		} else {
		return super.onKeyDown(keyCode, event);
		}
		
	}


	
}
