/*
 * Plain holder for one menu cell's icon resource and target Activity class.
 */
package com.talrito.app.kid.gears;

/** 发现页菜单的一格：图标与点了打开的页面 */
class GridMenuItem {

	int iconResId;
	Class<?> targetClass;

	GridMenuItem(FindOtherActivity activity) {
	}
}
