package com.talrito.app.kid.gears;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.base.interfacedef.IProgress;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.accountnew.KeepAccountNewActivity;
import com.talrito.app.kid.gears.diarynew.DiaryMainActivity;
import com.talrito.app.kid.gears.iask.event.IAskEventDetailActivity;
import com.talrito.app.kid.gears.iask.event.IAskEventInforActivity;
import com.talrito.app.kid.gears.iask2Bean.IaskActionBean;
import com.talrito.app.kid.gears.iask2Bean.IaskQuestionBean;
import com.talrito.app.kid.gears.iasktwo.CircleTopicActivity;
import com.talrito.app.kid.gears.iasktwo.DocIntroActivity;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.gears.iasktwo.IaskPersonMainPageActivity;
import com.talrito.app.kid.gears.iasktwo.IaskTopicActivity;
import com.talrito.app.kid.gears.iasktwo.SelectQuestionList2Activity;
import com.talrito.app.kid.gears.iasktwo.TopicAndResultActivity;
import com.talrito.app.kid.gears.survey.SurveyMainActivity;
import com.talrito.app.kid.gears.temperature.TemperatureNewActivity;
import com.talrito.app.kid.gears.weiyan.WeiYanMainActivity;
import com.talrito.app.kid.market.MarketBuyActivtiy;
import com.talrito.app.kid.market.MarketDetailActivity;
import com.talrito.app.kid.market.MarketListActivity;
import com.talrito.app.kid.medicalfiles.FilesAddFYActivity;
import com.talrito.app.kid.medicalfiles.FilesAddGMActivity;
import com.talrito.app.kid.medicalfiles.FilesAddKBActivity;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.dbdao.IAaskAccountDAO;
import com.talrito.app.kid.sqlite.dbdao.IAskActiviQuestCacheDAO;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.ResoureUtil;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class BaseScreen extends Activity implements IProgress {

	/**
	 * Frame that holds each screen's own content. setContent replaces its children, and the two
	 * background setters paint it.
	 */
	protected FrameLayout mHolder;
	protected TextView mTitle;
	/**
	 * Shown only by the setTopTitle overload that takes a boolean. Nothing in this class hides it
	 * again.
	 */
	protected TextView remind;
	protected Button mLeft;
	protected Button mRight;
	/**
	 * Holds the application context, not the activity, and is assigned in onCreate. Toasts,
	 * intents and DAOs built from it must not run before then.
	 */
	protected Context mContext;
	protected ImageView show_face;
	/**
	 * Dropdown list under the title. It is wired up by setTitleItems and toggled by clicking the
	 * title.
	 */
	private ListView poptitle;

	private LayoutInflater mLayoutInflater;
	/**
	 * Created lazily on the first showProgress and reused afterwards. onPause hides it and
	 * onDestroy dismisses it.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Static, so every screen shares it. It holds the millisecond time of the last onResume of any
	 * screen, and 0 means no screen has resumed yet.
	 */
	public static long lastactive = 0;

	protected final String TAG = getClass().getSimpleName();

	@Override
	public void onConfigurationChanged(Configuration config) {

		try {
			
			super.onConfigurationChanged(config);
			// Both branches request portrait, so whichever orientation is reported, the screen
			// ends up requesting portrait.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	
			}
		}catch(Exception e) {
			
		}
	}

	/**
	 * Finishes this screen when the "exit" broadcast arrives. onCreate registers it and onDestroy
	 * unregisters it, so every screen still alive at broadcast time closes.
	 */
	private BroadcastReceiver mReceiver2Exit = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			QLog.debug("BaseActivity of " + BaseScreen.this.getClass()
					+ " is finished by Broadcast");
			finish();
		}
	};

	/**
	 * Stays false until setTitleItems runs. The title click listener checks it before toggling the
	 * dropdown.
	 */
	protected boolean haspoptile = false;

	/**
	 * Clears the stored first-in value for the sync screen, then opens registration with
	 * force=true. It uses request code 100, the same code checkLogon uses, so results from both
	 * paths arrive under one code.
	 */
	protected void relogon() {

		// 强制退出
		Toast.makeText(mContext, "您已经在别处登录了，请重新登录",
				Toast.LENGTH_LONG).show();

		MyPrefs.setFirstIn(mContext, "SyncDataActivity", "");
		Intent t = new Intent(mContext, IAskRegActivity.class);
		t.putExtra("force", true);

		startActivityForResult(t, 100);

	}

	/**
	 * An empty stored logon string counts as logged out. In that case this launches registration
	 * and returns false at once, without waiting for the registration result, so callers should
	 * only go ahead when it returns true.
	 */
	public boolean checkLogon() {
		boolean ischecked = false;
		if (IAskMyActionPre.getLogOn(this).length() == 0) {
			startActivityForResult(new Intent(mContext, IAskRegActivity.class),
					100);
			ischecked = false;
			return ischecked;
		}
		ischecked = true;

		return ischecked;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loads the current account into a static field of the main ask screen only while that
		// field is null, so the database read happens once per process and the result is shared by
		// all screens.
		if (IaskMainActivity.curaccoun == null) {
			IAaskAccountDAO dao = new IAaskAccountDAO(this);
			IaskMainActivity.curaccoun = dao.fetchAllData();
			dao.close();
		}
		// The layout must be set before the findViewById calls below. Subclasses add their own
		// views through setContent after super.onCreate returns.
		setContentView(R.layout.nav_content);

		mContext = getApplicationContext();
		mLeft = (Button) findViewById(R.id.left);
		mRight = (Button) findViewById(R.id.right);
		mTitle = (TextView) findViewById(R.id.title);
		remind = (TextView) findViewById(R.id.remind);
		set_downbut = (RelativeLayout) findViewById(R.id.set_downbut);
		mTitle.requestFocus();
		show_face = (ImageView) findViewById(R.id.show_face);
		poptitle = (ListView) findViewById(R.id.poptitle);

		mHolder = (FrameLayout) findViewById(R.id.holder);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		GlobalContext.init(this);

		registerReceiver(mReceiver2Exit, new IntentFilter("exit"));
		// The static routing tables are built only by the first screen created in the process.
		// goAction and checkAction depend on them.
		if (action == null) {
			intitAction();
		}
		
		
	}

	public void setBackGroud(int resid) {
		mHolder.setBackgroundResource(resid);
	}

	/**
	 * Clears any drawable first so the plain color shows through.
	 */
	public void setBackGroudColor(int clor) {
		mHolder.setBackgroundDrawable(null);
		mHolder.setBackgroundColor(clor);
	}

	/**
	 * item and ids are parallel arrays, and every id must parse as a long because getItemId parses
	 * it. sel is the initially selected row. A title click toggles the list and flips the arrow. A
	 * row click resets the arrow to down and passes the parsed id to processSortItemClick, leaving
	 * the list's visibility to the subclass.
	 */
	public void setTitleItems(String[] item, String[] ids, int sel) {
		mTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (haspoptile) {
					if (poptitle.getVisibility() == View.GONE) {
						poptitle.setVisibility(View.VISIBLE);
						mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.title_uparrow, 0);
					} else {
						poptitle.setVisibility(View.GONE);
						mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.title_downarrow, 0);

					}

				}

			}

		});
		mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.title_downarrow, 0);
		haspoptile = true;
		poptitle.setAdapter(new TitleAdaper(item, ids));
		poptitle.setSelection(sel);
		poptitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.title_downarrow, 0);
				processSortItemClick(id);

			}
		});

	}

	/**
	 * Adapter over the label and id arrays. Its row count comes from the label array, and every
	 * row is inflated fresh without reusing convertView.
	 */
	class TitleAdaper extends BaseAdapter {

		private String[] tip;
		private String[] ids;
		LayoutInflater lay;

		TitleAdaper(String[] ptip, String[] pids) {
			tip = ptip;
			ids = pids;
			lay = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {

			return tip.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is the parsed id string, for example "12" gives 12. A non-numeric id
			// throws NumberFormatException when the list asks for it.
			return Long.parseLong(ids[position]);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = lay.inflate(R.layout.poptitle_item, null);
			TextView tv = (TextView) v.findViewById(R.id.poptip_item);
			tv.setText(tip[position]);
			if (poptitle.getSelectedItemPosition() == position) {
				poptitle.setBackgroundResource(R.drawable.title_popsel);
			}
			return v;
		}

	}

	/**
	 * Hook called with the id of the clicked dropdown row. The default does nothing.
	 */
	protected void processSortItemClick(long id) {

	}

	/**
	 * A null listener hides that button with INVISIBLE, which keeps its space in the layout. The
	 * text resource is only applied when a listener is given.
	 */
	public final void setTopNav(int title, int left,
			View.OnClickListener onLeft, int right,
			View.OnClickListener onRight) {
		mTitle.setText(title);
		if (onLeft != null) {
			mLeft.setText(left);
			mLeft.setOnClickListener(onLeft);
			mLeft.setVisibility(View.VISIBLE);
		} else {
			mLeft.setVisibility(View.INVISIBLE);
		}
		if (onRight != null) {
			mRight.setText(right);
			mRight.setOnClickListener(onRight);
			mRight.setVisibility(View.VISIBLE);
		} else {
			mRight.setVisibility(View.INVISIBLE);
		}
	}
	// 重载带图片的标题列表,图片为0不显示
	public final void setTopTitle(int title, int left, int leftPic,
			View.OnClickListener onLeft, int right, int rightPic,
			View.OnClickListener onRight, int titlePic) {

		// A zero resource id means "leave unchanged" for the title-bar, left and right
		// backgrounds. For the labels, zero means no text.
		if (titlePic != 0) {
			set_downbut.setBackgroundResource(titlePic);
		}
		mTitle.setText(title);
		if (onLeft != null) {

			if (left != 0) {
				mLeft.setText(left);
			} else {
				mLeft.setText("");
			}
			if (leftPic != 0) {
				mLeft.setBackgroundResource(leftPic);
			}
			mLeft.setOnClickListener(onLeft);
			mLeft.setVisibility(View.VISIBLE);
		} else {
			mLeft.setVisibility(View.INVISIBLE);
		}
		// 如果没有设定右边按钮的回调,标题区右侧不显示
		if (onRight != null) {
			if (right != 0) {
				mRight.setText(right);
			} else {
				mRight.setText(null);
			}
			if (rightPic != 0) {
				mRight.setBackgroundResource(rightPic);
			}
			mRight.setOnClickListener(onRight);
			mRight.setVisibility(View.VISIBLE);
		} else {
			mRight.setVisibility(View.INVISIBLE);
		}
	}
	// 重载带图片的标题列表,图片为0不显示
	public final void setTopTitle(String title, int left, int leftPic,
								  View.OnClickListener onLeft, int right, int rightPic,
								  View.OnClickListener onRight, int titlePic) {

		if (titlePic != 0) {
			set_downbut.setBackgroundResource(titlePic);
		}
		// Same steps as the int-title overload, except the title is passed as a string.
		mTitle.setText(title);
		if (onLeft != null) {

			if (left != 0) {
				mLeft.setText(left);
			} else {
				mLeft.setText("");
			}
			if (leftPic != 0) {
				mLeft.setBackgroundResource(leftPic);
			}
			mLeft.setOnClickListener(onLeft);
			mLeft.setVisibility(View.VISIBLE);
		} else {
			mLeft.setVisibility(View.INVISIBLE);
		}
		// 如果没有设定右边按钮的回调,标题区右侧不显示
		if (onRight != null) {
			if (right != 0) {
				mRight.setText(right);
			} else {
				mRight.setText(null);
			}
			if (rightPic != 0) {
				mRight.setBackgroundResource(rightPic);
			}
			mRight.setOnClickListener(onRight);
			mRight.setVisibility(View.VISIBLE);
		} else {
			mRight.setVisibility(View.INVISIBLE);
		}
	}
	// 重载带图片的标题列表,图片为0不显示,加错号提示
	public final void setTopTitle(String title, int left, int leftPic,
								  View.OnClickListener onLeft, int right, int rightPic,
								  View.OnClickListener onRight, int titlePic, boolean type) {

		if (titlePic != 0) {
			set_downbut.setBackgroundResource(titlePic);
		}
		mTitle.setText(title);
		if (onLeft != null) {

			if (left != 0) {
				mLeft.setText(left);
			} else {
				mLeft.setText("");
			}
			if (leftPic != 0) {
				mLeft.setBackgroundResource(leftPic);
			}
			mLeft.setOnClickListener(onLeft);
			mLeft.setVisibility(View.VISIBLE);
		} else {
			mLeft.setVisibility(View.INVISIBLE);
		}
		// 如果没有设定右边按钮的回调,标题区右侧不显示
		if (onRight != null) {
			if (right != 0) {
				mRight.setText(right);
			} else {
				mRight.setText(null);
			}
			if (rightPic != 0) {
				mRight.setBackgroundResource(rightPic);
			}
			mRight.setOnClickListener(onRight);
			mRight.setVisibility(View.VISIBLE);
		} else {
			mRight.setVisibility(View.INVISIBLE);
		}

		// true shows the remind view. false leaves it as it was, so once it is shown it stays
		// visible until something else hides it.
		if (type) {
			remind.setVisibility(View.VISIBLE);
		}
	}
	private boolean checkHomeOrAdd(int left){
		return false;
	}

	public final void setTopNav(String title, int left,
			View.OnClickListener onLeft, int right,
			View.OnClickListener onRight) {
		mTitle.setText(title);
		if (onLeft != null) {
			mLeft.setText(left);
			mLeft.setOnClickListener(onLeft);
			mLeft.setVisibility(View.VISIBLE);
		} else {
			mLeft.setVisibility(View.INVISIBLE);
		}
		if (onRight != null) {
			mRight.setText(right);
			mRight.setOnClickListener(onRight);
			mRight.setVisibility(View.VISIBLE);
		} else {
			mRight.setVisibility(View.INVISIBLE);
		}
	}

	// style=0 add back button background
	// style=1 don't add back button background
	public final void setTopNav(int title, int left,
			View.OnClickListener onLeft, int right,
			View.OnClickListener onRight, int style) {
		// The base setTopNav runs first, so the style-0 background and the leading space override
		// what it set. The space is prepended to the current text, so calling this twice adds two
		// spaces.
		setTopNav(title, left, onLeft, right, onRight);

		if ( !checkHomeOrAdd(left)) {
			if (style == 0) {
				mLeft.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.left_button_bg));
				mLeft.setText(" " + mLeft.getText());
			}
		}

		if (onRight != null) {
			checkList(right);
		}
		
	}

	private void checkList(int right) {
	}

	/**
	 * Same as the int-title variant but without the right-button step. style 0 applies the left
	 * background and prefixes a space.
	 */
	public final void setTopNav(String title, int left,
			View.OnClickListener onLeft, int right,
			View.OnClickListener onRight, int style) {
		setTopNav(title, left, onLeft, right, onRight);
		if (style == 0) {
			mLeft.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.left_button_bg));
			mLeft.setText(" " + mLeft.getText());
		}
	}


	public final void setTopNav(String title) {
		mTitle.setText(title);
	}

	/**
	 * Clears the holder, then inflates the layout directly into it, so only the new content
	 * remains.
	 */
	public void setContent(int layout) {
		mHolder.removeAllViews();
		mLayoutInflater.inflate(layout, mHolder);

	}

	/**
	 * Returns the holder's grandparent. This relies on how nav_content nests the holder.
	 */
	public View getMainParent() {

		View view = (View) mHolder.getParent().getParent();
		return view;

	}

	public void setContent(View view) {
		mHolder.removeAllViews();
		mHolder.addView(view);

	}

	/**
	 * Indeterminate and not cancelable. It does nothing when the window is null or the screen is
	 * finishing, and otherwise it reuses the existing dialog instead of creating another.
	 */
	@Override
	public final void showProgress() {
		QLog.debug(TAG, "showProgress=================");
		if (mProgressDialog == null && getWindow() != null
				&& !isFinishing()) {
			QLog.debug(TAG, "showProgress=================22222222");
			mProgressDialog = ProgressDialog.show(this, "",
					ResoureUtil.getResoure().getString(R.string.progres_dialog_loading), true,
					false);
		} else if (getWindow() != null && !isFinishing()) {
			QLog.debug(TAG, "showProgress=================333333");
			mProgressDialog.show();
		}
	}

	/**
	 * On reuse, updates the message of the existing dialog before showing it.
	 */
	public final void showProgress(String tip) {
		QLog.debug(TAG, "showProgress=================1111111111");
		if (mProgressDialog == null && getWindow() != null) {
			mProgressDialog = ProgressDialog.show(this, "", tip, true, false);
		} else if (getWindow() != null) {
			mProgressDialog.setMessage(tip);
			mProgressDialog.show();
		}
	}

	@Override
	public final void finishProgress() {
		// Hides rather than dismisses, so the dialog can be shown again. It is dismissed only in
		// onDestroy.
		if (mProgressDialog != null) {
			mProgressDialog.hide();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Going 24 hours (86,400,000 ms) without resuming any screen sends the user to
		// HomeActivity and finishes this screen. For example, a last resume at T followed by a
		// resume at T plus 25 hours gives 90,000,000 ms, which is over the limit. A zero timestamp
		// skips the check.
		if (lastactive != 0
				&& System.currentTimeMillis() - lastactive > 1000 * 60 * 60 * 24) {
			QLog.debug(getLocalClassName(), "too long not used.....");
			goAndFinish(HomeActivity.class, 20);

		}
		// Updated after the check, so the next resume measures its gap from this one.
		lastactive = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		// Hides the dialog before the activity leaves the foreground.
		finishProgress();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate.
		unregisterReceiver(mReceiver2Exit);
		QLog.debug("BaseActivity.super.onDestroy()");
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	protected void startService(Class<?> to) {
		startService(new Intent(this, to));
	}

	/**
	 * The error container and both text views must exist in the current view hierarchy, either
	 * from nav_content or from the subclass content.
	 */
	protected void showErrorTip(String err, String tip) {
		findViewById(R.id.errtip_div).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_error_text)).setText(err);
		((TextView) findViewById(R.id.tv_error_text2)).setText(tip);
	}

	protected void hidErrorTip() {
		findViewById(R.id.errtip_div).setVisibility(View.GONE);
	}

	/**
	 * 跳转到指定Activity；跳转到IaskMainActivity时先广播"exit"关闭其他页面
	 * 
	 * @param to
	 *            目标Activity
	 */
	public void go(Class<?> to) {
		Intent o = new Intent(this, to);
		// Matches a substring of the target class name. Before starting the target, it broadcasts
		// "exit", which finishes every registered screen, including this one.
		if ( o.getComponent().getClassName().indexOf("IaskMainActivity")!=-1) {
			sendBroadcast(new Intent("exit"));
		}
		startActivity(o);
	}

	/**
	 * 跳转到指定Activty
	 * 
	 * @param to
	 *            目标Activity
	 * @param key
	 *            Key
	 * @param value
	 *            e.g. String,Serializable
	 * */
	public void go(Class<?> to, String key, Serializable value) {
		startActivity((new Intent(this, to)).putExtra(key, value));
	}

	/**
	 * The uri must pass check(), otherwise InvalidParameterException is thrown before any activity
	 * starts.
	 */
	public final void go(Class<?> to, String uri) {
		check(uri);
		startActivity(new Intent(this, to).setData(Uri.parse(uri)));
	}

	public void go(Class<?> to, String uri, Bundle extras) {
		check(uri);
		Intent intent = new Intent(this, to);
		intent.setData(Uri.parse(uri));
		intent.putExtras(extras);
		startActivity(intent);
	}

	public void go(Class<?> to, Bundle extras) {
		Intent intent = new Intent(this, to);
		intent.putExtras(extras);
		startActivity(intent);
	}

	public final void go(Class<?> to, String name, int value) {
		Intent intent = new Intent(this, to);
		intent.putExtra(name, value);
		startActivity(intent);
	}

	public final void go(Class<?> to, String name, long value) {
		Intent intent = new Intent(this, to);
		intent.putExtra(name, value);
		startActivity(intent);
	}

	public final void go(Intent intent) {
		startActivity(intent);
	}

	protected final void check(String url) {
		if (url == null || !url.contains("://")) {
			throw new InvalidParameterException(
					"Pls use ABSOLUTE path for URL");
		}
	}

	/**
	 * Starts the target and then finishes this screen.
	 */
	public final void goAndFinish(Class<?> to, long delay) {
		startActivity(new Intent(this, to));
		finish();
	}

	public void showKeyBorad(EditText editbox) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks the system to show the soft keyboard even without explicit user focus
		// on the box.
		imm.showSoftInput(editbox, InputMethodManager.SHOW_FORCED);
	}

	public void hideKeyBorad(EditText editbox) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editbox.getWindowToken(), 0);
	}

	/**
	 * Static tables shared by all screens. action maps an action prefix to the screen class.
	 * pagram maps an add action to the sel_chanle extra. tag maps an action to a statistics code.
	 * All three are null until the first onCreate.
	 */
	public static Hashtable<String, Class<?>> action;
	public static Hashtable<String, String> pagram;
	public static Hashtable<String, String> tag;
	/**
	 * Title-bar container whose background setTopTitle replaces when titlePic is non-zero.
	 */
	public RelativeLayout set_downbut;

	/**
	 * Routes an action string. Pass one looks for a table key that prefixes paction and, once
	 * logged in, launches only "add"-style actions from the table. An "add"-style action while
	 * logged out only opens registration; otherwise anything it does not launch falls through to
	 * the hard-coded prefix chain below. A null action does nothing.
	 */
	public void goAction(String paction, IaskActionBean pbean) {
		if (paction == null) {

			return;
		}
		boolean process = false;
		// When several keys prefix paction, which one comes first follows Hashtable enumeration
		// order, not the order the keys were inserted.
		Enumeration<String> actions = action.keys();
		while (actions.hasMoreElements()) {
			String key = actions.nextElement();
			if (paction.startsWith(key)) {

				if (!(paction.endsWith("add/") || paction.endsWith("add") || paction.startsWith("tool://ask/add")) || checkLogon()) {
					Intent t = new Intent(mContext, action.get(key));
					String askAdd = "tool://ask/add";
					// Only add-style actions are launched from the table. For any other matching
					// key, the intent built above is dropped, process stays false, and the prefix
					// chain below handles it.
					if (paction.endsWith("add/") || paction.endsWith("add") || paction.startsWith(askAdd)) {

						if (paction.endsWith("add/")) {
							paction = paction.substring(0, paction.length() - 1);
						}
						if (pagram.get(paction) != null)
							t.putExtra("sel_chanle", pagram.get(paction));
						if (pbean != null)
							t.putExtra("data_source", pbean.getShowId());
						if (paction.startsWith(askAdd) && paction.length() > askAdd.length()) {
							String groupid = paction.substring(askAdd.length()+1);
							t.putExtra("iask_groupid", groupid);
							t.putExtra("isnew", "bbb");
						}
						StatisticsDAO.insertDataByNumber(this, tag.get(paction));
						process = true;
						startActivity(t);
						break;
					}

				} else {
					return;
				}

				// only the first matching key is considered
				break;
			}
		}
		if (!process) {

			if (paction.startsWith("tool://article/")) {
				Intent t = new Intent(mContext, MarketBuyActivtiy.class);
				// The part after the prefix becomes a path under the project server's
				// /cmsFile/htm/ folder.
				t.putExtra("open_url", GlobalContext.PROJECT_SERVER + "/cmsFile/htm/"
						+ paction.substring("tool://article/".length()));
				if (pbean != null)
					t.putExtra("data_source", pbean);
				startActivity(t);
				StatisticsDAO.insertDataByNumber(this, "6020");
				return;
			} else if (paction.startsWith("tool://poster/")) {
				Intent t = new Intent(mContext, MarketBuyActivtiy.class);
				t.putExtra("open_url", "http://" + paction.substring("tool://poster/".length()));
				if (pbean != null)
					t.putExtra("data_source", pbean);
				startActivity(t);
				StatisticsDAO.insertDataByNumber(this, "6019");
				return;
			} else if (paction.startsWith("tool://topic/")) {
				Intent t = new Intent(mContext, TopicAndResultActivity.class);
				IaskQuestionBean bean = new IaskQuestionBean();
				bean.setId(paction.substring("tool://topic/".length()));

				t.putExtra("bean", bean);
				startActivity(t);
				StatisticsDAO.insertDataByNumber(this, "6021");
				return;
			} else if (paction.startsWith("tool://group/")) {

				Intent intent = new Intent(mContext, CircleTopicActivity.class);

				intent.putExtra("iask_groupid", paction.substring("tool://group/".length()));

				startActivity(intent);
				StatisticsDAO.insertDataByNumber(this, "6018");

				return;
			
			} else if (paction.startsWith("tool://shoping")) {

				Intent intent = new Intent(mContext, MarketDetailActivity.class);

				intent.putExtra("good_id", paction.substring("tool://shoping".length() + 1));

				startActivity(intent);
				StatisticsDAO.insertDataByNumber(this, "6022");

				return;
			
			}else if (paction.startsWith("tool://shop")) {

				// Opens the list with no extras. No statistics code is recorded here.
				Intent intent = new Intent(mContext, MarketListActivity.class);

				startActivity(intent);

				return;
			
			}else if (paction.startsWith("tool://zht")) {

				Intent intent = new Intent(mContext, SelectQuestionList2Activity.class);
				if (pbean!=null){

					intent.putExtra("iask_zhuanti", pbean.getTitle());

				}
				// Same separator skip as the shop detail case. The bean's title, when present,
				// goes along as the topic name.
				intent.putExtra("iask_groupid", paction.substring("tool://zht".length() + 1));

				startActivity(intent);
				StatisticsDAO.insertDataByNumber(this, "6024");
				return;
				
			} else if (paction.startsWith("tool://activinfo")) {

				Intent intent = new Intent(mContext, IAskEventInforActivity.class);

				intent.putExtra("eventid", paction.substring("tool://activinfo".length() + 1));

				startActivity(intent);
				StatisticsDAO.insertDataByNumber(this, "");
				return;
				
			} else if (paction.startsWith("tool://activshow/")) {

				Intent intent = new Intent(mContext, IAskEventInforActivity.class);

				intent.putExtra("eventid", paction.substring("tool://activshow".length() + 1));

				startActivity(intent);
				StatisticsDAO.insertDataByNumber(this, "");
				return;
				
			} else if (paction.startsWith("tool://activ")) {

				Intent intent = new Intent(mContext, IAskEventDetailActivity.class);

				intent.putExtra("eventid", paction.substring("tool://activ".length() + 1));

				startActivity(intent);
				StatisticsDAO.insertDataByNumber(this, "6023");
				return;
				
			}

			// 成功注册和登录
			if (paction.startsWith("tool://register") || paction.startsWith("tool://login")) {

				if (checkLogon()) {

					Toast.makeText(this, "感谢您的参与，您已经成功注册并登录了", Toast.LENGTH_LONG).show();
					return;
				}
				return;

			}
			
			

		}

	}

	private void intitAction() {
		// Builds fresh tables. A repeated put with the same key replaces the value stored for that
		// key.
		action = new Hashtable<String, Class<?>>();
		pagram = new Hashtable<String, String>();
		tag = new Hashtable<String, String>();

		action.put("tool://register", IAskRegActivity.class);
		action.put("tool://login", IAskRegActivity.class);
		action.put("tool://activ/", IAskRegActivity.class);

		action.put("tool://height/add", SurveyMainActivity.class);
		action.put("tool://weight/add", SurveyMainActivity.class);
		action.put("tool://headGirth/add", SurveyMainActivity.class);

		// Channel names passed to the survey screen for each measurement type.
		pagram.put("tool://height/add", "stature");
		pagram.put("tool://weight/add", "weight");
		pagram.put("tool://headGirth/add", "headsize");

		action.put("tool://temperature/add", TemperatureNewActivity.class);

		action.put("tool://diaper/add", WeiYanMainActivity.class);
		action.put("tool://sleep/add", WeiYanMainActivity.class);
		action.put("tool://feeder/add", WeiYanMainActivity.class);
		action.put("tool://breastMilk/add", WeiYanMainActivity.class);
		action.put("tool://dietary/add", WeiYanMainActivity.class);

		action.put("tool://diary/add", DiaryMainActivity.class);

		// Numeric channel values passed to WeiYanMainActivity for each record type.
		pagram.put("tool://diaper/add", "1");
		pagram.put("tool://sleep/add", "2");
		pagram.put("tool://feeder/add", "3");
		pagram.put("tool://breastMilk/add", "4");
		pagram.put("tool://dietary/add", "5");

		action.put("tool://charge/add", KeepAccountNewActivity.class);
		action.put("tool://disease/add", FilesAddKBActivity.class);
		action.put("tool://medicine/add", FilesAddFYActivity.class);
		action.put("tool://allergic/add", FilesAddGMActivity.class);

		action.put("tool://ask/add", IaskTopicActivity.class);
		action.put("tool://topic", IaskTopicActivity.class);
		action.put("tool://poster", IaskTopicActivity.class);
		action.put("tool://article", IaskTopicActivity.class);
		action.put("tool://group", IaskTopicActivity.class);
		action.put("tool://zht", IaskTopicActivity.class);
		action.put("tool://activinfo", IaskTopicActivity.class);
		action.put("tool://shop", MarketListActivity.class);

		action.put("tool://shoping", MarketDetailActivity.class);
		
		action.put("tool://charge/add", KeepAccountNewActivity.class);
		action.put("tool://disease/add", FilesAddKBActivity.class);
		action.put("tool://medicine/add", FilesAddFYActivity.class);
		action.put("tool://allergic/add", FilesAddGMActivity.class);

		// Keys for add actions have no trailing slash so they match the trimmed paction in
		// goAction. Keys for link actions end with a slash and serve the prefix test in
		// checkAction.
		tag.put("tool://register", "6001");
		tag.put("tool://login", "6002");
		tag.put("tool://feeder/add", "6003");
		tag.put("tool://height/add", "6004");
		tag.put("tool://weight/add", "6005");
		tag.put("tool://headGirth/add", "6006");
		tag.put("tool://temperature/add", "6007");
		tag.put("tool://diaper/add", "6008");
		tag.put("tool://dietary/add", "6009");
		tag.put("tool://breastMilk/add", "6010");
		tag.put("tool://diary/add", "6011");
		tag.put("tool://charge/add", "6012");
		tag.put("tool://disease/add", "6013");
		tag.put("tool://medicine/add", "6014");
		tag.put("tool://allergic/add", "6015");
		tag.put("tool://sleep/add", "6016");
		tag.put("tool://ask/add/", "6017");

		tag.put("tool://group/", "6018");
		tag.put("tool://poster/", "6019");
		tag.put("tool://article/", "6020");
		tag.put("tool://topic/", "6021");
		tag.put("tool://shoping/", "6022");
		tag.put("tool://activ/", "6023");
		tag.put("tool://activinfo/", "6024");
		tag.put("tool://zht/", "6025");
		tag.put("tool://activshow/", "6026");
		tag.put("tool://shop/", "6027");

	}

	public static boolean checkAction(String paction) {
		boolean find = false;
		Enumeration<String> actions = tag.keys();
		while (actions.hasMoreElements()) {
			String key = actions.nextElement();
			if (paction.startsWith(key)) {

				find = true;

				break;

			}
		}
		return find;
	}

	/**
	 * Adds the unread cache entries of types "2" and "1", and returns true if the sum is above
	 * zero.
	 */
	public boolean hasnewAction() {
		IAskActiviQuestCacheDAO dao = new IAskActiviQuestCacheDAO(mContext);
		int newans = dao.fetchUnreadDataByTypeSize("2");
		int newask = dao.fetchUnreadDataByTypeSize("1");
		dao.close();
		return (newans + newask > 0);
	}
	/**
	 * Opens the page only when logged in. Otherwise checkLogon opens registration.
	 */
	public void goPersonPage(String userId,String name,boolean isdoc) {
		if (checkLogon()){
			goPersonPage(this, userId, name, isdoc);
		}
	}
	
	public static void goPersonPage(Activity pcontent,String userId,String name,boolean isdoc){
			// The parse runs before the doctor branch, so a non-numeric userId throws
			// NumberFormatException even for doctors.
			long id = Long.parseLong(userId);
			if (isdoc) {
				Intent t = new Intent(pcontent, DocIntroActivity.class);
				t.putExtra("docpage_byid", userId);
				pcontent.startActivity(t);
				return;
			}
			// Ids strictly between the two bounds, and names containing the marker text, open
			// nothing. Every other non-doctor id opens the personal page. For non-doctors, name
			// must not be null.
			if (id > 5601323 && id < 5602001) {} 
			else if (name.indexOf("匿名")!=-1) {
				
			}
			else {
				Intent t = new Intent(pcontent, IaskPersonMainPageActivity.class);
				t.putExtra("userid", userId);
				pcontent.startActivity(t);

			}
		}

}
