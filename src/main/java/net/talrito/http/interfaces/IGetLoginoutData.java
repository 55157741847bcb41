/*
 * Supplies the request that is sent to log in again automatically.
 */
package net.talrito.http.interfaces;

import net.talrito.http.request.HttpBaseRequest;

/**
 * 提供自动登录的请求
 */
public interface IGetLoginoutData {
	HttpBaseRequest getLoginoutData();
}
