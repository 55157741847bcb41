/*
 * Provides screen size lookups that prefer the sizes stored on KidApp and fall back to the display
 * metrics of the global context. It also has helpers to show and hide the soft keyboard, and a
 * check of which activity is on top of the most recent task.
 */
package com.talrito.app.kid.util;

import java.util.List;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;

/**
 * 手机屏幕、软键盘与前台界面的工具。
 */
public class MobileUtils {

	public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** 屏幕宽（像素），KidApp 启动时量得 */
	public static int getScreenWidthIntPx() {
		// KidApp's value is used only when it is positive, so before it has been measured the live
		// display metrics are used.
		return KidApp.SCREEN_WIDTH > 0 ? KidApp.SCREEN_WIDTH
				: getDeviceDisplayMetrics(GlobalContext.mContext).widthPixels;
	}

	/** 屏幕高（像素） */
	public static int getScreenHeightIntPx() {
		return KidApp.SCREEN_HEIGHT > 0 ? KidApp.SCREEN_HEIGHT
				: getDeviceDisplayMetrics(GlobalContext.mContext).heightPixels;
	}

	public static void hideKeyBorad(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyBorad(View view) {
		// Focus is requested first because the input method is shown for the focused view.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 前台界面是否是 className（全名，或不带包名的类名）。
	 */
	public static boolean isTopActivy(String className) {
		ActivityManager am = (ActivityManager) GlobalContext.mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is requested, and its top activity's class name is compared.
		List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
		if (info == null || info.size() == 0 || info.get(0).topActivity == null) {
			return false;
		}
		String top = info.get(0).topActivity.getClassName();
		// Matches either the full name or any class ending in "." plus the given simple name: a
		// top activity of "a.b.HomeActivity" matches "HomeActivity".
		return top.equals(className) || top.endsWith("." + className);
	}
}
