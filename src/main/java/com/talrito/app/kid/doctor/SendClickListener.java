/*
 * Send button of the question screen. It ignores taps while uploads are pending and sends directly
 * in the cases checked below. Otherwise it starts one upload per selected image, and
 * FileUploadCallback counts pendingCount down to send.
 */
package com.talrito.app.kid.doctor;

import android.view.View;

import com.talrito.app.kid.beans.ImageBean;

import java.io.File;

/** 提问页右上的“发送”：有图时先逐张上传（FileUploadCallback 传完后发送），没图直接发送 */
class SendClickListener implements View.OnClickListener {

	private final ToAskDoctorActivity activity;

	SendClickListener(ToAskDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.pendingCount > 0) {
			return; // 还在上传
		}
		if (activity.selectedImages.isEmpty() || activity.contentEdit.getText().toString().trim().length() <= 1) {
			activity.sendTopic();
			return;
		}
		// Old results are dropped, so the topic carries only this batch's file ids.
		activity.uploadImages.clear();
		// The count is set before any upload starts, because FileUploadCallback drops every reply
		// that finds it at 0 or below.
		activity.pendingCount = activity.selectedImages.size();
		for (ImageBean image : activity.selectedImages) {
			activity.uploadFile(new File(image.getPath()));
		}
	}
}
