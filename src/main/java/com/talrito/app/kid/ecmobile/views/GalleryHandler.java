/*
 * Bound to the main looper, so the fake key press that advances the gallery runs on the UI thread
 * whichever thread sent the message.
 */
package com.talrito.app.kid.ecmobile.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

/** 主线程上翻到下一张（同向左划） */
class GalleryHandler extends Handler {

	private final FlowGallery gallery;

	GalleryHandler(FlowGallery gallery) {
		super(Looper.getMainLooper());
		this.gallery = gallery;
	}

	@Override
	public void handleMessage(Message msg) {
		gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}
}
