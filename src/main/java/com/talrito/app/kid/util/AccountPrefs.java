/*
 * Wraps one SharedPreferences file that holds the login reply. saveLoginInfo writes all four keys
 * after a login. The instance methods derive login and guest state from the stored token and actor
 * type, and getLoginInfo rebuilds a RegisterPhonebean from the file. The access token alone
 * decides whether anyone is logged in.
 */
package com.talrito.app.kid.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrito.app.config.AppConfig;
import com.talrito.app.kid.beans.RegisterPhonebean;

/**
 * /api/v1 账号的保存处（SharedPreferences）：登录回复 RegisterPhonebean 的 access_token、actor_id、
 * actor_type、refresh_token。没有 access token 即未登录；匿名账号（actor_type anonymous）为游客。
 */
public class AccountPrefs {

	public static final String PREFS_NAME = "account";
	static final String KEY_TOKEN = "access_token";
	static final String KEY_ACTOR_ID = "actor_id";
	static final String KEY_ACTOR_TYPE = "actor_type";
	static final String KEY_REFRESH = "refresh_token";

	private final SharedPreferences prefs;

	public AccountPrefs(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Opens a differently named preferences file through AppConfig.appContext, which must already
	 * be set when this constructor runs.
	 */
	public AccountPrefs(String prefsName) {
		prefs = AppConfig.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public String getAccessToken() {
		// A missing key comes back as an empty token, which isNotLoggedIn treats as logged out.
		return prefs.getString(KEY_TOKEN, "");
	}

	/** 当前账号的 actor id，未登录为 null */
	public String getUserId() {
		return isNotLoggedIn() ? null : prefs.getString(KEY_ACTOR_ID, null);
	}

	public boolean isNotLoggedIn() {
		return getAccessToken().length() == 0;
	}

	public boolean isGuest() {
		// Also true for logged-out users, so callers need not test isNotLoggedIn first.
		return isNotLoggedIn() || "anonymous".equals(prefs.getString(KEY_ACTOR_TYPE, ""));
	}

	/** 服务器答复 access token 过期（error 20007）时丢掉它，之后按未登录处理 */
	public void clearAccessToken() {
		// commit writes synchronously. Actor id, type and refresh token stay in the file but are
		// ignored while the token is absent.
		prefs.edit().remove(KEY_TOKEN).commit();
	}

	/** 登录（注册、匿名登录）成功后保存服务器给的账号 */
	public static void saveLoginInfo(Context context, RegisterPhonebean bean) {
		// Each login writes all four keys at once, so values from an earlier account are replaced
		// together.
		new AccountPrefs(context).prefs.edit().putString(KEY_TOKEN, bean.getAccess_token())
				.putString(KEY_ACTOR_ID, bean.getActor_id()).putString(KEY_ACTOR_TYPE, bean.getActor_type())
				.putString(KEY_REFRESH, bean.getRefresh_token()).commit();
	}

	/** 保存的登录信息，未登录为 null */
	public static RegisterPhonebean getLoginInfo(Context context) {
		AccountPrefs a = new AccountPrefs(context);
		// Checked first so a stored actor id is never returned after the token was cleared.
		if (a.isNotLoggedIn()) {
			return null;
		}
		return new RegisterPhonebean(a.getAccessToken(), a.prefs.getString(KEY_ACTOR_ID, null),
				a.prefs.getString(KEY_ACTOR_TYPE, null), 0, a.prefs.getString(KEY_REFRESH, null), null, null);
	}

	/**
	 * Alias of getLoginInfo; getRegisterPhoneBean below is another.
	 */
	public static RegisterPhonebean getRegisterInfo(Context context) {
		return getLoginInfo(context);
	}

	public static RegisterPhonebean getRegisterPhoneBean(Context context) {
		return getLoginInfo(context);
	}
}
