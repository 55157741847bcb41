/*
 * Shares a page's title and link as plain text through the system chooser, and gives pages one
 * place to route their activity results.
 */
package com.talrito.app.kid.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面的分享：用系统的分享（ACTION_SEND）发出页面标题与链接；分享回来的结果由页面的
 * onActivityResult 交到这里（系统分享不回结果，不用处理）。
 */
public class ActivityResultHandler {

	private final Activity activity;

	public ActivityResultHandler(Activity activity) {
		this.activity = activity;
	}

	/** 分享 title 与 url；都为空时分享页面标题 */
	public void share(String title, String url) {
		StringBuilder text = new StringBuilder();
		// A null title falls back to the activity title whether or not a url is given; the url,
		// when present, follows after one space.
		text.append(title != null ? title : String.valueOf(activity.getTitle()));
		if (url != null) {
			text.append(' ').append(url);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		// The chooser makes the user pick a target app each time, under the fixed 分享 heading.
		activity.startActivity(Intent.createChooser(send, "分享"));
	}

	/**
	 * Forwards to onActivityResult, so a page can call either name.
	 */
	public void handleResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
