/*
 * Result callback for one request: data with its state, an error, or a cancellation.
 */
package net.talrito.http.interfaces;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;

/**
 * 请求结果的界面回调
 */
public interface ITag<T> {

	void refreshUI(T data, DataState state);

	/**
	 * @return true 已自己处理错误信息，false 由响应类处理
	 */
	boolean refreshError(DataParseError error);

	void refreshCancel();
}
