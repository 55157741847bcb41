package com.talrito.app.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 保存全局变量，比如Context等
 */
public class GlobalContext {
	/* Global context object */
	public static Context mContext;

	/* Remember Reference */
	private static TelephonyManager mTelephonyManager; // Global variable
	private static String mDeviceID; // Global variable
	private static String mVersionCode;
	
	

	public static String PROJECT_SERVER;
	public static String PROJECT_SERVER_PHASE2;
	public static String  PROJECT_XYSERVER;
	public static String CONTENT_SERVER ;
	public static String DOWNLOAD_URI;
	public static String MAP_ICON_PATH;
	public static String NET_LOCATION_URI;
	public static String PROJECT_IASK2_IMGSERVER = "http://img.kidcare.example";
	
	/*
	 * Initializes once: application context, TelephonyManager, deviceID,
	 * server addresses from server.properties and versionCode.
	 * */
	public static void init(Context context) {
		// Runs once per application: later calls from its activities are ignored (a host that
		// makes a new application, as a test runner does, inits again). The application context
		// is kept so that no Activity is held by this static field.
		if(mContext==null || mContext!=context.getApplicationContext()){
			mContext = context.getApplicationContext();
			mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			mDeviceID = mTelephonyManager.getDeviceId();
		    mConfig = new Properties();
	 // get properties from assets
		    try {
				// The keys server, magnolia, download, server2, xywy2, imgpath and netlocation must all be
				// present, because trim() is called on each value and only IOException is caught.
				mConfig.load(mContext.getAssets().open("server.properties"));
				PROJECT_SERVER = mConfig.getProperty("server").trim(); 
				QLog.debug("PROJECT_SERVER from props: "+ PROJECT_SERVER);
				CONTENT_SERVER = mConfig.getProperty("magnolia").trim(); 
				QLog.debug("CONTENT_SERVER from props: "+ CONTENT_SERVER);
				DOWNLOAD_URI = mConfig.getProperty("download").trim();
				 QLog.debug("DOWNLOAD_URI from props: "+DOWNLOAD_URI);
				 PROJECT_SERVER_PHASE2 = mConfig.getProperty("server2").trim(); 
					QLog.debug("PROJECT_SERVER_PHASE2 from props: "+ PROJECT_SERVER_PHASE2);
					PROJECT_XYSERVER =  mConfig.getProperty("xywy2").trim(); 
						QLog.debug("PROJECT_XYSERVER from props: "+  PROJECT_XYSERVER);
				 // Derived from download: a download value of d gives d + "/maps/".
				 MAP_ICON_PATH = DOWNLOAD_URI+"/maps/";
				 
				 // Replaces the built-in default only when the file loads; after an IOException
				 // the default stays.
				 PROJECT_IASK2_IMGSERVER = mConfig.getProperty("imgpath").trim(); 
				 NET_LOCATION_URI = mConfig.getProperty("netlocation").trim();
			} catch (IOException e) {
				// After a load failure the server fields stay null and init still goes on to read
				// versionCode.
				e.printStackTrace();
			}
			try {
				// Turned into a String by concatenation, so versionCode 12 gives "12". It stays
				// null if the package is not found.
				mVersionCode = ""
						+ mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// AppConfig reads the server addresses above when it first loads; a new application keeps it in step
			com.talrito.app.config.AppConfig.appContext = mContext;
		}
	}

	/**
	 * 打开assets中的文件，失败时返回null
	 */
	public static InputStream getAssetsStream(String cert) {
	    // Returns null when the asset cannot be opened; the caller closes the stream.
	    InputStream is = null;
		try {
			is = mContext.getAssets().open(cert);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
	
	// 用于发通知消息广播
	public static void sendBroadcast(String msg) {
		mContext.sendBroadcast(new Intent(msg));
	}
	
	public static void exit(){
		// Receivers listening for the "exit" action decide what exiting means.
		mContext.sendBroadcast(new Intent("exit"));
	}

	/*
	 * Get Global Variable --------------------------------------------------
	 */
	public static String getDeviceID() {
		return mDeviceID;
	}

	public static String getVersionCode() {
		return mVersionCode;
	}

	private static Properties mConfig;
	
}
