/*
 * Sets up process-wide state when the app starts. onCreate classifies the screen once into static
 * size fields and installs this object as the default uncaught-exception handler. It then runs the
 * database upgrade and the resource, GlobalContext and logging setup. Other code reaches the
 * single instance through getInstance, which the constructor sets, so it is null only before the
 * framework builds the application. getLocation starts BMapManager with this object as its
 * location listener, and onLocationChanged stops and destroys that manager once a non-null fix
 * arrives.
 */
package com.talrito.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKLocationManager;
import com.talrito.app.base.AppActivityManager;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.BabyProfileBean;
import com.talrito.app.kid.beans.ProfileBean;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.DataBaseUpdate;
import com.talrito.app.kid.util.MobileUtils;
import com.talrito.app.kid.util.ResoureUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class KidApp extends Application implements Thread.UncaughtExceptionHandler, LocationListener{

	static int  count =0;
	private static KidApp instance;
	public static int SCREEN_WIDTH = -1;
	public static int SCREEN_HEIGHT = -1;
	public static final int SCREEN_SMALL = 1;
	public static final int SCREEN_BIG = 2;
	public static final int SCREEN_NORMAL = 3;
	/**
	 * Stays -1 until onCreate classifies the screen; 0 is also treated as not yet classified.
	 */
	public static int SCREEN_TYPE = -1;
	public static String IMAGE_TYPE = "m";
	public static int share_data_twoimg_wid = 0;
	public static int share_data_twoimg_hei = 0;
	public static int share_data_threeimg_topwid = 0;
	public static int share_data_threeimg_tophei = 0;
	public static int share_data_threeimg_botwid = 0;
	public static int share_data_threeimg_bothei = 0;
	public static int share_data_oneimg_wid = 0;
	public static int share_data_oneimg_hei = 0;
	public static int share_data_oneimg_wid_big = 0;
	public static int share_data_oneimg_hei_big = 0;
	/**
	 * Set in onCreate from the screen height: 480 for heights up to 800 pixels, 780 for anything
	 * taller.
	 */
	public static int gift_hight_big = 0;
	public int gridview_item_gift_height = 0;
	private float scaleDensity;
	private BMapManager mapManager;

    /**
     * Created while the framework constructs the application on the main thread, so runnables
     * posted through runOnUIThread run on the main thread.
     */
    private Handler handler = new Handler ();

    public void runOnUIThread (Runnable runnable) {
        handler.post (runnable);
    }

	public boolean isRefreshDataForLoginFoce = false;
	public boolean isFromSyncDataReceiver = false;

	public KidApp() {
		instance = this;
	}

	private final AppActivityManager activityManager = new AppActivityManager();

	public AppActivityManager getActivityManager() {
		return activityManager;
	}

	/** 当前在前台的页面（弱引用） */
	private WeakReference<Activity> currentActivity;

	/**
	 * Only a weak reference is kept, so a finished activity can still be garbage-collected.
	 */
	public void setCurrentActivity(Activity activity) {
		currentActivity = new WeakReference<Activity>(activity);
	}

	/** 登录用户（/api/v1）缓存的个人资料与宝宝资料，没有时为 null */
	private ProfileBean profile;
	private BabyProfileBean babyProfile;

	public ProfileBean getProfile() {
		return profile;
	}

	public BabyProfileBean getBabyProfile() {
		return babyProfile;
	}

	public static KidApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Classify the screen once and pick the image sizes for it
		if (SCREEN_TYPE == -1 || SCREEN_TYPE == 0) {
			// Static fields keep their values for the life of the process, so the guard above lets
			// a repeated onCreate skip this block.
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			SCREEN_WIDTH = display.getWidth();
			SCREEN_HEIGHT = display.getHeight();

			// Example: a 1280-pixel-tall screen fails the first test and gets 780, as does any
			// other height above 800.
			if (SCREEN_HEIGHT <= 800) {
				gift_hight_big = 480;
			} else if (SCREEN_HEIGHT == 1280) {
				gift_hight_big = 780;
			} else {
				gift_hight_big = 780;
			}

			// Only an exact width of 320 counts as small. A width of 480 falls to normal (160 and
			// 360), and 720 or 1080 counts as big (240 and 400).
			if (SCREEN_WIDTH == 320) {
				SCREEN_TYPE = SCREEN_SMALL;
				IMAGE_TYPE = "m";

				share_data_oneimg_wid = 160;
				share_data_oneimg_hei = 160;
				share_data_oneimg_wid_big = 160;
				share_data_oneimg_hei_big = 160;
			} else if (SCREEN_WIDTH >= 720) {
				SCREEN_TYPE = SCREEN_BIG;
				IMAGE_TYPE = "L";

				share_data_oneimg_wid = 240;
				share_data_oneimg_hei = 240;
				share_data_oneimg_wid_big = 400;
				share_data_oneimg_hei_big = 400;

			} else {
				IMAGE_TYPE = "m";
				SCREEN_TYPE = SCREEN_NORMAL;

				share_data_oneimg_wid = 160;
				share_data_oneimg_hei = 160;
				share_data_oneimg_wid_big = 360;
				share_data_oneimg_hei_big = 360;
			}
		}

		// From here on, any uncaught exception on a thread with no handler of its own ends the
		// process through uncaughtException.
		Thread.setDefaultUncaughtExceptionHandler (this);
		
		DataBaseUpdate.updateDatabaseTo2(this);
		
		ResoureUtil.intiResoure(getResources());
		
		GlobalContext.init(this);
		
		QLog.init();
		scaleDensity = MobileUtils.getDeviceDisplayMetrics(this).density;


    }

    /**
     * mapManager stays null until this runs, so a fix that arrives earlier is only logged. The key
     * passed to init comes from the bdmap_key string resource.
     */
    private void getLocation(){
        mapManager = new BMapManager(this);
        mapManager.init(getResources().getString(R.string.bdmap_key), new MKGeneralListener() {
            @Override
            public void onGetPermissionState(int arg0) {
            }

            @Override
            public void onGetNetworkState(int arg0) {
            }
        });
        MKLocationManager mLocationManager = mapManager.getLocationManager();
        mLocationManager.requestLocationUpdates(this);
        mapManager.start();
    }

	public float getScaleDensity(){
		return scaleDensity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Records the crash through MyPrefs and logs the exception and each stack frame. It then
		// ends the process with status 2 rather than handing the throwable to any earlier default
		// handler.
		ex.printStackTrace ();
		MyPrefs.increateForceExit(this);
		
		StackTraceElement[] se = ex.getStackTrace();
		QLog.error("KidApp  uncaughtException"+ex.toString());
		for(int i = 0; i<se.length;i++)
		{
			QLog.error("KidApp",se[i].toString());
		}
		System.exit(2);
	
	}
	
	/**
	 * True only when the top activity of the most recent task belongs to "com.talrito.app.kid"; an
	 * empty task list gives false.
	 */
	public static boolean isTopActivity(Context context){
		String mypackage = "com.talrito.app.kid";
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
		return info.size() > 0 && mypackage.equals(info.get(0).topActivity.getPackageName());
	}
	
	public boolean isRefreshDataForLoginFoce() {
		return isRefreshDataForLoginFoce;
	}
	
	public void setRefreshDataForLoginFoce(
			boolean isRefreshDataForLoginFoce) {
		this.isRefreshDataForLoginFoce = isRefreshDataForLoginFoce;
	}

	public boolean isFromSyncDataReceiver() {
		return isFromSyncDataReceiver;
	}
	
	public void setFromSyncDataReceiver(boolean isFromSyncDataReceiver) {
		this.isFromSyncDataReceiver = isFromSyncDataReceiver;
	}

    @Override
    public void onLocationChanged(Location location) {
        // Stop the map manager once a location has arrived
        if (mapManager != null && location != null){
            mapManager.stop();
            mapManager.destroy();
        }
        QLog.debug("AAAAAAAAAAAAAAAAAAA", "BBBBBBBBBBBBBB");

    }
}
