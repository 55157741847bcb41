/*
 * Turns the height wheel's three digit strings into a centimetre label on MybabyActivity, then
 * closes the wheel.
 */
package com.talrito.app.kid.set;

import com.talrito.app.views.IWheelViewDataChanger;

/** 身高滚轮选定：百、十、个位相加（厘米） */
class StatureWheelChangeListener implements IWheelViewDataChanger {

	private final MybabyActivity activity;

	StatureWheelChangeListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void newData(String hundreds, String tens, String ones, int position) {
		try {
			// Each string is trimmed before parsing; a non-numeric one throws and skips the label
			// update.
			int cm = Integer.parseInt(hundreds.trim()) * 100 + Integer.parseInt(tens.trim()) + Integer.parseInt(ones.trim());
			activity.statureView.setText(cm + "cm");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Runs even after a parse error, so the wheel always closes and the label keeps its
		// previous text.
		activity.statureWheel.hide();
	}
}
