package com.talrito.network.api;

import java.io.File;
import java.util.Map;

import net.client.http.request.ApiRequest;
import oauth.signpost.http.HttpParameters;

import com.talrito.app.config.AppConfig;

/**
 * 生成 /api/v1 请求。path 为完整网址，或以 "/" 开头的服务器路径（接在 AppConfig.BASE_URL 后）。
 * 参数为 signpost 的 HttpParameters 或 Map；末尾的 String 参数各调用处都给空，不用。
 * 各 build 方法返回新的请求（本类即请求，由 ApiClient.execute / send 执行）。
 */
public class RequestBuilder extends ApiRequest {

	private static final RequestBuilder instance = new RequestBuilder();

	public static RequestBuilder getInstance() {
		return instance;
	}

	protected RequestBuilder() {
	}

	private static RequestBuilder make(String method, String path, HttpParameters hp, Map<String, ?> map, File file) {
		RequestBuilder r = new RequestBuilder();
		r.method = method;
		r.url = path != null && path.startsWith("http") ? path : AppConfig.BASE_URL + path;
		if (hp != null) {
			for (String key : hp.keySet()) {
				r.params.put(key, hp.getFirst(key));
			}
		}
		if (map != null) {
			for (Map.Entry<String, ?> e : map.entrySet()) {
				r.params.put(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		r.file = file;
		return r;
	}

	// ---- GET ----
	public RequestBuilder build(String path) { return make(GET, path, null, null, null); }
	public RequestBuilder build(String path, HttpParameters p) { return make(GET, path, p, null, null); }
	public RequestBuilder build(String path, HttpParameters p, String s) { return make(GET, path, p, null, null); }
	public RequestBuilder build(String path, Map<String, ?> p, String s) { return make(GET, path, null, p, null); }
	public RequestBuilder buildGet(String path, HttpParameters p, String s) { return make(GET, path, p, null, null); }
	public RequestBuilder buildGet(String path, Map<String, ?> p, String s) { return make(GET, path, null, p, null); }
	public RequestBuilder get(String path, HttpParameters p, String s) { return make(GET, path, p, null, null); }
	public RequestBuilder get(String path, Map<String, ?> p, String s) { return make(GET, path, null, p, null); }
	public RequestBuilder newRequest(String path) { return make(GET, path, null, null, null); }
	public RequestBuilder newParamRequest(String path, HttpParameters p, String s) { return make(GET, path, p, null, null); }
	public RequestBuilder newParamRequest(String path, Map<String, ?> p, String s) { return make(GET, path, null, p, null); }
	public RequestBuilder newSignedRequest(String path, HttpParameters p) { return make(GET, path, p, null, null); }
	public RequestBuilder buildWithQuery(String path, HttpParameters p, String s) { return make(GET, path, p, null, null); }
	public RequestBuilder buildWithQuery(String path, Map<String, ?> p, String s) { return make(GET, path, null, p, null); }
	public RequestBuilder buildQueryRequest(String path, HttpParameters p, String s) { return make(GET, path, p, null, null); }
	public RequestBuilder buildQueryRequest(String path, Map<String, ?> p, String s) { return make(GET, path, null, p, null); }
	public RequestBuilder buildMapRequest(String path, Map<String, ?> p, String s) { return make(GET, path, null, p, null); }
	public RequestBuilder buildParamsRequest(String path, HttpParameters p, String s) { return make(GET, path, p, null, null); }
	public RequestBuilder buildParamsRequest(String path, Map<String, ?> p, String s) { return make(GET, path, null, p, null); }
	public RequestBuilder buildPathParamsRequest(String path, HttpParameters p) { return make(GET, path, p, null, null); }
	public RequestBuilder buildPathRequest(String path) { return make(GET, path, null, null, null); }
	public RequestBuilder buildUrlRequest(String path, HttpParameters p) { return make(GET, path, p, null, null); }
	public RequestBuilder buildSignedGet(String path, HttpParameters p) { return make(GET, path, p, null, null); }
	public RequestBuilder createRequest(String path, HttpParameters p) { return make(GET, path, p, null, null); }
	public RequestBuilder createRequest(String path, HttpParameters p, String s) { return make(GET, path, p, null, null); }
	public RequestBuilder createRequest(String path, Map<String, ?> p, String s) { return make(GET, path, null, p, null); }
	public RequestBuilder createPathRequest(String path) { return make(GET, path, null, null, null); }
	public RequestBuilder createOAuthRequest(String path, HttpParameters p, String s) { return make(GET, path, p, null, null); }
	public RequestBuilder createOAuthRequest(String path, Map<String, ?> p, String s) { return make(GET, path, null, p, null); }
	public RequestBuilder createDefaultOAuthRequest(String path, HttpParameters p) { return make(GET, path, p, null, null); }
	public RequestBuilder createDefaultOAuthRequest(String path, Map<String, ?> p) { return make(GET, path, null, p, null); }

	// ---- POST（表单） ----
	public RequestBuilder buildPost(String path, HttpParameters p, String s) { return make(POST, path, p, null, null); }
	public RequestBuilder buildPost(String path, Map<String, ?> p, String s) { return make(POST, path, null, p, null); }
	public RequestBuilder post(String path, HttpParameters p, String s) { return make(POST, path, p, null, null); }
	public RequestBuilder post(String path, Map<String, ?> p, String s) { return make(POST, path, null, p, null); }
	public RequestBuilder buildFormRequest(String path, HttpParameters p, String s) { return make(POST, path, p, null, null); }
	public RequestBuilder buildFormRequest(String path, Map<String, ?> p, String s) { return make(POST, path, null, p, null); }
	public RequestBuilder createPostRequest(String path, HttpParameters p) { return make(POST, path, p, null, null); }
	public RequestBuilder createPostRequest(String path, Map<String, ?> p) { return make(POST, path, null, p, null); }
	public RequestBuilder createOAuthPostRequest(String path, HttpParameters p, String s) { return make(POST, path, p, null, null); }
	public RequestBuilder createOAuthPostRequest(String path, Map<String, ?> p, String s) { return make(POST, path, null, p, null); }

	// ---- DELETE ----
	public RequestBuilder delete(String path, HttpParameters p) { return make(DELETE, path, p, null, null); }
	public RequestBuilder buildDelete(String path, HttpParameters p) { return make(DELETE, path, p, null, null); }

	// ---- 上传一个文件（multipart POST，字段 file） ----
	public RequestBuilder build(String path, File f) { return make(UPLOAD, path, null, null, f); }
	public RequestBuilder buildUpload(String path, File f) { return make(UPLOAD, path, null, null, f); }
	public RequestBuilder upload(String path, File f) { return make(UPLOAD, path, null, null, f); }
	public RequestBuilder buildFileRequest(String path, File f) { return make(UPLOAD, path, null, null, f); }
	public RequestBuilder createUpload(String path, File f) { return make(UPLOAD, path, null, null, f); }
}
