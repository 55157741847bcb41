/*
 * Shows a baby's vaccination schedule as a swipeable gallery of age stages, with the vaccine
 * bubbles of each stage backed by VaccineDAO rows. On first run it seeds one row per entry in
 * VaccineData.vaccine. It then picks the stage matching the baby's age and marks that stage's
 * unfinished rows with type 2. The shared field mposition names the stage being worked on: the
 * gallery adapter sets it while building items, and a delayed handler resets it to the selected
 * item and refreshes the date button. The date overlay, the detail panel and bubble touches read
 * mposition; swiping a bubble toggles its done state (type 1), a tap opens a paged WebView panel,
 * and setting a date stores it and schedules alarms. A separate dialog replaces or clears the
 * header photo through camera, gallery and crop intents.
 */
package com.talrito.app.kid.gears.vaccine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talrito.app.constant.KidConfig;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.ireader.IFChangePage;
import com.talrito.app.kid.gears.temperature.MyAlarm;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.sqlite.dbdao.VaccineDAO;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.FileHelper;
import com.talrito.app.kid.util.FileUtil;
import com.talrito.app.views.AdvGallery;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Implements IFChangePage so the VaWebView pages can ask this activity to move the detail gallery
 * to another page.
 */
public class VaccineActivity extends BaseScreen implements OnClickListener,
		IFChangePage {

	/**
	 * Request codes matched in onActivityResult; the crop request uses PHOTORESOULT, which
	 * startPhotoZoom passes as the literal 3.
	 */
	private static final int IMAGE_CAPTURE = 0;
	private static final int IMAGE_SECLET = 1;

	/**
	 * First-run guide images; each hides itself when tapped.
	 */
	private ImageView vaccine_load, vaccine_load2;
	private RelativeLayout vaccine_layout;
	/**
	 * va_content is the stage gallery fed by DataAdapter; va_web further down is the detail page
	 * gallery fed by WebAdapter.
	 */
	private AdvGallery va_content;
	private TextView va_babyname, va_babyage, va_babytime, va_wheel_result;
	private ImageView va_img;
	private ToggleButton va_yinying_but;
	private Button va_wheel_but, va_flash_but;

	private LinearLayout va_web_layout;
	private AdvGallery va_web;
	private View remind;
	/** buttons */
	private Button mPast, mSet;

	/**
	 * Kept as a field so the WebView link handler can redraw bubbles through setPao.
	 */
	DataAdapter dataAdapter;
	/**
	 * Points at the VaWebView of the most recently inflated detail item; WebAdapter.getView
	 * configures and loads it.
	 */
	VaWebView webview;

	/** 日期 */
	private WheelView mYear;
	private WheelView mMonth;
	private WheelView mDate;
	/** 根据系统时间设置日期 */
	private Calendar calendar;

	/**
	 * Holds the baby's name, age text and the label of the current stage shown in the header.
	 */
	private VaccineBean vaBean;
	VaccineDAO mdao;

	/***** shareDialog ****/
	private View layout;
	private AlertDialog dialog;
	private Button pic_kongbai, photograph, selectfile, picturecancel;
	/**
	 * Set before launching the camera or taken from the gallery result, then handed to the crop
	 * intent.
	 */
	private Uri imageUri;
	private Bitmap bmap, resizeBmp, photo;
	private Bitmap newBitmap;
	public static final String IMAGE_UNSPECIFIED = "image/*";// 相册
	public static final int PHOTORESOULT = 3;// 结果

    /**
     * mposition is the stage in use, pos the detail page last reported by VaWebView, and bz the
     * stage last refreshed by the handler; bz starts at -1 so the first message always refreshes.
     */
    int mposition=0;
    int pos=0;
    int bz=-1;
	/**
	 * True when the database was already seeded before this launch; the detail toggle also sets it
	 * so the second guide shows at most once per activity instance.
	 */
	boolean va_set = false;
	/**
	 * Created on the main thread while the activity is constructed, so handleMessage can touch
	 * views directly.
	 */
	Handler handler = new Handler() {

		/********
		 * when the shown item changes, refresh the reminder button and the
		 * vaccination date of that item.
		 *******/
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A neighbouring stage built while the gallery moved leaves mposition on it; the shown
			// stage is the selected one.
			mposition = va_content.getSelectedItemPosition();
			// Skips the database read and redraw when the selected stage has not changed since the
			// last message.
			if (bz!=mposition) {
				// Only the stage's first row decides the button: a blank or whitespace-only time
				// gives the green placeholder, anything else shows the stored date in red.
				VaccineDataBean bean = mdao.fetchData(mposition).get(0);
				if (bean.getTime()==null||"".equals(bean.getTime().trim())) {
					va_wheel_but.setBackgroundResource(R.drawable.va_sel_green);
					va_wheel_result.setText("--/--/--");
					va_wheel_result.setTextColor(getResources().getColor(
							R.color.green_va));
				}else {
					va_wheel_but.setBackgroundResource(R.drawable.va_sel_red);
					va_wheel_result.setText(bean.getTime());
					va_wheel_result.setTextColor(getResources().getColor(R.color.red));
				}
				bz=mposition;
			}
		}
	};

	/**
	 * Stage that matches the baby's current age, computed once in init and used to tell the
	 * current stage from others.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The home button leaves for HomeActivity, finishes this screen and closes the DAO opened
		// in onCreate.
		setTopTitle("疫苗通", 0, R.drawable.sna_home, new OnClickListener() {

			@Override
			public void onClick(View v) {
				go(HomeActivity.class);
				finish();
				mdao.close();
			}
		}, 0, 0, null, R.drawable.sna_title_bg);

		// The preference flag is written before seeding, so initDao runs only on the first launch.
		va_set = MyPrefs.getVaccineDao(mContext);
		if (!va_set) {
			MyPrefs.setVaccineDao(mContext);

			initDao();

		}
		// database trace
		StatisticsDAO.insertDataByNumber(this, "1900");

		// Opened after seeding and kept open for the adapters; it is closed on leaving through the
		// home button or the back key.
		mdao = new VaccineDAO(mContext);
		setContent(R.layout.vaccine_main);
		findViewByIds();

		// On first run the guide image covers the screen until tapped.
		if (!va_set) {
			vaccine_load.setVisibility(View.VISIBLE);
		}
		init();
	}

	/**
	 * Inserts one row per entry of VaccineData.vaccine: rowid is the stage index i and unitid a
	 * counter running across all stages. For example, if stage 0 has two entries and stage 1 has
	 * one, the unitids are 0 and 1 for rowid 0 and 2 for rowid 1; every row starts with type 0 and
	 * no date.
	 */
	private void initDao() {
		VaccineDAO dao = new VaccineDAO(mContext);
		int temp = 0;
		for (int i = 0; i < VaccineData.vaccine.length; i++) {
			for (int j = 0; j < VaccineData.vaccine[i].length; j++) {
				VaccineDataBean bean = new VaccineDataBean();
				bean.rowid = i;
				bean.unitid = temp;
				bean.typeid = 0;
				bean.longtime = 0.0;
				bean.time = "";
				dao.insertData(bean);
				temp++;
			}
		}
		dao.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so a photo saved or cleared elsewhere shows up. The decode only
		// tests that the file is readable; the background is drawn from the file path with the
		// frame image on top, or a default background when decoding returns null.
		bmap = fitSizeImg(KidConfig.VAHEAD);
		if (bmap != null) {
			va_img.setBackgroundDrawable(Drawable
					.createFromPath(KidConfig.VAHEAD));
			va_img.setImageResource(R.drawable.va_head_up);
		} else {
			va_img.setBackgroundResource(R.drawable.va_head_left_bg);
			va_img.setImageResource(R.drawable.va_head_up);
		}
	}

	/**
	 * init the data
	 */
	private void init() {

		vaBean = new VaccineBean();

		vaBean.setName(MyPrefs.getBabyName(this));// real time
		vaBean.setAge(DateUtil.getBabyAge(MyPrefs.getBabyBirth(this),
				System.currentTimeMillis()));
		// Maps the age text to a stage index, which also selects the stage label from
		// VaccineData.months.
		index = VaccineUtil.getIndex(vaBean.getAge());
		vaBean.setVa_time(VaccineData.months[index]);

		va_babyname.setText(vaBean.getName());
		va_babyage.setText(vaBean.getAge());
		va_babytime.setText(vaBean.getVa_time());

		// Rows of the current stage that are not done (type 1) become type 2; setPao draws the
		// type-2 image only for the current stage.
		ArrayList<VaccineDataBean> list = mdao.fetchData(index);
		for (VaccineDataBean bean : list) {
			if (bean.getTypeid() != 1) {
				bean.typeid = 2;
				mdao.updateDataByUnitId(bean.getUnitid(), bean);
			}

		}

		dataAdapter = new DataAdapter();
		va_content.setAdapter(dataAdapter);
		// Opens the gallery on the baby's current stage.
		va_content.setSelection(index);

	}

	/**
	 * getting the handle from XML to change the data
	 */
	private void findViewByIds() {
		vaccine_load = (ImageView) findViewById(R.id.vaccine_load);
		vaccine_load.setOnClickListener(this);
		vaccine_load2 = (ImageView) findViewById(R.id.vaccine_load2);
		vaccine_load2.setOnClickListener(this);
		vaccine_layout = (RelativeLayout) findViewById(R.id.vaccine_layout);

		va_content = (AdvGallery) findViewById(R.id.va_content);
		va_babyname = (TextView) findViewById(R.id.va_babyname);
		va_babyage = (TextView) findViewById(R.id.va_babyage);
		va_babytime = (TextView) findViewById(R.id.va_babytime);
		va_wheel_result = (TextView) findViewById(R.id.va_wheel_result);

		va_img = (ImageView) findViewById(R.id.va_img);
		va_img.setOnClickListener(this);

		va_wheel_but = (Button) findViewById(R.id.va_wheel_but);
		va_wheel_but.setOnClickListener(this);
		va_flash_but = (Button) findViewById(R.id.va_flash_but);
		va_flash_but.setOnClickListener(this);
		va_yinying_but = (ToggleButton) findViewById(R.id.va_yinying_but);
		va_yinying_but.setOnClickListener(this);

		va_web = (AdvGallery) findViewById(R.id.va_web);
		va_web_layout = (LinearLayout) findViewById(R.id.va_web_layout);
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks for the header photo, the date button, the return-to-current button,
		// the detail toggle and the two guide images.
		switch (v.getId()) {
		case R.id.va_img:// in the upper part
			shareDialog(this);
			break;
		case R.id.va_wheel_but:// the last selection result
			initWheel();
			break;
		case R.id.va_flash_but:// select to the correct location again.user may
								// browse to other item
			va_content.setSelection(index);
			break;
		case R.id.va_yinying_but:
			// Toggles the detail panel for the stage in mposition and always starts it on its
			// first page.
			GLWebView();
			
			if (!va_set) {
				vaccine_load2.setVisibility(View.VISIBLE);
				va_set=true;
		    }
			
			va_web.setSelection(0);
			break;
		case R.id.vaccine_load:
			vaccine_load.setVisibility(View.GONE);
			break;
		case R.id.vaccine_load2:
			vaccine_load2.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/** choose cameral, photo album, blank to do with the head portrait **/
	public void shareDialog(final Context context) {
		LayoutInflater inflater = getLayoutInflater(); // 调用Activity的getLayoutInflater()
		layout = inflater.inflate(R.layout.pic_select_dialog,
				(ViewGroup) findViewById(R.id.selectpic_dialog)); // 加载自定义布局
		dialog = new AlertDialog.Builder(this).setView(layout)
				.show();

		pic_kongbai = (Button) layout.findViewById(R.id.pic_kongbai);
		pic_kongbai.setVisibility(View.VISIBLE);
		photograph = (Button) layout.findViewById(R.id.pic_photograph);
		selectfile = (Button) layout.findViewById(R.id.pic_selectfile);
		picturecancel = (Button) layout.findViewById(R.id.pic_picturecancel);
		photograph.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					doPhotograph();
					dialog.cancel();
				} else {
					Toast.makeText(VaccineActivity.this,
							R.string.environment_state, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		selectfile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doSelectFile();
				dialog.cancel();
			}
		});

		pic_kongbai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空
				File file = new File(KidConfig.VAHEAD);
				if (file.exists()) {
					// 文件存在就删除已存在文件
					file.delete();
				}
				va_img.setBackgroundResource(R.drawable.va_head_left_bg);

				dialog.cancel();
			}
		});
		picturecancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/*****************
	 * 加载图片
	 * 
	 * @param path
	 *            图片路径
	 */
	public Bitmap fitSizeImg(String path) {
		Bitmap bitmap = null;
		if (path != null && path.length() >= 1) {
			File file = new File(path);
			resizeBmp = null;
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				/**
				 * If set to a value > 1, requests the decoder to subsample the
				 * original image, returning a smaller image to save memory. The
				 * sample size is the number of pixels in either dimension that
				 * correspond to a single pixel in the decoded bitmap. For
				 * example, inSampleSize == 4 returns an image that is 1/4 the
				 * width/height of the original, and 1/16 the number of pixels.
				 * Any value <= 1 is treated the same as 1. Note: the decoder
				 * will try to fulfill this request, but the resulting bitmap
				 * may have different dimensions that precisely what has been
				 * requested. Also, powers of 2 are often faster/easier for the
				 * decoder to honor.
				 */
				opts.inSampleSize = 1; // 默认是1，不缩小
				resizeBmp = BitmapFactory.decodeFile(file.getPath(), opts);

			} catch (OutOfMemoryError e) {
			}
			bitmap = resizeBmp;
		}
		return bitmap;
	}

	/** 拍照 **/
	protected void doPhotograph() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected java.lang.String doInBackground(Void... arg0) {
				String[] dir = FileUtil.getImagePath(mContext,
						"/lmyr/photos/ibaby/");
				imageUri = Uri.parse("file://" + dir[0] + dir[1]);
				Log.e("VaccineDebug", "----1--" + imageUri);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 0,1
				startActivityForResult(intent, IMAGE_CAPTURE);
				return null;
			}

			protected void onPreExecute() {
				onActivityResult(IMAGE_CAPTURE, 1, getIntent());
				super.onPreExecute();
			};
		}.execute();
	}

	/** 从相册中选择 **/
	protected void doSelectFile() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected java.lang.String doInBackground(Void... arg0) {
				Intent intent = new Intent();
				intent.setType(IMAGE_UNSPECIFIED);
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, IMAGE_SECLET);
				return null;
			}

			protected void onPreExecute() {
				onActivityResult(IMAGE_SECLET, 1, getIntent());
				super.onPreExecute();
			};
		}.execute();
	}

	/**
	 * Capture reuses imageUri chosen before launching; a gallery pick takes its Uri from the
	 * returned intent. The crop result carries its bitmap in the "data" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case IMAGE_CAPTURE:
			if (resultCode == RESULT_OK) {
				Log.e("VaccineDebug", "----0--" + imageUri);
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
		// The cropped bitmap comes back in the "data" extra; it is turned upright by lessBitmap
		// and saved as vaccinepic.jpg under KidConfig.URI_HEAD, and a write failure is ignored.
		case PHOTORESOULT:
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					photo = extras.getParcelable("data");
					try {
						saveFile(lessBitmap(photo, 480, 600), "vaccinepic.jpg");
					} catch (IOException e) {
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @param mapSrc
	 *            如果是横屏就旋转90度，如果是竖屏保持不变
	 */
	private Bitmap lessBitmap(Bitmap mapSrc, int destWith, int destHeight) {
		if (mapSrc == null)
			return null;

		int w = mapSrc.getWidth();
		int h = mapSrc.getHeight();

		// 旋转
		Matrix matrix = new Matrix();
		if (w > h) {
			// 宽度大于高度需要进行旋转坐标
			matrix.postRotate(90, w / 2f, h / 2f);
		}

		newBitmap = Bitmap.createBitmap(mapSrc, 0, 0, w, h, matrix, true);
		return newBitmap;
	}

	/**
	 * @param bm
	 *            要保存的Bitmap
	 * @param fileName
	 * @throws IOException
	 */

	public void saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(KidConfig.URI_HEAD);// 创建图片路径
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

		File file = new File(KidConfig.URI_HEAD + "/" + fileName);// 创建图片文件
		file.createNewFile();
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	/**
	 * Requests the crop activity with return-data true so the result carries the bitmap itself;
	 * request code 3 equals PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	public static final int DATE_PICKER_ID = 2;

	/**
	 * if the calender was not inited these initializing it, if it was already
	 * inited,just need to through the parameter value past data.
	 */

	private void initWheel() {
		if (calendar == null) {
			long currentTime = System.currentTimeMillis();
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(currentTime);
		}

		remind = this.getLayoutInflater()
				.inflate(R.layout.va_timepicker, null);
		remind.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		remind.setOnClickListener(initRemind());
		vaccine_layout.addView(remind);

	}

	private TextView va_setvaccine;

	/**
	 * Builds the prompt from the third "_" field of each VaccineData.uri entry of the stage in
	 * mposition, then wires the wheels. The year wheel spans 1900 to 2100, so its item index is
	 * year minus 1900 (2024 is item 124). Month items 0 to 11 match Calendar.MONTH and show 01 to
	 * 12.
	 */
	private View.OnClickListener initRemind() {
		va_setvaccine = (TextView) remind.findViewById(R.id.va_setvaccine);
		String[] data = VaccineData.uri[mposition];
		String text = " ";
		for (int i = 0; i < data.length; i++) {
			text += " " + data[i].split("_")[2] + " ";
		}
		va_setvaccine.setText("请设置" + vaBean.getVa_time() + "的" + text + "接种时间:");

		// get the calendar view
		mYear = (WheelView) remind.findViewById(R.id.wheelview1);
		mMonth = (WheelView) remind.findViewById(R.id.wheelview2);
		mDate = (WheelView) remind.findViewById(R.id.wheelview3);

		RemindClick click = new RemindClick();
		mPast = (Button) remind.findViewById(R.id.remind_past);
		mSet = (Button) remind.findViewById(R.id.remind_set);
		mPast.setOnClickListener(click);
		mSet.setOnClickListener(click);

		mYear.setAdapter(new NumericWheelAdapter(1900, 2100));
		mMonth.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));

		if (calendar != null) {
			int year = calendar.get(Calendar.YEAR);
			mYear.setCurrentItem(year - 1900);
			mYear.setLabel("年");
			int month = calendar.get(Calendar.MONTH);
			mMonth.setCurrentItem(month);
			mMonth.setLabel("月");
			mMonth.setCyclic(true);
		}

		// The day wheel's length comes from DateUtil.getDays with the shown year and the 1-based
		// month, so item k means day k+1.
		mDate.setAdapter(new NumericWheelAdapter(1, DateUtil.getDays(Integer
				.valueOf(mYear.getAdapter().getItem(mYear.getCurrentItem())),
				Integer.valueOf(mMonth.getAdapter().getItem(
						mMonth.getCurrentItem()))), "%02d"));

		if (calendar != null) {
			int day = calendar.get(Calendar.DATE);
			mDate.setCurrentItem(day - 1);
			mDate.setLabel("日");
			mDate.setCyclic(true);
		}

		// Rebuilds the day wheel when the month changes and clamps the selection. For example, day
		// 31 (item 30) moved to a 30-day month has count 30, so it becomes item 29. Only the month
		// wheel carries this listener.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mDate.setAdapter(new NumericWheelAdapter(1, DateUtil.getDays(
						Integer.valueOf(mYear.getAdapter().getItem(
								mYear.getCurrentItem())),
						Integer.valueOf(mMonth.getAdapter().getItem(
								mMonth.getCurrentItem()))), "%02d"));
				int count = mDate.getAdapter().getItemsCount();
				if (mDate.getCurrentItem() >= count) {
					mDate.setCurrentItem(count - 1);
				}
			};
		};

		mMonth.addChangingListener(listener);
		return click;
	}

	/**
	 * Handles the cancel and save buttons of the date overlay.
	 */
	class RemindClick implements OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.remind_past:// delete the view directly
				vaccine_layout.removeView(remind);
				break;
			case R.id.remind_set:// receive the date,return speciall millions
									// seconds;
				
				// get system millis
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());

				int year = Integer.valueOf(mYear.getAdapter().getItem(
						mYear.getCurrentItem()));
				int month = Integer.valueOf(mMonth.getAdapter().getItem(
						mMonth.getCurrentItem()));
				int day = Integer.valueOf(mDate.getAdapter().getItem(
						mDate.getCurrentItem()));

				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month - 1);
				calendar.set(Calendar.DAY_OF_MONTH, day);
				calendar.set(Calendar.HOUR_OF_DAY, 8);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				// Stored text is unpadded, e.g. 2024/3/5, and is shown as is by the handler and
				// the date button.
				String data = year + "/" + month + "/" + day;

				// Every row of the stage gets the same date and timestamp.
				ArrayList<VaccineDataBean> list = mdao.fetchData(mposition);
				for (VaccineDataBean bean : list) {
					bean.longtime = calendar.getTimeInMillis();
					bean.time = data;
					mdao.updateDataByUnitId(bean.getUnitid(), bean);
				}
				
				// Stages 13 and 14 share one date: saving either also writes it to the first row
				// of the other, matching how the detail panel joins them.
				if (mposition==13) {
					VaccineDataBean bean = mdao.fetchData(14).get(0);
					bean.longtime = calendar.getTimeInMillis();
					bean.time = data;
					mdao.updateDataByUnitId(bean.getUnitid(), bean);
				}
				
				if (mposition==14) {
					VaccineDataBean bean = mdao.fetchData(13).get(0);
					bean.longtime = calendar.getTimeInMillis();
					bean.time = data;
					mdao.updateDataByUnitId(bean.getUnitid(), bean);
				}
				
				va_wheel_but.setBackgroundResource(R.drawable.va_sel_red);
				va_wheel_result.setText(data);
				va_wheel_result.setTextColor(getResources().getColor(R.color.red));

				// 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, which fits in an int, so the early
				// reminder falls three days before 08:00 of the chosen day.
				long cal_ahead = calendar.getTimeInMillis();
				cal_ahead = cal_ahead - 3 * 24 * 60 * 60 * 1000;// ahead of
																// three days to
																// remind
				Calendar alarm_ahead = Calendar.getInstance();
				alarm_ahead.setTimeInMillis(cal_ahead);
				MyAlarm.setAlarm(VaccineActivity.this, alarm_ahead,
						2);// set 3 days ahead to remind

				
				MyAlarm.setAlarm(VaccineActivity.this, calendar,
						2);// set correct day to remind
				// Reuses the cancel branch to remove the overlay after saving.
				this.onClick(mPast);
				break;
			default:
				break;
			}
		}

	}

	/*******
	 * vaccine detail
	 *********/
	private void GLWebView() {
		StatisticsDAO.insertDataByNumber(this, "1901");
		if (va_web.getVisibility() == View.GONE) {
			setVisible(View.VISIBLE);
			VaWebView.setPos(0);
			va_yinying_but.setChecked(true);

		} else {
			setVisible(View.GONE);
			va_yinying_but.setChecked(false);
		}
        if (va_web.isShown()) {
        	initWebView();
		}
	}
	
	
	/**
	 * Pages are the VaccineData.uri entries of the stage in mposition, and the last two stages are
	 * merged in stage order: on the last stage the previous stage's entries come first, and on the
	 * one before it the next stage's entries follow. WebAdapter maps pages 0 to 2 to the earlier
	 * stage and page 3 to the later stage's first row.
	 */
	private void initWebView() {
		String[] uris = VaccineData.uri[mposition];
		if (mposition== VaccineData.uri.length-1) {
			String[] temp = VaccineData.uri[mposition-1];
			String[] tempreust= new String[uris.length+temp.length];
			System.arraycopy(temp, 0, tempreust, 0, temp.length);
			System.arraycopy(uris, 0, tempreust, temp.length, uris.length);
			uris= tempreust;
			
		}
		
		if (mposition== VaccineData.uri.length-2) {
			String[] temp = VaccineData.uri[mposition+1];
			String[] tempreust= new String[uris.length+temp.length];
			System.arraycopy(uris, 0, tempreust, 0, uris.length);
			System.arraycopy(temp, 0, tempreust, uris.length, temp.length);
			uris= tempreust;
			
		}
		
		WebAdapter webAdapter = new WebAdapter(uris);
		va_web.setAdapter(webAdapter);
	}

	private Animation push_in, push_out; // easy animation

	/** control WebView **/
	private void setVisible(int visible) {
		if (push_in == null || push_out == null) {
			push_in = AnimationUtils.loadAnimation(this, R.anim.push_in);
			push_out = AnimationUtils.loadAnimation(this, R.anim.push_out);
		}
		// 显示
		if (visible == View.VISIBLE && va_web.getVisibility() == View.GONE) {
			va_web_layout.startAnimation(push_in);
			va_web.setVisibility(View.VISIBLE);
		}
		// 隐藏
		else if (visible == View.GONE && va_web.getVisibility() == View.VISIBLE) {
			va_web.startAnimation(push_out);
			va_web.setVisibility(View.GONE);
		}
	}
	

	@Override
	public void changePage(int direct) {
		if (direct==1) {
			pos= VaWebView.getPos();
		}else if (direct==-1) {
			pos= VaWebView.getPos();
		}
		va_web.setSelection(pos);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (remind != null && remind.isShown()) {
				vaccine_layout.removeView(remind);// delete the view directly

				return true;
			} else if (va_web.getVisibility() == View.VISIBLE) {
				GLWebView();
				return true;
			} else {
				go(HomeActivity.class);
				finish();
				mdao.close();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// WebView
	class WebAdapter extends BaseAdapter {

		String uri;
		int type;
		String data;

		int wpos;
		VaccineDataBean bean;
		IFChangePage chagePage = VaccineActivity.this;
		LinearLayout va_linear;
		int size;
		String[] uris;

		public WebAdapter(String [] uris) {
			this.uris = uris;
			size = uris.length;
		}

		@Override
		public int getCount() {
			return size;// the number of item per _WebView
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * round image,which means the index of image and if it was blanked
		 * initiative; the bean of the shown page is kept in bean.
		 **/
		@SuppressLint({ "ClickableViewAccessibility", "SetJavaScriptEnabled" })
		public android.view.View getView(int position, View convertView,
				ViewGroup parent) {
			// wpos holds the last built position until a link click overwrites it with that page's
			// index.
			this.wpos = position;

			// Indicator dots and the VaWebView are set up only for a newly inflated view. That
			// page's index gets the baix dot and the others bais.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.va_webview_item, null);
				va_linear = (LinearLayout) convertView
						.findViewById(R.id.va_linear);
				for (int i = 0; i < size; i++) {
					ImageView view = new ImageView(mContext);
					view.setImageResource(R.drawable.bais);
					view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					view.setPadding(15, 3, 15, 3);
					if (i == position) {
						view.setImageResource(R.drawable.baix);
					}
					va_linear.addView(view);
				}
				webview = (VaWebView) convertView.findViewById(R.id.va_webview);
				// Passes the page count and this activity's IFChangePage callback to the
				// VaWebView.
				webview.set(size, chagePage);
			}

			// Chooses the row behind this page; the merged stages use the 3 + 1 layout built in
			// initWebView.
			if (mposition== VaccineData.uri.length-1) {
				if (position<3) {
					bean = mdao.fetchData(mposition-1).get(position);
				}else {
					bean = mdao.fetchData(mposition).get(0);
				}
			}else if (mposition== VaccineData.uri.length-2) {
				if (position>2) {
					bean = mdao.fetchData(mposition+1).get(0);
				}else {
					bean = mdao.fetchData(mposition).get(position);
				}
			}else {
				bean = mdao.fetchData(mposition).get(position);
			}
			// Captured per page so the link handler updates the row of the page clicked, not
			// whatever getView built last.
			final int pagePos = position;
			final VaccineDataBean pageBean = bean;
			webview.getSettings().setJavaScriptEnabled(true); // for the web to
																// use java
																// script
																// program
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					wpos = pagePos;
					bean = pageBean;
						
					// change the image color when you get on the web
					if (url.contains("baidu")) {
						if (mposition==index) {
							bean.typeid = 2;
						}else {
							bean.typeid = 0;
						}
						
					} else if (url.contains("sina")) {
						bean.typeid = 1;
					}
					// wpos and bean hold the values of the page whose link was followed.
					if (wpos == 0) {
						 
						if (mposition == 14) {
							va_content.setSelection(13);
							mposition=13;
                        }
						dataAdapter.setPao(R.id.pao_up1, R.id.pao_down1,
								mposition, wpos, bean.getTypeid());
					} else if (wpos == 1) {
						
						if (mposition == 14) {
							va_content.setSelection(13);
							mposition=13;
                        }
						dataAdapter.setPao(R.id.pao_up2, R.id.pao_down2,
								mposition, wpos, bean.getTypeid());
					} else if (wpos == 2) {
						

						if (mposition == 14) {
							va_content.setSelection(13);
							mposition=13;
                        }
						
						dataAdapter.setPao(R.id.pao_up3, R.id.pao_down3,
								mposition, wpos, bean.getTypeid());
					} else if (wpos == 3) {// use one web to handle two cases;
											// leave this style image as it was.
						
						if (mposition == VaccineData.vaccine.length-1) {
							dataAdapter.setPao(R.id.pao_up1, R.id.pao_down1,
									mposition, 0, bean.getTypeid());
						}else {
							va_content.setSelection(14);
							dataAdapter.setPao(R.id.pao_up1, R.id.pao_down1,
									mposition, 0, bean.getTypeid());
						}

						

					}
					// Persists the new type whichever branch ran; a URL matching neither marker
					// saves the row unchanged.
					mdao.updateDataByUnitId(bean.getUnitid(), bean);
					return true;
				}

			});

			// Type 1 asks FileHelper for the done style. The page file name is the first "_" field
			// of the uri entry plus ".html", and the second field is passed along.
			type = bean.getTypeid();
			boolean checked;

			if (type == 1) {
				checked = true;// back ground color
			} else {
				checked = false;
			}

			String[] udata = uris[position].split("_");
			uri = udata[0] + ".html";
			data = FileHelper.getIReaderHtmlContent(uri, udata[1], checked,
					getResources());

			webview.loadDataWithBaseURL("about:blank", data, "text/html",
					"utf-8", "");
			return convertView;
		}

	}

	// vaccine list
	@SuppressWarnings("deprecation")
	class DataAdapter extends BaseAdapter implements OnTouchListener {

		TextView start, end;
		ImageView imgstart, imgend;
		LinearLayout layout;

		ImageView pao_up1, pao_up2, pao_up3, pao_down1, pao_down2, pao_down3;

		ArrayList<VaccineDataBean> list;
		int size;

		@Override
		public int getCount() {

			return VaccineData.months.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shared by all bubbles: ACTION_DOWN stores the start Y and ACTION_UP compares it.
		 */
		float startY = 0, endY = 0;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// mposition follows the item the gallery built last, which is a neighbour while the
			// gallery moves; the handler sets it back to the selected stage. The handler, the date
			// overlay, the detail panel and RemindClick all read it.
			mposition= position;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.vaccine_item, parent, false);
				start = (TextView) convertView.findViewById(R.id.vaccine_item_textstart);
				end = (TextView) convertView.findViewById(R.id.vaccine_item_textend);
				imgstart = (ImageView) convertView.findViewById(R.id.vaccine_item_imgstart);
				imgend = (ImageView) convertView.findViewById(R.id.vaccine_item_imgend);
				layout = (LinearLayout) convertView
						.findViewById(R.id.vaccine_content_canvas);
				pao_up1 = (ImageView) convertView.findViewById(R.id.pao_up1);
				pao_up2 = (ImageView) convertView.findViewById(R.id.pao_up2);
				pao_up3 = (ImageView) convertView.findViewById(R.id.pao_up3);
				pao_down1 = (ImageView) convertView.findViewById(R.id.pao_down1);
				pao_down2 = (ImageView) convertView.findViewById(R.id.pao_down2);
				pao_down3 = (ImageView) convertView.findViewById(R.id.pao_down3);
			}

			// Items before 14 show their own label and items before 13 also show the next stage's
			// label; later items blank the text and hide the marker images.
			if (position < 14) {
				start.setText(VaccineData.months[position]);
			} else {
				start.setText("");
				imgstart.setVisibility(View.GONE);
			}

			if (position < 13) {
				end.setText(VaccineData.months[position + 1]);
			} else {
				end.setText("");
				imgend.setVisibility(View.GONE);
			}

			// The stage's rows decide the bubbles: one, two or three rows fill that many slots.
			list = mdao.fetchData(position);

			size = list.size();
			if (size == 1) {
				setPao(pao_up1, pao_down1, position, 0, list.get(0).getTypeid());
			} else if (size == 2) {
				setPao(pao_up1, pao_down1, position, 0, list.get(0).getTypeid());
				setPao(pao_up2, pao_down2, position, 1, list.get(1).getTypeid());
			} else if (size == 3) {
				setPao(pao_up1, pao_down1, position, 0, list.get(0).getTypeid());
				setPao(pao_up2, pao_down2, position, 1, list.get(1).getTypeid());
				setPao(pao_up3, pao_down3, position, 2, list.get(2).getTypeid());
			}

			// Each build posts a message 500 ms later so the handler reads the selection after the
			// gallery settles; bz keeps repeated messages from redrawing.
			handler.sendEmptyMessageDelayed(1, 500); // for the last selection
														// at that moment

			return convertView;
		}

		/**
		 * Done rows show the up image at index 1. Other rows show the down image, using index type
		 * only when mposition equals the baby's stage and index 0 otherwise; during getView
		 * mposition equals ipos.
		 */
		public void setPao(ImageView pao_up, ImageView pao_down, int ipos,
				int wz, int type) {

			if (type == 1) {
				pao_up.setImageResource(VaccineData.vaccine[ipos][wz][type]);
				pao_up.setOnTouchListener(this);
				pao_up.setVisibility(View.VISIBLE);
				pao_down.setVisibility(View.GONE);
			} else {
				if (index != mposition) {
					pao_down
							.setImageResource(VaccineData.vaccine[ipos][wz][0]);
				} else {
					pao_down
							.setImageResource(VaccineData.vaccine[ipos][wz][type]);
				}

				pao_down.setOnTouchListener(this);
				pao_down.setVisibility(View.VISIBLE);
				pao_up.setVisibility(View.GONE);
			}
		}

		/**
		 * Looks the bubbles up by id and, unlike the other overload, uses the image at index type
		 * for any stage.
		 */
		public void setPao(int mpao_up, int mpao_down, int ipos, int wz,
				int type) {
			ImageView pao_up = (ImageView) findViewById(mpao_up);
			ImageView pao_down = (ImageView) findViewById(mpao_down);

			if (type == 1) {
				pao_up.setImageResource(VaccineData.vaccine[ipos][wz][type]);
				pao_up.setOnTouchListener(this);
				pao_up.setVisibility(View.VISIBLE);
				pao_down.setVisibility(View.GONE);
			} else {
				pao_down.setImageResource(VaccineData.vaccine[ipos][wz][type]);
				pao_down.setOnTouchListener(this);
				pao_down.setVisibility(View.VISIBLE);
				pao_up.setVisibility(View.GONE);
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				endY = event.getY();
				// The gallery may have built a neighbouring stage last, so the stage and its rows
				// are taken from the touched bubble.
				mposition = va_content.getPositionForView(v);
				list = mdao.fetchData(mposition);

				switch (v.getId()) {
				case R.id.pao_up1:
					if (endY - startY > 20) { // drop down

						VaccineDataBean bean = list.get(0);
						if (bean != null) {
							if (bean.getRowid() != index) {
								bean.typeid = 0;
							}else {
								bean.typeid = 2;
							}
							mdao.updateDataByUnitId(bean.getUnitid(), bean);
							setPao(R.id.pao_up1, R.id.pao_down1, mposition, 0,
									bean.getTypeid());

						}
					} else if (endY - startY < 5) {
						GLWebView();
						
						// On the last stage its own page sits at index 3 of the merged list, after
						// the previous stage's three pages.
						if (mposition==VaccineData.months.length-1) {
							va_web.setSelection(3);
						}else {
							va_web.setSelection(0);
						}
						
					}
					break;
				case R.id.pao_down1:// rise up
					if (startY - endY > 20) {
						VaccineDataBean bean = list.get(0);
						if (bean != null) {
							bean.typeid = 1;
							mdao.updateDataByUnitId(bean.getUnitid(), bean);
							setPao(R.id.pao_up1, R.id.pao_down1, mposition, 0,
									bean.getTypeid());
						}
					} else if (startY - endY < 5) {
						GLWebView();
						
						if (mposition==VaccineData.months.length-1) {
							va_web.setSelection(3);
						}else {
							va_web.setSelection(0);
						}
						
					}
					break;
				case R.id.pao_up2:
					if (endY - startY > 20) {
						VaccineDataBean bean = list.get(1);
						if (bean != null) {
							if (bean.getRowid() != index) {
								bean.typeid = 0;
							}else {
								bean.typeid = 2;
							}
							mdao.updateDataByUnitId(bean.getUnitid(), bean);
							setPao(R.id.pao_up2, R.id.pao_down2, mposition, 1,
									bean.getTypeid());
						}
					} else if (endY - startY < 5) {
						GLWebView();
						va_web.setSelection(1);
					}
					break;
				case R.id.pao_down2:
					if (startY - endY > 20) {
						VaccineDataBean bean = list.get(1);
						if (bean != null) {
							bean.typeid = 1;
							mdao.updateDataByUnitId(bean.getUnitid(), bean);
							setPao(R.id.pao_up2, R.id.pao_down2, mposition, 1,
									bean.getTypeid());
						}
					} else if (startY - endY < 5) {
						GLWebView();
						va_web.setSelection(1);
					}
					break;
				case R.id.pao_up3:
					if (endY - startY > 20) {
						VaccineDataBean bean = list.get(2);
						if (bean != null) {
							if (bean.getRowid() != index) {
								bean.typeid = 0;
							}else {
								bean.typeid = 2;
							}
							mdao.updateDataByUnitId(bean.getUnitid(), bean);
							setPao(R.id.pao_up3, R.id.pao_down3, mposition, 2,
									bean.getTypeid());
						}
					} else if (endY - startY < 5) {
						GLWebView();
						va_web.setSelection(2);
					}
					break;
				case R.id.pao_down3:
					if (startY - endY > 20) {
						VaccineDataBean bean = list.get(2);
						if (bean != null) {
							bean.typeid = 1;
							mdao.updateDataByUnitId(bean.getUnitid(), bean);
							setPao(R.id.pao_up3, R.id.pao_down3, mposition, 2,
									bean.getTypeid());
						}
					} else if (startY - endY < 5) {
						GLWebView();
						va_web.setSelection(2);
					}
					break;
				default:
					break;
				}
				break;
			}
			// Consumes every event so the bubble receives the whole gesture.
			return true;
		}

	}

}
