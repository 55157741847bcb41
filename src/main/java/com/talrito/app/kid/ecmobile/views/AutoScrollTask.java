/*
 * Runs on the timer thread and only posts an empty message to the gallery's handler, which turns
 * the page on the main thread.
 */
package com.talrito.app.kid.ecmobile.views;

import java.util.TimerTask;

/** 轮播定时：每次到点通知主线程翻到下一张 */
class AutoScrollTask extends TimerTask {

	private final FlowGallery gallery;

	AutoScrollTask(FlowGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.handler.sendEmptyMessage(0);
	}
}
