/*
 * Finishes the activity given to the constructor when clicked, the same behaviour as
 * BackClickListener.
 */
package com.talrito.app.kid.doctor;

import android.app.Activity;
import android.view.View;

/** 问题详情的返回：关掉页面 */
class BackClickListener2 implements View.OnClickListener {

	private final Activity activity;

	BackClickListener2(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
