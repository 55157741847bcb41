// Stand-in for the Alipay mobile payment SDK's merchant set-up (outside payment service not served by any
// registry): the stand-in payment service's merchant (partner and seller names, no signing key), so that an order
// goes on to AlipayTask, which answers unpaid.
package com.talrito.app.kid.ecmobile.comms.pay;

import android.app.Activity;

public class PayHelper {
	public String partner = "standin-partner";
	public String seller = "standin-seller";
	public String privateKey = "";

	public PayHelper(Activity activity) {
	}
}
