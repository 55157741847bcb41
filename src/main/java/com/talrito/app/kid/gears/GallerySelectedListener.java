/*
 * Recolors the dots built by AdvertListener whenever the gallery selection changes, so that only
 * the dot at the selected position uses DOT_ON.
 */
package com.talrito.app.kid.gears;

import android.view.View;
import android.widget.AdapterView;

/** 广告翻页：下面的小点标出当前是第几张 */
class GallerySelectedListener implements AdapterView.OnItemSelectedListener {

	/**
	 * Shared with AdvertListener, which colors the first dot DOT_ON when it builds the row.
	 */
	static final int DOT_ON = 0xFFFF6600;
	static final int DOT_OFF = 0xFFCCCCCC;

	private final FindOtherActivity activity;

	GallerySelectedListener(FindOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < activity.actionContainer.getChildCount(); i++) {
			activity.actionContainer.getChildAt(i).setBackgroundColor(i == position ? DOT_ON : DOT_OFF);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
