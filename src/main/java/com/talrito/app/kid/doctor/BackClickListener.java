/*
 * Finishes whatever activity it was built with when it is clicked, so any page can use it for its
 * back button.
 */
package com.talrito.app.kid.doctor;

import android.app.Activity;
import android.view.View;

/** 标题栏返回：关掉页面 */
class BackClickListener implements View.OnClickListener {

	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
