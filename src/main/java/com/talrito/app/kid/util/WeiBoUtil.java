/*
 * Posts one Sina Weibo status from the text and picture path carried in a Bundle, using the Weibo
 * SDK. The result goes to an optional listener and is also returned. The lazily created singleton
 * holds no state; shareWeibo reads the bundle, drops an unusable picture path, shares, and may
 * then close the calling activity.
 */
package com.talrito.app.kid.util;

import android.app.Activity;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;

/**
 * 新浪微博分享：bundle 里 "weibo_text" 为微博正文，"weibo_pic" 为图片路径（可空）。
 */
public class WeiBoUtil {

	/** 新浪微博开放平台的应用 key 与回调地址 */
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "http://share.example/weibo";

	/** 发送结果 */
	public interface OnShareListener {
		void onShare(boolean ok);
	}

	private static WeiBoUtil instance;

	/**
	 * Synchronized so that two threads cannot both see null and build two instances.
	 */
	public static synchronized WeiBoUtil getInstance() {
		if (instance == null) {
			instance = new WeiBoUtil();
		}
		return instance;
	}

	/** 发一条微博；finish 为 true 时发送成功后关闭当前页面 */
	public boolean shareWeibo(Activity activity, OnShareListener listener, Bundle bundle, boolean finish) {
		String text = bundle.getString("weibo_text");
		String pic = bundle.getString("weibo_pic");
		// A path to a missing file or to a directory becomes null, so the share goes out as text
		// only.
		if (pic != null && !new java.io.File(pic).isFile()) {
			pic = null;
		}
		boolean ok = Weibo.getInstance(APP_KEY, REDIRECT_URL, "").share(activity, text, pic);
		if (listener != null) {
			listener.onShare(ok);
		}
		// The activity is closed only after a successful share; on failure it stays open even when
		// finish is true.
		if (ok && finish) {
			activity.finish();
		}
		return ok;
	}
}
