/*
 * Reuses OurAppAdapter unchanged, so it fetches and shows the same /api/v1/apps list.
 */
package com.talrito.app.kid.set;

/** 设置页的“其他应用”列表：行同“我们的应用” */
class OtherAppAdapter extends OurAppAdapter {

	OtherAppAdapter(SettingActivity activity) {
		super(activity);
	}
}
