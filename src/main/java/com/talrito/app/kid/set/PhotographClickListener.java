/*
 * Starts the camera to take an avatar photo. The camera is told to write the picture to a fixed
 * file under AppConfig.imageDir, and the photo-choice dialog is then closed.
 */
package com.talrito.app.kid.set;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import com.talrito.app.config.AppConfig;
import java.io.File;

/** 拍照作头像 */
class PhotographClickListener implements View.OnClickListener {

	private final MybabyActivity activity;

	PhotographClickListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		File dir = new File(AppConfig.imageDir);
		dir.mkdirs();
		// Kept on the activity because the camera writes to this file rather than returning the
		// image; each new shot overwrites camera.jpg.
		activity.photoUri = Uri.fromFile(new File(dir, "camera.jpg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
		// Request code 0 marks a camera result; the gallery pick uses 1.
		activity.startActivityForResult(intent, 0);
		activity.photoDialog.dismiss();
	}
}
