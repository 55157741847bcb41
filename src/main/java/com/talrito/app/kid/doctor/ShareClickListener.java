/*
 * Share button on the question detail page: passes the activity's shareContent to
 * resultHandler.share with null as the second argument.
 */
package com.talrito.app.kid.doctor;

import android.view.View;

/** 问题详情右上的分享：分享这个问题 */
class ShareClickListener implements View.OnClickListener {

	private final ProblemDetailsAcivity activity;

	ShareClickListener(ProblemDetailsAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultHandler.share(activity.shareContent, null);
	}
}
