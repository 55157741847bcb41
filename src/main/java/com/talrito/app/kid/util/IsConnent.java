/*
 * Answers three availability questions: whether ApnUtil reports a connection, whether the GPS
 * provider is enabled, and whether the map class can be loaded.
 */
package com.talrito.app.kid.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * 网络、GPS 与地图组件是否可用。
 */
public class IsConnent {

	/** 当前是否有连上的网络 */
	public static boolean isConnect(Context context) {
		return ApnUtil.isActivityApnConnected(context);
	}

	/** GPS 是否打开 */
	public static boolean isOpenGPS(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** 地图组件（百度地图 SDK）是否在：有时显示地图，没有时显示列表 */
	public static boolean isMapAddOn() {
		try {
			Class.forName("com.baidu.mapapi.MapActivity");
			return true;
		} catch (Throwable e) {
			return false;
		}
	}
}
