// Stand-in for the Alipay mobile payment SDK's plug-in check (outside payment service not served by any registry):
// the stand-in payment service is always "installed", so the check passes and payment goes on to AlipayTask.
package com.talrito.app.kid.ecmobile.comms.pay;

import android.app.Activity;
import android.os.Handler;

public class PayCheckTask {

	public PayCheckTask(Activity activity, Handler handler) {
	}

	public boolean check() {
		return true;
	}
}
