/*
 * Turns the weight wheel's three strings into a kilogram label on MybabyActivity. The wheel closes
 * afterwards, even when a value fails to parse.
 */
package com.talrito.app.kid.set;

import com.talrito.app.views.IWheelViewDataChanger;

/** 体重滚轮选定：十位、个位、小数相加（千克） */
class WeightWheelChangeListener implements IWheelViewDataChanger {

	private final MybabyActivity activity;

	WeightWheelChangeListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void newData(String tens, String ones, String decimals, int position) {
		try {
			float kg = Integer.parseInt(tens.trim()) + Integer.parseInt(ones.trim()) + Float.parseFloat(decimals.trim());
			// Locale.US keeps a dot as the decimal mark on every device, and %.1f rounds to one
			// decimal place.
			activity.weightView.setText(String.format(java.util.Locale.US, "%.1f", kg) + "kg");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		activity.weightWheel.hide();
	}
}
