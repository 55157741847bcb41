// Stand-in for the Umeng social (share / sign-in) SDK (outside SDK not served by any registry): no third-party sign-in is installed, so no request code has an SSO handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
