/*
 * Builds the place text from the wheel's province, city and district each time the selection
 * changes. The result is written into PerfectUserInfoActivity's place field.
 */
package com.talrito.app.kid.regandlogin;

import com.talrito.app.views.IWheelViewDataChanger;

/** 地区滚轮选定：显示所选地区 */
class LocationWheelChanger implements IWheelViewDataChanger {

	private final PerfectUserInfoActivity activity;

	LocationWheelChanger(PerfectUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void newData(String province, String city, String district, int position) {
		StringBuilder place = new StringBuilder();
		for (String s : new String[] { province, city, district }) {
			// Null, empty and already contained parts are skipped, so a name repeated across
			// levels appears once. For example, province A, city A and district B give AB.
			if (s != null && s.length() > 0 && place.indexOf(s) < 0) {
				place.append(s);
			}
		}
		activity.placeEdit.setText(place.toString());
	}
}
