/*
 * Stores a session value read from a response header, with its marker.
 */
package net.talrito.http.interfaces;

/**
 * 保存响应头中取出的会话值（key: 会话值，jLoad: 模块标记，即登录请求的数据）
 */
public interface IResponseHeaders {
	void settingResponseHeaders(String key, String jLoad);
}
