/*
 * A long-duration toast that shows one message.
 */
package com.talrito.app.kid.ecmobile.views;

import android.content.Context;
import android.widget.Toast;

/** 商城的提示：一段文字，显示较长时间 */
public class MessageToast extends Toast {

	public MessageToast(Context context, String message) {
		super(context);
		// A Toast made with the constructor has no view, and setText needs one. The view of a
		// makeText toast is therefore borrowed first, and this order must stay.
		Toast plain = Toast.makeText(context, message, Toast.LENGTH_LONG);
		setView(plain.getView());
		setText(message);
		setDuration(Toast.LENGTH_LONG);
	}
}
