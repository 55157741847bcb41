/*
 * Shows one diary entry, received as a serialized MotherNewDiaryBean extra, and lets the user
 * edit, delete or share it. onCreate loads the bean, and init fills the views and picks the photo:
 * a local file named by the "path" extra or by a stored preference, with the image server as
 * fallback. Sharing is a chain. isPathOK downloads the photo on a worker thread, message 2 makes
 * getPhoto compose a share image into twPhotoPath, and message 1 reveals the share menu whose
 * buttons send that file. The static mContext and mPhotPath tie goinfo and the worker thread to
 * the most recently created instance.
 */
package com.talrito.app.kid.gears.diarynew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.ShareWeiBo;
import com.talrito.app.kid.sqlite.bean.MotherNewDiaryBean;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.WeiXinUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class DiaryInfoActivity extends BaseScreen implements View.OnClickListener {
	private Drawable drawable;
	private DemoImageDownloader dd;
	private ManagerAsyncImageLoader mAsyncImageLoader;
	private Button mBackBt;
	private Button mEditBt;
	private Button mShareBt;
	private ImageView mDiaryImageView;
	private ImageView mDiaryType;
	private RelativeLayout llLayout;
	private RelativeLayout toolbar;
	private LayoutInflater mInflater;
	private TextView mDiaryDateTextView;
	private TextView mDiaryInfoTextView;
	private Bitmap diaryphotobitmap = null;
	/**
	 * Path of the composed share image from getPhoto; it stays null until that succeeds and is
	 * read by the mail, Weibo and WeChat share actions.
	 */
	private String twPhotoPath = null;
	/**
	 * Static, so every instance shares it; init and the download thread write it, getPhoto reads
	 * it, and goinfo forwards it as the "path" extra.
	 */
	private static String mPhotPath = null;
	/**
	 * Set in onCreate; goinfo starts activities from this context, so goinfo works only after some
	 * instance has been created.
	 */
	private static Context mContext;
	private MotherNewDiaryBean diaryBean;
	private Dialog dialog;
	private View dialoglayout;
	private LinearLayout diary_menu;
	private LinearLayout diary_tw;

	/*
	 * 1: share image ready, show the share menu; 2: photo downloaded, build the share image
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main looper because the handler is built while the activity is
			// constructed, so the view changes below are allowed here.
			switch (msg.what) {
			case 1:
				finishProgress();
				diary_menu.setVisibility(View.VISIBLE);
				break;
			case 2:
				getPhoto();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diaryinfoxml);
		mContext = DiaryInfoActivity.this;
		// When offline nothing is set up and diaryBean stays null, so onResume also skips init and
		// the screen stays empty.
		if (!IsConnent.isConnect(mContext)) {
			Toast.makeText(mContext, "没有网络，请设置你的手机网络！", Toast.LENGTH_LONG).show();
		} else {
			mAsyncImageLoader = new ManagerAsyncImageLoader();
			dd = new DemoImageDownloader();
			// getdate must come first, because init dereferences diaryBean on nearly every line.
			getdate();
			init();
		}
	}

	public void getdate() {
		diaryBean = (MotherNewDiaryBean) getIntent().getSerializableExtra(
				"sendMotherNewDiaryBean");
	}

	public void init() {
		findViewById(R.id.market_share_youjian).setOnClickListener(this);
		findViewById(R.id.market_share_weibo).setOnClickListener(this);
		findViewById(R.id.market_share_weixin).setOnClickListener(this);
		findViewById(R.id.market_share_weipengyouquan).setOnClickListener(this);
		findViewById(R.id.market_share_cancel).setOnClickListener(this);

		diary_menu = (LinearLayout) findViewById(R.id.diary_share_menu);
		diary_tw = (LinearLayout) findViewById(R.id.diary_tw);

		llLayout = (RelativeLayout) findViewById(R.id.diary_infoxml);
		toolbar = (RelativeLayout) findViewById(R.id.diary_main_title);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDiaryImageView = (ImageView) findViewById(R.id.diary_photo);
		mDiaryImageView.setOnClickListener(this);
		mDiaryDateTextView = (TextView) findViewById(R.id.diary_date);
		mDiaryInfoTextView = (TextView) findViewById(R.id.diary_info);
		mDiaryInfoTextView.setOnClickListener(this);
		mDiaryType = (ImageView) findViewById(R.id.diary_type);

		mDiaryInfoTextView.setText(diaryBean.content);
		mDiaryDateTextView.setText(diaryBean.time);

		mBackBt = (Button) findViewById(R.id.diary_back);
		mBackBt.setOnClickListener(this);
		mEditBt = (Button) findViewById(R.id.diary_edit);
		mEditBt.setOnClickListener(this);
		mShareBt = (Button) findViewById(R.id.diary_share);
		mShareBt.setOnClickListener(this);
		SetImageType(mDiaryType, diaryBean.type);

		Log.e("ss", "----DiaryInfoActivity----photoString--------:"
				+ diaryBean.photos);
		// A "path" extra, which goinfo sends, names the local photo file directly.
		if (getIntent().getStringExtra("path") != null) {
			mPhotPath = getIntent().getStringExtra("path");
			diaryphotobitmap = getLoacalBitmap(mPhotPath);
			// The literal text "null" in photos means there is no server photo, so only a
			// placeholder background chosen by the diary type is shown.
			if (diaryBean.photos.equals("null")) {
				Log.e("123",
						"----------DiaryInfoActivity----type:" + diaryBean.type);
				if (diaryBean.type.equals(DiaryMainActivity.dTypestr[11])) {
					mDiaryImageView.setBackgroundResource(R.drawable.old_foot_bg);
				}else{
					mDiaryImageView.setBackgroundResource(R.drawable.old_diary_bgb);
				}
			} else {
				// If the local file is missing or undecodable, a placeholder is shown and the
				// server URL, built from the image-server prefix plus photos, is passed to
				// dd.download with the view.
				if (null == diaryphotobitmap) {
					mDiaryImageView.setBackgroundResource(R.drawable.emptyicon);
					dd.download(GlobalContext.PROJECT_IASK2_IMGSERVER+ diaryBean.photos, mDiaryImageView);
				} else {
					mDiaryImageView.setImageBitmap(diaryphotobitmap);
				}
			}

		} else {

			// Without the extra, the local path is looked up from preferences by diary id.
			String photoString = DiaryUtil.GetDiaryPhotoPerf(mContext,
					diaryBean.id);
			mPhotPath = photoString;
			diaryphotobitmap = getLoacalBitmap(mPhotPath);
			QLog.error("chen", "--------photoString--------:" + photoString
					+ "--diaryBean.id:" + diaryBean.id);
			// A stored value of "0" means no local path, so the branch goes straight to the server
			// copy; otherwise a missing file with null photos leaves the view untouched.
			if (!photoString.equals("0")) {
				if (null == diaryphotobitmap) {
					if (diaryBean.photos != null) {
						mDiaryImageView.setBackgroundResource(R.drawable.emptyicon);
						dd.download(GlobalContext.PROJECT_IASK2_IMGSERVER + diaryBean.photos, mDiaryImageView);
					}
				} else {
					mDiaryImageView.setImageBitmap(diaryphotobitmap);
				}
			}else{
				mDiaryImageView.setBackgroundResource(R.drawable.emptyicon);
				dd.download(GlobalContext.PROJECT_IASK2_IMGSERVER + diaryBean.photos, mDiaryImageView);
			}
		}

	}

	/**
	 * Returns null when the file does not exist or when BitmapFactory cannot decode it.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		FileInputStream fis;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the views are only filled once onCreate has loaded the diary
		if (diaryBean != null) {
			init();
		}
	}

	/**
	 * Maps the type string to a large type icon: dTypestr[1] to [4] select bigtype[0] to [3], and
	 * dTypestr[11] selects bigtype[4]. For example, a type equal to dTypestr[2] sets and returns
	 * bigtype[1]. An unmatched type leaves the background alone and returns 1000. getPhoto uses
	 * the return value as a drawable resource id.
	 */
	public int SetImageType(ImageView image, String type) {
		int BigType = 1000;
		if (type.equals(DiaryMainActivity.dTypestr[1])) {
			Log.e("chen", "-----------------SetImageType------------1-");
			image.setBackgroundResource(DiaryEditActivity.bigtype[0]);
			BigType = DiaryEditActivity.bigtype[0];
		} else if (type.equals(DiaryMainActivity.dTypestr[2])) {
			Log.e("chen", "-----------------SetImageType------------2-");
			image.setBackgroundResource(DiaryEditActivity.bigtype[1]);
			BigType = DiaryEditActivity.bigtype[1];
		} else if (type.equals(DiaryMainActivity.dTypestr[3])) {
			Log.e("chen", "-----------------SetImageType------------3-");
			image.setBackgroundResource(DiaryEditActivity.bigtype[2]);
			BigType = DiaryEditActivity.bigtype[2];
		} else if (type.equals(DiaryMainActivity.dTypestr[4])) {
			Log.e("chen", "-----------------SetImageType------------4-");
			image.setBackgroundResource(DiaryEditActivity.bigtype[3]);
			BigType = DiaryEditActivity.bigtype[3];
		} else if (type.equals(DiaryMainActivity.dTypestr[11])) {
			Log.e("chen", "-----------------SetImageType------------4-");
			image.setBackgroundResource(DiaryEditActivity.bigtype[4]);
			BigType = DiaryEditActivity.bigtype[4];
		} else {
			Log.e("chen", "-----------------SetImageType------------1110-");
		}
		return BigType;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes this screen without returning to DiaryMainActivity, unlike the back button,
		// which opens it first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void isShowMenu() {
		if (toolbar.getVisibility() == View.VISIBLE) {
			toolbar.setVisibility(View.GONE);
		} else {
			toolbar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/*
		 * 删除日志
		 */
		case R.id.deltbt:
			// These three ids belong to the dialog built in showDialog, so dialog is already set
			// when they arrive.
			dialog.dismiss();
			showOkDialog();
			break;
		/*
		 * 取消
		 */
		case R.id.cancel:
			dialog.dismiss();
			break;
		/*
		 * 编辑日志
		 */
		case R.id.editbt:
			dialog.dismiss();
			toolbar.setVisibility(View.GONE);
			// The editor gets the bean plus the current mPhotPath, and this screen finishes so the
			// editor takes its place.
			goinfo(diaryBean, DiaryEditActivity.class);
			finish();
			break;
		/*
		 * 大图浏览图片
		 */
		case R.id.diary_photo:
			Intent intent = new Intent(mContext, DiaryCickPhotoLargen.class);
			// Passes the raw photos value, not the full server URL.
			intent.putExtra("url", diaryBean.photos);
			startActivity(intent);
			break;
		/*
		 * 点击隐藏显示操作条
		 */
		case R.id.diary_info:
			isShowMenu();
			break;
		/*
		 * 发送邮件
		 */
		case R.id.market_share_youjian:
			initYouJian();
			break;
		/*
		 * 发送微博
		 */
		case R.id.market_share_weibo:
			initWeiBo();
			break;
		/*
		 * 发送到微信
		 */
		case R.id.market_share_weixin:
			initWeiXin();
			break;
		/*
		 * 发送到微信朋友圈
		 */
		case R.id.market_share_weipengyouquan:
			initWeiXinQuanZi();
			break;
		/*
		 * 取消
		 */
		case R.id.market_share_cancel:
			diary_menu.setVisibility(View.GONE);
			break;
		/*
		 * 返回
		 */
		case R.id.diary_back:
			go(DiaryMainActivity.class);
			finish();
			break;
		/*
		 * 编辑
		 */
		case R.id.diary_edit:
			showDialog();
			break;
		/*
		 * 分享
		 */
		case R.id.diary_share:
			try {
				// Only starts the chain; the share menu appears later through handler messages 2
				// and then 1.
				isPathOK();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		}
	}

	public void getPhoto() {
		// Posted to the handler, so the image composition runs on the main thread after the
		// download thread has set mPhotPath.
		handler.post(new Runnable() {
			public void run() {
				Message msg = new Message();
				msg.what = 1;

				Log.e("chen",
						"-----------------SetImageType(mDiaryType,diaryBean.type):"
								+ SetImageType(mDiaryType, diaryBean.type));
				diaryphotobitmap = getLoacalBitmap(mPhotPath);
				// Types "0" and "1312" are composed without a type icon; other types also get the
				// icon decoded from SetImageType's resource id.
				if (diaryBean.type.equals("0")
						|| diaryBean.type.equals("1312")) {
					twPhotoPath = DiaryUtil.createBitmap(
							DiaryInfoActivity.this, diaryBean.id,
							diaryphotobitmap, diaryBean.time, diaryBean.content);
				} else {
					Bitmap bmp = BitmapFactory.decodeResource(
							mContext.getResources(),
							SetImageType(mDiaryType, diaryBean.type));
					twPhotoPath = DiaryUtil.createBitmap(
							DiaryInfoActivity.this, diaryBean.id,
							diaryphotobitmap, bmp, diaryBean.time,
							diaryBean.content);
				}
				// Message 1, which shows the share menu, is sent only when a share file exists;
				// that is what the share actions depend on.
				if (twPhotoPath != null) {
					handler.sendMessage(msg);
					Log.e("chen", "-----------------getPhoto:" + twPhotoPath);
				}
			}
		});
	}

	/**
	 * Shows progress, then downloads the photo on a background thread. Message 2 is sent only when
	 * a local path came back; otherwise the progress is finished.
	 */
	public void isPathOK() throws ClientProtocolException, IOException {

		showProgress();
		final Message msg = new Message();
		msg.what = 2;
		new Thread(new Runnable() {
			public void run() {
				String path = null;
				try {
					path = DiaryUtil.downloadphoto(diaryBean.photos);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (path != null) {
					// mPhotPath is written before the message goes out, so getPhoto reads the file
					// just downloaded.
					mPhotPath = path;
					handler.sendMessage(msg);
					Log.e("chen", "-----------down------getPhoto:" + mPhotPath);
				} else {
					// finishProgress touches the UI, so it is posted to the main-thread handler
					// rather than called from the worker.
					handler.post(new Runnable() {
						public void run() {
							finishProgress();
						}
					});
				}
			}
		}).start();

	}

	public void showDialog() {

		// Builds a new bottom-anchored dialog each time and replaces the field. Its buttons are
		// wired after show, and onClick handles them.
		dialog = new Dialog(this, R.style.bubble_dialog);
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		dialog.setContentView(R.layout.diaryinfodialog);
		dialogWindow.setAttributes(params);
		dialog.show();
		dialog.findViewById(R.id.editbt).setOnClickListener(this);
		dialog.findViewById(R.id.deltbt).setOnClickListener(this);
		dialog.findViewById(R.id.cancel).setOnClickListener(this);

	}

	public void showOkDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("你确定要删除吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog,
					int whichButton) {
				// Sends the delete endpoint and the JSON body from getStringDate to DeltDiary; the
				// network call runs off the main thread.
				new DeltDiary().execute(
						new String[] { "/rest2/util/delete/diary",
								getStringDate(diaryBean.id) });
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog,
					int whichButton) {
			}
		});
		builder.create().show();
	}

	public void showToast() {
		// Toggles the share menu between GONE and VISIBLE.
		if (diary_menu.getVisibility() == View.GONE) {
			diary_menu.setVisibility(View.VISIBLE);
		} else {
			diary_menu.setVisibility(View.GONE);
		}

	}

	public String getStringDate(String id) {
		StringBuffer sb = new StringBuffer();
		// For an id of 42 this yields {"UtilDiary":{"id":"42"}}; the id is inserted as given.
		sb.append("{\"UtilDiary\":{\"id\":\"").append(id).append("\"}}");
		return sb.toString();
	}

	/*
	 * 返回drawable 获取图片
	 */
	public Drawable getDrawable(View view, String url) {
		// Tags the view with the URL and returns whatever loadDrawable hands back immediately; the
		// callback is empty, so a later load never reaches the view here.
		view.setTag(url);
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(url,
				new ManagerAsyncImageLoader.ImageCallback() {
					public void imageLoaded(
							Drawable imageDrawable,
							String imageUrl) {
					}
				});
		if (cachedImage == null) {
			cachedImage = null;
		}
		return cachedImage;
	}

	/**
	 * Static, so it uses mContext. When the target is this activity, init reads the "path" extra
	 * back.
	 */
	public static void goinfo(MotherNewDiaryBean date, Class<?> to) {
		Intent mIntent = new Intent(mContext, to);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("sendMotherNewDiaryBean", date);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("path", mPhotPath);
		mContext.startActivity(mIntent);
	}

	public Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		// Drawables without an intrinsic size report -1, which createBitmap rejects. An opaque
		// 100x50 drawable gets RGB_565 at 2 bytes per pixel (10,000 bytes), and a translucent one
		// gets ARGB_8888 at 4 bytes (20,000 bytes).
		Bitmap bitmap = Bitmap
				.createBitmap(
						width,
						height,
						drawable.getOpacity() != android.graphics.PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Without bounds the drawable would not know where to draw, so it is stretched to the
		// whole bitmap.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);

		return bitmap;
	}

	class DeltDiary extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			// Posts to params[0] with params[1] as the body, together with the device id and
			// "json".
			HttpResult result = hr.post(params[0], params[1],
					GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			QLog.error("chenshuai", "--------delt diary result---------result:"
					+ result);
			// Only a parsed value of "1" counts as success; any other value leaves the screen open
			// with no message.
			if (DiaryJson.deltDiary(result).equals("1")) {
				QLog.error("chenshuai", "--------delt diary ok---------");
				Toast.makeText(DiaryInfoActivity.this, "---删除日记成功----",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/*
	 * 分享邮件
	 */
	private void initYouJian() {
		// twPhotoPath is non-null here because the share menu is shown only after getPhoto
		// produced it.
		File file = new File(twPhotoPath);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra("subject", file.getName());
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		// A file named x.png falls through to application/octet-stream, and the suffixes .gz and
		// .txt get their own types.
		if (file.getName().endsWith(".gz")) {
			intent.setType("application/x-gzip");
		} else if (file.getName().endsWith(".txt")) {
			intent.setType("text/plain");
		} else {
			intent.setType("application/octet-stream");
		}
		startActivity(intent);
	}

	/*
	 * 分享微博
	 */
	private void initWeiBo() {
		Intent t = new Intent(this, ShareWeiBo.class);
		// ShareWeiBo receives the composed image path under "share_picpath".
		t.putExtra("share_picpath", twPhotoPath);
		startActivity(t);
	}

	/*
	 * 分享微信
	 */
	private void initWeiXin() {

		IWXAPI api = WeiXinUtil.getWXAPIFactoryAndReg(this);
		WeiXinUtil weixin = new WeiXinUtil(this, api);
		// Sends the diary text, the composed local image and the full server photo URL to
		// WeiXinUtil.
		weixin.shareWXWebToGroup("...", diaryBean.content, twPhotoPath,
				GlobalContext.PROJECT_IASK2_IMGSERVER + diaryBean.photos, false);
	}

	/*
	 * 分享微信朋友圈
	 */
	private void initWeiXinQuanZi() {
		IWXAPI api = WeiXinUtil.getWXAPIFactoryAndReg(this);
		new WeiXinUtil(this, api);
	}

}
