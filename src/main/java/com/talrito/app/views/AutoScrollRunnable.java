/*
 * Runnable that reposts itself to advance MyGallery every 3 seconds. A weak map keyed by gallery
 * records the newest runnable for each gallery. Building a new one replaces that entry, and any
 * older runnable still posted sees it is no longer current and stops rescheduling.
 */
package com.talrito.app.views;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import android.view.KeyEvent;

/**
 * MyGallery 的自动滚动：每隔 3 秒翻到下一项，到末项回到第一项。手指离开后重新开始，
 * 新的一轮取代旧的一轮。
 */
class AutoScrollRunnable implements Runnable {
	private static final long DELAY = 3000;
	private static final Map<MyGallery, WeakReference<AutoScrollRunnable>> current = new WeakHashMap<MyGallery, WeakReference<AutoScrollRunnable>>();
	private final MyGallery gallery;
	private boolean started;

	AutoScrollRunnable(MyGallery gallery) {
		this.gallery = gallery;
		current.put(gallery, new WeakReference<AutoScrollRunnable>(this));
	}

	@Override
	public void run() {
		// Stale or collected entry: returns without reposting, which ends this loop.
		if (current.get(gallery) == null || current.get(gallery).get() != this)
			return;
		// The first run only arms the loop, so the first advance comes one DELAY later. A hidden
		// gallery or one with a single item keeps looping without moving.
		if (started && gallery.getCount() > 1 && gallery.isShown()) {
			// At the last item it jumps back to 0 (with 4 items, position 3 goes to 0); otherwise
			// a right key press moves it on by one.
			if (gallery.getSelectedItemPosition() >= gallery.getCount() - 1)
				gallery.setSelection(0, true);
			else
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		started = true;
		gallery.postDelayed(this, DELAY);
	}
}
