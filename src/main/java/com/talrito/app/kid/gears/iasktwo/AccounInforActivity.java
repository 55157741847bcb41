/*
 * Shows and edits the signed-in user's profile: nickname, gender, signature, city, birthday and
 * head picture. onCreate loads the single stored account into curaccoun and fills the views,
 * taking the picture from a local file or from the server. The save button calls backToMyPage,
 * which writes curaccoun to the database at once and sends the text fields. It also uploads the
 * picture when a new one was picked or the last upload failed. Both replies reach mHandler;
 * waitImg and waitText make only the last reply to finish close the progress dialog and leave the
 * screen.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.FetchAccountInforTask;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.ibaby.IbabyActivity;
import com.talrito.app.kid.gears.set.SetNew;
import com.talrito.app.kid.sqlite.bean.IAskAccountBean;
import com.talrito.app.kid.sqlite.dbdao.IAaskAccountDAO;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.BitmapManager;
import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.kid.util.CameraHelp;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.MThumbnailPhoto;
import com.talrito.app.views.MyWheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AccounInforActivity extends BaseScreen implements OnClickListener {
	private TextView city_tv;
	private MyWheelView location, wheel_time;
	/**
	 * Path of a picture picked during this visit; empty means none, which onPostExecute and
	 * backToMyPage both test.
	 */
	private String picpath = "";
	private ImageView headimg;
	private LinearLayout layout_photomenu;
	private TextView gender;
	TextView age_et;

	private EditText nickname_et;
	private EditText signature_et;
	private CameraHelp mSurveyCameraHelp;
	/**
	 * Index 0 is male and 1 is female; the preselected index in onClick and the startsWith("男")
	 * checks that map to "1"/"0" depend on this order.
	 */
	final String[] genderaray = { "男 粑粑", "女 麻麻" };
	/**
	 * The one account record; the views edit its fields and insertData writes it back in onCreate,
	 * backToMyPage and mHandler.
	 */
	private IAskAccountBean curaccoun;
	/**
	 * Whether this extra is null chooses the screen backToForm returns to and the "from" value
	 * passed to IbabyActivity.
	 */
	private String from;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatisticsDAO.insertDataByNumber(mContext, "2102");
		setTopTitle("编辑个人资料", 0, 0, null, R.string.hmc_bc,
				R.drawable.right_button, new OnClickListener() {
					@Override
					public void onClick(View v) {
						backToMyPage();
					}
				}, 0);
		new FetchAccountInforTask().execute(mContext);
		from = getIntent().getStringExtra("from");
		userid = getIntent().getStringExtra("userid");
		setContent(R.layout.iask_account);
		setBackGroud(R.drawable.coment_back);
		mSurveyCameraHelp = new CameraHelp(this);
		mSurveyCameraHelp.setOutputX(100);
		mSurveyCameraHelp.setOutputY(100);
		mSurveyCameraHelp.setAspectX(5);
		mSurveyCameraHelp.setAspectY(5);

		IAaskAccountDAO dao = new IAaskAccountDAO(this);
		curaccoun = dao.fetchAllData();
		dao.close();
		initViews();

		// A non-empty local path whose file exists is shown as a 112x112 thumbnail; if the file is
		// gone, the server image is fetched directly here on the UI thread instead.
		if (curaccoun.headlocalpath != null
				&& curaccoun.headlocalpath.length() > 0) {
			File f = new File(curaccoun.headlocalpath);
			if (!f.exists()) {
				// Requires more than one character here, while the outer test in the else branch
				// accepts one.
				if (curaccoun.headserverpath != null
						&& curaccoun.headserverpath.length() > 1) {
					Bitmap head = BitmapManager.getBitmap(GlobalContext.PROJECT_SERVER
							+ curaccoun.headserverpath);
					if (head != null) {
						headimg.setBackgroundDrawable(null);
						headimg.setImageBitmap(head);
					}
				}
			} else {
				headimg.setBackgroundDrawable(null);
				headimg.setImageBitmap(MThumbnailPhoto.lessBitmapPath(
						curaccoun.headlocalpath, 112, 112));
			}
		} else {
			// With no local path, the server image is downloaded off the main thread and its saved
			// path is written to the database, so later opens read from disk. A picture picked
			// meanwhile is kept.
			if (curaccoun.headserverpath != null
					&& curaccoun.headserverpath.length() > 0) {
				if (curaccoun.headserverpath != null
						&& curaccoun.headserverpath.length() > 1) {
					new AsyncTask<Object, Object, Bitmap>() {
						String path;

						@Override
						protected Bitmap doInBackground(Object... params) {
							Bitmap head = BitmapManager.getBitmap(GlobalContext.PROJECT_SERVER
									+ curaccoun.headserverpath);
							if (head != null) {
								path = saveImgToLocal(GlobalContext.PROJECT_SERVER
										+ curaccoun.headserverpath, 1);
							}
							return head;
						}

						@Override
						protected void onPostExecute(Bitmap head) {
							if (head != null && picpath.length() == 0) {
								headimg.setBackgroundDrawable(null);
								headimg.setImageBitmap(head);
								curaccoun.headlocalpath = path;

								IAaskAccountDAO dao2 = new IAaskAccountDAO(AccounInforActivity.this);
								dao2.insertData(curaccoun);
								dao2.close();
							} else {
								headimg.setBackgroundDrawable(null);
							}
						}
					}.execute();
				}
			}
		}

		nickname_et.setText(curaccoun.nickname);

		// Any value other than "1", including null, is shown as female.
		String genter = "女 麻麻";
		if ("1".equals(curaccoun.gender)) {
			genter = "男 粑粑";
		}
		gender.setText(genter);
		signature_et.setText(curaccoun.signature);
		city_tv.setText(curaccoun.city);

		/** 生日信息 **/
		age_et.setText("");

		if (curaccoun.birthday != null && curaccoun.birthday.length() > 0) {
			// The stored birthday must have at least three dash-separated parts; "2015-3-8" shows
			// as 2015年3月8日 plus the sign CalendarUtil returns for month 3, day 8.
			String[] time = curaccoun.birthday.split("-");
			age_et.setText(time[0]
					+ "年"
					+ time[1]
					+ "月"
					+ time[2]
					+ "日"
					+ CalendarUtil.getConstellation(Integer.parseInt(time[1]),
							Integer.parseInt(time[2])));
			// Rebuilt from the first three parts only, so "2015-03-08-x" is saved back as
			// "2015-03-08".
			curaccoun.birthday = time[0] + "-" + time[1] + "-" + time[2];
		}
		wheel_time = (MyWheelView) findViewById(R.id.accountinfor_wheel_time);
		// Mode 1 here, while the city wheel uses 0; this wheel's callback receives a
		// comma-separated year, month, day.
		wheel_time.setWheelView(1);
		wheel_time.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
					@Override
					public void updataByChanger(String data) {
						// "2015,3,8" becomes the label 2015年3月8日 plus the sign, and birthday
						// "2015-3-8", the same format onCreate reads.
						String[] time = data.split(",");
						age_et.setText(time[0]
								+ "年"
								+ time[1]
								+ "月"
								+ time[2]
								+ "日"
								+ CalendarUtil.getConstellation(Integer
										.parseInt(time[1]), Integer
										.parseInt(time[2])));
						curaccoun.birthday = time[0] + "-" + time[1] + "-"
								+ time[2];
					}
				});
		findViewById(R.id.edit_babyinfor).setOnClickListener(this);
	}

	/**
	 * Downloads purl into /lmyr/photos/iask_head/ on external storage, named after the URL's last
	 * segment with '?' replaced by '_', after deleting any file already there. count 1 retries
	 * once as count 2 on any exception. A URL ending "/b.jpg?v=2" is saved as
	 * ".../iask_head/b.jpg_v=2". A URL with no '/' makes substring(-1) throw on both tries, so ""
	 * is returned.
	 */
	public static String saveImgToLocal(String purl, int count) {
		String filename = "";
		try {
			int index = purl.lastIndexOf("/");
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/lmyr/photos/iask_head/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			filename = dir + purl.substring(index);
			filename = filename.replace("?", "_");
			File outcache = new File(filename);
			if (outcache.exists()) {
				outcache.delete();
			}
			URL url = new URL(purl);
			InputStream in = url.openStream();
			FileOutputStream out = new FileOutputStream(filename);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (count == 1) {
				filename = saveImgToLocal(purl, 2);
			}

		}
		return filename;
	}

	/** Escapes a value for embedding inside a JSON string literal. */
	private static String jsonEscape(String value) {
		// quote adds surrounding quotes and escapes; stripping them lets the caller put the value
		// between its own quotes. a"b becomes a\"b. A null value becomes the text null through
		// String.valueOf.
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * Without a network only a toast is shown and nothing is saved. Otherwise the text request is
	 * always sent and the database is written at once, whatever the server later answers.
	 */
	private void backToMyPage() {
		if (!IsConnent.isConnect(mContext)) {
			Toast.makeText(mContext, "没有网络,请检查", Toast.LENGTH_LONG).show();
			return;
		}
		// imageErr forces a retry after a failed upload, since headlocalpath already equals
		// picpath by then.
		if (imageErr || (picpath.length() > 0 && !picpath.equals(curaccoun.headlocalpath))) {
			new SubmitHead().execute("/files2/portrait/"
					+ curaccoun.serverid + "/jpg", "", mHandler, UPLOAD_HEAD);
			// Set before the upload reply arrives, so the next save does not upload the same
			// picture again unless imageErr is set.
			curaccoun.headlocalpath = picpath;
			waitImg = true;
			showProgress("保存中..");
		}
		curaccoun.nickname = nickname_et.getText().toString();
		String s;
		if (gender.getText().toString().startsWith("男")) {
			s = "1";
		} else {
			s = "0";
		}
		curaccoun.gender = s;
		curaccoun.signature = signature_et.getText().toString();
		curaccoun.city = city_tv.getText().toString();
		// Both flags are raised before any reply can arrive; the progress dialog is shown only
		// once, by whichever branch runs first.
		waitText = true;
		if (!waitImg) {
			showProgress("保存中..");
		}
		/** 接口请求参数 **/
		StringBuffer sb = new StringBuffer("{\"qaUser\":{\"nickname\":\"");
		sb.append(jsonEscape(curaccoun.nickname)).append("\",\"sex\":\"").append(s)
				.append("\",\"birthday\":\"").append(jsonEscape(curaccoun.birthday))
				.append("\",\"region\":\"").append(jsonEscape(curaccoun.city))
				.append("\",\"qmd\":\"").append(jsonEscape(curaccoun.signature))
				.append("\",\"userid\":\"").append(jsonEscape(curaccoun.serverid))
				.append("\"}}");
		new IAskAycTask().execute("/rest2/qa/edit", sb.toString(), mHandler,
				UPLOAD_TEXT);

		// 存入数据库
		IAaskAccountDAO dao = new IAaskAccountDAO(this);
		dao.insertData(curaccoun);
		dao.close();
	}

	private boolean waitImg = false;
	private boolean waitText = false;
	private boolean imageErr = false;
	/**
	 * A message with a null obj returns early and leaves both flags unchanged.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				return;
			}
			if (msg.what == UPLOAD_HEAD) {

				JSONObject obj;
				try {
					obj = new JSONObject((String) msg.obj)
							.getJSONObject("portraitResult");
					String code = IAskParse.getJSString(obj, "code");
					String url = IAskParse.getJSString(obj, "url");
					// On code "1" the returned url becomes headserverpath, the flags clear, and
					// the screen is left only if the text reply is also in; otherwise the text
					// branch leaves it.
					if (code.equals("1")) {
						// 存入数据库
						IAaskAccountDAO dao = new IAaskAccountDAO(
								AccounInforActivity.this);
						curaccoun.headserverpath = url;
						dao.insertData(curaccoun);
						dao.close();

						new FetchAccountInforTask().execute(mContext);
						waitImg = false;
						imageErr = false;
						if (!waitText) {
							Toast.makeText(AccounInforActivity.this, "照片保存成功",
									Toast.LENGTH_LONG).show();
							finishProgress();
							backToForm();
						}
					} else {
						// Marks the picture for upload on the next save even though picpath now
						// equals headlocalpath.
						imageErr = true;
						waitImg = false;
						if (!waitText) {
							finishProgress();
						}
						Toast.makeText(AccounInforActivity.this, "照片保存失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					waitImg = false;
					if (!waitText) {
						finishProgress();
					}
					Toast.makeText(AccounInforActivity.this, "保存失败",
							Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == UPLOAD_TEXT) {
				JSONObject obj;
				try {
					obj = new JSONObject((String) msg.obj)
							.getJSONObject("myResult");
					String code = IAskParse.getJSString(obj, "code");
					// Success leaves the screen only when no picture upload is pending, so
					// whichever reply comes second navigates.
					if (code.equals("1")) {
						waitText = false;
						if (!waitImg) {
							finishProgress();
							Toast.makeText(AccounInforActivity.this, "保存成功",
									Toast.LENGTH_LONG).show();
							backToForm();
						}
					} else {
						waitText = false;
						if (!waitImg) {
							finishProgress();
						}
						Toast.makeText(AccounInforActivity.this, "保存失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					waitText = false;
					if (!waitImg) {
						finishProgress();
					}
					e.printStackTrace();
					Toast.makeText(AccounInforActivity.this, "保存失败",
							Toast.LENGTH_LONG).show();
				}
			}
		}

	};
	private static final int UPLOAD_TEXT = 1;
	private static final int UPLOAD_HEAD = 2;

	/**
	 * Parameters are the upload path, an unused second value, the Handler and the message code.
	 * The file sent is picpath as read when the task runs.
	 */
	class SubmitHead extends AsyncTask<Object, Object, Object> {
		Handler mHandler;
		int msgwhat = -1;

		@Override
		protected Object doInBackground(Object... params) {

			String url = (String) params[0];
			if (params[2] != null) {
				mHandler = (Handler) params[2];
			}
			if (params.length > 3) {
				msgwhat = (Integer) params[3];
			}
			HttpResource hr = new HttpResource();
			HttpResult result = hr.postFile(url, GlobalContext.getDeviceID(),
					"", "wxxr", picpath);

			QLog.debug("SubmitHead   reciver============", result.getResult());
			return result.getResult();
		}

		@Override
		protected void onPostExecute(Object result) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.obj = result;
				if (msgwhat != -1) {
					msg.what = msgwhat;
				}
				// Calls handleMessage directly rather than sending the message, so the reply is
				// handled right away on the UI thread.
				mHandler.handleMessage(msg);
			}
		}
	}

	private void initViews() {
		location = (MyWheelView) findViewById(R.id.select_location_layout);
		headimg = (ImageView) findViewById(R.id.iask_head_btn);
		gender = (TextView) findViewById(R.id.iask_gender);
		nickname_et = (EditText) findViewById(R.id.iask_nick);
		signature_et = (EditText) findViewById(R.id.iask_signature);

		city_tv = (TextView) findViewById(R.id.iask_city);
		age_et = (TextView) findViewById(R.id.iask_age);
		age_et.setOnClickListener(this);

		gender.setOnClickListener(this);
		city_tv = (TextView) findViewById(R.id.iask_city);
		city_tv.setOnClickListener(this);

		findViewById(R.id.iask_account_head).setOnClickListener(this);
		layout_photomenu = (LinearLayout) findViewById(R.id.iask_selphoto);
		layout_photomenu.setFocusable(true);
		layout_photomenu.setFocusableInTouchMode(true);
		findViewById(R.id.photograph).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mSurveyCameraHelp.startCamera(
								"/lmyr/photos/iask_head/", true);
						layout_photomenu.setVisibility(View.GONE);
					}
				});
		findViewById(R.id.album).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSurveyCameraHelp.startPhoto("/lmyr/photos/iask_head/", true);
				layout_photomenu.setVisibility(View.GONE);
			}
		});

		findViewById(R.id.cencel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_photomenu.setVisibility(View.GONE);
			}
		});
		location.setWheelView(0);
		location.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
					@Override
					public void updataByChanger(String data) {
						QLog.debug("data", data);
						// Only the part before "&#&" is used; its comma-separated pieces are
						// joined with a full-width comma, so "X,Y&#&z" shows "X，Y".
						String[] str = data.split("&#&");
						String[] contents = str[0].split(",");
						String result = "";
						for (int i = 0; i < contents.length; i++) {
							if (!"".equals(result)) {
								result += "，";
							}
							result += contents[i];
						}
						city_tv.setText(result);
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iask_gender:
			// Preselects the current gender in the dialog: 0 when the label starts with 男, else 1.
			int item_index = 1;
			if (gender.getText().toString().startsWith("男")) {
				item_index = 0;
			}
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setSingleChoiceItems(genderaray, item_index,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 点击后弹出窗口选择了第几项
									gender.setText(genderaray[which]);
									dialog.cancel();
								}
							}).create();
			alertDialog.show();
			break;
		case R.id.iask_account_head:
			layout_photomenu.setVisibility(View.VISIBLE);
			break;
		case R.id.iask_city:
			location.setMyVisible();
			break;
		case R.id.iask_age:
			if (wheel_time.getMyVisibility() == View.GONE) {
				wheel_time.setMyVisible();
			} else {
				wheel_time.setMyGone();
			}
			break;
		// Passes "2" when this screen was opened with a from extra and "3" when not, then closes
		// this screen.
		case R.id.edit_babyinfor:
			Intent t = new Intent(mContext, IbabyActivity.class);
			if(from!=null){
				t.putExtra("from", "2");
			}else{
				t.putExtra("from", "3");
			}
			go(t);
			finish();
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
	 * 接收返回的图片路径处理
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On success picpath comes from CameraHelp; any Throwable, such as running out of memory,
		// resets it to empty so no upload is tried.
		if (resultCode == RESULT_OK) {
			try {
				picpath = mSurveyCameraHelp.setPicture(requestCode,
						resultCode, data);
			} catch (Throwable e) {
				QLog.debug(TAG, "内存不足===!!!!!!1");
				Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
				picpath = "";
			}
			QLog.debug(TAG, "picpathpicpathpicpath===" + picpath);
		}
		// For request code 25 the head view is refreshed from picpath.
		if (requestCode == 25) {
			headimg.setImageURI(Uri.parse(picpath));
			headimg.setBackgroundDrawable(null);
		}

	}

	/**
	 * Back leaves without saving any edits.
	 */
	@Override
	public void onBackPressed() {
		backToForm();
	}

	/**
	 * With no from extra the user's main page opens with the same userid; otherwise the SetNew
	 * screen is shown.
	 */
	private void backToForm() {
		if (from == null) {
			Intent t = new Intent(mContext, IaskPersonMainPageActivity.class);
			t.putExtra("userid", userid);
			startActivity(t);
			finish();
		} else {
			goAndFinish(SetNew.class, 0L);
		}
	}
}
