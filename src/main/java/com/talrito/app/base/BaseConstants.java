package com.talrito.app.base;

import com.talrito.app.kid.util.AccountPrefs;

/** 应用共用的常量 */
public class BaseConstants {
	/** 本机账号（access token）所在的 SharedPreferences */
	public static final String ACCOUNT_PREFS = AccountPrefs.PREFS_NAME;
}
