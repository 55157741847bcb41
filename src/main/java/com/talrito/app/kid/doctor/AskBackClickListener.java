/*
 * Closes directly only when the text is empty and no image is chosen. Any text, even spaces, or
 * any image goes through confirmExit instead.
 */
package com.talrito.app.kid.doctor;

import android.view.View;

/** 提问页的返回：与返回键同样，没写内容、没选图时关掉，否则先确认丢弃 */
class AskBackClickListener implements View.OnClickListener {

	private final ToAskDoctorActivity activity;

	AskBackClickListener(ToAskDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.contentEdit.getText().toString().length() <= 0 && activity.selectedImages.size() <= 0) {
			activity.finish();
		} else {
			activity.confirmExit();
		}
	}
}
