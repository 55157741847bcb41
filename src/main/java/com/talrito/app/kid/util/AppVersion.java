/*
 * Reads the app's version name and converts dp to pixels. Both go through GlobalContext.mContext,
 * which must be set before any call.
 */
package com.talrito.app.kid.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talrito.app.base.GlobalContext;

/**
 * 版本名、屏幕宽度与 dp 换算（按当前屏幕密度）。
 */
public class AppVersion {

	private static float density() {
		return GlobalContext.mContext.getResources().getDisplayMetrics().density;
	}

	public static int dip2px(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10.3 dp at density 2 gives
		// 20.6 + 0.5 = 21.1, so 21.
		return (int) (dp * density() + 0.5f);
	}

	public static int dpToPx(float dp) {
		return dip2px(dp);
	}

	/** 本应用的版本名（清单的 versionName） */
	public static String getVersionName() {
		try {
			Context c = GlobalContext.mContext;
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string signals that the package lookup failed.
			return "";
		}
	}

	public static int getScreenWidth() {
		return MobileUtils.getScreenWidthIntPx();
	}
}
