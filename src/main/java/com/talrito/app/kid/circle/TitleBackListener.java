/*
 * Opens AllCircleActivity with request code 0, so My Circles receives onActivityResult when the
 * user comes back.
 */
package com.talrito.app.kid.circle;

import android.content.Intent;
import android.view.View;

/** 我的圈子页右上的“全部圈子”：打开全部圈子，回来后刷新 */
class TitleBackListener implements View.OnClickListener {

	private final MyCircleActivity activity;

	TitleBackListener(MyCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, AllCircleActivity.class), 0);
	}
}
