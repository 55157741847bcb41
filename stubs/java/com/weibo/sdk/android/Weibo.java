// Stand-in for the Sina Weibo SDK (outside SDK not served by any registry): a plain Weibo that takes each post,
// keeps the last one and reports it done; its sign-in is cancelled unless a test's own call has set the answer
// (grant: uid, access_token, expires_in).
package com.weibo.sdk.android;

import android.content.Context;
import android.widget.Toast;

public class Weibo {
	private static Weibo instance;
	/** the last post taken: text, picture path ("" when none) */
	public static String[] lastPost;
	/** the answer of the next sign-in, set only by a test's own call; null: the user cancels */
	public static android.os.Bundle grant;

	private Weibo() {
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	/** sign-in with Weibo: there is no Weibo service here, so the sign-in is cancelled (unless a test set grant) */
	public void anthorize(Context context, WeiboAuthListener listener) {
		// The listener is answered before anthorize returns; the Weibo SDK calls it only after its
		// sign-in dialog closes.
		if (listener != null && grant != null) {
			listener.onComplete(grant);
		} else if (listener != null) {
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
