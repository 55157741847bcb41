// Stand-in for the Baidu map SDK (outside SDK not served by any registry): the engine handle; no key check, its location manager hands on to the system's.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final Context context;
	private MKLocationManager locationManager;

	public BMapManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * The key and listener are ignored here; the SDK checks the key and reports the result through
	 * the listener's onGetPermissionState.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		locationManager = new MKLocationManager(context);
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}

	public boolean start() {
		if (locationManager != null) {
			locationManager.start();
		}
		return locationManager != null;
	}

	public boolean stop() {
		if (locationManager != null) {
			locationManager.stop();
		}
		return locationManager != null;
	}

	public void destroy() {
		stop();
		locationManager = null;
	}
}
