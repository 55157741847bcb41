// Stand-in for the Alipay mobile payment SDK's alert helper (outside payment service not served by any
// registry): a plain alert dialog with an OK button.
package com.talrito.app.kid.ecmobile.comms.pay;

import android.app.Activity;
import android.app.AlertDialog;

public class PayDialogUtil {

	public static void showAlert(Activity activity, String title, String message, int icon) {
		new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
