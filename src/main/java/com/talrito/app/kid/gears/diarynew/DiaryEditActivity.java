/*
 * Screen for writing a new diary entry or changing an existing one. The date comes from a wheel,
 * the type from a drop-down list, the photo from the camera or gallery cropped to a square, and
 * the text is limited by a live character count. onCreate runs init only when a network is
 * available. init fills the form either from a serialized diary bean in the intent (edit mode) or
 * from the extras plus a local photo path (add mode). Saving either uploads a new local photo
 * first with UpdateImageTask, or goes straight to the JSON builders. These post through AddDiary
 * or EditDiary, whose success handlers store the photo path under the diary id, finish this screen
 * and open the info screen through the static goinfo.
 */
package com.talrito.app.kid.gears.diarynew;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.sqlite.bean.AttachmentBean;
import com.talrito.app.kid.sqlite.bean.MotherNewDiaryBean;
import com.talrito.app.kid.util.BabyInfoUtil;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.FileUtil;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.ResoureUtil;
import com.talrito.app.views.MyWheelView;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DiaryEditActivity extends BaseScreen implements View.OnClickListener {
	/**
	 * Set to true after a camera result and to false after a gallery result.
	 */
	private boolean isTakeNewPhoto =true;
	private ImageView photoview;
	public Uri imageUri;
	private Dialog dialog;
	private Bundle extras;
	/**
	 * Static so that the static goinfo can start the next screen; it holds whichever instance last
	 * ran onCreate.
	 */
	private static Context mContext;
	/**
	 * Incremented each time an upload response is parsed as far as its returnInfo object.
	 */
	private int curupdateimg = 0;
	private String date = null;
	private String coment;
	private Button saveBt;
	private Button tyepeBt;
	private EditText diarydate;
	private EditText diaryinfo;
	protected ManagerAsyncImageLoader mAsyncImageLoader;
	private MyWheelView wheel_time;
	private SimpleDateFormat sdf;
	private ProgressDialog mProgressDialog;
	/**
	 * Type drawables indexed 0 to 4. Popup positions 0 to 4 use the same index, and SetImageType
	 * maps dTypestr[1..4] to indexes 0 to 3 and dTypestr[11] to index 4.
	 */
	public static final int[] bigtype = { R.drawable.diary_type1b,
			R.drawable.diary_type2b, R.drawable.diary_type3b,
			R.drawable.diary_type4b, R.drawable.diary_type5b };
	private PopupWindow m_popupWindow;
	private ListView mListView;
	/**
	 * "0" means no type chosen; this is also what popup position 5 resets it to.
	 */
	private String diaryType = "0";
	private String datasource;
	/**
	 * True only while the wheel was opened from the date field; the wheel's change callback writes
	 * a date only in that state.
	 */
	private boolean open = false;
	private boolean isEditDiary = false;
	private MotherNewDiaryBean diaryBean;
	private TextView edittitle;
	private String uimageUrl;
	/**
	 * Local photo file path shared with the static goinfo. In saveDate, null means no local photo,
	 * "0" means keep the server image, and any other value is uploaded.
	 */
	private static String path;
	/**
	 * Maximum text length, measured by DiaryUtil.getStrLength, used by the live counter.
	 */
	private int allownums = 140;
	private TextView editnt;
	/**
	 * Captured before EditDiary runs, because its onPostExecute replaces diaryBean with the bean
	 * parsed from the response.
	 */
	private String editid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diaryeditxml);
		mContext = this;
		// Without a network, init never runs, so no view gets a listener and mAsyncImageLoader
		// stays null.
		if (!IsConnent.isConnect(mContext)) {
			Toast.makeText(mContext, "没有网络，请设置你的手机网络！", Toast.LENGTH_LONG).show();
		} else {
			mAsyncImageLoader = new ManagerAsyncImageLoader();
			// Sent as the "source" field of an add request; null is replaced by "" so the body
			// never carries the text null.
			datasource = getIntent().getStringExtra("data_source");
			if (datasource == null) {
				datasource = "";
			}
			init();
		}
	}

	/**
	 * The last constructor argument makes the popup focusable, and the background drawable lets a
	 * touch outside it dismiss the popup. It drops 10 pixels below the anchor view.
	 */
	public void initPopupWindow(View view, ListView listview) {
		m_popupWindow = new PopupWindow(listview, (int) getResources()
				.getDimension(R.dimen.diary_pop_width),
				(int) getResources().getDimension(R.dimen.diary_pop_hight),
				true);
		m_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		m_popupWindow.showAsDropDown(view, 0, 10);
	}

	private void init() {
		mListView = new ListView(this);
		// The baby's age is computed from the second element of updateBabyName and the current
		// time; it selects which type rows initTypeData builds.
		int age = DiaryUtil.getBabyAge(BabyInfoUtil.updateBabyName(this)[1],
				System.currentTimeMillis());
		DiaryTypeAdapter mDiaryTypeAdapter = new DiaryTypeAdapter(this,
				DiaryUtil.initTypeData(age, false));
		mListView.setAdapter(mDiaryTypeAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setDividerHeight(0);
		mListView.setBackgroundResource(R.drawable.popup_bg);
		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 5 clears the type. Position 4 uses dTypestr[11] with
						// bigtype[4]. Other positions are offset by one into dTypestr, e.g.
						// position 2 shows bigtype[2] and stores dTypestr[3].
						if (position == 5) {
							diaryType = "0";
							tyepeBt.setBackgroundResource(R.drawable.diary_select_up);
						} else if (position == 4) {
							diaryType = DiaryMainActivity.dTypestr[11];
							tyepeBt.setBackgroundResource(bigtype[position]);
						} else {
							tyepeBt.setBackgroundResource(bigtype[position]);
							diaryType = DiaryMainActivity.dTypestr[position + 1];
						}
						m_popupWindow.dismiss();
					}
				});
		editnt = (TextView) findViewById(R.id.diary_edit_nt);
		edittitle = (TextView) findViewById(R.id.diary_title);
		findViewById(R.id.diary_main_gohome).setOnClickListener(this);
		findViewById(R.id.type_babye1).setOnClickListener(this);
		findViewById(R.id.type_babye2).setOnClickListener(this);
		findViewById(R.id.type_babye3).setOnClickListener(this);
		findViewById(R.id.type_babye4).setOnClickListener(this);
		diarydate = (EditText) findViewById(R.id.diary_date);
		wheel_time = (MyWheelView) findViewById(R.id.account_wheel_time);
		wheel_time.setWheelView(21);
		// Cancel hides the wheel and shows the text and photo views again, since opening the wheel
		// hid them.
		wheel_time.findViewById(R.id.my_wheelview_cancel).setOnClickListener(
				new android.view.View.OnClickListener() {
					public void onClick(View v) {
						open = false;
						wheel_time.setMyGone();
						diaryinfo.setVisibility(View.VISIBLE);
						photoview.setVisibility(View.VISIBLE);
					}
				});
		wheel_time.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				// The callback also fires when the wheel was not opened from the date field; in
				// that case it only toggles the soft keyboard.
				if (!open) {
					InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService("input_method");
					mInputMethodManager.toggleSoftInput(0, 0);
				} else {
					Log.e("DiaryEdit", "------data---------data:" + data);
					// The data is split on commas into at least five fields, read as year, month,
					// day, hour and minute, with seconds fixed at 00. For example "a,b,c,d,e"
					// becomes "a-b-c d:e:00".
					String[] time = data.split(",");
					diarydate.setText(time[0] + "-" + time[1] + "-" + time[2]
							+ " " + time[3] + ":" + time[4] + ":00");
					diaryinfo.setVisibility(View.VISIBLE);
					photoview.setVisibility(View.VISIBLE);
					open = false;
				}
			}
		});
		photoview = (ImageView) findViewById(R.id.diary_photo);
		// The touch handler returns false, so the EditText still gets the event and the click
		// handler below can run the same steps. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		diarydate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				Log.e("DiaryEdit", "------diarydate---------OnTouch111:");
				open = true;
				Log.e("DiaryEdit", "------diarydate---------click:");
				((InputMethodManager) getSystemService("input_method"))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), 2);
				wheel_time.setMyVisible();
				diaryinfo.setVisibility(View.GONE);
				photoview.setVisibility(View.GONE);
				return false;
			}
		});
		diarydate.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				open = true;
				Log.e("DiaryEdit", "------diarydate---------click:");
				((InputMethodManager) getSystemService("input_method"))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), 2);
				wheel_time.setMyVisible();
				diaryinfo.setVisibility(View.GONE);
				photoview.setVisibility(View.GONE);
			}
		});
		diaryinfo = (EditText) findViewById(R.id.diary_info);
		// The watcher is added before either branch below calls setText, so preloaded text already
		// updates the counter and the save button.
		monitorWordsCount();
		saveBt = (Button) findViewById(R.id.diary_save);
		tyepeBt = (Button) findViewById(R.id.diary_edit_type);
		saveBt.setOnClickListener(this);
		tyepeBt.setOnClickListener(this);
		DateUtil.getBabyAge(BabyInfoUtil.updateBabyName(this)[1],
				System.currentTimeMillis());
		diaryBean = new MotherNewDiaryBean();
		extras = getIntent().getExtras();
		// path is static: a screen opened with no photo must not reuse the previous screen's.
		path = null;
		// Edit mode: the bean comes from the intent, and the photo path is looked up by diary id
		// in DiaryUtil's stored paths.
		if (getIntent().getSerializableExtra("sendMotherNewDiaryBean") != null) {
			getdate();
			isEditDiary = true;
			edittitle.setText("修改日记");
			diarydate.setText(diaryBean.time);
			diaryinfo.setText(diaryBean.content);
			SetImageType(tyepeBt, diaryBean.type);
			diaryType = diaryBean.type;
			path = DiaryUtil.GetDiaryPhotoPerf(mContext, diaryBean.id);
			// A photos value of the literal string "null" means the entry has no server photo, so
			// a placeholder background is chosen by type.
			if (!diaryBean.photos.equals("null")) {
				Bitmap bitmap = getLoacalBitmap(path);
				// The local file is tried first; only when it cannot be decoded is the image
				// fetched from the image server URL built from the stored photo name.
				if (bitmap == null) {
					new AsyncUploadImage(photoview).execute(GlobalContext.PROJECT_IASK2_IMGSERVER
							+ diaryBean.photos);
				} else {
					photoview.setImageBitmap(bitmap);
				}
			} else {
				if (diaryBean.type.equals(DiaryMainActivity.dTypestr[11])) {
					photoview.setBackgroundResource(R.drawable.old_foot_bg);
				} else {
					photoview.setBackgroundResource(R.drawable.old_diary_bgb);
				}
			}
		} else if (extras != null) {
			isEditDiary = false;
			QLog.error("DiaryEditInfo", "--------isEditDiary  --------time123:"
					+ DiaryUtil.DIARY_DATA);
			diaryinfo.setText(DiaryUtil.getBabyAge(this));
			Date now1 = new Date();
			SimpleDateFormat forma1 = new SimpleDateFormat("HH:mm:ss");
			diarydate
					.setText(DiaryUtil.DIARY_DATA + " " + forma1.format(now1));
			Bitmap parcelable = extras.getParcelable("data");
			path = getIntent().getStringExtra("path");
			QLog.error("DiaryEditInfo", "--------isEditDiary -----bitmap-- path:"
					+ path);
			// When path is null or unreadable, getLoacalBitmap returns null and the view shows no
			// bitmap.
			photoview.setImageBitmap(getLoacalBitmap(path));
		}
		photoview.setOnClickListener(this);

	}

	/**
	 * Any failure while opening or decoding, including a null path, is caught and gives null.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void getdate() {
		diaryBean = (MotherNewDiaryBean) getIntent().getSerializableExtra(
				"sendMotherNewDiaryBean");
	}

	/**
	 * The three dialog buttons share this listener; each dialog case relies on the dialog field
	 * that showDialog set.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.diary_main_gohome:
			finish();
			break;
		case R.id.pic_photograph:
			doPhotograph();
			dialog.dismiss();
			break;
		case R.id.pic_selectfile:
			doSelectPhoto();
			dialog.dismiss();
			break;
		case R.id.pic_picturecancel:
			dialog.dismiss();
			break;
		case R.id.diary_save:
			Log.e("DiaryEdit", "----------DiaryEditActivity----click--diary_save:");
			saveDate();
			break;
		case R.id.diary_photo:
			showDialog();
			break;
		case R.id.diary_edit_type:
			initPopupWindow(tyepeBt, mListView);
			break;
		}

	}

	/**
	 * diaryBean.time gets month and day here, and is replaced by the full date once the server
	 * confirms the save.
	 */
	public void saveDate() {
		date = diarydate.getText().toString();
		coment = diaryinfo.getText().toString();
		diaryBean.content = coment;
		sdf = new SimpleDateFormat("MM月dd");
		diaryBean.time = sdf.format(new Date());
		Log.e("DiaryEdit", "----------DiaryEditActivity----saveDate--path:"
				+ path);
		if (path != null) {
			// A path of "0" always takes the edit route, whatever isEditDiary holds, and reuses
			// the bean's current photos as the image URL.
			if (path.equals("0")) {
				uimageUrl = diaryBean.photos;
				getEditDiaryDate();
			} else {
				AttachmentBean udate = new AttachmentBean();
				udate.type = 2;
				udate.url = path;
				Log.e("DiaryEdit",
						"----------DiaryEditActivity------path:" + path);
				// UpdateImageTask reads only the second element, the local file; it builds its own
				// upload URL.
				new UpdateImageTask()
						.execute(new String[] {
								"/upLoad/upLoadImg/"
										+ System.currentTimeMillis() + ".jpg",
								path });
			}
		} else {
			AttachmentBean udate = new AttachmentBean();
			udate.type = 2;
			uimageUrl = diaryBean.photos;
			// With no local photo, the request carries the bean's existing photos value, and
			// isEditDiary picks between modify and add.
			if (isEditDiary) {
				getEditDiaryDate();
			} else {
				getAddDiaryDate();
			}
		}

	}

	/**
	 * Current local time; used when the date field was never set from the wheel.
	 */
	public String gettdDate() {
		Date now = new Date();
		SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formate.format(now);
	}

	// Escapes a value for use inside a JSON string literal.
	private static String escapeJson(String value) {
		// quote escapes the text and wraps it in double quotes, and the substring removes the two
		// outer quotes. For example, a"b becomes "a\"b" and then a\"b.
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	public void getEditDiaryDate() {
		// The date field still holding its fixed prompt string means no date was chosen, so the
		// current time is used.
		if (date.equals("点击选择日记时间")) {
			date = gettdDate();
		}
		// Only the content is escaped; the id, image URL, type and date are appended as they are.
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilDiary\":{\"id\":\"").append(diaryBean.id)
				.append("\",\"imageUrl\":\"").append(uimageUrl)
				.append("\",\"diaryType\":\"").append(diaryType)
				.append("\",\"diaryContent\":\"").append(escapeJson(coment))
				.append("\",\"diaryDate\":\"").append(date).append("\"}}");
		editid = diaryBean.id;
		new EditDiary().execute(new String[] { "/rest2/util/modify/diary",
				sb.toString() });
	}

	/**
	 * Called only from UpdateImageTask, which has already shown mProgressDialog. AddDiary creates
	 * the dialog when none exists.
	 */
	public void getAddDiaryDate() {
		// Same rule as the edit builder: the prompt string is replaced by the current time.
		if (date.equals("点击选择日记时间")) {
			date = gettdDate();
		}
		Log.e("DiaryEditInfo", "--------gettdDate():" + gettdDate() + "----date:"
				+ date + "--uimageUrl:" + uimageUrl);
		StringBuffer sb = new StringBuffer();
		// Unlike the edit body, this one has no id and adds the source value read in onCreate.
		sb.append("{\"UtilDiary\":{\"imageUrl\":\"").append(uimageUrl)
				.append("\",\"diaryType\":\"").append(diaryType)
				.append("\",\"diaryContent\":\"").append(escapeJson(coment))
				.append("\",\"source\":\"").append(datasource)
				.append("\",\"diaryDate\":\"").append(date).append("\"}}");

		new AddDiary().execute(new String[] { "/rest2/util/add/diary",
				sb.toString() });
	}

	/**
	 * The dialog is pinned to the bottom at the display's full width. Its button listeners can
	 * only be found after setContentView.
	 */
	public void showDialog() {
		dialog = new Dialog(mContext, R.style.bubble_dialog);
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
		WindowManager manager = ((Activity) mContext).getWindowManager();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		params.width = manager.getDefaultDisplay().getWidth();
		dialogWindow.setAttributes(params);
		dialog.setContentView(R.layout.diarydialog);
		dialog.show();
		dialog.findViewById(R.id.pic_photograph).setOnClickListener(this);
		dialog.findViewById(R.id.pic_selectfile).setOnClickListener(this);
		dialog.findViewById(R.id.pic_picturecancel).setOnClickListener(this);

	}

	/**
	 * Takes a photo with the camera.
	 */
	protected void doPhotograph() {
		// The two returned parts are joined into the target file path, and the camera writes the
		// full image there.
		String[] dir = FileUtil.getImagePath(mContext,
				"/lmyr/photos/diary/");
		// imageUri is kept in the field because the camera result case reads it back from there,
		// not from the result intent.
		imageUri = Uri.parse("file://" + dir[0] + dir[1]);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("android.intent.extra.videoQuality", 1);
		startActivityForResult(intent, 200);
	}

	/**
	 * Picks an image from the gallery.
	 */
	public void doSelectPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera (200) and gallery (100) results both go to the crop step; the crop result (300)
		// sets the photo and path that saveDate later uploads.
		switch (requestCode) {
		case 100:
			if (data != null && resultCode == Activity.RESULT_OK) {
				isTakeNewPhoto =false;				
				imageUri = data.getData();
				startPhotoZoom(imageUri);
			}
			break;
		case 200:
			if (resultCode == Activity.RESULT_OK) {
				isTakeNewPhoto = true;
				startPhotoZoom(imageUri);
			}
			break;
		case 300:
			Log.e("DiaryEditInfo", "---------case-300-------");
			// A cancelled crop can return no intent, so nothing changes and path keeps its earlier
			// value.
			Bundle extras = data != null ? data.getExtras() : null;
			if (extras != null) {
				Log.e("DiaryEdit", "---------case-300-------");
				Bitmap bitmap = extras.getParcelable("data");
				photoview.setImageBitmap(bitmap);
				try {
					// If saving fails, path keeps its earlier value while the view already shows
					// the new bitmap.
					path = DiaryUtil.saveFile(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Crops the image at the given uri.
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop at 286 by 286. With return-data true, the cropped bitmap comes back
		// in the "data" extra read by the 300 case.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// crop aspect ratio
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// output size
		intent.putExtra("outputX", 286);
		intent.putExtra("outputY", 286);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 300);
	}

	public String uilToString(Uri uri) {
		// Takes the MediaStore DATA column of the first row for the uri.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String path = actualimagecursor.getString(actual_image_column_index);
		return path;
	}

	/**
	 * Sets the button background for each recognised type and returns the drawable id. dTypestr[0]
	 * returns bigtype[0] without touching the button, and an unknown type leaves the button
	 * unchanged and returns 1000.
	 */
	public int SetImageType(Button image, String str) {
		int intRetValue = 1000;

		if (str.equals(DiaryMainActivity.dTypestr[0]))
			intRetValue = bigtype[0];
		else if (str.equals(DiaryMainActivity.dTypestr[1])) {
			Log.e("DiaryEditType", "-----------------SetImageType------------1-");
			image.setBackgroundResource(bigtype[0]);
			intRetValue = bigtype[0];
		} else if (str.equals(DiaryMainActivity.dTypestr[2])) {
			Log.e("DiaryEditType", "-----------------SetImageType------------2-");
			image.setBackgroundResource(bigtype[1]);
			intRetValue = bigtype[1];
		} else if (str.equals(DiaryMainActivity.dTypestr[3])) {
			Log.e("DiaryEditType", "-----------------SetImageType------------3-");
			image.setBackgroundResource(bigtype[2]);
			intRetValue = bigtype[2];
		} else if (str.equals(DiaryMainActivity.dTypestr[4])) {
			Log.e("DiaryEditType", "-----------------SetImageType------------4-");
			image.setBackgroundResource(bigtype[3]);
			intRetValue = bigtype[3];
		} else if (str.equals(DiaryMainActivity.dTypestr[11])) {
			image.setBackgroundResource(bigtype[4]);
			intRetValue = bigtype[4];
		} else {
			Log.e("DiaryEditType", "-----------------SetImageType------------1110-");
			intRetValue = 1000;
		}
		return intRetValue;
	}

	/**
	 * Shows the loading progress dialog.
	 */
	public void initDialog() {
		// The dialog is indeterminate and cannot be cancelled by the user, so only the task
		// handlers close it.
		mProgressDialog = ProgressDialog.show(DiaryEditActivity.this, "",
				ResoureUtil.getResoure().getString(
						R.string.progres_dialog_loading), Boolean.TRUE,
				Boolean.FALSE);
	}

	public String getStringDate(String id) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilDiary\":{\"id\":\"").append(id).append("\"}}");
		return sb.toString();
	}

	/**
	 * None of the values are escaped, and diaryDate is written as a number inside quotes.
	 */
	public String getStringDate(String imageUrl, String diaryType,
			String diaryContent, long diaryDate) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilDiary\":{\"imageUrl\":\"").append(imageUrl)
				.append("\",\"diaryType\":\"").append(diaryType)
				.append("\",\"diaryContent\":\"").append(diaryContent)
				.append("\",\"diaryDate\":\"").append(diaryDate)
				.append("\"}}");
		return sb.toString();
	}

	/**
	 * Writes the imageUrl key with an empty value; the imageUrl parameter does not appear in the
	 * output.
	 */
	public String getStringDate(String id, String imageUrl, String diaryType,
			String diaryContent, long diaryDate) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilDiary\":{\"id\":\"").append(id)
				.append("\",\"imageUrl\":\"").append("\",\"diaryType\":\"")
				.append(diaryType).append("\",\"diaryContent\":\"")
				.append(diaryContent).append("\",\"diaryDate\":\"")
				.append(diaryDate).append("\"}}");
		return sb.toString();
	}

	class AddDiary extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Looper.prepare throws when the pooled thread already has a looper, so the exception
			// is caught and the post still runs.
			try {
				Looper.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String[] args = params;
			HttpResource hr = new HttpResource();
			Log.e("DiaryEdit", "--------add diary ---------data:" + args[1]);
			HttpResult data = hr.post(args[0], args[1],
					GlobalContext.getDeviceID(), "json");
			return data.getResult();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reuses the dialog UpdateImageTask already opened when there is one, otherwise opens
			// a new one.
			if (mProgressDialog == null) {
				initDialog();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("DiaryEdit", "--------add diary result---------result:"
					+ result);
			// The response becomes a new bean, and processResult "1" means success. The local
			// content, date and type then overwrite it, and the photo path is stored under the new
			// id before the screen finishes and the info screen opens.
			diaryBean = DiaryJson.addDiaryBean(result);
			if ("1".equals(diaryBean.processResult)) {
				mProgressDialog.dismiss();
				diaryBean.content = coment;
				diaryBean.time = date;
				diaryBean.type = diaryType;
				DiaryUtil.PutDiaryPhotoPerF(mContext, path, diaryBean.id);
				finish();
				Log.e("DiaryEdit",
						"----diaryBean time:" + diaryBean.time
								+ "---diaryBean comnent:" + diaryBean.content);
				goinfo(diaryBean, DiaryInfoActivity.class);
				Log.e("DiaryEdit", "--------add diary ok---------");
				Toast.makeText(getApplicationContext(), "添加日记成功......",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "添加日记失败......",
						Toast.LENGTH_LONG).show();
				mProgressDialog.dismiss();
			}
		}
	}

	class EditDiary extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String[] args = params;
			Log.e("DiaryEdit", "--------add diary ---------data:" + args[1]);
			HttpResource hr = new HttpResource();
			HttpResult data = hr.post(args[0], args[1],
					GlobalContext.getDeviceID(), "json");
			return data.getResult();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgressDialog == null) {
				initDialog();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("DiaryEdit", "--------edit diary result---------result:"
					+ result);
			// The parsed bean has replaced the one sent, so the path is stored under editid, saved
			// before the request.
			diaryBean = DiaryJson.editDiary(result);
			if ("1".equals(diaryBean.processResult)) {
				mProgressDialog.dismiss();
				diaryBean.content = coment;
				diaryBean.time = date;
				diaryBean.type = diaryType;
				Log.e("ss", "----EditDiary path:" + path + "---id:"
						+ diaryBean.id);
				DiaryUtil.PutDiaryPhotoPerF(mContext, path, editid);
				finish();
				Log.e("DiaryEdit",
						"----diaryBean time:" + diaryBean.time
								+ "---diaryBean comnent:" + diaryBean.content);
				goinfo(diaryBean, DiaryInfoActivity.class);
				Log.e("DiaryEdit", "--------edit diary ok---------");
				Toast.makeText(DiaryEditActivity.this, "---修改日记成功----",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "修改日记失败......",
						Toast.LENGTH_LONG).show();
				mProgressDialog.dismiss();
			}
		}
	}

	class DeltDiary extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String[] args = params;
			HttpResource hr = new HttpResource();
			// Posts the body as JSON and shows a toast only when DiaryJson.deltDiary returns "1";
			// it opens no progress dialog.
			HttpResult data = hr.post(args[0], args[1],
					GlobalContext.getDeviceID(), "json");
			return data.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("DiaryEdit", "--------delt diary result---------result:"
					+ result);
			if (DiaryJson.deltDiary(result).equals("1")) {
				Log.e("DiaryEdit", "--------delt diary ok---------");
				Toast.makeText(DiaryEditActivity.this, "---删除日记成功----", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	class UpdateImageTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String[] args = params;
			HttpResource hr = new HttpResource();
			// The file is posted from the local path with a fresh millisecond-stamped URL; args[0]
			// is not read.
			String path = args[1];
			String url = "/upLoad/upLoadImg/" + System.currentTimeMillis()
					+ ".jpg";
			HttpResult data = hr.postFile(url, GlobalContext.getDeviceID(), "",
					"wxxr", path);
			return data.getResult();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Always opens a dialog, so the following add or edit task finds mProgressDialog set
			// and reuses it.
			initDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONObject obj;
			try {
				obj = new JSONObject(result);
				Log.e("DiaryEdit",
						"----------DiaryEditActivity----UpdateImageTask::"
								+ obj.toString());
				JSONObject obj1 = (JSONObject) obj.get("returnInfo");
				curupdateimg++;
				QLog.error("DiaryEdit",
						"----------obj.getString--------------path：" + obj1.getString("path"));
				// returnInfo.path may list several comma-separated names, and only the first is
				// used. For example, "a.jpg,b.jpg" gives "a.jpg".
				String[] path = obj1.getString("path").split(",");
				uimageUrl = path[0];
				if (uimageUrl != null) {
					if (isEditDiary) {
						getEditDiaryDate();
					} else {
						getAddDiaryDate();
					}
				}

			} catch (Exception e) {
				// On any parse failure the dialog is closed and no diary request is sent.
				e.printStackTrace();
				mProgressDialog.dismiss();
			}

		}

	}

	public void geDrawable(String url) {
		// The load result is ignored because the callback body is empty.
		mAsyncImageLoader.loadDrawable(url,
				new ManagerAsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {

					}
				});
	}

	// convert view to bitmap
	public static Bitmap convertViewToBitmap(View view) {
		// UNSPECIFIED specs let the view take the size it wants before it is laid out at the
		// origin. The returned bitmap is the view's own drawing cache.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	/**
	 * Static: it starts the screen through the last stored mContext and passes the current static
	 * path along with the bean.
	 */
	public static void goinfo(MotherNewDiaryBean date, Class<?> to) {
		Intent mIntent = new Intent(mContext, to);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("sendMotherNewDiaryBean", date);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("path", path);
		QLog.error("DiaryEditInfo", "------goinfo--------path:" + path);
		mContext.startActivity(mIntent);
	}

	private void monitorWordsCount() {
		diaryinfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The remaining count is allownums minus the length. A length of 150 gives -10,
				// shown as "-10" in red with save disabled; a length of 100 shows "40" in black
				// with save enabled.
				if (allownums - DiaryUtil.getStrLength(s.toString()) < 0) {
					editnt.setTextColor(Color.RED);
					editnt.setText("-"
							+ String.valueOf(Math.abs(allownums
									- DiaryUtil
											.getStrLength(s.toString()))));
					saveBt.setEnabled(false);
				} else {
					editnt.setTextColor(Color.BLACK);
					editnt.setText(""
							+ (allownums - DiaryUtil
									.getStrLength(s.toString())));
					saveBt.setEnabled(true);
				}
			}
		});
	}
}
