/*
 * Reads layout width and height from an AttributeSet in dp. It also sets share-image LayoutParams
 * from sizes stored on KidApp, falling back to dimen resources through ResoureUtil.
 */
package com.talrito.app.kid.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;

import com.talrito.app.KidApp;
import com.talrito.app.kid.R;

/**
 * 自绘 View 的尺寸与分享图片（一张、两张、三张）的大小。
 */
public class ViewUtil {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 布局里 layout_width、layout_height 的 dp 值 {宽, 高}；px 按 density 换成 dp，
	 * match_parent、wrap_content 与引用的尺寸为 0。
	 */
	public static float[] getViewSize(AttributeSet attrs, float density) {
		return new float[] { dp(attrs, "layout_width", density), dp(attrs, "layout_height", density) };
	}

	private static float dp(AttributeSet attrs, String name, float density) {
		// The attribute is read under the Android namespace. Missing attrs or a missing attribute
		// give 0.
		String v = attrs == null ? null : attrs.getAttributeValue(ANDROID_NS, name);
		if (v == null) {
			return 0;
		}
		try {
			if (v.endsWith("dip") || v.endsWith("dp")) {
				// With density 1.5, "12dip" and "12dp" give 12 and "24px" gives 16. match_parent,
				// wrap_content, references and unparsable numbers give 0.
				return Float.parseFloat(v.replaceAll("(dip|dp)$", ""));
			}
			if (v.endsWith("px")) {
				return Float.parseFloat(v.substring(0, v.length() - 2)) / density;
			}
		} catch (NumberFormatException e) {
		}
		return 0;
	}

	/** KidApp 里量好的尺寸，没有时用 dimen */
	private static int size(int measured, int dimen) {
		// A measured size wins when it is positive. If Resources has not been stored yet, the
		// result is WRAP_CONTENT.
		if (measured > 0) {
			return measured;
		}
		Resources res = ResoureUtil.getResoure();
		return res == null ? LayoutParams.WRAP_CONTENT : res.getDimensionPixelSize(dimen);
	}

	/** 一张图：big 为大图 */
	public static void setOneImageWidAndHei(LayoutParams lp, boolean big) {
		// The big and normal sizes fall back to the same dimen, so they differ only when KidApp
		// has measured them.
		lp.width = big ? size(KidApp.share_data_oneimg_wid_big, R.dimen.share_data_oneimg_wid)
				: size(KidApp.share_data_oneimg_wid, R.dimen.share_data_oneimg_wid);
		lp.height = big ? size(KidApp.share_data_oneimg_hei_big, R.dimen.share_data_oneimg_hei)
				: size(KidApp.share_data_oneimg_hei, R.dimen.share_data_oneimg_hei);
	}

	/** 两张图并排，一样大 */
	public static void setTwoImageWidAndHei(LayoutParams one, LayoutParams two, boolean big) {
		int w = size(KidApp.share_data_twoimg_wid, R.dimen.share_data_twoimg_wid);
		int h = size(KidApp.share_data_twoimg_hei, R.dimen.share_data_twoimg_hei);
		// Both images get the same width and the same height.
		one.width = two.width = w;
		one.height = two.height = h;
	}

	/** 三张图：上面一张大图，下面两张小图 */
	public static void setThreeImageWidAndHei(LayoutParams one, LayoutParams two, LayoutParams three,
			boolean big) {
		// The top image has its own size, and the two bottom images share one size.
		one.width = size(KidApp.share_data_threeimg_topwid, R.dimen.share_data_threeimg_topwid);
		one.height = size(KidApp.share_data_threeimg_tophei, R.dimen.share_data_threeimg_tophei);
		two.width = three.width = size(KidApp.share_data_threeimg_botwid, R.dimen.share_data_threeimg_botwid);
		two.height = three.height = size(KidApp.share_data_threeimg_bothei, R.dimen.share_data_threeimg_bothei);
	}
}
