/*
 * Bundles one request with its UI callback and the result class. Class<T> ties the parsed type to
 * the callback's data type, and all three are fixed at construction.
 */
package net.talrito.thread.pool;

import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 一个请求任务：请求，界面回调，结果数据的类
 */
public class Task<T> {

	private HttpBaseRequest request;
	private ITag<T> tag;
	private Class<T> clazz;

	public Task(HttpBaseRequest request, ITag<T> tag, Class<T> clazz) {
		this.request = request;
		this.tag = tag;
		this.clazz = clazz;
	}

	public HttpBaseRequest getRequest() {
		return request;
	}

	public ITag<T> getTag() {
		return tag;
	}

	public Class<T> getClazz() {
		return clazz;
	}
}
