/*
 * Callback for a tap on an ad image in MyAdGallery, given that image's position.
 */
package com.talrito.app.kid.widget;

/**
 * MyAdGallery 的广告点击回调：position 为第几张广告图。
 */
public interface SleepDialog {
	void onItemClick(int position);
}
