/*
 * Timer task that, on each tick on the timer thread, sends message 0 to MyAdGallery's handler, so
 * the gallery advances on the thread that owns that handler.
 */
package com.talrito.app.kid.widget;

import java.util.TimerTask;

/**
 * MyAdGallery 的轮播计时任务：在计时线程里给主线程的 handler 发消息。
 */
class AutoScrollTask extends TimerTask {
	private final MyAdGallery gallery;

	AutoScrollTask(MyAdGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.handler.sendEmptyMessage(0);
	}
}
