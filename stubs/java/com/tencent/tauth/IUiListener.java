// Stand-in for the Tencent QQ open SDK sign-in (outside SDK not served by any registry): the listener of a sign-in.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
