// Stand-in for the Sina Weibo SDK (outside SDK not served by any registry): a plain Weibo that takes each post,
// keeps the last one and reports it done; its sign-in is always cancelled.
package com.weibo.sdk.android;

import android.content.Context;
import android.widget.Toast;

public class Weibo {
	private static Weibo instance;
	/** the last post taken: text, picture path ("" when none) */
	public static String[] lastPost;

	private Weibo() {
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	/** sign-in with Weibo: there is no Weibo service here, so the sign-in is always cancelled */
	public void anthorize(Context context, WeiboAuthListener listener) {
		if (listener != null) {
			listener.onCancel();
		}
	}

	/** posts a status with an optional picture */
	public boolean share(Context context, String text, String picPath) {
		if (text == null || text.trim().length() == 0) {
			return false;
		}
		lastPost = new String[] { text, picPath == null ? "" : picPath };
		Toast.makeText(context, "已分享到新浪微博", Toast.LENGTH_SHORT).show();
		return true;
	}
}
