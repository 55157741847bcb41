// Stand-in for the WeChat open SDK (outside SDK not served by any registry): the handle the app shares through.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public interface IWXAPI {
	/** the WeChat API level installed, 0 when WeChat is missing */
	int getWXAppSupportAPI();

	boolean registerApp(String appId);

	/** shares a web page to a chat, or to Moments when timeline is set */
	boolean shareWebpage(String title, String description, String url, Bitmap thumb, boolean timeline);
}
