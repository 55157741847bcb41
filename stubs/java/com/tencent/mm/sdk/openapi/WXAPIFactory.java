// Stand-in for the WeChat open SDK (outside SDK not served by any registry): a plain WeChat that takes each share,
// keeps the last one and reports it done.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

public class WXAPIFactory {
	/** API level from which Moments (timeline) sharing works */
	public static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;

	/** the last share taken: title, description, url, "timeline"/"session" */
	public static String[] lastShare;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			private boolean registered;

			@Override
			public int getWXAppSupportAPI() {
				return TIMELINE_SUPPORTED_SDK_INT;
			}

			@Override
			public boolean registerApp(String id) {
				registered = id != null;
				return registered;
			}

			@Override
			public boolean shareWebpage(String title, String description, String url, Bitmap thumb, boolean timeline) {
				if (!registered || url == null) {
					return false;
				}
				lastShare = new String[] { title, description, url, timeline ? "timeline" : "session" };
				Toast.makeText(context, timeline ? "已分享到微信朋友圈" : "已分享给微信好友", Toast.LENGTH_SHORT).show();
				return true;
			}
		};
	}
}
