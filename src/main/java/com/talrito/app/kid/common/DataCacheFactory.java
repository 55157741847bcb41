/*
 * Lazily creates one shared DataCache. The synchronized getter guards its creation, and the other
 * three getters delegate to it.
 */
package com.talrito.app.kid.common;

import android.content.Context;

/** 取得应用唯一的 DataCache（四个名字各调用处都有用）。 */
public class DataCacheFactory {

	private static DataCache cache;

	public static synchronized DataCache getDataCache(Context context) {
		if (cache == null) {
			// The application context is used so the single instance never holds on to an
			// activity.
			cache = new DataCache(context.getApplicationContext());
		}
		return cache;
	}

	public static DataCache getCache(Context context) {
		return getDataCache(context);
	}

	public static DataCache getImageCache(Context context) {
		return getDataCache(context);
	}

	public static DataCache getInstance(Context context) {
		return getDataCache(context);
	}
}
