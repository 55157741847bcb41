// Stand-in for the Sina Weibo SDK sign-in (outside SDK not served by any registry): the listener of
// Weibo.anthorize; with no Weibo service reachable the stand-in answers onCancel (onComplete when a test set Weibo.grant).
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onError(String error);

	void onCancel();
}
