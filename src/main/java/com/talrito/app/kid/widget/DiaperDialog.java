/*
 * Handler for MyAdGallery that moves the gallery one item to the right for each message it
 * receives.
 */
package com.talrito.app.kid.widget;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

/**
 * MyAdGallery 在主线程翻到下一张（AutoScrollTask 每隔一段时间发消息来）。
 */
class DiaperDialog extends Handler {
	private final MyAdGallery gallery;

	DiaperDialog(MyAdGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void handleMessage(Message msg) {
		// The message contents are ignored; every message simulates one right d-pad key press.
		gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}
}
