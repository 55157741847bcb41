// Stand-in for the Baidu map SDK (outside SDK not served by any registry): the activity a MapView lives in.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	private BMapManager mapManager;

	public boolean initMapActivity(BMapManager manager) {
		this.mapManager = manager;
		return manager != null;
	}

	protected abstract boolean isRouteDisplayed();
}
