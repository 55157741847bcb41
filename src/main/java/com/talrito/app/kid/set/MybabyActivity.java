/*
 * Shows and edits a baby profile (name, birthday, gender, blood type, birth height and weight, and
 * avatar), then sends changes through ProfileService. onCreate loads the layout and the blood-type
 * array, then wires every view in initViews, which ends by displaying the cached profile. When
 * stored login info has an actor id, it also fetches a fresh profile. Height and weight are picked
 * on two MyWheelView wheels, and the birthday is picked in a DatePickerDialog. The avatar path
 * runs through onActivityResult, where a camera or gallery result is cropped, and the crop result
 * is rotated, saved as a JPEG and uploaded. saveProfile checks the fields in a fixed order and
 * stops at the first empty one.
 */
package com.talrito.app.kid.set;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.KidApp;
import com.talrito.app.config.AppConfig;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.BabyProfileBean;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.app.service.ProfileService;
import com.talrito.app.views.MyWheelView;
import kankan.wheel.widget.WheelView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MybabyActivity extends BaseScreen  {
    private BitmapUtils bitmapUtils;
	TextView genderView;
	EditText nameInput;
	EditText birthInput;
	TextView bloodTypeView;
	TextView statureView;
	TextView weightView;
	private ImageView avatarView;
	MyWheelView statureWheel,weightWheel;
	private Button photographButton;
	private Button selectFileButton;
	private Button cancelPicButton;
	private View photoDialogView;
	AlertDialog photoDialog;
	Uri photoUri;
	private String source;
	ProgressDialog loadingDialog;
	/**
	 * Set only after a cropped image was saved without an IOException.
	 */
	boolean avatarChanged;
	/**
	 * Avatar file id sent by saveProfile; showProfile takes it from the loaded avatar.
	 */
	int avatarFileId;
	private Bitmap cropBitmap;
    private Bitmap rotatedBitmap;

    // Rotates landscape images by 90 degrees; the target size is not used
    private Bitmap rotateBitmap(Bitmap bm, int target_width,
			int target_height) {
		// The rotation is about the bitmap centre, so the result keeps the same pixels turned;
		// portrait or square images are only copied. The copy is also kept in rotatedBitmap.
		Bitmap m = null;
		if (bm != null) {
			int w = bm.getWidth();
			int h = bm.getHeight();
			// 得到图片的宽，高
			Matrix global_matrix = new Matrix();
			if (w > h) {
				global_matrix.postRotate(90, w / 2f, h / 2f);
			}
			rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, w, h, global_matrix,
					true);
			m = rotatedBitmap;
		}
		return m;
	}

	/**
	 * baby info
	 */
	private String babyName="";
	private String birthday = "", originalBirthday="", birthdayText="";
	Calendar calendar = Calendar.getInstance();
	// stature and weight wheel values
	private String[] heightHundreds = { "0", "1" }, heightTens = { "00", "10",
			"20", "30", "40", "50", "60", "70", "80", "90" }, heightOnes = {
			"0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	private String heightUnit = "m";
	String heightUnitCm ="cm";

	private String[] weightTens = { "0", "10", "20", "30", "40", "50", "60" }, weightOnes = {
			"0", "1", "2", "3", "4", "5", "6", "7", "8", "9" },
	weightDecimals = { "0.0", "0.1", "0.2", "0.3", "0.4", "0.5", "0.6",
			"0.7", "0.8", "0.9" };
	String weightUnit = "kg";

	String[] genderItems = { "小公主", "小王子" };
	String[] bloodTypes = null;
	int gender = 0;
	
	/**
	 * Read once when the activity is constructed; saveProfile creates a new bean if it is null.
	 */
	BabyProfileBean babyProfile = KidApp.getInstance().getBabyProfile();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.mybabyactivity_item);
		bitmapUtils = new BitmapUtils(this);
		setTopTitle("宝宝信息", 0, R.drawable.back_bg,new BackClickListener(this) , 0,  R.drawable.save_bt_bg, new SleepDialog(this), R.drawable.title_bg, false);
		// Loaded before anything that calls indexOfBloodType, which loops over this array.
		bloodTypes = getResources().getStringArray(R.array.ibaby_bloodtype_arr);

		source = getIntent().getStringExtra("from");
		initViews();
		
		RegisterPhonebean babyAccount = AccountPrefs.getLoginInfo(this);
		// The remote fetch runs only with a non-empty actor id; otherwise only the cached profile
		// from initViews is shown.
		if( babyAccount!=null && !TextUtils.isEmpty(babyAccount.getActor_id())){
			loadingDialog = ProgressDialog.show(this, null, getString(R.string.loading_data), true, true);
			ProfileService.getInstance().fetchBabyProfile(babyAccount.getActor_id(), new ActorFetchCallback(this));
		}

	}

	/**
	 * Null input leaves the views untouched. The avatar is shown only when every link of the chain
	 * down to a non-empty middle URL exists.
	 */
	void showProfile(BabyProfileBean babyProfile2) {
		if(babyProfile2!= null){
			nameInput.setText(babyProfile2.getBaby_name());
			if(babyProfile2.getAvatar()!= null && babyProfile2.getAvatar().getDownload_urls() != null && babyProfile2.getAvatar().getDownload_urls().getMiddle()!= null && !TextUtils.isEmpty(babyProfile2.getAvatar().getDownload_urls().getMiddle().getUrl())){
				bitmapUtils.display(avatarView, babyProfile2.getAvatar().getDownload_urls().getMiddle().getUrl() );
				avatarFileId = babyProfile2.getAvatar().getFile_id();
			}
			// The birthday is stored in seconds, so it is widened to long before multiplying:
			// 1500000000 seconds becomes 1500000000000 milliseconds.
			long birthMillis = (long)babyProfile2.getBirthday() * 1000l;
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
			birthInput.setText(formatter.format(new Date(birthMillis)));
			gender = babyProfile2.getGender();
			// The gender must be 0 or 1, since it indexes the two-entry genderItems array.
			genderView.setText(genderItems[babyProfile2.getGender()]);
			bloodTypeView.setText(babyProfile2.getBlood_type());
			statureView.setText(babyProfile2.getBorn_height()+"cm");
			// These suffixes are the ones saveProfile strips before parsing.
			weightView.setText(babyProfile2.getBorn_weight()+"kg");
		}
	}

	private void onNameChanged(String nameStr) {

	}

	/**
	 * Returns the index of the last equal entry. Empty input and a value missing from the array
	 * both give 0, which is the same as the first entry.
	 */
	private int indexOfBloodType(String bloodTypeStr){
		if(!TextUtils.isEmpty(bloodTypeStr)){
			int index = 0;
			for (int i = 0; i < bloodTypes.length; i++) {
				if(bloodTypeStr.equals(bloodTypes[i])){
					index = i;
				}
			}
			return index;
		}
		return 0;
	}

	private AlertDialog confirmDialog;

	private void buildConfirmDialog() {
		// Built once and kept in confirmDialog; both button listeners receive this activity.
		confirmDialog = new AlertDialog.Builder(this)
		.setTitle(R.string.hmc_tx)
		.setMessage(R.string.ibaby_hint)
		.setPositiveButton(R.string.certain,
				new ConfirmDialogPositiveListener(this))
		.setNegativeButton(R.string.cancel,
				new ConfirmDialogNegativeListener(this)).create();
	}

	/**
	 * Runs after setContent, and showProfile comes last because it needs every view looked up here
	 * to be non-null.
	 */
	private void initViews() {
		nameInput = (EditText) findViewById(R.id.ibaby_name);

		birthInput = (EditText) findViewById(R.id.ibaby_birth);
		birthInput.setOnClickListener(new BirthClickListener(this));
		avatarView = (ImageView) findViewById(R.id.ibaby_image);
		avatarView.setOnClickListener(new AvatarClickListener(this));
		findViewById(R.id.ibb_headdiv).setOnClickListener(new AvatarClickListener(this));
		findViewById(R.id.ibb_birthdiv).setOnClickListener(new BirthClickListener(this));
		findViewById(R.id.ibb_namediv).setOnClickListener(new NameLayoutClickListener(this));
		
		Resources res = this.getBaseContext().getResources();
		normalTextColor = res.getColorStateList(R.color.btnColor);
        selectedTextColor = res.getColorStateList(R.color.btnColorSel);
		buildConfirmDialog();


		// 宝宝血型
		BloodTypeClickListener bloodTypeClick = new BloodTypeClickListener(this);
		bloodTypeView = (TextView) findViewById(R.id.ibaby_bloodtype);
		bloodTypeView.setOnClickListener(bloodTypeClick);
		findViewById(R.id.ibb_bloodtype_div).setOnClickListener(bloodTypeClick);
		//宝宝身高
		StatureClickListener statureClick = new StatureClickListener(this);
		statureView = (TextView) findViewById(R.id.ibaby_stature);
		statureView.setOnClickListener(statureClick);
		statureLayout = findViewById(R.id.ibaby_stature_layout);
		statureLayout.setOnClickListener(statureClick);
		WeightClickListener weightClick = new WeightClickListener(this);
		weightView = (TextView) findViewById(R.id.ibaby_weight);
		weightView.setOnClickListener(weightClick);
		weightLayout = findViewById(R.id.ibaby_weight_layout);
		weightLayout.setOnClickListener(weightClick);
		
		//准备选择身高的控件
		statureWheel = (MyWheelView) findViewById(R.id.ibaby_survey_wheel);
		// Both wheels start invisible; onKeyDown checks their visibility to decide whether Back
		// closes a wheel.
		statureWheel.setVisibility(View.INVISIBLE);
		statureWheel.findViewById(R.id.my_wheelview_cancel).setOnClickListener(new WheelCancelListener(this));
		statureWheel.setOnWheelViewDataChanger(new StatureWheelChangeListener(this));
		LinearLayout statureMainLayout = (LinearLayout) statureWheel
				.findViewById(R.id.my_wheelview_group);
		setupWheel(statureMainLayout, statureWheel, 0);
		statureWheel. setTitle(GlobalContext.mContext.getString(R.string.input_bodyheight));;//身高控件，所以单独设置
		//准备选择体重的控件
		weightWheel = (MyWheelView) findViewById(R.id.ibaby_weight_wheel);
		weightWheel.setVisibility(View.INVISIBLE);
		weightWheel.findViewById(R.id.my_wheelview_cancel).setOnClickListener(new WeightWheelCancelListener(this));
		weightWheel.setOnWheelViewDataChanger(new WeightWheelChangeListener(this));
		LinearLayout weightMainLayout = (LinearLayout) weightWheel
				.findViewById(R.id.my_wheelview_group);
		setupWheel(weightMainLayout, weightWheel, 1);
		weightWheel. setTitle("输入体重");;//体重控件，所以单独设置
		// genderLayout
		genderView = (TextView) findViewById(R.id.ibb_gender);
		findViewById(R.id.ibb_genderdiv).setOnClickListener(new GenderClickListener(this));
		
		showProfile(babyProfile);

	}

	private ColorStateList normalTextColor;
	private ColorStateList selectedTextColor;
	private View statureLayout;
	private View weightLayout;

	/**
	 * wheelViewId 0 sets up the height wheels and 1 the weight wheels. Only the first three child
	 * wheels get labels, and the second and third are made cyclic.
	 */
	private void setupWheel(LinearLayout mainLayout, MyWheelView wheelView, int wheelViewId) {

		switch(wheelViewId){
		case 0:
			wheelView.setWheelData(100,3,null,2,heightHundreds, heightTens, heightOnes);//具体数据由wheelview拆装 ，所以放在wheelview中
			for (int i = 0; i < mainLayout.getChildCount(); i++) {
				WheelView wheelView1 = (WheelView) mainLayout
						.getChildAt(i);
				switch (i) {
				case 0:
					// The first height column carries heightUnit and the other two carry
					// centimetres.
					wheelView1.setLabel(heightUnit);
					break;
				case 1:
					wheelView1.setLabel(heightUnitCm);
					wheelView1.setCyclic(true);
					break;
				case 2:
					wheelView1.setLabel(heightUnitCm);
					wheelView1.setCyclic(true);
					break;
				}
			}
			break;
		case 1:
			wheelView.setWheelData(100,3,null,2,weightTens, weightOnes,weightDecimals);//具体数据由wheelview拆装 ，所以放在wheelview中
			for (int i = 0; i < mainLayout.getChildCount(); i++) {
				WheelView wheelView1 = (WheelView) mainLayout
						.getChildAt(i);
				switch (i) {
				case 0:
					wheelView1.setLabel(weightUnit);
					break;
				case 1:
					wheelView1.setLabel(weightUnit);
					wheelView1.setCyclic(true);
					break;
				case 2:
					wheelView1.setLabel(weightUnit);
					wheelView1.setCyclic(true);
					break;
				}
			}
			break;
		}
	}



	
	//保存宝宝信息
	 
	final void saveProfile() {
		// Stature, weight, blood type, name and birthday are checked in that order, and the first
		// empty one shows a toast and returns before any request is sent.
		String babyStature = statureView.getText().toString()
				.replace("cm", "");
		if (!TextUtils.isEmpty(babyStature)) {
		} else {
			Toast.makeText(this, "请输入宝宝身高", Toast.LENGTH_LONG)
			.show();
			return;
		}
		String babyWeight = weightView.getText().toString()
				.replace("kg", "");
		if (!TextUtils.isEmpty(babyWeight)) {
		} else {
			Toast.makeText(this, "请输入宝宝体重", Toast.LENGTH_LONG)
			.show();
			return;
		}

		String babyBloodType = bloodTypeView.getText().toString();
		if (!TextUtils.isEmpty(babyBloodType)) {
		} else {
			Toast.makeText(this, "请选择宝宝血型", Toast.LENGTH_LONG)
			.show();
			return;
		}



		/**
		 * 以下是宝宝基本信息
		 */
		babyName = nameInput.getText().toString();
		if (!TextUtils.isEmpty(babyName)) {

		} else {
			Toast.makeText(this, "请输入宝宝昵称", Toast.LENGTH_LONG)
			.show();
			return;
		}
		birthday = birthInput.getText().toString();
		// 得到生日数据
		birthday = birthday.substring(birthday.indexOf("：") + 1);
		if (!TextUtils.isEmpty(birthday)) {
			// The birthday must have three dash-separated numeric parts. Month and day are padded
			// to two digits, so "2015-3-7" becomes "2015-03-07".
			String[] birthdays = birthday.split("-");
			for (int i = 1; i < birthdays.length; i++) {
				if (birthdays[i].length() == 1) {
					birthdays[i] = "0" + birthdays[i];
				}
			}
			String cite = birthdays[0];
			String pro = birthdays[1];
			String cou = birthdays[2];
			Calendar system = Calendar.getInstance();
			system.set(Calendar.YEAR, Integer.valueOf(cite));
			// Calendar months are zero-based, so "03" becomes 2. The hour, minute and second keep
			// the values from the moment the calendar was created.
			system.set(Calendar.MONTH, Integer.valueOf(pro) - 1);
			system.set(Calendar.DAY_OF_MONTH, Integer.valueOf(cou));
			birthday = cite + "-" + pro + "-" + cou;
			if(!birthday.equals(originalBirthday)){
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
			}
			// The milliseconds are divided as a long to whole seconds before being stored in the
			// float.
			float babyBirth = system.getTimeInMillis() / 1000;
			showProgress(getString(R.string.progres_dialog_loading));
			// The stature text must parse as an integer after "cm" is removed, and the weight as a
			// float after "kg" is removed.
			ProfileService.getInstance().updateBabyProfile(babyName,babyBirth, indexOfBloodType(babyBloodType), Integer.parseInt(babyStature), Float.valueOf(babyWeight), gender, avatarFileId, new SubmitCallback(this));
			// The local bean is updated right after the request is started, without waiting for
			// SubmitCallback.
			if (babyProfile == null) {
				babyProfile = new BabyProfileBean();
			}
			babyProfile.setBaby_name(babyName);
			babyProfile.setBirthday(babyBirth);
			babyProfile.setBlood_type(babyBloodType);
			babyProfile.setBorn_height(babyStature);
			Float.parseFloat(babyWeight);
			babyProfile.setBorn_weight(babyWeight);
		} else {
			Toast.makeText(this, "请输入宝宝年龄", Toast.LENGTH_LONG)
			.show();
			return;
		}
	}

	protected void startUploadTask() {
		new DiaperDialog(this).execute();
	}

	/**
	 * The directory is created on demand, and every save writes the same file name. The bitmap is
	 * compressed to JPEG at quality 80 and shown in avatarView. The file is uploaded after the
	 * stream is closed.
	 */
	public void saveBitmapFile(Bitmap bitmap, String path) throws IOException {
		File dir = new File(AppConfig.imageDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(AppConfig.imageDir + "/" + path);// 将要保存图片的路径
		file.createNewFile();
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
				file));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		avatarView.setImageBitmap(bitmap);
		bos.flush();
		bos.close();

		this.uploadFile(file);

	}

	/**
	 * Asks for a 1:1 crop of 300 by 300 pixels returned inline. Request code 3 routes the result
	 * to the crop branch of onActivityResult, which reads the extra "data".
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	public void uploadFile(File file) {

		// The reply is parsed into FileMetas and passed to UploadCallback.
		RequestBuilder builder = RequestBuilder.getInstance().build("/api/v1/upload",file);
		ApiClient.send(builder,
				new UploadCallback(this),
				FileMetas.class);

	}
	protected void startFetchTask() {
		new FetchTask(this).execute();
	}

	/**
	 * Each call inflates a new view and builds a new dialog. It replaces the stored dialog and
	 * button references.
	 */
	public void showPhotoDialog(Context mContext) {
		LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
		photoDialogView = inflater.inflate(R.layout.pic_select_dialog,
				(ViewGroup) findViewById(R.id.selectpic_dialog));

		photoDialog = new AlertDialog.Builder(this).setView(photoDialogView).show();

		photographButton = (Button) photoDialogView
				.findViewById(R.id.pic_photograph);
		selectFileButton = (Button) photoDialogView
				.findViewById(R.id.pic_selectfile);
		cancelPicButton = (Button) photoDialogView
				.findViewById(R.id.pic_picturecancel);
		photographButton.setOnClickListener(new PhotographClickListener(this));
		selectFileButton.setOnClickListener(new SelectFileClickListener(this));
		cancelPicButton.setOnClickListener(new CancelPicClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// A camera result carries no URI here, so cropping uses the photoUri already held by the
		// activity.
		case 0:
			if (resultCode == RESULT_OK) {
				cropImage(photoUri);
			}
			break;
		case 1:
			// A gallery result replaces photoUri whenever data is present, even when the result
			// code is not RESULT_OK.
			if (data != null) {
				photoUri = data.getData();
				if (resultCode == RESULT_OK) {
					cropImage(photoUri);
				}
			}
			break;
		case 3:

			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					cropBitmap = extras.getParcelable("data");
					try {
						// The target sizes are passed but not used by rotateBitmap.
						saveBitmapFile(rotateBitmap(cropBitmap, 480, 600),
								"headpic.jpg");
						avatarChanged = true;
					} catch (IOException e) {
						QLog.error("MybabyActivity", "set baby img false "
								+ e.toString()); 
					}
				}
			}

			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		// Dialog id 2 is the birthday picker. When birthdayText holds "yyyy-MM-dd", the picker
		// starts from it, and its month is lowered by one for the zero-based picker: "2016-05-09"
		// opens at year 2016, month 4, day 9. Otherwise it starts from the calendar field.
		case 2:
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			String[] yearMon = null;
			if (birthdayText != null && !birthdayText.equals("")&&(yearMon=birthdayText.split("-"))!=null&&yearMon.length!=0) {
				year =Integer.parseInt( yearMon[0]);
				month = Integer.parseInt(yearMon[1]);
				day = Integer.parseInt(yearMon[2]);
				month=month-1;
			}
			
			QLog.debug(year+"-"+month+"-"+day);
			dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
			break;
		}

		return dialog;
	}

	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open wheel first and finishes only when none is showing. super.onKeyDown
		// runs only when no wheel was closed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (statureWheel.getMyVisibility() == View.VISIBLE) {
				statureWheel.hide();
				return true;
			}  else if (weightWheel.getMyVisibility() == View.VISIBLE) {
				weightWheel.hide();
				return true;
			} else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		// The page is recorded before the superclass resume runs.
		PageTracker.getInstance().trackPage("MybabyActivity");
		super.onResume();
	}
	
}
