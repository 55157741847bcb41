/*
 * Sends a POST without the engine classes and reports the outcome through a caller-supplied
 * HttpResult, with a separate COOKIE_OUT code for status 599. getResultCookieOut stores the
 * request and result in fields and runs prepareRequest. It then calls initHttpPost,
 * addRequestHeaders, setRequestParams and getHttpClient in that order, since each helper reads
 * what the previous one stored. The body is read into memory, gunzipped when both the request and
 * the response say gzip, and stored as the result data. A fresh client is built and shut down per
 * call, while getInstance serves one shared instance.
 */
package net.talrito.http.request;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Set;

import net.talrito.dataparse.model.HttpCode;
import net.talrito.http.config.HttpConnectConfig;
import net.talrito.http.model.pojo.HttpResult;
import net.talrito.http.util.CodeUtil;

import oauth.signpost.http.HttpParameters;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

public class HttpPostCookieOut {
	/**
	 * Shared instance, created lazily; its request, post and client fields are overwritten on each
	 * call.
	 */
	private static HttpPostCookieOut instance;

	HttpBaseRequest baseRequest = null;
	HttpPost httpPost = null;
	HttpClient httpClient = null;
	private HttpHost httpHost;
	private HttpResult httpResult;
	
	
	private HttpPostCookieOut() {
	}

	public static synchronized HttpPostCookieOut getInstance() {
		if (instance == null) {
			instance = new HttpPostCookieOut();
		}
		return instance;
	}
	
	public HttpHost getHttpHost() {
			return httpHost;
		}

		public void setHttpHost(HttpHost httpHost) {
			this.httpHost = httpHost;
		}

		/**
		 * Every outcome, including failures, is written into the passed httpResult, which is also
		 * the return value.
		 */
		public HttpResult getResultCookieOut(HttpBaseRequest baseRequest,HttpResult httpResult) {
			this.baseRequest = baseRequest;
			this.httpResult = httpResult;
			

			InputStream is = null;
			HttpCode httpCode;

			try {
				// 第一步判断网络状态，地址和参数是否正确
				httpCode = baseRequest.prepareRequest();
				// On a failed check no connection is made and the check's code becomes the result.
				if (httpCode != HttpCode.STATUS_OK) {
					httpResult.setResultCode(httpCode);
				} else {
					// 第二步初始化请求对象
					initHttpPost();
					// 第三步填充请求头
					addRequestHeaders();
					// 第四步填充请求参数
					setRequestParams();
					// 第五步获得请求客户端
					httpClient = getHttpClient();

					// 第六步执行请求
					HttpResponse response = httpClient.execute(httpPost);
					// 第七步获得响应状态码
					int statusCode = response.getStatusLine().getStatusCode();

					if (baseRequest.isDebug()) {
						System.out
								.println("########## HttpPostCookieOut 正确网络返回码范围[200,300)##########"
										+ "responseCode = " + statusCode);
					}

					// Example: 204 gives STATUS_OK, 599 gives COOKIE_OUT, 404 gives
					// ERROR_NET_ACCESS; the body is still read whatever the code.
					if (statusCode >= 200 && statusCode < 300) {
						httpCode = HttpCode.STATUS_OK;
						httpResult.setResultCode(httpCode);
					} else if (statusCode == 599) {
						httpCode = HttpCode.COOKIE_OUT;
						httpResult.setResultCode(httpCode);
					} else if (statusCode == -4) {
						httpCode = HttpCode.FOUCE_LOGOUT;
						httpResult.setResultCode(httpCode);
					} else {
						httpCode = HttpCode.ERROR_NET_ACCESS;
						httpResult.setResultCode(httpCode);
					}

					byte[] arrayBuffer = new byte[4096];
					ByteArrayBuffer byteBuf = new ByteArrayBuffer(4096);
					int len = 0;

					is = response.getEntity().getContent();
					// A cancel during reading stops the loop and keeps only the bytes already read
					// as the result data.
					while (!baseRequest.isCancel() && (len = is.read(arrayBuffer)) != -1) {
						byteBuf.append(arrayBuffer, 0, len);
					}

					byte[] datas;
					// With gzip the whole body is buffered first, then decoded in one pass when the
					// response is gzip-encoded.
					Header encoding = response.getFirstHeader("Content-Encoding");
					if (baseRequest.isGzip() && encoding != null && encoding.getValue().toLowerCase().contains("gzip")) {
						datas = byteBuf.toByteArray();
						datas = CodeUtil.gzipDecoder(datas);
						httpResult.setData(datas);
					} else {
						datas = byteBuf.toByteArray();
						httpResult.setData(datas);
					}

					if (datas != null && baseRequest.isDebug()) {
						System.out
								.println(new String(
										"11############# HttpPostCookieOut  服务器响应结果数据 byte[]############ = "
												+ datas.toString()));

					}
				}

			} catch (Exception e) {
				// Any exception, including a failed cast or encoding in setRequestParams, maps to
				// ERROR_NET_ACCESS; running out of memory while buffering is caught below and
				// mapped the same way.
				httpCode = HttpCode.ERROR_NET_ACCESS;
				httpResult.setResultCode(httpCode);
			} catch (OutOfMemoryError e) {
				httpCode = HttpCode.ERROR_NET_ACCESS;
				httpResult.setResultCode(httpCode);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						// A close failure overrides whatever code the request had reached.
						httpCode = HttpCode.ERROR_NET_ACCESS;
						httpResult.setResultCode(httpCode);
					}
				}

				if (httpClient != null) {
					ClientConnectionManager cm = httpClient
							.getConnectionManager();
					if (cm != null) {
						// The client is built for this call only, so its connections are shut down.
						cm.shutdown();
					}
				}

			}
			return httpResult;
		}

		/**
		 * 初始化post请求对象
		 */
		private void initHttpPost() {

			// Uses baseRequest's url after prepareRequest has appended the query parameters.
			httpPost = new HttpPost(baseRequest.getUrl());
		}

		/**
		 * 添加请求的头参数
		 */
		private void addRequestHeaders() {
			// Only asks for gzip; decoding later also requires the response's Content-Encoding to
			// say gzip.
			if (baseRequest.isGzip()) {
				httpPost.setHeader("Accept-Encoding", "gzip");
			}
			// Header values come from headParams, which prepareRequest has already filled with the
			// common headers.
			if (baseRequest.getHeadParams() != null) {
				Iterator<String> iterator = baseRequest.getHeadParams().keySet()
						.iterator();
				while (iterator.hasNext()) {
					Object o = iterator.next();
					String header = baseRequest.getHeadParams().getFirst(
							o);

					httpPost.addHeader((String) o, header);
				}
			}
		}

		/**
		 * 设置请求参数
		 * 
		 * @throws Exception
		 */
		private void setRequestParams() throws Exception {
			AbstractHttpEntity tmpEntity = null;
			// The request must be an HttpPostRequest; json sends getBodyData as is, xml sends
			// nothing, and any other type sends the form-encoded body parameters.
			HttpPostRequest postRequest = (HttpPostRequest) baseRequest;
			String contentType = postRequest.getContentType();
			String entityString = null;
			if ("json".equals(contentType)) {

				entityString = postRequest.getBodyData();

			} else if ("xml".equals(contentType)) {

			} else {
				entityString = map2KeyValueString(postRequest.getBodyParams());
			}

			// A null body (xml, or json with no body data) leaves the post without an entity;
			// otherwise the text is encoded as GBK.
			if (entityString != null) {
				tmpEntity = new StringEntity(entityString, "gbk");
				if (contentType != null) {
					if ("json".equals(contentType)) {
						tmpEntity
								.setContentType("application/json");
					} else if ("xml".equals(contentType)) {
						tmpEntity.setContentType("application/xml");
					} else {
						tmpEntity.setContentType("application/x-www-form-urlencoded");
					}
				}
			}

			if (tmpEntity != null) {

				httpPost.setEntity(tmpEntity);
			}
		}

		/**
		 * map转为字符串
		 */
		private String map2KeyValueString(HttpParameters map) {

			// A null map yields an empty string, so a form post then carries an empty body rather
			// than none.
			if (map == null) {
				return "";
			}

			StringBuffer str = new StringBuffer("");
			Set<String> keySet = map.keySet();
			Iterator<String> it = keySet.iterator();
			while (it.hasNext()) {
				String key = it.next();
				// Each key contributes its query-string form; e.g. {a=1, b=2} becomes "a=1&b=2"
				// once the trailing "&" is removed below.
				String value = map.getAsQueryString(key);
				str.append(value + "&");
			}

			if (str.length() > 0)
				str = str.deleteCharAt(str.length() - 1);

			return str.toString();
		}

		/**
		 * 获得httpClient对象
		 */
		private HttpClient getHttpClient() {

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Only plain http on port 80 is registered with this client.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params,
					HttpConnectConfig.getConnectTimeOut());
			HttpConnectionParams.setSoTimeout(params,
					HttpConnectConfig.getSocketTimeOut());
			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params,
					schemeRegistry);

			// 创建HttpClient实例
			HttpClient client = new DefaultHttpClient(cm, params);
			// The proxy comes from setHttpHost on this singleton, not from HttpBaseRequest's
			// static host.
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					httpHost);
			return client;
		}
}
