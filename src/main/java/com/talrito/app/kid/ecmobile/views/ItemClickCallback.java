/*
 * One-method interface for reacting to taps on a carousel image.
 */
package com.talrito.app.kid.ecmobile.views;

/** 轮播图点击：position 为图片的序号（不是适配器位置） */
public interface ItemClickCallback {
	void onItemClick(int position);
}
