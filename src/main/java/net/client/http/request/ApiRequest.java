/*
 * A request value: one of the four method names (GET unless a subclass sets another), a url,
 * ordered string parameters and an optional file. The getters return the fields themselves, so
 * changing the returned map changes the request.
 */
package net.client.http.request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次 /api/v1 请求：方法、地址、参数，上传时的文件。由 RequestBuilder 的各 build 方法生成，
 * 可交给 ApiClient 多次执行（回调里重发同一请求）。
 */
public class ApiRequest extends net.a.b.f.a_2 {

	public static final String GET = "GET";
	public static final String POST = "POST";
	public static final String DELETE = "DELETE";
	public static final String UPLOAD = "UPLOAD";

	protected String method = GET;
	protected String url;
	protected Map<String, String> params = new LinkedHashMap<String, String>();
	protected File file;

	public String getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public File getFile() {
		return file;
	}
}
