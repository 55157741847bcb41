/*
 * Receives the auto-login response data, or null when that login failed.
 */
package net.talrito.http.interfaces;

/**
 * 自动登录后回调：登录返回的数据，失败时为null
 */
public interface ISaveUserInfoForAutoLoginSuccess {
	void saveUserInfo(String userdata);
}
