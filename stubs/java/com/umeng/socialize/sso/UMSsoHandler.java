// Stand-in for the Umeng social (share / sign-in) SDK (outside SDK not served by any registry): the handler a third-party sign-in result goes to.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
