/*
 * Shares text to Sina Weibo from the tools dialog, then closes the dialog.
 */
package com.talrito.app.kid.circle;

import android.view.View;
import com.talrito.app.kid.util.WeiBoUtil;
import com.weibo.sdk.android.Weibo;

/** 分享到新浪微博：话题标题或内容 */
class ShareWeiboClickListener implements View.OnClickListener {

	private final TopicAndResultActivity activity;
	private final String extraData;
	private final String sourceType;

	ShareWeiboClickListener(TopicAndResultActivity activity, String extraData, String sourceType) {
		this.activity = activity;
		this.extraData = extraData;
		this.sourceType = sourceType;
	}

	@Override
	public void onClick(View v) {
		// extraData is used when it is non-null and non-empty. Otherwise the topic title is
		// shared, so null or "" both fall back to topicTitle.
		String text = extraData != null && extraData.length() > 0 ? extraData : activity.topicTitle;
		Weibo.getInstance(WeiBoUtil.APP_KEY, WeiBoUtil.REDIRECT_URL, "").share(activity, text, null);
		activity.toolsDialog.dismiss();
	}
}
