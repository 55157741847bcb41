/*
 * Click listener that finishes the activity it was given, closing that page.
 */
package com.talrito.app.kid.advert;

import android.app.Activity;
import android.view.View;

/** 活动列表的返回：关掉页面 */
class BreastMilkDialog implements View.OnClickListener {

	private final Activity activity;

	BreastMilkDialog(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
