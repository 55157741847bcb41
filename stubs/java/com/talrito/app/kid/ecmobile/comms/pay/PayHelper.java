// Stand-in for the Alipay mobile payment SDK's merchant set-up (outside payment service not served by any
// registry): no merchant account exists here, so partner, seller and key are empty and the app reports them missing.
package com.talrito.app.kid.ecmobile.comms.pay;

import android.app.Activity;

public class PayHelper {
	public String partner = "";
	public String seller = "";
	public String privateKey = "";

	public PayHelper(Activity activity) {
	}
}
