// Stand-in for the cell-ID network location service (outside web service, not reachable here): gives the last passive fix, city unknown.
package com.talrito.app.kid.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 基站定位：真实服务按基站（CellIDInfo）向外部定位服务查询经纬度与城市。
 * 这里没有那个服务，只取系统最近一次被动定位；city 为查到的城市，查不到为 ""。
 */
public class NetLocation {

	public static String city = "";

	public static Location getLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		try {
			return lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}
}
