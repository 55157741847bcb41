/*
 * Holds the settings of one HTTP request (URL, query and header parameters, gzip, auth, retry,
 * content type) and prepares it for an engine that each subclass chooses. Hooks set through the
 * static setters supply network status, user checks, common headers and common query parameters to
 * every request. Callers run prepareRequest first, which checks the network and URL and then folds
 * all query parameters into url. executeRequest then builds the engine, attaches auth signing when
 * needAuth is set, and runs it.
 */
package net.talrito.http.request;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import net.talrito.dataparse.model.HttpCode;
import net.talrito.http.auth.BaseAuthSign;
import net.talrito.http.auth.IAuthSign;
import net.talrito.http.config.ResponseHeaderConfig;
import net.talrito.http.engine.HttpEngine;
import net.talrito.http.interfaces.IAddCommonHeaders;
import net.talrito.http.interfaces.IAddCommonParams;
import net.talrito.http.interfaces.ICheckUser;
import net.talrito.http.interfaces.IGetLoginoutData;
import net.talrito.http.interfaces.INetStatus;
import net.talrito.http.interfaces.IResponseHeaders;
import net.talrito.http.interfaces.ISaveUserInfoForAutoLoginSuccess;
import net.talrito.http.model.pojo.HttpResult;
import net.talrito.http.util.CodeUtil;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.http.HttpParameters;

import org.apache.http.HttpHost;

public abstract class HttpBaseRequest {

	private String url;
	private HttpParameters urlParams = null;
	private HttpParameters headParams = null;

	private boolean gzip = false;
	private boolean needAuth = false;
	private boolean retry = false;
	private boolean cancel = false;
	// 默认是json格式
	protected String contentType = "json";

	protected IAuthSign authSign;
	protected OAuthConsumer consumer;
	protected HttpEngine httpEngine;

	private Object o;
	private ResponseHeaderConfig responseHeaderConfig = null;

	private boolean isDebug = true;// 默认是打开打印信息开关的

	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	public ResponseHeaderConfig getResponseHeaderConfig() {
		return responseHeaderConfig;
	}

	public void setResponseHeaderConfig(
			ResponseHeaderConfig responseHeaderConfig) {
		this.responseHeaderConfig = responseHeaderConfig;
	}

	public Object getO() {
		return o;
	}

	public void setO(Object o) {
		this.o = o;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public boolean isCancel() {
		return cancel;
	}

	/**
	 * Marks the request cancelled first so readers polling isCancel stop, then forwards to the
	 * engine only if executeRequest has already created one.
	 */
	public void cancel() {
		this.cancel = true;
		if (httpEngine != null) {
			httpEngine.cancel();
		}
	}

	/**
	 * These hooks are static, so one setter call affects every request in the process; the check
	 * and common-parameter hooks are skipped when null.
	 */
	private static ICheckUser checkUser;
	private static IAddCommonParams addCommonParams;
	private static IAddCommonHeaders addCommonHeaders;
	public static IResponseHeaders responseHeaders;
	public static IGetLoginoutData IgetloginOutData;
	public static ISaveUserInfoForAutoLoginSuccess saveUserInfoForAutoLoginSuccess;
	private static INetStatus netStatus;
	private static HttpHost httpHost;

	public static void setCheckUser(ICheckUser checkUser) {
		HttpBaseRequest.checkUser = checkUser;
	}

	public static void setAddCommonParams(IAddCommonParams addCommonParams) {
		HttpBaseRequest.addCommonParams = addCommonParams;
	}

	public static void setAddCommonHeaders(IAddCommonHeaders addCommonHeaders) {
		HttpBaseRequest.addCommonHeaders = addCommonHeaders;
	}

	public static void setResponseHeaders(IResponseHeaders responseHeaders) {
		HttpBaseRequest.responseHeaders = responseHeaders;
	}

	public static void setGetLoginoutData(IGetLoginoutData getLoginOutData) {
		HttpBaseRequest.IgetloginOutData = getLoginOutData;
	}

	public static void setSaveUserInfoForAutoLoginSuccess(
			ISaveUserInfoForAutoLoginSuccess saveUserInfo) {

		HttpBaseRequest.saveUserInfoForAutoLoginSuccess = saveUserInfo;
	}

	public static void setNetStatus(INetStatus netStatus) {
		HttpBaseRequest.netStatus = netStatus;
	}

	public static void setHttpHost(HttpHost httpHost) {
		HttpBaseRequest.httpHost = httpHost;
	}

	public HttpParameters getUrlParams() {
		return urlParams;
	}

	public void setUrlParams(HttpParameters urlParams) {
		this.urlParams = urlParams;
	}

	public HttpParameters getHeadParams() {
		return headParams;
	}

	public void setHeadParams(HttpParameters headParams) {
		this.headParams = headParams;
	}

	public boolean isGzip() {
		return gzip;
	}

	public boolean isNeedAuth() {
		return needAuth;
	}

	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}

	public void setNeedAuth(boolean needAuth) {
		this.needAuth = needAuth;
	}

	public void sign(OAuthConsumer consumer, IAuthSign authSign) {
		this.consumer = consumer;
		this.authSign = authSign;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isRetry() {
		return retry;
	}

	public void setRetry(boolean retry) {
		this.retry = retry;
	}

	/**
	 * 添加请求的参数到url的参数队列中去
	 */
	public void addUrlParams(String key, String value) {
		// The parameter set is created on first use, so callers never need to initialise it.
		if (urlParams == null) {
			urlParams = new HttpParameters();
		}
		urlParams.put(key, value);
	}

	/**
	 * 添加请求的头参数到head参数队列中
	 */
	public void addHeadParams(String key, String value) {
		if (headParams == null) {
			headParams = new HttpParameters();
		}
		headParams.put(key, value);
	}

	/**
	 * 检查网络状态，和参数是否正确生成
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public HttpCode prepareRequest() throws UnsupportedEncodingException {

		// Stops at the first failure: no connection takes precedence over a bad URL or user, and
		// url is rewritten only when both checks pass.
		HttpCode httpCode;
		// 第一步检查网络状态，如果网路未知，则不发起请求
		if (netStatus != null && !netStatus.isNetAvaliable()) {
			httpCode = HttpCode.ERROR_NO_CONNECT;
		} else {
			// 第二步检查地址和参数是否齐全
			httpCode = checkUrlParams();
			if (httpCode == HttpCode.STATUS_OK) {
				// 第三部生成带有通用参数的地址
				makeUrlWithCommonInfo();
			}
		}

		return httpCode;

	}

	/**
	 * 检查地址和鉴权数据是否正确
	 */
	protected HttpCode checkUrlParams() {

		// A null or empty URL gives ERROR_NET_ACCESS; a registered checkUser that rejects the user
		// for this needAuth value gives ERROR_NO_REGISTER.
		if (url == null || url.equals("")) {
			return HttpCode.ERROR_NET_ACCESS;
		}

		if (null != checkUser && (!checkUser.isUserLegal(needAuth))) {
			return HttpCode.ERROR_NO_REGISTER;
		}
		return HttpCode.STATUS_OK;

	}

	/**
	 * 生成带有通用信息的地址，并将参数加载header中去
	 * @throws UnsupportedEncodingException 
	 */
	protected void makeUrlWithCommonInfo() throws UnsupportedEncodingException {

		// 初始化head参数对象
		if (headParams == null)
			headParams = new HttpParameters();
		// 添加通用的头参数进去
		if (addCommonHeaders != null) {

			addCommonHeaders.addCommonHeaders(headParams);
		}

		// 初始化url参数对象
		if (urlParams == null)
			urlParams = new HttpParameters();

		// 拼接url参数到地址中去
		StringBuilder sb = new StringBuilder();

		if (url.contains("?")) {
			sb.append(url + "&");
		} else {
			sb.append(url + "?");
		}

		// 添加通用的url参数
		if (addCommonParams != null) {
			// Common parameters are merged into urlParams itself, so they also show up in later
			// getUrlParams calls.
			addCommonParams.addCommonParams(urlParams);
		}

		Iterator<String> iterator = urlParams.keySet().iterator();
		int size = urlParams.keySet().size();
		int i = 0;

		// 拼接url
		while (iterator.hasNext()) {

			i++;
			Object o = iterator.next();
			String value = urlParams.getFirst(o);
			// The last key gets no trailing "&"; keys whose value is the empty string are left out
			// of the URL entirely.
			if (i == size) {
				if(!"".equals(value)){
					sb.append(o + "=" + CodeUtil.urlEncode(value));
				}
			} else {
				if(!"".equals(value)){
					sb.append(o + "=" + CodeUtil.urlEncode(value) + "&");
				}
			}
		}
		// url is replaced by the joined string, so a second call would append every parameter
		// again.
		this.url = sb.toString();
		if(i == 0){
			this.url = url.substring(0,url.length()-1);
		}
		if(isDebug){
			System.out.println("HttpBaseRequest  url: " + url);
		}
	}


	@Override
	public String toString() {
		return "BaseHttpRequest [url=" + url + ", urlParams=" + urlParams
				+ ", headParams=" + headParams + ", gzip=" + gzip
				+ ", needAuth=" + needAuth + ", retry=" + retry + "]";
	}

	/**
	 * 执行HttpRequst请求
	 * 
	 * @throws Exception
	 */
	public HttpResult executeRequest() throws Exception {
		// The subclass creates httpEngine here, which must happen before the auth and host
		// settings below are applied to it.
		initHttpEngine();
		if (needAuth) {
			initAuthSign();
			httpEngine.setAuthSign(authSign);
		}
		// The static httpHost, possibly null, is passed to every engine.
		httpEngine.setHttpHost(httpHost);
		HttpResult httpResult = httpEngine.execute();
		return httpResult;
	}

	protected abstract void initHttpEngine();

	/**
	 * 初始化授权对象
	 */
	protected void initAuthSign() {

		// A signer given through sign() is kept; otherwise one is built from the stored consumer,
		// which is still null if sign() was never called.
		if (authSign == null) {
			authSign = new BaseAuthSign(consumer);
		}
	}
}
