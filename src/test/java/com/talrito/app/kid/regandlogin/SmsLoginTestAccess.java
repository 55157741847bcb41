/*
 * Exposes SmsLoginTest's package-visible smsLogin to tests in other packages, always passing null
 * so the newest stored code is used.
 */
package com.talrito.app.kid.regandlogin;

import android.app.Application;

/** lets tests of other packages log an /api/v1 account on through the SMS login screen */
public class SmsLoginTestAccess {
	public static void login(Application app, String phone) throws Exception {
		SmsLoginTest.smsLogin(app, phone, null);
	}
}
