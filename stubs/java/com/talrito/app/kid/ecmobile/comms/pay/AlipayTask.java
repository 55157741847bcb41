// Stand-in for the Alipay mobile payment SDK (outside payment service not served by any registry): a payment
// answers unpaid ("6001", the payer left) to the handler; only a test's own call to setResultForTest may make
// the next payment answer another status such as "9000" (paid).
package com.talrito.app.kid.ecmobile.comms.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class AlipayTask {

	public static final String UNPAID = "6001";
	private static String nextResult = UNPAID;
	/** the last order string handed to pay, for a test to look at */
	public static String lastOrderInfo;

	/** for tests only: the status the next payment answers (then back to unpaid) */
	public static synchronized void setResultForTest(String status) {
		nextResult = status;
	}

	/** sends a Message whose what is the given code and whose obj is the result status ("6001" unpaid) */
	public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
		String result;
		synchronized (AlipayTask.class) {
			result = nextResult;
			nextResult = UNPAID;
		}
		lastOrderInfo = orderInfo;
		Message msg = handler.obtainMessage(what, result);
		handler.sendMessage(msg);
		return true;
	}
}
