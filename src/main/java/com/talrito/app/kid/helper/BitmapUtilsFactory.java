/*
 * Builds an xUtils BitmapUtils for the given context that shows one drawable both while loading
 * and after a failed load. Each call returns a new instance.
 */
package com.talrito.app.kid.helper;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.R;

/** 商城页面取图用的 BitmapUtils：加载中与加载失败都显示商城的默认图 */
public class BitmapUtilsFactory {

	public static BitmapUtils create(Context context) {
		BitmapUtils utils = new BitmapUtils(context);
		utils.configDefaultLoadingImage(R.drawable.ec_default_image);
		utils.configDefaultLoadFailedImage(R.drawable.ec_default_image);
		return utils;
	}
}
