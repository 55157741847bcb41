/*
 * Advances the advert gallery on each NEXT_AD and posts itself again, so one message keeps the
 * loop running until pending messages are removed or ads is empty.
 */
package com.talrito.app.kid.gears;

import android.os.Handler;
import android.os.Message;

/** 发现页的广告轮播：每收到一次 112 翻到下一张，5 秒后再来 */
class MessageHandler extends Handler {

	static final int NEXT_AD = 112;
	static final long DELAY = 5 * 1000;

	private final FindOtherActivity activity;

	MessageHandler(FindOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != NEXT_AD || activity.ads == null || activity.ads.isEmpty()) {
			return;
		}
		// Wraps to the first advert: with 3 ads, position 2 goes to 0.
		int next = (activity.adGallery.getSelectedItemPosition() + 1) % activity.ads.size();
		activity.adGallery.setSelection(next);
		sendEmptyMessageDelayed(NEXT_AD, DELAY);
	}
}
