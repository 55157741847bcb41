/*
 * Produces square ImageOptions for portrait sizes, converting a dp size to pixels with the screen
 * density. Each call returns a fresh instance.
 */
package com.talrito.app.kid.image;

import android.content.Context;

/**
 * 常用的图片选项：大头像、小头像（按屏幕密度换算成像素）。
 */
public class ImageOptionsFactory {

	private static final int BIG_PORTRAIT_DP = 80;
	private static final int SMALL_PORTRAIT_DP = 45;

	private static ImageOptions create(Context context, int dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel. Example: 45 dp at density 1.5
		// gives 67.5 + 0.5 = 68 px; 80 dp at density 2.0 gives 160 px.
		int px = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
		ImageOptions options = new ImageOptions();
		options.setWidth(px);
		options.setHeight(px);
		return options;
	}

	public static ImageOptions getBigPortraitOptions(Context context) {
		return create(context, BIG_PORTRAIT_DP);
	}

	public static ImageOptions getSmallPortraitOptions(Context context) {
		return create(context, SMALL_PORTRAIT_DP);
	}
}
