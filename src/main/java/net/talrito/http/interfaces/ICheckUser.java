/*
 * Says whether the user may send a request, given its auth need.
 */
package net.talrito.http.interfaces;

/**
 * 检查当前用户能否发起请求（needAuth: 请求是否需要鉴权）
 */
public interface ICheckUser {
	boolean isUserLegal(boolean needAuth);
}
