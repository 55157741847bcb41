// Stand-in for the Baidu map SDK (outside SDK not served by any registry): receives the fixes of MKLocationManager.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
