/*
 * Acts as the launch screen. It copies some login values from shared preferences into the
 * LogonCookeDao record, marks the client as started, and queues moving voice entries to the diary
 * once. If the stored show-new value equals KidConfig.CLIENT_VERSION, it shows a splash image and
 * opens HomeActivity after 800 ms. Otherwise it shows a guide gallery of five images; swiping away
 * from the last one opens home and records the version, so later starts take the splash path. Each
 * resume may start background tasks for client start, push token upload and install type,
 * depending on connectivity and stored values.
 */
package com.talrito.app.kid.gears;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.asnyctask.AsyncInstalType;
import com.talrito.app.base.asnyctask.AsyncMoveVoiceToDiary;
import com.talrito.app.base.asnyctask.AsyncStratClient;
import com.talrito.app.base.asnyctask.UptoServerPushToken;
import com.talrito.app.constant.KidConfig;
import com.talrito.app.kid.R;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.prefs.StartClientPre;
import com.talrito.app.kid.prefs.UpdatePrefs;
import com.talrito.app.kid.sqlite.bean.IAskAccountBean;
import com.talrito.app.kid.sqlite.bean.LogonRect;
import com.talrito.app.kid.sqlite.dbdao.IAaskAccountDAO;
import com.talrito.app.kid.sqlite.dbdao.LogonCookeDao;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.views.AdvGallery;

import java.util.Calendar;

public class WelcomeActivity extends Activity {
	public static final String TAG = "Welcome";

	private AdvGallery gallery;
	/**
	 * True only while the current touch began with the last guide image selected; it is cleared
	 * once the swipe has fired.
	 */
	private boolean end;

	/**
	 * The guide images in gallery order; the array's length decides which position counts as the
	 * last.
	 */
	final int[] navigation_res = { R.drawable.welcomebj_01,
			R.drawable.welcomebj_02, R.drawable.welcomebj_03,
			R.drawable.welcomebj_04, R.drawable.welcomebj_05};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values stay 0, so the branch below reads the "lamayuerApp" preferences and stages
		// today's date under "loginday".
		int readVersion = 0;
		int firstLogin = 0;
		SharedPreferences settings = null;
		SharedPreferences.Editor editor = null;
		try  {
			if (firstLogin == 0) {
				if (readVersion == 0) {
					settings = GlobalContext.mContext.getSharedPreferences(
							"lamayuerApp", 0);
					editor = settings.edit();
					// Calendar months start at 0, hence the +1, and the date parts are not
					// zero-padded.
					Calendar calendar = Calendar.getInstance();
					editor.putString(
							"loginday",
							calendar.get(Calendar.YEAR) + "-"
									+ (calendar.get(Calendar.MONTH) + 1) + "-"
									+ calendar.get(Calendar.DATE));
				} else {
					editor = settings.edit();
				}
			}
			
			// Fills the stored logon record from preferences. A non-numeric "shownew" throws
			// NumberFormatException, and the empty catch swallows it along with any other failure
			// here, so the rest of onCreate still runs.
			LogonCookeDao logondao = new LogonCookeDao(GlobalContext.mContext);
			LogonRect logbean=logondao.fetchAllData();
			logbean.welcome=settings.getString("shownew", "");
			logbean.logon=settings.getString("logon", "");
			logbean.cooket=settings.getString("jsesion", "");
			logbean.syncdata=settings.getString("firstSyncDataActivity", "");
			
			// The record is inserted and "shownew" is set to "20" only when it holds a number
			// below 20, so later starts skip the copy. The staged "loginday" is written only by
			// this commit.
			if (logbean.welcome.length() > 0) {
				if (Integer.parseInt(logbean.welcome) <20) {
					logondao.insertData(logbean);
					editor.putString("shownew", "20");
					editor.commit();
				}
			}
			logondao.close();
		} catch (Exception e) {
			
		}
		 StartClientPre.setStartClient(this, "start");

		// The flag is set right after the task is started, so later launches skip the move even if
		// that task has not finished.
		if (MyPrefs.getViceToDairy(this) == null) {
			new AsyncMoveVoiceToDiary().execute(new Context[]{this});
			MyPrefs.setViceToDairy(this);
		}

		// A show-new value equal to the current client version means the guide was already
		// completed for this version.
		if (KidConfig.CLIENT_VERSION.equals(MyPrefs.getShowNew(this))) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setBackgroundResource(R.drawable.welcome);
			setContentView(imageView);

			// A one-shot Handler delays the switch to home by 800 ms so the splash image stays
			// visible.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					goHomeActivity();
				}
			}.sendEmptyMessageDelayed(0, 800);

		} else {
			// A shortcut request is broadcast only when the launcher query finds no row with the
			// app's title.
			if (!hasShortcut()) {
				createShortCut();
			}
			setContentView(R.layout.show_new);
			UpdatePrefs.setForceUpdate(this, 1.0F);
			gallery = (AdvGallery) findViewById(R.id.shownew);
			end = false;
			gallery.setOnTouchListener(new View.OnTouchListener() {
				private float startx;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN) {
						startx = event.getX();
						// "end" is set at touch-down, so a swipe only counts if it began on the
						// last image.
						if (gallery.getSelectedItemPosition() == navigation_res.length - 1) {
							end = true;
						} else {
							end = false;
						}
					}
					if (action == MotionEvent.ACTION_MOVE) {
						// A leftward drag of over 100 px from the last image opens home once
						// and records the version, so the guide isn't shown again for it.
						if (startx - event.getX() > 100 && end) {
							Intent intent = new Intent(WelcomeActivity.this,
									HomeActivity.class);
							startActivity(intent);
							finish();
							end = false;
							MyPrefs.setShowNew(WelcomeActivity.this,
									KidConfig.CLIENT_VERSION);
						}
					}
					// Returning false lets the gallery still handle each event, so normal
					// scrolling keeps working.
					return false;
				}
			});
			ImaAdapter adapter = new ImaAdapter(navigation_res, 0, false, true);
			gallery.setAdapter(adapter);
			gallery.setSelection(0);

		}
	}

	private void goHomeActivity() {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void createShortCut() {
		Intent shortcutIntent = new Intent();
		shortcutIntent.setClass(getApplicationContext(),
				WelcomeActivity.class); 
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// With "duplicate" set to false, the launcher is asked not to add a second shortcut with
		// the same name.
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name)); // 快捷方式的标题
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(),R.drawable.icon); // 快捷方式的图标
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		sendBroadcast(intent);
	}

	/**
	 * Looks in the launcher settings favorites for a row titled with the trimmed app name. A null
	 * cursor or zero rows both count as no shortcut.
	 */
	private boolean hasShortcut() {
		boolean isInstallShortcut = false;
	
		final ContentResolver cr = getContentResolver();

		final String AUTHORITY = "com.android.launcher.settings"; 
		final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true"); 

		Cursor cursor = cr.query(CONTENT_URI, new String[] {"title","iconResource" }, "title=?",
				new String[] {getString(R.string.app_name).trim()}, null);

		if (cursor != null && cursor.getCount() > 0) {
			isInstallShortcut = true;
		}
		return isInstallShortcut; 
	}
	
	/**
	 * Supplies one full-size ImageView per drawable id, taking the id at the same position. A new
	 * view is made on every call, and getItem returns null, so only positions identify items.
	 */
	public class ImaAdapter extends BaseAdapter {
		private int[] res; 
		
		
		ImaAdapter(int[] res, int rowIndex, boolean loop, boolean isNav) {
			this.res = res; 
		}

		@Override
		public int getCount() {
			return res.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			imageView = new ImageView(WelcomeActivity.this);
			Gallery.LayoutParams params = new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
			imageView.setLayoutParams(params);

			imageView.setBackgroundDrawable(getResources().getDrawable(res[position]));
			return imageView;
		}

	}
	/**
	 * Maps a version value to a tip string: exactly 26 gives "3.4", and any other value, e.g. 27,
	 * gives "3.5".
	 */
	public static String getNewVersonTip(float newversion) {
		if (newversion == 26) {
			return "3.4";
		} else {
			return "3.5";
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		 // The if without braces guards only AsyncStratClient, which runs for a non-empty
		 // serverid. The push token upload runs on every connected resume and sends "" when
		 // serverid is null.
		 if(IsConnent.isConnect(this)){
				IAaskAccountDAO dao=new IAaskAccountDAO(this);
				IAskAccountBean bean=dao.fetchAllData();
				dao.close();
				if(bean.serverid!=null&&bean.serverid.length()>0)
				new AsyncStratClient().execute(new Context[]{this.getBaseContext()});
				new UptoServerPushToken().execute(this, (bean.serverid==null?"":bean.serverid));
			}
		// This task runs on each resume, with or without a connection, while the stored install
		// type differs from KidConfig.CLIENT_VERSION.
		if (!UpdatePrefs.getInstallType(this).equals(KidConfig.CLIENT_VERSION)) {
		new AsyncInstalType().execute(new Context[]{this.getBaseContext()});
		}
	}

}
