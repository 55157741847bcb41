/*
 * Lets the seek bar choose a page: dragging only changes and labels currentPage, and posts load
 * when the finger lifts.
 */
package com.talrito.app.kid.circle;

import android.widget.SeekBar;

/** 拖动页数条：显示所到的页，松手后载入那一页 */
class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private final TopicAndResultActivity activity;

	PageSeekBarListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Progress is clamped to 1..totalPages. For example, 0 gives page 1, and 12 with 10
			// pages gives 10.
			activity.currentPage = Math.max(1, Math.min(progress, activity.totalPages));
			activity.updatePageLabels();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.updateCursor();
		activity.loadPosts();
		activity.hideToolbar();
	}
}
